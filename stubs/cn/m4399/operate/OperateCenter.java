/*
 * Stand-in for 4399's game SDK, a sign-in service that no registry serves: login signs in one
 * local account, with a new token at each login. An empty app id is refused.
 */
package cn.m4399.operate;

import java.util.UUID;

public class OperateCenter {

	private final String mUid = UUID.randomUUID().toString();

	/** Answers the uid and the token. */
	public String[] login(String appId) {
		if (appId == null || appId.isEmpty()) {
			throw new IllegalArgumentException("empty 4399 app id");
		}
		return new String[] { mUid, UUID.randomUUID().toString() };
	}
}
