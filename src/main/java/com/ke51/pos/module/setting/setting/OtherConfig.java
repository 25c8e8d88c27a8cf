/*
 * Miscellaneous switches for limited-card consumption and UI behaviour, stored under
 * CF_OTHER_CONFIG. All four default to true, so an unsaved config has every option on.
 */
package com.ke51.pos.module.setting.setting;

public class OtherConfig extends LocalConfig {
    public boolean print_after_consume_limited_card;
    public boolean dismiss_after_consume_limited_card;
    public boolean show_soft_keyboard;
    public boolean retail_activity_v2;

    @Override
    String getSPKey() {
        return "CF_OTHER_CONFIG";
    }

    public OtherConfig() {
        print_after_consume_limited_card = true;
        dismiss_after_consume_limited_card = true;
        show_soft_keyboard = true;
        retail_activity_v2 = true;
    }

    @Override
    public void reset() {
        new OtherConfig().save();
    }
}
