/*
 * Searches inventory by a typed or scanned code and shows the results one page at a time. The
 * search bar, the search button and the scan gun all lead to query, which stores the search text,
 * resets to page 1 and asks SearchVm to fetch. SearchVm's LiveData then drive the view: each
 * inventoryList emission rebuilds the list adapter, and totalPage and currentPage fill the page
 * labels. The previous/next buttons and the page-jump dialog change currentPage first and then
 * refetch, so the VM reads the new page when it loads.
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
import com.ke51.pos.databinding.FragInventorySearchBinding
import com.ke51.pos.model.inventory.SearchModel
import com.ke51.pos.module.inventory.InventorySearchResult
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.dialog.CheckPageDialog
import com.ke51.pos.vm.inventory.SearchVm

class SearchFrag : BaseFrag<FragInventorySearchBinding, SearchVm, SearchModel>(R.layout.frag_inventory_search) {

    companion object {
        val TAG = "SearchFrag"
    }

    private var mAdapterInventory: SimpleRecycleViewAdapter<InventorySearchResult.InventorySearch>? = null

    override fun initData() {
        // Null scan results are dropped; any other scanned code runs the same search as typed
        // input.
        registerScanGunEvent { it: String? ->
            it ?: return@registerScanGunEvent
            onScanCode(it)
        }
    }

    override fun afterCreate() {

        b.btSearch.clickDebouncing {
            b.searchBar.searchClick()
        }
        b.searchBar.setSearchAction(this::query)
        b.searchBar.setSearchAction { code -> query(code) }
        b.searchBar.searchEditText.hint = "请输入商品名称/条码"

        // Each emission builds a new adapter instead of updating the rows already shown.
        VM.inventoryList.observe(this) {
            setAdapter()
        }

        VM.totalPage.observe(this) {
            b.tvTotalPage.text = it.toString()
        }

        VM.currentPage.observe(this) {
            b.tvCurPage.text = it.toString()
        }


        // Never goes below page 1, so a tap on page 1 does nothing; currentPage must already hold
        // a value or the !! throws.
        b.tvPrev.clickDebouncing {
            if (VM.currentPage.value!! > 1) {
                VM.currentPage.value = VM.currentPage.value!! - 1
                VM.getInventoryList()
            }
        }
        // Stops at totalPage, e.g. page 3 of 3 ignores the tap; both page values must be set
        // before the first tap.
        b.tvNext.clickDebouncing {
            if (VM.currentPage.value!! < VM.totalPage.value!!) {
                VM.currentPage.value = VM.currentPage.value!! + 1
                VM.getInventoryList()
            }
        }

        val o = object : CheckPageDialog.OnConfirmListener {
            override fun onConfirm() {
                // The page is read back from the label's text, and text that is not a number falls
                // back to page 1, e.g. "abc" gives 1.
                VM.currentPage.value = b.tvCurPage.text.toString().toIntOrNull() ?: 1
                // A typed page beyond totalPage is clamped down to the last page and one below 1 up
                // to 1; the chosen page is then fetched.
                if (VM.currentPage.value!! > VM.totalPage.value!!) {
                    VM.currentPage.value = VM.totalPage.value
                }
                if (VM.currentPage.value!! < 1) {
                    VM.currentPage.value = 1
                }
                VM.getInventoryList()
            }
        }
        b.tvCurPage.clickDebouncing {

            val context = requireContext()
            val anchorView = b.tvCurPage

            val popup = CheckPageDialog(context, anchorView, o)

            // Position the dialog relative to the page label
            val anchorXY = IntArray(2)
            anchorView.getLocationOnScreen(anchorXY)
            val anchorX = anchorXY[0]
            val anchorY = anchorXY[1]

            val popupWindow = popup.window

            if (popupWindow != null) {
                // Centres the dialog over the label: a 200 px label and a 100 px dialog give an
                // offset of 50.
                val offsetX: Int = (anchorView.width - popupWindow.decorView.width) / 2
                // Negative offset places the dialog above the anchor
                val offsetY: Int = -(anchorView.height + popupWindow.decorView.height)

                val targetGravity = Gravity.TOP or Gravity.START

                val lp = popupWindow.attributes
                lp.gravity = targetGravity
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                // The screen position plus the centring offset is shifted left by the dp_70
                // dimension and up by dp_140; the !! throws if the fragment has no context.
                lp.x = anchorX + offsetX - this@SearchFrag.context?.resources?.getDimensionPixelOffset(R.dimen.dp_70)!!
                lp.y = anchorY + offsetY - this@SearchFrag.context?.resources?.getDimensionPixelOffset(R.dimen.dp_140)!!
                popupWindow.attributes = lp
                popupWindow.setBackgroundDrawableResource(android.R.color.transparent)
            }

            popup.hideSoftInput(b.tvCurPage)
            popup.show()
        }
    }


    /**
     * A null list clears the RecyclerView; otherwise the current list is copied into a new
     * adapter.
     */
    fun setAdapter() {
        if (VM.inventoryList.value == null) {
            b.rvInventorySearch.adapter = null
            return
        }
        val context = requireContext()
        mAdapterInventory = object : SimpleRecycleViewAdapter<InventorySearchResult.InventorySearch>(
            context,
            VM.inventoryList.value!!.toMutableList(), R.layout.item_inventory_search
        ) {
            override fun setup(
                holder: SimpleRecycleViewAdapter.SimpleRecyclerHolder,
                position: Int,
                data: InventorySearchResult.InventorySearch
            ) {

                val tvName = holder.findView(R.id.tv_name) as TextView
                val tvUnit = holder.findView(R.id.tv_unit) as TextView
                val tvCateName = holder.findView(R.id.tv_cate_name) as TextView
                val tvSupplierName = holder.findView(R.id.tv_supplier_name) as TextView
                val tvPrice = holder.findView(R.id.tv_price) as TextView
                val tvNum = holder.findView(R.id.tv_num) as TextView
                val tvStorage = holder.findView(R.id.tv_storage) as TextView
                val tvAdjust = holder.findView(R.id.tv_adjust) as TextView
                val tvCount = holder.findView(R.id.tv_count) as TextView
                val tvWarning = holder.findView(R.id.tv_warning) as TextView
                val tvIncoming = holder.findView(R.id.tv_incoming) as TextView

                tvName.text = data.name
                tvUnit.text = data.unit_name
                tvCateName.text = data.cate_name
                tvSupplierName.text = data.supplier_name
                // Cost price is shown with two decimals, e.g. 3.5 becomes "3.50".
                tvPrice.text = String.format("%.2f", data.cost_price.toFloat())
                tvNum.text = data.curr_stock.toString()
            }
        }

        // Only the first decoration is removed before one divider is added, so repeated calls keep
        // a single divider.
        if (b.rvInventorySearch.itemDecorationCount > 0) {
            b.rvInventorySearch.removeItemDecorationAt(0)
        }
        b.rvInventorySearch.adapter = mAdapterInventory
        b.rvInventorySearch.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // A new LinearLayoutManager is set on every rebuild.
        b.rvInventorySearch.layoutManager = LinearLayoutManager(context)
    }


    /**
     * Every new search starts again from page 1, whatever page was showing before.
     */
    fun query(inputCode: String) {
        VM.searchString = inputCode
        VM.currentPage.value = 1
        VM.getInventoryList()
    }

        private fun onScanCode(code: String) {
            query(code)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // While the search field has focus, the event is not passed to the base class and false is
        // returned.
        if (b.searchBar.searchEditText.hasFocus()) return false
        return super.dispatchKeyEvent(event)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again refetches with the last search text and current page.
        if (!hidden) VM.getInventoryList()
    }
}
