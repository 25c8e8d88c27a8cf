package com.ke51.pos.module.setting.setting;

import com.ke51.pos.module.order.model.QuickPro;
import com.ke51.pos.utils.ShopConfUtils;

/**
 * Up to three QuickPro shortcuts, stored under a key that starts with the current shop id. A new
 * instance has all three slots null.
 */
public class QuickProConfig extends LocalConfig {
    public QuickPro quick_pro1;
    public QuickPro quick_pro2;
    public QuickPro quick_pro3;

    @Override
    String getSPKey() {
        return ShopConfUtils.INSTANCE.getShopId() + "CF_QUICK_PRO_CONFIG";
    }

    public QuickProConfig() {
    }

    @Override
    public void reset() {
        new QuickProConfig().save();
    }

    /**
     * True as soon as any one slot is set; it turns false only when all three are null.
     */
    public boolean enable() {
        return quick_pro1 != null || quick_pro2 != null || quick_pro3 != null;
    }
}
