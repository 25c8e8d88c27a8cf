package com.alipay.iot.bpaas.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在使用@API标注一个方法的同时，可以使用@ApiTarget标注其特有属性，当前只支持最小版本和最大版本限制的声明。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface ApiTarget {
  /**
   * 对应方法的最小支持的服务端版本。如"1.2.123"表示最小支持服务端版本为1.2.123。
   */
  String minServiceVersion() default "";

  /**
   * 对应方法的最大支持的服务端版本。如"2.2.128"表示最大支持服务端版本为2.2.128。
   */
  String maxServiceVersion() default "";
}
