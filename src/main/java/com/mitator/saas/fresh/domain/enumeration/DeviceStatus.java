/*
 * Enumerates device status values UKNOWN, OFFLINE and ONLINE, in ordinal order.
 */
package com.mitator.saas.fresh.domain.enumeration;

public enum DeviceStatus {
    UKNOWN, OFFLINE, ONLINE
}
