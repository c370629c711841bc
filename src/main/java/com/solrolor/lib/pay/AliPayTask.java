/*
 * Turns the identity in DeviceInfo into a SaveOrderRequest and lets PayParamBuilder turn that into
 * order parameters and a query signed with PayConfig.alipayPrivateKey. The joined string then goes
 * to the Alipay SDK's PayTask. Each pay call starts a new thread, because payV2 blocks until the
 * payment screen returns. A failure at any step is only printed, and the handler then gets no
 * message.
 */
package com.solrolor.lib.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.bean.SaveOrderRequest;

import java.util.Map;

/** Builds and signs the Alipay order on a worker thread, pays it, and posts the result map (what = 1). */
public class AliPayTask {
	private final Activity activity;
	private final Handler handler;

	public AliPayTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void pay(final int orderType, String price, String subject, String body) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SaveOrderRequest request = new SaveOrderRequest();
					request.setPackageX(DeviceInfo.packageName);
					request.setUniqueid(DeviceInfo.uniqueId);
					request.setImei(DeviceInfo.imei);
					// Throws NumberFormatException when channel is not a decimal integer, and the
					// catch below then drops the whole payment.
					request.setChanleid(Integer.parseInt(DeviceInfo.channel));
					request.setVer(DeviceInfo.androidId);
					request.setModel(DeviceInfo.model);
					request.setType(orderType);
					request.setMachinemac("");
					request.setMd5(DeviceInfo.signature);
					request.setAppvercode(DeviceInfo.versionCode);
					Map<String, String> params = PayParamBuilder.buildOrderParams(DeviceInfo.sdkVersion,
							DeviceInfo.uniqueId, DeviceInfo.model, DeviceInfo.versionName, request);
					// The order string is the joined parameters, then "&", then the signed query.
					String order = PayParamBuilder.joinParams(params) + "&"
							+ PayParamBuilder.buildSignedQuery(params, PayConfig.alipayPrivateKey, false);
					// payV2 blocks this worker thread until the SDK returns its result map; true
					// asks it to show its loading screen.
					Map<String, String> result = new PayTask(activity).payV2(order, true);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
