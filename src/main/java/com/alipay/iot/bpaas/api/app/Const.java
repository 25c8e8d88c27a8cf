/*
 * Holds the intent action string and two package names that identify the BPaaS service provider,
 * shared as interface constants.
 */
package com.alipay.iot.bpaas.api.app;

/**
 * 常量
 */

public interface Const {

  /**
   * 北跨服务Action
   */
  public static final String ACTION_BPAAS_SERVICE = "com.alipay.iot.bpaas.api.BPaaSService2";

  /**
   * BPaaS provider
   */
  public static final String BPAAS_PACKAGE_APP = "com.alipay.iot.bpaas.app";
  public static final String BPAAS_PACKAGE_SDK = "com.alipay.zoloz.smile";
}
