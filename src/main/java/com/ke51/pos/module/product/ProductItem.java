/*
 * Read-only view of a product's catalogue data: identifiers, names, prices, stock and label
 * settings, plus copy and a typed equals. Most values are returned as strings; quantity is also
 * offered as a Float and stock as a float.
 */
package com.ke51.pos.module.product;

import com.ke51.pos.module.common.itfc.Optional;

/**
 * 商品配置
 */
public interface ProductItem extends Optional{

    ProductItem copy();

    /**
     * This overload takes a ProductItem, so it does not override Object.equals; a call whose
     * argument is typed Object uses Object.equals instead.
     */
    boolean equals(ProductItem other);

    String getStyleId();
    /**
     * 款号
     *
     * @return 款号
     */
    String getNo();


    String getUnitName();

    String getSpe();

    /**
     * 品牌名称
     */
    String getBrand();


    String getNum();

    /**
     * Quantity as a boxed Float, so callers must allow for null.
     */
    Float getFloatNum();

    String getName();

    String getCnPy();

    /**
     * 吊牌价
     *
     * @return 零售价
     */
    String getPrice();

    /**
     * 成本价
     *
     * @return 成本
     */
    String getCost_price();

    /**
     * 货号
     *
     * @return 货号
     */
    String getSkuNo();

    String getType();

    String getDescription();

    String getCateId();

    String getSupplierId();

    String getProId();

    int getPlu();

    String getQgp();

    String getOrigin();

    String getStyleName();

    /**
     * 是否打印标签
     *
     * @return 是否打印标签
     */
    boolean isLabelPrint();

    /**
     * 库存
     */
    float getStockNum();

    /**
     * 商品条码
     */
    String getBarcode();

    String getLevel();


    String getLabel_print();// 打印标签数量

    String getPic_url();

    /**
     * v+,会员价
     */
    String getVipPriceStr();

}
