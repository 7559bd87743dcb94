package com.BRATETIA.RunbarGGBond.egame;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.BRATETIA.RunbarGGBond.egame.vivo";
  public static final String BUILD_TYPE = "步步高";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 197;
  public static final String VERSION_NAME = "1.9.7";
}
