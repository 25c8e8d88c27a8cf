/*
 * Adds file name, type and description to the base identity fields for the files obj request.
 */
package com.mitator.fresh.data.collector.client.sdk.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class FileUploadVM extends FreshSyncBaseEntity implements Serializable {
    private String originalFilename;
    private String appFileType;
    private String description;
}
