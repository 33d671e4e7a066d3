/*
 * A dialog that lists the stored video classes and, on confirm, links the video given through
 * setVideo to the selected class with VideoDao.addVideoToClass. The "add new class" button opens a
 * NewClassDialog whose callback calls loadClasses, so a newly created class shows up here at once.
 * Call setVideo before the user confirms; with no video set, confirm only closes the dialog.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nornerix.vplayer.R;

import java.util.List;

public class AddToClassDialog extends BaseDialog {

    public AddToClassDialog(Context context) {
        super(context);
        // adjustWidth must run before setContentView, because it replaces layoutParams with the
        // window's own attributes and narrows their width, and setContentView then uses them.
        contentView = inflater.inflate(R.layout.dialog_add_to_class, null);
        adjustWidth(context);
        setContentView(contentView, layoutParams);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.add_new_class).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        classAdapter = new ClassFilterAdapter(context);
        recyclerView.setAdapter(classAdapter);
        loadClasses();
    }

    /**
     * Refills the list from the database without the synthetic "all" entry, since that entry has
     * no id to link to. The selection is reset to the first row; on an empty list the confirm
     * branch checks the item count before reading it.
     */
    private final void loadClasses() {
        classAdapter.clear();
        classAdapter.setSelectedPosition(0);
        List<VideoClass> classes = VideoDao.queryVideoClasses(false);
        classAdapter.setItems(classes);
        classAdapter.notifyDataSetChanged();
    }

    public void setVideo(VideoItem video) {
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.add_new_class:
                // Created on first use only; later clicks show the same dialog again.
                if (newClassDialog == null) {
                    newClassDialog = new NewClassDialog(context, classCallback);
                }
                newClassDialog.show();
                break;
            case R.id.confirm:
                // Without a video or a class there is nothing to link, so confirm only closes the
                // dialog.
                if (video == null || classAdapter.getItemCount() == 0) {
                    dismiss();
                    break;
                }
                // The selection is read at confirm time. addVideoToClass skips a link that already
                // exists, so confirming the same pair twice stores one row.
                VideoClass videoClass = (VideoClass) classAdapter.getSelectedItem();
                VideoDao.addVideoToClass(videoClass.getId(), video.getId());
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    ClassFilterAdapter classAdapter;
    VideoItem video;
    NewClassDialog newClassDialog;

    // Reloads the class list after a new class has been created
    ClassSelectListener classCallback = new ClassSelectListener() {
        @Override
        public void onClassPicked(VideoClass selectClass) {
            loadClasses();
        }
    };
}
