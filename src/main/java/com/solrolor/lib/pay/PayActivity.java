/*
 * Runs a payment screen for one order. initData reads the pay mode, order type, price, name and a
 * follow-up flag from the launching intent and fills the labels. A tap on the pay button starts a
 * WeChat payment through saveOrder and WxPayHelper (mode 0) or an Alipay payment through
 * AliPayTask, which is given the handler (mode 1). The two result paths are separate: handler
 * message 1 carries the Alipay result, and WeChat results arrive as a WXPAY_RESULT_ACTION
 * broadcast to PayResultReceiver, which is registered only in mode 0. On success both paths save
 * the pay cache time, record the order, start a RefreshThread, clear the task, may open
 * DoubleOpenActivity and log analytics events.
 */
package com.solrolor.lib.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beauty.common.ActivityUtils;
import com.com.wechat.special.lib.AnimDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.DoubleOpenActivity;
import com.solrolor.lib.PayData;
import com.solrolor.lib.PayManager;
import com.solrolor.lib.RefreshThread;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.SaveOrderRequest;
import com.solrolor.lib.bean.UpgradeResponse;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContext2;
import com.hello.wxspmy.R;
import unnamed.FeatureFlags;
import unnamed.Keys;
import unnamed.Messages;
import unnamed.Texts;

public class PayActivity extends Activity {

	public final static String WXPAY_RESULT_ACTION = "WXPAY_RESULT_BROADCAST";
	
	private PayResultReceiver resultReceiver;
	private IntentFilter filter;
	public boolean openDoubleOpen;

	private int payMode; // 0微信支付，1 支付宝支付
	private IWXAPI wxApi;
	private String payName;
	private int orderType;
	private String price;

