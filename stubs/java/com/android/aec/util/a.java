// Stand-in: replaces the obfuscated logger of the echo-cancellation library that the ring buffers call.
package com.android.aec.util;

import android.util.Log;

public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
