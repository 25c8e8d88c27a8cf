/*
 * Lists LAN devices by IP, with a brand dropdown and an operation button in each row. Both
 * controls report through one callback together with the row's item: code 1 after the brand
 * changes, and code 2 when the operation text is tapped.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.model.bean.BarcodeScaleILocal
import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner

class LanDeviceAdapter(
    context: Context,
    data: MutableList<BarcodeScaleILocal>,
    private val ac: Action2<Int, BarcodeScaleILocal>,
) :
    SimpleRecycleViewAdapter<BarcodeScaleILocal>(
        context,
        data,
        R.layout.item_barcode_scale
    ) {
    /**
     * These are the dropdown entries. The first is selected when an item has no brand. A stored
     * brand is the entry text itself and is matched back with indexOf.
     */
    private var brandList= mutableListOf("未知设备",
        "顶尖",
        "大华",
        "托利多bPlus",
        "托利多bCom",
        "佰伦斯",
        "容大",)

    override fun setup(holder: SimpleRecyclerHolder, position: Int, data: BarcodeScaleILocal) {
        val sp = holder.findView<MaterialSpinner>(R.id.sp_brand)
        val tv_ip = holder.findView<TextView>(R.id.tv_ip)
        val tv_op = holder.findView<TextView>(R.id.tv_op)
        tv_ip.text = "IP地址：" + data.ip
        tv_op.clickDebouncing {
            ac.invoke(2, data)
        }
        sp.setItems(brandList)
        val brand = data.brand
        if (brand.isNullOrEmpty()) {
            sp.setSelectedIndex(0)
        } else {
            // If a stored brand is not in the list, this call does not set any selection.
            val indexOf = brandList.indexOf(brand)
            if (indexOf >= 0) {
                sp.setSelectedIndex(indexOf)
            }
        }
        // The listener is replaced on every bind, so it always refers to the item and position
        // most recently bound to this row.
        sp.setOnItemSelectedListener { _, _, _, item ->
            data.brand = item.toString()
            // The chosen label is written into the item first, so the rebind and the code-1
            // callback both see the new brand.
            this@LanDeviceAdapter.notifyItemChanged(position)
            ac.invoke(1, data)
        }
    }

    companion object {
        fun attachRv(
            context: Context,
            rv: RecyclerView,
            data: MutableList<BarcodeScaleILocal>,
            ac: Action2<Int, BarcodeScaleILocal>
        ) {
            rv.adapter = LanDeviceAdapter(context, data, ac)
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }
}
