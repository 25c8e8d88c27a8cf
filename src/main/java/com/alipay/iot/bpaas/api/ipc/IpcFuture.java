/*
 * Abstract future holding the outcome of one cross-process call: a subclass makes the call in
 * send, and the reply arrives through setResult, or through fail, which wraps an error response.
 * startTimeoutTimer posts a delayed task on the handler that calls timeout if no reply came first.
 * Whichever of result or timeout comes first marks the future done under its monitor, wakes a
 * thread blocked in get, and notifies the listener on the handler's thread if there is a handler,
 * otherwise on the calling thread. Later results or timeouts are ignored, and reset clears this
 * state so the instance can be reused.
 */
package com.alipay.iot.bpaas.api.ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;

import com.alipay.iot.bpaas.api.log.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 跨进程rpc调用方（client进程）上请求进程端生成的future实例。
 * 用来等待底层数据返回{@link IpcResponse} <p/>
 * 各个子类实现分别对应：
 * <ul>
 * <li>在{@link #send(IInterface, SendCallback)}中发起远程rpc调用</li>
 * <li>底层数据返回时设置{@link #setResult(IpcResponse)}，
 * 并恢复{@link #get(long, TimeUnit)}方法中处于等待状态的请求</li>
 * </ul>
 *
 */
public abstract class IpcFuture<T> implements Future<IpcResponse<T>> {
    protected static final String TAG = "IpcFeature";

    /**
     * Done means either flag is set; both are read and written under the instance monitor, apart
     * from the early unsynchronized check in get.
     */
    private boolean mIsRet = false;
    private boolean mIsTimeout;

    private IpcResponse<T> mResult;
    private Handler mHandler;
    /**
     * Default of 120000 ms; -1 is the marker for no timeout.
     */
    private long mTimeoutDuration = 2 * 60 * 1000;

    protected final FutureListener<T> mListener;

    public IpcFuture(Handler handler, FutureListener<T> listener) {
        this.mHandler = handler;
        mListener = listener;
    }

    /**
     * 设置超时时间
     *
     * @param timeoutDuration 0表示保持当前超时时间，负数表示永不超时
     */
    public void setTimeoutDuration(long timeoutDuration) {
        // For example, 5000 sets 5 s, -3 stores -1 so startTimeoutTimer posts nothing, and 0 keeps
        // the previous value.
        if (timeoutDuration > 0) {
            mTimeoutDuration = timeoutDuration;
        } else if (timeoutDuration < 0) {
            mTimeoutDuration = -1;
        }
    }

    /**
     * 重置futured的内部状态，将自身回退至初始状态
     */
    public void reset() {
        // Drops any pending timeout task so a timer from an earlier round cannot end the reused
        // future.
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeoutTask);
        }

        mIsTimeout = false;
        mIsRet = false;
        mResult = null;
    }

    /**
     * 启动超时处理任务
     */
    public void startTimeoutTimer() {
        if (mHandler == null) {
            return;
        }
        long duration = getTimeoutDuration();
        // Only a positive duration schedules the task, so the -1 marker never times out.
        if (duration > 0) {
            mHandler.postDelayed(mTimeoutTask, duration);
        }

        Log.w(TAG, "startTimeoutTimer duration=" + duration);
    }

    protected long getTimeoutDuration() {
        return mTimeoutDuration;
    }


    private final Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            timeout();
        }
    };

    /**
     * 设置错误回包，等效于{@link #setResult(IpcResponse)}
     */
    public void fail(int code, String msg) {
        // Holding the lock across the check and setResult means a concurrent reply or timeout
        // cannot slip in between them.
        synchronized (this) {
            if (isDone()) {
                return;
            }
            setResult(createFailResponse(code, msg));
        }
    }

    protected IpcResponse<T> createSuccessResponse(T result) {
        IpcResponse<T> response = new IpcResponse<>();
        response.success = true;
        response.result = result;
        return response;
    }

    protected IpcResponse<T> createFailResponse(int errCode, String msg) {
        IpcResponse<T> response = new IpcResponse<>();
        response.success = false;
        response.errCode = errCode;
        response.subCode = msg;
        return response;
    }

    /**
     * 发起超时
     */
    public void timeout() {
        Log.w(TAG, "future timeout");
        synchronized (this) {
            if (isDone()) {
                return;
            }

            mIsTimeout = true;
            // 唤醒get()中等待的线程
            notify();
        }

        // The listener is invoked after leaving the synchronized block, so a slow callback does
        // not hold the monitor.
        if (mListener == null) {
            return;
        }

        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onTimeout(IpcFuture.this);
                }
            });
        } else {
            mListener.onTimeout(this);
        }
    }

    @Override
    public boolean cancel(boolean b) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        synchronized (this) {
            return mIsTimeout || mIsRet;
        }
    }

    /**
     * 设置rpc调时的结果
     *
     * @param result rpc调用的底层结果
     */
    public void setResult(IpcResponse<T> result) {
        synchronized (this) {
            if (isDone()) {
                Log.w(TAG, "ignore result, already response");
                return;
            }
            mResult = result;
            mIsRet = true;
            // 唤醒get()中等待的线程
            notify();

            // The reply arrived first, so the pending timeout task is cancelled and cannot fire
            // later.
            if (mHandler != null) {
                mHandler.removeCallbacks(mTimeoutTask);
            }

            if (mListener == null) {
                return;
            }

            // With a handler, onResult runs later on the handler's thread; without one, it runs
            // here while the monitor is still held.
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onResult(IpcFuture.this);
                    }
                });
            } else {
                mListener.onResult(this);
            }
        }
    }

    @Override
    public IpcResponse<T> get() throws ExecutionException, InterruptedException {
        try {
            // Waits up to one hour; the TimeoutException branch is only reached if a subclass
            // overriding get(long, TimeUnit) throws it.
            return get(1, TimeUnit.HOURS);
        } catch (TimeoutException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public IpcResponse<T> get(long timeout, TimeUnit timeUnit) throws ExecutionException, InterruptedException, TimeoutException {
        // No TimeoutException is thrown here: if the wait elapses or the future timed out, mResult
        // is still null and null is returned.
        if (!mIsRet) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                Log.w(TAG, "future get forbidden run in main thread");
            }
            synchronized (this) {
                if (!isDone()) {
                    // wait releases the monitor until setResult or timeout calls notify, or until
                    // the time runs out; a computed value of 0 ms makes Object.wait block with no
                    // time limit.
                    wait(timeUnit.toMillis(timeout));
                }
            }
        }

        return mResult;
    }

    /**
     *
     * @return 自定义的rpc回包描述对象
     */
    public IpcResponse<T> getResult() {
        return mResult;
    }

    /**
     * 业务方可用来拿到最终的业务回包
     *
     * @return 业务方得到的rpc回包实例
     */
    public T getResponse() {
        // Null both before a reply and after a timeout.
        return mResult != null ? mResult.result : null;
    }

    /**
     * 注册future的回调接口
     */
    public interface FutureListener<T> {
        void onResult(IpcFuture<T> future);

        void onTimeout(IpcFuture<T> future);

        void onEvent(String type, String action, Bundle data);
    }

    /**
     * 作为rpc调用的入口，业务方调用定制实例的该方法，方法内部完成实际的rpc调用
     *
     * @param service 具体业务的aidl的binder实例
     * @param cb      rpc调用的结果回调
     */
    public abstract void send(IInterface service, SendCallback cb) throws Throwable;

    /**
     * 单独的rpc调用的结果回调，只通知数据传输结果
     */
    public interface SendCallback {
        void onResponse(IpcFuture<?> future);
    }

}
