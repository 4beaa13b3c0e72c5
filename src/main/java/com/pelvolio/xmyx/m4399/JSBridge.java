/*
 * Gives the game's script layer static entry points into Android. Splash-screen, ad, login and
 * payment calls are posted to the main thread and passed to the splash dialog or the main
 * activity. Device queries and analytics calls run on the caller's thread and return at once.
 * Methods that need the activity read the shared static mMainActivity, so it must be set before
 * they are called. A device fingerprint is built by hashing phone, SIM, Android ID and MAC values
 * into a UUID, with fallbacks when a source is empty or refused.
 */
package com.pelvolio.xmyx.m4399;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
	
	/**
	 * This class never assigns this field, and every method that uses it dereferences it without a
	 * null check, so it must be set first.
	 */
	public static MainActivity mMainActivity = null;
	
	/**
	 * The handler is bound to the main looper, so each posted Runnable runs later on the UI
	 * thread, and the posting methods return before that work is done.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	
	
	public static void hideSplash() {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	MainActivity.mSplashDialog.dismissSplash();
		    }
		});
	}

	/**
	 * The color is parsed with Color.parseColor on the UI thread, so it must be in a form that
	 * method accepts, such as #RRGGBB or #AARRGGBB.
	 */
	public static void setFontColor(final String color) {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	 MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));
		    }
		});
	}
	
	public static void setTips(final JSONArray tips) {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	// The array is copied into a String[] of the same length; a JSONException from any
		    	// element skips the whole update rather than applying a partial list.
		    	try {
		    		String[] str = new String[tips.length()]; 
		    		for(int i = 0; i < tips.length(); i++)
		    		{
		    			str[i] = tips.getString(i);
		    		}
		    		 MainActivity.mSplashDialog.setTips(str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		});
	}
	
	public static void bgColor(final String color) {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
		    }
		});
	}
	
	
	public static void loading(final double percent) {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	 // Casting truncates toward zero, so 45.9 is shown as 45.
		    	 MainActivity.mSplashDialog.setPercent((int)percent);
		    }
		});
	}
	
	public static void showTextInfo(final boolean visible) {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	MainActivity.mSplashDialog.showTextInfo(visible);
		    }
		});
	}
	
	public static void loadAd() {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	mMainActivity.loadAd();
		    }
		});
	}
	
	public static void loadBannerAd(final double ad_id) {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	// The ad id is truncated to int in the same way, so 3.0 becomes 3.
		    	mMainActivity.loadBannerAd((int)ad_id);
		    }
		});
	}
	
	public static void onBannerClosed() {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	mMainActivity.onBannerClosed();
		    }
		});
	}
	
	public static void loadGlAd() {
		m_Handler.post(new Runnable() {
		    public void run() {
		    }
		});
	}
	
	//微信
	public static void initWXAppID(final String appid) {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	mMainActivity.initWXAppID(appid);
		    }
		});
	}
	
	public static void buAdSinit(final String appid,final String rdPosID,final String brPosID,final String starId) {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	mMainActivity.buAdSinit(appid,rdPosID,brPosID,starId);
		    }
		});
	}

	//4399登陆
	public static void login4399(final String appid) {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	mMainActivity.login4399(appid);
		    }
		});
	}
	
	//微信登陆
	public static void loginWX() {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	mMainActivity.loginWX();
		    }
		});
	}
	
	//微信支付
	public static void reqWXPay(final String partnerid,final String prepayid,final String packageValue,
			final String noncestr,final String timestamp,final String sign) {
		m_Handler.post(new Runnable() {
		    public void run() {
		    	mMainActivity.reqWXPay(partnerid,prepayid,packageValue,noncestr,timestamp,sign);
		    }
		});
	}

	// 获取UUID码
	public static String getUUID() {
		Application application = mMainActivity.getApplication();
		if(application == null){
			return "";
		}
		// A null IMEI, machine ID or MAC hashes as 0, so a missing source still produces a UUID.
		String imei = getIMEI(application);
		int imeiHash = (imei != null) ? imei.hashCode() : 0;
		String machineId = getMachineID(application);
		int machineIdHash = (machineId != null) ? machineId.hashCode() : 0;
		String mac = getMacAddress(application);
		int macHash = (mac != null) ? mac.hashCode() : 0;
		// The IMEI hash, sign-extended from int, fills the high 64 bits. In the low 64 bits the
		// machine ID hash sits above the MAC hash. Masking with 0xFFFFFFFFL stops a negative MAC
		// hash from spreading ones into the machine ID half: -1 becomes 0x00000000FFFFFFFF.
		UUID uuid = new UUID(imeiHash, ((long)machineIdHash << 32) | (macHash & 0xFFFFFFFFL));
		String s = uuid.toString();
		if (s == null || s.equals("")) {
			s = UUID.randomUUID().toString();
		}
		// Removing the four dashes leaves the UUID's 32 hex digits.
		s = s.replace("-", "");
		return s;
	}

	// 获取imei码
	public static String getIMEI() {
		Application application = mMainActivity.getApplication();
		if(application == null){
			return "";
		}
		return getIMEI(application);
	}

	public static String getIMEI(Application application) {
		// Returns "" when the service is absent or getDeviceId throws, for example a
		// SecurityException without phone-state permission; a null from getDeviceId is passed
		// through unchanged.
		TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = "";
		if(telephonyManager != null){
			try {
				szImei = telephonyManager.getDeviceId();
			}catch(Exception e) {
				return "";
			}
		}
		return szImei;
	}

	public static String getOAID() {
		return mMainActivity.getOAID();
	}

	// 获取设备Mac地址
	public static String getMacAddress() {
		Application application = mMainActivity.getApplication();
		if(application == null){
			return "";
		}
		return getMacAddress(application);
	}
	
	public static String getMacAddress(Application application) {
		WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// If the Wi-Fi info gives no address, the sysfs interfaces are tried next and then a fixed
		// string, so the result is never empty.
		String mac = info.getMacAddress();
		
		if (mac == null || mac.equals("")) {
			mac = getMacAddressLinux();
			if (mac == null || mac.equals("")) {
				mac = "11-22-33-44-55";
			}
		}
		
		// Separators are normalised, so AA:BB:CC:DD:EE:FF becomes AA-BB-CC-DD-EE-FF.
		mac = mac.replace(":","-");
		return mac;
	}

	public static String getAndroidID() {
		Application application = mMainActivity.getApplication();
		if(application == null){
			return "";
		}
		return getAndroidID(application);
	}
	// 取得AndroidId
	public static String getAndroidID(Application application) {
		// Reads the ANDROID_ID secure setting, which needs no phone permission, unlike the IMEI
		// path.
		return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// 取得MachineID，机器的唯一ID
	private static String getMachineID(Application application) {
		TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = "", simSerial = "";
		// A SecurityException leaves any value not yet read as empty. The "" + concatenation turns
		// a null result into the text null, so the hashCode calls never see null.
		try {
			szImei = "" + telephonyManager.getDeviceId();
			simSerial = "" + telephonyManager.getSimSerialNumber();
		}catch(SecurityException e) {
		}
		long androidIdHash = ("" + Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode();
		// Uses the same packing as getUUID. The Android ID hash forms the high half. In the low
		// half, the IMEI hash takes the top 32 bits and the masked SIM serial hash takes the
		// bottom 32 bits.
		UUID uuid = new UUID(androidIdHash, (long) szImei.hashCode() << 32 | (simSerial.hashCode() & 0xFFFFFFFFL));
		return uuid.toString();
	}

	private static String getMacAddressLinux() {
		try {
			// Only eth0 is checked for existence first. Upper-casing and keeping 17 characters
			// gives the colon form XX:XX:XX:XX:XX:XX without the trailing newline that sysfs files
			// end with.
			String mac = new File("/sys/class/net/eth0/address").exists() ? loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17) : "";
			if (mac == null || mac.equals("")) {
				mac = loadFileAsString("/sys/class/net/wlan0/address").toUpperCase().substring(0, 17);
			}
			return mac;
		} catch (IOException e) {
			// An IOException from either read, such as a missing wlan0 file, is logged, and the
			// method then returns null, which getMacAddress treats as empty.
			e.printStackTrace();
		}
		return null;
	}


	private static String loadFileAsString(String fileName) throws IOException {
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		// The file is read in 1024-character chunks, and only numRead characters are appended, so
		// a short final read adds no stale buffer contents.
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			fileData.append(buf, 0, numRead);
		}
		reader.close();
		return fileData.toString();
	}

	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}
	
	public static String getVersion() {
		try {
			PackageManager pm = mMainActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mMainActivity.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	
	public static boolean openURL(String url) {
		boolean canOpen = false;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			mMainActivity.startActivity(intent);
			// This line is reached only if startActivity did not throw. A URL that no installed
			// app can handle raises ActivityNotFoundException and gives false. True means the
			// intent was dispatched, not that the page loaded.
			canOpen = true;
		} catch (Exception e) {
			canOpen = false;
		}
		return canOpen;
	}
	
	//TD基础API
	public static void setTDProfile(final String id,final double level,final String name) {
		// The TalkingData calls run on the caller's thread, not through m_Handler. The profile is
		// marked anonymous, and the level is truncated to int.
		TDGAProfile profile = TDGAProfile.setProfile(id);
		profile.setProfileType(TDGAProfile.ProfileType.ANONYMOUS);
		profile.setLevel((int)level);
		profile.setProfileName(name);
	}
	
	//TD数据API
	public static void onTDChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
	}
	
	public static void onTDChargeSuccess(String orderId) {
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}
	
	public static void onTDReward(double virtualCurrencyAmount, String reason) {
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}
	
	public static void onTDPurchase(String item,double itemNumber, double priceInVirtualCurrency) {
		// The item count is truncated, so 2.7 items are reported as 2.
		TDGAItem.onPurchase(item, (int)itemNumber, priceInVirtualCurrency);
	}
	
	public static void onTDUse(String item, double itemNumber) {
		TDGAItem.onUse(item, (int)itemNumber);
	}
	
	public static void onTDAMissionBegin(String missionId) {
		TDGAMission.onBegin(missionId);
	}
	
	public static void onTDAMissiononCompleted(String missionId) {
		TDGAMission.onCompleted(missionId);
	}
	
	public static void onTDAMissiononFailed(String missionId, String cause) {
		TDGAMission.onFailed(missionId, cause);
	}
	
	public static void onTDAEvent(String eventId, String jsonData) {
		try {
			// Values keep their JSON types, so a nested object stays a JSONObject in the map.
			// Malformed jsonData, or any other exception, drops the event silently.
			JSONObject jsonObject =new JSONObject(jsonData);
			Map<String, Object> map=new HashMap<String, Object>();
			Iterator<String> keys=jsonObject.keys();
			while (keys.hasNext())
			{
				String jsonKey=keys.next();
				Object jsonValue=jsonObject.get(jsonKey);
				map.put(jsonKey, jsonValue);
				
			}
			TalkingDataGA.onEvent(eventId, map);
		} catch (Exception e) {
			
		}
	}
	
	public static String getChannal(){
		// Always returns the same fixed channel string.
		return "M4399";
	}
}
