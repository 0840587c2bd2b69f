// Stand-in for Alipay's PayTask (a billing service on live servers): every order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.*;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/**
	 * Always returns resultStatus 4000 and memo "unpaid" without any payment UI, unlike Alipay's
	 * PayTask, which runs the payment flow.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", "4000");
		result.put("memo", "unpaid");
		return result;
	}
}
