/*
 * Returns the ConnectivityManager type of the active network, such as TYPE_MOBILE (0) or TYPE_WIFI
 * (1), or -1 when no network is active or it is not connected.
 */
package com.zalvidor.shentu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
	public static int getNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}
