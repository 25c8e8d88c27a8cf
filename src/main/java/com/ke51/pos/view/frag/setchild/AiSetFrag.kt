/*
 * Settings screen for the AI weighing features. It loads the weigh config into checkboxes and
 * fields, and saves them before restarting the AI engine. It also clears learned data, picks a
 * camera index, and activates or unbinds the licence. Engine calls run as TaskManager tasks, which
 * come back to the UI thread to refresh the view. The flow is afterCreate, then initView, then
 * bindSFCamera, and after that the camera permission request. Each resume and each finished
 * activation or unbind calls refreshUI. It reads isAiActive and the stored codes to decide which
 * fields are locked and which labels are shown. Crop-point edits from the camera view are pushed
 * straight into the AI engine.
 */
package com.ke51.pos.view.frag.setchild

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.Camera
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.ke51.base.itfc.Action
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.gone
import com.ke51.pos.base.ext.orDef
import com.ke51.pos.base.ext.visible
import com.ke51.pos.databinding.FragAiSetBinding
import com.ke51.pos.model.AiSetModel
import com.ke51.pos.module.ai.AIScalesUtils
import com.ke51.pos.module.ai.SfAI3
import com.ke51.pos.module.event.ToastAIMsgEvent
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.VoidTask
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.view.dialog.ScanCodeDialog
import com.ke51.pos.view.dialog.StringItemsDialogV2
import com.ke51.pos.view.frag.CashFrag
import com.ke51.pos.vm.AiSetVM
import com.mitator.cameralibrary.bean.SFCameraCropPoint
import com.mitator.cameralibrary.camera.listener.SFCameraViewListener
import com.mitator.cameralibrary.config.SFCameraMethods
import com.mitator.recognition.bean.CropPoints
import com.mitator.recognition.bean.SFPointF
import org.greenrobot.eventbus.EventBus

