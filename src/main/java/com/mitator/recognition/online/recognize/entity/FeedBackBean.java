package com.mitator.recognition.online.recognize.entity;

import lombok.Data;

/**
 * The product the cashier picked for an online recognition.
 */
@Data
public class FeedBackBean {
    /**
     * Links the picked product to the online recognition it answers.
     */
    private String requestId;
    private String plu;
    private String name;
}