	private void saveOrder() {
		WxPayHelper helper = new WxPayHelper(this);
		try {
			// Converts the price to hundredths, so "12.5" gives 1250. A price that is null or not
			// a number throws here, and the outer catch drops the whole payment without notice.
			int fee = (int) (Float.parseFloat(price) * 100);
			SaveOrderRequest saveReq = new SaveOrderRequest();
			saveReq.setPackageX(DeviceInfo.packageName);
			saveReq.setUniqueid(DeviceInfo.uniqueId);
			saveReq.setImei(DeviceInfo.imei);
			// A channel that is not an integer throws, so no payment is started.
			saveReq.setChanleid(Integer.parseInt(DeviceInfo.channel));
			saveReq.setVer(DeviceInfo.androidId);
			saveReq.setModel(DeviceInfo.model);
			saveReq.setType(orderType);
			saveReq.setMachinemac("");
			saveReq.setMd5(DeviceInfo.signature);
			saveReq.setAppvercode(DeviceInfo.versionCode);
			// Joins the device fields in a fixed order with decoded separators. This string
			// travels with the order as extra data.
			String extStr = DeviceInfo.uniqueId + UpgradeResponse.decode("")
				+ DeviceInfo.imei + Texts.decode("")
				+ DeviceInfo.channel + UpgradeResponse.decode("")
				+ DeviceInfo.androidId + Texts.decode("")
				+ DeviceInfo.model + UpgradeResponse.decode("")
				+ orderType + Texts.decode("")
				+ DeviceInfo.signature + UpgradeResponse.decode("")
				+ DeviceInfo.versionCode;
			// The uid is appended only when login is enabled and the stored login is still alive.
			if (FeatureFlags.LOGIN_ENABLED) {
				LoginResponse result = DataStore.getLoginResult(AppContext2.getInstance().getContext());
				if (result != null && result.isAlive()) {
					extStr = extStr + Texts.decode("") + result.getUid();
				}
			}
			// If the rebuild below throws, extStr keeps whatever it held at that point and the
			// payment still goes ahead.
			if (extStr.length() > 125) {
				// shorter form: model left out, uniqueId only when there is no uid
				try {
					String uid = "";
					if (FeatureFlags.LOGIN_ENABLED) {
						LoginResponse result = DataStore.getLoginResult(AppContext2.getInstance().getContext());
						if (result != null && result.isAlive()) {
							uid = result.getUid();
						}
					}
					// When a uid exists, the uniqueId slot is left empty instead of being removed.
					// The separators stay, so every later field keeps its position.
					extStr = uid.isEmpty() ? DeviceInfo.uniqueId : "";
					extStr += UpgradeResponse.decode("") + DeviceInfo.imei;
					extStr += Texts.decode("") + DeviceInfo.channel
						+ UpgradeResponse.decode("") + DeviceInfo.androidId
						+ Texts.decode("") + ""
						+ UpgradeResponse.decode("") + orderType
						+ Texts.decode("") + DeviceInfo.signature
						+ UpgradeResponse.decode("") + DeviceInfo.versionCode;
					if (!uid.isEmpty()) {
						extStr += Texts.decode("") + uid;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} // extStr.length() > 125
			// Passes a fresh 16-character token, the order name, the fee in hundredths as a string
			// and the extra data.
			helper.startPay(DeviceInfo.randomToken(16), payName, "" + fee, extStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The handler is built when the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread and can show toasts and start activities.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.parseResult();
				String resultInfo = payResult.getResult();
				// Success means the parsed result equals one decoded constant. Any other result
				// shows a failure toast and closes the screen.
				if (TextUtils.equals(resultInfo, PayData.decode(""))) {
					DataStore.savePayCacheTime(PayActivity.this);
					Toast.makeText(PayActivity.this, AnimDialog.decodeString((Object) ""), Toast.LENGTH_LONG).show();
					// finish only schedules the close, so the steps below still use this activity
					// as their context.
					finish();
					PayManager.recordPay(orderType);
					new RefreshThread(PayActivity.this, null, true, true).start();
					ActivityUtils.clearTask(PayActivity.this);
					if (openDoubleOpen) {
						startActivity(new Intent(PayActivity.this, DoubleOpenActivity.class));
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put(PayData.decode(""), "" + orderType);
					// Logs a path-specific event and a shared all_pay_succ event, which the WeChat
					// receiver also logs, giving a combined success count.
					MobclickAgent.onEventValue(PayActivity.this, "pay_succ", map,1);
					MobclickAgent.onEventValue(PayActivity.this, "all_pay_succ", map, 1);

				} else {
					Toast.makeText(PayActivity.this, PayData.decode(""), Toast.LENGTH_LONG).show();
					finish();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.activity_pay);
		
		TextView payButton = findViewById(R.id.btnPay);
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A pay mode other than 0 or 1 starts nothing, but the click is still logged.
				if (payMode == 0) { // wxpay
					saveOrder();
				} else if (payMode == 1) { // ali pay
					AliPayTask aliPay = new AliPayTask(PayActivity.this, handler);
					aliPay.pay(orderType, price, payName, payName);
				}
				MobclickAgent.onEvent(PayActivity.this, "click_payconfirm");
			}
		});

		// 返回按钮
		ImageView backButton = findViewById(R.id.payback); 
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs after setContentView because initData looks up views.
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A receiver exists only when the mode was 0, so this avoids unregistering one that was
		// never registered.
		if (resultReceiver != null) {
			this.unregisterReceiver(resultReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 获取支付数据
	 */
	public void initData() {
		try {
			// Missing extras throw here and close the screen. Missing int keys read as 0, so an
			// absent mode picks the WeChat path.
			Bundle bundle = getIntent().getExtras();
			payMode = bundle.getInt(UpgradeResponse.decode(""));
			orderType = bundle.getInt(Texts.decode(""));
			price = bundle.getString(UpgradeResponse.decode(""));
			payName = bundle.getString("name");
			openDoubleOpen = bundle.getBoolean(Texts.decode(""));
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		TextView payTitle = (TextView) findViewById(R.id.tvPayTitle);
		TextView payTypeText = (TextView) findViewById(R.id.tvPayType);
		TextView payPriceText = (TextView) findViewById(R.id.tvPayPrice);
		payTitle.setText(payName);
		// Mode 0 gets one label; every other value gets the second label.
		payTypeText.setText(payMode == 0 ? UpgradeResponse.decode("") : Texts.decode(""));
		payPriceText.setText(price + UpgradeResponse.decode(""));

		if (payMode == 0) {
			filter = new IntentFilter();
			filter.addAction(WXPAY_RESULT_ACTION);
			resultReceiver = new PayResultReceiver();
			// On Android 13 and later the export flag can be set, and RECEIVER_NOT_EXPORTED keeps
			// broadcasts from other apps out.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.registerReceiver(resultReceiver, filter);
			}
		}
	}

	/**
	 * Reads an integer result code, which is -999 when the extra is absent. An absent code falls
	 * to the generic failure branch.
	 */
	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int result = intent.getIntExtra(Keys.decode(""), -999);
				// Only code 0 closes the screen. Codes -1, -2 and all others just show a message,
				// so the user can tap pay again.
				if (result == 0) {
					// save wx pay cache time
					DataStore.savePayCacheTime(PayActivity.this);
					// 支付成功
					Toast.makeText(PayActivity.this, Messages.decode(""), Toast.LENGTH_LONG).show();
					new RefreshThread(PayActivity.this, null, true, true).start();
					ActivityUtils.clearTask(PayActivity.this);
					if (openDoubleOpen) {
						startActivity(new Intent(PayActivity.this, DoubleOpenActivity.class));
					}
					// Unlike the Alipay path, finish is called here after the next activity is
					// started.
					finish();
					PayManager.recordPay(orderType);

					Map<String, String> map = new HashMap<String, String>();
					map.put(Keys.decode(""), "" + orderType);
					MobclickAgent.onEventValue(PayActivity.this, "wx_pay_succ", map, 1);
					MobclickAgent.onEventValue(PayActivity.this, "all_pay_succ", map, 1);

				} else if (result == -1) {
					Toast.makeText(PayActivity.this, Messages.decode(""), Toast.LENGTH_LONG).show();
				} else if (result == -2) {
					Toast.makeText(PayActivity.this, Keys.decode(""), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(PayActivity.this, Messages.decode(""), Toast.LENGTH_LONG)
						.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