class AiSetFrag : BaseFrag<FragAiSetBinding, AiSetVM, AiSetModel>(R.layout.frag_ai_set)
, Action<Bitmap> {



    companion object{
        val TAG = "AiSetFrag"
    }


    /**
     * Views are built before the permission check. The request is only made when CAMERA is not yet
     * granted, so the initAsync call in onRequestPermissionsResult only runs after such a request.
     */
    override fun afterCreate() {
        initView()
        if (ContextCompat.checkSelfPermission(getAct(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 0x03e9)
        }
    }



    override fun initData() {


    }
    override fun onResume() {
        super.onResume()
        // Re-reads the config on every resume, so the activation labels and fields match what is
        // stored now.
        refreshUI()

    }


    override fun onPause() {
        super.onPause()

    }

    private fun initView(){



        b.apply {
            // The save handler below writes into this instance captured when the view was built.
            // The camera chooser and range reset fetch the config again instead.
            val weighCfg = m.getWeighCfg()

            tvCameraId.text = "摄像头ID:${weighCfg.camera_id}"

            cbAiStandardGoods.isChecked = weighCfg.ai_standard_goods
            cbAiBeep.isChecked = weighCfg.ai_beep
            cbAiMatchKeep.isChecked = weighCfg.ai_match_when_keep
            cbAiAutoConfirm.isChecked = weighCfg.ai_auto_confirm
            cbAiEnable.isChecked = weighCfg.ai_enable
            cbAiCheck.isChecked = weighCfg.ai_recognize_check


            // Checkbox states reach the config only after the user confirms. camera_id is not
            // touched here because the camera chooser saves it separately.
            tvSave.clickDebouncing {
                alert("","保存并重启AI服务？", {


                    weighCfg.ai_standard_goods = cbAiStandardGoods.isChecked
                    weighCfg.ai_beep = cbAiBeep.isChecked
                    weighCfg.ai_match_when_keep = cbAiMatchKeep.isChecked
                    weighCfg.ai_enable = cbAiEnable.isChecked
                    weighCfg.ai_auto_confirm = cbAiAutoConfirm.isChecked
                    weighCfg.ai_recognize_check = cbAiCheck.isChecked
                    weighCfg.save()

                    // The dialog stays open until reset's task dismisses it, which happens only if
                    // the fragment is still visible, or until onError closes it.
                    showProgressDialog("正在重启AI服务，请稍后")
                    reset()
                })
            }

            tvClearLearnData.clickDebouncing {
                alert("","确认清除全部学习数据？", {

                    // Any exception from clearLearnData is caught and shown with its message
                    // instead of propagating.
                    try {

                        AIScalesUtils.get().clearLearnData()
                        toast("学习数据已删除")

                    }catch (e: Exception) {
                        e.printStackTrace()
                        toast("清除学习数据失败：${e.message}")
                    }

                })
            }

            llChooseCamera.clickDebouncing {

                // Builds one label per camera index. For example, 2 cameras give "摄像头:0" and
                // "摄像头:1". With 0 cameras the user gets a toast and no dialog opens.
                val cameraNum = Camera.getNumberOfCameras()
                val list = ArrayList<String>()
                for (i in 0 until cameraNum) {
                    list.add("摄像头:$i")
                }
                if (list.isEmpty()) {
                    toast("找不到摄像头，请检查连接或稍后再试")
                    return@clickDebouncing
                }
                StringItemsDialogV2(getAct(), list) { t ->
                    val id = t.replace("摄像头:", "")
                    val cameraId = DecimalUtil.parseInt(id)
                    val clone = m.getWeighCfg()
                    clone.camera_id = cameraId
                    clone.save()
                    tvCameraId.text = "摄像头ID:$cameraId"
                    true
                }.setTitle("选择摄像头").show()
            }

            tvAction.clickDebouncing {
                // One button toggles between two actions. When inactive it activates using the
                // current field text; when active it asks to confirm unbinding.
                if (!m.isAiActive) {
                    active()
                } else {
                    releaseRegister()
                }
            }

            tvActiveScan.clickDebouncing {
                object : ScanCodeDialog(this@AiSetFrag.getAct(),"激活","请扫码激活二维码"){
                    /**
                     * The scanned text must be a JSON object carrying storeNo and licenseNo. Both
                     * go into the fields, and then active() reads them back from there. Writing
                     * etCode also passes through the TextWatcher below.
                     */
                    override fun onScanSucceed(content: String) {
                        dismiss()


                        try {

                            // Throws so that the outer catch shows the reason. The same outer
                            // catch also handles the rethrown parse error.
                            if (AIScalesUtils.get().isActive()) {
                                throw Exception("已激活，无需重复激活")
                            }


                            var jo: JSONObject? =null
                            try {
                                jo = JSONObject.parseObject(content)
                            }catch (e: Exception) {
                                throw Exception("激活失败:二维码内容不正确")
                            }

                            // fastjson returns null for a missing key. That leaves the field
                            // empty, so active() stops at its empty check.
                            val storeNo = jo!!.getString("storeNo")
                            val licenseNo = jo.getString("licenseNo")

                            etStoreNo.setText(storeNo)
                           etCode.setText(licenseNo)

                           active()

                        }catch (e: Exception) {
                            e.printStackTrace()
                            toast("激活失败:${e.message}")
                        }
                    }

                }.show()

            }


            tvResetRange.clickDebouncing {

                val clone = m.getWeighCfg()

                // Only the stored rectangle is reset and saved; the camera view is not told here.
                clone.resetAiRect()
                clone.save()

            }




            // 激活码每4位自动补"-"，并转为大写
            etCode.addTextChangedListener(object : TextWatcher{
                // Guards against re-entry, because every setText below fires this watcher again.
                private var hold = false
                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {

                }

                override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                    if(hold) return
                    if (s.isNullOrEmpty()) return
                    hold = true
                    // Adds a dash when the length reaches 4, 9 or 14 and the edit did not remove
                    // characters (before <= count). Typing "abcd" gives "ABCD-" with length 5;
                    // four more characters reach 9, which adds the second dash. Deleting gives
                    // before=1 and count=0, so no dash is added back.
                    if (before <= count && (s.length == 4 || s.length == 9 || s.length == 14)) {
                        b.etCode.setText("$s-")
                    }
                    // Uppercases the whole text on every edit, pasted text included.
                    b.etCode.setText(b.etCode.text.toString().uppercase())
                    // setText moves the cursor, so it is put back at the end to keep typing in
                    // place.
                    b.etCode.setSelection(b.etCode.text.length)

                    hold = false
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })


        }

        bindSFCamera()




    }


    /**
     * Active state shows the stored codes in locked fields, hides scanning and shows the closed
     * lock. Inactive state unlocks and clears the fields. Which inactive labels appear depends on
     * ai_enable.
     */
    fun refreshUI(){
        val weighCfg = m.getWeighCfg()

        val code = weighCfg.ai_active_code.orDef("----")
        val storeCode = weighCfg.ai_store_code.orDef("----")

        b.apply {
            if (m.isAiActive) {
                etCode.isEnabled = false
                etCode.setText(code)
                etStoreNo.isEnabled = false
                etStoreNo.setText(storeCode)
                tvAction.text = "解除绑定"
                tvActiveStatus.text = "已激活"
                tvActiveScan.gone()
                ivLock.setImageResource(R.mipmap.ic_lock)


            } else {
                etCode.isEnabled = true
                etStoreNo.isEnabled = true

                etStoreNo.setText("")
                etCode.setText("")

                if(weighCfg.ai_enable) {
                    tvAction.text = "确认激活"
                    tvActiveStatus.text = "未激活"
                }else {
                    tvAction.text = "激活并开启"
                    tvActiveStatus.text = "已关闭"

                    // With AI switched off, the stored codes are put back into the editable
                    // fields, so "激活并开启" can resend them.
                    etCode.setText(code)
                    etStoreNo.setText(storeCode)
                }


                tvActiveScan.visible()
                ivLock.setImageResource(R.mipmap.ic_lock_thin)

            }

        }

    }


    /**
     * AI 激活
     */
    fun active(){
        val code = b.etCode.text.toString().trim()
        val storeCode = b.etStoreNo.text.toString().trim()



        // Both values are trimmed before the empty check, so input of only spaces counts as empty.
        if (code.isEmpty() || storeCode.isEmpty()) {
            toast("激活码和门店码不能为空")
            return
        }

        showProgressDialog()
        TaskManager.get().addTask(object : VoidTask(){
            override fun go() {

                // Runs off the UI thread inside the task. Only a true result persists the codes,
                // turns ai_enable on and re-inits the engine with init(false).
                val success = AIScalesUtils.get()
                    .active(storeCode, code)

                // On a false result only the dialog is closed; no message is shown here.
                if (success) {
                    val clone = m.getWeighCfg()
                    clone.ai_active_code = code
                    clone.ai_store_code = storeCode
                    clone.ai_enable = true
                    clone.save()
                    sleep(1000)
                    //激活成功，初始化算法引擎
                    AIScalesUtils.get().init(false)

                    runOnUiThread {
                        refreshUI()
                    }
                }
                runOnUiThread {
                    dismissProgressDialog()
                }
            }

            override fun onLoginSucceed() {
            }

            override fun onOffline() {

            }

            // Reports a task error by closing the progress dialog and toasting its message.
            override fun onError(msg: String?) {
                dismissProgressDialog()
                toast(msg)
            }
        })
    }

    private fun reset(){
        TaskManager.get().addTask(object : VoidTask(){
            override fun go() {

                // Waits 500 ms, then re-inits the engine with the default init(), unlike the
                // init(false) used after activation.
                sleep(500)

                //重新初始化算法引擎
                AIScalesUtils.get().init()
                // If the fragment is no longer visible, neither the dialog nor the UI is touched
                // here.
                if (isVisible) {
                    runOnUiThread {
                        dismissProgressDialog()
                        refreshUI()
                    }
                }
            }

            override fun onLoginSucceed() {

            }

            override fun onOffline() {

            }

            override fun onError(msg: String?) {
                dismissProgressDialog()
                toast(msg)
            }
        })
    }

    /**
     * After confirmation the engine registration is released and both stored codes are blanked.
     * ai_enable is left as it was, so refreshUI then picks the "确认激活" or "激活并开启" branch from it.
     * The 2 s wait comes before the success toast.
     */
    private  fun releaseRegister(){
        alert("","是否确定解绑，解绑后，AI功能将不能再使用", {
            showProgressDialog()
            TaskManager.get().addTask(object : VoidTask(){
                override fun go() {

                    AIScalesUtils.get().releaseRegister()

                    val clone = m.getWeighCfg()
                    clone.ai_active_code = ""
                    clone.ai_store_code = ""
                    clone.save()
                    sleep(2000)
                    runOnUiThread {
                        dismissProgressDialog()
                        toast("解绑成功")
                        refreshUI()
                    }
                }

                override fun onLoginSucceed() {
                }

                override fun onOffline() {

                }

                override fun onError(msg: String?) {
                    dismissProgressDialog()
                    toast(msg)
                }
            })
        })
    }


    override fun invoke(data: Bitmap) {
        if(isVisible) {
            runOnUiThread {
                if (mIsVisual && !isDetached) {
                }
            }
        }

    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when(requestCode) {
            // Starts async engine init for this request code whatever grantResults contains.
            0x03e9->{
                AIScalesUtils.get().initAsync()
            }
        }
    }





    /**
     * Opening and closing the camera switch crop-view editing on and off. Each event is logged
     * through updateTips. Open, close and camera errors also post a ToastAIMsgEvent: an empty
     * message on success and the error text on failure.
     */
    private val cameraViewListener = object : SFCameraViewListener {
        override fun onOpenSuccess() {

            b.sfCameraPointCropView.setEnable(true)
            updateTips("打开成功")
            EventBus.getDefault().post(ToastAIMsgEvent("", 0))
        }

        override fun onOpenFailed(message: String) {
            updateTips("打开失败:$message")
            EventBus.getDefault().post(ToastAIMsgEvent("相机出错:$message", 0))
        }

        override fun onCloseSuccess() {

            b.sfCameraPointCropView.setEnable(false)
            updateTips("关闭成功")
            EventBus.getDefault().post(ToastAIMsgEvent("", 0))
        }

        override fun onCameraError(message: String) {
            updateTips("相机出错:$message")
            EventBus.getDefault().post(ToastAIMsgEvent("相机出错:$message", 0))
        }

        override fun onCropRectError(message: String) {
            updateTips("检测框出错:$message")
        }

        override fun onCropRectUpdate(cropRect: Rect) {
            updateTips("检测框更新:${SFCameraMethods.convertToAlgoRect(cropRect)}")
        }

        // Copies the four corners into a CropPoints object and hands it to the engine. A non-empty
        // tip from setCropPoints is shown to the user.
        override fun onCropRectUpdate(cameraCropPoint: SFCameraCropPoint) {
            updateTips("检测框更新-Point:$cameraCropPoint")



            val points = CropPoints()
            points.leftTopPoint = SFPointF(cameraCropPoint.leftTopPoint.x, cameraCropPoint.leftTopPoint.y)
            points.leftBottomPoint = SFPointF(cameraCropPoint.leftBottomPoint.x, cameraCropPoint.leftBottomPoint.y)
            points.rightTopPoint = SFPointF(cameraCropPoint.rightTopPoint.x, cameraCropPoint.rightTopPoint.y)
            points.rightBottomPoint = SFPointF(cameraCropPoint.rightBottomPoint.x, cameraCropPoint.rightBottomPoint.y)

            val tip = AIScalesUtils.get().setCropPoints(points)

            Log.i(CashFrag.TAG,"aiSetting tip = $tip")

            if(!tip.isNullOrEmpty()) {
                toast(tip)
            }


        }
    }


    private fun bindSFCamera() {

        // The crop view is tied to this shared-preference key, enabled, and linked to the camera
        // view before the listener is set. The camera view is then registered with SfAI3.
        b.sfCameraPointCropView.attachSharedPreferenceKey("camera_service_view")
        b.sfCameraPointCropView.setEnable(true)
        b.sfCameraView.setAppAuth("YOUR_APP_AUTH")
        b.sfCameraView.attachCameraCropView(b.sfCameraPointCropView)
        b.sfCameraView.setCameraStatusListener(cameraViewListener)
        // setRestartOnError gets true and -1 as passed to the camera library.
        b.sfCameraView.setRestartOnError(true, -1)

        SfAI3.setSfCameraView(b.sfCameraView)

    }



    /**
     * Only writes to the log; nothing is shown on screen.
     */
    private fun updateTips(str: String) {

        Log.i(TAG,"updateTips = $str")

    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment also hides the camera container and pauses frame drawing. Showing it
        // again reverses both.
        if (!hidden) {
            b.flCamera.visibility = View.VISIBLE
            b.sfCameraView.visibility = View.VISIBLE
            b.sfCameraView.pauseDrawImage(false)
        } else {
            b.flCamera.visibility = View.GONE
            b.sfCameraView.visibility = View.GONE
            b.sfCameraView.pauseDrawImage(true)
        }
    }


}
