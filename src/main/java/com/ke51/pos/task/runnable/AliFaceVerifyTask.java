/*
 * Starts a face scan for the given amount and turns its single callback into two hooks: a
 * successful scan passes the face token, device id and self-verify flag to onGetFaceToken, and a
 * failed one passes the message to onError. Config.IOT_VICE_SCHEME_V2 chooses which FaceScan runs,
 * and only BpassFaceScan receives the amount.
 */
package com.ke51.pos.task.runnable;

import com.ke51.base.itfc.Action5;
import com.ke51.pos.base.Config;
import com.ke51.pos.base.other.FaceScan;
import com.ke51.pos.module.pay.facepay.AliSmileFaceScan;
import com.ke51.pos.module.pay.facepay.BpassFaceScan;

//todo 抽象基类太依赖具体类了，解决方案？以滤镜方式实现组合？
abstract public class AliFaceVerifyTask extends VoidTask {

    private final float mAmount;

    private FaceScan mFaceScan;

    public AliFaceVerifyTask(float amount) {
        mAmount = amount;
    }

    @Override
    public void go() {

        Action5<Boolean, String, String, String, Boolean> act = new Action5<Boolean, String, String, String, Boolean>() {
            @Override
            public void invoke(Boolean result, String msg, String faceToken, String deviceId, Boolean mustVerifyBySelf) {
                // The boxed result is unboxed here, so the scan must report a non-null value.
                if (result) {
                    onGetFaceToken(faceToken, deviceId, mustVerifyBySelf);
                } else {
                    onError(msg);
                }
            }
        };

        FaceScan faceScan;
        if (Config.IOT_VICE_SCHEME_V2) {
            faceScan = new BpassFaceScan(mAmount, act);
        } else {
            faceScan = new AliSmileFaceScan(act);
        }

        // The scan is held in a field so it stays referenced after go() returns.
        mFaceScan = faceScan;
        faceScan.start();
    }

    /**
     * 拿到刷脸token值
     * @param faceToken 刷脸扫脸token
     * @param deviceId 刷脸中生成的设备id
     * @param mustVerifyBySelf 口碑独有，开启机器自审等功能
     */
    public void onGetFaceToken(String faceToken, String deviceId, boolean mustVerifyBySelf) { }

}
