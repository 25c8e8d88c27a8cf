/*
 * Downloads a URL into a subfolder of the app download directory through DownloadUtil and reports
 * through the given listener. The file name is the text after the URL's last '/'. When cover is
 * false and a file of that name already exists in the subfolder, the listener receives the
 * existing path at once and nothing is downloaded. An empty URL returns without calling the
 * listener.
 */
package com.ke51.pos.task.runnable;

import android.text.TextUtils;

import com.ke51.pos.utils.Constant;
import com.ke51.pos.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;

public class DownLoadTask extends VoidTask {

    private String mUrl;
    private String mSaveDir;
    private boolean mCover;
    private final DownloadUtil.OnDownloadListener mDownloadListener;

    public DownLoadTask(String url, String saveDir, boolean cover, DownloadUtil.OnDownloadListener listener) {
        mUrl = url;
        mSaveDir = saveDir;
        mCover = cover;
        mDownloadListener = listener;
    }

    public DownLoadTask(String url, boolean cover, DownloadUtil.OnDownloadListener listener) {
        // The subfolder defaults to Download_Fast.
        this(url, "Download_Fast", cover, listener);
    }

    @Override
    public void go() throws Exception {

        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        String fileName = getNameFromUrl(mUrl);
        if (TextUtils.isEmpty(fileName)) {
            error("下载地址有误：" + mUrl);
        }

        File saveFile = new File(getSaveDirectory(), mSaveDir);
        // mkdir creates only the last path level, so the download directory itself must already
        // exist.
        if (!saveFile.exists()) {
            if (!saveFile.mkdir()) {
                error("创建缓存目录失败:" + saveFile.getPath());
            }
        }

        if (!mCover && isExistFile(mSaveDir, fileName)) {//已经存在，直接返回
            mDownloadListener.onDownloadSuccess(getSaveDirectory().getPath() + "/" + mSaveDir + "/" + fileName);

        } else {//下载
            DownloadUtil.get().download(mUrl, mSaveDir, mDownloadListener);
        }
    }

    private File getSaveDirectory() {
        return Constant.INSTANCE.getDownloadDirectory();
    }

    /**
     * This matches on the exact file name only and does not check the existing file's size or
     * contents.
     */
    public boolean isExistFile(String saveDir, String fileName) throws IOException {
        File file = new File(getSaveDirectory(), saveDir);
        if (!file.exists()) {
            return false;
        }

        String[] list = file.list();
        for (String l : list) {
            if (l.equals(fileName)) {//判断是否包含文件名
                return true;
            }
        }
        return false;
    }

    private String getNameFromUrl(String url) {
        try {
            //通过'/'判断文件名
            int index = url.lastIndexOf("/");
            // A URL ending in '/' yields an empty name, which go() reports as an error. A URL
            // without '/' gives index -1, so the whole string is returned.
            return url.substring(index + 1);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onLoginSucceed() {

    }

    @Override
    public void onOffline() {

    }


}
