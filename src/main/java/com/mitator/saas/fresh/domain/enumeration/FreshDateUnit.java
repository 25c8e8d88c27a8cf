package com.mitator.saas.fresh.domain.enumeration;

/**
 * Names are matched exactly by valueOf(), so renaming a constant breaks parsing of stored or sent
 * names.
 */
public enum FreshDateUnit {
    // 天
    DAY,
    // 小时
    HOUR,
    // 日期
    DATE,
    // 时间
    TIME
}
