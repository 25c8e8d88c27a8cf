/*
 * Rebuilds each expected value with the JDK's own MD5 and compares it with SignUtil,
 * ASCII.sortParams and MD5: parameters joined in sorted key order, the key appended, then hashed
 * to hex.
 */
package com.ke51.pos.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The signing rules: sorted "k=v&...&key=secret", md5 in hex; the login's md5 password. */
@RunWith(RobolectricTestRunner.class)
public class SignRulesTest {

    private static String md5Hex(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032x pads with leading zeros, so a digest whose first byte is below 0x10 still gives 32
        // hex digits.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void getSignSortsTheParamsAndAppendsTheKey() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("shop_id", "10001");
        p.put("amount", "0.01");
        p.put("b", "");
        assertEquals(md5Hex("amount=0.01&b=&shop_id=10001&key=K1").toUpperCase(), SignUtil.INSTANCE.getSign(p, "K1"));
    }

    @Test
    public void sortParamsLeavesOutEmptyValuesOnlyWhenAsked() {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("version", "1.0");
        p.put("deviceId", "");
        p.put("Mno", "399");
        // Keys sort by character code, so Mno comes before deviceId ('M' is 77, 'd' is 100); with
        // true the empty deviceId is dropped, with false it stays as deviceId=.
        assertEquals("Mno=399&version=1.0&key=S", ASCII.sortParams(p, true, "S"));
        assertEquals("Mno=399&deviceId=&version=1.0&key=S", ASCII.sortParams(p, false, "S"));
    }

    @Test
    public void md5PaddsEveryByteAndCutsTheShortFormFromTheMiddle() throws Exception {
        String full = md5Hex("123456");
        assertEquals(full, SignUtil.INSTANCE.md5("123456"));
        assertEquals(full.toUpperCase(), MD5.md5("123456", false, true));
        // The short form is hex digits 8 to 23 of the full 32, sixteen in all.
        assertEquals(full.substring(8, 24), MD5.md5("123456", true, false));
    }
}
