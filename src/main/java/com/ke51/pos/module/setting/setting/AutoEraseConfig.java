/*
 * Automatic erase settings, stored under CF_AUTO_ERASE_CONFIG. By default erasing is disabled,
 * unit is 0 and rounding is off, and erasing applies only to cash.
 */
package com.ke51.pos.module.setting.setting;

public class AutoEraseConfig extends LocalConfig {
    public boolean enable;
    public int unit;
    public boolean round;
    public boolean erase_after_discount;
    public boolean erase_only_cash;

    public AutoEraseConfig() {
        enable = false;
        unit = 0;
        round = false;
        erase_after_discount = false;
        erase_only_cash = true;
    }

    @Override
    String getSPKey() {
        return "CF_AUTO_ERASE_CONFIG";
    }

    @Override
    public void reset() {
        new AutoEraseConfig().save();
    }
}
