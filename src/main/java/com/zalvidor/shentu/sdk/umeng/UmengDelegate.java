/*
 * Static wrappers that turn game milestones into Umeng calls: init configures the SDK with the app
 * key and channel from resources, login sets the signed-in profile, and the other methods send
 * custom events whose attribute maps are built from alternating key and value arguments.
 */
package com.zalvidor.shentu.sdk.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zalvidor.shentu.R;

import java.util.*;

public class UmengDelegate {
	public static void init(Context context) {
		UMConfigure.init(context, context.getString(R.string.umeng_app_key), context.getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, null);
	}

	/**
	 * keyValues must have an even length; an odd count throws ArrayIndexOutOfBoundsException at
	 * keyValues[i + 1]. A repeated key keeps its last value, and ("a", "1", "b", "2") gives {a=1,
	 * b=2}.
	 */
	private static void event(Context context, String eventId, String... keyValues) {
		Map<String, String> map = new HashMap<>();
		for(int i = 0; i < keyValues.length; i += 2)
			map.put(keyValues[i], keyValues[i + 1]);
		MobclickAgent.onEvent(context, eventId, map);
	}

	public static void reg(Context context, String deviceId) {
		event(context, "reg", "device_id", deviceId);
	}

	/**
	 * context is unused; the account becomes the profile id instead of being sent as an event.
	 */
	public static void login(Context context, String account) {
		MobclickAgent.onProfileSignIn(account);
	}

	public static void createRole(Context context, String roleInfo) {
		event(context, "create_role", "role_info", roleInfo);
	}

	public static void startPay(Context context, String account, String orderId, String product, String amount) {
		event(context, "start_pay", "account", account, "order_id", orderId, "product", product, "amount", amount);
	}

	public static void finishPay(Context context, int type) {
		event(context, "finish_pay", "type", String.valueOf(type));
	}
}
