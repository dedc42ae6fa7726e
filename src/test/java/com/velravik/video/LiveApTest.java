/*
 * Opens NDNCameraLiveActivity with an "apnowssid" extra and shix_devicetype set to 10, the way an
 * AP entry is opened. Each test edits the ApCamera state JSON (battery, password, product type and
 * model, resolution, time zone) before or during the session. Helpers idle the main looper until a
 * condition holds, find the dialog that shows a given view, and capture the next started activity
 * together with the Device it carries. The tests cover connecting and reading params, the no-video
 * watchdog, record, snapshot, listen and talk, the password dialogs, navigation, and which param
 * replies the screen applies.
 */
package com.velravik.video;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elneren.p2p.ApCamera;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.SystemValue;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.util.FileHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import static com.velravik.video.LiveCloudTest.idleUntil;
import static com.velravik.video.LiveCloudTest.paceMicrophone;
import static com.velravik.video.LiveCloudTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view of a camera on its own access point, opened as MainActivity opens an AP entry. */
@RunWith(RobolectricTestRunner.class)
public class LiveApTest {
	private ActivityController<NDNCameraLiveActivity> controller;
	private NDNCameraLiveActivity live;

	@Before
	public void reset() {
		// The device list and the three media folders persist across tests in the same process, so
		// they are emptied first. listFiles returns null when a folder does not exist yet.
		SystemValue.mDNDeviceList.clear();
		for (String dir : new String[]{FileHelper.VIDEO_PATH, FileHelper.IMAGE_PATH, FileHelper.HEAD_PATH}) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	@After
	public void close() {
		// An activity that has already finished by itself may be destroyed already, so only one
		// that is not yet destroyed is driven through pause, stop and destroy.
		if (controller != null && !live.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	private void open(String apName) throws Exception {
		// The type is set before the activity is created. One test checks that it is still 10
		// after the alarm screen has been opened.
		SystemValue.shix_devicetype = 10;
		controller = Robolectric.buildActivity(NDNCameraLiveActivity.class, new Intent().putExtra("apnowssid", apName)).setup();
		live = controller.get();
	}

	private static JSONObject camera() {
		// Tests put values into this object before and during a session, and the camera answers
		// with them.
		return ApCamera.get().state();
	}

	private String text(int id) {
		return ((TextView) live.findViewById(id)).getText().toString();
	}

	private Dialog dialogShowing(final int viewId) throws Exception {
		// Waits until the latest dialog is showing and contains the given view, so an earlier
		// dialog that lacks that view is not taken by mistake.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(viewId) != null);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks the opener, asserts the class name of the activity it started, and returns the Device
	 * sent as the "device" serializable extra.
	 */
	private Device handedDevice(View opener, String screen) {
		opener.performClick();
		Intent next = shadowOf(live).getNextStartedActivity();
		assertEquals(screen, next.getComponent().getClassName());
		return (Device) next.getSerializableExtra("device");
	}

	@Test
	public void apLiveConnectsSetsTheClockReadsParamsAndPlaysVideo() throws Exception {
		camera().put("batcapacity", 57);
		open("BCM_536863");
		// The battery text appears once the params have been read, so this wait also gates the
		// clock check below.
		idleUntil(() -> text(R.id.tv_Electricity).equals("57%"));
		// The phone's raw zone offset goes to the camera in seconds: UTC+8 is 28800000 ms and is
		// sent as 28800.
		assertEquals(TimeZone.getDefault().getRawOffset() / 1000, camera().getInt("tz"));
		assertEquals(View.VISIBLE, live.findViewById(R.id.glVideo).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.splayer).getVisibility());
		// Each click on btn_hl switches the camera's live_res, between 0 and 2 here.
		live.findViewById(R.id.btn_hl).performClick();
		assertEquals(0, camera().getInt("live_res"));
		live.findViewById(R.id.btn_hl).performClick();
		assertEquals(2, camera().getInt("live_res"));
		// The head image named after the AP name is written during live video. The watchdog test
		// shows it is absent when no video comes.
		idleUntil(() -> new File(FileHelper.HEAD_PATH, "BCM_536863.jpg").exists());
		assertTrue(ApCamera.get().getFramesSent() > 0);
		assertFalse(live.isFinishing());
	}

	@Test
	public void watchdogClosesTheScreenWhenNoVideoComes() throws Exception {
		// A camera password the app does not hold keeps video from starting, and the screen is
		// expected to finish by itself.
		camera().put("pwd", "other1");
		open("BCM_536863");
		idleUntil(live::isFinishing);
		assertFalse(new File(FileHelper.HEAD_PATH, "BCM_536863.jpg").exists());
	}

	@Test
	public void recordSnapshotListenAndTalkGoThroughTheSession() throws Exception {
		final AtomicLong played = new AtomicLong();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
		paceMicrophone();
		open("BCM_536863");
		// More than two frames sent means video is flowing before recording begins.
		idleUntil(() -> ApCamera.get().getFramesSent() > 2);
		View rec = live.findViewById(R.id.ll_video);
		// Each ACTION_DOWN toggles recording, and the 400 ms between the two presses lets frames
		// be written.
		touch(rec, MotionEvent.ACTION_DOWN);
		Thread.sleep(400);
		touch(rec, MotionEvent.ACTION_DOWN);
		File[] recs = new File(FileHelper.VIDEO_PATH).listFiles();
		assertEquals(1, recs.length);
		assertTrue(recs[0].length() > 0);

		touch(live.findViewById(R.id.ll_pic), MotionEvent.ACTION_DOWN);
		assertEquals("Snapshot saved", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new File(FileHelper.IMAGE_PATH).listFiles().length);

		View audio = live.findViewById(R.id.ll_audio);
		touch(audio, MotionEvent.ACTION_DOWN);
		idleUntil(() -> played.get() > 0);
		assertEquals("Mute", text(R.id.tv_audio));
		touch(audio, MotionEvent.ACTION_DOWN);
		assertEquals("Listen", text(R.id.tv_audio));

		View talk = live.findViewById(R.id.ll_talk);
		touch(talk, MotionEvent.ACTION_DOWN);
		idleUntil(() -> ApCamera.get().getTalkBytes() > 0);
		// Here talk stops on ACTION_UP: the count taken now must be unchanged 300 ms later.
		touch(talk, MotionEvent.ACTION_UP);
		long heard = ApCamera.get().getTalkBytes();
		Thread.sleep(300);
		assertEquals(heard, ApCamera.get().getTalkBytes());
	}

	@Test
	public void typeAndModelZeroAskForThePasswordAndReconnectWithIt() throws Exception {
		// Type and model 0 make the screen ask for the password. The saved password for this AP
		// name still matches the camera at first.
		camera().put("pwd", "old111").put("product_type", 0).put("product_model", 0);
		CommonUtil.SaveProductPwd(org.robolectric.RuntimeEnvironment.getApplication(), "Mycam_AP_1", "old111");
		open("Mycam_AP_1");
		Dialog dialog = dialogShowing(R.id.etPwdCamera);
		// The camera's password changes only once the dialog is up, so only the newly typed value
		// can reconnect.
		camera().put("pwd", "new222");
		((EditText) dialog.findViewById(R.id.etPwdCamera)).setText("new222");
		final int frames = ApCamera.get().getFramesSent();
		dialog.findViewById(R.id.tvRestart).performClick();
		// A rise of more than two frames after tvRestart shows the session reconnected. The new
		// password is then saved for the AP name.
		idleUntil(() -> ApCamera.get().getFramesSent() > frames + 2);
		assertEquals("new222", CommonUtil.GetProductPwd(live, "Mycam_AP_1"));
	}

	@Test
	public void mycamWithAnEmptyPasswordIsSentToTheUserSettings() throws Exception {
		// An empty password with model 35 shows a "Camera password" tip. Its button opens the user
		// settings with this AP's Device.
		camera().put("pwd", "").put("product_model", 35);
		open("Mycam_AP_2");
		Dialog dialog = dialogShowing(R.id.tvTips);
		assertEquals("Camera password", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		Device device = handedDevice(dialog.findViewById(R.id.tvRestart),
				"com.veldavio.microshare.module.device.view.setting.UserSettingActivity");
		assertEquals("Mycam_AP_2", device.getDeviceAPName());
	}

	@Test
	public void configAlarmAndSettingsOpenWithTheDevice() throws Exception {
		open("BCM_536863");
		// With the default camera state, a "Connect to Wi-Fi" tip shows. Both its button and
		// btn_config open the AP setting screen.
		Dialog config = dialogShowing(R.id.tvTips);
		assertEquals("Connect to Wi-Fi", ((TextView) config.findViewById(R.id.title)).getText().toString());
		String apSetting = "com.veldavio.microshare.module.device.view.add.ApSettingActivity";
		assertEquals("HSL-536863-NPHTG", handedDevice(config.findViewById(R.id.tvRestart), apSetting).getDeviceId());
		assertEquals("BCM_536863", handedDevice(live.findViewById(R.id.btn_config), apSetting).getDeviceAPName());
		handedDevice(live.findViewById(R.id.ivOperator), "com.veldavio.microshare.module.device.view.AlarmMsgActivity");
		// Opening the alarm screen leaves the device type that open() set at 10.
		assertEquals(10, SystemValue.shix_devicetype);
		handedDevice(live.findViewById(R.id.ivOperator1), "com.veldavio.microshare.module.device.view.setting.DeviceSettingsActivity");
	}

	@Test
	public void apParamsAreReadOnlyForThisSessionsParamBlock() throws Exception {
		open("BCM_536863");
		idleUntil(() -> text(R.id.tv_Electricity).length() > 0);
		String before = text(R.id.tv_Electricity);
		// The session's user id is taken from the Device handed to the setting screen and is then
		// used to feed replies directly.
		long userId = handedDevice(live.findViewById(R.id.btn_config), "com.veldavio.microshare.module.device.view.add.ApSettingActivity").getUserId();
		String json = "{\"product_type\":10,\"product_model\":35,\"tz\":0,\"batstatus\":1,\"batcapacity\":9}";
		// A reply for another user id and a reply with a different code, 8225, are both ignored,
		// so the battery text stays as it was.
		live.onGetParamsResult(userId + 1, 9985, json);
		live.onGetParamsResult(userId, 8225, json);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, text(R.id.tv_Electricity));
		// Only the session's user id with code 9985 is applied. Capacity 9 shows as "9%",
		// batstatus 1 makes ivBatterying visible, and the capacity is stored under "capacity" plus
		// the AP name.
		live.onGetParamsResult(userId, 9985, json);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("9%", text(R.id.tv_Electricity));
		assertEquals(View.VISIBLE, live.findViewById(R.id.ivBatterying).getVisibility());
		assertEquals(9, live.getSharedPreferences("shix.bat", 0).getInt("capacity" + "BCM_536863", -1));
	}
}
