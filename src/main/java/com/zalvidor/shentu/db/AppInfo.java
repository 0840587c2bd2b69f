/*
 * Singleton that reads the app name from string resources through MainApplication.getInstance(),
 * so it works only after the Application's onCreate has run.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.R;

public class AppInfo {
	private static final AppInfo instance = new AppInfo();

	public static AppInfo getInstance() {
		return instance;
	}

	public String getAppName() {
		return MainApplication.getInstance().getString(R.string.app_name);
	}
}
