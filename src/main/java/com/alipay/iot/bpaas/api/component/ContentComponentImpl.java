/*
 * Drives the ad content component by stage. startService records the target view and requires a
 * stage, plus a target view for "start". It clears the executor's transactions before a start,
 * then hands the call to a ContentServiceTransactionTask with the caller's callback. stopService
 * clears transactions on "destory" and runs a task with no callback. getView exposes the recorded
 * view to ComponentFactory, and removeView empties and forgets it on the main thread.
 */
package com.alipay.iot.bpaas.api.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.iot.app.booth.content.ContentServiceTransactionTask;
import com.alipay.iot.bpaas.api.BPaaSApiImpl;
import com.alipay.iot.bpaas.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告服务
 */
public class ContentComponentImpl extends BpaasComponent {

  private BPaaSApiImpl mBPaaSApiImpl;
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  private Map<String, Object> mParams = new HashMap<String, Object>();
  /**
   * 内容根布局
   */
  private ViewGroup mTargetView;
  /**
   * 展示广告内容
   */
  public static final String KEY_EXT_AD_CONTENT_ROOT_VIEW = "targetView";
  /**
   * 广告阶段
   */
  public static final String KEY_EXT_AD_CONTENT_STAGE = "stage";
  /**
   * 阶段常量
   */
  public static final String EXT_AD_CONTENT_STAGE_VALUE_START = "start";
  public static final String EXT_AD_CONTENT_STAGE_VALUE_PAUSE = "pause";
  public static final String EXT_AD_CONTENT_STAGE_VALUE_RESUME = "resume";
  public static final String EXT_AD_CONTENT_STAGE_VALUE_DESTORY = "destory";

  public ContentComponentImpl(BPaaSApiImpl bPaaSApiImpl, Map<String, Object> params) {
    this.mBPaaSApiImpl = bPaaSApiImpl;
    if (params != null) {
      mParams.putAll(params);
    }
  }

  /**
   * 启动组件服务。
   *
   * @param serviceCode    服务名称，由组件提供方定义。
   * @param params         参数字典，由组件提供方定义。
   * @param componentEvent 用于组件异步通讯，如果服务执行异步操作，则需要使用该事件监听器。
   */
  @Override
  public void startService(String appName, String serviceCode, Map<String, Object> params, BPaaSCallback componentEvent) {

    if (componentEvent == null) {
      throw new RuntimeException("缺失参数BoothCallback。");
    }

    // This is overwritten on every start call, so a pause or resume without targetView sets it
    // back to null.
    mTargetView = (ViewGroup) params.get(KEY_EXT_AD_CONTENT_ROOT_VIEW);

    String stage = (String) params.get(KEY_EXT_AD_CONTENT_STAGE);

    if (TextUtils.isEmpty(stage)) {
      sendErrorResponse(1000, "E69003", "缺失运行阶段参数。(E69003)", componentEvent);
      return;
    }

    // Only the start stage needs a view. For example, stage "pause" with no targetView passes on
    // to the task.
    if (mTargetView == null && stage.equals(EXT_AD_CONTENT_STAGE_VALUE_START)) {
      sendErrorResponse(1000, "E69003", "缺失参数bootRootView。(E69003)", componentEvent);
      return;
    }

    if (EXT_AD_CONTENT_STAGE_VALUE_START.equals(stage)) {
      // A start first clears the executor's transactions; pause and resume do not.
      AsyncTaskExecutor.getInstance().clearTransactions("");
    }

    ContentServiceTransactionTask contentServiceTransactionTask = new ContentServiceTransactionTask(mBPaaSApiImpl, appName, serviceCode, params, componentEvent);
    contentServiceTransactionTask.doTransaction();

  }

  /**
   * 停止组件服务。
   *
   * @param serviceCode 服务名称，由组件提供方定义。
   * @param params      参数字典，由组件提供方定义。
   */
  @Override
  public void stopService(String appName, String serviceCode, Map<String, Object> params) {

    // A null or empty params skips the stage check, but a task is still run with that params.
    if (params != null && params.size() > 0) {

      String stage = (String) params.get(KEY_EXT_AD_CONTENT_STAGE);

      if (EXT_AD_CONTENT_STAGE_VALUE_DESTORY.equals(stage)) {
        AsyncTaskExecutor.getInstance().clearTransactions("");
      }
    }

    ContentServiceTransactionTask contentServiceTransactionTask = new ContentServiceTransactionTask(mBPaaSApiImpl, appName, serviceCode, params, null);
    contentServiceTransactionTask.doTransaction();
  }

  @Override
  public synchronized ViewGroup getView() {
    return mTargetView;
  }

  @Override
  public synchronized void removeView() {
    if (mMainHandler != null) {
      // Posted to the main thread because it touches views. The field is also cleared there, so
      // getView can still return the old view until this runs.
      mMainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (mTargetView != null) {
            mTargetView.removeAllViews();
            mTargetView = null;
          }

        }
      });
    }
  }

  /**
   * Uses the same convention as the booth component: an outer code 1000 and E00000, with the
   * failure in subCode and subMsg.
   */
  private void sendErrorResponse(int code, String error, String errorMsg, BPaaSCallback callback) {
    Bundle bundle = new Bundle();
    bundle.putString("subCode", error);
    bundle.putString("subMsg", errorMsg);
    BPaaSResponse response = new BPaaSResponse(1000, "E00000", "成功(E00000)", bundle, null);
    if (callback != null) {
      callback.onResponse(response);
    }
  }


}
