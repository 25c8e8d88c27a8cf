/*
 * Downloads a package and reports the outcome to subclasses. go() runs a DownLoadTask directly on
 * the calling thread. Its listener copies each callback into mState and then forwards it to the
 * matching abstract hook. Call setCover before go() so that the cover flag reaches the download.
 */
package com.ke51.pos.task.runnable;

import com.ke51.pos.utils.DownloadUtil;

public abstract class X5CoreDownloadTask extends VoidTask {

    private String mUrl = "https://download.posvendor.example/software/android/X5_tencent_core/x5.tbs.apk";
    private boolean mCover;

    private final int STATE_READY = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_SUCCEED = 2;
    private final int STATE_FAILED = 3;

    /**
     * Stays READY until the first callback; isLoading() is true only between a progress report and
     * a success or failure.
     */
    private int mState = STATE_READY;

    @Override
    public void go() throws Exception {
        new DownLoadTask(mUrl, "download_posvendor", mCover, new DownloadUtil.OnDownloadListener() {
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
