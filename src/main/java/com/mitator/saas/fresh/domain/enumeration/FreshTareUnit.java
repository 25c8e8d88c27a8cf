package com.mitator.saas.fresh.domain.enumeration;

/**
 * Only mass units are listed here; the count and fixed-weight units of FreshMeasureUnit have no
 * tare equivalent.
 */
public enum FreshTareUnit {
    // 千克
    KGM,
    // 克
    GRM,
    // 磅
    LBR
}
