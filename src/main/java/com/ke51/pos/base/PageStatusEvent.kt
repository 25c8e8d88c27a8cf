/*
 * Status code and optional tip text for a page loading event.
 */
package com.ke51.pos.base

import com.ke51.pos.base.other.LoadingStatusNote

data class PageStatusEvent(@LoadingStatusNote val status: Int, var dialogTipText: String? = null)
