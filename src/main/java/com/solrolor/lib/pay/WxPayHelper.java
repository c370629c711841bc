/*
 * Runs a WeChat Pay app payment in three stages that share instance fields. startPay stores the
 * order fields, loads credentials into PayConfig, creates and registers the IWXAPI and starts
 * PrepayTask. On a worker thread the task builds a signed request body, posts it through
 * PayStrings.postBytes and parses the XML reply into a tag-to-text map. On the UI thread
 * handleResult keeps that map, fillPayReq builds and signs the PayReq from it, and sendPayRequest
 * hands it to the SDK. A failed post or parse ends with a long Toast.
 */
package com.solrolor.lib.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Xml;
import android.widget.Toast;

import com.com.wechat.special.lib.ClickThrottle;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoResponse;

import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppContext2;
import unnamed.ColorCodes;
import unnamed.FeatureFlags;
import unnamed.ParceledListUtil;
import unnamed.StringDecoder;

public class WxPayHelper {
	private static final String CONFIG_APP_ID = "";
	IWXAPI api;
	Context context;
	/**
	 * startPay recreates this buffer. signParams, fillPayReq and handleResult append to it, so
	 * they throw NullPointerException if startPay has not run.
	 */
	StringBuffer logBuffer;
	public String totalFee;
	public String attach;
	Map<String, String> prepayResult;
	PayReq payReq;
	public String outTradeNo;
	public String productName;

	// Restores an obfuscated string by XOR-ing alternating characters with two keys
	public static String decode(final Object o) {
		// XORs characters from the last index down, alternating 0x11 and 0x1a: for length 3,
		// indices 2 and 0 use 0x11 and index 1 uses 0x1a. XOR undoes itself, so the same call also
		// reverses its own output.
		final String s = (String) o;
		final int length = s.length();
		final char[] obj = new char[length];
		int n;
		for (int n2 = n = length - 1; n >= 0; n = n2) {
			obj[n2] = (char) (s.charAt(n2) ^ '\u0011');
			if (--n < 0) {
				break;
			}
			obj[n] = (char) (s.charAt(n) ^ '\u001a');
			n2 = n - 1;
		}
		return new String(obj);
	}

	public WxPayHelper(final Context context) {
		this.context = context;
	}

	/**
	 * Writes each value in list order between two markers built from its name and fixed pieces,
	 * with a fixed opening and closing piece around all of them.
	 */
	private String joinParams(final List<NameValuePair> list) {
		final StringBuilder sb = new StringBuilder();
		sb.append(StringDecoder.decode(""));
		for (int i = 0; i < list.size(); ++i) {
			sb.append(new StringBuilder().insert(0, ParceledListUtil.decode("")).append(list.get(i).getName())
					.append(StringDecoder.decode("")).toString());
			sb.append(list.get(i).getValue());
			sb.append(new StringBuilder().insert(0, ParceledListUtil.decode("")).append(list.get(i).getName())
					.append(StringDecoder.decode("")).toString());
		}
		sb.append(ParceledListUtil.decode(""));
		return sb.toString();
	}

