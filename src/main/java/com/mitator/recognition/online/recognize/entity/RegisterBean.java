package com.mitator.recognition.online.recognize.entity;

import lombok.Data;

/**
 * A device registering with the online recognition service.
 */
@Data
public class RegisterBean {
    private String deviceNo;
    private String storeNo;
    private String licenseNo;
}
