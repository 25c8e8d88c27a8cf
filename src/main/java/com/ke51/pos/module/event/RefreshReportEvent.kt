package com.ke51.pos.module.event

/**
 * Asks the report page called [name] (e.g. "statement") to load its list again.
 */
class RefreshReportEvent(val name: String)
