package com.dalravex.jiaoguo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalravex.jiaoguo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yyb";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "3.0.2";
  public static final String Channel_AD_ID = "429777420577542144";
  public static final String Channel_Id = "1717818609209839616";
  public static final String Channel_NAME = "YYB";
}
