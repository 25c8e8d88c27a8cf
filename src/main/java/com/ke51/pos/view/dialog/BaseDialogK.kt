/*
 * Serves as a base for dialogs. It sets up a title-less full-screen window with the soft keyboard
 * hidden and a custom animation, and it adds helpers for toasts, a progress dialog, alerts, data
 * binding, request parameter maps and HTTP API access. A touch outside the focused EditText hides
 * the keyboard and posts a SoftInputEvent on the default EventBus. onStop sets isStopped, which
 * blocks toasts and the progress dialog, and show(width, height) clears it again. onStop also
 * drops the main-thread handler and unregisters the dialog from EventBus if it was registered.
 */
package com.ke51.pos.view.dialog

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ke51.base.itfc.Act
import com.ke51.pos.R
import com.ke51.pos.module.event.SoftInputEvent
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.net.http.api.KwyApi
import com.ke51.pos.net.http.api.Tp5Api
import com.ke51.pos.net.http.api.WwjApi
import com.ke51.pos.net.http.res.ApiResp
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.ParamsMaker
import com.ke51.pos.utils.ParamsMap
import com.ke51.pos.utils.ViewUtil
import com.ke51.pos.view.widget.toast.MyToast
import org.greenrobot.eventbus.EventBus

open class BaseDialogK : AppCompatDialog {
    /**
     * 是不是已经被取消/停止显示
     */
    var isStopped = false
        private set
    /**
     * Created lazily by runOnUiThread and dropped in onStop; a later call creates a new one.
     */
    private var mHandler: Handler? = null
    private var mProgressDialog: ProgressDialog? = null
    protected var decimalUtil = DecimalUtil
    protected var mContext: Context? = null
    /**
     * When true, show() applies immersive system UI flags; set it through setFullScreen_2 before
     * showing.
     */
    protected var fullScreen = false

    constructor(context: Context) : super(context, R.style.loading_dialog_style) {
        mContext = context
        initDialog()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initDialog()
    }

