/*
 * Logs in a member from one of three sources: a typed phone or member number, a face-login result,
 * or an IC card read. Each source ends in search, which queries the member and, on success,
 * dismisses the dialog and hands the Member to acLogin. Typing exactly four digits triggers a
 * lookup by trailing digits and shows a drop-down list; picking an entry searches that member's
 * card number with type 1. An unregistered phone number offers quick registration, which also ends
 * in onLogin. Async results are dropped once the dialog is stopped, and onStop undoes the
 * face-login and IC-card registrations made in init.
 */
package com.ke51.pos.view.widget.dialog

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.view.WindowManager
import com.ke51.base.itfc.Action
import com.ke51.pos.R
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.other.Callback
import com.ke51.pos.base.other.SimpleTextChangedListener
import com.ke51.pos.databinding.DialogVipLoginBinding
import com.ke51.pos.module.hardware.ic.ICCardManager
import com.ke51.pos.module.hardware.ic.ICReader
import com.ke51.pos.module.hardware.ic.IReaderListener
import com.ke51.pos.module.order.model.Member
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.QueryVipListByLastNumberTask
import com.ke51.pos.task.runnable.QueryVipTask
import com.ke51.pos.task.runnable.QuickRegVipTask
import com.ke51.pos.utils.BpsUtils
import com.ke51.pos.utils.CommonUtil
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.dialog.BaseVmDialog

class VipLoginDialog(context: Context, var acLogin: Action<Member>) :
    BaseVmDialog<DialogVipLoginBinding>(context, R.layout.dialog_vip_login), IReaderListener {
    /**
     * Created on the first list result and reused for later ones.
     */
    private var mPopWindowMemberList: OptionalPopupWindow<Member>? = null
    private lateinit var mICMng: ICCardManager
    private var mReader: ICReader? = null

    init {
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        b.searchBar.apply {
            setHint("请输入手机或会员号")
            setSearchAction { s -> search(s) }
            searchEditText.inputType = InputType.TYPE_CLASS_NUMBER
            searchEditText.requestFocus()
            searchEditText.addTextChangedListener(object : SimpleTextChangedListener() {
                override fun onTextChanged(s: String?) {
                    // Four digits typed: offer the members whose number ends with them
                    if (s?.length == 4) {
                        TaskManager.addTask(QueryVipListByLastNumberTask(s!!)) {
                            if (isStopped) return@addTask
                            // The length is checked again because the text may have changed while
                            // the query ran, so a late result is shown only while four characters
                            // remain.
                            if (searchEditText.length() == 4 && it.isSucceed) {
                                val data = it.data
                                if (!data.isNullOrEmpty()) {
                                    showSelectDialog(data) {
                                        search(it.card_no ?: "", 1)
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other length hides a list that is still open.
                        mPopWindowMemberList?.let { if (it.isShowing) it.dismiss() }
                    }
                }
            })
        }
        b.tvConfirm.clickDebouncing { search(b.searchBar.searchEditText?.text.toString()) }
        b.ivClose.clickDebouncing { dismiss() }
        // Every face-login result is toasted, and only a successful one searches the returned
        // number with the default type.
        BpsUtils.get().callFaceLogin("login") { suc, msg, no ->
            if (isStopped) return@callFaceLogin
            toast(msg)
            if (suc) {
                search(no)
            }
        }
        if (::mICMng.isInitialized) {
            mICMng.removeWatcher(this)
        }
        mICMng = ICCardManager.get()
        // The shared manager is opened only if it is not already running. This dialog never closes
        // it; it only removes itself as a watcher.
        if (!mICMng.isRunning) {
            mICMng.open()
        }
        mICMng.addWatcher(this)
    }

    override fun onStop() {
        BpsUtils.get().cancelFaceLogin()
        mICMng.removeWatcher(this)
        super.onStop()
    }

    private fun search(no: String, type: Int = 0) {
        showProgressDialog("正在登录会员...")
        TaskManager.addTask(QueryVipTask(no, type)) {
            if (isStopped) return@addTask
            dismissProgressDialog()
            if (it.isSucceed) {
                if (it.data != null) {
                    onLogin(it.data!!)
                } else {
                    // A successful result with no member means not found. Only numbers that
                    // CommonUtil accepts as phone numbers get the registration prompt; anything
                    // else just reports it unregistered.
                    if (!CommonUtil.isPhoneNo(no)) {
                        toast("该会员号 $no 未注册会员");
                        return@addTask
                    }
                    alert("该手机号 $no 未注册会员，是否立即注册？") {
                        quickRegVip(no)
                    }
                }
            } else toast(it.errMsg)
        }
    }

    private fun quickRegVip(no: String) {
        showProgressDialog()
        TaskManager.addTask(QuickRegVipTask(no)) {
            dismissProgressDialog()
            if (it.isSucceed) {
                onLogin(it.data!!)
            } else toast(it.errMsg)
        }
    }

    private fun showSelectDialog(list: List<Member>, callback: Callback<Member>) {
        val popWindow = mPopWindowMemberList ?: OptionalPopupWindow<Member>(context).also {
            it.setTvTitle("会员列表")
            mPopWindowMemberList = it
        }
        b.searchBar.let {
            popWindow.width = it.measuredWidth
            popWindow.setTextSize(15)
            // Non-focusable so keyboard focus stays in the search field and the user can keep
            // typing.
            popWindow.isFocusable = false
            popWindow.isOutsideTouchable = false
            popWindow.showAsDropDown(it)
        }
        val itemCallback = object : SimpleRecycleViewAdapter.OnItemClickListener<Member> {
            override fun onItemClick(data: Member?, position: Int) {
                callback.callback(data!!)
                popWindow.dismiss()
            }
        }
        popWindow.apply {
            // The list and listener are replaced on every call, so a reused window shows the
            // newest results and uses the newest callback.
            setData(ArrayList(list))
            setClickListener(itemCallback)
        }
    }

    private fun onLogin(vip: Member) {
        // Dismissing first triggers onStop, which unregisters the card watcher and cancels face
        // login before the caller receives the member.
        dismiss()
        acLogin.invoke(vip)
    }

    override fun onReadSuccess(no: String?) {
        no?.run {
            // The result is handled on the UI thread. The watcher is removed before searching and
            // is not added back, so later card reads are ignored for the rest of this dialog.
            runOnUiThread {
                if (TextUtils.isEmpty(no)) return@runOnUiThread
                mICMng.removeWatcher(this@VipLoginDialog)
                search(no)
            }
        }
    }

    /**
     * Read failures are ignored, leaving typed or face input available.
     */
    override fun onReadFailed(msg: String?) {

    }
}
