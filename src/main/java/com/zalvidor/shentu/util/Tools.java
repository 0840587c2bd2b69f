/*
 * Logging helpers that write debug messages and full exception stack traces under the one tag
 * "shentu".
 */
package com.zalvidor.shentu.util;

import android.util.Log;

public class Tools {
	private static final String TAG = "shentu";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void printExceptionInfo(Exception e) {
		Log.e(TAG, Log.getStackTraceString(e));
	}
}
