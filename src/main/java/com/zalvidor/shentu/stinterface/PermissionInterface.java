/*
 * Callback told whether a requested runtime permission ended up granted; AppActivity ignores the
 * boolean it returns.
 */
package com.zalvidor.shentu.stinterface;

public interface PermissionInterface {
	boolean requestPermissionResult(boolean result);
}
