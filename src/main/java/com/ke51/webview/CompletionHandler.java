package com.ke51.webview;

/**
 * 回调接口处理
 *
 * @param <T> 泛型
 */
public interface CompletionHandler<T> {

    /**
     * 设置进度
     *
     * @param value
     */
    void setProgressData(T value);

    /**
     * 完成
     */
    void complete();

    /**
     * 完成
     *
     * @param value
     */
    void complete(T value);
}
