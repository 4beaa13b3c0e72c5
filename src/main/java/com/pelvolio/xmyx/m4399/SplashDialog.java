/*
 * A full-screen dialog that the back key can't close, with the percent text above the tip text,
 * centred. setTips starts a runnable that shows one tip and reposts itself every TIP_DELAY ms on
 * the tip view. setTips and dismissSplash both remove that post first.
 */
package com.pelvolio.xmyx.m4399;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Covers the screen while the game loads, with the load percent and a tip below it.
 */
public class SplashDialog extends Dialog {
	
	/** The next tip shows after this many milliseconds. */
	static final int TIP_DELAY = 3000;
	
	/**
	 * Package-private; JSBridgeTest reads these views directly.
	 */
	final LinearLayout mLayout;
	final TextView mPercentView;
	final TextView mTipView;
	
	/**
	 * Empty until setTips, which starts mNextTip only when tips exist, since an index % 0 would
	 * throw ArithmeticException.
	 */
	private String[] mTips = {};
	private int mTipIndex = 0;
	
	private final Runnable mNextTip = new Runnable() {
	    public void run() {
	    	// Cycles through the tips: with two, indexes 0, 1 and 2 show first, second, first.
	    	mTipView.setText(mTips[mTipIndex++ % mTips.length]);
	    	mTipView.postDelayed(this, TIP_DELAY);
	    }
	};
	
	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setCancelable(false);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setGravity(Gravity.CENTER);
		mPercentView = new TextView(context);
		mTipView = new TextView(context);
		mLayout.addView(mPercentView);
		mLayout.addView(mTipView);
		setContentView(mLayout);
	}
	
	public void showSplash() {
		show();
	}
	
	public void dismissSplash() {
		mTipView.removeCallbacks(mNextTip);
		dismiss();
	}
	
	public void setFontColor(int color) {
		mPercentView.setTextColor(color);
		mTipView.setTextColor(color);
	}
	
	public void setBackgroundColor(int color) {
		mLayout.setBackgroundColor(color);
	}
	
	public void setPercent(int percent) {
		// For example, 42 shows "42%".
		mPercentView.setText(percent + "%");
	}
	
	public void setTips(String[] tips) {
		// Stops the running cycle, so two loops never alternate tips; the first new tip then shows
		// at once.
		mTipView.removeCallbacks(mNextTip);
		mTips = tips;
		mTipIndex = 0;
		if (tips.length > 0) {
			mNextTip.run();
		}
	}
	
	public void showTextInfo(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		mPercentView.setVisibility(visibility);
		mTipView.setVisibility(visibility);
	}
}
