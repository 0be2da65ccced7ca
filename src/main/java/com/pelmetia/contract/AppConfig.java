/*
 * Holds fixed build constants: debug flag, package name, build type, distribution channel, version
 * code and version name.
 */
package com.pelmetia.contract;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.pelmetia.contract";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "wandoujia";
    public static final int VERSION_CODE = 36;
    public static final String VERSION_NAME = "1.1.1";
}
