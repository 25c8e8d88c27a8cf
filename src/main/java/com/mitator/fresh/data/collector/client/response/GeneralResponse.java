package com.mitator.fresh.data.collector.client.response;

import lombok.Data;

/**
 * Envelope of every data collector answer: the success code carries data, any other code a message.
 */
@Data
public class GeneralResponse<T> {
    private String code;
    private String message;
    private T data;
}
