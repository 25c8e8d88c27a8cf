/*
 * A Runnable posted to a Handler. When it runs, it hands its exec() body to TaskManager and turns
 * any Throwable from exec() into an ERROR result on the optional callback.
 */
package com.ke51.pos.module.hardware.osd;

import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.VoidTask;

public abstract class OsdPostMan implements Runnable {

    public OsdPostMan() {
    }

    public OsdPostMan(Callback callback) {
        this.callback = callback;
    }

    /**
     * Public so OsdManager can complete it with CANCEL when this task is replaced before running;
     * may be null.
     */
    public Callback callback;

    @Override
    public void run() {
        TaskManager.INSTANCE.addTask(new VoidTask() {
            public void go() {
                try {
                    OsdPostMan.this.exec();
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.complete(OsdResult.ERROR);
                    }
                    e.printStackTrace();
                }
            }

            public void onLoginSucceed() {

            }

            public void onOffline() {

            }
        });
    }

    /**
     * Subclasses put the device call here; they need not catch anything, since go() catches every
     * Throwable.
     */
    abstract void exec() throws Throwable;

    public void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
