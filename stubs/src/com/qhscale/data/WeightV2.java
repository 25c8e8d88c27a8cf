package com.qhscale.data;

import java.math.BigDecimal;

/**
 * Stand-in for the QH scale SDK's weight reading (com.qhscale), not served by any registry: the
 * net weight in kg.
 */
public class WeightV2 {
    private final BigDecimal weight;

    public WeightV2(BigDecimal weight) {
        this.weight = weight;
    }

    public BigDecimal getWeight() {
        return weight;
    }
}
