/*
 * Receives the WeChat SDK intent in onCreate or onNewIntent and lets the IWXAPI instance dispatch
 * it to onResp. It closes itself after forwarding the result, or at once when the SDK does not
 * handle the intent.
 */
package com.hello.wxspmy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrolor.lib.pay.PayActivity;
import com.solrolor.lib.pay.PayConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.Keys;

/** Started by WeChat with the pay result; passes its errCode on to PayActivity by broadcast. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created with PayConfig.appId so that the SDK can match the incoming intent to this app.
		api = WXAPIFactory.createWXAPI(this, PayConfig.appId);
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current for the redelivered intent.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// setPackage limits the broadcast to this app's own receivers.
		sendBroadcast(new Intent(PayActivity.WXPAY_RESULT_ACTION).setPackage(getPackageName())
				.putExtra(Keys.decode(""), resp.errCode));
		finish();
	}
}
