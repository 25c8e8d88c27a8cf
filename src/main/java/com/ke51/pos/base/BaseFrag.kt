/*
 * Base fragment that inflates a data-binding layout, builds its view model from the subclass's
 * type arguments and forwards its lifecycle to that view model. onCreateView runs a fixed
 * sequence: register with EventBus, inflate the layout and bind the view model to it, initData,
 * vm.onCreate, afterCreate, then any action queued before the fragment was added. Dialogs,
 * navigation, alerts and threading are handed to the host BaseAct captured in onAttach. Once a
 * scan-gun helper is registered, it takes the key events passed through dispatchKeyEvent and
 * reports barcodes to a callback.
 */
package com.ke51.pos.base

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.ke51.base.itfc.Act
import com.ke51.pos.base.ext.getActualTypeArguments
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper
import com.ke51.pos.net.http.res.ApiResp
import com.ke51.pos.task.TaskResult
import com.ke51.pos.view.widget.toast.MyToast

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFrag<B : ViewDataBinding, VM : BaseVM<M>, M : BaseModel>(
        private val layoutId: Int
) : Fragment() {
    /**
     * True after onResume or when the fragment is unhidden, and false after onPause or when it is
     * hidden.
     */
    var mIsVisual = false
        protected set
    @get:JvmName("act") protected lateinit var act: BaseAct<*, *, *>

    /**
     * Holds at most one action queued by action() before the fragment was added; a later call
     * replaces an earlier one.
     */
    private var pendingAct: Act? = null

    lateinit var b: B
        protected set

    lateinit var vm: VM
        protected set

    var scanGunHelper: ScanGunKeyEventHelper? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachDataBinding runs before initData, so initData can use b and vm. The queued action
        // runs last, so it sees a fully set up fragment.
        init()
        attachDataBinding(inflater, container)
        initData()

        vm.onCreate()
        afterCreate()
        pendingAct?.invoke()
        pendingAct = null
        return b.root
    }

    private fun init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun attachDataBinding(inflater: LayoutInflater, container: ViewGroup?) {
        b = DataBindingUtil.inflate(inflater, layoutId, container, false)
        // This must come before setVariable below, which binds the view model created here.
        createViewModel(getActualTypeArguments())
        // binding variable id of the view model
        b.setVariable(3, vm)
        b.lifecycleOwner = viewLifecycleOwner
    }


    @Suppress("UNCHECKED_CAST")
    protected  fun createViewModel(argsType: Array<Type>){
            // Index 1 is taken as the view model class, and ViewModelProvider(this) scopes the
            // instance to this fragment.
            vm = ViewModelProvider(this).get(argsType[1] as Class<VM>)
    }

    abstract fun afterCreate()

    protected fun getBind(): B {
        return b
    }

    val VM: VM
        get() = vm

    val m: M
        get() = vm.m

    abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        // This runs in onDestroy, not onDestroyView. The view model is told first, then EventBus
        // is released, then the binding.
        vm.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        b.unbind()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mIsVisual = !hidden
    }

    override fun onResume() {
        super.onResume()
        mIsVisual = true
        vm.onResume()
    }

    fun delay(runnable: Runnable, delay: Int = 200) {
        getAct().delay(runnable, delay)
    }

    override fun onPause() {
        super.onPause()
        mIsVisual = false
        vm.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: ToastMsgEvent) {}


    open fun registerUIChangeLiveDataCallBack() {
        //加载对话框显示
        vm.pageStatusEvent.observe(this) { pageStatus -> onReceivePageStatusEvent(pageStatus) }
    }

    private fun onReceivePageStatusEvent(pageStatus: PageStatusEvent) {
        pageStatus.status
    }

    fun toast(msg: String?, isErr: Boolean = false) {
        MyToast.show(context, msg, isErr)
    }

    fun toast(res: ApiResp?) {
        // The message is shown as an error when res is null or isSuccess() is not true, so a null
        // response shows a null message as an error.
        toast(res?.msg, res?.isSuccess() != true)
    }

    fun toast(res: TaskResult<*>?) {
        toast(res?.errMsg, res?.isSucceed != true)
    }

    /**
     * Returns true when the touch lies outside an EditText's window rectangle, and the edges count
     * as outside. For example, a field at (100, 50) sized 200x40 counts as touched only for
     * 100<x<300 and 50<y<90. Views that are not an EditText always give false.
     */
    protected open fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    open fun getRootView(): View {
        return b.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the host activity is not a BaseAct. Every method below that hands work to act
        // depends on this.
        act = requireActivity() as BaseAct<*, *, *>
    }

    fun getAct(): BaseAct<*, *, *> {
        return act
    }

    open fun hideSoftInput(view: View?) {
        act.hideSoftInput(view)
    }

    fun openAct(cls: Class<*>, extras: Map<String, String>? = null) {
        act.openAct(cls, extras)
    }

    open fun showProgressDialog() {
        showProgressDialog("请稍后...")
    }

    open fun showProgressDialog(msg: String?) {
        showProgressDialog(msg, true)
    }

    open fun showProgressDialog(msg: String?, cancelable: Boolean) {
        // Does nothing before onAttach has set act.
        if (this::act.isInitialized)
            act.showProgressDialog(msg, cancelable)
    }


    protected fun registerScanGunEvent(callBack: (barCode: String) -> Unit) {
        // Releases any previous helper so that only one scan listener stays active.
        scanGunHelper?.onDestroy()
        scanGunHelper = ScanGunKeyEventHelper().apply {
            setOnScanListener(object : ScanGunKeyEventHelper.OnScanListener {
                override fun onScanForBarCode(bar_code: String) {
                    callBack(bar_code)
                }
            })
        }
    }

    open fun dismissProgressDialog() {
        act.dismissProgressDialog()
    }

    open fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Consumes the event whenever a helper exists, whatever the helper does with it. Otherwise
        // it returns false so that the caller can handle the event.
        return if (scanGunHelper != null) {
            scanGunHelper!!.analysisKeyEvent(event)
            true
        } else {
            false
        }
    }

    fun alert(
            title: String?, content: String?,
            okAct: Act? = null, cancelAct: Act? = null,
            okText: String? = null, cancelText: String? = null
    ) {
        act.alert(title, content, okAct, cancelAct, okText, cancelText)
    }

    fun action(act: Act) {
        // Runs the action now if the fragment is added; otherwise it waits until the end of
        // onCreateView.
        if (this.isAdded) {
            act.invoke()
        } else {
            pendingAct = act
        }
    }

    fun openWebAct(url: String?) {
        act.openWebAct(url)
    }

    fun runOnUiThread(action: Runnable) {
        act.runOnUiThread(action)
    }

    fun async(runnable: Runnable) {
        act.async(runnable)
    }


}
