/*
 * Tests BatAlarmSettingActivity on two paths. On the cloud path the camera comes from cloud(id),
 * and its product_model supplies both deviceType, via ContentCommon.getDevType, and
 * productmoduleDN. On the AP path the intent carries a userId and model extras. The helpers read
 * labels, switch states and row visibility from the most recently opened screen, and each tap or
 * picker submit is followed by idle() so replies land before the asserts. Tests compare the labels
 * shown with the values the camera holds, and the keys the camera holds after a save.
 */
package com.veldavio.microshare.module.device.view.setting;

import static com.veldavio.microshare.module.device.view.setting.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elneren.p2p.ApCamera;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SystemValue;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.velravik.sdk.sim.SimCamera;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Alarm settings on both paths: PIR, sensitivity and time pickers, radar rows, save and timeout. */
@RunWith(RobolectricTestRunner.class)
public class BatAlarmSettingActivityTest {
	/**
	 * Every helper reads from this field, so opening the screen again points all of them at the
	 * new instance.
	 */
	private Activity act;

	@After
	public void tearDown() {
		closeAll();
	}

	/** Opens the screen for a cloud camera with the extras the settings menu writes. */
	private SimCamera openCloud(String id) {
		SimCamera cam = cloud(id);
		// The model number read from the camera decides both extras, which matches what the
		// settings menu passes.
		int model = cam.getInt("product_model");
		open(new Intent().putExtra("deviceType", ContentCommon.getDevType(model))
				.putExtra("productmoduleDN", model));
		return cam;
	}

	private void open(Intent intent) {
		act = start(BatAlarmSettingActivity.class, intent);
	}

	private String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return act.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private boolean on(int id) {
		return ((SwitchView) act.findViewById(id)).isOpened();
	}

	private void tap(int id) {
		act.findViewById(id).performClick();
		idle();
	}

	/** Taps a row and submits entry i of the picker it opens. */
	private void pick(int row, int i) {
		tap(row);
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.npPickerOptions)).setValue(i);
		picker.findViewById(R.id.tvPickerSubmit).performClick();
		idle();
	}

	@Test
	public void cloudPirSettingsAreSavedAndRadarIsEditedAsWritten() throws Exception {
		SimCamera cam = openCloud("VRK-100001-BATCM");
		assertTrue(on(R.id.svPir));
		assertEquals(act.getString(R.string.select_voice_middle), text(R.id.tvPir));
		assertEquals(act.getString(R.string.n_video_time_10), text(R.id.tvVideoTimes));
		// The screen opens showing middle sensitivity and 10 s for a PIR that is on; the two picks
		// below change both.
		pick(R.id.llPir, 0);
		assertEquals(act.getString(R.string.select_voice_high), text(R.id.tvPir));
		pick(R.id.llVideo, 2);
		assertEquals(act.getString(R.string.n_video_time_60), text(R.id.tvVideoTimes));
		tap(R.id.svRD);
		assertTrue(shown(R.id.llRDMode));
		pick(R.id.llRDMode, 1);
		assertEquals(act.getString(R.string.rd_alarm_mode2), text(R.id.tvRDMode));
		tap(R.id.svRDVideo);
		assertTrue(shown(R.id.llRDVideo));
		tap(R.id.tvOperator);
		assertTrue(act.isFinishing());
		// The indexes chosen above are saved as codes: high sensitivity is stored as 2, and 60 s
		// is stored as record code 4.
		assertEquals(2, cam.getInt("alarm_pir_level"));
		assertEquals(4, cam.getInt("alarm_pir_record"));
		assertEquals("save sends the PIR keys only", 0, cam.getInt("alarm_radar_enable"));
		// Reopening shows the saved 60 s. Turning PIR off hides its rows, and saving stores
		// alarm_pir_enable 0.
		openCloud("VRK-100001-BATCM");
		assertEquals(act.getString(R.string.n_video_time_60), text(R.id.tvVideoTimes));
		tap(R.id.svPir);
		assertEquals(false, shown(R.id.llPir) || shown(R.id.llVideo));
		tap(R.id.tvOperator);
		assertEquals(0, cam.getInt("alarm_pir_enable"));
	}

	@Test
	public void timeAndRadarCodesAsTheScreenReadsAndWritesThem() throws Exception {
		// Seeds the camera through send before the screen reads it. PIR record code 3 reads back
		// as 40 s, and radar enable 2 with record 2 shows radar on, rd_alarm_mode2 and 20 s.
		JSONObject alarm = new JSONObject().put("alarm_pir_enable", 0).put("alarm_pir_record", 3)
				.put("alarm_radar_enable", 2).put("alarm_radar_record", 2);
		send("VRK-100003-PTZCM", "set_alarm_v1.cgi?user=admin&pwd=a123&" + alarm);
		openCloud("VRK-100003-PTZCM");
		assertEquals(false, on(R.id.svPir));
		assertEquals("code 3 is 40 s outside model 77", act.getString(R.string.n_video_time_40), text(R.id.tvVideoTimes));
		assertTrue(on(R.id.svRD));
		assertEquals(act.getString(R.string.rd_alarm_mode2), text(R.id.tvRDMode));
		assertEquals(act.getString(R.string.n_video_time_20), text(R.id.tvRDVideoTimes));
		// On the cat-eye model, picker index 1 is saved as 2.
		SimCamera eye = openCloud("VRK-100004-CATEY");
		pick(R.id.llVideo, 1);
		tap(R.id.tvOperator);
		assertEquals("the cat-eye's short list stores index + 1", 2, eye.getInt("alarm_pir_record"));
	}

	@Test
	public void aSaveThatCannotReachTheCameraSaysSoAndStays() {
		SimCamera cam = openCloud("VRK-100001-BATCM");
		// After reboot(cam) the save gets no answer. The screen toasts alarm_set_failed, shows no
		// dialog and stays open.
		reboot(cam);
		tap(R.id.tvOperator);
		assertEquals(act.getString(R.string.alarm_set_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing() || act.isFinishing());
	}

	@Test
	public void apAlarmIsSavedAndTheScreenCloses() throws Exception {
		Device d = ap();
		// Model 35 on the AP path hides llAlarm and the sensitivity row and starts at 20 s. Picker
		// index 2 is stored in the AP camera's state as code 4, after which the screen toasts
		// success and closes.
		open(new Intent().putExtra("userId", d.getUserId()).putExtra("deviceType", 5)
				.putExtra("productmodule", 35).putExtra("productmoduleDN", 35));
		assertEquals(false, shown(R.id.llAlarm));
		assertEquals("no sensitivity on model 35", false, shown(R.id.llPir));
		assertEquals(act.getString(R.string.n_video_time_20), text(R.id.tvVideoTimes));
		pick(R.id.llVideo, 2);
		tap(R.id.tvOperator);
		assertEquals(act.getString(R.string.alarm_set_success), ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
		assertEquals(4, ApCamera.get().state().getInt("alarm_pir_record"));
	}

	@Test
	public void noReplyWithinFiveSecondsSaysSo() {
		// No step before this sets up a camera for userId 4242, so after five seconds of idling
		// the screen toasts alarm_getparams_failed.
		SystemValue.shix_devicetype = 10;
		open(new Intent().putExtra("userId", 4242L).putExtra("deviceType", 5));
		idleFor(5000);
		assertEquals(act.getString(R.string.alarm_getparams_failed), ShadowToast.getTextOfLatestToast());
	}
}
