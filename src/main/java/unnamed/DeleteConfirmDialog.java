/*
 * A two-button confirm dialog built on BaseDialog. The constructor inflates its layout and
 * registers the dialog itself as the click handler for both buttons, and onClick runs the listener
 * only for confirm.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.nornerix.vplayer.R;

/**
 * Asks before a delete; only confirm reaches the listener, and either button closes the dialog.
 */
public class DeleteConfirmDialog extends BaseDialog {

    public DeleteConfirmDialog(Context context, DeleteConfirmListener listener) {
        super(context);
        this.listener = listener;
        contentView = inflater.inflate(R.layout.dialog_delete_confirm, null);
        adjustWidth(context);
        setContentView(contentView, layoutParams);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Views other than the two buttons pass through without closing the dialog.
        switch (view.getId()) {
            case R.id.confirm:
                // With a null listener, confirm only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                // The listener runs before the dialog closes.
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    DeleteConfirmListener listener;
}
