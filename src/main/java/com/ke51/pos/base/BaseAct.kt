/*
 * Base activity that wires a data-binding layout and a ViewModel together and forwards lifecycle
 * calls to the ViewModel. onCreate sets orientation and EventBus registration, then inflates the
 * binding, obtains the ViewModel, and only then runs the subclass's initData and afterCreate.
 * Teardown mirrors this, and the main activity also stops shared hubs, scales and the websocket.
 * It also gives subclasses shared helpers for toasts, dialogs, soft-keyboard hiding on outside
 * taps, scan-gun key capture, a focus-stealing hidden view, and API and task shortcuts.
 */
package com.ke51.pos.base

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.ke51.base.itfc.Act
import com.ke51.pos.R
import com.ke51.pos.base.ext.getActualTypeArguments
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.module.ai.AIScalesUtils
import com.ke51.pos.module.event.HideSoftInputEvent
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.hardware.scales.ScalesManager
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.api.KwyApi
import com.ke51.pos.net.http.api.Tp5Api
import com.ke51.pos.net.http.api.WwjApi
import com.ke51.pos.net.http.res.ApiResp
import com.ke51.pos.net.websocket.EchoWebSocketManager
import com.ke51.pos.task.TaskManager
import com.ke51.pos.utils.ActivityManager
import com.ke51.pos.utils.BpsUtils
import com.ke51.pos.utils.OrderEventHub
import com.ke51.pos.utils.OrderProEventHub
import com.ke51.pos.utils.PayEventHub
import com.ke51.pos.utils.StatusBarUtil
import com.ke51.pos.utils.ViewUtil
import com.ke51.pos.utils.VipEventHub
import com.ke51.pos.view.act.WebAct
import com.ke51.pos.view.dialog.AlertDialog
import com.ke51.pos.view.widget.OnDialogConfirmListener
import com.ke51.pos.view.widget.toast.MyToast

