/*
 * Keeps one final item list that setItems refills in place, so the list object never changes.
 * getItemCount reads that list's size, which means a caller must notify the adapter after each
 * refill before the view shows the new rows.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the items of a list and the selected position; subclasses create and bind the rows and
 * report clicks to the item listener.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, int position);
    }

    protected final List<Object> items = new ArrayList<Object>();
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Starts at 0, so getSelectedItem returns the first item until a position is set; on an empty
     * list it throws IndexOutOfBoundsException.
     */
    protected int selectedPosition;
    protected OnItemClickListener listener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Replaces the items; a null list, as the dao gives on an error, leaves the list empty. The
     * caller notifies the change.
     */
    public void setItems(List<?> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Matches by equals and returns -1 when the item is absent.
     */
    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public Object getSelectedItem() {
        return getItem(selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empty here; the adapter is its own View.OnClickListener, so a subclass overrides this to
     * react to clicks.
     */
    @Override
    public void onClick(View view) {
    }
}
