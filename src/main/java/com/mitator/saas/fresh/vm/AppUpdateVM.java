package com.mitator.saas.fresh.vm;

import lombok.Data;

/**
 * The installed app version a device asks the update server about.
 */
@Data
public class AppUpdateVM {
    /**
     * Boxed Integers, so a version part that was never set reads as null, not 0.
     */
    private Integer majorVersion;
    private Integer minorVersion;
    private Integer buildNumber;
    private String deviceNo;
    private String productNo;
}
