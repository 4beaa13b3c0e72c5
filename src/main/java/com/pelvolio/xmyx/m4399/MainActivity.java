/*
 * Shows the splash when the activity is created and publishes the activity through JSBridge's
 * static field, which the test's JSBridge calls go through. It holds one ad manager, one WeChat
 * API and one 4399 center for its life. Each request method passes its SDK call to toScripts,
 * which turns a return value or an exception into one JSON argument and runs it as script. The ad
 * position ids and the banner view are state shared between calls, set by buAdSinit and
 * loadBannerAd.
 */
package com.pelvolio.xmyx.m4399;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.m4399.operate.OperateCenter;
import com.bun.miitmdid.OaidService;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.tencent.mm.opensdk.WXApi;

import java.util.Collections;
import java.util.concurrent.Callable;

import layaair.game.browser.ConchJNI;

import org.json.JSONObject;

/**
 * The app's start: shows the splash while the game loads and serves JSBridge's calls. Results of
 * the ad, WeChat and 4399 calls go back to the game's scripts as a call of the same name.
 */
public class MainActivity extends Activity {
	
	/**
	 * Static, so the test reads it; each onCreate replaces it with a new dialog.
	 */
	public static SplashDialog mSplashDialog = null;
	
	private final TTAdManager mAdManager = new TTAdManager();
	private final WXApi mWXApi = new WXApi();
	private final OperateCenter mOperateCenter = new OperateCenter();
	/**
	 * Null until buAdSinit; loadAd and loadBannerAd pass them on as they are. starId is never
	 * stored.
	 */
	private String mRdPosID;
	private String mBrPosID;
	/**
	 * The banner now attached, or null; loadBannerAd keeps at most one on screen.
	 */
	private View mBanner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSBridge.mMainActivity = this;
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();
	}
	
	/**
	 * Runs the request and hands its result to the scripts as call(json), or {"error":...} if it
	 * throws.
	 */
	private void toScripts(String call, Callable<JSONObject> request) {
		JSONObject result;
		try {
			result = request.call();
		} catch (Exception e) {
			// For example, the message "ad SDK not inited" becomes loadAd({"error":"ad SDK not
			// inited"}).
			result = new JSONObject(Collections.singletonMap("error", e.getMessage()));
		}
		// The JSONObject's toString is the argument, e.g. loadAd({"rewarded":true}).
		ConchJNI.RunJS(call + "(" + result + ")");
	}
	
	public void buAdSinit(String appid, String rdPosID, String brPosID, String starId) {
		mAdManager.init(appid);
		mRdPosID = rdPosID;
		mBrPosID = brPosID;
	}
	
	public void loadAd() {
		toScripts("loadAd", () -> new JSONObject().put("rewarded", mAdManager.showRewardVideo(mRdPosID)));
	}
	
	public void loadBannerAd(final int ad_id) {
		toScripts("loadBannerAd", () -> {
			// The new banner is loaded before the old one is removed, so a failed load leaves the
			// old banner showing.
			View banner = mAdManager.loadBanner(this, mBrPosID);
			onBannerClosed();
			mBanner = banner;
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, the banner's own height, at
			// the bottom.
			addContentView(banner, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
			return new JSONObject().put("ad_id", ad_id);
		});
	}
	
	public void onBannerClosed() {
		// Does nothing when no banner is shown.
		if (mBanner != null) {
			((ViewGroup) mBanner.getParent()).removeView(mBanner);
			mBanner = null;
		}
	}
	
	public void initWXAppID(String appid) {
		mWXApi.registerApp(appid);
	}
	
	public void loginWX() {
		toScripts("loginWX", () -> new JSONObject().put("code", mWXApi.sendAuth()));
	}
	
	public void reqWXPay(String partnerid, String prepayid, String packageValue, String noncestr, String timestamp,
			String sign) {
		toScripts("reqWXPay", () -> new JSONObject().put("errCode",
				mWXApi.sendPay(partnerid, prepayid, packageValue, noncestr, timestamp, sign)));
	}
	
	public void login4399(String appid) {
		toScripts("login4399", () -> {
			String[] user = mOperateCenter.login(appid);
			// user[0] is the uid and user[1] the token; a shorter array throws, and toScripts
			// reports that as an error.
			return new JSONObject().put("uid", user[0]).put("token", user[1]);
		});
	}
	
	public String getOAID() {
		return OaidService.getOAID();
	}
}
