// Stand-in for Bangcle's anti-cheat SDK, which no registry serves: answers each guid with a heartbeat.
package com.bangcle.sdk;

import android.content.Context;

import java.nio.ByteBuffer;

public class Bangcle {
	public interface Listener {
		void onHeartBeat(int u1, int u2, byte[] u3);
	}

	private static Listener listener;

	public static void init(Context context, Listener heartBeatListener) {
		listener = heartBeatListener;
	}

	public static void setGuid(long guid) {
		listener.onHeartBeat((int)(guid >>> 32), (int)guid, ByteBuffer.allocate(8).putLong(guid).array());
	}
}
