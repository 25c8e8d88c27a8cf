package com.ke51.pos;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ke51.pos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "iot";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "1.1.0.28";
}
