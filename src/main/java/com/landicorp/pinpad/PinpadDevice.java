package com.landicorp.pinpad;

/**
 * PIN pad device helpers.
 */
public class PinpadDevice {
    /**
     * Digit keys read as their digit, others as their code in hex.
     */
    public static String convertKeyCodeToStr(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return String.valueOf((char) keyCode);
        }
        return String.format("0x%04x", keyCode);
    }
}
