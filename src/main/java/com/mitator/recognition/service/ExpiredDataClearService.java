/*
 * Runs as an Android service that, about five seconds after creation, fetches the feature database
 * helper and update manager on a background thread and then starts one worker thread. In each
 * cycle the worker waits ten minutes, reads the current clearing parameters, and prunes product
 * codes whose every feature is older than a set number of days. It first deletes their feature
 * rows, then deletes their image directories, and each step stops once the number of codes left
 * would reach the reserved count. The cycle then repeats after a 24-hour pause. The volatile
 * running flag is shared by the worker, onDestroy and restartClearThread; setting it to false and
 * interrupting the thread is how the loop is stopped.
 */
package com.mitator.recognition.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mitator.auth.utils.SFUtils;
import com.mitator.recognition.SFAiDataAutoClearParam;
import com.mitator.recognition.SFAiFreshManager;
import com.mitator.recognition.SFAiUpdateManager;
import com.mitator.recognition.config.SFConstant;
import com.mitator.recognition.db.ProductFeatureDbHelper;
import com.mitator.recognition.db.bean.ProductFeature;
import com.mitator.recognition.util.FileLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 清理过期图片和特征服务
 */
public class ExpiredDataClearService extends Service {
    /**
     * 线程运行标识
     */
    private volatile boolean running = false;
    private ClearExpiredThread clearThread;
    /**
     * This field and updateManager stay null until the delayed start-up thread assigns them, and
     * the worker dereferences both without checks, so they must be set before restartClearThread
     * runs.
     */
    private ProductFeatureDbHelper featureDatabase;
    private SFAiUpdateManager updateManager;
    /**
     * 是否销毁
     */
    private boolean destroyed;

