/*
 * Runs the booth component. startService checks the callback, the bootRootView parameter and that
 * nothing is already running, then on the main thread replaces the root view's children with a
 * BpaasBoothView that performs the service. That view's response clears the running flag, removes
 * the view on failure and passes the response on. stopService clears the flag and empties the
 * given root view on the main thread. Input errors come back through the callback; only a null
 * callback throws.
 */
package com.alipay.iot.bpaas.api.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alipay.iot.app.booth.module.BpaasBoothView;
import com.alipay.iot.app.booth.module.BpaasBoothViewListener;
import com.alipay.iot.bpaas.api.BPaaSApiImpl;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;

import java.util.HashMap;
import java.util.Map;

public class BoothComponentImpl extends BpaasComponent {

  private Map<String, Object> mParams = new HashMap<String, Object>();
  private BPaaSApiImpl mBPaaSApiImpl;
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());
  /**
   * Set when a start is accepted and cleared by the booth view's response or by stopService, so a
   * second start in between is rejected.
   */
  private boolean isRunning = false;

  public BoothComponentImpl(BPaaSApiImpl bPaaSApiImpl, Map<String, Object> params) {
    this.mBPaaSApiImpl = bPaaSApiImpl;
    if (params != null) {
      mParams.putAll(params);
    }
  }

  @Override
  public void startService(final String appName, final String serviceCode,
      final Map<String, Object> params, final BPaaSCallback callback) {
    if (callback == null) {
      throw new RuntimeException("缺失参数BoothCallback。");
    }
    Object rootElement = params.get("bootRootView");
    if (null == rootElement) {
      sendErrorResponse(1000, "E69003", "缺失参数bootRootView。(E69003)", callback);
      return;
    }
    final ViewGroup rootView = (ViewGroup) rootElement;
    // There are two guards: the flag covers a start still pending on this instance, and a
    // non-empty root view covers a booth view that is already attached.
    if (isRunning) {
      sendErrorResponse(1000, "E69004", "组件调用异常，禁止重复调用(E69004)", callback);
      return;
    } else if (rootView.getChildCount() > 0) {
      sendErrorResponse(1000, "E69004", "组件运行中，禁止重复调用(E69004)", callback);
      return;
    }
    isRunning = true;
    // 切到主线程创建并添加视图
    mMainHandler.postAtFrontOfQueue(new Runnable() {
      @Override
      public void run() {
        BpaasBoothView view = new BpaasBoothView(rootView.getContext(), mBPaaSApiImpl,
            appName, serviceCode, params, new BPaaSCallback() {

          @Override
          public void onResponse(BPaaSResponse response) {
            isRunning = false;
            // Code 1000 with result success false, or any other code, counts as failure and clears
            // the root. For example, a 1000 response whose success is true leaves the booth view
            // shown.
            if (1000 == response.getCode()) {
              if (!response.getResult().getBoolean("success")) {
                removeChildView(rootView);
              }
            } else {
              removeChildView(rootView);
            }
            if (callback != null) {
              callback.onResponse(response);
            }
          }

          @Override
          public void onEvent(String action, String params, Bundle data) {

          }
        });
        if (rootView != null) {
          rootView.removeAllViews();
          rootView.addView(view, rootView.getLayoutParams());
        }
        view.setBpaasBoothViewListener(new BpaasBoothViewListener() {
          @Override
          public void onDisconnected() {
            removeChildView(rootView);
          }
        });
      }
    });
  }

  private void removeChildView(final ViewGroup rootView) {
    if (mMainHandler != null) {
      mMainHandler.post(new Runnable() {
        @Override
        public void run() {
          rootView.removeAllViews();
        }
      });
    }
  }

  /**
   * Reports an input error as an outer code 1000 and E00000 response. The specific subCode and
   * subMsg, such as E69003 for a missing bootRootView, are carried in the bundle.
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

  /**
   * 停止组件服务。
   *
   * @param serviceCode 服务名称，由组件提供方定义。
   * @param params      参数字典，由组件提供方定义。
   */
  @Override
  public void stopService(final String appName, String serviceCode, final Map<String, Object> params) {
    mMainHandler.postAtFrontOfQueue(new Runnable() {
      @Override
      public void run() {
        isRunning = false;
        if (null != params) {
          ViewGroup rootView = (ViewGroup) params.get("bootRootView");
          if(rootView != null){
            rootView.removeAllViews();
          }
        }
      }
    });
  }

  @Override
  public ViewGroup getView() {
    return null;
  }

  @Override
  public void removeView() {

  }
}
