/*
 * Carries a single integer code and no other data.
 */
package com.ke51.pos.module.event

class TbsInitEvent(val code: Int) {
}
