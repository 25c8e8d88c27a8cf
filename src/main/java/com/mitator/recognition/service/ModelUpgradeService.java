/*
 * Bound service that lets clients configure and run a background pass which rebuilds product
 * features with the newest model. Each bind returns a new ServiceBinder. Its setters copy auth,
 * product number and trial mode onto the service, and its start calls launch a ReExtractTask on a
 * new thread. The extracting field is the switch shared by the binder threads and the worker. It
 * is set before launch and cleared by stopExtract and by the task when it ends. Settings changed
 * after a task has begun do not reach it, because the task reads them once when it starts.
 * loadBitmap is the image reader the task uses.
 */
package com.mitator.recognition.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.RemoteException;

import com.mitator.recognition.IModelUpgradeServiceInterface;
import com.mitator.recognition.util.FileLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ModelUpgradeService extends Service {
    /**
     * Written from binder threads and read by the worker thread. While it is true, startExtract
     * does nothing and forceExtract returns false. Setting it false makes the running task stop at
     * its next check.
     */
    boolean extracting;
    String productNo;
    String appAuth;
    /**
     * When true, the task visits at most 10 entries of the image directory.
     */
    boolean trial;

    public ModelUpgradeService() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    @Override
    public void onDestroy() {
        FileLogger.log("upgrade model service destroy:" + this.extracting);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void setAppAuth2(String appAuth) {
        this.appAuth = appAuth;
    }

    public void setProductNo2(String productNo) {
        this.productNo = productNo;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public class ServiceBinder extends IModelUpgradeServiceInterface.Stub {
        @Override
        public void startExtract() throws RemoteException {
            // A second start while a pass runs is dropped. The flag is set here, before the thread
            // starts, so the worker sees it as true from its first check.
            if (extracting) {
                return;
            }
            extracting = true;
            Thread t = new Thread(new ReExtractTask(ModelUpgradeService.this, false));
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();
        }

        @Override
        public void stopExtract() {
            // Does not interrupt the thread. The worker finishes its current image, saves what it
            // has, and exits without marking the new model as current.
            extracting = false;
        }

        @Override
        public boolean forceExtract() throws RemoteException {
            if (extracting) {
                return false;
            }
            extracting = true;
            Thread t = new Thread(new ReExtractTask(ModelUpgradeService.this, true));
            t.setPriority(Thread.NORM_PRIORITY);
            t.start();
            return true;
        }

        @Override
        public void setAppAuth(String appAuth) throws RemoteException {
            ModelUpgradeService.this.setAppAuth2(appAuth);
        }

        @Override
        public void setProductNo(String productNo) throws RemoteException {
            ModelUpgradeService.this.setProductNo2(productNo);
        }

        @Override
        public void setIsTrial(boolean isTrial)  throws RemoteException {
            ModelUpgradeService.this.setTrial(isTrial);
        }
    }

    /**
     * Returns a decoded bitmap or null. An .ept file is decrypted into a sibling file with .jpg
     * appended to its name; that copy is decoded and removed while the .ept stays on disk, and if
     * decryption fails the .ept is deleted instead. Any other file is decoded and then deleted,
     * whether or not decoding worked.
     */
    Bitmap loadBitmap(File file) {
        if (file.getName().endsWith(".ept")) {
            File file2 = new File(file.getParentFile(), file.getName() + ".jpg");
            boolean b = false;
            try {
                // SecretKeySpec accepts any bytes, but cipher.init rejects keys that are not 16,
                // 24 or 32 bytes long, and that failure lands in the catch.
                byte[] raw = "REPLACE_WITH_YOUR_32_BYTE_AESKEY".getBytes("UTF-8");
                //Key生成
                SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
                //算法/模式/补码
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                //初始化cipher
                // IV 偏移为16个字节
                AlgorithmParameterSpec paramSpec = new IvParameterSpec("1234567812345678".getBytes("UTF-8"));
                cipher.init(Cipher.DECRYPT_MODE, keySpec, paramSpec);
                //CipherInputStream读取加密文件
                FileInputStream fis = new FileInputStream(file);
                CipherInputStream cis = new CipherInputStream(fis, cipher);
                //将解密后的字节写入临时文件
                FileOutputStream fos = new FileOutputStream(file2);
                byte buffer[] = new byte[1024 * 5];
                int len = -1;
                while ((len = cis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                cis.close();
                b = true;
            } catch (Exception e) {
                // Failures are only logged; b stays false, so the branch below deletes the source
                // file.
                FileLogger.log("dpt file exception:" + e.getMessage());
            }
            if (b) {
                Bitmap bmp = BitmapFactory.decodeFile(file2.getAbsolutePath());
                file2.delete();
                return bmp;
            } else {
                file.delete();
            }
        } else {
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            file.delete();
            return bmp;
        }
        return null;
    }
}
