package com.ke51.pos.module.takeaway

/**
 * A takeaway platform's binding of this shop: status "已绑定" when bound.
 */
class BindInfo {
    var status: String? = null
    var shop_name: String? = null
    var bind_time: String? = null
}
