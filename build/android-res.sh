#!/usr/bin/env bash
# Explodes the AARs copied by maven-dependency-plugin, then runs Debian's aapt over the app's res/ plus the res/ of every unpacked support AAR.
#  - writes R.java for the app package AND for every AAR package (--extra-packages)
#    into target/generated-sources/r
#  - writes the binary resource apk target/resources.ap_ (resources.arsc + compiled
#    res + binary manifest) that Robolectric loads via test_config.properties
# Usage: android-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
base=$1
out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

# explode each copied AAR (target/aar/{main,test}/NAME.aar -> .../NAME/)
for a in "$out"/aar/main/*.aar "$out"/aar/test/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  rm -rf "$d" && mkdir -p "$d"
  (cd "$d" && jar xf "$a")
done

gen=$out/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"

res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$out"/aar/main/*/; do
  m=$d/AndroidManifest.xml
  [ -f "$m" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -n1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "${d%/}/res")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$out/resources.ap_"
echo "aapt: R for the app package + ${#pkgs[@]} library packages; resource apk $out/resources.ap_"
