/*
 * Stand-in for the LayaNative engine, which runs the game's scripts and is not rebuilt here: its
 * one call that runs a line of script in the game only writes the line to logcat (tag ConchJNI).
 */
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {

	public static void RunJS(String script) {
		Log.i("ConchJNI", script);
	}
}
