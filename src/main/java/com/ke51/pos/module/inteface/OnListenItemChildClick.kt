/*
 * Callbacks for clicks on a Cate item and its child views.
 */
package com.ke51.pos.module.inteface

import com.ke51.pos.model.bean.Cate

interface OnListenItemChildClick {
    fun onItemClick(data:Cate)
    fun onItemChildClick(data: Cate)
}
