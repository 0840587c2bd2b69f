/*
 * Singleton bridge that registers itself as Bangcle's listener in init, passes setGuid straight to
 * Bangcle, and forwards each heartbeat's three values unchanged to PlatformSDK.onBancleHeartBeat.
 */
package com.zalvidor.shentu.sdk.bangcle;

import android.content.Context;

import com.bangcle.sdk.Bangcle;
import com.zalvidor.shentu.PlatformSDK;

public class BangcleDelegate implements Bangcle.Listener {
	private static final BangcleDelegate instance = new BangcleDelegate();

	public static BangcleDelegate getInstance() {
		return instance;
	}

	public void init(Context context) {
		Bangcle.init(context, this);
	}

	public void setGuid(long guid) {
		Bangcle.setGuid(guid);
	}

	@Override
	public void onHeartBeat(int u1, int u2, byte[] u3) {
		PlatformSDK.onBancleHeartBeat(u1, u2, u3);
	}
}