	/**
	 * Registers the app id again before sending; a false return from sendReq shows a long Toast.
	 */
	private void sendPayRequest() {
		this.api.registerApp(PayConfig.appId);
		if (!this.api.sendReq(this.payReq)) {
			Toast.makeText(this.context,
					ParceledListUtil.decode(""),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs two steps, and the second overrides the first: a package-name match copies the default
	 * credentials, then stored order info may replace all three.
	 */
	public static void loadPayConfig(final Context context) {
		try {
			if (context.getPackageName().equals(StringDecoder.decode(""))) {
				PayConfig.appId = PayConfig.defaultAppId;
				PayConfig.partnerId = PayConfig.defaultPartnerId;
				PayConfig.apiKey = PayConfig.defaultApiKey;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Decoded pkinfo must split into exactly three parts, taken as app id, partner id and
			// API key. split drops trailing empty strings, so two values followed by a separator
			// give two parts and change nothing. Any exception, such as a null pkinfo, also leaves
			// the earlier values in place.
			final OrderInfoResponse orderInfo = DataStore.getOrderInfo(context);
			if (orderInfo != null) {
				final String[] split = new String(Base64.decode(orderInfo.getPkinfo().getBytes(), Base64.DEFAULT))
						.split(ParceledListUtil.decode(""));
				if (split.length == 3) {
					PayConfig.appId = split[0];
					PayConfig.partnerId = split[1];
					PayConfig.apiKey = split[2];
				}
			}
		} catch (Exception ex) {
		}
	}

	private long currentTimeSeconds() {
		return System.currentTimeMillis() / 1000L;
	}

	/**
	 * Joins name=value& for each pair in list order, adds a fixed piece and the API key, and
	 * records the string in logBuffer. It returns the string's hex digest without the upper-casing
	 * that md5Sign applies.
	 */
	private String signParams(final List<NameValuePair> list) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); ++i) {
			sb.append(list.get(i).getName());
			sb.append('=');
			sb.append(list.get(i).getValue());
			sb.append('&');
		}
		sb.append(ParceledListUtil.decode(""));
		sb.append(PayConfig.apiKey);
		logBuffer.append(new StringBuilder().insert(0, StringDecoder.decode(""))
				.append(sb.toString()).append(ParceledListUtil.decode("")).toString());
		return HexDigestUtil.hexDigest(sb.toString().getBytes());
	}

	private String buildRequestBody() {
		final StringBuffer sb = new StringBuffer();
		try {
			randomNonce();
			sb.append(ParceledListUtil.decode(""));
			List<NameValuePair> list = new LinkedList<>();
			list.add(new BasicNameValuePair(StringDecoder.decode(""), PayConfig.appId));
			list.add(new BasicNameValuePair(ParceledListUtil.decode(""), attach));
			list.add(new BasicNameValuePair(StringDecoder.decode(""), productName));
			list.add(new BasicNameValuePair(ParceledListUtil.decode(""), PayConfig.partnerId));
			// Locale.US keeps the decimal point a dot, which the fixed substring positions rely
			// on: 0.12345678901234567 formats as 19 characters, and substring(3, 17) keeps the 14
			// characters starting at the second fractional digit, 23456789012345.
			list.add(new BasicNameValuePair(StringDecoder.decode(""),
					String.format(Locale.US, "%.17f", Math.random()).substring(3, 17)));
			String loginToken = "";
			if (FeatureFlags.LOGIN_ENABLED) {
				LoginResponse loginResult = DataStore.getLoginResult(AppContext2.getInstance().getContext());
				if (loginResult != null && loginResult.isAlive()) {
					loginToken = "";
				}
			}
			list.add(new BasicNameValuePair(ParceledListUtil.decode(""), loginToken));
			list.add(new BasicNameValuePair(StringDecoder.decode(""), outTradeNo));
			list.add(new BasicNameValuePair(ParceledListUtil.decode(""),
					StringDecoder.decode("")));
			list.add(new BasicNameValuePair(ParceledListUtil.decode(""), totalFee));
			list.add(new BasicNameValuePair(StringDecoder.decode(""), ParceledListUtil.decode("")));
			// The sign is computed before its own pair is added, so it covers every earlier pair
			// in this order; reordering the adds changes it.
			String md5Sign = this.md5Sign(list);
			list.add(new BasicNameValuePair(StringDecoder.decode(""), md5Sign));
			// Any failure here or above becomes IllegalStateException, which requestPrepay
			// catches, so the task ends with a null map and a Toast.
			return new String(this.joinParams(list).getBytes(), ParceledListUtil.decode(""));
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private String md5Sign(final List<NameValuePair> list) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); ++i) {
			sb.append(list.get(i).getName());
			sb.append('=');
			sb.append(list.get(i).getValue());
			sb.append('&');
		}
		sb.append(StringDecoder.decode(""));
		sb.append(PayConfig.apiKey);
		return HexDigestUtil.hexDigest(sb.toString().getBytes()).toUpperCase();
	}

	/**
	 * Returns the digest of a random integer's decimal text, 0 to 9999, so 4711 hashes the bytes
	 * of "4711".
	 */
	private String randomNonce() {
		return HexDigestUtil.hexDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
	}

	private String randomSeed() {
		return HexDigestUtil.hexDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
	}

