package com.miterex.official;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.miterex.official";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 2100101;
    public static final String VERSION_NAME = "1.0.1";
}
