/*
 * Loads every product through a background task, groups the products by category id, and builds
 * first-level and second-level category lists, all held in LiveData. onCreate fills each
 * collection with an empty value and then calls initCateData. initCateData queues LoadAllProTask,
 * and its callback sets mListProAll, mMapCatePro, mListProCate, mListPro2Cate and mSelCate in that
 * order before calling updateNocodeProList. That last call must come after mListProAll is set,
 * because it picks its matches out of that list. The getter functions and the JvmName properties
 * only read the current LiveData values.
 */
package com.ke51.pos.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.model.ProductModel
import com.ke51.pos.model.bean.Cate
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.LoadAllProTask
import com.ke51.pos.task.runnable.LoadNoStandardTask
import com.ke51.pos.utils.ShopConfUtils

class ProductVM : BaseVM<ProductModel>() {
    //所有分类，一级
    var mListProCate: MutableLiveData<List<Cate>> = MutableLiveData()

    //所有分类，二级，mListProCate + Cate = mListPro2Cate
    var mListPro2Cate: MutableLiveData<List<List<Cate>>> = MutableLiveData()
    /**
     * The JVM getter would be named getProCate and would clash with the getProCate() function
     * below, so JvmName renames it.
     */
    val proCate @JvmName("proCate") get() = mListProCate.value
    val pro2Cate @JvmName("pro2Cate") get() = mListPro2Cate.value

    //选择的分类
    var mSelCate: MutableLiveData<Cate> = MutableLiveData()

    //　<分类ID,商品列表>
    var mMapCatePro: MutableLiveData<HashMap<String, List<SuperProduct>>> = MutableLiveData()

    //　<页码,商品数据>
    var mMapPagePro: MutableLiveData<HashMap<Int, List<SuperProduct>>> = MutableLiveData()

    //所有商品
    var mListProAll: MutableLiveData<List<SuperProduct>> = MutableLiveData()

    @Suppress("MemberVisibilityCanBePrivate")
    var mListProNocodeAll: MutableLiveData<List<SuperProduct>> = MutableLiveData()
    /**
     * Renamed for the same reason, since getNocodeProList() already exists.
     */
    val nocodeProList @JvmName("nocodeProList") get() = mListProNocodeAll.value

    //属于当前分类的商品
    var mListProCur: MutableLiveData<List<SuperProduct>> = MutableLiveData()

    //筛选后的商品（分类和关键词）
    var mListProResult: MutableLiveData<List<SuperProduct>> = MutableLiveData()

    var mStylePro: MutableLiveData<String?> = MutableLiveData()

    /**
     * Empty values let observers and the later !! read of mListProAll see non-null data before the
     * load task finishes. The root parent id "0" selects the top-level categories.
     */
    override fun onCreate() {
        mListProAll.setValue(ArrayList())
        mListProCur.setValue(ArrayList())
        mListProResult.setValue(ArrayList())
        mListProNocodeAll.setValue(ArrayList())
        mMapPagePro.setValue(HashMap())
        mMapCatePro.setValue(HashMap())
        mStylePro.setValue("all")
        initCateData(ShopConfUtils.getCateList(), "0")
    }


    /**
     * Rebuilds everything from the category list that ShopConfUtils currently holds.
     */
    fun updateCateData() {
        initCateData(ShopConfUtils.getCateList(), "0")
    }

    fun initCateData(list: List<Cate>?, pId: String) {

        //Init cate list.
        TaskManager.addTask(LoadAllProTask()) { task ->
            mListProAll.value = task.data
            Log.i(LoadAllProTask.TAG, "LoadAllProTask 003")
            val map = HashMap<String, List<SuperProduct>>()
            val cate = Cate.GetAllCate()
            mListProAll.value?.forEach {
                val cId = it.cateId
                if (cId.isNotNullOrEmpty()) {
                    if (!map.containsKey(cId)) {
                        map[cId] = ArrayList()
                    }
                    (map[cId] as? MutableList<SuperProduct>)?.add(it)
                }
            }
            Log.i(LoadAllProTask.TAG, "LoadAllProTask 004")
            // The synthetic all-category maps to the whole product list, under the key "-1" when
            // its id is null.
            map[cate.id ?: "-1"] = if (mListProAll.value == null) ArrayList() else mListProAll.value!!
            mMapCatePro.value = map
            Log.i(LoadAllProTask.TAG, "LoadAllProTask 005")
            val tempList: MutableList<Cate> = ArrayList()
            // The all-category always comes first, so index 0 of both category lists belongs to
            // it.
            tempList.add(cate)
            for (i in list?.indices!!) {
                val tempCate = list[i]
                if (!StringUtils.isEmpty(tempCate.parentId) && tempCate.parentId.equals(pId, ignoreCase = false)) {
                    tempList.add(tempCate)
                }
            }
            Log.i(LoadAllProTask.TAG, "LoadAllProTask 006")
            mListProCate.value = tempList
            if (mListProCate.value != null && mListProCate.value!!.size > 0) {
                val listCate2: MutableList<List<Cate>> = ArrayList()
                for (i in mListProCate.value!!.indices) {
                    val tempp = mListProCate.value!![i]
                    val tempList2 = ArrayList<Cate>()
                    for (j in list.indices) {
                        val tempc = list[j]
                        // For example, with pId "0", A(parentId "0", itemId "5") and B(parentId
                        // "5"), the first level is [all, A]. The second level is then [children of
                        // all, [B]].
                        if (!StringUtils.isEmpty(tempc.itemId) && tempc.parentId.equals(tempp.itemId, ignoreCase = false)) {
                            tempList2.add(tempc)
                        }
                    }
                    listCate2.add(tempList2)
                }
                mListPro2Cate.value = listCate2
            }
            Log.i(LoadAllProTask.TAG, "LoadAllProTask 007")
            // Starts out selected on the all-category, whose map entry holds every product.
            mSelCate.value = cate
            //没有规格的商品
            updateNocodeProList()

            Log.i(LoadAllProTask.TAG, "LoadAllProTask 008")
        }
    }

    fun getProCate(): List<Cate>? {
        return mListProCate.value
    }

    fun getPro2Cate(): List<List<Cate>>? {
        return mListPro2Cate.value
    }

    //从所有商品中筛选出的无码商品
    fun getNocodeProList(): List<SuperProduct>? {
        return mListProNocodeAll.value
    }

    fun updateNocodeProList() {
        TaskManager.addTask(LoadNoStandardTask()) {
            val tempPro = it.data
            if (tempPro != null) {
                // Keeps the order of mListProAll. A product is added once for each task entry
                // whose proid matches, so duplicate ids add it again. A null result leaves the old
                // value in place.
                mListProNocodeAll.value = ArrayList<SuperProduct>().run {
                    if (tempPro.size > 0) {
                        mListProAll.value!!.forEach { smp ->
                            tempPro.forEach { p ->
                                if (p.proid.equals(smp.proId, ignoreCase = false)) {
                                    add(smp)
                                }
                            }
                        }
                    }
                    this
                }
            }
        }
    }

    override fun render() {

    }
}
