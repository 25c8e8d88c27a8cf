/*
 * A method-level annotation kept at run time so reflection can read the lower and upper
 * service-version bounds. Each bound is optional.
 */
package com.alipay.iot.sdk.internal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The IoT service versions an API method needs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IoTTargetApi {
    String minServiceVersion() default "";

    String maxServiceVersion() default "";
}
