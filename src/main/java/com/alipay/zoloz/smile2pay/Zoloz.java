/*
 * Forwards getMetaInfo and verify to the face service in the smile app, which is bound on first
 * use by an intent with SMILE_ACTION limited to SMILE_PACKAGE. Each public method wraps its work
 * in a Runnable and passes it to call. If the service is connected, call posts it to the worker
 * thread at once; otherwise it waits in mPending while a single bind runs. flush posts the waiting
 * calls, either from onServiceConnected or straight away when bindService fails. A call that then
 * finds no service answers with failure values.
 */
package com.alipay.zoloz.smile2pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.alipay.zoloz.smile2pay.feature.IFeatureCallback;
import com.alipay.zoloz.smile2pay.internal.ZCodeConstants;
import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client of the smile app's face service. Calls wait for the connection and answer on a worker
 * thread; when the service cannot be bound, getMetaInfo answers null and verify answers 1001.
 */
public class Zoloz {
    public static final String SMILE_PACKAGE = "com.alipay.zoloz.smile";
    public static final String SMILE_ACTION = "com.alipay.zoloz.smile2pay.service";

    /**
     * One per process; it keeps the application context, not the context that was passed in.
     */
    private static Zoloz sInstance;

    private final Context mContext;
    /**
     * Handler on the Zoloz thread; calls run here one at a time, in the order they were posted.
     */
    private final Handler mWorker;
    private final List<Runnable> mPending = new ArrayList<>();
    /**
     * Null before connecting, after a disconnect, or when asInterface throws; each call checks it
     * when it runs, not when it is queued.
     */
    private ISmile2PayService mService;
    /**
     * Set from the bind attempt until flush, so calls made in between only queue and no second
     * bind starts.
     */
    private boolean mBinding;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                mService = ISmile2PayService.Stub.asInterface(binder);
            } catch (Throwable e) {
                Log.e(e);
            }
            // Runs even when asInterface failed, so queued calls answer with failure instead of
            // waiting.
            flush();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A later call then finds no service and starts a new bind, because flush already
            // cleared mBinding.
            mService = null;
        }
    };

    public static synchronized Zoloz getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Zoloz(context.getApplicationContext());
        }
        return sInstance;
    }

    private Zoloz(Context context) {
        mContext = context;
        HandlerThread thread = new HandlerThread("Zoloz");
        thread.start();
        mWorker = new Handler(thread.getLooper());
    }

    public void getMetaInfo(final Map<String, Object> params, final MetaInfoCallback callback) {
        call(new Runnable() {
            @Override
            public void run() {
                String metaInfo = null;
                try {
                    // metaInfo stays null when there is no service or the remote call throws; the
                    // callback is reached either way.
                    if (mService != null) {
                        metaInfo = mService.getMetaInfo(params);
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
                callback.onMetaInfo(metaInfo, params);
            }
        });
    }

    public void verify(final String zimId, final Map<String, Object> params, final VerifyCallback callback) {
        call(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mService != null) {
                        mService.verify(zimId, params, new IFeatureCallback.Stub() {
                            @Override
                            public void onResponse(Map resultMap) {
                                // A missing or non-Integer code becomes 1001; the other fields
                                // must be String or null, or the cast throws.
                                Object code = resultMap.get("code");
                                callback.onResponse(new Smile2PayResponse(code instanceof Integer ? (Integer) code : 1001,
                                        (String) resultMap.get("ftoken"), (String) resultMap.get("subCode"),
                                        (String) resultMap.get("subMsg"), (String) resultMap.get("alipayUid"), resultMap));
                            }

                            @Override
                            public void onEvent(int what, String detailInfo) {
                                Log.d("verify event " + what + ": " + detailInfo);
                            }
                        });
                        // Skips the failure answer below, which is sent only when there is no
                        // service or the remote call throws.
                        return;
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
                callback.onResponse(new Smile2PayResponse(1001, null, ZCodeConstants.SERVICE_UNAVAILABLE,
                        ZCodeConstants.getMessage(ZCodeConstants.SERVICE_UNAVAILABLE), null, null));
            }
        });
    }

    /** Runs the call once connected; a failed bind runs it at once, without a service. */
    private synchronized void call(Runnable call) {
        if (mService != null) {
            mWorker.post(call);
            return;
        }
        mPending.add(call);
        if (mBinding) {
            return;
        }
        mBinding = true;
        Intent intent = new Intent(SMILE_ACTION);
        intent.setPackage(SMILE_PACKAGE);
        boolean bound = false;
        try {
            bound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(e);
        }
        // A false or throwing bindService flushes at once, so the queued calls answer 1001 with
        // Z7004.
        if (!bound) {
            flush();
        }
    }

    private synchronized void flush() {
        // Cleared before posting, so the next call without a service binds again.
        mBinding = false;
        for (Runnable r : mPending) {
            mWorker.post(r);
        }
        mPending.clear();
    }
}
