/*
 * Stand-in for TalkingData's game analytics SDK, which no registry serves; its server is not here.
 * Each call is sent nowhere: it writes one logcat line under the tag TalkingData, with the call's
 * name and every value it was given.
 */
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class TalkingDataGA {

	static void log(String call, Object... values) {
		Log.i("TalkingData", call + " " + Arrays.toString(values));
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		log("onEvent", eventId, eventData);
	}
}
