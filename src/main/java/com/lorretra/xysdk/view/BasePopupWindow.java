/*
 * Base for popups that inflate a layout named by the subclass, size themselves to wrap content on
 * a transparent background, and close on an outside touch. The four-argument showAsDropDown and
 * showAtLocation both call the subclass's initView right after the platform shows the window, and
 * showAsAbove reaches initView through showAsDropDown. The static height helper measures the
 * content view off-screen so a popup can be placed before it is shown.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

abstract class BasePopupWindow extends PopupWindow {

	View contentView = null;
	public Context context;

	BasePopupWindow(Activity context, boolean isAutoHide) {
		super(context);
		this.context = context;
		// Inflated without a parent, so the layout root's own size attributes are ignored and the
		// width and height set below apply instead.
		contentView = LayoutInflater.from(context).inflate(getLayoutID(), null);
		this.setContentView(contentView);

		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setOutsideTouchable(true);
		this.setFocusable(true); // 设置弹出窗体可点击
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Returns an explicit positive height as is. Otherwise it measures the content view at a width
	 * taken from the popup and returns its natural height. Any other negative width returns 0.
	 */
	public static int calculatePopWindowHeight(Context context,PopupWindow popupWindow) {
		int h = 0;
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		if (popupWindow.getHeight() > 0) {
			return popupWindow.getHeight();
		}

		int w = popupWindow.getWidth();
		if (w > 0) {
			w = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
		} else if ((w == ViewGroup.LayoutParams.WRAP_CONTENT)	|| (w == ViewGroup.LayoutParams.FILL_PARENT)) {
			if (w == ViewGroup.LayoutParams.WRAP_CONTENT) {
				screenWidth = screenWidth / 2;
				popupWindow.setWidth(screenWidth);
			}
			w = View.MeasureSpec.makeMeasureSpec(screenWidth,	View.MeasureSpec.EXACTLY);
		} else {
			return h;
		}

		// An unspecified height lets the content report its full height for that width.
		popupWindow.getContentView().measure(w, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		h = popupWindow.getContentView().getMeasuredHeight();
		return h;
	}

	/**
	 * Uses the laid-out bounds, so it gives 0 for a view that has not been laid out yet.
	 */
	private int calculateViewHeight(View view) {
		return view.getBottom() - view.getTop();
	}

	public void setxOffValue(int xOffValue) {
	}

	public void showAsAbove(Context context,View parent) {
		// The y offset is minus the popup height and the anchor height, so the popup sits above
		// the anchor. Example: a 300 px popup over a 100 px anchor gives -400.
		showAsDropDown(parent, 0, -(calculatePopWindowHeight(context,this)+ (parent == null ? 0 : calculateViewHeight(parent))),  Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		this.initView();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		this.initView();

	}

	/**
	 * Called from the base constructor, before subclass field initializers run, so it must not
	 * rely on subclass fields.
	 */
	abstract int getLayoutID();

	/**
	 * Runs after each show, so it can run more than once on the same popup.
	 */
	abstract void initView();
}
