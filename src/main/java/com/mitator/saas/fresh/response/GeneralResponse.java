package com.mitator.saas.fresh.response;

import lombok.Data;

/**
 * Envelope of every fresh SaaS answer: the success code (ExceptionCode.SUCCESS) carries data, any other code a message.
 */
@Data
public class GeneralResponse<T> {
    private String code;
    private String message;
    /**
     * Generics are erased at runtime, so parse with a Type through GsonUtils.fromJson.
     */
    private T data;
}
