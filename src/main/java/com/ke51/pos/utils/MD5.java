/*
 * Hashes a string with MD5 and returns lowercase hex, optionally cut to 16 characters and
 * upper-cased.
 */
package com.ke51.pos.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private static final String TAG = MD5.class.getName();

    //shortForm为true时取中间16位
    public static String md5(String s, boolean shortForm, boolean toUpperCase) {
        String md5HashCode32 = null;
        try {
            StringBuffer e = new StringBuffer();

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on that charset.
            byte[] result = md5.digest(s.getBytes());
            for (byte b : result) {
                // Masking turns each signed byte into 0..255, and values under 16 get a leading 0,
                // so every byte gives two digits (-1 gives "ff", 10 gives "0a") and the full hash
                // is 32 characters.
                int i = (b & 255);
                if (i < 16) {
                    e.append(0);
                }
                e.append(Integer.toHexString(i));
            }
            md5HashCode32 = e.toString();

            if (shortForm && !TextUtils.isEmpty(md5HashCode32) && md5HashCode32.length() > 24)
                md5HashCode32 = md5HashCode32.substring(8, 24);

            if (toUpperCase && !TextUtils.isEmpty(md5HashCode32)) {
                md5HashCode32 = md5HashCode32.toUpperCase();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Returns null only when MD5 is unavailable.
        return md5HashCode32;
    }

    public static String md5(String s) {
        return md5(s, false, false);
    }


}
