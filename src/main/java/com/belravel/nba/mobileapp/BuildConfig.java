package com.belravel.nba.mobileapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belravel.lfp.alc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lfp_alc";
  public static final int VERSION_CODE = 1612153;
  public static final String VERSION_NAME = "1.5.3";
  public static final boolean ENABLE_TEST_NOTIFICATION = false;
  public static final boolean ENABLE_TEST_ENVIRONMENT = false;
  public static final boolean ENABLE_CRASHLYTICS = false;
}
