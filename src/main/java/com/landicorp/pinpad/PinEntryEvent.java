package com.landicorp.pinpad;

/**
 * Names of the PIN entry states (PinEntryInfo.PES_*).
 */
public class PinEntryEvent {
    public static String convertStateToStr(int state) {
        switch (state) {
            case PinEntryInfo.PES_INVALID_STATUS:
                return "invalid";
            case PinEntryInfo.PES_WAIT_FOR_CONTINUING:
                return "wait for continuing";
            case PinEntryInfo.PES_END_SUCCESS:
                return "end success";
            case PinEntryInfo.PES_FAIL:
                return "fail";
            case PinEntryInfo.PES_TIMEOUT:
                return "timeout";
            case PinEntryInfo.PES_ABOLISH:
                return "abolish";
            case PinEntryInfo.PES_NOPIN:
                return "no pin";
            case PinEntryInfo.PES_COMM_FAIL:
                return "comm fail";
            case PinEntryInfo.PES_CANCELLED_BY_APP:
                return "cancelled by app";
            default:
                return "unknown state : " + state;
        }
    }
}
