/*
 * Game activity that, when created, initializes PlatformSDK with itself, records the app's version
 * code and whether the device looks like an emulator, and feeds battery broadcasts into
 * PlatformSDK. It also wraps runtime permission requests: request code 0 is fire-and-forget, while
 * code 1 keeps one pending callback and an optional refusal message, which
 * onRequestPermissionsResult consumes.
 */
package com.zalvidor.shentu.ui.activity;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.*;

import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.stinterface.PermissionInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Holds one pending request only; a second call before the result arrives replaces the first
	 * callback, which then never hears back.
	 */
	private PermissionInterface permissionCallback;
	private String refusalReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlatformSDK.init(this);
		try {
			// If the lookup fails, appVersion keeps whatever value it already had.
			PlatformSDK.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch(PackageManager.NameNotFoundException e) {
		}
		// goldfish and ranchu are the Android emulator's hardware names, and emulator images have
		// fingerprints starting with "generic".
		PlatformSDK.emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.matches("goldfish|ranchu");
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
		// state as soon as it is registered.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Level as an integer percentage: level 30 with scale 200 gives 30 * 100 / 200 =
				// 15. A missing level extra gives 0, and the division truncates.
				PlatformSDK.setBatteryLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				// A full battery also reports true, as in the test's broadcast with status FULL.
				PlatformSDK.setBatteryIsCharging(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
			}
		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Results for code 0 are ignored in onRequestPermissionsResult, so callers learn the outcome
	 * only by checking the permission again.
	 */
	public void requestPermission(String permission) {
		if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
			requestPermissions(new String[]{ permission }, 0);
	}

	public void requestPermission(String permission, PermissionInterface callback, boolean showReasonOnRefusal, String reasonText) {
		// Already granted: answers true at once and leaves any pending callback in place.
		if(checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			callback.requestPermissionResult(true);
			return;
		}
		permissionCallback = callback;
		// null means no dialog on refusal.
		refusalReason = showReasonOnRefusal ? reasonText : null;
		requestPermissions(new String[]{ permission }, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Drops code-0 results and results with no pending callback, such as a repeated delivery.
		if(requestCode != 1 || permissionCallback == null)
			return;
		// Android sends an empty grantResults when the request is interrupted; that counts as
		// refused.
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		permissionCallback.requestPermissionResult(granted);
		permissionCallback = null;
		// The dialog appears only after the callback has been told false.
		if(!granted && refusalReason != null)
			new AlertDialog.Builder(this).setMessage(refusalReason).show();
	}
}