    private fun initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        window!!.setWindowAnimations(R.style.DialogAnimStyle)

    }

    /**
     * Only ACTION_DOWN is checked, before the event reaches child views, so the keyboard hides as
     * the tap starts and the event is still passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v)
                EventBus.getDefault().post(SoftInputEvent())
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    @JvmOverloads
    fun toast(msg: String?, isLong: Boolean = true) {
        if (isStopped) return
        try {
            MyToast.show(context, msg, isLong)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun toast(data: ApiResp) {
        toast(data.msg)
    }

    /**
     * Falls back to def_msg when the response message is null or empty.
     */
    fun toast(data: ApiResp, def_msg: String?) {
        val msg = data.msg
        toast(if (!TextUtils.isEmpty(msg)) msg else def_msg)
    }



    /**
     * width and height are fractions of the display size. On a 1280×800 display, show(0.5f, 0.6f)
     * gives a centred 640×480 window on a transparent background.
     */
    fun show(width: Float, height: Float) {

        val window: Window = window!!
        val display = window.windowManager.defaultDisplay

        window.setBackgroundDrawableResource(R.color.transparent)

        val layoutParams = window.attributes
        layoutParams.height = (display.height * height).toInt()
        layoutParams.width = (display.width * width).toInt()
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        show()
        // Cleared after showing, so a dialog reused after onStop can toast and show progress
        // again.
        isStopped=false
    }


    protected fun map(): ParamsMap {
        return ParamsMaker.get().make()

    }


    protected fun map(key: String?, value: String?): ParamsMap {

        return ParamsMaker.get().make(key, value)
    }

    /**
     * 取消默认的显示动画
     */
    protected fun cancelAnim() {
        val window: Window? = window
        if (window != null) {
            // Also sets the dim behind the dialog to 0.7; animation resource 0 means no window
            // animation.
            window.setDimAmount(0.7f)
            window.setWindowAnimations(0)
        }
    }

    override fun show() {
        try {
            // The immersive flags are applied while the window is not focusable, and focus is
            // restored afterwards so the dialog's fields can still take input.
            if (fullScreen) {
                val window = window!!
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)


                super.show()

                val decorView = window.decorView
                fullScreenImmersive(decorView)

                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            } else {
                super.show()
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    protected fun fullScreenImmersive(view: View) {
        // These flags exist from API 19. IMMERSIVE_STICKY hides the status and navigation bars and
        // lets them reappear only briefly after a swipe.
        if (Build.VERSION.SDK_INT >= 19) {
            val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            view.systemUiVisibility = uiOptions
        }
    }

    /**
     * Returns this so it can be chained before show().
     */
    fun setFullScreen_2(fullScreen: Boolean): BaseDialogK {
        this.fullScreen = fullScreen
        return this
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window bounds, and a touch on the edge counts as outside. For an EditText at (100, 50)
     * sized 200×40, a tap at (150, 70) keeps the keyboard and a tap at x=350 hides it.
     */
    protected fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
                // 点击EditText的事件
                false
            } else {
                true
            }
        }
        return false
    }


    fun showSoftInput(view: View?) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    fun hideSoftInput(view: View?) {
        if(view != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun isSoftShowing(context: Context?): Boolean {
        val screenHeight = window!!.decorView.height
        val rect = Rect()
        window!!.decorView.getWindowVisibleDisplayFrame(rect)
        // The keyboard counts as showing when the visible frame's bottom is above two thirds of
        // the decor height. With a 900 px decor and a bottom of 500, 600 > 500 gives true.
        return screenHeight * 2 / 3 > rect.bottom
    }


    /**
     * A single ProgressDialog is created on first use and reused, and each call updates its
     * cancelable flag and message. Nothing is shown once the dialog has stopped.
     */
    @JvmOverloads
    fun showProgressDialog(msg: String? = "请稍后...", cancelable: Boolean = true) {
        try {
            if (!isStopped) {
                if (mProgressDialog == null) {
                    mProgressDialog = ProgressDialog(context)
                    val window = mProgressDialog!!.window
                    window!!.setDimAmount(0.7f)
                }
                mProgressDialog!!.setCancelable(cancelable)
                mProgressDialog!!.setMessage(msg)
                mProgressDialog!!.show()
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    /**
     * Does nothing if no progress dialog was created; the instance is kept for reuse.
     */
    fun dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog!!.dismiss()
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    /**
     * Always posts to the main looper, even from the main thread, so the runnable runs later
     * rather than inline. A null runnable throws.
     */
    fun runOnUiThread(runnable: Runnable?) {
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        mHandler!!.post(runnable!!)
    }

    override fun dismiss() {
        // The keyboard is hidden before super.dismiss(), while the focused view still has a window
        // token.
        if(hideSoftInputAfterDismiss()) {
            hideSoftInput(currentFocus)
        }
        super.dismiss()
    }

    override fun onStop() {
        super.onStop()
        if (mHandler != null) {
            mHandler = null
        }

        isStopped = true

        // The check means unregister runs only for a dialog that was registered.
        if (EventBus.getDefault().isRegistered(this)) { //已注册
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * @param okText     确定按钮文字
     * @param cancelText 取消按钮文字
     */
    protected fun alert(title: String?, hint: String?, okAction: Act?, okText: String?, cancelAction: Act?, cancelText: String?) {
        ViewUtil.alert(context, title, hint, okAction, okText, cancelAction, cancelText)
    }

    protected fun alert(hint: String?, okAction: Act?, title: String?) {
        // Passes null for both button texts and the cancel action, leaving them to ViewUtil.alert.
        alert(title, hint, okAction, null, null, null)
    }

    protected fun alert(hint: String?, okAction: Act?) {
        alert("提示", hint, okAction, null, null, null)
    }

    fun setFocus(v: View) {
        // Making the view focusable in touch mode first lets requestFocus succeed on a touch
        // screen.
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        v.findFocus()
    }


    protected fun bindClick(listener: View.OnClickListener?, vararg views: View) {
        for (view in views) view.setOnClickListener(listener)
    }


    /**
     * Inflates the layout attached to the dialog's content frame, then sets its root as the
     * content view and returns the binding for the subclass to keep.
     */
    protected fun <B : ViewDataBinding?> bindContentView(layoutId: Int): B {
        val binding =
                DataBindingUtil.inflate<B>(LayoutInflater.from(context), layoutId, getContentView(), true)
        setContentView(binding!!.root)
        return binding
    }

    protected fun getContentView(): ViewGroup? {
        return findViewById(android.R.id.content)
    }


    protected fun wwjApi(): WwjApi {
        return HttpApi.wwjApi
    }

    protected fun tp5Api(): Tp5Api {
        return HttpApi.tp5Api
    }

    protected fun kwyApi(): KwyApi {
        return HttpApi.kwyApi
    }

    private fun hideSoftInputAfterDismiss(): Boolean {
        // Always true, so every dismiss hides the keyboard.
        return true
    }

}
