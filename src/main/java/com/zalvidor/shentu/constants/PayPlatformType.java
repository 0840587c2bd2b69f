/*
 * Payment channels whose numeric code is ordinal + 1, so WECHAT is 1 and WECHAT_MINI_PROGRAM is 5;
 * reordering the constants changes every code.
 */
package com.zalvidor.shentu.constants;

public enum PayPlatformType {
	WECHAT, ALIPAY, WECHAT_MINI_WFT, WECHAT_NOW_PAY_WAP, WECHAT_MINI_PROGRAM;

	public int value() {
		return ordinal() + 1;
	}
}
