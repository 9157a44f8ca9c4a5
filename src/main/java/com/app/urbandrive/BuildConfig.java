package com.app.urbandrive;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.urbandrive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "2.0";
  public static final String FILE_PROVIDER_AUTHORITY = "com.app.urbandrive.files";
  public static final String PROVIDER_AUTHORITY = "com.app.urbandrive.store.AUTHORITY";
  public static final String SEVER_URL = "http://api.prod";
}
