package com.ke51.pos.module.staff

import com.ke51.pos.model.bean.Staff

/**
 * A staff row of the staff list is the shop's Staff (no, name, tel).
 */
typealias StaffInfo = Staff
