/*
 * Exposes a VIP grade as an Optional item, with vip_name as the item name and id as the item id.
 */
package com.ke51.pos.model.bean

import com.ke51.pos.module.common.itfc.Optional

class VipGrade(var id: String, var vip_name: String) : Optional {

  fun copy(): VipGrade {
    return VipGrade(id, vip_name)
  }


  override fun getItemName(): String {
    return vip_name
  }

  override fun getItemId(): String {
    return id
  }
}
