/*
 * Base for popups that inflate a given layout as their focusable, wrap-content content, keep the
 * context and anchor view for subclasses, and are set to dismiss on touches outside. Subclasses
 * reach views through the generic findViewById and handle clicks by overriding the empty onClick.
 */
package com.nornerix.vplayer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow implements View.OnClickListener {

	protected View contentView;
	protected LayoutInflater layoutInflater;
	protected Context context;
    protected View anchorView;

	/**
	 * Unchecked cast: the caller's assignment type decides T, and a mismatch throws
	 * ClassCastException at that assignment.
	 */
	public <T extends View> T findViewById(int id) {
		return (T) contentView.findViewById(id);
	}

    public BasePopupWindow(Context context, View anchorView, int layoutId) {
        // The content is null here because init inflates and sets it afterwards; the last argument
        // makes the popup focusable.
        super(null, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
		init(context, anchorView, layoutId);
	}

	private final void init(Context context, View anchorView, int layoutId) {
		this.context=context;
		this.anchorView=anchorView;
		layoutInflater = LayoutInflater.from(context);
		contentView = layoutInflater.inflate(layoutId, null);
		setContentView(contentView);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable());
	}

    @Override
    public void onClick(View v) {

    }
}
