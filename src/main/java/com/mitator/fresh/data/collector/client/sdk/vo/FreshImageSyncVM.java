/*
 * Describes one image for the images obj request: request id, product name, code and plu, file
 * name, image type and creation time, on top of the base identity fields.
 */
package com.mitator.fresh.data.collector.client.sdk.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class FreshImageSyncVM extends FreshSyncBaseEntity implements Serializable {
    private String requestId;
    private String name;
    private String code;
    private String plu;
    private String originalFilename;
    private Integer imageType;
    private Long createdDate;
}
