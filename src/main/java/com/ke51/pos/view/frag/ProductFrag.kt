/*
 * Drives a product-management screen: a category tree, a paged product list with type filters,
 * search and scan-gun lookup, and per-item and batch actions such as edit, label print, price
 * analysis, no-code grouping and delete. A category click, filter change or search result goes
 * through selectItems, which filters and sorts into vm.mListProResult. selectPage then cuts pages
 * of PAGE_SIZE items, caches them in vm.mMapPagePro and publishes one to vm.mListProCur, whose
 * observer wraps the items and feeds ProductAdapter. Substrings of staff_inf gate individual
 * actions, and isAllFresh lets a local edit skip the next ProChangeEvent reload.
 */
package com.ke51.pos.view.frag

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.databinding.FragProductBinding
import com.ke51.pos.model.ProductModel
import com.ke51.pos.model.bean.Cate
import com.ke51.pos.model.bean.NoCodeProGroup
import com.ke51.pos.model.bean.ProductCheckItem
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.event.DataChangeEvent
import com.ke51.pos.module.event.ProChangeEvent
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.hardware.printer.LabelPrinter
import com.ke51.pos.module.product.ProductItem
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.eq
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.LabelPrintTask
import com.ke51.pos.task.runnable.ProNocodeTask
import com.ke51.pos.task.runnable.SearchProTask
import com.ke51.pos.utils.JsonUtil
import com.ke51.pos.utils.Reporter
import com.ke51.pos.view.act.WebAct
import com.ke51.pos.view.adapter.CateExpandableAdapter
import com.ke51.pos.view.adapter.ProductAdapter
import com.ke51.pos.view.dialog.AlertDialog
import com.ke51.pos.view.dialog.CheckPageDialog
import com.ke51.pos.view.dialog.EditProManageDialog
import com.ke51.pos.view.dialog.ProductAnalyseDialog
import com.ke51.pos.view.dialog.SetProNocodeDialog
import com.ke51.pos.vm.ProductVM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductFrag : BaseFrag<FragProductBinding, ProductVM, ProductModel>(R.layout.frag_product) {
    /**
     * True when the "nostandard" or "loose" filter is active; the add-product button then opens
     * the non-standard variant of the add page.
     */
    var isToNo = false
    /**
     * Number of pages for the current result, kept at least 1 by selectItems and used as the upper
     * bound by the paging controls.
     */
    var mPageCount = 0
    var mProductAdapter: ProductAdapter? = null
    var myExpandableAdapter: CateExpandableAdapter<Cate>? = null
    /**
     * Checked products gathered by getAllCheckData from the current page only; batch print,
     * no-code and delete all read this list.
     */
    var mProductList: MutableList<SuperProduct>? = ArrayList()
    /**
     * Cleared after a successful inline edit so the next ProChangeEvent only resets it to true
     * instead of reloading all categories.
     */
    var isAllFresh = true
    /**
     * Staff info string from the key-value store; each gated action refuses with a toast when it
     * contains that action's numeric code.
     */
    var staff_inf: String? = ""

    /**
     * Item count of the current result; selectItems sets it to 1 when the list is null.
     */
    var mCurTotal = 1
    var mCurPage = 1


    override fun initData() {
        staff_inf = DbManager.kvDao.get("AUTH_STAFF_INFO")

        // Each non-null scanned code is handled like a typed search keyword.
        registerScanGunEvent { if (it != null) onScanCode(it) }
        //点击分类监听
        b.expandableListView.setOnChildClickListener { _, _, i, i1, _ ->
            onItemChildClick(vm.pro2Cate?.get(i)?.get(i1)!!)
            true
        }
        b.expandableListView.setOnGroupClickListener { _, _, i, _ ->
            onItemChildClick(vm.proCate!![i])
            // Returning false lets the list still expand or collapse the group after the category
            // is selected.
            false
        }

        b.expandableListView.setGroupIndicator(null)

        //选中分类
        vm.mSelCate.observe(this) { cate ->

            // 更新一级分类
            for (c in vm.proCate!!) {
                // Only categories whose id equals the selected one stay checked, so at most the
                // matching entries are highlighted.
                c.isChecked = c.id == cate.id
            }
            // 更新二级分类
            val proCates = vm.pro2Cate
            // With no second-level categories the tree is only redrawn and the product list is
            // left as it is.
            if (proCates != null && proCates.size != 0) {

                for (cates in proCates) {
                    for (c in cates) {
                        c.isChecked = c.id == cate.id
                    }
                }
                updateExpandableAdapter(vm.proCate!!, vm.pro2Cate)
                //根据ID在mMap里面查找对应的商品
                val mMap = vm.mMapCatePro.value!!
                var isContain = false
                // isContain ends true only when some key equals the selected id; otherwise
                // selectItems(null) shows one empty page.
                for ((key) in mMap) {
                    if (cate.id == key) {
                        isContain = true
                        break
                    }
                }
                //取消全选框
                b.checkAll!!.isChecked = false

                // Leaving the no-code filter when a category is picked; checking rbAll fires the
                // rgAll listener when it is set, which reloads through chooseClassify("all").
                if (b.rbNoStandard.isChecked) {
                    b.rbAll.isChecked = true
                }

                selectItems(if (isContain) vm.mMapCatePro.value?.get(cate.id)!! else null)
            } else {
                updateExpandableAdapter(vm.proCate!!, vm.pro2Cate)
            }
        }

        //获取列表
        vm.mListProCur.observe(this) { list ->
            val data: MutableList<ProductCheckItem> = mutableListOf()
            // Each product of the page is wrapped in a ProductCheckItem, which holds the check
            // state used by batch actions.
            list.forEach {
                val product = ProductCheckItem(it)
                data.add(product)
            }
            // The adapter and its five callbacks are built once; later pages only replace its
            // data.
            if (mProductAdapter == null) {
                mProductAdapter = ProductAdapter.attachRv(
                    act,
                    b.rvProduct,
                    data,
                    staff_inf,
                    { position, product ->
                        if (staff_inf.isNotNullOrEmpty()) {
                            // Editing is refused with a toast when staff_inf contains "203"; the
                            // same check guards the inline-edit callback below.
                            if (staff_inf?.contains("203") == true) {
                                toast("没有编辑商品权限！！！", false)
                                return@attachRv
                            }
                        }
                        WebAct.open(
                            act,
                            " http://iot.shop.example/#/addproduct" + "?proid=" + product.superProduct?.proid + "  "
                        )
                    },
                    { position, product ->
                        if (staff_inf.isNotNullOrEmpty()) {
                            if (staff_inf?.contains("203") == true) {
                                toast("没有编辑商品权限！！！", false)
                                return@attachRv
                            }
                        }
                        // Each editable field has its own code: sale_price is blocked by "204",
                        // cost_price by "205", stock_num by "206".
                        if (product.type == "sale_price") {
                            if (staff_inf.isNotNullOrEmpty()) {
                                if (staff_inf?.contains("204") == true) {
                                    toast("没有编辑售价权限！！！", false)
                                    return@attachRv
                                }
                            }
                        }
                        if (product.type == "cost_price") {
                            if (staff_inf.isNotNullOrEmpty()) {
                                if (staff_inf?.contains("205") == true) {
                                    toast("没有编辑进价权限！！！", false)
                                    return@attachRv
                                }
                            }
                        }
                        if (product.type == "stock_num") {
                            if (staff_inf.isNotNullOrEmpty()) {
                                if (staff_inf?.contains("206") == true) {
                                    toast("没有编辑库存权限！！！", false)
                                    return@attachRv
                                }
                            }
                        }

                        // The copy keeps the values from before editing, so onConfirm can compare
                        // them with what the dialog returns.
                        val tempProduct = product.superProduct?.copy()

                        val onConfirmListener = object : EditProManageDialog.OnConfirmListener {
                            override fun onConfirm(superProduct: SuperProduct) {
                                if (tempProduct == null) return
                                var needUpdate = false
                                var content = ""
                                // param carries the product keys, and the changed fields go into
                                // param2, which is sent as a JSON string under "data".
                                val param: HashMap<String, Any?> = hashMapOf("proid" to tempProduct.proid, "sku_no" to tempProduct.sku_no)
                                val param2: HashMap<String, Any?> = hashMapOf()


                                // Only changed fields are sent; content builds a readable
                                // before-and-after line for each, for example a price from 10 to
                                // 12.
                                if (tempProduct.price != superProduct.price) {
                                    param2["price"] = superProduct.price
                                    content = content + "价格：" + tempProduct.price + " : 改为 " + superProduct.price
                                    needUpdate = true
                                }
                                if (tempProduct.cost_price != superProduct.cost_price) {
                                    param2["cost_price"] = superProduct.cost_price
                                    content = content + "进价：" + tempProduct.cost_price + " : 改为 " + superProduct.cost_price
                                    needUpdate = true
                                }
                                // The stock value is read from stock_sum but sent under the key
                                // "stock".
                                if (tempProduct.stock_sum != superProduct.stock_sum) {
                                    param2["stock"] = superProduct.stock_sum
                                    content = content + "库存：" + tempProduct.stock_sum + " : 改为 " + superProduct.stock_sum
                                    needUpdate = true
                                }

                                param["data"] = JsonUtil.toJson(param2)
                                // When nothing changed, no request is made and the dialog result
                                // is dropped.
                                if (!needUpdate) {
                                    return
                                }
                                eq(HttpApi.tp5Api.updateProductProperty(param as Map<String, String>), {
                                    if (it.isSuccess()) {
                                        toast("商品信息修改成功")
                                        Reporter.get().editProduct(superProduct, String.format(content))
                                        // Set before posting the events so the ProChangeEvent
                                        // handler skips its full reload once.
                                        isAllFresh = false
                                        EventBus.getDefault().post(DataChangeEvent(DataChangeEvent.TYPE_PRO))
                                        // Only this row is redrawn, with the edited product as
                                        // payload, instead of rebuilding the page.
                                        mProductAdapter!!.notifyItemChanged(position, superProduct)
                                        vm.updateNocodeProList()
                                        EventBus.getDefault().post(DataChangeEvent(DataChangeEvent.TYPE_NON_STAND_PRO))
                                    }

                                }, {
                                    Log.d("updatePro", it.message ?: "")

                                })

                            }
                        }

                        // If the product, staff_inf or type is null the dialog is not opened and
                        // the callback returns.
                        val dialog = EditProManageDialog(requireContext(), product.superProduct ?: return@attachRv, staff_inf ?: return@attachRv, product.type ?: return@attachRv, onConfirmListener)
                        dialog.window?.let { window ->
                            val screenWidth = resources.displayMetrics.widthPixels
                            // The dialog's x offset is the screen width minus the dp_320
                            // dimension.
                            val dialogWidth = screenWidth - resources.getDimensionPixelSize(R.dimen.dp_320)
                            val params = window.attributes
                            params.x = dialogWidth
                        }
                        dialog.hideSoftInput(b.rvProduct)
                        dialog.show()
                    },
                    {
                            position, product ->
                    }, {
                            position: Int, product: ProductCheckItem ->
                        val superProduct = product.superProduct
                        val printer = LabelPrinter.getPrinter()
                        // A single label is printed, so num is forced to "1" before the product is
                        // queued.
                        superProduct!!.num = "1"

                        // The print runs as a queued task; its result callback toasts success or
                        // the task's error message.
                        TaskManager.addTask(LabelPrintTask(mutableListOf(product.superProduct!!), printer,null)){
                            if(it.isSucceed){
                                toast("打印成功")
                            }else{
                               toast("打印失败:${it.errMsg}")
                            }
                        }
                    }, { _, product ->
                        val code = product.superProduct!!.barcode
                        val map = hashMapOf("bar_code" to code)
                        showProgressDialog()
                        eq(HttpApi.tp5Api.getProductPriceAnalysis(map), {

                            dismissProgressDialog()
                            if (it.isSuccess()) {
                                // The analysis dialog opens only when a result came back and the
                                // fragment still has a context.
                                it.result?.let { result ->
                                    context?.let { ctx ->
                                        ProductAnalyseDialog(ctx, result, 0, object : ProductAnalyseDialog.OnConfirmListener {
                                            override fun onConfirm(price: String) {
                                            }
                                        }).show()
                                    }
                                }

                            } else {
                                EventBus.getDefault().post(ToastMsgEvent("请求失败"))

                            }

                        }) {
                            dismissProgressDialog()
                            EventBus.getDefault().post(ToastMsgEvent(it.message))

                        }


                    })
            } else {
                // An existing adapter gets the new page data instead of being recreated.
                mProductAdapter!!.notifyDataSetChanged(data)
            }
        }
    }

    /**
     * 更新分类数据；
     */
    private fun updateExpandableAdapter(listCate: List<Cate>, listlistCate: List<List<Cate>?>?) {
        // The adapter is created on the first call; later calls swap groups and children and
        // redraw the existing one.
        if (myExpandableAdapter == null) {
            myExpandableAdapter = CateExpandableAdapter(context, listCate, listlistCate)
            b.expandableListView.setAdapter(myExpandableAdapter)
        } else {

            myExpandableAdapter!!.setGroups(listCate)
            myExpandableAdapter!!.setChilds(listlistCate)
            myExpandableAdapter!!.notifyDataSetChanged()
        }
    }

    override fun afterCreate() {
        if (staff_inf.isNotNullOrEmpty()) {
            // When staff_inf contains "207" the sale price and member price column headers are
            // hidden.
            if (staff_inf?.contains("207") == true) {
                b.tvSalePrice.visibility = View.GONE
                b.tvVipPrice.visibility = View.GONE
            }
        }

        b.searchBar.setSearchAction { v -> query(v) }
        b.searchBar.setShowSearchButton(false)

        // 选择分类
        b.rgAll.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_common -> {
                    b.checkAll!!.isChecked = false
                    chooseClassify("common")
                }

                R.id.rb_loose -> {
                    b.checkAll!!.isChecked = false
                    chooseClassify("loose")
                }

                R.id.rb_noStandard -> {
                    b.checkAll!!.isChecked = false
                    chooseClassify("nostandard")
                }

                else -> {
                    b.checkAll!!.isChecked = false
                    chooseClassify("all")
                }


            }
        }

        // Warns when the full product list has not loaded yet or is empty.
        if (vm.mListProAll.value == null) {
            toast("请先添加商品或等待商品加载完成");
        } else if (vm.mListProAll.value?.isEmpty() == true) {
            toast("请先添加商品或等待商品加载完成");
        }

        // 搜索
        b.btSearch.clickDebouncing {
            b.searchBar.searchClick()
        }
        b.searchBar.setSearchAction { v -> query(v) }
        b.searchBar.searchEditText.setHint("请输入商品名称/条码")

        // 添加商品
        b.btAddProduct.clickDebouncing {
            // Adding a product is refused with a toast when staff_inf contains "201".
            if (staff_inf.isNotNullOrEmpty()) {
                if (staff_inf?.contains("201") == true) {
                    toast("没有新增商品权限！！！", false)
                    return@clickDebouncing
                }
            }

            if (isToNo) {
                WebAct.open(act, "http://iot.shop.example/#/addProduct?type=non_standard")
            } else {
                WebAct.open(act, "http://iot.shop.example/#/addProduct")
            }
        }

        // 导入商品
        b.btImport.clickDebouncing {
            WebAct.open(act, "http://iot.shop.example/#/importProduct")
        }

        // 预包装
        b.btPrePackaged.clickDebouncing {
            WebAct.open(act, "http://iot.shop.example/#/prePackaged")
        }

        // 刷新
        b.btRefresh.clickDebouncing {
            // Reloads category data in the view model instead of only redrawing the current page.
            vm.updateCateData()
        }

        // 打印全部
        b.btPrintAll.clickDebouncing {
            WebAct.open(act, " http://iot.shop.example/#/printPriceLabel?printType=all ")
        }

        // 批量打印
        b.btPrintMany.clickDebouncing {
            // The checked products must be collected first, since getIds reads mProductList.
            getAllCheckData()
            printMany(getIds())
        }

        // 全选
        b.checkAll!!.setOnCheckedChangeListener { _, b ->
            if (b) {
                val products = mProductAdapter?.data
                products?.forEach {
                    it.isChecked=true
                }
                products?.let { mProductAdapter?.notifyDataSetChanged() }
                mProductList?.clear()
            } else {
                val list = mProductAdapter?.data
                list?.forEach {
                    it.isChecked=false
                }
                list?.let { mProductAdapter?.notifyDataSetChanged() }
                mProductList?.clear()
            }
        }

        // 设置无码
        b.btSetNocode.clickDebouncing {
            // Requires at least one checked product on the current page; otherwise the dialog is
            // not opened.
            getAllCheckData()
            if (mProductList.isNullOrEmpty()) {
                toast("请选择商品");
                return@clickDebouncing
            }
            val alertDialog = SetProNocodeDialog(requireContext(), object : SetProNocodeDialog.OnConfirmListener {
                override fun onConfirm(nocode: NoCodeProGroup) {
                    // The chosen no-code group id and the proids of the checked products are sent
                    // in one queued ProNocodeTask.
                    val list = ArrayList<String>()
                    for (product in mProductList!!) {
                        list.add(product.proid)
                    }
                    val task: ProNocodeTask = object : ProNocodeTask(nocode.id!!, list) {
                        // Toasts run on the UI thread because the task callbacks may arrive on
                        // another thread; then the no-code list is refreshed and other views are
                        // told.
                        override fun onLoadSucceed(data: Any) {
                            runOnUiThread {
                                toast("设置成功")
                            }
                            vm.updateNocodeProList()
                            EventBus.getDefault().post(DataChangeEvent(DataChangeEvent.TYPE_NON_STAND_PRO))
                        }

                        override fun onOffline() {

                        }

                        override fun onLoginSucceed() {

                        }

                        override fun onLoadFail(errorMsg: String?) {
                            Log.e("ProNocodeTask", errorMsg!!)
                            runOnUiThread {

                                toast(errorMsg)
                            }
                        }
                    }
                    TaskManager.addTask(task)
                }
            })
            alertDialog.window?.let { window ->
                val screenWidth = resources.displayMetrics.widthPixels
                // Same horizontal offset as the inline edit dialog: screen width minus the dp_320
                // dimension.
                val dialogWidth = screenWidth - resources.getDimensionPixelSize(R.dimen.dp_320)

                val params = window.attributes
                params.x = dialogWidth
            }
            alertDialog.hideSoftInput(b.btSetNocode)
            alertDialog.show()

        }
        // 输入页码
        b.tvCurPage.clickDebouncing {
            val checkPageDialog = CheckPageDialog(requireContext(), b.tvCurPage, object : CheckPageDialog.OnConfirmListener {
                override fun onConfirm() {
                    b.checkAll!!.isChecked = false
                    // Reads the page number now shown in tvCurPage; unreadable text becomes 1 and
                    // values below 1 are raised to 1.
                    var curPage = (b.tvCurPage.text.toString().toIntOrNull() ?: 1).coerceAtLeast(1)
                    selectPage(curPage)
                }

            })

            val tvCurPage = b.tvCurPage
            val location = IntArray(2)
            tvCurPage.getLocationOnScreen(location)
            checkPageDialog.window?.let { window ->
                val x = location[0] + (tvCurPage.width - window.decorView.width) / 2
                val y = location[1] - (tvCurPage.height + window.decorView.height)
                val layoutParams = window.attributes

                // With START or TOP gravity the x and y values are measured from the screen's
                // top-left corner.
                layoutParams.gravity = Gravity.START or Gravity.TOP
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.x = x - resources.getDimensionPixelOffset(R.dimen.dp_70)
                layoutParams.y = y - resources.getDimensionPixelOffset(R.dimen.dp_140)
                window.attributes = layoutParams
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
            checkPageDialog.hideSoftInput(b.tvCurPage)
            checkPageDialog.show()
        }
        // 监听当前页变化
        b.tvCurPage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Keeps mCurPage in step with the text; parsing through Double lets "2.5" become page
            // 2, and empty text means page 1.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (charSequence != null) {
                    if (charSequence.isNotEmpty()) {
                        mCurPage = charSequence.toString().toDouble().toInt() // 兼容输入小数
                    } else {
                        mCurPage = 1
                    }
                }
                // Values above the page count are clamped and written back, for example 7 becomes
                // 3 when there are 3 pages; rewriting the text runs this watcher once more with
                // the clamped value.
                if (mCurPage > mPageCount) {
                    mCurPage = mPageCount
                    b.tvCurPage.setText(mCurPage.toString())
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // 上一页
        b.tvPrev.clickDebouncing {
            // Unticks select-all because the rows are about to be replaced by another page.
            b.checkAll!!.isChecked = false
            if (mCurPage > 1) {
                // The pre-decrement changes mCurPage before selectPage runs, and page 1 is the
                // lower bound.
                selectPage(--mCurPage)
            }
        }

        // 下一页
        b.tvNext.clickDebouncing {
            b.checkAll!!.isChecked = false

            if (mCurPage < mPageCount) {
                // The pre-increment is limited by mPageCount, so the last page never goes further.
                selectPage(++mCurPage)
            }

        }

        // 删除商品
        b.btDelete.clickDebouncing {
            // Deleting is refused with a toast when staff_inf contains "202".
            if (staff_inf.isNotNullOrEmpty()) {
                if (staff_inf?.contains("202") == true) {
                    toast("没有删除商品权限！！！", false)
                    return@clickDebouncing
                }
            }
            // The checked products must be collected before the emptiness check and before
            // deletePro builds its id list.
            getAllCheckData()
            if (mProductList.isNullOrEmpty()) {
                toast("请先选择商品...")
            } else {
                val alertDialog = object : AlertDialog(requireContext()) {
                    override fun onConfirm() {
                        deletePro()
                        dismiss()
                    }

                    override fun onCancel() {
                        dismiss()
                    }
                }
                alertDialog.setTitle("提示").setHint("是否确定删除该商品！！！").setConfirmText("确定")
                alertDialog.show()
            }
        }
    }

    /**
     * Sends the comma-joined proids of mProductList with force set to "true" in one batch request.
     */
    fun deletePro() {
        val param: Map<String, String> = hashMapOf("proids" to getIds(), "force" to "true")
        eq(HttpApi.tp5Api.batchDelete(param), {
            if (it.isSuccess()) {
                EventBus.getDefault().post(DataChangeEvent(DataChangeEvent.TYPE_PRO))
                toast("商品删除成功", false)
                b.checkAll!!.isChecked = false
                // After a delete, selecting rbAll resets the filter, which reloads the list when
                // the rgAll listener is set.
                b.rbAll.isChecked = true
                vm.updateNocodeProList()
                EventBus.getDefault().post(DataChangeEvent(DataChangeEvent.TYPE_NON_STAND_PRO))
            }
        }, {
            Log.d("deletePro", it.message ?: "")

        },)
    }

    private fun chooseClassify(data: String) {
        // Loose and non-standard products both use the non-standard add page, so both set isToNo.
        isToNo = data == "nostandard" || data == "loose"
        // The style must be set before selectItems, because selectItems filters by vm.mStylePro.
        vm.mStylePro.value = data
        if ("nostandard" != data) {
            // 根据选择的分类，去加载对应商品
            // 绑定selmCate对应的商品
            val mSelCate = vm.mSelCate.value!!
            // 根据ID在mMap里面查找对应的商品
            val mMap = vm.mMapCatePro.value!!
            var isContain = false
            for ((key) in mMap) {
                if (mSelCate.id == key) {
                    isContain = true
                    break
                }
            }
            selectItems(if (isContain) vm.mMapCatePro.value?.get(mSelCate.id)!! else null)
        } else {
            //无码商品
            selectItems(vm.nocodeProList)
        }
    }


    private fun query(keyword: String) {
        // An empty keyword is ignored and no search task is queued.
        if (keyword.isNullOrEmpty()) return
        showProgressDialog()
        Log.i(TAG, "query <<< keyword = $keyword")
        TaskManager.get().addTask(object : SearchProTask(keyword) {
            override fun onCompleted(proList: List<ProductItem>) {
                Log.i("SearchProTask", "query onCompleted keyword = $keyword")
                dismissProgressDialog()
                // An empty result only toasts and keeps the list that is currently shown.
                if (proList.isEmpty()) {
                    toast("没有结果返回")
                } else {
                    selectItems(proList as MutableList<SuperProduct>)
                }
            }

            override fun onOffline() {

            }

            override fun onLoginSucceed() {
            }
        })
    }


    /**
     * Rebuilds mProductList from the adapter's rows, which hold only the current page, so checks
     * on other pages are not included.
     */
    private fun getAllCheckData() {
        mProductList?.clear()
        val products = mProductAdapter?.data
        products?.forEach {
            if (it.isChecked==true) {
                it.superProduct?.let { it1 -> mProductList?.add(it1) }
            }
        }
    }

    /**
     * 条码枪触发事件；
     */
    private fun onScanCode(code: String) {
        Log.i(TAG, "onScanCode <<< code = $code")
        query(code)
        Log.i(TAG, "onScanCode >>> code = $code")
    }


    /**
     * A null list skips filtering and shows a single empty page.
     */
    fun selectItems(list: List<SuperProduct>?) {
        var list = list

        if (list != null) {
        val list2 = ArrayList<SuperProduct>()
                // "loose" keeps only type "散称" and "common" only type "普通"; every other style
                // keeps all items.
                if ("loose" == vm.mStylePro.value) {
                    for (i in list.indices.reversed()) {
                        if ("散称" == list[i].type) {
                            list2.add(list[i])
                        }
                    }
                } else if ("common" == vm.mStylePro.value) {
                    for (i in list.indices.reversed()) {
                        if ("普通" == list[i].type) {
                            list2.add(list[i])
                        }
                    }
                } else {
                    list2.addAll(list)
                }
                if (list2.size > 1) {
                // Newest create_time_v2 first; the sort is stable, so items with equal times keep
                // the reversed order of the filter loop.
                list2.sortByDescending { item -> item.create_time_v2 }
                }
                list = list2
                }


                vm.mListProResult.value = list
                // Page count is a ceiling division with a minimum of 1: 31 items give 31 / 15 = 2,
                // and the remainder of 1 adds a third page; 0 items give 0, which is raised to 1.
                mCurTotal = list?.size?:1
                mCurPage = 1
                mPageCount = mCurTotal / PAGE_SIZE
                if (mCurTotal % PAGE_SIZE != 0) mPageCount++
                if(mPageCount==0){mPageCount=1}
        // The page cache is cleared so pages of the previous result are not served again.
        vm.mMapPagePro.value?.clear()
                selectPage(mCurPage)
                hideSoftInput(b.searchBar.searchEditText)
        }

        private fun selectPage(page: Int) {
        // Pages above mPageCount are ignored; the prev and next buttons are enabled only when such
        // a page exists.
        if (page > mPageCount) return
        b.tvPrev.isEnabled = page > 1
        b.tvNext.isEnabled = page < mPageCount
        mCurPage = page

        // A page is sliced once and then cached. Page 3 of 31 items spans indices 30 to 45,
        // clamped to 31, so it holds one item; an empty result gives an empty slice for page 1.
        if (!vm.mMapPagePro.value!!.containsKey(page)) {
            val buff = ArrayList<SuperProduct>()
                val fromIdx = PAGE_SIZE * (page - 1)
                var toIdx = PAGE_SIZE * page
                val size = vm.mListProResult.value?.size ?: 0
                if (toIdx > size) toIdx = size
                if (size == 0) toIdx = 0 // 对无结果的查询去取页数单独处理
                vm.mListProResult.value?.let {buff.addAll(it.subList(fromIdx, toIdx)) }

            vm.mMapPagePro.value?.put(page, buff)
        }
        // Publishing the page triggers the mListProCur observer, which refills the adapter.
        vm.mListProCur.value = vm.mMapPagePro.value?.get(page)!!
        b.rvProduct.scrollToPosition(0)
        b.tvCurPage.text = String.format(mCurPage.toString())
        b.tvTotalPage.text = String.format(mPageCount.toString())

    }

    private fun printMany(ids: String) {
        // Opens the label-printing page with the joined ids; getIds supplies them with a trailing
        // comma.
        WebAct.open(act, "http://iot.shop.example/#/printPriceLabel?proids=" + ids + "   ")
    }

    private fun getIds(): String {
        // Each proid is followed by a comma, so products a and b give "a,b,", and an empty
        // selection gives an empty string.
        var ids = ""
        if (!mProductList.isNullOrEmpty()) {
            for (product in mProductList!!) {
                ids = ids + product.proid + ","
            }
        }
        return ids
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // While the search field has focus, key events skip BaseFrag's handling and go to the text
        // field.
        if (b.searchBar.searchEditText.hasFocus()) {
            return false
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Runs on the main thread. It reloads categories and posts a non-standard product change,
     * unless a local edit cleared isAllFresh; in that case it only sets the flag back to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProChangeEvent) {
        if (isAllFresh) {
            Log.i("queryProAndPromotionVer", " ProChangeEvent refresh isAllFresh = $isAllFresh")
            vm.updateCateData() // 数据一变化就执行
            EventBus.getDefault().post(DataChangeEvent(DataChangeEvent.TYPE_NON_STAND_PRO))
        } else {
            Log.i("queryProAndPromotionVer", " ProChangeEvent isAllFresh = $isAllFresh")
            isAllFresh = true
        }
    }

    fun onItemChildClick(data: Cate) {
        // Passes a copy so the LiveData gets a new object; the observer matches categories by id,
        // not by reference.
        vm.mSelCate.value = data.copy()
    }

    fun onItemClick(data: Cate) {
    }

    companion object {
        val TAG = "ProductFrag"
        /**
         * Number of products shown on each page.
         */
        val PAGE_SIZE = 15
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }
}
