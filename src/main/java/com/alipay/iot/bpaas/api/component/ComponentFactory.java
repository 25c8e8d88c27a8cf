/*
 * Keeps one component per type string in a shared map. getComponent creates a BoothComponentImpl
 * for "booth" or a ContentComponentImpl for "AdContent" on the first request and returns that same
 * instance afterwards, so params passed on later calls never reach a constructor; other types give
 * null. Only "booth" can be removed, while view lookup and view removal act only on "AdContent".
 * Every map method is synchronized on the factory.
 */
package com.alipay.iot.bpaas.api.component;

import android.view.ViewGroup;

import com.alipay.iot.bpaas.api.BPaaSApiImpl;
import com.alipay.iot.bpaas.api.log.Log;
import com.alipay.iot.bpaas.api.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件管理工厂（单例）类，负责组件的创建、获取和移除
 */

public class ComponentFactory {

  public static ComponentFactory _instance;

  private String TAG = getClass().getSimpleName();

  private ComponentFactory() {
  }

  // 双重检查的懒加载单例
  public static ComponentFactory getInstance() {
    if (null == _instance) {
      synchronized (ComponentFactory.class) {
        if (null == _instance) {
          _instance = new ComponentFactory();
        }
      }
    }
    return _instance;
  }

  public volatile Map<String, BpaasComponent> mComponent = new HashMap<String, BpaasComponent>();

  /**
   * 创建组件
   */
  public synchronized BpaasComponent getComponent(BPaaSApiImpl bPaaSApiImpl, Map<String, Object> params) {
    Log.i(TAG, "[getComponent] bPaaSApiImpl=" + bPaaSApiImpl + " params=" + params);
    String componentType = null;
    // A null params or a missing type leaves componentType null, and null is returned.
    if (null != params) {
      componentType = (String) params.get("type");
    }
    BpaasComponent bpaasComponent = null;
    if ("booth".equals(componentType)) {
      if (!mComponent.containsKey(componentType)) {
        bpaasComponent = new BoothComponentImpl(bPaaSApiImpl, params);
        mComponent.put(componentType, bpaasComponent);
      } else {
        bpaasComponent = mComponent.get(componentType);
      }
    } else if ("AdContent".equals(componentType)) {
      if (!mComponent.containsKey(componentType)) {
        bpaasComponent = new ContentComponentImpl(bPaaSApiImpl, params);
        mComponent.put(componentType, bpaasComponent);
      } else {
        bpaasComponent = mComponent.get(componentType);
      }
    }
    return bpaasComponent;
  }

  /**
   * 移除组件
   */
  public synchronized BpaasComponent removeComponent(Map<String, Object> params) {
    Log.i(TAG, "[removeComponent] params=" + params);
    String componentType = null;
    if (null != params) {
      componentType = (String) params.get("type");
    }
    BpaasComponent bpaasComponent = null;
    // The entry is only dropped from the map and its service is not stopped; the next "booth"
    // request builds a fresh component.
    if ("booth".equals(componentType)) {
      bpaasComponent = mComponent.remove(componentType);
    }
    return bpaasComponent;
  }

  /**
   * 获取组件持有的view
   */
  public synchronized ViewGroup getComponentView(String componentName) {

    // Only the "AdContent" entry is consulted, so any other name yields null.
    if (!StringUtil.isEmpty(componentName) && componentName.equals("AdContent")) {
      if (mComponent.get("AdContent") != null) {
        return mComponent.get("AdContent").getView();
      }
    }
    return null;
  }

  /**
   * 移除组件持有的viewTree
   */
  public synchronized void removeComponentView(String componentName) {

    if (!StringUtil.isEmpty(componentName) && componentName.equals("AdContent")) {
      if (mComponent.get("AdContent") != null) {
        Log.i(TAG, "componentView removed");
        mComponent.get("AdContent").removeView();
      }
    }
  }


}
