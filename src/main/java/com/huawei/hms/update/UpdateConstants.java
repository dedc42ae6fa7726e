package com.huawei.hms.update;

public final class UpdateConstants {
    /** The package that the install dialog installs or updates. */
    public static final String PACKAGE_NAME = "com.huawei.hwid";

    /** The name of the downloaded update file. */
    public static final String LOCAL_FILE_NAME = "hms_update.apk";

    private UpdateConstants() {
    }
}
