package com.ke51.scale.model;

/**
 * A barcode scale to sync to: its id, LAN ip, brand (type) and model.
 */
public class BarcodeScale {
    /**
     * Every field starts as an empty string, never null.
     */
    public String id = "";
    public String ip = "";
    public String type = "";
    public String model = "";
}
