/*
 * Shows a paged list of inventory warning rows from InventoryOverWarnVm and lets the user search
 * it with typed text or a scan-gun code. A search or scan stores the term in vm.searchString,
 * resets currentPage to 1 and calls vm.getInventoryList. The vm's LiveData then drives the screen:
 * a change to inventoryList rebuilds the RecyclerView adapter, and totalPage and currentPage
 * update their labels. The prev/next buttons and a jump-to-page dialog placed above the
 * current-page label keep currentPage within 1..totalPage before reloading, and the list also
 * reloads whenever the fragment is shown again.
 */
package com.ke51.pos.view.frag.inventorychild

import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.databinding.FragInventoryOverWarnBinding
import com.ke51.pos.model.inventory.InventoryOverWarnModel
import com.ke51.pos.module.inventory.InventoryOverWarnResult
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.dialog.CheckPageDialog
import com.ke51.pos.vm.inventory.InventoryOverWarnVm

class InventoryOverWarnFrag :
    BaseFrag<FragInventoryOverWarnBinding, InventoryOverWarnVm, InventoryOverWarnModel>(R.layout.frag_inventory_over_warn) {

    companion object {
        val TAG = "InventoryOverWarnFrag"
    }

    /**
     * Holds the most recent adapter; setAdapter replaces it with a new one on each inventoryList
     * change.
     */
    private var mAdapterInventory: SimpleRecycleViewAdapter<InventoryOverWarnResult.InventoryOverWarn>?= null

    override fun initData() {
        // Null scan results are dropped, and any other code runs the same search path as typed
        // text.
        registerScanGunEvent { code -> code?.let { onScanCode(it) } }
    }

    override fun afterCreate() {
        b.btSearch.clickDebouncing {
            b.searchBar.searchClick()
        }
        b.searchBar.setSearchAction(::query)
        b.searchBar.setSearchAction {
            query(it)
        }
        b.searchBar.searchEditText.hint = "请输入商品名称/条码"
        // Every new inventoryList value rebuilds the whole adapter, not just the changed rows.
        vm.inventoryList.observe(this){
            setAdapter()
        }
        vm.totalPage.observe(this){
            b.tvTotalPage.text = it.toString()
        }
        vm.currentPage.observe(this){
            b.tvCurPage.text = it.toString()
        }

        b.tvPrev.clickDebouncing {
            // Stepping is bounded on both sides; for example, on page 1 prev does nothing, and on
            // page 3 of 3 next does nothing.
            if(vm.currentPage.value!!>1){
                vm.currentPage.value = vm.currentPage.value!! - 1
                vm.getInventoryList()
            }
        }

        b.tvNext.clickDebouncing {
            if(vm.currentPage.value!! < vm.totalPage.value!!){
                vm.currentPage.value = vm.currentPage.value!! + 1
                vm.getInventoryList()
            }
        }
        // One listener is built here and shared by every jump dialog opened from tvCurPage, which
        // is also handed to the dialog as its text view.
        val onConfirmListener: CheckPageDialog.OnConfirmListener =
            object : CheckPageDialog.OnConfirmListener {
                override fun onConfirm() {
                    // Reads the page number back from tvCurPage; non-numeric text falls back to
                    // page 1. A number above totalPage is clamped below, and zero or a negative
                    // number is raised to 1.
                    vm.currentPage.value = (b.tvCurPage.text.toString().toIntOrNull() ?: 1).coerceAtLeast(1)
                    if (vm.currentPage.value!! > vm.totalPage.value!!) {
                        vm.currentPage.value = vm.totalPage.value
                    }
                    vm.getInventoryList()
                }
            }

        /**
         * 跳页
         */
        b.tvCurPage.clickDebouncing {
            val context = requireContext()
            val dialog = CheckPageDialog(
                context = context,
                text = b.tvCurPage, onConfirmListener = onConfirmListener
            )
            val position = IntArray(2)
            b.tvCurPage.getLocationOnScreen(position)
            var x: Int = position[0]
            var y: Int = position[1]
            dialog.window?.let {
                //计算控件的 宽，高
                val whView: Int = b.tvCurPage.width
                val hwView: Int = b.tvCurPage.height
                //计算坐标偏移
                x += ((whView - it.decorView.width) / 2)
                y += -(hwView + it.decorView.height)
                val layoutParams = it.attributes
                // START|TOP gravity makes x and y absolute offsets from the top-left of the screen
                // rather than from the centre.
                layoutParams.gravity = Gravity.START or Gravity.TOP
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.x = (x - resources.getDimensionPixelOffset(R.dimen.dp_70))
                layoutParams.y = (y - resources.getDimensionPixelOffset(R.dimen.dp_140))
                it.attributes = layoutParams
                it.setBackgroundDrawableResource(android.R.color.transparent)
            }
            dialog.hideSoftInput(b.tvCurPage)
            dialog.show()
        }

    }
    fun setAdapter() {
        // A null list clears the RecyclerView instead of leaving stale rows on screen.
        if(vm.inventoryList.value==null){
            b.rvInventorySearch.adapter = null
            return
        }
        val context = requireContext()

        mAdapterInventory = object :
            SimpleRecycleViewAdapter<InventoryOverWarnResult.InventoryOverWarn>(context,
                vm.inventoryList.value!!.toMutableList(),
                R.layout.item_inventory_over_warn) {
            override fun setup(holder: SimpleRecycleViewAdapter.SimpleRecyclerHolder, position: Int, data: InventoryOverWarnResult.InventoryOverWarn) {
                val tvName = holder.findView(R.id.tv_name) as TextView
                val tvUnit = holder.findView(R.id.tv_unit) as TextView
                val tvProduceDate = holder.findView(R.id.tv_produce_date) as TextView
                val tvQgp = holder.findView(R.id.tv_qgp) as TextView
                val tvOverDate = holder.findView(R.id.tv_over_date) as TextView
                val tvStatus = holder.findView(R.id.tv_status) as TextView
                val tvCurInventory = holder.findView(R.id.tv_cur_inventory) as TextView
                val tvChangeRule = holder.findView(R.id.tv_change_rule) as TextView

                tvName.text = data.name
                tvUnit.text = data.unit_name
                tvProduceDate.text = data.produce_date
                tvQgp.text = data.qgp
                tvOverDate.text = data.expire_date
                tvStatus.text = data.warn_status
                // Prints stock with two decimals in the device's default locale; for example,
                // 3.456 shows as "3.46".
                tvCurInventory.text = String.format("%.2f",data.curr_stock)
            }

        }
        // Each call adds one divider, so removing the existing one first keeps dividers from
        // piling up on repeated rebuilds.
        if(b.rvInventorySearch.itemDecorationCount>0)
            b.rvInventorySearch.removeItemDecorationAt(0)
        b.rvInventorySearch.adapter = mAdapterInventory
        b.rvInventorySearch.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        b.rvInventorySearch.layoutManager = LinearLayoutManager(context)

    }

    fun query(inputCode: String) {
        vm.searchString = inputCode
        // A new search term changes the result set, so paging restarts at page 1.
        vm.currentPage.value = 1
        vm.getInventoryList()
    }

    private fun onScanCode(code: String) {
        query(code)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // While the search field has focus, the base class's key dispatch is skipped and the event
        // is reported as not handled.
        if(b.searchBar.searchEditText.hasFocus()){
            return false
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Coming back into view reloads the current page with the current search term.
        if(!hidden){
            vm.getInventoryList()
        }
    }
    
}
