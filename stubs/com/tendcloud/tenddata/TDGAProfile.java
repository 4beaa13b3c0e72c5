/* Stand-in for TalkingData's player profile: each call logs the profile's id and the field set. */
package com.tendcloud.tenddata;

public class TDGAProfile {

	public enum ProfileType { ANONYMOUS }

	private final String mId;

	private TDGAProfile(String id) {
		mId = id;
	}

	public static TDGAProfile setProfile(String id) {
		TalkingDataGA.log("setProfile", id);
		return new TDGAProfile(id);
	}

	public void setProfileType(ProfileType type) {
		TalkingDataGA.log("setProfileType", mId, type);
	}

	public void setLevel(int level) {
		TalkingDataGA.log("setLevel", mId, level);
	}

	public void setProfileName(String name) {
		TalkingDataGA.log("setProfileName", mId, name);
	}
}
