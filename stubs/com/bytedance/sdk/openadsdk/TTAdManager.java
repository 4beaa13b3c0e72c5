/*
 * Stand-in for ByteDance's ad SDK, an ad service that no registry serves. Once inited with an app
 * id, a reward video plays at once and is watched to the end, and a banner is a yellow strip with
 * the word AD. A request before init is refused.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTAdManager {

	private String mAppId;

	public void init(String appId) {
		mAppId = appId;
	}

	/** Answers whether the reward was earned. */
	public boolean showRewardVideo(String posId) {
		checkInit();
		return true;
	}

	public View loadBanner(Context context, String posId) {
		checkInit();
		TextView banner = new TextView(context);
		banner.setText("AD");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.YELLOW);
		banner.setMinHeight(100);
		return banner;
	}

	private void checkInit() {
		if (mAppId == null) {
			throw new IllegalStateException("ad SDK not inited");
		}
	}
}
