/*
 * Small shared helpers for random row ids, dp-to-pixel conversion and short toasts.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.nornerix.vplayer.App;

import java.util.UUID;

public class AppUtils {

    /**
     * A random id for a new row, e.g. a video, a class or a link.
     */
    public static final String generateId() {
        // A random UUID with its four dashes removed, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 3 gives 30 px.
     */
    public static final int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static final void showToast(String message) {
        // Uses the application as the context, so it works without an activity once App.onCreate
        // has run.
        Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show();
    }
}
