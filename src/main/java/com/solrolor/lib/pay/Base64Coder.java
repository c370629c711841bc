/*
 * Base64 helpers built on java.util.Base64: decode uses the MIME decoder, which skips line breaks,
 * and encode writes the basic alphabet without any.
 */
package com.solrolor.lib.pay;

import java.util.Base64;

public class Base64Coder {
    /** Keys may hold line breaks, so the MIME decoder reads them. */
    public static byte[] decode(String data) {
        return Base64.getMimeDecoder().decode(data);
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
