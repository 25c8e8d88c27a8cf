/*
 * Loads one page of the stock list from tp5Api.stockList, on onCreate and on every later call to
 * getInventoryList. The request is built from currentPage and, once only, searchString. The reply
 * fills inventoryList and totalPage. Failures become a ToastMsgEvent on EventBus.
 */
package com.ke51.pos.vm.inventory

import androidx.lifecycle.MutableLiveData
import com.ke51.pos.base.BaseVM
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.live.LiveDataInt
import com.ke51.pos.model.inventory.SearchModel
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.inventory.InventorySearchResult
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.utils.JsonUtil
import org.greenrobot.eventbus.EventBus

//region description 库存查询列表vm
class SearchVm : BaseVM<SearchModel>() {
    var totalPage = LiveDataInt(1)
    var currentPage = LiveDataInt(1)
    var searchString: String = ""

    var inventoryList = MutableLiveData<List<InventorySearchResult.InventorySearch>>()
    override fun onCreate() {
        getInventoryList()

    }

    override fun render() {

    }

    fun getInventoryList() {
        val params = HashMap<String, String>()
        // currentPage must be set before the call; for example, page 4 sends _page=4.
        params.put("_page",currentPage.value.toString())
        val searchInventoryListBean: MutableList<Array<String>> = ArrayList()
        if (searchString.isNotNullOrEmpty()) {
            // For example, searchString rice sends _search as JSON of one rule: name|bar_code,
            // like, %rice%.
            searchInventoryListBean.add(
                arrayOf("name|bar_code", "like", "%$searchString%")
            )
            // the search term is used for one request only
            searchString = ""
            params.put("_search",JsonUtil.toJson(searchInventoryListBean))
        }
        HttpApi.tp5Api.stockList(params).eq({
              if (it.result != null){
                  inventoryList.value = it.result?.data
                  totalPage.value = it.result?.last_page
                  // A last_page of 0 is stored as 1, so the pager is not left with zero pages.
                  if (totalPage.value == 0) totalPage.value = 1
              }
        }, {
            // On error, the list and page count stay as they were, and only a toast event with the
            // message is posted.
            EventBus.getDefault().post(ToastMsgEvent(it.message))
        })
    }

}
//endregion
