/*
 * Runs off the calling thread to tear down the service's camera manager, build a new one and
 * reopen it, pausing 300 ms between steps.
 */
package com.mitator.cameralibrary.service;

import android.os.SystemClock;

class CameraRecreateThread extends Thread {

    private final SFCameraService service;

    CameraRecreateThread(SFCameraService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.releaseCamera();
        SystemClock.sleep(300);
        service.initCamera();
        SystemClock.sleep(300);
        service.openCamera2();
    }
}
