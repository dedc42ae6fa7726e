/*
 * Argument checks that throw NullPointerException or IllegalStateException with the given message
 * when the value is null.
 */
package com.huawei.hms.util;

public final class Checker {
    private Checker() {
    }

    public static void checkNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNonNullState(Object value, String message) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
    }
}
