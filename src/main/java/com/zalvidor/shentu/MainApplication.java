/*
 * Application subclass that stores itself in a static field on creation, starts the Umeng and
 * Reyun clients when their flags are set, hands itself to Bangcle, and remembers the most recently
 * resumed activity. getInstance() returns null until onCreate runs. The two public flags are read
 * here once at startup and stay readable afterwards; the test clears them to stop later event
 * calls.
 */
package com.zalvidor.shentu;

import android.app.*;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.reyun.tracking.sdk.Tracking;
import com.zalvidor.shentu.sdk.bangcle.BangcleDelegate;
import com.zalvidor.shentu.sdk.umeng.UmengDelegate;

public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private static MainApplication instance;
	/**
	 * Set only in onActivityResumed and never cleared, so after a pause or destroy it still names
	 * the last resumed activity.
	 */
	private Activity currentActivity;
	public boolean isUmeng = true;
	public boolean isReyun = true;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(this);
		if(isUmeng)
			UmengDelegate.init(this);
		if(isReyun)
			Tracking.initWithKeyAndChannelId(this, getString(R.string.reyun_app_key), getString(R.string.channel));
		BangcleDelegate.getInstance().init(this);
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Yields "" instead of null when there is no id or the call throws, for example a
	 * SecurityException when READ_PHONE_STATE is not granted.
	 */
	public String getIMEI() {
		try {
			String id = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch(Exception e) {
			return "";
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}

	@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
	@Override public void onActivityStarted(Activity activity) {}
	@Override public void onActivityDestroyed(Activity activity) {}
	@Override public void onActivityPaused(Activity activity) {}
	@Override public void onActivityStopped(Activity activity) {}
	@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
