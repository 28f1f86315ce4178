package com.lorlabex.sdk_community;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.lorlabex.sdk_community";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "ed4dd09e9";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_TIME = "2022.12.15-15:10:06";
    public static final String MODULE_VERSION = "1.0.5";

    public static final String FLAVOR = "ss";
}
