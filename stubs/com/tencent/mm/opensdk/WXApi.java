/*
 * Stand-in for WeChat's open SDK, a sign-in and billing service that only talks to the WeChat app,
 * which is not here. An auth request answers a new random code once an app id is registered; a pay
 * request is never paid: it always ends as cancelled by the user.
 */
package com.tencent.mm.opensdk;

import java.util.UUID;

public class WXApi {

	public static final int ERR_USER_CANCEL = -2;

	private String mAppId;

	public void registerApp(String appId) {
		mAppId = appId;
	}

	public String sendAuth() {
		if (mAppId == null) {
			throw new IllegalStateException("no WeChat app id registered");
		}
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Answers the pay result code. */
	public int sendPay(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp,
			String sign) {
		return ERR_USER_CANCEL;
	}
}
