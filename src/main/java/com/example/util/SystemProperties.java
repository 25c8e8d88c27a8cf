/*
 * Reads and writes Android system properties by loading the platform's SystemProperties class
 * through reflection and calling its static methods with string keys and values. Typed getters
 * pass their default down as a string, then parse the string that comes back and fall back to the
 * default if parsing fails. Typed setters turn the value into a string before writing it.
 * Reflection failures are only printed, so a get never throws and a set gives no sign that it
 * failed.
 */
package com.example.util;

import java.lang.reflect.Method;

public class SystemProperties {
    private static final String CLASS_NAME = "android.os.SystemProperties";

    /**
     * get the string value of a key, if the lookup failed then return an empty string.
     */
    private static String getProperty(String key, String defValue) {
        Object ro = null;
        String mdValue;
        try {
            Class<?> sp = Class.forName(CLASS_NAME);
            Method get = sp.getDeclaredMethod(decode(""), String.class, String.class);
            // The target method is static, so the Class object passed as the receiver is ignored.
            ro = get.invoke(sp, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup fails or returns a non-String, the result is an empty string rather than
        // defValue, and the typed getters then have to handle that empty string.
        if (ro == null || !(ro instanceof String)) {
            mdValue = "";
        } else {
            mdValue = (String) ro;
        }
        return mdValue;
    }

    public static String getString(String key, String defValue) {
        return getProperty(key, defValue);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static void setString(String key, String value) {
        setProperty(key, value);
    }

    public static int getInt(String key, int defValue) {
        // The default goes in as text so a missing key returns it unchanged; if the reflection
        // fails, the empty string makes parseInt throw, so getInt("k", 5) still returns 5.
        String v = getString(key, String.valueOf(defValue));
        int mIntValue;
        try {
            mIntValue = Integer.parseInt(v);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mIntValue = defValue;
        }
        return mIntValue;
    }

    public static void setInt(String key, int value) {
        setProperty(key, value + "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String v = getString(key, String.valueOf(defValue));
        boolean mBooleVal;
        try {
            // Any text other than "true" (case ignored) gives false, including the empty string
            // from a failed lookup, so defValue only reaches the result through the lookup's own
            // default.
            mBooleVal = Boolean.parseBoolean(v);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mBooleVal = defValue;
        }
        return mBooleVal;
    }

    public static void setBoolean(String key, boolean value) {
        setProperty(key, String.valueOf(value));
    }

    public static long getLong(String key, long defVal) {
        // Same path as getInt: a missing key returns defVal as text, and a failed lookup gives an
        // unparsable empty string that falls back to defVal.
        String v = getString(key, String.valueOf(defVal));
        long mdLong;
        try {
            mdLong = Long.parseLong(v);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mdLong = defVal;
        }
        return mdLong;
    }

    public static void setLong(String key, long val) {
        setProperty(key, "" + val);
    }

    private static void setProperty(String key, String def) {
        try {
            Class<?> sp = Class.forName(CLASS_NAME);
            // The method name comes from FutureThreadPool's decode, whose masks differ from this
            // class's decode used in getProperty.
            Method set = sp.getDeclaredMethod(FutureThreadPool.decode(""), String.class, String.class);
            // Any reflection failure ends in the catch below, so the caller cannot tell whether
            // the value was written.
            set.invoke(sp, key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a string by XOR-ing its characters from the end with alternating keys.
     */
    public static String decode(String string) {
        // Same backward pairing as FutureThreadPool.decode, with 0x3C on the last character and
        // 0x5B on the one before it.
        int strLength = string.length();
        char[] chars = new char[strLength];
        int index = strLength - 1;
        while (index >= 0) {
            chars[index] = (char) (string.charAt(index) ^ 0x3C);
            int next = index - 1;
            if (next < 0) {
                break;
            }
            chars[next] = (char) (string.charAt(next) ^ 0x5B);
            index = next - 1;
        }
        return new String(chars);
    }
}
