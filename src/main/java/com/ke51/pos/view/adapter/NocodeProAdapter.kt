/*
 * Shows no-code product groups as name cells in a two-column grid. Tapping a name passes the row's
 * position and group to the callback. attachRv also returns the adapter so the caller can keep a
 * reference to it.
 */
package com.ke51.pos.view.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.ext.setItemSpec
import com.ke51.pos.model.bean.NoCodeProGroup

class NocodeProAdapter(
    context: Context,
    data: MutableList<NoCodeProGroup>,
    private val ac: Action2<Int, NoCodeProGroup>
) :
    SimpleRecycleViewAdapter<NoCodeProGroup>(
        context,
        data,
        R.layout.item_nocode
    ) {

    override fun setup(
        holder: SimpleRecyclerHolder,
        position: Int,
        data: NoCodeProGroup
    ) {
        holder.findView<TextView>(R.id.tv_name).text= data.name
        // Only the name view reacts to taps. It is given a new listener on each bind, which
        // replaces the one left from the view's previous item.
        holder.findView<TextView>(R.id.tv_name).setOnClickListener {
            ac.invoke(position, data)
        }
    }


    companion object {
        fun attachRv(
            context: Context,
            data: MutableList<NoCodeProGroup>,
            rv: RecyclerView,
            ac: Action2<Int, NoCodeProGroup>
        ):NocodeProAdapter {
            rv.adapter = NocodeProAdapter(context, data, ac)
            rv.layoutManager = GridLayoutManager(context,2)
            rv.setItemSpec(0f, 8f, 2f, 0f)
            // The cast cannot fail, because rv.adapter was set to a NocodeProAdapter just above.
            return rv.adapter as NocodeProAdapter
        }

    }
}
