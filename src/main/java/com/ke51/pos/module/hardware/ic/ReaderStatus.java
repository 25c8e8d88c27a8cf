/*
 * Reader lifecycle: CLOSED at start, OPEN after opening, POWERED after warm reset.
 */
package com.ke51.pos.module.hardware.ic;

public enum ReaderStatus {
    OPEN,
    POWERED,
    CLOSED
}
