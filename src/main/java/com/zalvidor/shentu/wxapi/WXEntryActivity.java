/*
 * Entry activity that WeChat starts with its replies: onCreate hands the intent to a new IWXAPI,
 * which calls onReq or onResp, and each reply is routed by type to PlatformSDK (login code, share
 * success, payment result, mini-program return) before the activity finishes.
 */
package com.zalvidor.shentu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.*;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.*;
import com.zalvidor.shentu.*;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes here only when the intent is not a WeChat message; otherwise onReq or onResp
		// finishes it.
		if(!WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id), false).handleIntent(getIntent(), this))
			finish();
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only the auth reply carries a code. A share is reduced to errCode == ERR_OK, a payment
		// passes errCode and errStr unchanged, and any mini-program return counts as paid whatever
		// its errCode.
		if(resp instanceof SendAuth.Resp)
			PlatformSDK.onWechatAuthResult(resp.errCode, ((SendAuth.Resp)resp).code);
		else if(resp instanceof SendMessageToWX.Resp)
			PlatformSDK.onWeChatShare(resp.errCode == BaseResp.ErrCode.ERR_OK);
		else if(resp instanceof PayResp)
			PlatformSDK.onPayResult(resp.errCode, resp.errStr);
		else if(resp instanceof WXLaunchMiniProgram.Resp)
			PlatformSDK.onPaySuccess();
		finish();
	}
}
