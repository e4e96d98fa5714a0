package com.evberio.clm;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evberio.clm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qida";
  public static final int VERSION_CODE = 109;
  public static final String VERSION_NAME = "5.3.40";
  public static final String SERVER_URL = "http://napp.example/app/";
  public static final String XMPP_HOST = "chat.example";
  public static final Integer XMPP_PORT = Integer.valueOf(5222);
  public static final String XMPP_SERVICE_NAME = "chat.example";
}
