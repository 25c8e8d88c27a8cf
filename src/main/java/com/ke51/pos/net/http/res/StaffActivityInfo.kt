package com.ke51.pos.net.http.res

/**
 * The staff part of the face-pay activity info (staff_info); nothing reads its fields yet.
 */
class StaffActivityInfo
