package com.veldavio.microshare;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elneren.tools.SystemValue;
import com.velravik.sdk.sim.SimCloud;
import com.velravik.sdk.utils.MetaDataUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the phone's user granting permissions, waiting for the app's background
 * work, following the screen an activity opens, and an account on the stand-in cloud.
 */
public final class AppTestSupport {
	public static final String OWNER = "demo@example.com";
	public static final String PASSWORD = "secret123";

	public static void grantAll() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/** Runs the main looper until the condition holds (background work included), or fails after 5 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached");
	}

	/** The activity that `from` started, created and resumed as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = started(from);
		assertNotNull("no screen opened", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The next screen `from` started, passing over the system's permission prompt. */
	public static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		return intent;
	}

	/** Registers an account on the stand-in cloud the way the register screen does. */
	public static void registerAccount(String account, String password) throws InterruptedException {
		ShadowLog.clear();
		SimCloud.get().sendVerifyCode(account, MetaDataUtil.getCoreCode(RuntimeEnvironment.getApplication()));
		SimCloud.get().register(account, password, loggedCode(), null);
	}

	/** The registration code the stand-in cloud wrote to the log, waiting while its send thread runs. */
	public static String loggedCode() throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SimCloud.TAG)) {
				if (item.msg.startsWith("Verification code")) {
					return item.msg.substring(item.msg.lastIndexOf(' ') + 1);
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no code in the log");
	}

	/** Logs in with the saved account, as the splash leaves it for the main screen. */
	public static void saveLogin(String account, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("loguserpwd", 0).edit()
				.putString("loginuser", account).putString("loginpwd", password).commit();
	}

	/** The app's global state as a fresh start finds it. */
	public static void reset() {
		SystemValue.mDNDeviceList.clear();
		SystemValue.isLonginForAP = 0;
		SystemValue.isLoginSucess = false;
		SystemValue.countryCode = null;
		SystemValue.ReciveMessage = null;
		SystemValue.RecivePushId = null;
		SystemValue.mainPresenter = null;
		SystemValue.isInfoChange = false;
		SystemValue.shix_position = 0;
	}
}
