package com.rt.plu.enumrate;

/**
 * Stand-in for the Rongta PLU SDK's price units (com.rt.plu), not served by any registry: price
 * per kg, 500 g, 100 g... or per piece.
 */
public enum WeightUnitEnum {
    UNIT_KG("kg"), UNIT_500G("500g"), UNIT_G("g"), UNIT_50G("50g"), UNIT_PCS_KG("pcs");

    private final String code;

    WeightUnitEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
