/*
 * Keeps one bound connection to a remote Android service and sends queued IpcFuture requests to it
 * one at a time. write() queues a request and next() posts a single MSG_EXECUTE to the main-thread
 * handler. doExecute() then either starts connect() or polls one future and sends it on a private
 * HandlerThread. connect() starts and binds the service under a 10 s timeout, and the
 * ServiceConnection, death recipient and package receiver move the channel between connected,
 * disconnected and failed. Whenever the link drops or fails, sent-but-unanswered futures and the
 * per-appId and init waiting requests are failed with a subcode, and listeners are told on the
 * main thread.
 */
package com.alipay.iot.bpaas.api.ipc.impl;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.ipc.IpcChannel;
import com.alipay.iot.bpaas.api.ipc.IpcFuture;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bpaas跨应用数据传输管道，提供跟Bpaas服务之间的绑定流程和Binder的断开监听
 *
 */
public class BPaaSIpcChannel implements IpcChannel {
    private static final String TAG = "BPaaSIpcChannel";
    /**
     * Static, and the constructor assigns it a different package, so the start intent, the bind
     * intent and the package receiver's match all use the constructor's value.
     */
    private static String BPAAS_PACKAGE = "com.alipay.iot.bpaas.app";

    // 初始化连接最多等待10s
    private static final int DEFAULT_SERVICE_CONNECT_TIMEOUT = 1000 * 10;

    // 连接超时的消息
    private static final int MSG_CONNECT_TIMEOUT = 2;
    // 消息队列开始消费流程
    private static final int MSG_EXECUTE = 1;

    // Ipc相关的监听集合
    private final List<IpcListener> mListeners = new CopyOnWriteArrayList<>();

    // 消息队列
    private final Queue<IpcFuture<?>> mWriteQueue = new ConcurrentLinkedQueue<>();

    // 正在执行的任务
    private final List<IpcFuture<?>> mRunningTasks = new ArrayList<>();

    // 等待中的所有任务(key=appId)
    private final Map<String, List<IpcFuture<?>>> mWaitingRequest = new ConcurrentHashMap<>();

    // 初始化等待的任务
    private final Map<String, IpcFuture<?>> mInitWaitingRequest = new ConcurrentHashMap<>();

