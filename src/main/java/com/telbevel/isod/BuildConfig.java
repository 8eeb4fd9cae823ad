package com.telbevel.isod;

/** The app's build constants (the fields that the code reads). */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.telbevel.isod";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
