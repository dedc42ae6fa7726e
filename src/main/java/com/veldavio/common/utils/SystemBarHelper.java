package com.veldavio.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Status bar colour and icon mode.
 */
public class SystemBarHelper {
	/** How much black tintStatusBar(activity, color) mixes in, so light icons stay readable. */
	private static final float DEFAULT_ALPHA = 0.2f;

	/** True on Meizu's Flyme OS 4 or later (read from Build.DISPLAY). */
	public static boolean isFlyme4Later() {
		return versionAtLeast(Build.DISPLAY, "Flyme[ _]?OS[ _]?(\\d+)", 4);
	}

	/** True on MIUI 6 or later (system property ro.miui.ui.version.name, e.g. "V6"). */
	public static boolean isMIUI6Later() {
		String name = null;
		try {
			Class<?> sp = Class.forName("android.os.SystemProperties");
			name = (String) sp.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
		} catch (Exception ignored) {
		}
		return versionAtLeast(name, "V(\\d+)", 6);
	}

	public static void tintStatusBar(Activity activity, int color) {
		tintStatusBar(activity, color, DEFAULT_ALPHA);
	}

	/**
	 * Colours the status bar; alpha (0..1) is the share of black mixed into the colour.
	 */
	public static void tintStatusBar(Activity activity, int color, float alpha) {
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		float keep = 1f - Math.max(0f, Math.min(1f, alpha));
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.argb(255, (int) (Color.red(color) * keep),
				(int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
	}

	/** Dark status bar icons, for light bar colours (API 23+). */
	public static void setStatusBarDarkMode(Activity activity) {
		if (Build.VERSION.SDK_INT >= 23) {
			View decor = activity.getWindow().getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	private static boolean versionAtLeast(String text, String regex, int min) {
		if (text == null) {
			return false;
		}
		Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
		return m.find() && Integer.parseInt(m.group(1)) >= min;
	}
}
