package com.mitator.recognition.online.upload.bean;

import lombok.Data;

/**
 * An image waiting for upload, with its recognition request id.
 */
@Data
public class UploadImageBean {
    private String requestId;
    private String imagePath;
    private String productCode;
    private long createTime;
}