	/**
	 * Needs prepayResult and payReq set. Fills the ids from PayConfig and two values from the
	 * reply, adds a fresh nonce and a seconds timestamp, then signs those six fields in the listed
	 * order.
	 */
	private void fillPayReq() {
		this.payReq.appId = PayConfig.appId;
		this.payReq.partnerId = PayConfig.partnerId;
		this.payReq.prepayId = this.prepayResult.get(StringDecoder.decode(""));
		this.payReq.packageValue = new StringBuilder().insert(0, ParceledListUtil.decode(""))
				.append(this.prepayResult.get(StringDecoder.decode(""))).toString();
		this.payReq.nonceStr = this.randomNonce();
		this.payReq.timeStamp = String.valueOf(this.currentTimeSeconds());
		final List<NameValuePair> list = new LinkedList<>();
		list.add(new BasicNameValuePair(ParceledListUtil.decode(""), this.payReq.appId));
		list.add(new BasicNameValuePair(StringDecoder.decode(""), this.payReq.nonceStr));
		list.add(new BasicNameValuePair("", this.payReq.packageValue));
		list.add(new BasicNameValuePair(ParceledListUtil.decode(""), this.payReq.partnerId));
		list.add(new BasicNameValuePair(StringDecoder.decode(""), this.payReq.prepayId));
		list.add(new BasicNameValuePair("", this.payReq.timeStamp));
		this.payReq.sign = this.signParams(list);
		this.logBuffer.append(new StringBuilder().insert(0, ParceledListUtil.decode("")).append(this.payReq.sign)
				.append(StringDecoder.decode("")).toString());
	}

	/**
	 * Maps each start tag's text by tag name, skipping one fixed tag; a repeated tag keeps its
	 * last text. nextText throws on a tag holding child elements, and any exception, including
	 * null or malformed input, returns null.
	 */
	public Map<String, String> parsePrepayXml(final String s) {
		try {
			final HashMap<String, String> hashMap = new HashMap<String, String>();
			final XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(new StringReader(s));
			for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser.next()) {
				final String name = pullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (!StringDecoder.decode("").equals(name)) {
						hashMap.put(name, pullParser.nextText());
					}
					break;
				}
			}
			return hashMap;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Must run on the UI thread, as AsyncTask.execute requires. payReq, logBuffer and the app
	 * registration are set before the task starts, so later stages find them.
	 */
	public void startPay(final String outTradeNo, final String productName, final String totalFee,
			final String attach) {
		this.outTradeNo = outTradeNo;
		this.productName = productName;
		this.totalFee = totalFee;
		this.attach = attach;
		loadPayConfig(this.context);
		this.api = WXAPIFactory.createWXAPI(this.context, PayConfig.appId, true);
		this.payReq = new PayReq();
		this.logBuffer = new StringBuffer();
		this.api.registerApp(PayConfig.appId);
		new PrepayTask().execute(new Void[0]);
	}

	private class PrepayTask extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(final Void... params) {
			return requestPrepay(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final Map<String, String> map) {
			handleResult(map);
		}

		/**
		 * A null map stops with a Toast. Otherwise the map is stored before fillPayReq reads it,
		 * and the request is filled before sendPayRequest sends it.
		 */
		protected void handleResult(final Map<String, String> map) {
			if (map == null) {
				Toast.makeText(WxPayHelper.this.context,
						ColorCodes.decode(""),
						Toast.LENGTH_LONG).show();
				return;
			}
			WxPayHelper.this.logBuffer.append(new StringBuilder().insert(0, ClickThrottle.unscramble(""))
					.append(map.get(ColorCodes.decode(""))).append(ClickThrottle.unscramble("")).toString());
			WxPayHelper.this.prepayResult = map;
			WxPayHelper.this.fillPayReq();
			WxPayHelper.this.sendPayRequest();
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Any exception from building the body or posting it is printed and yields null, which
		 * handleResult reports; the reply bytes are read in the default charset.
		 */
		protected Map<String, String> requestPrepay(final Void... array) {
			try {
				final byte[] postBytes = PayStrings.postBytes(String.format(ColorCodes.decode("")),
						WxPayHelper.this.buildRequestBody());
				return WxPayHelper.this.parsePrepayXml(new String(postBytes));
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}

	}
}
