/*
 * Small process and UI helpers. getProcessName asks the platform on API 28 and up, and on older
 * systems reads the name from /proc/self/cmdline; showToast shows a short toast.
 */
package com.veldavio.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonUtil {

	/**
	 * The name of the running process, or null when it cannot be read.
	 */
	public static String getProcessName() {
		if (Build.VERSION.SDK_INT >= 28) {
			return Application.getProcessName();
		}
		InputStream in = null;
		try {
			in = new FileInputStream("/proc/self/cmdline");
			byte[] buf = new byte[256];
			// A single read of at most 256 bytes, so a longer name is cut there; on an empty file
			// len is -1, the loop is skipped and null comes back.
			int len = in.read(buf);
			int end = 0;
			// cmdline separates arguments with NUL bytes, so the name ends at the first 0 byte:
			// "app:remote" followed by 0 gives end 10.
			while (end < len && buf[end] != 0) {
				end++;
			}
			return end > 0 ? new String(buf, 0, end, "UTF-8").trim() : null;
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
