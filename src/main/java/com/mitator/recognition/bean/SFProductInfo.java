package com.mitator.recognition.bean;

import com.mitator.recognition.config.KeepPublic;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A product the recognition knows: code (PLU), name, price, and the weight, amount and price
 * unit of the sale.
 */
@Data
@NoArgsConstructor
public class SFProductInfo implements KeepPublic {
    private String code;
    private String name;
    private double price;
    private double weight;
    private double amount;
    private String priceUnit;

    /**
     * Stores every argument as given. Nothing is checked or converted, so null names and negative
     * amounts pass through.
     */
    public SFProductInfo(String code, String name, double price, double weight, double amount, String priceUnit) {
        this.code = code;
        this.name = name;
        this.price = price;
        this.weight = weight;
        this.amount = amount;
        this.priceUnit = priceUnit;
    }
}
