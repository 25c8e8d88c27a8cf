/*
 * Runs the staff login screen: it fills the shop id, staff number and password fields from stored
 * preferences, drives them with an on-screen numeric keyboard, and submits them through LoginTask
 * on the TaskManager. initData must bind mLayout before afterCreate wires the listeners.
 * mCurFocusedInput, set by the shared focus listener, is the state that the keyboard callbacks and
 * the soft-keyboard button act on. A login first passes storage, all-files and overlay permission
 * gates, and an online result of LoginTask.OFFLINE leads to an offer to run OfflineLoginTask with
 * the same credentials. Either successful path opens MainAct and finishes this screen, and the
 * online path also requests an advert picture for the secondary display.
 */
package com.ke51.pos.view.act

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.bumptech.glide.Glide
import com.ke51.pos.App
import com.ke51.pos.AppUtil
import com.ke51.pos.Global
import com.ke51.pos.R
import com.ke51.pos.base.BaseAct
import com.ke51.pos.base.Config
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.base.ext.longClick
import com.ke51.pos.databinding.ActivityLoginBinding
import com.ke51.pos.databinding.LayoutLoginMainContentBinding
import com.ke51.pos.model.LoginModel
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.hardware.vice.ViceScreenManager
import com.ke51.pos.net.http.eq
import com.ke51.pos.net.http.HttpApi
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.LoginTask
import com.ke51.pos.task.runnable.OfflineLoginTask
import com.ke51.pos.utils.ActivityManager
import com.ke51.pos.utils.DensityUtils
import com.ke51.pos.utils.DeviceUtil
import com.ke51.pos.utils.Reporter
import com.ke51.pos.utils.ShopConfUtils
import com.ke51.pos.utils.SpUtil
import com.ke51.pos.view.act.sxf.SXFLoginAct
import com.ke51.pos.view.widget.KeyboardForLoginView
import com.ke51.pos.view.widget.dialog.QuestionPopupWindow
import com.ke51.pos.view.widget.dialog.RegisterPopupWindow
import com.ke51.pos.vm.LoginVM
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginAct : BaseAct<ActivityLoginBinding, LoginVM, LoginModel>(R.layout.activity_login) {
    /**
     * The field that last gained focus; it stays set after focus moves elsewhere, which is why
     * most keyboard callbacks also check hasFocus.
     */
    private var mCurFocusedInput: EditText? = null
    /**
     * Created on the first tap of the register button and reused afterwards, as mPopQuestion is
     * for the question row.
     */
    private var mPop2Register: RegisterPopupWindow? = null
    private var mPopQuestion: QuestionPopupWindow? = null
    private var mAllowDifPlaceLogin = false
    private lateinit var mLayout: LayoutLoginMainContentBinding

    companion object {
        /**
         * Every open activity is finished first, so the login screen becomes the only one left;
         * started from the application, it needs a task of its own.
         */
        fun open(context: Context) {
            ActivityManager.get().finishAll()
            App.instance.startActivity(Intent(App.instance, LoginAct::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Requested with request code 1, both when the screen opens and when login finds write access
     * missing.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this flag set, the login flow belongs to SXFLoginAct, so this screen hands over and
        // closes at once.
        if (Config.APPLICATION_SXF) {
            startActivity(Intent(this, SXFLoginAct::class.java))
            finish()
            return
        }
    }

    override fun initData() {
        // mLayout is lateinit and afterCreate reads it throughout, so this binding has to be made
        // before afterCreate runs.
        mLayout = b.layoutLogin
    }

    override fun afterCreate() {

        // Only asked for here; login checks again and stops if the grant is still missing.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request permission if not already granted.
            requestPermissions(PERMISSIONS_STORAGE, 1)
        }


        b.tvSn.longClick {
            // The environment switch is offered only when the shop id field holds exactly this
            // value; the choice is stored under SP_DEBUG_ENV and the app restarts so the new
            // setting is used.
            if (listOf("654321").contains(b.layoutLogin.etShopId.text.toString())) {
                val preEnv = Config.ENABLE_PRE_ENV
                this.alert("", "当前为${if (preEnv) "预发" else "正式"}环境，是否切换", {
                    SpUtil.put("SP_DEBUG_ENV", !preEnv)
                    AppUtil.restartApp()
                })
            }
            return@longClick true
        }

        // Read before the fields are set up; a non-empty value below selects the pre-filled layout
        // for a returning shop.
        val shopId = SpUtil.getString("SP_SHOP_ID")

        // Offline login skips the permission gates that login applies and uses whatever the fields
        // hold.
        b.llOfflineLogin.clickDebouncing {
            offlineLogin(
                mLayout.etShopId.text.toString(),
                mLayout.etNo.text.toString(),
                mLayout.etPsw.text.toString()
            )
        }

        mLayout.ivSoftKeyboard.clickDebouncing {
            // Does nothing until some field has received focus.
            mCurFocusedInput?.let { showSoftInput(it) }
        }

        mLayout.btnLogin.clickDebouncing {
            login()
        }

        mLayout.llRegister.clickDebouncing {
            if (mPopQuestion == null) {
                mPopQuestion =
                    QuestionPopupWindow(this)
            }
            // The popup is placed relative to the bottom-left of llRegister; an x offset of its
            // width plus 20dp moves it past the right edge, and -50dp raises it.
            mPopQuestion?.showAsDropDown(
                mLayout.llRegister,
                mLayout.llRegister.measuredWidth + DensityUtils.dp2px(20f),
                DensityUtils.dp2px(-50f)
            )

        }
        mLayout.btnRegister.clickDebouncing {
            if (mPop2Register == null) {
                mPop2Register =
                    RegisterPopupWindow(this)
            }
            // Anchored on llRegister with the same offsets as the question popup, not on the
            // button itself.
            mPop2Register?.showAsDropDown(
                mLayout.llRegister,
                mLayout.llRegister.measuredWidth + DensityUtils.dp2px(20f),
                DensityUtils.dp2px(-50f)
            )

        }

        b.tvSn.text = "SN: ${DeviceUtil.getSn()}"
        b.tvVersion.text = "v1.1.0.28  iot"
        b.ivLauncher.setImageResource(if (Config.IOT_VICE_SCHEME_V2) R.drawable.ic_launcher_iot else R.drawable.ic_launcher_common)


        // Inside this lambda b is the new checked state, shadowing the binding b; each change is
        // saved at once.
        b.cbPwdRemember.setOnCheckedChangeListener { compoundButton, b ->
            SpUtil.put("SHOP_REMEMBER_PSW", b)
        }
        // Set after the listener is attached, so the stored value (true when nothing is stored) is
        // also written back; the password pre-fill below relies on this state being set first.
        b.cbPwdRemember.isChecked = SpUtil.getBool("SHOP_REMEMBER_PSW", true)

        val act = this
        // Shared by all three fields: gaining focus records the field for the numeric keyboard and
        // selects its whole text.
        val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                (v as EditText).let {
                    act.mCurFocusedInput = it
                    it.selectAll()
                }
            }
        }
        // A touch on the field that already has focus turns the system soft keyboard on for all
        // three fields, while a touch on another field turns it off for that field only, so the
        // first tap moves focus and a second tap on it brings up the system keyboard. Returning
        // false lets the EditText still handle the touch.
        val ontouchListener = View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (mCurFocusedInput != null && mCurFocusedInput == v) {
                    act.setShowSoftOnFocus(mLayout.etShopId, true)
                    act.setShowSoftOnFocus(mLayout.etNo, true)
                    act.setShowSoftOnFocus(mLayout.etPsw, true)
                } else {
                    act.setShowSoftOnFocus(v, false)
                }
            }
            false
        }

        mLayout.etShopId.apply {
            onFocusChangeListener = focusChangeListener
        }

        mLayout.etNo.apply {
            onFocusChangeListener = focusChangeListener
        }

        mLayout.etPsw.apply {
            onFocusChangeListener = focusChangeListener
        }

        mLayout.etShopId.setOnTouchListener(ontouchListener)
        mLayout.etNo.setOnTouchListener(ontouchListener)
        mLayout.etPsw.setOnTouchListener(ontouchListener)

        // A returning shop gets its id and staff number restored and focus on the password, which
        // is filled only when remembering is on; a first login starts on the shop id field. In
        // both cases soft input is off for the focused field, so the numeric keyboard is used.
        if (shopId.isNotNullOrEmpty()) {
            mLayout.etShopId.setText(shopId)
            mLayout.etNo.setText(ShopConfUtils.getStaffNo())
            mLayout.etPsw.setText(if (b.cbPwdRemember.isChecked) ShopConfUtils.getShopPsw() else "")
            setFocus(mLayout.etPsw)
            setShowSoftOnFocus(mLayout.etPsw, false)
        } else {
            setShowSoftOnFocus(mLayout.etShopId, false)
            setFocus(mLayout.etShopId)
        }

        // Every action except confirm needs the remembered field to still hold focus.
        mLayout.keyboard.setKeyboardOnClickListener(object : KeyboardForLoginView.KeyboardOnClickListener {
            override fun onClickNum(num: String?) {
                if (mCurFocusedInput != null && mCurFocusedInput!!.hasFocus()) {
                    mCurFocusedInput!!.text.append(num)
                    // append adds at the end even when text is selected, so the caret is moved to
                    // the end after each digit.
                    mCurFocusedInput!!.setSelection(mCurFocusedInput!!.text.length)
                }
            }

            override fun onClear() {
                if (mCurFocusedInput != null && mCurFocusedInput!!.hasFocus()) {
                    mCurFocusedInput!!.setText("")
                }
            }

            // Confirm steps focus from shop id to staff number to password, and on a focused
            // password field submits the login.
            override fun onClickConfirm() {
                if (mCurFocusedInput != null) {
                    if (mCurFocusedInput == mLayout.etShopId) {
                        act.setFocus(mLayout.etNo)
                    } else if (mCurFocusedInput == mLayout.etNo) {
                        act.setFocus(mLayout.etPsw)
                    } else if (mCurFocusedInput == mLayout.etPsw && mCurFocusedInput!!.hasFocus()) {
                        login()
                    }
                }
            }

            override fun onClickBackspace() {
                if (mCurFocusedInput != null && mCurFocusedInput!!.hasFocus()) {
                    val text = mCurFocusedInput!!.text.toString()
                    val length = text.length
                    // Removes the last character, not the one at the caret; for example "123"
                    // becomes "12" with the caret at index 2.
                    if (length > 0) {
                        mCurFocusedInput!!.setText(text.substring(0, length - 1))
                        mCurFocusedInput!!.setSelection(length - 1)
                    }
                }
            }
        })

    }

    /**
     * Called after an online login succeeds: requests the advert picture, passing an app name
     * chosen by Config.APPLICATION_SXF, and ignores a failed request.
     */
    private fun getBackScreenAd() {
        eq(HttpApi.getWwjApi().backScreenAd(mapOf("appName" to if (Config.APPLICATION_SXF) "SXF" else "SYT")), {
            // The activity finishes right after starting this request, so a late reply must not
            // touch it once destroyed.
            if (isDestroyed) return@eq
            // A null pic_url throws at the non-null assertion and ends up in the catch below,
            // leaving the secondary screen as it was.
            try {
                val manager = ViceScreenManager.getInstance()
                val list = mutableListOf<String>()

                // A newer secondary screen takes the URL as a one-item slide list; otherwise the
                // picture is loaded as a bitmap and handed, with the manager, to
                // BackScreenAdTarget.
                if (manager.isNewViceVersion()) {
                    list.add(it.pic_url!!)
                    manager.showPPT(list)
                } else {
                    Glide.with(this)
                        .asBitmap()
                        .load(it.pic_url!!)
                        .into(
                            BackScreenAdTarget(
                                this,
                                manager,
                                list
                            )
                        )
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }, { })
    }

    /**
     * Three gates run in turn, each returning early, so the user presses login again once the
     * grant is made: write-storage permission, all-files access on Android 11 and later, and
     * draw-over-other-apps on Android 6 and later when Config.IOT_VICE_SCHEME is off and
     * isNewViceVersion holds.
     */
    private fun login() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request permission if not already granted.
            requestPermissions(PERMISSIONS_STORAGE, 1)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            !Environment.isExternalStorageManager()
        ) {
            this.alert(
                "",
                "请授予应用访问文件权限",
                {
                    val intent =
                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    // The package URI opens the settings page for this app rather than the list of
                    // all apps.
                    intent.data = Uri.fromParts("package", this.packageName, null)
                    this.startActivity(intent)
                },
                null,
                "去授权"
            )

            return
        }
        if (!Config.IOT_VICE_SCHEME && isNewViceVersion() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            if (!this.isDestroyed)
                OverlayPermissionDialog(this)
                    .setHint("显示副屏内容需要权限\"允许出现在其他应用上\",点击确认去设置。")
                    .setTitle("没有权限")
                    .show()
            return
        }

        val bind = this.bind
        val layoutLogin = bind.layoutLogin
        // Read once here and reused as they stand for the offline retry.
        val shopId = layoutLogin.etShopId.text.toString()
        val staffNo = layoutLogin.etNo.text.toString()
        val psw = layoutLogin.etPsw.text.toString()

        val loginTask =
            LoginTask(
                shopId,
                staffNo,
                psw,
                b.cbPwdRemember.isChecked
            )
        showProgressDialog()
        // Disabled until the task reports back, so repeated taps cannot queue a second login; the
        // callback enables it again on every outcome.
        layoutLogin.btnLogin.isEnabled = false

        val act = this
        TaskManager.addTask(loginTask) {
            layoutLogin.btnLogin.isEnabled = true
            dismissProgressDialog()

            if (it.isSucceed) {

                // Result 2 means the online login failed and offline login may be offered
                if (it.data == LoginTask.OFFLINE) {
                    this.alert(
                        "离线",
                        "登录失败，是否离线登录",
                        {
                            act.offlineLogin(
                                shopId,
                                staffNo,
                                psw
                            )
                        })
                    return@addTask
                }

                Reporter.get().put("登录成功")
                getBackScreenAd()
                openAct(MainAct::class.java)
                finish()
            } else {
                toast(it.errMsg)
            }

        }

    }

    /**
     * Reached from the offline button and from the prompt after a LoginTask.OFFLINE result; no
     * permission checks run here.
     */
    private fun offlineLogin(shopId: String, staffNo: String, psw: String) {
        showProgressDialog()
        TaskManager.addTask(OfflineLoginTask(shopId, staffNo, psw)) {
            dismissProgressDialog()
            if (it.isSucceed) {
                // Set before MainAct opens, so the flag is in place when the next screen starts.
                Global.isOfflineMode = true
                openAct(MainAct::class.java)
                finish()
            } else {
                toast(it.errMsg)
            }
        }

    }


    /**
     * The empty body means this screen takes no action on ToastMsgEvent posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(toastMsgEvent: ToastMsgEvent) {
    }

    /**
     * Each call also forces the window's soft input state to always hidden, then calls
     * EditText.setShowSoftInputOnFocus through reflection; any failure, such as a view that is not
     * an EditText, is only printed.
     */
    private fun setShowSoftOnFocus(v: View, showSoft: Boolean) {
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED
        )
        try {
            EditText::class.java
                .getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                .let {
                    it.isAccessible = true
                    it.invoke(v, showSoft)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True only when the device has more than one screen and AppUtil.isT1Device and isMiniDevice
     * are both false; login uses it to decide whether the overlay permission is needed.
     */
    fun isNewViceVersion(): Boolean {
        return !DeviceUtil.isSingleScreen() && !AppUtil.isT1Device() && !AppUtil.isMiniDevice()
    }
}
