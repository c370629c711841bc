/*
 * Static settings read by the pay and share code; AliPayTask reads alipayPrivateKey from here.
 */
package com.solrolor.lib.pay;

/**
 * Merchant and share keys. Every value here is a placeholder: the real credentials are not part of the
 * project. appId, partnerId and apiKey stay unset until WxPayHelper.loadPayConfig sets them.
 */
public class PayConfig {
	public static String appId;
	public static String partnerId;
	public static String apiKey;

	/**
	 * Not final, so other code can replace these at runtime, and they stay separate from the null
	 * appId, partnerId and apiKey above.
	 */
	public static String defaultAppId = "wx_placeholder_app_id";
	public static String defaultPartnerId = "placeholder_partner_id";
	public static String defaultApiKey = "placeholder_api_key";

	/** PKCS8 private key (Base64) that signs Alipay orders; a placeholder. */
	public static String alipayPrivateKey = "";

	/**
	 * These are final constants, unlike the fields above, so nothing can reassign them.
	 */
	public static final String WECHAT_APP_ID = "wx_placeholder_app_id";
	public static final String WECHAT_APP_SECRET = "placeholder_app_secret";
	public static final String QQ_APP_ID = "placeholder_qq_app_id";
	public static final String QQ_APP_KEY = "placeholder_qq_app_key";
}