    // 主线程的handler，处理消息队列的消费和连接超时
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Both cases run on the main looper, so doExecute() and doConnectTimeout() never overlap
        // each other or the ServiceConnection callbacks, which Android also delivers on the main
        // thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 开始处理消息队列
                case MSG_EXECUTE:
                    doExecute();
                    break;
                // 连接超时处理
                case MSG_CONNECT_TIMEOUT:
                    doConnectTimeout();
                    break;
                default:
                    break;
            }
        }
    };

    // 发送Ipc任务的回调
    private final IpcFuture.SendCallback mSendCallback = new IpcFuture.SendCallback() {
        // A future calls this once the remote side answers (InitIpcFuture calls it for both
        // outcomes); removing it here keeps a later clearTasks() from failing a request that
        // already has its answer.
        @Override
        public void onResponse(IpcFuture<?> future) {
            // 执行任务成功后要从队列中移除
            synchronized (mRunningTasks) {
                mRunningTasks.remove(future);
            }
        }
    };

    // 是否有任务正在发送
    private boolean mExecuting;
    private final Context mContext;
    /**
     * Non-null only while connected: set in onServiceConnected and cleared in disconnect();
     * isConnected() and the guards in binderDied and onServiceDisconnected test it.
     */
    private IBPaaSService2 mBPaaSService;
    /**
     * Set by stop() and never cleared, so afterwards write() and connect() do nothing.
     */
    private boolean isStop;

    /**
     * Registered on the service binder by linkToDeath() so that the death of the remote process
     * runs disconnect() and notifies listeners.
     */
    private IBinder.DeathRecipient mDeathRecipient;

    private ServiceConnection mConnection;
    /**
     * The raw binder is kept next to the interface so that disconnect() can unlink the recipient
     * from the same object.
     */
    private IBinder mIpcBinder;
    private Handler mIpcHandler;
    /**
     * Created lazily by connect() and quit by stop(); every send() runs on this thread, so a
     * blocking binder call does not hold up the main handler.
     */
    private HandlerThread mIpcThread;

    public BPaaSIpcChannel(Context context) {
        mContext = context;
        BPAAS_PACKAGE = "com.alipay.zoloz.smile";

        // 可以监听Bpaas服务端应用的异常退出
        mDeathRecipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                Log.i(TAG, "binderDied");

                // binderDied runs on a binder thread; if onServiceDisconnected has already run
                // disconnect(), the service is null and listeners are not told a second time.
                if (mBPaaSService != null) {
                    disconnect();
                    notifyDisconnect();
                }
            }
        };

        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // startConnectTime was set by connect(), so this logs how long the bind took.
                long useTime = SystemClock.elapsedRealtime() - startConnectTime;
                Log.i(TAG, "onServiceConnected, useTime:" + useTime);
                // Cancels the pending timeout so that doConnectTimeout() cannot report a failure
                // after this success.
                mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                try {
                    mBPaaSService = IBPaaSService2.Stub.asInterface(service);
                    mIpcBinder = service;
                    // Needs mIpcBinder set first; it only logs its own errors, so the connection
                    // goes on without death notification if linking fails.
                    linkToDeath();
                    isConnecting = false;
                    // Both calls post to the main handler, so listeners hear onConnected before
                    // doExecute() starts draining the writes queued while disconnected.
                    notifyConnected();
                    next();
                } catch (Throwable throwable) {
                    // Any failure above, such as asInterface throwing, undoes the half-made
                    // connection: disconnect() unbinds and fails tracked tasks, then listeners get
                    // a connection failure, whose second clearTasks() pass finds nothing left.
                    Log.e(TAG, "onServiceConnected error", throwable);
                    disconnect();
                    notifyConnectionFailed("E69014");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // isConnecting is cleared before the check, so disconnect() treats the channel as
                // bound only if a service had already been set.
                long liveTime = SystemClock.elapsedRealtime() - startConnectTime;
                Log.i(TAG, "onServiceDisconnected, liveTime:" + liveTime);
                mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                isConnecting = false;

                if (mBPaaSService != null) {
                    disconnect();
                    notifyDisconnect();
                }
            }
        };
    }

    // 添加监听器
    @Override
    public void addRpcListener(IpcListener listener) {
        // Duplicates are refused, so a listener added twice still gets each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    // 删除监听器
    @Override
    public void removeRpcListener(IpcListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void addInitWaitRequest(String tag, IpcFuture request) {
        // A second request under the same tag replaces the first in the map without failing it.
        mInitWaitingRequest.put(tag, request);
    }

    @Override
    public void removeInitWaitRequest(String tag) {
        mInitWaitingRequest.remove(tag);
    }

    @Override
    public void startInitRequest(IpcFuture<?> request) {
        Log.i(TAG, "startInitRequest request=" + request);
        if (request != null) {
            write(request);
        }

        // Locking the map makes this drain and the init part of clearTasks() run one at a time;
        // the map ends empty, and done or null entries are dropped without being sent.
        synchronized (mInitWaitingRequest) {
            // 判断是否有需要处理的任务
            if (mInitWaitingRequest.isEmpty()) {
                return;
            }

            for (Iterator<IpcFuture<?>> iterator = mInitWaitingRequest.values().iterator(); iterator.hasNext(); ) {
                IpcFuture<?> job = iterator.next();
                if (job != null) {
                    if (!job.isDone()) {
                        // 尚未完成则加入到任务队列
                        write(job);
                    } else {
                        Log.i(TAG, "handle waiting job ignore, already done");
                    }
                }

                // 移除等待中的任务
                iterator.remove();
            }
        }
    }

    // 添加等待中的请求
    @Override
    public void addWaitRequest(String appId, IpcFuture request) {
        // Creates the appId's list on first use; requests stay parked until handleWaitRequests()
        // sends them or failWaitRequests() fails them.
        List<IpcFuture<?>> waitingJobs = mWaitingRequest.get(appId);
        if (waitingJobs == null) {
            waitingJobs = new ArrayList<>();
            mWaitingRequest.put(appId, waitingJobs);
        }

        waitingJobs.add(request);
    }

    @Override
    public void removeWaitRequest(String appId) {
        // Drops the whole list without failing its requests.
        mWaitingRequest.remove(appId);
    }

    // 把等待中的request重新加入到消息队列
    @Override
    public void handleWaitRequests(String appId) {
        List<IpcFuture<?>> requests = mWaitingRequest.get(appId);
        Log.i(TAG, "handleWaitRequests appId=" + appId + ",requests=" + requests);
        if (requests == null) {
            return;
        }

        // Locks the list so a failWaitRequests() for the same appId cannot walk it at the same
        // time; requests are queued in list order and the list stays mapped but ends empty.
        synchronized (requests) {
            // 判断是否有需要处理的任务
            if (requests.isEmpty()) {
                return;
            }

            for (Iterator<IpcFuture<?>> iterator = requests.iterator(); iterator.hasNext(); ) {
                IpcFuture<?> request = iterator.next();
                if (request != null) {
                    // 尚未完成则加入到任务队列
                    if (!request.isDone()) {
                        write(request);
                    } else {
                        Log.i(TAG, "handle waiting job ignore, already done");
                    }
                }

                // 移除等待中的任务
                iterator.remove();
            }
        }
    }

    // 将等待中的请求全部按失败处理
    @Override
    public void failWaitRequests(String appId, String subCode) {
        // Each non-null request gets fail(1001, subCode) and the list is emptied but left in the
        // map; clearTasks() calls this for every appId when the link drops.
        List<IpcFuture<?>> requests = mWaitingRequest.get(appId);
        Log.i(TAG, "failWaitRequests appId=" + appId + ", subCode=" + subCode + ", requests=" + requests);
        if (requests == null) {
            return;
        }

        synchronized (requests) {
            // 判断是否有需要处理的任务
            if (requests.isEmpty()) {
                return;
            }

            for (Iterator<IpcFuture<?>> iterator = requests.iterator(); iterator.hasNext(); ) {
                IpcFuture<?> request = iterator.next();
                if (request != null) {
                    // 标记为失败
                    request.fail(1001, subCode);
                }

                // 移除等待中的任务
                iterator.remove();
            }
        }
    }

    @Override
    public void write(IpcFuture<?> future) {
        // After stop() nothing is queued, so a late write is neither sent nor failed by this
        // channel.
        if (isStop) {
            Log.w(TAG, "write ignore , already stop");
            return;
        }

        if (future == null) {
            Log.w(TAG, "write ignore , request is null");
            return;
        }

        // Queue first, then next(): if the channel is down, the resulting doExecute() calls
        // connect(), and the future waits in the queue until onServiceConnected calls next()
        // again.
        mWriteQueue.offer(future);
        next();
    }

    private long startConnectTime;
    /**
     * True from connect() until the bind succeeds, fails or times out, or disconnect() runs; it
     * blocks overlapping connect() calls and tells disconnect() that a bind may be pending.
     */
    private boolean isConnecting = false;
    private BroadcastReceiver mPackageEventReceiver = null;

    @Override
    public void connect() {
        // Stopped, already connected or already connecting each return at once, so repeated calls,
        // including those from doExecute() and the package receiver, are harmless.
        if (isStop) {
            Log.w(TAG, "start connect fail, channel stop");
            return;
        }

        // 如果已经连接则忽略本次调用
        if (mBPaaSService != null) {
            Log.w(TAG, "start connect fail, already connected");
            return;
        }

        if (isConnecting) {
            Log.w(TAG, "start connect fail, connecting");
            return;
        }

        // Created once; disconnect() leaves it running, and once stop() has nulled it, connect()
        // returns early, so it is never recreated.
        if (mIpcThread == null) {
            mIpcThread = new HandlerThread("BPaaSIpcChannel");
            mIpcThread.start();
            mIpcHandler = new Handler(mIpcThread.getLooper());
        }

        Log.i(TAG, "start connect:" + this);
        startConnectTime = SystemClock.elapsedRealtime();
        isConnecting = true;
        // Registered on the first attempt, so that installing or replacing the target package
        // later triggers connect() again.
        registerPackageEvent();

        // 启动超时的失败处理
        mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        // Removing first keeps at most one timeout pending; it fires after 10000 ms unless
        // onServiceConnected or a failure path removes it.
        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, DEFAULT_SERVICE_CONNECT_TIMEOUT);

        try {
            // 提前拉起进程，防止只绑定，不拉起进程
            Intent startIntent = new Intent("com.alipay.iot.bpaas.api.BPaaSService2");
            startIntent.setPackage(BPAAS_PACKAGE);
            ComponentName startComponentName = mContext.startService(startIntent);
            Log.i(TAG, "startService componentName=" + startComponentName);
            // startService returns null when no matching service exists, so the failure is
            // reported at once instead of after the timeout.
            if (startComponentName == null) {
                mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                isConnecting = false;
                notifyConnectionFailed("E69015");
                return;
            }
        } catch (Throwable e) {
            // An exception here, unlike a null result, does not abort: binding is still attempted.
            Log.e(TAG, "startService error", e);
        }

        try {
            Intent bindIntent = new Intent("com.alipay.iot.bpaas.api.BPaaSService2");
            bindIntent.setPackage(BPAAS_PACKAGE);
            // 尝试bindService
            boolean result = mContext.bindService(bindIntent,
                    mConnection, Context.BIND_AUTO_CREATE);
            // true only means the bind was accepted; the result arrives later in mConnection, and
            // the timeout stays armed until then.
            if (result) {
                return;
            }

            Log.w(TAG, "connect result fail");
        } catch (Exception e) {
            Log.e(TAG, "connect error", e);
        }

        // Reached when bindService returns false or throws.
        mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        isConnecting = false;
        notifyConnectionFailed("E69014");
    }

    // 注册Package事件，监听IPC目标进程的状态
    private synchronized void registerPackageEvent() {
        if (mPackageEventReceiver != null) {
            // 已经注册了
            return;
        }

        // 通过PackageEvent来触发连接
        // 如果之前没有安装，后面安装了那么就需要自动链接
        mPackageEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // pkgInfo is like package:<packageName>
                if (context == null || intent == null) {
                    return;
                }

                String pkgInfo = intent.getDataString();
                String pkgName = null;
                if (pkgInfo != null) {
                    // For example, the data string "package:a.b" becomes "a.b", and connect() runs
                    // only if that equals BPAAS_PACKAGE; connect() ignores the event if already
                    // connected or connecting.
                    pkgName = pkgInfo.replace("package:", "");
                }

                if (BPAAS_PACKAGE != null
                        && BPAAS_PACKAGE.equals(pkgName)) {
                    Log.i(TAG, "bpaas package event " + intent.getAction());
                    connect();
                }
            }
        };

        try {
            // 监听package状态
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, so the filter needs this scheme to match
            // them.
            filter.addDataScheme("package");

            // 在主线程中监听
            mContext.registerReceiver(mPackageEventReceiver, filter);
            Log.i(TAG, "registerPackageEvent");
        } catch (Throwable e) {
            // Clearing the field lets the next connect() try to register again.
            mPackageEventReceiver = null;
            Log.e(TAG, "registerPackageEvent error", e);
        }
    }

    private synchronized void unregisterPackageEvent() {
        if (mPackageEventReceiver == null) {
            return;
        }

        try {
            mContext.unregisterReceiver(mPackageEventReceiver);
            Log.i(TAG, "unregisterPackageEvent");
        } catch (Throwable e) {
            Log.e(TAG, "unregisterPackageEvent error", e);
        }

        // Cleared even when unregistering threw.
        mPackageEventReceiver = null;
    }

    // 彻底停止并销毁，包含了断连
    @Override
    public void stop() {
        // Set first so that write() and connect() calls arriving during teardown are ignored.
        isStop = true;

        if (mIpcThread != null) {
            // quit() drops sends still posted to the IPC thread; those requests are already in
            // mRunningTasks, so disconnect() below fails them.
            mIpcThread.quit();
        }

        mIpcThread = null;
        mIpcHandler = null;

        // 清空待传输队列
        if (!mWriteQueue.isEmpty()) {
            // Copies the queue before clearing it so the failures run on a snapshot; each queued
            // future fails with 1001 and E69003.
            List<IpcFuture<?>> removeJobs = new ArrayList<>(mWriteQueue);
            mWriteQueue.clear();
            for (IpcFuture<?> removeJob : removeJobs) {
                if (removeJob == null) {
                    continue;
                }

                removeJob.fail(1001, "E69003");
            }
        }

        mHandler.removeMessages(MSG_CONNECT_TIMEOUT);
        // Unbinds if bound or binding, and fails running and waiting tasks with E69013.
        disconnect();

        // Reset because a send dropped by quit() never reaches the code that clears the flag.
        mExecuting = false;
        unregisterPackageEvent();
    }

    private void linkToDeath() {
        if (mIpcBinder != null) {
            try {
                mIpcBinder.linkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                Log.e(TAG, "linkToDeath error", e);
            }
        }
    }

    private void unlinkToDeath() {
        if (mIpcBinder != null) {
            try {
                // Catching Exception also covers unlinking a recipient that was never linked,
                // which throws NoSuchElementException.
                mIpcBinder.unlinkToDeath(mDeathRecipient, 0);
            } catch (Exception e) {
                Log.e(TAG, "unlinkToDeath error", e);
            }
        }
    }

    /**
     * Runs 10 s after connect() if no callback removed the message; it clears isConnecting, fails
     * tracked tasks through notifyConnectionFailed() and tells listeners.
     */
    private void doConnectTimeout() {
        Log.i(TAG, "connect timeout");
        isConnecting = false;
        notifyConnectionFailed("E69014");
    }

    // 消费消息队列
    private void doExecute() {
        // With no connection the queue is kept and connect() is started; onServiceConnected later
        // calls next() to resume.
        if (!isConnected()) {
            // 当前没有连接
            Log.i(TAG, "doExecute ignore, not connect");
            connect();
            return;
        }

        if (mWriteQueue.isEmpty()) {
            Log.i(TAG, "doExecute ignore, no tasks");
            return;
        }

        // 上一个任务发送中，等其完成后再取下一个任务
        if (mExecuting) {
            Log.i(TAG, "doExecute ignore, executing");
            return;
        }

        final IpcFuture<?> request = mWriteQueue.poll();
        // Can happen if the queue was emptied after the isEmpty check, for example by stop();
        // next() then schedules another pass, which stops at the empty check.
        if (request == null) {
            Log.i(TAG, "doExecute fail, request is null");
            next();
            return;
        }

        if (mIpcHandler != null) {
            // true only from here until the posted send() returns or throws, so sends go out one
            // at a time while earlier ones may still await answers in mRunningTasks.
            mExecuting = true;

            Log.i(TAG, "start doExecute");
            synchronized (mRunningTasks) {
                // Tracked before sending so that a disconnect during the call fails this request.
                mRunningTasks.add(request);
            }

            // 在IPC线程中发送本次请求
            mIpcHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // send() may return before the answer arrives; the future later calls
                        // mSendCallback to leave mRunningTasks.
                        request.send(mBPaaSService, mSendCallback);
                        mExecuting = false;
                        Log.i(TAG, "doExecute success");
                        next();
                    } catch (Throwable throwable) {
                        Log.e(TAG, "ipc startService error", throwable);

                        // 移除任务
                        synchronized (mRunningTasks) {
                            mRunningTasks.remove(request);
                        }
                        mExecuting = false;

                        // The binder throws TransactionTooLargeException when one parcel exceeds
                        // the transaction buffer, so the connection itself is still usable.
                        if (throwable instanceof TransactionTooLargeException) {
                            // 单任务失败不需要做断连止损
                            request.fail(1001, "E69011");
                            next();
                        } else {
                            // 先做失败回调，再断开连接
                            request.fail(1001, "E69012");
                            // This disconnect() runs on the IPC thread, while the listener
                            // notifications are still posted to the main handler.
                            disconnect();
                            notifyConnectionFailed("E69014");
                        }
                    }
                }
            });
        } else {
            Log.i(TAG, "doExecute fail, ipc handler is null");
        }
    }

    private void next() {
        // At most one MSG_EXECUTE is pending, so a burst of write() calls collapses into one
        // doExecute(), which sends one task and schedules the next only after that send returns.
        if (!mHandler.hasMessages(MSG_EXECUTE)) {
            mHandler.sendEmptyMessage(MSG_EXECUTE);
        } else {
            Log.i(TAG, "has msg, ignore");
        }
    }

    private void disconnect() {
        Log.i(TAG, "disconnect");
        // Computed before isConnecting is cleared, so bound covers both an active service and a
        // bind still in progress.
        boolean bound = mBPaaSService != null || isConnecting;
        isConnecting = false;
        unlinkToDeath();
        mIpcBinder = null;
        // unbindService only runs while bound or binding; otherwise it would throw for an
        // unregistered connection.
        if (bound) {
            try {
                mContext.unbindService(mConnection);
            } catch (Exception e) {
                Log.e(TAG, "disconnect error", e);
            }
        }

        // Cleared before the tasks are failed, so isConnected() is already false; queued writes in
        // mWriteQueue are kept.
        mBPaaSService = null;
        clearTasks("E69013");
    }

    @Override
    public boolean isConnected() {
        return mBPaaSService != null;
    }

    @Override
    public boolean isConnecting() {
        return isConnecting;
    }

    // 清空任务，包括执行中的以及wait的
    private void clearTasks(String subCode) {
        // Fails the sent-but-unanswered tasks, then every appId's waiting list through
        // failWaitRequests(), then the init requests, each with code 1001 and this subcode; all
        // end empty except the appId lists, which stay mapped, and mWriteQueue is not touched.
        Log.i(TAG, "clearTasks subCode=" + subCode);
        synchronized (mRunningTasks) {
            Log.i(TAG, "clearTasks:" + mRunningTasks.size());
            // 移除正在执行的任务
            if (!mRunningTasks.isEmpty()) {
                for (Iterator<IpcFuture<?>> iterator = mRunningTasks.iterator(); iterator.hasNext(); ) {
                    IpcFuture<?> task = iterator.next();
                    if (task != null) {
                        task.fail(1001, subCode);
                    }
                    iterator.remove();
                }
            }
        }

        // 移除wait的任务
        synchronized (mWaitingRequest) {
            Log.i(TAG, "mWaitingRequest:" + mWaitingRequest.size());
            if (!mWaitingRequest.isEmpty()) {
                // The key iterator of a ConcurrentHashMap tolerates removeWaitRequest() running on
                // another thread during this loop.
                for (String appId : mWaitingRequest.keySet()) {
                    failWaitRequests(appId, subCode);
                }
            }
        }

        synchronized (mInitWaitingRequest) {
            Log.i(TAG, "mInitWaitingRequest:" + mInitWaitingRequest.size());
            if (!mInitWaitingRequest.isEmpty()) {
                for (Iterator<IpcFuture<?>> iterator = mInitWaitingRequest.values().iterator(); iterator.hasNext(); ) {
                    IpcFuture<?> task = iterator.next();
                    if (task != null) {
                        task.fail(1001, subCode);
                    }
                    iterator.remove();
                }
            }
        }
    }

    private void notifyConnected() {
        // Posted to the main handler so that listeners always run on the main thread, whichever
        // thread saw the change.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IpcListener listener : mListeners) {
                    if (listener != null) {
                        listener.onConnected(BPaaSIpcChannel.this);
                    }
                }
            }
        });
    }

    private void notifyDisconnect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IpcListener listener : mListeners) {
                    if (listener != null) {
                        listener.onDisconnected(BPaaSIpcChannel.this);
                    }
                }
            }
        });
    }

    private void notifyConnectionFailed(String subCode) {
        // Tasks are failed at once on the calling thread, before the listeners' callbacks run on
        // the main thread.
        clearTasks(subCode);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IpcListener listener : mListeners) {
                    if (listener != null) {
                        listener.onConnectionFailed(BPaaSIpcChannel.this);
                    }
                }
            }
        });
    }
}
