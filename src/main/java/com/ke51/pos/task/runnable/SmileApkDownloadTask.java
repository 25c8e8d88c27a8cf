/*
 * Downloads an apk in two steps. It first asks the wwj API for a download URL; an unsuccessful or
 * missing reply sets the failed state and reports through failed without downloading. It then
 * starts DownLoadTask by calling run. The listener maps success, progress and failure onto mState
 * and onto the three abstract callbacks.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.ke51.pos.model.bean.SmileApkDownloadUrlResult;
import com.ke51.pos.utils.DownloadUtil;

/**
 * 支付宝 apk 下载
 */
public abstract class SmileApkDownloadTask extends VoidTask {

    private String mUrl = "https://gw.alipayobjects.com/os/basement_prod/18b913b1-cd70-4654-ad25-ec0dc518281f.apk";
    /**
     * This is passed straight to DownLoadTask, so setCover must be called before go for it to take
     * effect.
     */
    private boolean mCover;

    private final int STATE_READY = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_SUCCEED = 2;
    private final int STATE_FAILED = 3;

    /**
     * The state moves from READY to LOADING on each progress report, and then to SUCCEED or
     * FAILED. isLoading is true only between the first progress report and the outcome.
     */
    private int mState = STATE_READY;

    @Override
    public void go() throws Exception {
        SmileApkDownloadUrlResult result = wwjApi().getSmileDownloadUrl(map()).execute().body();

        if (result != null && result.isSuccess()) {
            // A successful reply with an empty url keeps the built-in default address.
            if (!TextUtils.isEmpty(result.url)) {
                mUrl = result.url;
            }
        } else {
            mState = STATE_FAILED;
            failed("获取下载地址失败");
            return;
        }
        new DownLoadTask(mUrl, "Download_Fast", mCover, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final String packageName) {
                mState = STATE_SUCCEED;
                succeed(packageName);
            }

            @Override
            public void onDownloading(int i) {
                mState = STATE_LOADING;
                loading(i);
            }

            @Override
            public void onDownloadFailed(final String msg) {
                mState = STATE_FAILED;
                failed(msg);
            }
        }).run();
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    public void setCover(boolean cover) {
        mCover = cover;
    }

    public abstract void succeed(String packageName);

    public abstract void loading(int progress);

    public abstract void failed(String errorMsg);
}
