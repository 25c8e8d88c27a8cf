package com.ke51.pos.view.act.sxf;

import android.util.Base64;

import com.ke51.pos.utils.JsonUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * RSA2 (SHA256withRSA) signing of the SXF open API requests.
 */
public class RSA2 {

    /**
     * The content to sign: the parameters sorted by name as name=value joined by '&' (objects
     * as JSON), leaving out the signature field and empty values, then the key as
     * &keyName=keyValue.
     */
    public static String getSignCheckContent(Map<String, Object> params, String keyName, String keyValue, String signName) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts names by String order, which is case-sensitive, e.g. "Amt" before
        // "amt" before "b".
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            Object v = e.getValue();
            // Only null and "" are left out. Values such as 0 and false are kept and signed.
            if (e.getKey().equals(signName) || v == null || "".equals(v)) {
                continue;
            }
            // Strings, numbers and booleans are written as they are. Anything else is written as
            // JSON.
            String value = v instanceof String || v instanceof Number || v instanceof Boolean ? String.valueOf(v) : JsonUtil.INSTANCE.toJson(v);
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(value);
        }
        // The key pair always goes last, after the sorted fields. It is skipped if either part is
        // null.
        if (keyName != null && keyValue != null) {
            sb.append('&').append(keyName).append('=').append(keyValue);
        }
        return sb.toString();
    }

    /**
     * Signs the content with the PKCS#8 private key given in Base64; the signature in Base64. A
     * key the source names only by a placeholder (YOUR_...) is read from the setting
     * pos.key.&lt;placeholder&gt; (a system property).
     */
    public static String sign(String content, String privateKey) throws Exception {
        // If no such property is set, the argument itself is used as the Base64 key.
        privateKey = System.getProperty("pos.key." + privateKey, privateKey);
        // DEFAULT decoding skips whitespace, so a key split over several lines still decodes.
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the signature on one line, without the newline DEFAULT adds every 76
        // characters.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
