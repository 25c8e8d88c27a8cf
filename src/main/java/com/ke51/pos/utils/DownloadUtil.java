/*
 * Downloads a URL to a file through one shared OkHttp client. download enqueues the request and
 * returns at once. When the response arrives, the body is streamed in 2048-byte chunks into a file
 * named after the URL's last path segment, inside a subdirectory of the app's download directory.
 * The listener then gets progress, success with the absolute path, or failure with a message, all
 * on OkHttp's callback thread.
 */
package com.ke51.pos.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载工具类
 */

public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;
    /**
     * Subdirectory used by the overload that takes no directory.
     */
    private final String SAVE_DIR = "Download_Fast"; // 下载目录

    /**
     * Created on first call and reused afterwards.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url      下载连接
     * @param listener 下载监听
     */
    public void download(final String url, final OnDownloadListener listener) {
        download(url, SAVE_DIR, listener);
    }

    /**
     * @param url      下载连接
     * @param saveDir  下载目录下储存文件的子目录名
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed("网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = isExistDir(saveDir);
                try {
                    if (!response.isSuccessful()) {
                        // Non-success responses are closed here and report the HTTP status, for
                        // example "下载失败：404".
                        response.close();
                        listener.onDownloadFailed("下载失败：" + response.code());
                        return;
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(savePath, getNameFromUrl(url));
                    // An existing file with the same name is truncated and overwritten.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is a percentage of the declared content length; 1024 of 4096
                        // bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    listener.onDownloadFailed(e.getMessage());
                } finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other close. Errors from closing are ignored.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 创建下载目录下的子目录并返回其绝对路径
     */
    public String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(Constant.INSTANCE.getDownloadDirectory(), saveDir);
        // mkdirs also returns false when the directory already exists, and the path is returned
        // either way.
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }


    /**
     * 判断下载目录下的子目录中是否存在指定文件
     */
    public boolean isExistFile(String saveDir, String fileName) throws IOException {
        // 下载位置
        File downloadFile = new File(Constant.INSTANCE.getDownloadDirectory(), saveDir);
        if (!downloadFile.exists()) {
            return false;
        }
        // Compares exact entry names in this one directory, without searching subdirectories.
        String[] tempList = downloadFile.list();
        for (int i = 0; i < tempList.length; i++) {
            if (tempList[i].equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 从下载连接中解析出文件名
     */
    private String getNameFromUrl(String url) {
        // Takes everything after the last '/', so ".../files/app.apk" gives "app.apk". A URL
        // without '/' is returned whole.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String path);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(String msg);
    }
}
