/*
 * Holds no data, so only the event's type tells receivers anything.
 */
package com.ke51.pos.module.event

class ProListLoadedEvent {
}
