/*
 * Enumerates the three task feedback types: FIRST, SEARCH and RECOGNIZE.
 */
package com.mitator.saas.fresh.domain.enumeration;

public enum FreshTaskFeedbackType {
    FIRST, SEARCH, RECOGNIZE
}
