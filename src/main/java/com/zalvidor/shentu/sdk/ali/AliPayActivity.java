/*
 * Runs an Alipay payment on a new thread, off the main thread, then reports 0 to
 * PlatformSDK.onPayResult when resultStatus is "9000" and -1 otherwise, passing the memo. init
 * must have stored an Activity first; a result of 4000 with memo "unpaid" reaches the game as -1
 * and "unpaid".
 */
package com.zalvidor.shentu.sdk.ali;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zalvidor.shentu.PlatformSDK;

import java.util.Map;

public class AliPayActivity {
	private static Activity activity;

	public static void init(Activity act) {
		activity = act;
	}

	public static void pay(final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				PlatformSDK.onPayResult("9000".equals(result.get("resultStatus")) ? 0 : -1, result.get("memo"));
			}
		}).start();
	}
}
