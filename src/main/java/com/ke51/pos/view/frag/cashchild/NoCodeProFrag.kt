/*
 * Shows the no-code products of one group as a four-column grid, twenty per page, with one tab per
 * group and controls to move between pages. Selecting a tab calls switchGroup, which works out the
 * page count and calls switchPage; switchPage loads one page on a background task and then, on the
 * main thread, refills the single list the adapter reads. Tapping a tile looks up the full product
 * and passes it to the ac callback. A DataChangeEvent only sets a flag, and the reload runs when
 * the fragment is next resumed or shown, after which the tabs are rebuilt.
 */
package com.ke51.pos.view.frag.cashchild

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.base.ext.setItemSpec
import com.ke51.pos.databinding.FragNoCodeProBinding
import com.ke51.pos.model.NoCodeProModel
import com.ke51.pos.model.bean.NoCodePro
import com.ke51.pos.module.event.DataChangeEvent
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.LoadNoCodeProTask
import com.ke51.pos.task.runnable.VoidTask
import com.ke51.pos.utils.CommonUtil
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.DensityUtils
import com.ke51.pos.utils.ProductUtils
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.widget.dialog.KeyboardPopupWindow
import com.ke51.pos.vm.NoCodeProVM
import java.sql.SQLException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ac receives the looked-up product with 1 when a tile is tapped, and null with 0 when the close
 * button is pressed; when it is null, neither action reaches the caller.
 */
