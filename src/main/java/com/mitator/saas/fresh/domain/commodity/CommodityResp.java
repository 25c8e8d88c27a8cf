package com.mitator.saas.fresh.domain.commodity;

import lombok.Data;

/**
 * A store product as the SaaS server holds it.
 */
@Data
public class CommodityResp {
    private String plu;
    private String name;
    /**
     * Price and unit arrive as text, unlike the double in SFProductInfo, so parse before doing
     * arithmetic.
     */
    private String price;
    private String priceUnit;
    private Boolean selling;
    private Long lastModifiedDate;
}
