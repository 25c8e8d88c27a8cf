package com.landicorp.android.eptapi.utils;

import com.landicorp.android.eptapi.service.SystemPropertiesManager;

/**
 * Reads the terminal's base system configuration, kept as "persist.syscfg.base.<NAME>"
 * properties; a missing item reads as "".
 */
public class CustomConfigsUtil {
    private static final String BASE_PREFIX = "persist.syscfg.base.";

    public String getSyscfgBase(String name) {
        return SystemPropertiesManager.getProperty(BASE_PREFIX + name, "");
    }
}
