// Stand-in for Reyun's tracking client, which no registry serves: logs each event, tag "Tracking".
package com.reyun.tracking.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class Tracking {
	private static void log(Object... fields) {
		Log.i("Tracking", TextUtils.join(" ", fields));
	}

	/**
	 * Empty here, while Reyun's client sets itself up with the key and channel.
	 */
	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {}
	public static void setRegisterWithAccountID(String accountId) { log("register", accountId); }
	public static void setLoginSuccessBusiness(String accountId) { log("login", accountId); }
	public static void setOrder(String transactionId, String currencyType, float amount) { log("order", transactionId, currencyType, amount); }
	public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) { log("payment", transactionId, paymentType, currencyType, amount); }
	public static void setEvent(String eventName) { log("event", eventName); }
}
