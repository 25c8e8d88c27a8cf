package com.mitator.saas.fresh.domain.modelupdate;

import lombok.Data;

/**
 * The recognition model a device runs, to ask for a newer one.
 */
@Data
public class ModelVersionVO {
    private String deviceNo;
    /**
     * Kept as text, like the version string SFConstant returns.
     */
    private String version;
    private String platform;
}
