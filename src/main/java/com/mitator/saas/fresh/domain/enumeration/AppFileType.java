/*
 * Enumerates three kinds of application file: LOG, CRASH_LOG and DATA.
 */
package com.mitator.saas.fresh.domain.enumeration;

public enum AppFileType {
    LOG, CRASH_LOG, DATA
}
