/*
 * Robolectric tests that start MainActivity before each test, then call JSBridge's static methods
 * as the game's scripts would. Results sent to the scripts are read back from logcat lines under
 * the tag ConchJNI, and analytics calls from lines under TalkingData. The main looper is idled
 * before checking, so any work queued on it has run.
 */
package com.pelvolio.xmyx.m4399;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Each job called as the game's scripts call it, after MainActivity has started. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

	private MainActivity activity;

	@Before
	public void start() {
		// ShadowLog also keeps each line, which getLogsForTag reads back.
		ShadowLog.stream = System.out;
		// setup() runs onCreate, so JSBridge.mMainActivity and MainActivity.mSplashDialog are set
		// before each test.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last line of script that reached the game. */
	private static String scripts() {
		idle();
		List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("ConchJNI");
		// Throws if nothing has been logged under ConchJNI yet.
		return lines.get(lines.size() - 1).msg;
	}

	@Test
	public void splash() throws Exception {
		SplashDialog splash = MainActivity.mSplashDialog;
		assertTrue(splash.isShowing());
		JSBridge.loading(42.9);
		JSBridge.setTips(new JSONArray("[\"first\",\"second\"]"));
		JSBridge.setFontColor("#112233");
		JSBridge.bgColor("#445566");
		JSBridge.showTextInfo(false);
		idle();
		// 42.9 is expected to show as 42%, so the fraction is dropped, not rounded.
		assertEquals("42%", splash.mPercentView.getText().toString());
		// setTips shows the first tip at once, without waiting.
		assertEquals("first", splash.mTipView.getText().toString());
		assertEquals(Color.parseColor("#112233"), splash.mTipView.getCurrentTextColor());
		assertEquals(Color.parseColor("#445566"), ((ColorDrawable) splash.mLayout.getBackground()).getColor());
		assertEquals(View.GONE, splash.mPercentView.getVisibility());
		// Advancing 3000 ms runs the reposted tip runnable once, moving to index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashDialog.TIP_DELAY));
		assertEquals("second", splash.mTipView.getText().toString());
		JSBridge.showTextInfo(true);
		// showTextInfo(true) runs before the dialog is dismissed, and its effect is still checked
		// after.
		JSBridge.hideSplash();
		idle();
		assertEquals(View.VISIBLE, splash.mTipView.getVisibility());
		assertFalse(splash.isShowing());
	}

	@Test
	public void deviceIdentity() {
		String uuid = JSBridge.getUUID();
		// Expected as 32 lowercase hex digits.
		assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aaaa1111");
		assertEquals("aaaa1111", JSBridge.getAndroidID());
		String first = JSBridge.getUUID();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "bbbb2222");
		// A new ANDROID_ID must give a new UUID, so the UUID follows the ANDROID_ID.
		assertNotEquals(first, JSBridge.getUUID());
		ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
		phone.setDeviceId("860000000000001");
		assertEquals("860000000000001", JSBridge.getIMEI());
		phone.setReadPhoneStatePermission(false);
		// Without the phone-state permission a 32-character UUID is still expected.
		assertEquals(32, JSBridge.getUUID().length());
		// Six pairs of hex digits joined by hyphens.
		assertTrue(JSBridge.getMacAddress().matches("\\p{XDigit}{2}(-\\p{XDigit}{2}){5}"));
		// OaidService makes its id once per run, so both calls agree.
		assertEquals(JSBridge.getOAID(), JSBridge.getOAID());
	}

	@Test
	public void deviceAndAppFacts() {
		assertEquals(Build.VERSION.SDK_INT, JSBridge.getSystemVersion());
		assertEquals(Build.MODEL, JSBridge.getPhoneModel());
		assertEquals("1.0", JSBridge.getVersion());
		assertEquals("M4399", JSBridge.getChannal());
	}

	@Test
	public void openURL() {
		assertTrue(JSBridge.openURL("https://example.com/game"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/game", intent.getDataString());
	}

	@Test
	public void analytics() {
		JSBridge.setTDProfile("player1", 7, "Ann");
		JSBridge.onTDChargeRequest("order1", "gems", 6, "CNY", 60, "WX");
		JSBridge.onTDChargeSuccess("order1");
		JSBridge.onTDReward(10, "daily");
		JSBridge.onTDPurchase("sword", 2.7, 30);
		JSBridge.onTDUse("potion", 1);
		JSBridge.onTDAMissionBegin("m1");
		JSBridge.onTDAMissiononCompleted("m1");
		JSBridge.onTDAMissiononFailed("m2", "timeout");
		JSBridge.onTDAEvent("broken", "{not json");
		JSBridge.onTDAEvent("levelUp", "{\"level\":3}");
		List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("TalkingData");
		// Indexes 0 to 3 come from setTDProfile and each later call adds one line, except the
		// broken event, which adds none; levelUp is index 12.
		assertEquals(13, lines.size());
		assertEquals("setLevel [player1, 7]", lines.get(2).msg);
		// The amounts 6 and 60 are logged as 6.0 and 60.0, since the call takes doubles.
		assertEquals("onChargeRequest [order1, gems, 6.0, CNY, 60.0, WX]", lines.get(4).msg);
		// The 2.7 reaches onPurchase as the int 2.
		assertEquals("onPurchase [sword, 2, 30.0]", lines.get(7).msg);
		assertEquals("onFailed [m2, timeout]", lines.get(11).msg);
		// The event JSON reaches onEvent as a map, printed as {level=3}.
		assertEquals("onEvent [levelUp, {level=3}]", lines.get(12).msg);
	}

	@Test
	public void rewardAd() {
		JSBridge.loadAd();
		// TTAdManager refuses a reward video before init, and the error comes back as JSON.
		assertEquals("loadAd({\"error\":\"ad SDK not inited\"})", scripts());
		JSBridge.buAdSinit("app1", "rd1", "br1", "star1");
		JSBridge.loadAd();
		assertEquals("loadAd({\"rewarded\":true})", scripts());
	}

	@Test
	public void bannerAd() {
		JSBridge.buAdSinit("app1", "rd1", "br1", "star1");
		JSBridge.loadBannerAd(3);
		JSBridge.loadBannerAd(4);
		assertEquals("loadBannerAd({\"ad_id\":4})", scripts());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Loading banner 4 removed banner 3, so only one view is left.
		assertEquals(1, content.getChildCount());
		assertEquals("AD", ((TextView) content.getChildAt(0)).getText().toString());
		JSBridge.onBannerClosed();
		idle();
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void wxLogin() {
		JSBridge.loginWX();
		assertEquals("loginWX({\"error\":\"no WeChat app id registered\"})", scripts());
		JSBridge.initWXAppID("wx123");
		JSBridge.loginWX();
		assertTrue(scripts().matches("loginWX\\(\\{\"code\":\"\\w+\"}\\)"));
	}

	@Test
	public void wxPay() {
		JSBridge.reqWXPay("partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "sign");
		// WXApi answers every pay request with -2, a user cancel.
		assertEquals("reqWXPay({\"errCode\":-2})", scripts());
	}

	@Test
	public void login4399() {
		JSBridge.login4399("");
		// OperateCenter refuses an empty app id.
		assertEquals("login4399({\"error\":\"empty 4399 app id\"})", scripts());
		JSBridge.login4399("123");
		assertTrue(scripts().matches("login4399\\(\\{\"uid\":\"[\\w-]+\",\"token\":\"[\\w-]+\"}\\)"));
	}
}
