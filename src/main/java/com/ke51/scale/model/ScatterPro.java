package com.ke51.scale.model;

/**
 * A loose (scale) product as the server lists it for PLU sync to barcode scales: name, price per
 * unit, unit, bar code, PLU and serial number, shelf life (qgp).
 */
public class ScatterPro {

    public String name;
    public String price;
    public String unit_name;
    public String bar_code;
    public String plu;
    public String serialnum;
    public String qgp;
    public String cate_id;

    /**
     * Sold by weight when the unit is a weight unit (kg, g, jin, liang and their Chinese names).
     */
    public boolean isUnitOfWeight() {
        // A product with no unit is not sold by weight.
        if (unit_name == null) return false;
        // The match ignores case, so "KG" matches too. Any other spelling counts as not by weight.
        switch (unit_name.toLowerCase()) {
            case "kg":
            case "公斤":
            case "千克":
            case "g":
            case "克":
            case "斤":
            case "两":
            case "500g":
            case "500克":
                return true;
            default:
                return false;
        }
    }
}
