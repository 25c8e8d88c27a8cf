/*
 * Data class with two non-null strings, so both latest_version_id and update_time must be supplied
 * at construction.
 */
package com.ke51.pos.net.http.res

data class LatestProVerResult(
    var latest_version_id: String,
    var update_time: String
)
