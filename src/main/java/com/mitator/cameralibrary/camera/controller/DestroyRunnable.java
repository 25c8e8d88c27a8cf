/*
 * A runnable, posted to the main handler by stopPreview and closeCamera, that moves the wrapper's
 * current lifecycle registry to DESTROYED.
 */
package com.mitator.cameralibrary.camera.controller;

import androidx.lifecycle.Lifecycle;

class DestroyRunnable implements Runnable {

    final CameraXWrapper wrapper;

    DestroyRunnable(CameraXWrapper lifecycleOwner) {
        this.wrapper=lifecycleOwner;
    }

    @Override
    public void run() {
        // The registry is read when the runnable runs, so the instance that is current at that
        // moment is destroyed.
        wrapper.lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }
}
