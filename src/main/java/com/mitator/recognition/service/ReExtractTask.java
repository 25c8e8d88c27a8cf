/*
 * Runs one pass on a thread started by ModelUpgradeService, filling the newest feature database
 * from per-product image folders with the newest model. It first configures the shared update
 * manager from the service's settings. It returns early when not forced and the current model
 * already is the newest. Progress goes out as broadcasts (start, per-product progress, finish or
 * exception), and the service's extracting flag is polled so a pass can be stopped. A preference
 * flag marks an unfinished pass, so its database is kept and resumed instead of replaced.
 */
package com.mitator.recognition.service;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import com.mitator.check.jni.ImageProc;
import com.mitator.recognition.SFAiFreshManager;
import com.mitator.recognition.SFAiUpdateManager;
import com.mitator.recognition.SFErrorCode;
import com.mitator.recognition.bean.SFAiFreshSDKParam;
import com.mitator.recognition.config.SFConstant;
import com.mitator.recognition.config.SFMethods;
import com.mitator.recognition.db.ProductFeatureDbHelper;
import com.mitator.recognition.db.bean.ProductFeature;
import com.mitator.recognition.util.FileLogger;
import com.mitator.recognition.util.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ReExtractTask implements Runnable {
    final boolean forceExtract;
    final ModelUpgradeService service;

    ReExtractTask(ModelUpgradeService service, boolean forceExtract) {
        this.service = service;
        this.forceExtract = forceExtract;
    }

    @Override
    public void run() {
        try {
            SPUtils spInfo = SFMethods.getAlgoSp(service);
            SFAiUpdateManager instance = (SFAiUpdateManager) SFAiFreshManager.getInstance(service);
            instance.setAppAuth(service.appAuth);
            instance.setProductNo(service.productNo);
            instance.setTrial(service.trial);
            String currentModelFileName = SFConstant.readCurrentModelFileName(false);
            FileLogger.log("upgrade service reExtractFeature currentModelFileName:" + currentModelFileName + ", newestModelFileName:scale_v12.0.0.mnn.android.sfm, forceExtract:" + this.forceExtract);
            // Returns before any broadcast when not forced and the current model name already
            // matches the newest; the finally still clears extracting.
            if (!this.forceExtract && "scale_v12.0.0.mnn.android.sfm".equalsIgnoreCase(currentModelFileName)) {
                return;
            }
            Intent startIntent = new Intent();
            startIntent.setAction("com.mitator.action.StartExtract");
            service.sendBroadcast(startIntent);
            FileLogger.log("upgrade service do extract");
            String newestModelFile = SFConstant.getNewestModelFile();
            String newestFeatureFile = SFConstant.getNewestFeatureFile();
            // The flag is still true only when an earlier pass did not finish, so a forced pass
            // then keeps that database and resumes it. Otherwise the old database is renamed to
            // .bak, replacing any earlier backup, and the pass starts from an empty file.
            if (this.forceExtract && !spInfo.getBoolean("sp_md_up_flg", false)) {
                File file = new File(newestFeatureFile);
                if (file.exists()) {
                    File bakFile = new File(newestFeatureFile + ".bak");
                    if (bakFile.exists()) {
                        bakFile.delete();
                    }
                    file.renameTo(bakFile);
                }
            }
            // Caps how many image-directory entries are visited: 10 in trial mode, effectively
            // unlimited otherwise.
            int mupc = (service.trial) ? 10 : Integer.MAX_VALUE;
            SQLiteDatabase db  = null;
            int checkVal = ImageProc.check(service);
            SFAiFreshSDKParam configInfo = new SFAiFreshSDKParam();
            configInfo.algoModelFilePath = newestModelFile;
            SFErrorCode result = instance.init(configInfo);
            FileLogger.log("upgrade service configInfo:" + configInfo + ", result:" + result + ", result2:" + checkVal + ", newestFeatureFile:" + newestFeatureFile + ", tv:" + service.trial + ", mupc:" + mupc);
            // A failed init throws into the outer catch, which broadcasts ExceptionExtract with
            // this message before any database is opened.
            if (!result.isOk()) {
                throw new RuntimeException("新版本算法初始化失败，Code:" + result);
            }
            db = SQLiteDatabase.openOrCreateDatabase(newestFeatureFile, (SQLiteDatabase.CursorFactory) null);
            try {
                // Set before any write, so a pass that is stopped or fails leaves it true and the
                // next forced pass resumes this database.
                spInfo.put("sp_md_up_flg", true);
                ProductFeatureDbHelper.createTables(db);

                FileLogger.log("update recent sku");
                ProductFeatureDbHelper.saveRecentSkuList(db, ProductFeatureDbHelper.getInstance(service).getRecentSkus());

                File imageDir = new File(SFConstant.getImageDir());
                if (imageDir.exists()) {
                    File[] dir = imageDir.listFiles();
                    if (dir != null) {
                        // Every entry counts against mupc, including plain files and the folders
                        // skipped below. For example, in trial mode with the first 3 entries
                        // empty, only indices 3 to 9 are processed, which is 7 products.
                        for (int a = 0; a < dir.length && a < mupc && service.extracting; a++) {
                            File file2 = dir[a];
                            File[] listFiles = file2.listFiles();
                            if (listFiles == null || listFiles.length <= 0) {
                                continue;
                            }
                            String name = file2.getName();
                            FileLogger.log("upgrade service current:" + name);
                            List<ProductFeature> featuresByCode = ProductFeatureDbHelper.getFeaturesByCode(db, name);
                            // Products already holding 10 features in this database, as after a
                            // resumed pass, are skipped without a progress broadcast.
                            if (featuresByCode != null && featuresByCode.size() >= 10) {
                                continue;
                            }
                            // at most 10 extracted features per product
                            int featureCount = 0;
                            List<ProductFeature> features = new ArrayList<>();
                            for (int i2 = 0; i2 < listFiles.length; i2++) {
                                File file3 = listFiles[i2];
                                try {
                                    if (!service.extracting) {
                                        break;
                                    }
                                    // featureCount counts only features made in this pass; after
                                    // 10 successes the remaining images in the folder are not
                                    // loaded.
                                    if (featureCount >= 10) {
                                        FileLogger.log("upgrade service 超过数量:" + name);
                                        break;
                                    }
                                    // loadBitmap deletes plain images as it reads them, and a null
                                    // result just moves on to the next file.
                                    Bitmap loadBitmap = service.loadBitmap(file3);
                                    if (loadBitmap == null) {
                                        continue;
                                    }
                                    ProductFeature productFeature = new ProductFeature();
                                    int feature = instance.getFeature(loadBitmap, productFeature);
                                    // A result of 0 is treated as success, with productFeature
                                    // filled in. Any other code deletes the image, so later passes
                                    // no longer see it.
                                    if (feature == 0) {
                                        productFeature.setProductCode(name);
                                        productFeature.setModelVersion(SFConstant.getNewestModelVersion());
                                        features.add(productFeature);
                                        featureCount++;
                                    } else {
                                        StringBuilder sb = new StringBuilder();
                                        FileLogger.log(sb.append("upgrade service getFeature failed:").append(feature).append(", file:").append(file3.getName()).append(", code:").append(name).toString());
                                        file3.delete();
                                    }
                                } catch (Exception e) {
                                    FileLogger.log("upgrade service exception 1:" + Log.getStackTraceString(e));
                                }
                            }
                            // Runs even when the pass was stopped mid-folder, so partial results
                            // are saved; the list may also be empty.
                            ProductFeatureDbHelper.insertFeatures(db, features);
                            ProductFeatureDbHelper.saveMidFeatures(db, features);
                            Intent processingIntent = new Intent();
                            processingIntent.setAction("com.mitator.action.ProcessFeature");
                            // Total is the raw entry count, not the mupc cap; for example,
                            // finishing index 4 of 40 entries sends current 5 and total 40.
                            processingIntent.putExtra("ProcessFeatureTotal", dir.length);
                            processingIntent.putExtra("ProcessFeatureCurrent", a + 1);
                            service.sendBroadcast(processingIntent);
                        }
                    }
                }
            } catch (Exception e) {
                FileLogger.log("upgrade service exception 2:" + Log.getStackTraceString(e));
                // Rethrown after logging so the outer catch broadcasts the failure and the new
                // model is not marked current; the finally still closes the database.
                throw e;
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            FileLogger.log("upgrade service reExtractFeature end:" + newestFeatureFile);
            Intent finishIntent = new Intent();
            finishIntent.setAction("com.mitator.action.FinishFeature");
            service.sendBroadcast(finishIntent);
            // Only a pass that ran to the end switches the current model and clears the resume
            // flag; a stopped pass leaves both as they were, though FinishFeature was still sent.
            if (service.extracting) {
                SFConstant.writeCurrentVersionFileWithNewest();
                spInfo.put("sp_md_up_flg", false);
            }
        } catch (Throwable e3) {
            // Catches Throwable, so init failures, database errors and runtime errors all end in
            // this broadcast; the message may be null.
            Intent exceptionIntent = new Intent();
            exceptionIntent.setAction("com.mitator.action.ExceptionExtract");
            exceptionIntent.putExtra("ExceptionExtractMessage", e3.getMessage());
            service.sendBroadcast(exceptionIntent);
            FileLogger.log("ExtractFeatureService reExtractFeature exception 3:" + Log.getStackTraceString(e3));
        } finally {
            // Runs on every path, including the early return, so the binder can start a new pass.
            service.extracting = false;
        }
    }
}
