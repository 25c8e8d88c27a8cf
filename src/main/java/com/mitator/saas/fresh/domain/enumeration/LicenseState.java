/*
 * Enumerates license states VALID, INVALID and LOCK, in that ordinal order.
 */
package com.mitator.saas.fresh.domain.enumeration;

public enum LicenseState {
    VALID,
    INVALID,
    LOCK
}
