/*
 * Static wrapper over the WeChat OpenSDK. init stores the activity and creates and registers one
 * IWXAPI for the app id from resources; every other method builds a request and sends it through
 * that api, so any call before init throws NullPointerException. Replies arrive later through
 * WXEntryActivity, not from these calls.
 */
package com.zalvidor.shentu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.*;
import com.zalvidor.shentu.R;

import org.json.*;

public class WechatDelegate {
	private static Activity activity;
	private static IWXAPI api;

	public static void init(Activity act) {
		activity = act;
		String appId = act.getString(R.string.wx_app_id);
		api = WXAPIFactory.createWXAPI(act, appId, false);
		api.registerApp(appId);
	}

	/**
	 * orderInfo must be a JSON object holding the seven fields read below; getString turns numbers
	 * into strings, so appid:1 gives "1". Malformed text or a missing field throws JSONException,
	 * which is swallowed, so nothing is sent and no result is ever reported.
	 */
	public static void pay(String orderInfo) {
		try {
			JSONObject json = new JSONObject(orderInfo);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.packageValue = json.getString("package");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.sign = json.getString("sign");
			api.sendReq(req);
		} catch(JSONException e) {
		}
	}

	/**
	 * Same request as miniProgramPay; the two channels differ only in their PayPlatformType code.
	 */
	public static void wftMiniProgramPay(String orderInfo) {
		launchMiniProgram(orderInfo);
	}

	public static void miniProgramPay(String orderInfo) {
		launchMiniProgram(orderInfo);
	}

	/**
	 * orderInfo gives the target mini program's userName and path; malformed JSON sends nothing.
	 */
	private static void launchMiniProgram(String orderInfo) {
		try {
			JSONObject json = new JSONObject(orderInfo);
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = json.getString("userName");
			req.path = json.getString("path");
			api.sendReq(req);
		} catch(JSONException e) {
		}
	}

	/**
	 * Here orderInfo is a URL, not JSON, opened with ACTION_VIEW; with no app to handle it,
	 * startActivity throws ActivityNotFoundException.
	 */
	public static void nowWapPay(String orderInfo) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(orderInfo)));
	}

	/**
	 * snsapi_userinfo asks for the user-info scope; the auth code arrives later in
	 * WXEntryActivity.onResp.
	 */
	public static void signIn() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		api.sendReq(req);
	}

	/**
	 * scene is a SendMessageToWX.Req scene value, such as WXSceneSession (0) or WXSceneTimeline
	 * (1), and is passed on unchecked.
	 */
	private static void share(int scene, WXMediaMessage message) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = message;
		req.scene = scene;
		api.sendReq(req);
	}

	public static void shareText(int scene, String text) {
		share(scene, new WXMediaMessage(new WXTextObject(text)));
	}

	/**
	 * Shares the image by file path rather than by bytes.
	 */
	public static void shareCapture(int scene, String path) {
		WXImageObject image = new WXImageObject();
		image.setImagePath(path);
		share(scene, new WXMediaMessage(image));
	}

	public static void shareWebpage(int scene, String url, String title, String desc) {
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
		message.title = title;
		message.description = desc;
		share(scene, message);
	}

	/**
	 * Needs init to have run, since it asks the stored api.
	 */
	public static boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}
}
