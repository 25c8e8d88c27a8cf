/*
 * Base view model that creates its model by reflection and reports loading-dialog show and hide
 * requests through a single live event. It also gives shortcuts to the key-value DAO, the HTTP
 * APIs, request params, toasts and background tasks. BaseFrag forwards onCreate, onResume, onPause
 * and onDestroy to it, and these keep mIsVisual current.
 */
package com.ke51.pos.base

import android.os.Looper

import androidx.lifecycle.ViewModel

import com.ke51.pos.base.ext.getActualTypeArguments
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.base.other.SingleLiveEvent
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.module.db.dao.KvDao
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.api.KwyApi
import com.ke51.pos.net.http.api.Tp5Api
import com.ke51.pos.net.http.api.WwjApi
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.ParamsMaker
import com.ke51.pos.utils.ParamsMap
import com.ke51.pos.view.widget.toast.MyToast

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus

abstract class BaseVM<M : BaseModel> : ViewModel() {
    protected lateinit var mModel: M
    protected var mIsVisual = false
    abstract fun render()
    /**
     * Created on first access, without synchronization.
     */
    private val _pageStatusEvent: SingleLiveEvent<PageStatusEvent> by lazy(LazyThreadSafetyMode.NONE) {
        SingleLiveEvent<PageStatusEvent>()
    }

    init {
        // Index 0 is taken as the model class and built with its no-argument constructor. On
        // failure the error is only printed and mModel stays uninitialized, so reading m
        // afterwards throws.
        try {
            @Suppress("UNCHECKED_CAST")
            mModel = (getActualTypeArguments()[0] as Class<M>).newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun onCreate()


    val pageStatusEvent: SingleLiveEvent<PageStatusEvent>
        get() = _pageStatusEvent

    val m: M
        get() = mModel

    fun showLoadingDialog(tipText: String = "") {
        // status 0: show the loading dialog
        sendEvent(PageStatusEvent(0, tipText))
    }

    fun dismissLoadingDialog() {
        // status 1: dismiss the loading dialog
        sendEvent(PageStatusEvent(1))
    }

    private fun sendEvent(event: PageStatusEvent) {
        // The LiveData value setter works only on the main thread. From any other thread,
        // postValue delivers the event later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            _pageStatusEvent.value = event
        } else {
            _pageStatusEvent.postValue(event)
        }
    }

    fun kvDao(): KvDao {
        return DbManager.getKvDao()
    }

    override fun onCleared() {
        super.onCleared()
        // Releases an EventBus registration that a subclass may have made.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    open fun map(): ParamsMap {
        return ParamsMaker.get().make()
    }

    fun toast(msg: String?) {
        MyToast.toast(msg)
    }

    fun wwjApi(): WwjApi {
        return HttpApi.getWwjApi()
    }

    fun tp5Api(): Tp5Api {
        return HttpApi.getTp5Api()
    }

    fun kwyApi(): KwyApi {
        return HttpApi.getKwyApi()
    }

    open fun onResume() {
        mIsVisual = true
    }

    open fun onPause() {
        mIsVisual = false
    }

    open fun onDestroy() {
        mIsVisual = false
    }

    fun async(runnable: Runnable) {
        TaskManager.async(runnable)
    }
}
