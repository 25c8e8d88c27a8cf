/*
 * Identifies the calling product, version, device, license, store and client IP; DCService sends
 * this or a subclass as every request body.
 */
package com.mitator.fresh.data.collector.client.sdk.vo;

import lombok.Data;

@Data
public class FreshSyncBaseEntity {
    private String productNo;
    private String productVersion;
    private String deviceNo;
    private String licenseNo;
    private String storeNo;
    private String storeName;
    private String clientIp;
}