class NoCodeProFrag(
    private val ac: Action2<SuperProduct?, Int>? = null
) : BaseFrag<FragNoCodeProBinding, NoCodeProVM, NoCodeProModel>(R.layout.frag_no_code_pro) {

    companion object {
        val TAG = "NoCodeProFrag"
    }

    /**
     * This is the only list instance; initRv hands it to the adapter, so replaceProList must
     * change it in place and never assign a new list.
     */
    private lateinit var mListPro: MutableList<NoCodePro>

    private var mNeedReload: Boolean = false
    /**
     * Zero-based page index; every text shown to the user is this value plus one.
     */
    private var mCurPage: Int = 0
    /**
     * Can be 0 for an empty group, which makes both page buttons do nothing.
     */
    private var mTotalPage: Int = 0
    private var mTotalCount: Int = 0
    private var mGroupId = "-1" // -1=常用, 0=未分组

    override fun initData() {
        // It must be created before afterCreate, because initRv passes it to the adapter and
        // reading it earlier would throw on the lateinit property.
        mListPro = ArrayList()
    }

    override fun afterCreate() {
        // initTab must run before reloadTab, because reloadTab selects a tab and data is only
        // loaded for that selection through the listener added in initTab.
        initRv()
        initTab()
        reloadTab()
        // Loads page 0 of whatever group mGroupId holds at this point, so the grid is filled even
        // when no group tab was selected.
        switchPage()

        b.llClose.clickDebouncing {
            if (ac != null) {
                ac.invoke(null, 0)
            }
        }
        // When the pay config makes no-code products the default main page, the close button is
        // hidden but still takes up its space.
        b.llClose.visibility = if(m.getPayCfg().main_page_default_no_code) View.INVISIBLE else View.VISIBLE

        b.llEditGroup.clickDebouncing {
            //编辑分组
            openWebAct( m.groupEditUrl )
        }

        b.llAddPro.clickDebouncing {
            //添加商品
            openWebAct( m.geAddProductUrl() )
        }

        b.tvLast.clickDebouncing {
            // Guards page 0, so "previous" does nothing on the first page.
            if (mCurPage > 0) {
                switchPage(mCurPage - 1)
            }
        }
        b.tvNext.clickDebouncing {
            // Example: with 3 pages, the last index is 2, so "next" only works from pages 0 and 1.
            if (mCurPage < mTotalPage - 1) {
                switchPage(mCurPage + 1)
            }
        }

        b.tvCurPage.clickDebouncing {
            val window = KeyboardPopupWindow(getAct())
            window.attachTextView(b.tvCurPage, { input, _ ->
                val tryPage = input.toIntOrNull() ?: 0
                if (tryPage in 1..mTotalPage) {
                    // Example: typing 3 when there are 5 pages loads index 2; typing 7 instead
                    // runs the else branch, which puts the current page back into the field.
                    switchPage(tryPage - 1)
                } else {
                    vm.curPage.set((mCurPage + 1).toString())
                }
            })
        }
    }

    private fun switchPage(page: Int = 0) {
        mCurPage = page
        // The page number is shown before the data arrives, while the loading spinner runs.
        vm.curPage.set((mCurPage + 1).toString())

        b.loading.visibility = View.VISIBLE
        b.loading.start()

        TaskManager.addTask(object : VoidTask() {
            @Throws(SQLException::class)
            override fun go() {
                // page is fixed when switchPage is called, but mGroupId is read when the task
                // runs, so it uses the group that is current at that moment.
                val list = m.getNoCodeProList(page, mGroupId)
                // The view work is handed to the main thread because go() runs inside
                // TaskManager's task and touches the binding only through this call.
                runOnMainThread {
                    b.loading.stop()
                    b.loading.visibility = View.GONE

                    replaceProList(list)
                }
            }

            override fun onLoginSucceed() {
            }

            override fun onOffline() {
            }
        })
    }

    @Synchronized
    private fun replaceProList(codeProList: List<NoCodePro>?) {
        mListPro.clear()
        if (codeProList != null) {
            mListPro.addAll(codeProList)
        }
        b.rv.adapter?.notifyDataSetChanged()
    }

    private fun switchGroup(groupId: String) {
        // Every change of group goes back to the first page.
        mCurPage = 0
        mGroupId = groupId

        // The total is read on the calling thread, and the tab listener is the caller here, before
        // the page task is queued.
        mTotalCount = m.getTotalCount(groupId).toInt()
        // Twenty items per page matches the four-column grid with rows one fifth of the list
        // height. Example: 45 items gives 45 / 20 = 2, plus 1 for the remainder of 5, so 3 pages.
        mTotalPage = mTotalCount / 20 + if (mTotalCount % 20 > 0) 1 else 0

        // An empty group shows "/ 1" rather than "/ 0", even though mTotalPage stays 0.
        vm.totalPage.set("/ " + if (mTotalPage == 0) 1 else mTotalPage)

        switchPage()
    }

    private fun initTab() {
        b.tabGroup.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tag is always set from a string in reloadTab, so toString gives the group
                // id, with "-1" and "0" for the two fixed tabs.
                val groupId = tab.tag.toString()
                switchGroup(groupId)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun reloadTab() {
        // Removing the tabs first avoids duplicate tabs when the tabs are rebuilt after a reload.
        b.tabGroup.removeAllTabs()
        // The two fixed tabs always take indexes 0 and 1, so real groups start at index 2.
        var tab = b.tabGroup.newTab().setCustomView(getText("常用")).setTag("-1")
        b.tabGroup.addTab(tab)
        tab = b.tabGroup.newTab().setCustomView(getText("未分组")).setTag("0")
        b.tabGroup.addTab(tab)

        val groupList = m.groupList
        for (group in groupList) {
            tab = b.tabGroup.newTab().setCustomView(getText(group.name)).setTag(group.id)
            b.tabGroup.addTab(tab)
        }
        // When real groups exist, the tab of the first of them is selected, which loads it
        // through the listener.
        if (groupList.size > 0) {
            val id = groupList[0].id!!
            b.tabGroup.getTabAt(2)?.select()
        }
    }

    private fun getText(str: String): TextView {
        // Builds the custom tab view in black text, since no style is applied to it.
        val view = TextView(requireContext())
        view.setTextColor(Color.BLACK)
        // 16sp: the group names must be readable on the register's 1280x800 screen
        view.textSize = 16f
        view.gravity = Gravity.LEFT or Gravity.RIGHT
        view.text = str
        return view
    }

    private fun initRv() {
        val view = b.rv.parent as View
        // The item height depends on b.rv.height, so the adapter is set at once only when the
        // parent has already been laid out with no layout pending.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            //说明View状态良好，直接配置
            b.rv.adapter = object : SimpleRecycleViewAdapter<NoCodePro>(
                getAct(), mListPro,
                R.layout.item_no_code_pro
            ) {
                init {
                    // Taps go through m.findProByProid to get the full product; if that finds
                    // nothing, a toast shows the proid and the callback is not called.
                    setOnItemClickListener(object :
                        SimpleRecycleViewAdapter.OnItemClickListener<NoCodePro> {
                        override fun onItemClick(t: NoCodePro?, position: Int) {
                            if (t != null) {
                                val pro = m.findProByProid(t.proid)
                                if (pro != null) {
                                    ac?.invoke(pro, 1)
                                } else {
                                    toast("商品不存在：${t.proid}")
                                }
                            }
                        }
                    })
                }

                override fun setup(holder: SimpleRecyclerHolder, position: Int, data: NoCodePro) {
                    // The tag marks a holder as already sized, so its height is set once per
                    // recycled view. Example: a 500px-high list gives 100px minus 4dp per row,
                    // which fits five rows.
                    if (holder.rootView.tag == null) {
                        holder.rootView.layoutParams.height =
                            b.rv.height / 5 - DensityUtils.dp2px(4f)
                        holder.rootView.tag = true
                    }
                    val tvName1 = holder.findView(R.id.tv_name_1) as TextView
                    val tvName2 = holder.findView(R.id.tv_name_2) as TextView
                    val tvPrice = holder.findView(R.id.tv_price) as TextView
                    val tvTip = holder.findView(R.id.tv_tip) as TextView
                    val ivPic = holder.findView(R.id.iv_pic) as ImageView

                    tvName1.text = data.name
                    tvName2.text = data.name
                    tvPrice.text = DecimalUtil.format(data.price) + "/" + data.unit_name
                    // The hint shows only for units that ProductUtils treats as weight units.
                    tvTip.visibility =
                        if (ProductUtils.isUnitOfWeight(data.unit_name)) View.VISIBLE else View.GONE
                    if (data.pic_url.isNotNullOrEmpty()) {
                        ivPic.visibility = View.VISIBLE
                        loadPic(CommonUtil.getPicUrl(data.pic_url), ivPic, tvName1, tvName2)
                    } else {
                        // Without a picture only tvName1 is shown.
                        ivPic.visibility = View.GONE
                        tvName2.visibility = View.GONE
                        tvName1.visibility = View.VISIBLE
                    }
                }

                private fun loadPic(picUrl: String, ivPic: ImageView, tvName1: TextView, tvName2: TextView) {
                    // context!! throws if the fragment has been detached by the time a row is
                    // bound.
                    Glide.with(this@NoCodeProFrag.context!!).load(picUrl).error(R.mipmap.img_def)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // On failure the image is hidden and tvName2 is shown instead of
                                // tvName1.
                                ivPic.visibility = View.GONE
                                tvName2.visibility = View.VISIBLE
                                tvName1.visibility = View.GONE
                                // Returning true tells Glide the failure has been handled, so the
                                // target is not given the error drawable; the name text stays in
                                // place of the image.
                                return true
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable?>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide put the loaded drawable into ivPic as
                                // usual.
                                return false
                            }
                        })
                        .into(ivPic)
                }
            }

            b.rv.setItemSpec(2f, 2f, 2f, 2f)
            b.rv.layoutManager = GridLayoutManager(getAct(), 4)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    //设置适配器，只调用一次
                    v.removeOnLayoutChangeListener(this)
                    // The same adapter as in the first branch, created only after the parent's
                    // first layout so that b.rv.height is known when rows are sized.
                    b.rv.adapter = object : SimpleRecycleViewAdapter<NoCodePro>(
                        getAct(), mListPro,
                        R.layout.item_no_code_pro
                    ) {
                        init {
                            setOnItemClickListener(object : SimpleRecycleViewAdapter.OnItemClickListener<NoCodePro> {
                                override fun onItemClick(t: NoCodePro?, position: Int) {
                                    if (t != null) {
                                        val pro = m.findProByProid(t.proid)
                                        if (pro != null) {
                                            ac?.invoke(pro, 1)
                                        } else {
                                            toast("商品不存在：${t.proid}")
                                        }
                                    }
                                }
                            })
                        }

                        override fun setup(
                            holder: SimpleRecyclerHolder,
                            position: Int,
                            data: NoCodePro
                        ) {
                            if (holder.rootView.tag == null) {
                                holder.rootView.layoutParams.height =
                                    b.rv.height / 5 - DensityUtils.dp2px(4f)
                                holder.rootView.tag = true
                            }
                            val tvName1 = holder.findView(R.id.tv_name_1) as TextView
                            val tvName2 = holder.findView(R.id.tv_name_2) as TextView
                            val tvPrice = holder.findView(R.id.tv_price) as TextView
                            val tvTip = holder.findView(R.id.tv_tip) as TextView
                            val ivPic = holder.findView(R.id.iv_pic) as ImageView

                            tvName1.text = data.name
                            tvName2.text=data.name
                            tvPrice.text = DecimalUtil.format(data.price) + "/" + data.unit_name
                            tvTip.visibility =
                                if (ProductUtils.isUnitOfWeight(data.unit_name)) View.VISIBLE else View.GONE
                            if (data.pic_url.isNotNullOrEmpty()) {
                                ivPic.visibility = View.VISIBLE
                                loadPic(CommonUtil.getPicUrl(data.pic_url), ivPic, tvName1, tvName2)
                            } else {
                                ivPic.visibility = View.GONE
                                tvName2.visibility = View.GONE
                                tvName1.visibility = View.VISIBLE
                            }
                        }

                        private fun loadPic(picUrl: String, ivPic: ImageView, tvName1: TextView, tvName2: TextView) {
                            Glide.with(this@NoCodeProFrag.context!!).load(picUrl).error(R.mipmap.img_def)
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any,
                                        target: Target<Drawable?>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        ivPic.visibility = View.GONE
                                        tvName2.visibility = View.VISIBLE
                                        tvName1.visibility = View.GONE
                                        return true
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable?>,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        return false
                                    }
                                })
                                .into(ivPic)
                        }
                    }

                    // The item spacing and the four-column layout manager are set together with
                    // the adapter in both branches.
                    b.rv.setItemSpec(2f, 2f, 2f, 2f)
                    b.rv.layoutManager = GridLayoutManager(getAct(), 4)
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataChangeEvent) {
        // Only TYPE_NON_STAND_PRO changes mark the list as needing a reload; the reload waits until the
        // fragment is resumed or shown again.
        if (event.type == DataChangeEvent.TYPE_NON_STAND_PRO) {
            mNeedReload = true
        }
    }

    override fun onResume() {
        super.onResume()
        updateReload()
    }

    private fun updateReload() {
        // The flag is cleared before the task starts, so a second resume or show during loading
        // does not start another reload.
        if (mNeedReload) {
            mNeedReload = false
            b.loading.visibility = View.VISIBLE
            b.loading.start()
            // After LoadNoCodeProTask, the lambda stops the spinner and rebuilds the tabs; the
            // grid is reloaded only through the tab that reloadTab selects.
            TaskManager.addTask(LoadNoCodeProTask()) {
                b.loading.stop()
                b.loading.visibility = View.GONE
                reloadTab()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments that are shown or hidden without pausing do not get onResume, so becoming
        // visible also checks the reload flag.
        if (!hidden) {
            updateReload()
        }
    }

}
