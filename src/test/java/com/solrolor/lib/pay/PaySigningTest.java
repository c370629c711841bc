/*
 * Tests the helpers the pay signatures are made with: HexDigestUtil, RsaSigner, PayParamBuilder
 * and PayResult. A 2048-bit RSA key pair is created once. The private half is handed to the code
 * under test as MIME Base64 PKCS8 text, and the public half verifies the signatures it returns.
 * The "=" and "&"-style separators and the signature prefix come from the app's own decode
 * helpers, so the assertions do not hard-code them.
 */
package com.solrolor.lib.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.com.wechat.special.lib.DensityUtils;
import com.com.wechat.special.lib.Arm64UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/** The signing rules the WeChat (MD5) and Alipay (RSA) orders rest on. */
@RunWith(RobolectricTestRunner.class)
public class PaySigningTest {
    /**
     * Static, so key generation runs once for the whole class.
     */
    private static final KeyPair KEYS = generate();

    private static KeyPair generate() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        } catch (Exception e) {
            // The checked exceptions are wrapped so generate() can initialise a static final
            // field.
            throw new IllegalStateException(e);
        }
    }

    /** The private key as a merchant keeps it: PKCS8, Base64 with line breaks. */
    private static String pkcs8() {
        // The MIME encoder breaks lines every 76 characters; the first RSA test checks the signer
        // copes with those breaks.
        return Base64.getMimeEncoder().encodeToString(KEYS.getPrivate().getEncoded());
    }

    /**
     * Verifies over UTF-8 bytes with the public key, so the signer must encode non-ASCII content
     * the same way.
     */
    private static boolean verifies(String algorithm, String content, String base64Signature) throws Exception {
        Signature v = Signature.getInstance(algorithm);
        v.initVerify(KEYS.getPublic());
        v.update(content.getBytes(StandardCharsets.UTF_8));
        return v.verify(Base64.getDecoder().decode(base64Signature));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // Lower-case hex with no separators: 32 characters for the 16-byte MD5 digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HexDigestUtil.hexDigest("abc".getBytes()));
    }

    @Test
    public void rsaSignsWithSha1OrSha256AndABadKeyGivesNull() throws Exception {
        assertTrue(pkcs8().contains("\n"));
        // The boolean picks the algorithm: true gives SHA1WithRSA, false gives SHA256WithRSA.
        assertTrue(verifies("SHA1WithRSA", "a=1", RsaSigner.sign("a=1", pkcs8(), true)));
        assertTrue(verifies("SHA256WithRSA", "a=1", RsaSigner.sign("a=1", pkcs8(), false)));
        // A bad key string yields null rather than an exception.
        assertNull(RsaSigner.sign("a=1", "bm90IGEga2V5", false));
    }

    @Test
    public void joinParamsKeepsOrderAndUrlEncodesValuesInUtf8() {
        String eq = Arm64UpdateDialog.decode("");
        String amp = DensityUtils.decodeString("");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "x y");
        params.put("a", "月&");
        // Insertion order is kept, and values are form-encoded in UTF-8. The space becomes "+",
        // and 月& becomes the character's three percent-encoded bytes followed by %26. Keys stay as
        // given.
        assertEquals("b" + eq + "x+y" + amp + "a" + eq + "%E6%9C%88%26", PayParamBuilder.joinParams(params));
    }

    @Test
    public void signedQuerySignsTheSortedPlainPairs() throws Exception {
        String eq = Arm64UpdateDialog.decode("");
        String amp = DensityUtils.decodeString("");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "x y");
        params.put("a", "月&");
        // The map is in b, a order, but the signed text is checked as a then b with raw values, so
        // the keys are sorted and left unencoded before signing.
        String query = PayParamBuilder.buildSignedQuery(params, pkcs8(), false);
        String prefix = Arm64UpdateDialog.decode("");
        assertTrue(query.startsWith(prefix));
        // Everything after the prefix is taken as the URL-encoded Base64 signature.
        String signature = URLDecoder.decode(query.substring(prefix.length()), "UTF-8");
        assertTrue(verifies("SHA256WithRSA", "a" + eq + "月&" + amp + "b" + eq + "x y", signature));
    }

    @Test
    public void payResultOfNoMapIsEmpty() {
        // A null map: parseResult leaves all three fields null instead of throwing.
        PayResult r = new PayResult(null);
        r.parseResult();
        assertNull(r.getResultStatus());
        assertNull(r.getResult());
        assertNull(r.getMemo());
    }
}
