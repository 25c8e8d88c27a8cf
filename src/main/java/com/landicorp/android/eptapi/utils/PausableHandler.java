package com.landicorp.android.eptapi.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A handler whose messages are held back while it is paused and delivered on resume.
 */
public class PausableHandler extends Handler {
    private final List<Message> held = new ArrayList<>();
    private boolean paused;

    public PausableHandler() {
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
    }

    public PausableHandler(Looper looper) {
        super(looper);
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        for (Message msg : held) {
            sendMessage(msg);
        }
        held.clear();
    }

    @Override
    public void dispatchMessage(Message msg) {
        synchronized (this) {
            if (paused) {
                Message copy = Message.obtain(msg);
                held.add(copy);
                return;
            }
        }
        super.dispatchMessage(msg);
    }
}