    @Override
    public void onCreate() {
        destroyed = false;
        // Start-up runs off the main thread, so the five-second sleep does not hold up onCreate.
        new Thread() {
            @Override
            public void run() {
                try {
                    // 延迟一段时间进行初始化
                    Thread.sleep(5000L);
                    // If the service was destroyed during the delay, no worker is ever started.
                    if (destroyed) {
                        return;
                    }
                    featureDatabase = ProductFeatureDbHelper.getInstance(ExpiredDataClearService.this);
                    // The cast requires getInstance to return an SFAiUpdateManager; otherwise the
                    // ClassCastException is caught below, and clearing never starts for this
                    // service instance.
                    updateManager = (SFAiUpdateManager) SFAiFreshManager.getInstance(ExpiredDataClearService.this);
                    // AI数据自动清理任务开始
                    restartClearThread();
                } catch (Exception e) {
                    FileLogger.log("expired clear service create run exception:" + e.getMessage());
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // 停止清理当前待清理数据的定时任务
        if (clearThread != null) {
            // The flag is cleared before the interrupt so the loop ends. An interrupt during the
            // ten-minute sleep lands in the Throwable catch, the finally block skips the daily
            // sleep, and the while test fails. An interrupt during the daily sleep is caught
            // there, and the same test ends the loop.
            running = false;
            try {
                clearThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    /**
     * 删除图片文件夹下空白文件夹
     */
    private void deleteEmptyImageDirs() {
        File imageDir = new File(SFConstant.getImageDir());
        // Only direct children of the image directory are checked, so a directory holding just an
        // empty subdirectory is kept until a later pass.
        File[] files = imageDir.listFiles();
        if (files == null || files.length < 1) {
            return;
        }
        for (File file : files) {
            // Each entry has its own try, so a failure on one directory does not stop the rest.
            try {
                if (!file.isDirectory()) {
                    continue;
                }
                String[] fileArray = file.list();
                if (fileArray == null || fileArray.length == 0) {
                    boolean result = SFUtils.deleteDir(file);
                    FileLogger.log("expired service clear empty dir res:" + result + ", dir:" + file.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清理过期特征线程
     */
    private class ClearExpiredThread extends Thread {
        @Override
        public void run() {
            running = true;

            while (running) {
                try {
                    FileLogger.log("clear expired thread start");

                    // 延迟一段时间再开始清理
                    Thread.sleep(600000L);
                    if(!running){
                        return;
                    }

                    // The parameters are read again on each pass, so changes take effect on the
                    // next cycle.
                    final SFAiDataAutoClearParam clearDataParam = updateManager.getParam().clearDataParam;
                    FileLogger.log("expired clear service clearDataParam:" + clearDataParam);

                    FileLogger.log("expired clear service start clear");
                    // 获取当前所有的算法特征
                    HashMap<String, List<ProductFeature>> codeListHashMap = featureDatabase.getFeaturesGroupedByCode();

                    // 清理算法特征
                    try {
                        // Example: 120 codes with a reserved count of 100 gives
                        // featureNeedRemoveCount 20, so at most 20 codes are removed and at least
                        // 100 remain.
                        if (codeListHashMap.size() > clearDataParam.getProductReservedCount()) {
                            final int featureNeedRemoveCount = codeListHashMap.size() - clearDataParam.getProductReservedCount();
                            // The 24L forces long arithmetic so a large day count does not
                            // overflow int; 7 days gives 604,800,000 ms before now.
                            final long featureStartTime = System.currentTimeMillis() - clearDataParam.getFeatureReservedDay() * 24L * 60 * 60 * 1000;
                            ArrayList<String> needRemoveFeatureCodeList = new ArrayList<>();
                            // 尝试获取到对应数量的过期数据商品
                            for (Map.Entry<String, List<ProductFeature>> entry : codeListHashMap.entrySet()) {
                                final List<ProductFeature> featureList = entry.getValue();
                                boolean allExpired = true;

                                // 判断条码是否过期了：条码中任意一条数据未过保存时间，则不能放入待删列表
                                for (ProductFeature feature : featureList) {
                                    // The test is strict, so a timestamp exactly at the cutoff
                                    // counts as expired, and a code with an empty feature list
                                    // stays allExpired and can be picked.
                                    if (feature.getTimeStamp() > featureStartTime) {
                                        allExpired = false;
                                        break;
                                    }
                                }

                                // 条码已经过期 同时 可删除的条码列表数量未填满时，尝试将条码放入待删列表
                                if (allExpired) {
                                    needRemoveFeatureCodeList.add(entry.getKey());
                                }

                                // 可删除的条码列表已填满，停止查询
                                if (needRemoveFeatureCodeList.size() >= featureNeedRemoveCount) {
                                    break;
                                }
                            }

                            if (needRemoveFeatureCodeList.isEmpty()) {
                                FileLogger.log("expired clear service remove list is empty");
                            } else {
                                boolean result = featureDatabase.removeFeaturesByCodes(needRemoveFeatureCodeList);
                                FileLogger.log("expired clear service remove algo feature result:" + result + ", list:" + needRemoveFeatureCodeList);
                            }
                        } else {
                            FileLogger.log("expired clear service feature size less than reserved count, size:" + codeListHashMap.size());
                        }
                    } catch (Exception e) {
                        FileLogger.log("expired clear service remove algo feature exception:" + e.getMessage());
                    }

                    // 清理算法采量图片
                    try {
                        // 删除图片文件夹下空文件夹
                        deleteEmptyImageDirs();
                        File imgDir = new File(SFConstant.getImageDir());
                        File[] files = imgDir.listFiles(new DirectoryFilter(ExpiredDataClearService.this));
                        // 当前文件夹没有商品、或商品数量不大于预留商品数量时，不进行清理
                        if (files != null && files.length > clearDataParam.getProductReservedCount()) {
                            // Same cutoff formula as for features, but based on the image
                            // retention days, so images and features can expire at different ages.
                            final long realModelImageStartTime = System.currentTimeMillis() - clearDataParam.getImageReservedDay() * 24L * 60 * 60 * 1000;
                            final int imageNeedRemoveCount = files.length - clearDataParam.getProductReservedCount();
                            ArrayList<String> needRemoveImageCodeList = new ArrayList<>();
                            // 尝试获取到对应数量的过期数据商品
                            for (Map.Entry<String, List<ProductFeature>> entry : codeListHashMap.entrySet()) {
                                final List<ProductFeature> featureList = entry.getValue();
                                boolean allExpired = true;

                                // 判断条码是否过期了：条码中任意一条数据未过保存时间，则不能放入待删列表
                                for (ProductFeature feature : featureList) {
                                    if (feature.getTimeStamp() > realModelImageStartTime) {
                                        allExpired = false;
                                        break;
                                    }
                                }

                                // 条码已经过期 同时 可删除的条码列表数量未填满时，尝试将条码放入待删列表
                                if (allExpired) {
                                    needRemoveImageCodeList.add(entry.getKey());
                                }
                                // 可删除的条码列表已填满，停止查询
                                if (needRemoveImageCodeList.size() >= imageNeedRemoveCount) {
                                    break;
                                }
                            }

                            if (needRemoveImageCodeList.isEmpty()) {
                                FileLogger.log("expired clear service remove img list is empty");
                            } else {
                                ArrayList<String> failedList = new ArrayList<>();
                                for (String code : needRemoveImageCodeList) {
                                    try {
                                        // The target is imgDir/code. A false result or an
                                        // exception puts the code in failedList, which is only
                                        // logged, so the directory is tried again on a later pass
                                        // if it still qualifies.
                                        boolean res = SFUtils.deleteDir(new File(imgDir + File.separator + code));
                                        if (!res) {
                                            failedList.add(code);
                                        }
                                    } catch (Exception e) {
                                        failedList.add(code);
                                        FileLogger.log("expired clear service clear algo img exception, code:" + code + ", exception:" + e.getMessage());
                                    }

                                }
                                FileLogger.log("expired clear service remove algo img end, list:" + needRemoveImageCodeList + ", failed:" + failedList);
                            }
                        } else {
                            FileLogger.log("expired clear service img size less than reserved count, size:" + (files == null ? null : files.length));
                        }

                    } catch (Exception e) {
                        FileLogger.log("expired clear service clear algo img exception:" + e.getMessage());
                    }
                    FileLogger.log("expired clear service finish clear");
                    FileLogger.log("clear expired thread end");
                } catch (Throwable e) {
                    FileLogger.log("clear expired thread run exception:" + e.getMessage());
                } finally {
                    // 两次清理之间的间隔时间
                    final long clearTime = 1000 * 60 * 60 * 24;
                    // When stopping, the day-long wait is skipped so the loop can exit at once.
                    if (ExpiredDataClearService.this.running) {
                        try {
                            // 睡眠一段时间
                            Thread.sleep(clearTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * An existing thread is stopped only while running is true; a new worker is then always
     * started, and the new worker sets running back to true itself.
     */
    protected void restartClearThread() {
        if (clearThread != null) {
            // 如果线程正在运行
            if (this.running) {
                running = false;
                try {
                    clearThread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        clearThread = new ClearExpiredThread();
        clearThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs through being
        // started.
        return null;
    }
}
