/*
 * Shopping-cart settings for splitting products, quick goods creation and a sort index, stored per
 * shop under the shop id followed by CF_SHOPPING_CART_CONFIG.
 */
package com.ke51.pos.module.setting.setting;

import com.ke51.pos.utils.ShopConfUtils;

public class ShoppingCartConfig extends LocalConfig {

    public boolean split_pro;
    public boolean quick_create_goods;
    /**
     * The field initializer and the constructor both set 0, so the default is 0 either way.
     */
    public int sort_index = 0;

    @Override
    String getSPKey() {
        return ShopConfUtils.INSTANCE.getShopId() + "CF_SHOPPING_CART_CONFIG";
    }

    public ShoppingCartConfig() {
        split_pro = false;
        quick_create_goods = true;
        sort_index = 0;
    }

    @Override
    public void reset() {
        new ShoppingCartConfig().save();
    }
}
