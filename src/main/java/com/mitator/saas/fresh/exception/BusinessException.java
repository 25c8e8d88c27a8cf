/*
 * Runtime exception carrying a string error code and a message. From outside it is built only
 * through create from an ExceptionCode, optionally with a custom message.
 */
package com.mitator.saas.fresh.exception;

import java.text.MessageFormat;

public class BusinessException extends RuntimeException {

    private String code;
    private String message;

    public static BusinessException create(ExceptionCode error) {
        return new BusinessException(error.getCode(), error.getMessage());
    }

    public static BusinessException create(ExceptionCode error, String message) {
        return new BusinessException(error.getCode(), message);
    }

    private BusinessException(String code, String message) {
        super(message);
        this.setCode(code);
        this.setMessage(message);
    }

    /**
     * Formats the message with MessageFormat, so "bad {0}" with "x" becomes "bad x", then
     * delegates.
     */
    private BusinessException(String code, String message, Object... args) {
        this(code, MessageFormat.format(message, args));
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
