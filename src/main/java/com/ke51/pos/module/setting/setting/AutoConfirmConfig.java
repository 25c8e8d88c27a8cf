/*
 * Auto-confirm switches for inside, outside and mall print, persisted under CF_AUTO_CONFIRM_CONFIG
 * and all off by default.
 */
package com.ke51.pos.module.setting.setting;

/**
 * @Description 自动确认的
 */
public class AutoConfirmConfig extends LocalConfig {
    public boolean inside;
    public boolean outside;
    public boolean mall_print;

    @Override
    String getSPKey() {
        return "CF_AUTO_CONFIRM_CONFIG";
    }

    public AutoConfirmConfig() {
        inside = false;
        outside = false;
        mall_print = false;
    }

    @Override
    public void reset() {
        // Persists a fresh default instance, which replaces the stored and cached entry while this
        // object's fields stay as they were.
        new AutoConfirmConfig().save();
    }

}
