/*
 * Lists the no-code product groups stored in the database, with a default "未分组" entry of id "0"
 * placed at the top. Picking a row reports that group to the listener and closes the dialog.
 */
package com.ke51.pos.view.dialog

import android.content.Context
import android.view.WindowManager
import com.ke51.pos.R
import com.ke51.pos.databinding.DialogProNocodeBinding
import com.ke51.pos.model.bean.NoCodeProGroup
import com.ke51.pos.module.db.DbManager
import com.ke51.pos.view.adapter.NocodeProAdapter

class SetProNocodeDialog(context: Context, private val onConfirmListener: OnConfirmListener?) : BaseDialogK(
context
) {
    var mNocodeProAdapter: NocodeProAdapter? = null

    init {
        init()
    }

    private fun init() {
        val b: DialogProNocodeBinding = bindContentView(
            R.layout.dialog_pro_nocode
        ) as DialogProNocodeBinding
        initData(b)
        this.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initData(b: DialogProNocodeBinding) {
        val mDefault = NoCodeProGroup()
        mDefault.id = "0"
        mDefault.name = "未分组"


        // A null query result becomes an empty list, so the default entry still appears when no
        // groups are stored.
        var tempDatas = DbManager.getNoCodeGroupDao().queryAll()?.toMutableList()
        if(tempDatas == null){
            tempDatas = arrayListOf()
        }
        // Index 0 keeps the default entry first, ahead of the stored groups.
        tempDatas.add(0,mDefault)
        // The click position is ignored; only the picked group is passed on.
        mNocodeProAdapter = NocodeProAdapter.attachRv(context, tempDatas, b.rvList) { position, data ->
            onConfirmListener?.onConfirm(data)
            dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm(nocode: NoCodeProGroup)
    }
}
