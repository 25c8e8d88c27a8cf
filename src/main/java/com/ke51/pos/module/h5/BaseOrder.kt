package com.ke51.pos.module.h5

/**
 * One line of the hand-over report that the page sends for printing: its cells as text.
 */
class BaseOrder : ArrayList<String>()
