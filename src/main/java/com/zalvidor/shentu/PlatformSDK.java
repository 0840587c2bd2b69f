/*
 * A static bridge that the Cocos2d-x game layer calls for payments, WeChat sign-in and sharing,
 * device and network queries, clipboard access, permission prompts and analytics events. Results
 * go back to the game through the native methods declared at the end. Most methods use the
 * activity stored by init, so init must run before them; until then they fail with a
 * NullPointerException. Battery state is pushed in through setters and read back through getters.
 * For the Tracking analytics, reyunSetOrder caches an order and reyunPay later reports and clears
 * it.
 */
package com.zalvidor.shentu;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.reyun.tracking.sdk.Tracking;
import com.zalvidor.shentu.constants.PayPlatformType;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.sdk.ali.AliPayActivity;
import com.zalvidor.shentu.sdk.bangcle.BangcleDelegate;
import com.zalvidor.shentu.sdk.umeng.UmengDelegate;
import com.zalvidor.shentu.stinterface.PermissionInterface;
import com.zalvidor.shentu.ui.activity.AppActivity;
import com.zalvidor.shentu.util.FileUtil;
import com.zalvidor.shentu.util.NetUtil;
import com.zalvidor.shentu.util.Tools;
import com.zalvidor.shentu.wxapi.WechatDelegate;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class PlatformSDK
{
	/**
	 * Set by init and used by the payment-result broadcast, clipboard, network, QQ and analytics
	 * calls; it is null until init runs.
	 */
	private static Cocos2dxActivity cocosActivity;
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Battery values are only ever written by the setters below; nothing here reads the battery
	 * itself, so they stay 0 and false until a caller pushes real values.
	 */
	private static int batteryLevel = 0;
	public static int appVersion = 0; //应用版本号
	private static boolean batteryCharging = false;

	/**
	 * Pending order cached by reyunSetOrder and consumed by reyunPay; an empty transactionId means
	 * there is no pending order.
	 */
	private static String transactionId     = ""; //订单号
	private static String paymentType       = ""; //支付方式
	private static String currencyType      = ""; //货币类型
	private static float currencyAmount    = 0.0f; //支付金额

	/**
	 * Indexed by requestPermission's int argument: 0 asks for audio recording and 1 for
	 * external-storage write, which saveImageToSystemMedia also uses directly.
	 */
	private static final String[] REQUEST_PERMISSIONS =
			new String[]{ Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Public so other code can set it; isEmulator only logs and returns it.
	 */
	public static boolean emulator = false;

	public static void init(Activity activity)
	{
		WechatDelegate.init(activity);
		AliPayActivity.init(activity);

		// The cast throws ClassCastException for an activity that is not a Cocos2dxActivity, and
		// by then both delegates have already been initialised.
		cocosActivity = (Cocos2dxActivity)activity;
	}

	/**
	 * Dispatches on the numeric platform code; a code that matches none of the five branches does
	 * nothing and reports no result.
	 */
	public static void pay(int payPlat, String orderInfo)
	{
		if(payPlat == PayPlatformType.WECHAT.value())
		{
			Tools.log("wx pay");
			WechatDelegate.pay(orderInfo);
		}
		else if(payPlat == PayPlatformType.ALIPAY.value())
			AliPayActivity.pay(orderInfo);
		else if(payPlat == PayPlatformType.WECHAT_MINI_WFT.value()) //微信小程序支付
		{
			Tools.log("wx wft mini program pay");
			WechatDelegate.wftMiniProgramPay(orderInfo);
		}
		else if(payPlat == PayPlatformType.WECHAT_NOW_PAY_WAP.value())
		{
			Tools.log("wx now pay wap");
			WechatDelegate.nowWapPay(orderInfo);
		}
		else if(payPlat == PayPlatformType.WECHAT_MINI_PROGRAM.value())
		{
			Tools.log("wx native pay");
			WechatDelegate.miniProgramPay(orderInfo);
		}
	}

	public static void wxSignIn()
	{
		WechatDelegate.signIn();
	}

	public static void wxShareText(int senceType, String text)
	{
		WechatDelegate.shareText(senceType, text);
	}

	public static void wxShareCapture(int senceType, String path)
	{
		WechatDelegate.shareCapture(senceType, path);
	}

	public static void wxShareWebpage(int senceType, String url, String title, String desc)
	{
		WechatDelegate.shareWebpage(senceType, url, title, desc);
	}

	public static boolean hasPayPlatform(int payPlat)
	{
		// Only WeChat is checked for installation, so every other code, including unknown ones,
		// reports true.
		boolean has = true;
		if(payPlat == PayPlatformType.WECHAT.value())
			has = WechatDelegate.isWXAppInstalled();

		return has;
	}

	public static boolean saveImageToSystemMedia(final String path) {
		final Activity curActivity = MainApplication.getInstance().getCurrentActivity();
		// Works only while the current activity is an AppActivity; otherwise no permission is
		// requested and nothing is saved.
		if(curActivity != null && curActivity instanceof AppActivity) {
			AppActivity appActivity = (AppActivity) curActivity;
			appActivity.requestPermission(REQUEST_PERMISSIONS[1],
					new PermissionInterface() {
						@Override
						public boolean requestPermissionResult(boolean result) {
							boolean succeed = false;
							if(result) {
								try {
									File file = new File(path);
									if(file.exists()) {
										// The copy is named with the current time in milliseconds
										// under a folder named after the app, so two saves in the
										// same millisecond would share one file name.
										String storagePath = Environment.getExternalStorageDirectory() + "/" + AppInfo.getInstance().getAppName() + "/" + System.currentTimeMillis() + ".jpg";
										FileUtil.saveFile(path, storagePath);

										File sdFile = new File(storagePath);
										// The media scan is broadcast only once the copy exists,
										// which lets the gallery list the new image.
										if(sdFile.exists()){
											Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(sdFile));
											cocosActivity.sendBroadcast(intent);
											succeed = true;
										}
									}
								} catch(Exception e) {
									Tools.printExceptionInfo(e);
								}
							}
							return succeed;
						}
					},
					true,
					"应用需要您的同意，才能访问相册，以便保存您的随即账号截图");
		}
		// The permission result arrives later in the callback, so the value returned here does not
		// reflect whether the save succeeded.
		return false;
		}

	public static String getUUID()
	{
		return MainApplication.getInstance().getIMEI();
	}

	public static String getMacAddress()
	{
		return "";
	}

	public static String getDeviceType()
	{
		BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
		// Stays empty on devices without a Bluetooth adapter; otherwise the result has the form
		// "manufacturer:bluetoothName:model".
		String result = "";
		if(myDevice != null)
		{
			String name = myDevice.getName();
			result = android.os.Build.MANUFACTURER + ":" + name + ":" + android.os.Build.MODEL;
			Tools.log("device type = " + result);
		}


		return result;
	}

	public static boolean isWifiConnected()
	{
		boolean result = false;
		int netType = NetUtil.getNetType(cocosActivity.getBaseContext());
		if(netType == ConnectivityManager.TYPE_WIFI) {
			result = true;
		}
		return result;
	}

	public static int getNetSignalLevel()
	{
		// Defaults to 5, the top of the 0 to 5 scale, so mobile data, or Wi-Fi without a BSSID,
		// reports full strength.
		int signalLevel = 5;
		if(isWifiConnected())
		{
			WifiManager wifiManager = (WifiManager)cocosActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String bssid = wifiInfo.getBSSID();
			if(bssid != null)
			{
				int rssi    = wifiInfo.getRssi();
				// With 6 levels the RSSI maps into 0..5, matching the default above.
				signalLevel = WifiManager.calculateSignalLevel(rssi, 6);
			}
		}

		return signalLevel;
	}

	public static int getBatteryLevel()
	{
		return batteryLevel;
	}

	public static void setBatteryLevel(int level)
	{
		batteryLevel = level;
	}

	public static boolean batteryIsCharging()
	{
		return batteryCharging;
	}

	public static void setBatteryIsCharging(boolean isCharging)
	{
		batteryCharging = isCharging;
	}

	@SuppressWarnings("deprecation")
	public static void setPasteboardText(final String text)
	{
		// The write is posted to the UI thread, so this returns before the clipboard actually
		// changes.
		cocosActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ClipboardManager cm = (ClipboardManager)cocosActivity.getSystemService(Cocos2dxActivity.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText("Label", text);
				cm.setPrimaryClip(clipData);
			}
		});
	}

	@SuppressWarnings("deprecation")
	public static void setPasteboardText(final Activity activity, final String text)
	{
		// A null activity is ignored, and no clipboard write is queued.
		if(activity != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					ClipboardManager cm = (ClipboardManager)activity.getSystemService(Cocos2dxActivity.CLIPBOARD_SERVICE);
					ClipData clipData = ClipData.newPlainText("Label", text);
					cm.setPrimaryClip(clipData);
				}
			});
		}
	}

	public static String getClipboardText()
	{
		String resultString = "";
		ClipboardManager cm = (ClipboardManager)cocosActivity.getSystemService(Cocos2dxActivity.CLIPBOARD_SERVICE);
		// Only a plain-text primary clip is read, and only its first item; anything else yields an
		// empty string.
		if(cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) 
		{
			ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
			resultString = item.getText().toString();
		}
		return resultString;
	}

	public static boolean joinQQGroup(String key)
	{
		Intent intent = new Intent();
		// The key is appended to the end of the already URL-encoded query, so it must be a value
		// that needs no encoding itself.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		boolean result = false;
		try
		{
			// startActivity throws when no installed app handles this scheme; the catch turns that
			// into a false result.
			cocosActivity.startActivity(intent);
			result = true;
		}
		catch (Exception e)
		{
			// 未安装手Q或安装的版本不支持
		}
		return result;
	}

	public static int getAppVersion()
	{
		return appVersion;
	}

	public static void bangcleSetGuid(long guid)
	{
		BangcleDelegate.getInstance().setGuid(guid);
	}

	public static void requestPermission(int permission) {
		// Only indexes 0 and 1 are valid; out-of-range values are silently ignored.
		if(permission >= 0 && permission < REQUEST_PERMISSIONS.length) {
			Activity curActivity = MainApplication.getInstance().getCurrentActivity();
			if (curActivity != null && curActivity instanceof AppActivity) {
				AppActivity appActivity = (AppActivity) curActivity;
				appActivity.requestPermission(REQUEST_PERMISSIONS[permission]);
			}
		}
	}

	public static String getDeviceData() {
		String data = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("brand", android.os.Build.BRAND);
			// The "cpu_api" key carries the CPU ABI value; any exception while building the object
			// leaves the result as an empty string.
			jsonObject.put("cpu_api", android.os.Build.CPU_ABI);
			jsonObject.put("model", android.os.Build.MODEL);
			jsonObject.put("manufacturer", android.os.Build.MANUFACTURER);
			jsonObject.put("os", android.os.Build.VERSION.RELEASE);
			jsonObject.put("sdk", String.valueOf(android.os.Build.VERSION.SDK_INT));
			Tools.log(jsonObject.toString());
			data = jsonObject.toString();
		}
		catch(Exception e) {
		}

		return data;
	}

	public static void umengReg(String device_id) {
		// Each Umeng call below is skipped unless MainApplication has the isUmeng flag set.
		if(MainApplication.getInstance().isUmeng) {
			UmengDelegate.reg(cocosActivity, device_id);
		}
	}

	public static void umengLogin(String account) {
		if(MainApplication.getInstance().isUmeng) {
			UmengDelegate.login(cocosActivity, account);
		}
	}

	public static void umengCreateRole(String roleInfo) {
		if(MainApplication.getInstance().isUmeng) {
			UmengDelegate.createRole(cocosActivity, roleInfo);
		}
	}

	public static void umengStartPay(String account, String orderId, String product, String amount) {
		if(MainApplication.getInstance().isUmeng) {
			UmengDelegate.startPay(cocosActivity, account, orderId, product, amount);
		}
	}

	public static void umengFinishPay(int type) {
		if(MainApplication.getInstance().isUmeng) {
			UmengDelegate.finishPay(cocosActivity, type);
		}
	}

	public static boolean isEmulator() {
		Tools.log("java isEmulator : " + emulator);
		return emulator;
	}

	public static void reyunRegister(String accountId) {
		if(MainApplication.getInstance().isReyun) {
			Tools.log("reyunRegister = " + accountId);
			Tracking.setRegisterWithAccountID(accountId);
		}
	}

	public static void reyunLogin(String accountId) {
		if(MainApplication.getInstance().isReyun) {
			Tools.log("reyunLogin = " + accountId);
			Tracking.setLoginSuccessBusiness(accountId);
		}
	}

	public static void reyunPay() {
		if(MainApplication.getInstance().isReyun) {
			Tools.log("********* reyun Pay ************ id = " + transactionId);
			// Reports the order cached by reyunSetOrder, then clears it, so a second call without
			// a new order reports nothing.
			if(transactionId.isEmpty() == false) {
				Tools.log("reyunPay amount = " + currencyAmount);
				Tracking.setPayment(transactionId, paymentType, currencyType, currencyAmount);
				transactionId = "";
				paymentType = "";
				currencyType = "";
				currencyAmount = 0.0f;
			}
		}
	}

	public static void reyunSetOrder(String transId, String payType, String type, float amount) {
		// Nothing is cached when isReyun is off, so a later reyunPay has no order to report even
		// if the flag is turned on in between.
		if(MainApplication.getInstance().isReyun) {
			Tools.log("reyunSetOrder = " + transId + " amount = " + amount + " float = " + amount);
			transactionId = transId;
			paymentType = payType;
			currencyType = type;
			currencyAmount = amount;
			Tracking.setOrder(transactionId, currencyType, currencyAmount);
		}
	}

	public static void reyunSetEvent(String key) {
		if(MainApplication.getInstance().isReyun)
		{
			Tools.log("reyunSetEvent");
			Tracking.setEvent(key);
		}
	}

	/**
	 * Implemented in the game's native library; Java code calls these to pass heartbeat data,
	 * payment, share and auth results back to the game.
	 */
	public static native void onBancleHeartBeat(int u1, int u2, byte[] u3);
	public static native void onPayResult(int result, String info);
	public static native void onWeChatShare(boolean result);
	public static native void onWechatAuthResult(int result, String code);
	public static native void onPaySuccess();
}
