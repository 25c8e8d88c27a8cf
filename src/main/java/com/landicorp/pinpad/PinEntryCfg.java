package com.landicorp.pinpad;

/**
 * PIN entry configuration helpers.
 */
public class PinEntryCfg {
    public static String convertWorkModeToStr(byte workMode) {
        return String.format("0x%02x", workMode);
    }
}
