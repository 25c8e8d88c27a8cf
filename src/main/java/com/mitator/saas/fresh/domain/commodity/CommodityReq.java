/*
 * Serializable request bean describing one commodity for a store: identifiers, name, code, PLU, a
 * BigDecimal price with its unit, a sale flag and four end-side audit values. Callers fill it
 * through setters, and nothing here validates or links the fields. toString reports only a subset
 * of them.
 */
package com.mitator.saas.fresh.domain.commodity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @Description 商品
 */
public class CommodityReq implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -7017884953387263568L;

    /**
     * 门店编号
     */
    private String storeNo;

    /**
     * 营业执照
     */
    private String licenseNo;

    /**
     * 名称
     */
    private String name;

    /**
     * 编码
     */
    private String code;

    /**
     * PLU
     */
    private String plu;

    /**
     * 售价
     */
    private BigDecimal price;

    /**
     * 价格单位
     */
    private String priceUnit;

    /**
     * 上架状态
     */
    private Boolean saleFlag = true;

    /**
     * The four end* audit fields have no default and stay null until set; the dates are boxed
     * Long, so an unset date stays distinguishable from zero.
     */
    private Long endCreatedDate;

    private String endCreatedBy;

    private Long endLastModifiedDate;

    private String endLastModifiedBy;


    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getEndCreatedBy() {
        return endCreatedBy;
    }

    public void setEndCreatedBy(String endCreatedBy) {
        this.endCreatedBy = endCreatedBy;
    }

    /**
     * Returns the boxed flag, which starts as true but becomes null if setSaleFlag(null) is
     * called, so callers that unbox it must guard against null.
     */
    public Boolean getSaleFlag() {
        return saleFlag;
    }

    public void setSaleFlag(Boolean saleFlag) {
        this.saleFlag = saleFlag;
    }

    public Long getEndCreatedDate() {
        return endCreatedDate;
    }

    public void setEndCreatedDate(Long endCreatedDate) {
        this.endCreatedDate = endCreatedDate;
    }

    public String getEndLastModifiedBy() {
        return endLastModifiedBy;
    }

    public void setEndLastModifiedBy(String endLastModifiedBy) {
        this.endLastModifiedBy = endLastModifiedBy;
    }

    public Long getEndLastModifiedDate() {
        return endLastModifiedDate;
    }

    public void setEndLastModifiedDate(Long endLastModifiedDate) {
        this.endLastModifiedDate = endLastModifiedDate;
    }

    /**
     * Builds the text from storeNo, name, code, plu and price only; for example, storeNo S1, name
     * Apple and a null code give storeNo='S1', name='Apple', code='null', so a null prints as the
     * word null inside quotes.
     */
    @Override
    public String toString() {
        return "CommodityV1VO{" + "storeNo='" + storeNo + '\'' + ", name='" + name + '\'' + ", code='" + code + '\''
                + ", plu='" + plu + '\'' + ", price=" + price + '}';
    }

}
