/*
 * A published app version with its product, major, minor and build numbers, description and file
 * name.
 */
package com.mitator.saas.fresh.domain;

import lombok.Data;

/**
 * A released version of the app.
 */
@Data
public class ProductVersion {
    private Long id;
    private String productNo;
    private Integer majorVersion;
    private Integer minorVersion;
    private Integer buildNumber;
    private String description;
    private String fileName;
}
