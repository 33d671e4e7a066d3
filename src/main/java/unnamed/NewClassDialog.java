/*
 * A dialog that asks for a class name. Confirm with an empty name shows the input's hint as a
 * toast and keeps the dialog open. Otherwise it inserts the class, broadcasts CLS_CHANGE_ACTION
 * when the insert returned a class, calls the callback and dismisses. Cancel only dismisses.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nornerix.vplayer.R;

public class NewClassDialog extends BaseDialog {

    public NewClassDialog(Context context, ClassSelectListener callback) {
        super(context);
        this.callback = callback;
        contentView = inflater.inflate(R.layout.dialog_add_new_class, null);
        adjustWidth(context);
        setContentView(contentView, layoutParams);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        nameInput = (TextView) findViewById(R.id.name);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.confirm:
                CharSequence name = nameInput.getText();
                if (TextUtils.isEmpty(name)) {
                    // The hint text doubles as the error message, so the layout's hint must be
                    // set.
                    AppUtils.showToast(nameInput.getHint().toString());
                    return;
                }
                VideoClass videoClass = VideoDao.insertVideoClass(name.toString());
                if (videoClass != null) {
                    // Other screens can listen for this action to refresh their class lists; it is
                    // sent only when a class object came back.
                    context.sendBroadcast(new Intent("com.nornerix.vplayer.CLS_CHANGE_ACTION"));
                }
                if (callback != null) {
                    // This still runs when insertVideoClass returned null, so any callback has to
                    // accept a null class.
                    callback.onClassPicked(videoClass);
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    TextView nameInput;
    ClassSelectListener callback;
}
