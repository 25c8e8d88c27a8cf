/*
 * Success callback that ignores any result. It is passed when cancelling earlier verifications.
 */
package com.ke51.pos.view.act

val DymtNoopCallback = { _: Any -> }
