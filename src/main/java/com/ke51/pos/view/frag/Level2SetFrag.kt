/*
 * Base fragment for pages that swap sub-pages from a vertical tab list on the left. The subclass
 * supplies the RecyclerView and the tab labels through level2Tab, and each tab click reaches
 * onClickTab after the adapter updates its highlight.
 */
package com.ke51.pos.view.frag

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter

/**
 * 采取纵向导航rv(左侧第二级导航)切换子页面
 */

abstract class Level2SetFrag<B : ViewDataBinding, VM : BaseVM<M>, M : BaseModel>(layoutId: Int) : BaseFrag<B, VM, M>(layoutId) {

    override fun afterCreate() {
        // level2Tab is read once here, so the tab list is fixed from this point and whatever it
        // depends on must already be set.
        val (rv, tabs) = level2Tab()
        rv.adapter = object : SimpleRecycleViewAdapter<String>(act, tabs.toMutableList(), R.layout.item_tab_menu2) {
            override fun setup(holder: SimpleRecyclerHolder, position: Int, data: String) {
                val tvName = holder.findView(R.id.tv_name) as TextView
                tvName.text = data
                // Only the row whose position equals the adapter's selPosition is highlighted: its
                // label and underline become selected and the label is drawn fake-bold.
                val sel = position == selPosition
                tvName.isSelected = sel
                tvName.paint.isFakeBoldText = sel
                holder.findView<View>(R.id.view_line).isSelected = sel
            }

            init {
                setOnItemClickListener(object : OnItemClickListener<String> {
                    override fun onItemClick(data: String?, position: Int) {
                        // The selection is stored before redrawing so every row rebinds against
                        // the new position, and only then does the subclass react to the chosen
                        // label.
                        selPosition = position
                        notifyDataSetChanged()
                        onClickTab(data!!)
                    }
                })
            }
        }
        rv.layoutManager = LinearLayoutManager(act)
    }

    abstract fun level2Tab(): Pair<RecyclerView, List<String>>

    //需要在子实现中添加tabclick的行为
    abstract fun onClickTab(tab: String)
}
