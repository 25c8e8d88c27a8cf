/*
 * Pairs a visibility flag with the nested GetActivityInfoResult; both constructor arguments must
 * be passed, but either may be null.
 */
package com.ke51.pos.net.http.res

class ActivityInfo(
    var is_visual: Boolean?,//是否可见活动
    var activity_info: GetActivityInfoResult?
)
