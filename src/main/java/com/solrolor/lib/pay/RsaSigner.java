/*
 * Signs text with an RSA private key supplied as Base64-encoded PKCS#8 and returns the signature
 * as Base64, choosing a SHA1 or SHA256 digest by a flag; it also carries a string XOR helper.
 */
package com.solrolor.lib.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    private static final String CHARSET_NAME = "UTF-8";
    private static final String EMPTY = "";
    private static final String KEY_ALGORITHM = "RSA";
    private static final String SHA1_ALGORITHM = "SHA1WithRSA";

    /**
     * Reversed alternating XOR like the sibling helpers, using ')' for the last character and '\''
     * for the one before it.
     */
    public static String decodeString(Object obj) {
        String str = (String) obj;
        char[] cArr = new char[str.length()];
        int length = cArr.length - 1;
        while (length >= 0) {
            cArr[length] = (char) (str.charAt(length) ^ ')');
            int i = length - 1;
            if (i >= 0) {
                cArr[i] = (char) (str.charAt(i) ^ '\'');
                length = i - 1;
            } else {
                return new String(cArr);
            }
        }
        return new String(cArr);
    }

    /**
     * Decodes the key, builds the private key, signs the UTF-8 bytes of content and Base64-encodes
     * the result. Any failure, such as a malformed key, prints the stack trace and returns null,
     * so callers must expect a null signature.
     */
    public static String sign(String content, String privateKey, boolean useSha1) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Coder.decode(privateKey));
            PrivateKey priKey = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(getSignAlgorithm(useSha1));
            signature.initSign(priKey);
            signature.update(content.getBytes(CHARSET_NAME));
            return Base64Coder.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * true selects SHA1WithRSA and false selects SHA256WithRSA.
     */
    private static String getSignAlgorithm(boolean useSha1) {
        return useSha1 ? SHA1_ALGORITHM : "SHA256WithRSA";
    }
}
