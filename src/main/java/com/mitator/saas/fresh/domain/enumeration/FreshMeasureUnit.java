package com.mitator.saas.fresh.domain.enumeration;

/**
 * G100 and G500 are fixed-weight units, 100 g and 500 g, separate from plain GRM.
 */
public enum FreshMeasureUnit {
    // 千克
    KGM,
    // 克
    GRM,
    // 磅
    LBR,
    // 个
    PCS,
    // 100克
    G100,
    // 500克
    G500
}
