package org.pelveno.base.scale;

/**
 * One PLU as the barcode scale keeps it: PLU number, barcode, name, price in fen, the barcode
 * format id and the sale type (1 by piece, 0 by weight).
 */
public class OpenPluInfo {
    private int plu;
    /**
     * Starts empty, not null, though the setters accept null.
     */
    private String barcode = "";
    private String name = "";
    /**
     * In fen, so a price of 12.50 is stored as 1250.
     */
    private long price;
    private int barcodeId;
    private int saleType;

    public int getPlu() {
        return plu;
    }

    public void setPlu(int plu) {
        this.plu = plu;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(int barcodeId) {
        this.barcodeId = barcodeId;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }
}
