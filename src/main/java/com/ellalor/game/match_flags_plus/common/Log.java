/*
 * Wraps android.util.Log so that every call returns -1 and logs nothing unless the static
 * B_DEBUG_LOG switch is on. When it is on, every method except d replaces a null or blank tag with
 * "Log".
 */
package com.ellalor.game.match_flags_plus.common;

public class Log {
	private static final String TAG = "Log";
	/**
	 * Starts false, so nothing is logged until some code sets it to true.
	 */
	public static boolean B_DEBUG_LOG = false;

	public static int d(String tag, String msg) {
		return !B_DEBUG_LOG ? -1 : android.util.Log.d(tag, msg);
	}

	public static int e(String tag, String msg) {
		return !B_DEBUG_LOG ? -1
				: android.util.Log.e(tag == null || tag.trim().equals("") ? TAG
						: tag, msg);
	}

	public static int i(String tag, String msg) {
		return !B_DEBUG_LOG ? -1
				: android.util.Log.i(tag == null || tag.trim().equals("") ? TAG
						: tag, msg);
	}

	public static int v(String tag, String msg) {
		return !B_DEBUG_LOG ? -1
				: android.util.Log.v(tag == null || tag.trim().equals("") ? TAG
						: tag, msg);
	}

	public static int w(String tag, String msg) {
		return !B_DEBUG_LOG ? -1
				: android.util.Log.w(tag == null || tag.trim().equals("") ? TAG
						: tag, msg);
	}

	public static int e(String tag, String msg, Exception ex) {
		return !B_DEBUG_LOG ? -1
				: android.util.Log.e(tag == null || tag.trim().equals("") ? TAG
						: tag, msg, ex);
	}
}
