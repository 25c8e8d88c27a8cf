/*
 * Reports the size of the app cache directory and runs at most one X5 core download at a time
 * through this model, forwarding its progress to a callback. The running task is kept in a field.
 * While the field is set, another call only reports code 3. onFinally clears the field, which
 * allows a new download. The callback codes are 0 for success with the file path, 1 for progress
 * with percent text, 2 for failure and 3 for a download already running.
 */
package com.ke51.pos.model.device

import com.ke51.base.itfc.Action3
import com.ke51.pos.App
import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.task.Task
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.X5CoreDownloadTask
import java.io.File

class DevStatusModel : BaseModel() {
    private var mTaskX5CoreDownload: X5CoreDownloadTask? = null

    fun getCacheSizeMB(): String {
        val cacheSize = getCacheSize(App.instance.cacheDir)
        // Integer division truncates, so 1.9 MB of cache reads "1MB".
        return "${cacheSize / 1024L / 1024L}MB"
    }

    /**
     * Sums file lengths recursively; a null path, or one that is neither file nor directory, adds
     * 0.
     */
    private fun getCacheSize(dir: File?): Long {
        var size: Long = 0
        if (null != dir && dir.isDirectory) {
            // 列出目录下所有的文件
            val fileNames = dir.list()
            for (fileName in fileNames)
            //递归调用方法,重新累加
                size += getCacheSize(File(dir, fileName))
        } else if (null != dir && dir.isFile) size = dir.length()

        return size
    }

    fun loadX5Core(ac: Action3<Int, Int, String>) {
        if (mTaskX5CoreDownload != null) {
            ac.invoke(3, 0, "正在下载中...")
            return
        }
        mTaskX5CoreDownload = object : X5CoreDownloadTask() {
            override fun onLoginSucceed() {}
            override fun onOffline() {}
            override fun succeed(filePath: String?) {
                // The cover flag set before queuing is cleared on both success and failure.
                setCover(false)
                ac.invoke(0, 100, filePath)
            }

            override fun loading(progress: Int) {
                ac.invoke(1, progress, "正在下载..." + progress + "%")
            }

            override fun failed(errMsg: String?) {
                setCover(false)
                ac.invoke(2, 0, "加载失败")
            }

            override fun onFinally(self: Task<Void>) {
                super.onFinally(self)
                // Clearing the field here lets the next loadX5Core call create and queue a fresh
                // task.
                mTaskX5CoreDownload = null
            }
        }
        mTaskX5CoreDownload!!.setCover(true)
        // The task is queued only if it does not already report loading.
        if (!mTaskX5CoreDownload!!.isLoading) {
            TaskManager.get().addSyncTask(mTaskX5CoreDownload!!)
        }
    }
}
