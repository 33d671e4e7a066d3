/*
 * The base for the app's dialogs. The constructor prepares the context, display metrics, inflater,
 * default layout params and a DialogTracker. Subclasses inflate their content, call adjustWidth,
 * pass layoutParams to setContentView and handle button clicks in onClick, which is empty here.
 * show only displays the dialog for a live Activity, and dismiss also unregisters the tracker. The
 * three event callbacks are empty hooks.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornerix.vplayer.R;

public class BaseDialog extends Dialog implements View.OnClickListener, DialogEventListener {

    protected Context context;
    protected DisplayMetrics metrics;
    protected ViewGroup.LayoutParams layoutParams;
    protected DialogTracker tracker;

    public View contentView;

    /**
     * layoutParams starts as MATCH_PARENT in both directions and is kept unless adjustWidth
     * replaces it. The tracker wraps this dialog so dismiss can unregister it later.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tracker = new DialogTracker(this);
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        inflater = LayoutInflater.from(context);
    }

    public BaseDialog(Context context) {
        // Dialogs built with only a context get the CustomLoading theme.
        this(context, R.style.CustomLoading);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogTrackerRegistry.getInstance().unregister(tracker);
    }


    /**
     * Showing a window for a finishing activity, or for a context that is not an Activity, is
     * skipped without any error, so show can be a no-op.
     */
    public void show() {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                super.show();
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    // Dialog width: screen width minus a 10dp margin
    protected void adjustWidth(Context context) {
        layoutParams = getWindow().getAttributes();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // For example, a 1080 px wide screen with AppUtils.dpToPx turning 10 dp into 30 px gives a
        // dialog 1050 px wide.
        layoutParams.width = metrics.widthPixels - AppUtils.dpToPx(context, 10.0F);
    }

    @Override
    public void onEventReceived(DialogEvent event) {
    }

    @Override
    public void onEventPaused(DialogEvent event) {
    }

    @Override
    public void onEventResumed(DialogEvent event) {
    }

    LayoutInflater inflater;

}
