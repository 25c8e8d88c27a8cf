package com.ke51.pos.module.setting.setting;

import com.ke51.pos.utils.ShopConfUtils;

/**
 * Ticket printing settings whose storage key ends with the current shop id, for example shop "12"
 * gives "CF_PRINT_CONFIG12". As a result, each shop keeps its own enable flag and ticket_style,
 * which defaults to 1.
 */
public class PrintConfig extends LocalConfig {
    public boolean enable;
    public int ticket_style;

    public PrintConfig() {
        enable = false;
        ticket_style = 1;
    }

    @Override
    String getSPKey() {
        return "CF_PRINT_CONFIG" + ShopConfUtils.INSTANCE.getShopId();
    }

    @Override
    public void reset() {
        new PrintConfig().save();
    }
}