import java.lang.reflect.Type

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseAct<B : ViewDataBinding, VM : BaseVM<M>, M : BaseModel>(private val layoutId: Int) :
    AppCompatActivity() {

    lateinit var b: B
        protected set
    protected lateinit var vm: VM
    private var hide: View? = null
    protected var mIsVisual = false
    var noticaDialog: AlertDialog? = null
    protected var mProgressDialog: ProgressDialog? = null
    protected var mScanGunKeyEventHelper: ScanGunKeyEventHelper? = null

    /**
     * Reads through vm, so it throws if used before attachDataBinding has assigned vm.
     */
    protected val m: M
        get() = vm.m

    /**
     * Order matters: vm is lateinit and assigned in attachDataBinding, so initData, vm.onCreate
     * and afterCreate must come after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        attachDataBinding()
        initData()
        vm.onCreate()
        afterCreate()
        ActivityManager.get().onCreate(this)
    }

    private fun init() {
        setRequestedOrientation()
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        supportActionBar?.hide()
    }

    private fun attachDataBinding() {
        b = DataBindingUtil.setContentView(this, layoutId)
        createViewModel(getActualTypeArguments())
        // Binds vm to the layout variable with id 3 and sets the lifecycle owner, so LiveData
        // bindings in the layout update while this activity is active.
        b.setVariable(3, vm)
        b.lifecycleOwner = this
    }

    protected fun createViewModel(argsType: Array<Type>) {
        // Index 1 selects the second type argument, VM, assuming getActualTypeArguments returns
        // this class's type arguments in declaration order (B, VM, M).
        vm = ViewModelProvider(this).get(argsType[1] as Class<VM>)
    }

    override fun onDestroy() {
        super.onDestroy()
        mIsVisual = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        ActivityManager.get().onDestroy(this)
        // Only the activity that overrides isMainActivity to true releases these process-wide hubs
        // and devices, so closing other screens leaves them running.
        if (isMainActivity()) {
            OrderEventHub.get().unRegisterAll()
            VipEventHub.get().unRegisterAll()
            OrderProEventHub.get().unRegisterAll()
            PayEventHub.get().unRegisterAll()
            ScalesManager.get().destroy()
            EchoWebSocketManager.get().disconnect()
            AIScalesUtils.get().unInitAsync()
        }
        mScanGunKeyEventHelper?.onDestroy()
        vm.onDestroy()
    }

    abstract fun initData()
    protected open fun isMainActivity() = false

    open fun registerUIChangeLiveDataCallBack() {
        vm.apply {
            pageStatusEvent.observe(this@BaseAct) {
                onReceivePageStatusEvent(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mIsVisual = true
        // The service box is rebound on every resume, but only for the main activity and when
        // Config.IOT_VICE_SCHEME_V2 is set.
        if (Config.IOT_VICE_SCHEME_V2 && isMainActivity()) {
            BpsUtils.get().bindServiceBox()
        }
        vm.onResume()
    }

    override fun onPause() {
        super.onPause()
        mIsVisual = false
        vm.onPause()
    }

    abstract fun afterCreate()

    fun delay(runnable: Runnable?) {
        // Uses 200 as the default delay passed to TaskManager.
        delay(runnable, 200)
    }

    fun delay(runnable: Runnable?, delay: Int) {
        // A null runnable throws NullPointerException here because of the non-null assertion.
        TaskManager.get().delay(runnable!!, delay.toLong())
    }

    private fun onReceivePageStatusEvent(event: PageStatusEvent) {
        event.status
    }

    open fun setRequestedOrientation() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun toast(msg: String?, isLong: Boolean = false) {
        MyToast.show(this, msg, isLong)
    }

    fun toast(res: ApiResp?) {
        toast(res?.msg, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: ToastMsgEvent) {
        toast(event.msg, false)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            // Only ACTION_DOWN is checked, so the keyboard is hidden once per gesture, and the
            // event is still dispatched normally afterwards.
            if (isShouldHideInput(view, ev)) {
                EventBus.getDefault().post(HideSoftInputEvent())
                hideSoftInput(view)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns true only when an EditText has focus and the touch lands outside its window bounds.
     * Example: field at (100,50), size 200x40, gives right 300 and bottom 90; a tap at (150,70)
     * returns false, and a tap at (350,70) returns true. The comparisons are strict, so a tap
     * exactly on an edge counts as outside.
     */
    protected open fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    open fun showSoftInput(view: View?) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    open fun hideSoftInput(view: View?) {
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Each map entry becomes a String extra. A null map starts the activity with no extras.
     */
    fun openAct(
        cls: Class<*>, extras: Map<String, String>? = null
    ) {
        val intent = Intent(this, cls)
        if (extras != null) {
            for (key in extras.keys) {
                intent.putExtra(key, extras[key])
            }
        }
        startActivity(intent)
    }

    open fun showProgressDialog() {
        showProgressDialog("请稍后...")
    }

    open fun showProgressDialog(msg: String?) {
        showProgressDialog(msg, true)
    }

    /**
     * A single ProgressDialog is created lazily and reused, and later calls update only its
     * message and cancelability. Nothing is shown while the activity is finishing, and exceptions
     * are printed rather than thrown.
     */
    open fun showProgressDialog(msg: String?, cancelable: Boolean) {
        try {
            if (!isFinishing) {
                if (mProgressDialog == null) {
                    mProgressDialog = ProgressDialog(this)
                    mProgressDialog!!.window!!.setDimAmount(0.7f)
                }
                mProgressDialog!!.setCancelable(cancelable)
                mProgressDialog!!.setMessage(msg)
                mProgressDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun dismissProgressDialog() {
        try {
            mProgressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun registerScanGunEvent(callBack: (String) -> Unit) {
        // Any previous helper is destroyed before a new one replaces it, so only the latest
        // callback receives scans.
        mScanGunKeyEventHelper?.onDestroy()
        mScanGunKeyEventHelper = ScanGunKeyEventHelper().apply {
            setOnScanListener(object : ScanGunKeyEventHelper.OnScanListener {
                override fun onScanForBarCode(bar_code: String) {
                    callBack.invoke(bar_code)
                }
            })
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Once a scan helper exists, every key event is handed to it and false is returned without
        // calling super, so no key reaches the focused view.
        mScanGunKeyEventHelper?.also {
            it.analysisKeyEvent(event)
            return false
        }
        return super.dispatchKeyEvent(event)
    }

    fun alert(
        title: String?,
        content: String?,
        okAct: Act?,
        cancelAct: Act? = null,
        okText: String? = null,
        cancelText: String? = null
    ) {
        ViewUtil.alert(this, title, content, okAct, okText, cancelAct, cancelText)
    }

    open fun alert(hint: String?, okText: String?, listener: OnDialogConfirmListener?) {
        alert(null, hint, null, okText, listener)
    }

    /**
     * Blank title, cancel or confirm text falls back to fixed defaults. A null listener makes both
     * buttons do nothing beyond the dialog's own behaviour.
     */
    open fun alert(
        title: String?,
        hint: String?,
        cancelText: String?,
        okText: String?,
        listener: OnDialogConfirmListener?
    ) {
        val _title = if (isEmpty(title)) "提示" else title
        val _cancelText = if (isEmpty(cancelText)) "取消" else cancelText
        val _okText = if (isEmpty(okText)) "确定" else okText
        // Each call builds a new dialog and overwrites noticaDialog, dropping the reference to any
        // earlier one.
        noticaDialog = object : AlertDialog(this@BaseAct) {
            override fun onConfirm() {
                if (listener != null) listener.ok()
            }

            override fun onCancel() {
                if (listener != null) listener.cancel()
            }
        }
        noticaDialog!!.setTitle(_title).setConfirmText(_okText).setCancelText(_cancelText).setHint(hint)
        if (noticaDialog != null && !noticaDialog!!.isShowing) {
            noticaDialog!!.show()
        }
    }

    protected open fun transparencyBar() {
        // Only runs on API 23 and above, and it also switches the status bar to dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.transparencyBar(this)
            setStatusBarDark(true)
        }
    }

    open fun setStatusBarDark(dark: Boolean) {
        StatusBarUtil.setLightStatusBar(this, dark, true)
    }

    /**
     * Treats null, empty strings and empty collections as empty. Example: "" and emptyList() give
     * true, while 0 or an empty Map give false, since a Map is not a Collection.
     */
    open fun isEmpty(obj: Any?): Boolean {
        if (obj == null)
            return true
        if (obj is String)
            return TextUtils.isEmpty(obj)
        if (obj is Collection<*>)
            return obj.isEmpty()
        return false
    }

    open fun notEmpty(obj: Any?) = !isEmpty(obj)

    open fun setFocus(v: View) {
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        v.findFocus()
    }

    protected open fun isVisible() = mIsVisual

    // Adds a 1x1 off-screen button that can take focus away from input fields
    protected open fun addHideView() {
        // Already set up, so repeated calls do nothing.
        if (hide != null) {
            return
        }
        // An existing btn_hide view in the layout is reused before a Button is created in code.
        hide = findViewById(R.id.btn_hide)
        if (hide == null) {
            hide = Button(this)
            hide!!.id = R.id.btn_hide
            hide!!.setOnClickListener {}
        }
        // The view is attached to the decor view only if it has no parent yet. The 1x1 size with
        // -10 margins keeps it off-screen.
        if (hide!!.parent == null) {
            hide!!.layoutParams = FrameLayout.LayoutParams(1, 1).apply {
                setMargins(-10, -10, 0, 0)
            }
            (window.decorView as ViewGroup).addView(hide)
        }
        // Focusability is set after the first requestFocus, so that first call may not take
        // effect, and the second requestFocus then moves focus off any input field.
        hide!!.requestFocus()
        hide!!.isFocusable = true
        hide!!.isFocusableInTouchMode = true
        hide!!.requestFocus()
        hide!!.findFocus()
    }

    protected open fun cancelFocus() {
        // Has an effect only after addHideView has assigned hide; before that the call does
        // nothing.
        if (hide != null) {
            setFocus(hide!!)
        }
    }

    protected open fun bindClick(listener: View.OnClickListener?, vararg views: View) {
        for (view in views) {
            view.setOnClickListener(listener)
        }
    }

    fun wwjApi(): WwjApi = HttpApi.wwjApi
    fun tp5Api(): Tp5Api = HttpApi.tp5Api

    fun kwyApi(): KwyApi {
        return HttpApi.kwyApi
    }

    fun openWebAct(url: String?) {
        val intent = Intent()
        // SINGLE_TOP reuses a WebAct already at the top of the task instead of stacking another. A
        // null url adds no "url" extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        url?.also {
            intent.putExtra("url", it)
        }
        intent.setClass(this, WebAct::class.java)
        startActivity(intent)
    }

    fun async(runnable: Runnable) {
        // Delegates to TaskManager.async, which is called on TaskManager directly rather than on
        // the TaskManager.get() instance that delay uses.
        TaskManager.async(runnable)
    }

    protected val bind: B
        get() = b
    protected fun getVM() = vm

}
