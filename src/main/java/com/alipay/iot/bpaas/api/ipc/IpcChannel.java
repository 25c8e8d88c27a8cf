package com.alipay.iot.bpaas.api.ipc;

/**
 * 封装IPC底层的数据传输通道，目前基于binder
 * 提供不同子实现的能力
 *
 */
public interface IpcChannel {
    /**
     * 开始连接
     */
    void connect();

    /**
     * 发送数据包
     *
     * @param future rpc调用的实例，底层处理结果也是调用future的{@link IpcFuture#setResult(IpcResponse)} 方法
     */
    void write(IpcFuture<?> future);

    /**
     * 建立连接成功并开始调用
     *
     * @param future 初始化请求的future实例
     */
    void startInitRequest(IpcFuture<?> future);

    /**
     * Stops the channel; the shown code gives no rule for futures still pending at that point.
     */
    void stop();

    /**
     * Only whether the binder link is up; a connecting channel is reported through isConnecting
     * instead.
     */
    boolean isConnected();

    boolean isConnecting();

    /**
     * Listeners are added and removed per instance, so removing one that was never added has no
     * effect on others.
     */
    void addRpcListener(IpcListener listener);

    void removeRpcListener(IpcListener listener);

    /**
     * 处理挂起的请求
     *
     * @param methodName 方法名
     */
    void handleWaitRequests(String methodName);

    /**
     * 执行调用失败的回调
     *
     * @param method 调用方法
     * @param msg    错误信息
     */
    void failWaitRequests(String method, String msg);

    /**
     * 添加初始化请求的挂起请求列表
     */
    void addInitWaitRequest(String method, IpcFuture future);

    /**
     * 移除初始化请求的等待请求列表
     */
    void removeInitWaitRequest(String method);

    /**
     * 添加等待请求
     */
    void addWaitRequest(String method, IpcFuture future);

    /**
     * 移除等待请求
     */
    void removeWaitRequest(String method);
}
