package com.mitator.saas.fresh.domain.edge;

import lombok.Data;

/**
 * The installed app version a device asks the edge server about.
 */
@Data
public class EdgeProductVersionRequest {
    /**
     * Boxed, so a version part that is not set stays null rather than 0.
     */
    private Integer majorVersion;
    private Integer minorVersion;
    private Integer buildNumber;
    private String deviceNo;
    private String productNo;
    private String licenseNo;
    private String clientIp;
}
