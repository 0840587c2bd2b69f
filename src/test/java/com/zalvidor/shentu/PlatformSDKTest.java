/*
 * Robolectric tests that drive PlatformSDK's static entry points through the real delegates, with
 * PlatformSDK's game callbacks and Umeng's MobclickAgent shadowed so they append strings to the
 * shared list got. Each test starts from a new AppActivity, an emptied got and an installed WeChat
 * package, then checks what was started, broadcast, logged or recorded. The Alipay check polls got
 * because that payment reports from a background thread.
 */
package com.zalvidor.shentu;

import static android.Manifest.permission.*;
import static com.zalvidor.shentu.PlatformSDK.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.*;
import android.net.wifi.*;
import android.os.*;
import android.telephony.TelephonyManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.analytics.MobclickAgent;
import com.zalvidor.shentu.ui.activity.AppActivity;
import com.zalvidor.shentu.wxapi.WXPayEntryActivity;
import java.io.File;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.*;

/**
 * Only the listed methods are shadowed; every other PlatformSDK method runs as written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PlatformSDKTest.Game.class, PlatformSDKTest.Umeng.class })
public class PlatformSDKTest {
	// What the game and Umeng receive
	static final List<String> got = new Vector<>();

	// Each callback appends a short string: pay results as code then info (0null, -1unpaid), share
	// as "share" plus the boolean, auth as the code alone, and a mini-program return as "paid".
	@Implements(PlatformSDK.class)
	public static class Game {
		/**
		 * The guid's halves and bytes follow the int, then the array in brackets, e.g. "1 2[0, 0,
		 * 0, 1, 0, 0, 0, 2]".
		 */
		@Implementation protected static void onBancleHeartBeat(int a, int b, byte[] c) { got.add(a + " " + b + Arrays.toString(c)); }
		@Implementation protected static void onPayResult(int result, String info) { got.add(result + info); }
		@Implementation protected static void onWeChatShare(boolean result) { got.add("share" + result); }
		@Implementation protected static void onWechatAuthResult(int result, String code) { got.add(code); }
		@Implementation protected static void onPaySuccess() { got.add("paid"); }
	}

	@Implements(MobclickAgent.class)
	public static class Umeng {
		/**
		 * A TreeMap copy prints keys in sorted order, so start_pay always reads {account, amount,
		 * order_id, product}.
		 */
		@Implementation protected static void onEvent(Context c, String id, Map<String, String> map) { got.add(id + new TreeMap<>(map)); }
		@Implementation protected static void onProfileSignIn(String id) { got.add(id); }
	}

	MainApplication app;
	AppActivity activity;

	// got is static, so it must be emptied before each test. Adding com.tencent.mm makes
	// hasPayPlatform(1) see WeChat installed until a test removes the package.
	@Before
	public void launch() {
		got.clear();
		app = MainApplication.getInstance();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		shadowOf(app.getPackageManager()).addPackage("com.tencent.mm");
	}

	// Returns the next recorded activity intent, or null when none is left; each call consumes
	// one.
	Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	// Permission named by the latest request made through the activity.
	String asked() {
		return shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
	}

	// Delivers a reply through a new WXPayEntryActivity, as WeChat would, so
	// WXEntryActivity.onResp does the routing.
	void answer(BaseResp resp) {
		Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
	}

	@Test
	public void start() {
		assertEquals(3, getAppVersion());
		assertFalse(isEmulator());
		ShadowBuild.setFingerprint("generic/sdk");
		Robolectric.buildActivity(AppActivity.class).setup();
		assertTrue(isEmulator());
	}

	@Test
	public void permissionsAndSaveImage() throws Exception {
		String image = File.createTempFile("img", ".png").getPath();
		File dir = new File(Environment.getExternalStorageDirectory(), "Shentu");
		saveImageToSystemMedia(image);
		assertEquals(WRITE_EXTERNAL_STORAGE, asked());
		activity.onRequestPermissionsResult(1, null, new int[]{ -1 });
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		requestPermission(0);
		assertEquals(RECORD_AUDIO, asked());
		requestPermission(1);
		requestPermission(2);
		assertEquals(WRITE_EXTERNAL_STORAGE, asked());
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		saveImageToSystemMedia("/no/shot.png");
		assertFalse(dir.exists());
		saveImageToSystemMedia(image);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(Uri.fromFile(dir.listFiles()[0]), sent.get(sent.size() - 1).getData());
	}

	@Test
	public void deviceNetworkAndBattery() {
		ShadowWifiManager.setSignalLevelInPercent(0.4f);
		assertEquals(5, getNetSignalLevel());
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, 1, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("b");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
		assertEquals(2, getNetSignalLevel());
		shadowOf(app).grantPermissions(READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("86001");
		assertEquals("86001", getUUID());
		assertEquals("", getMacAddress());
		assertEquals("robolectric:DefaultBluetoothDeviceName:robolectric", getDeviceType());
		assertTrue(getDeviceData().contains("\"sdk\":\"35\""));
		// Level 30 of scale 200 gives 15, and status FULL counts as charging; idling the main
		// looper delivers the broadcast before the asserts.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 200).putExtra("status", BatteryManager.BATTERY_STATUS_FULL));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15, getBatteryLevel());
		assertTrue(batteryIsCharging());
	}

	@Test
	public void clipboardAndJoinQQ() {
		assertEquals("", getClipboardText());
		setPasteboardText("abc");
		assertEquals("abc", getClipboardText());
		setPasteboardText(activity, "def");
		assertEquals("def", getClipboardText());
		assertTrue(joinQQGroup("k42"));
		assertTrue(started().getDataString().endsWith("%3Dk42"));
		shadowOf(app).checkActivities(true);
		assertFalse(joinQQGroup("k42"));
	}

	@Test(timeout = 9000)
	public void wechatAndAlipayPay() throws Exception {
		// Gives the WeChat package a pay entry class name in its metadata before any pay request
		// is sent.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.tencent.mm").applicationInfo.metaData = new Bundle();
		meta.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "Pay");
		// Malformed JSON starts nothing. The full order starts WeChat carrying the prepay id, a
		// default PayResp records 0null, and Alipay records -1unpaid from its thread, so the loop
		// waits for two entries within the 9 s timeout.
		pay(1, "{appid:");
		assertNull(started());
		pay(1, "{appid:1,partnerid:2,prepayid:'wx201',package:4,noncestr:5,timestamp:6,sign:7}");
		assertEquals("wx201", started().getStringExtra("_wxapi_payreq_prepayid"));
		answer(new PayResp());
		pay(2, "biz_content=order");
		while(got.size() < 2)
			Thread.sleep(10);
		assertEquals("[0null, -1unpaid]", got.toString());
		// hasPayPlatform(1) follows whether the WeChat package is installed, while 2 stays true
		// without it.
		assertTrue(hasPayPlatform(1));
		shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
		assertFalse(hasPayPlatform(1));
		assertTrue(hasPayPlatform(2));
	}

	@Test
	public void miniProgramAndNowPayWap() {
		// The cursor records query arguments 1 and 2, which hold userName and path when a mini
		// program is launched, so both mini-program channels show up in got before the reply adds
		// "paid".
		shadowOf(app.getContentResolver()).setCursor(new BaseCursor() {
			@Override public void setQuery(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { got.add(args[1] + args[2]); }
			@Override public void close() {}
		});
		pay(3, "{userName:'gh_wft',path:'p1'}");
		pay(5, "{userName:'gh_mini',path:'p2'}");
		answer(new WXLaunchMiniProgram.Resp());
		assertEquals("[gh_wftp1, gh_minip2, paid]", got.toString());
		// Channel 4 opens the order string itself as an ACTION_VIEW URI.
		pay(4, "https://pay.cn/wap");
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW + "https://pay.cn/wap", intent.getAction() + intent.getData());
	}

	@Test
	public void wechatSignInAndShare() throws Exception {
		// The auth request carries the snsapi_userinfo scope, and the reply's code reaches the
		// game unchanged. Each share starts WeChat with its scene and content in extras, and a
		// share reply with errCode 0 records sharetrue.
		wxSignIn();
		assertEquals("snsapi_userinfo", started().getStringExtra("_wxapi_sendauth_req_scope"));
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "c0de";
		answer(resp);
		assertEquals("[c0de]", got.toString());
		wxShareText(2, "hi");
		Intent intent = started();
		assertEquals(2, intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", 0));
		assertEquals("hi", intent.getStringExtra("_wxtextobject_text"));
		String image = File.createTempFile("img", ".png").getPath();
		wxShareCapture(1, image);
		assertEquals(image, started().getStringExtra("_wximageobject_imagePath"));
		wxShareWebpage(1, "https://a.cn", "T", "D");
		assertEquals("https://a.cn", started().getStringExtra("_wxwebpageobject_webpageUrl"));
		answer(new SendMessageToWX.Resp());
		assertEquals("[c0de, sharetrue]", got.toString());
	}

	@Test
	public void umengAndReyunEventsWhileOn() {
		umengReg("d1");
		umengLogin("a1");
		umengCreateRole("r1");
		umengStartPay("a1", "o1", "gem", "6");
		umengFinishPay(1);
		app.isUmeng = false;
		umengReg("d2");
		assertEquals("[reg{device_id=d1}, a1, create_role{role_info=r1}, start_pay{account=a1, amount=6, order_id=o1, product=gem}, finish_pay{type=1}]", got.toString());
		reyunRegister("a1");
		reyunLogin("a1");
		reyunSetOrder("t1", "wx", "CNY", 6f);
		reyunPay();
		reyunPay();
		reyunSetEvent("lv");
		app.isReyun = false;
		reyunRegister("a2");
		String logs = "";
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracking"))
			logs += item.msg + ",";
		assertEquals("register a1,login a1,order t1 CNY 6.0,payment t1 wx CNY 6.0,event lv,", logs);
	}

	@Test
	public void bangcleHeartBeat() {
		// 0x100000002 splits into high int 1 and low int 2; the bytes are the guid's eight
		// big-endian bytes.
		bangcleSetGuid(0x100000002L);
		assertEquals("[1 2[0, 0, 0, 1, 0, 0, 0, 2]]", got.toString());
	}
}
