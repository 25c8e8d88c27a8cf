/*
 * Wraps a nullable SuperProduct with mutable selection state.
 */
package com.ke51.pos.model.bean

import com.ke51.pos.module.product.model.SuperProduct

class ProductCheckItem(var superProduct: SuperProduct?) {
    /**
     * Nullable, but starts false; type starts empty.
     */
    var isChecked: Boolean? = false
    var type: String? = ""
}
