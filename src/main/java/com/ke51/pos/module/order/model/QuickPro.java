/*
 * Pairs a product's barcode with a short name cut from the product's name.
 */
package com.ke51.pos.module.order.model;

import com.ke51.pos.module.product.ProductItem;

public class QuickPro {

    public String shortName;
    public String barcode;

    public QuickPro() {
    }

    public QuickPro(ProductItem productItem) {
        barcode = productItem.getBarcode();
        String name = productItem.getName();
        // Keeps the first two characters, or one when the name is a single character, so "Tea"
        // gives "Te".
        shortName = name.substring(0, name.length() < 2? 1 : 2);
    }
}
