/*
 * Lets callers test for null instead of catching HttpClient's exceptions.
 */
package com.solrolor.lib.pay;

import unnamed.HttpClient;

public class PayStrings {
	/** POSTs the body (UTF-8) through HttpClient; the response bytes, or null on any failure. */
	public static byte[] postBytes(String url, String body) {
		try {
			return HttpClient.postBytes(url, body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
