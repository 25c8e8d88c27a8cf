/*
 * Shows a paged list of low-stock inventory warnings that the view model's LiveData drives.
 * Searches from the search bar, the search button or a scan gun all go through query. Query stores
 * the search text, returns to page one and asks the view model to reload. Each new inventoryList
 * value rebuilds the adapter. The previous and next buttons and a page-picker dialog change
 * currentPage before a reload, and the list reloads again each time the fragment is shown after
 * being hidden.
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
import com.ke51.pos.databinding.FragInventoryWarnBinding
import com.ke51.pos.model.inventory.InventoryWarnModel
import com.ke51.pos.module.inventory.InventoryWarnResult
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.dialog.CheckPageDialog
import com.ke51.pos.vm.inventory.InventoryWarnVm

class InventoryWarnFrag : BaseFrag<FragInventoryWarnBinding, InventoryWarnVm, InventoryWarnModel>(R.layout.frag_inventory_warn) {

    companion object {
        val TAG = "InventoryWarnFrag"
    }

    private var mAdapterInventory: SimpleRecycleViewAdapter<InventoryWarnResult.InventoryWarn>? = null
    override fun initData() {
        // Null scan codes are dropped, and any other code starts a fresh search.
        registerScanGunEvent { if (it != null) onScanCode(it) }
    }

    override fun afterCreate() {
        b.btSearch.clickDebouncing {
            b.searchBar.searchClick()
        }
        // This call and the one below both pass the search text to query, so either one leads to
        // the same reload.
        b.searchBar.setSearchAction(::query)
        b.searchBar.run {
            setSearchAction { query(it) }
            searchEditText.hint = "请输入商品名称/条码"
        }

        // Any change, including null, rebuilds the adapter instead of updating the existing one.
        vm.inventoryList.observe(this@InventoryWarnFrag) {
            setAdapter()
        }
        vm.totalPage.observe(this) {
            b.tvTotalPage.text = it.toString()
        }
        vm.currentPage.observe(this) {
            b.tvCurPage.text = it.toString()
        }
        b.tvPrev.clickDebouncing {
            // currentPage and totalPage are force-unwrapped, so the view model must have set both
            // before these buttons are tapped; on page 1 a tap does nothing.
            if (vm.currentPage.value!! > 1) {
                vm.currentPage.value = vm.currentPage.value!! - 1
                vm.run {
                    getInventoryList()
                }
            }
        }

        b.tvNext.clickDebouncing {
            // The page moves forward only while it is below the total, so page 3 of 3 stays where
            // it is.
            if (vm.currentPage.value!! < vm.totalPage.value!!) {
                vm.currentPage.value = vm.currentPage.value!! + 1
                vm.run {
                    getInventoryList()
                }
            }
        }

        // The page number is read back from tvCurPage, which is passed to the dialog, so an
        // entered "9" with 5 pages becomes 5.
        val onConfirmListener = object : CheckPageDialog.OnConfirmListener {
            override fun onConfirm() {
                // An unparsable page text falls back to page 1, a number below 1 is raised to 1
                // and a number above the total is clamped down.
                vm.currentPage.value = (b.tvCurPage.text.toString().toIntOrNull() ?: 1).coerceAtLeast(1)
                // If totalPage is 0, the page is first raised to 1 and then set to 0 here.
                if (vm.currentPage.value!! > vm.totalPage.value!!) {
                    vm.currentPage.value = vm.totalPage.value
                }
                vm.getInventoryList()
            }
        }

        b.tvCurPage.clickDebouncing {
            val dig = CheckPageDialog(requireContext(), b.tvCurPage, onConfirmListener)
            val xy: IntArray = intArrayOf(0, 0)
            // The dialog is placed relative to the page text's screen position: centred
            // horizontally on it, lifted by the text height plus the dialog's decor height, then
            // shifted left by dp_70 and up by dp_140.
            b.tvCurPage.getLocationOnScreen(xy)
            val x = xy[0]
            val y = xy[1]
            dig.window?.apply {
                val x1 = (b.tvCurPage.width - decorView.width) / 2
                val y1 = -(b.tvCurPage.height + decorView.height)
                attributes = attributes.apply {
                    gravity = Gravity.TOP or Gravity.START
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    // context is force-unwrapped, so this only works while the fragment is
                    // attached.
                    this.x = x + x1 - this@InventoryWarnFrag.context?.resources?.getDimensionPixelOffset(R.dimen.dp_70)!!
                    this.y = y + y1 - this@InventoryWarnFrag.context?.resources?.getDimensionPixelOffset(R.dimen.dp_140)!!
                }
                setBackgroundDrawableResource(android.R.color.transparent)
            }
            dig.hideSoftInput(b.tvCurPage)
            dig.show()
        }
    }

    fun setAdapter() {
        // A null list detaches the adapter and leaves the divider in place.
        if (vm.inventoryList.value == null) {
            b.rvInventorySearch.adapter = null
            return
        }
        mAdapterInventory = object : SimpleRecycleViewAdapter<InventoryWarnResult.InventoryWarn>(requireContext(), vm.inventoryList.value!!.toMutableList(), R.layout.item_inventory_warn) {
            override fun setup(holder: SimpleRecyclerHolder, position: Int, data: InventoryWarnResult.InventoryWarn) {
                val tvName = holder.findView(R.id.tv_name) as TextView
                val tvCurInventory = holder.findView(R.id.tv_cur_inventory) as TextView
                val tvLow = holder.findView(R.id.tv_low) as TextView
                val tvStatus = holder.findView(R.id.tv_status) as TextView
                val tvChangeRule = holder.findView(R.id.tv_change_rule) as TextView
                tvName.text = data.name
                tvCurInventory.text = data.curr_stock.toString()
                // stock_bottom always shows two decimals, so 5 is displayed as "5.00".
                tvLow.text = String.format("%.2f", data.stock_bottom.toFloat())
                tvStatus.text = data.status
            }
        }
        // The earlier divider is removed before a new one is added, so repeated rebuilds don't
        // stack dividers.
        if (b.rvInventorySearch.itemDecorationCount > 0) {
            b.rvInventorySearch.removeItemDecorationAt(0);
        }
        b.rvInventorySearch.adapter = mAdapterInventory
        b.rvInventorySearch.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        b.rvInventorySearch.layoutManager = LinearLayoutManager(context)
    }

    fun query(inputCode: String) {
        vm.searchString = inputCode
        // Every new search starts from the first page.
        vm.currentPage.value = 1
        vm.getInventoryList()
    }

    private fun onScanCode(code: String) {
        query(code)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Returning false without calling super leaves the key unhandled here, so the focused text
        // field gets the typed input.
        if (b.searchBar.searchEditText.hasFocus()) { //搜索框有焦点时不拦截按键
            return false
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The list reloads with the stored search text and current page each time the fragment
            // becomes visible again.
            vm.getInventoryList()
        }
    }


}
