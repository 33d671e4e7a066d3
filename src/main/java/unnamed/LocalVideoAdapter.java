/*
 * An adapter that lists local VideoItems with cover, formatted duration and title. Each tap goes
 * through onClick. The "more" button opens a shared popup menu for that video and the current
 * classId. A tap anywhere else on a row goes to the item listener if one is set; otherwise it
 * starts PlayActivity with the video. Call setClassId before the popup is used, since the popup
 * receives the value with each video.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornerix.vplayer.R;
import com.nornerix.vplayer.activity.PlayActivity;
import com.nornerix.vplayer.view.LocalVideoPopupMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LocalVideoAdapter extends BaseRecyclerAdapter {

    public LocalVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.item_local_video, parent, false));
    }

    public void bindHolder(VideoViewHolder videoHolder, int position) {
        final VideoItem video = (VideoItem) getItem(position);
        ImageLoader.getInstance().displayImage(video.getPicPath(), videoHolder.cover);
        // The stored duration is in milliseconds. Dividing by 1000 gives whole seconds, so 125400
        // ms becomes 125 s and shows as "02:05".
        videoHolder.duration.setText(VideoUtils.formatDuration(video.getDuration() / 1000));
        videoHolder.title.setText(video.getTitle());
        // Both the row and the button carry the video as their tag so the one shared click handler
        // can read it back.
        videoHolder.itemView.setTag(video);
        videoHolder.itemView.setOnClickListener(this);
        videoHolder.moreButton.setTag(video);
        videoHolder.moreButton.setOnClickListener(this);
        // The "more" menu is only offered when no item listener takes over the clicks
        videoHolder.moreButton.setVisibility(listener == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            VideoItem video = (VideoItem) view.getTag();
            switch (view.getId()) {
                case R.id.item_more:
                    // The popup is built once, anchored to the first button tapped. Later taps
                    // reuse it and pass their own view to showAsDropDown.
                    if (moreMenu == null) {
                        moreMenu = new LocalVideoPopupMenu(context, view);
                    }
                    // This runs before every show so the menu acts on the video that was just
                    // tapped.
                    moreMenu.setVideoAndClass(classId, video);
                    moreMenu.showAsDropDown(view);
                    break;
                default:
                    if (listener != null) {
                        listener.onItemClick(this, indexOf(video));
                    } else {
                        // The video travels as a Serializable extra under "PARAMS1", which works
                        // because VideoItem implements Serializable.
                        context.startActivity(new Intent(context, PlayActivity.class).putExtra("PARAMS1", video));
                    }
            }
        } catch (Exception e) {
            // A failed cast or launch is printed and the tap is dropped.
            e.printStackTrace();
        }
    }

    static final class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView duration;
        View moreButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.item_cover);
            title = (TextView) itemView.findViewById(R.id.item_title);
            duration = (TextView) itemView.findViewById(R.id.item_duration);
            moreButton = itemView.findViewById(R.id.item_more);
        }
    }

    LocalVideoPopupMenu moreMenu;
    /**
     * Passed to the popup with each video; it stays null until setClassId is called.
     */
    String classId;

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
