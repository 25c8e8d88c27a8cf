package com.mitator.auth.bean;

/**
 * The licence server's answer: code 0 with the licence data, else the refusal message.
 */
public class AuthActiveDeviceResponse {
    public int code;
    public String message;
    public String data;

    public String getMessage() {
        return message;
    }
}
