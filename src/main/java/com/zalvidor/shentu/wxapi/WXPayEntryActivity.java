/*
 * WeChat's pay SDK delivers payment replies to a class with this name; it reuses WXEntryActivity's
 * routing unchanged.
 */
package com.zalvidor.shentu.wxapi;

public class WXPayEntryActivity extends WXEntryActivity {
}
