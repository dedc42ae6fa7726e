/*
 * Tests the push-channel, reset and reboot screens against a simulated cloud camera prepared by
 * cloud, reading the camera's stored params and reboot counter afterwards. confirm clicks a row,
 * requires a shown dialog and clicks its confirm button. assertBackOnMain then requires the screen
 * to be finishing after starting MainActivity with CLEAR_TOP. tearDown removes the immediate IO
 * scheduler some tests install and closes every started screen.
 */
package com.veldavio.microshare.module.device.view.setting;

import static com.veldavio.microshare.module.device.view.setting.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.velravik.sdk.sim.SimCamera;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Push channels go to the camera; reset and reboot ask, reach the camera and return to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushResetRebootSettingTest {
	@After
	public void tearDown() {
		RxJavaHooks.reset();
		closeAll();
	}

	/**
	 * The empty intent is fine here because the cloud path reads its camera from the state that
	 * cloud saved.
	 */
	private static <T extends Activity> T open(Class<T> c) {
		return start(c, new Intent());
	}

	private static void confirm(Activity a, int row, int ok) {
		a.findViewById(row).performClick();
		// Fails if the row click showed no dialog, so the confirm id is only looked up on the
		// dialog just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(ok).performClick();
	}

	private static void assertBackOnMain(Activity a) {
		assertTrue(a.isFinishing());
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void checkedPushChannelsReachTheCamera() throws Exception {
		SimCamera cam = cloud("VRK-100001-BATCM");
		PushSettingActivity a = open(PushSettingActivity.class);
		((CheckBox) a.findViewById(R.id.checkBox1)).setChecked(true);
		((CheckBox) a.findViewById(R.id.checkBox2)).setChecked(true);
		a.findViewById(R.id.tvOperator).performClick();
		idle();
		assertTrue(a.isFinishing());
		// The camera keeps the last push command it received; checking checkBox1 and checkBox2
		// must set indexes 2 and 3, index 1 stays 0, and index 2's title is the alias followed by
		// HW.
		JSONObject push = cam.getPushParams();
		assertEquals(33033, push.getInt("cmd"));
		assertEquals(1, push.getInt("ispush_current[2]"));
		assertEquals(1, push.getInt("ispush_current[3]"));
		assertEquals(0, push.getInt("ispush_current[1]"));
		assertEquals(cam.getAlias() + "HW", push.getString("push_title[2]"));
	}

	@Test
	public void resetRestoresTheDefaultsAndRestarts() throws Exception {
		// The SDK calls then run on the calling thread instead of in the background.
		RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
		SimCamera cam = cloud("VRK-100002-FOURG");
		// Changes a setting with a raw command first, so the values read afterwards show the
		// effect of the reset.
		send(cam.getId(), "camera_control.cgi?user=admin&pwd=a123&{\"param\":24,\"value\":3}");
		int boots = cam.getRebootCount();
		ResetRebootSettingActivity a = open(ResetRebootSettingActivity.class);
		confirm(a, R.id.tv_reset, R.id.tvReset);
		// Polls up to 40 times, 100 ms each or about 4 seconds, draining the looper each round
		// until the screen finishes, because the reset ends later than the click that starts it.
		for (int i = 0; i < 40 && !a.isFinishing(); i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals(16, cam.getInt("involume"));
		assertEquals(boots + 1, cam.getRebootCount());
		assertBackOnMain(a);
	}

	@Test
	public void rebootRestartsTheCamera() {
		RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
		SimCamera cam = cloud("VRK-100002-FOURG");
		int boots = cam.getRebootCount();
		ResetRebootSettingActivity a = open(ResetRebootSettingActivity.class);
		// With the immediate scheduler, the reboot is counted and the camera is offline as soon as
		// the confirm click returns; after 3000 ms of looper time it must be online again.
		confirm(a, R.id.tv_reboot, R.id.tvRestart);
		assertEquals(boots + 1, cam.getRebootCount());
		assertEquals(false, cam.isOnline());
		assertBackOnMain(a);
		idleFor(3000);
		assertTrue(cam.isOnline());
	}
}
