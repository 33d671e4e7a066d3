/*
 * A RecyclerView adapter that shows VideoClass names as a single-choice list. selectedPosition
 * marks the activated row. A tap on a name moves the selection, redraws the old and new rows and
 * reports the new position to the item listener, if one is set.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornerix.vplayer.R;

public class ClassFilterAdapter extends BaseRecyclerAdapter {

    public ClassFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClassViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ClassViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ClassViewHolder(inflater.inflate(R.layout.item_local_video_class, parent, false));
    }

    public void bindHolder(ClassViewHolder classHolder, int position) {
        VideoClass videoClass = (VideoClass) getItem(position);
        classHolder.nameView.setText(videoClass.getName());
        // The activated state shows the selection. It is set on every bind because recycled
        // holders keep the state of their last row.
        classHolder.nameView.setActivated(position == selectedPosition);
        // The tag carries the bound class so onClick can find its current position.
        classHolder.nameView.setTag(videoClass);
        classHolder.nameView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            VideoClass videoClass = (VideoClass) view.getTag();
            int position = indexOf(videoClass);
            // A tap on the already selected row changes nothing and does not notify the listener.
            if (selectedPosition == position) return;
            int lastPosition = selectedPosition;
            selectedPosition = position;
            // Both rows are rebound: the old one loses the activated state and the new one gains
            // it. Moving from row 0 to row 2 redraws rows 0 and 2 only.
            notifyItemChanged(lastPosition);
            notifyItemChanged(selectedPosition);
            if (listener != null) {
                listener.onItemClick(this, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ClassViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public ClassViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
