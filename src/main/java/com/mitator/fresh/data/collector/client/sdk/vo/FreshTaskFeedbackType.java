package com.mitator.fresh.data.collector.client.sdk.vo;

/**
 * Entry comments: FIRST is the first choice, SEARCH is search, RECOGNIZE is recognition.
 */
public enum FreshTaskFeedbackType {
    // 首选
    FIRST,
    // 搜索
    SEARCH,
    // 识别
    RECOGNIZE,
}
