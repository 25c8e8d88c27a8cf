/*
 * Creates Handlers that each run on their own newly started HandlerThread, so posted messages and
 * runnables run one at a time on a background looper instead of the caller's thread.
 */
package com.mitator.camerauvc.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerThreadHandler extends Handler{
    private static final String TAG="HandlerThreadHandler";
    public static final HandlerThreadHandler createHandler(){
        return createHandler(TAG);
    }

    public static final HandlerThreadHandler createHandler(String name){
        HandlerThread thread = new HandlerThread(name);
        // The thread must start before getLooper(), which returns null for a thread that is not
        // alive; the thread is not kept, so quitting goes through getLooper().quit().
        thread.start();
        return new HandlerThreadHandler(thread.getLooper());
    }

    public static final HandlerThreadHandler createHandler(Callback callback){
        return createHandler(TAG,callback);
    }

    public static final HandlerThreadHandler createHandler(String name,Callback callback){
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new HandlerThreadHandler(thread.getLooper(), callback);
    }

    /**
     * Private constructors force every instance through a factory, so each one owns a started
     * thread.
     */
    private HandlerThreadHandler(Looper looper){super(looper);}

    private HandlerThreadHandler(Looper looper, Callback callback){
        super(looper,callback);
    }
}
