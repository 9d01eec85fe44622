package com.dorderio.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.studio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "studioCovers";
  public static final int VERSION_CODE = 640;
  public static final String VERSION_NAME = "5.2.1";
  public static final String BASE_HTTPS_URL = "https://studio.example/";
}
