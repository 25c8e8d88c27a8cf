/*
 * Records the generated code string as the activity's mQrId and renders it as a black QR bitmap in
 * the login image view. It then schedules the activity's scan-status query, while errors are only
 * logged.
 */
package com.ke51.pos.view.act.sxf

import android.util.Log
import com.ke51.pos.AppUtil
import com.ke51.pos.R
import com.ke51.pos.task.SXFGenerateCodeTask
import com.ke51.pos.utils.Encode
import com.ke51.pos.utils.RxTimerUtil

class GetSxfCodeTask(code: String, private val act: SXFLoginAct) : SXFGenerateCodeTask(code) {
    override fun handleResult(sxfQrInfo: String) {
        act.mQrId = sxfQrInfo
        val bitmap = Encode.encodeQR(
            Encode.Builder(AppUtil.getContext())
                .setColor(act.resources.getColor(R.color.black))
                .setContents(sxfQrInfo)
                .build()
        )
        // If QR encoding returns null, the image view keeps whatever it showed before.
        bitmap?.let { act.b.ivLoginQrcode.setImageBitmap(it) }
        // Start polling the QR scan status after 3 seconds
        RxTimerUtil.timer(3000L) { act.getSXFQueryQrStatus() }
    }

    override fun onError(msg: String?) {
        // A null message is logged as an empty string.
        Log.i("SXFGenerateCodeTask", msg ?: "")
    }
}
