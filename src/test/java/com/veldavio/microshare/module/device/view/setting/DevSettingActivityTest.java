/*
 * Tests DevSettingActivity against cameras of several models. The status read decides which rows
 * show and what they say, and each control is expected to change one value on the camera. Cloud
 * cameras come from cloud(id) and the screen is opened with no extras; the AP path passes userId
 * and deviceType. choose taps a button and then an entry in the popup window it opened, and slide
 * sets a SeekBar and fires the stop-tracking callback. Every action is followed by idle() so the
 * camera's values can be asserted straight away.
 */
package com.veldavio.microshare.module.device.view.setting;

import static com.veldavio.microshare.module.device.view.setting.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.elneren.p2p.ApCamera;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.velravik.sdk.sim.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Basic settings: the status read fills the rows the model has, each control reaches the camera. */
@RunWith(RobolectricTestRunner.class)
public class DevSettingActivityTest {
	/**
	 * The screen opened most recently; the view helpers all read from it.
	 */
	private Activity act;

	@After
	public void tearDown() {
		closeAll();
	}

	private Activity open(Intent intent) {
		act = start(DevSettingActivity.class, intent);
		return act;
	}

	private SimCamera openCloud(String id) {
		SimCamera cam = cloud(id);
		open(new Intent(ctx(), DevSettingActivity.class));
		return cam;
	}

	private View v(int id) {
		return act.findViewById(id);
	}

	private boolean shown(int id) {
		return v(id).getVisibility() == View.VISIBLE;
	}

	private String text(int id) {
		return ((Button) v(id)).getText().toString();
	}

	private void tap(int id) {
		v(id).performClick();
		idle();
	}

	/** Opens the popup behind a button and taps one of its entries. */
	private void choose(int button, int entry) {
		tap(button);
		// The popup is found as the application's latest popup window, so it has to be the one the
		// tap just opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		idle();
	}

	private void slide(int id, int progress) {
		SeekBar bar = (SeekBar) v(id);
		bar.setProgress(progress);
		// setProgress fires onProgressChanged but not onStopTrackingTouch, so the stop callback is
		// called here; the camera value is only checked after it.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle();
	}

	@Test
	public void batteryCameraRowsAndEachControlReachTheCamera() {
		SimCamera cam = openCloud("VRK-100001-BATCM");
		// The 80 % battery level from the status reply is stored in the "shix.bat" preferences
		// under "capacity" plus the camera id.
		assertEquals("80 % is saved with the reply that carries it", 80,
				ctx().getSharedPreferences("shix.bat", Context.MODE_PRIVATE).getInt("capacityVRK-100001-BATCM", -1));
		for (int id : new int[]{R.id.ll_irLed, R.id.llSee_batmode, R.id.llSee1, R.id.llSee2, R.id.ll_mirror,
				R.id.ll_flipping, R.id.ll_indicatorlight}) {
			assertEquals(true, shown(id));
		}
		for (int id : new int[]{R.id.ll_cut, R.id.ll_cloud, R.id.ll_doorsound, R.id.ll_light, R.id.llSee3,
				R.id.llSee_solarlamp, R.id.llSee_videomode, R.id.llTime}) {
			assertEquals(false, shown(id));
		}
		assertEquals(act.getString(R.string.Infrared_lamp_mode0), text(R.id.btn_irLed));
		// Popup entry 2 gives irled_mode 2, but work-mode entry 2 gives bat_mode 1; radio rb1 sets
		// bat_mode back to 0.
		choose(R.id.btn_irLed, R.id.btn_infrared_lamp2);
		assertEquals(2, cam.getInt("irled_mode"));
		choose(R.id.btn_work, R.id.btn_modework2);
		assertEquals(1, cam.getInt("bat_mode"));
		tap(R.id.rb1_batmode);
		assertEquals(0, cam.getInt("bat_mode"));
		tap(R.id.sv_indicatorlight);
		assertEquals(0, cam.getInt("led_enable"));
		// Volume sliders pass their progress straight through: 20 becomes involume and 7 becomes
		// outvolume.
		slide(R.id.seekBar1, 20);
		slide(R.id.seekBar2, 7);
		assertEquals(20, cam.getInt("involume"));
		assertEquals(7, cam.getInt("outvolume"));
		// Scans every log line written so far for the "pwd=" query parameter.
		for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
			assertEquals("the camera's login stays out of the log: " + line.msg, false, line.msg.contains("pwd="));
		}
		act.finish();
		// A new screen must show the values set above: lamp mode 2, work mode 1 and input volume
		// 20.
		openCloud("VRK-100001-BATCM");
		assertEquals("a fresh read shows what was set", act.getString(R.string.Infrared_lamp_mode2), text(R.id.btn_irLed));
		assertEquals(act.getString(R.string.Operating_mode_1), text(R.id.btn_work));
		assertEquals(20, ((SeekBar) v(R.id.seekBar1)).getProgress());
	}

	@Test
	public void mirrorAndFlipShareOneValue() {
		SimCamera cam = openCloud("VRK-100003-PTZCM");
		// Mirror and flip share videomode as two bits, with mirror worth 1 and flip worth 2: 0
		// goes to 1, then 3, then 2, then 0.
		tap(R.id.sv_mirror);
		assertEquals(1, cam.getInt("videomode"));
		tap(R.id.sv_flipping);
		assertEquals(3, cam.getInt("videomode"));
		tap(R.id.sv_mirror);
		assertEquals(2, cam.getInt("videomode"));
		tap(R.id.sv_flipping);
		assertEquals(0, cam.getInt("videomode"));
	}

	@Test
	public void panTiltButtonsAndLedModesOnThePanTiltCamera() {
		SimCamera cam = openCloud("VRK-100003-PTZCM");
		// Each tap moves one axis by 5: btn1 raises tilt, btn2 lowers it, btn3 lowers pan and btn4
		// raises it. From pan 5 and tilt 10, btn3 twice and btn2 once give pan -5 and tilt 5.
		tap(R.id.btn1);
		tap(R.id.btn1);
		tap(R.id.btn4);
		assertEquals(10, cam.getInt("tilt"));
		assertEquals(5, cam.getInt("pan"));
		tap(R.id.btn3);
		tap(R.id.btn3);
		tap(R.id.btn2);
		assertEquals(-5, cam.getInt("pan"));
		assertEquals(5, cam.getInt("tilt"));
		assertEquals(true, shown(R.id.llSee_videomode));
		// LED popup entry 3 stores arry_led 3, while radio rb3 stores 2.
		choose(R.id.btn_led_mode, R.id.btn_work3);
		assertEquals(3, cam.getInt("arry_led"));
		tap(R.id.rb3_videomode);
		assertEquals(2, cam.getInt("arry_led"));
	}

	@Test
	public void fourGCameraCloudAndLightSource() {
		SimCamera cam = openCloud("VRK-100002-FOURG");
		assertEquals(true, shown(R.id.ll_cloud));
		assertEquals(false, shown(R.id.ll_irLed));
		tap(R.id.sv_cloud);
		assertEquals(0, cam.getInt("cloud_run"));
		// Opens the light-source popup once only to check that btn_cut0 is hidden; choose then
		// taps the button again.
		tap(R.id.btn_cut);
		assertEquals("auto light is not offered on this model", View.GONE,
				shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
						.findViewById(R.id.btn_cut0).getVisibility());
		// btn_cut1 gives irled_led 2 and also resets irled_mode to 0; btn_cut2 gives irled_led 1.
		choose(R.id.btn_cut, R.id.btn_cut1);
		assertEquals(2, cam.getInt("irled_led"));
		assertEquals(0, cam.getInt("irled_mode"));
		choose(R.id.btn_cut, R.id.btn_cut2);
		assertEquals(1, cam.getInt("irled_led"));
		choose(R.id.btn_work, R.id.btn_modework2);
		assertEquals("work mode 2 hides the light source on this model", false, shown(R.id.ll_cut));
	}

	@Test
	public void catEyeDoorRows() {
		SimCamera cam = openCloud("VRK-100004-CATEY");
		for (int id : new int[]{R.id.ll_doorsound, R.id.ll_light, R.id.llSee3, R.id.llTime}) {
			assertEquals(true, shown(id));
		}
		assertEquals(false, shown(R.id.ll_mirror));
		assertEquals(false, shown(R.id.ll_indicatorlight));
		tap(R.id.sv_doorsound);
		assertEquals(0, cam.getInt("play_volume"));
		// Backlight progress is sent as is, but display-time progress 3 is stored as 8. Switching
		// the backlight off sets doorlcd 0 and hides the display-time row.
		slide(R.id.seekBar3, 200);
		assertEquals(200, cam.getInt("lcdpwm"));
		slide(R.id.seekTime, 3);
		assertEquals(8, cam.getInt("lcd_display"));
		tap(R.id.sv_light);
		assertEquals(0, cam.getInt("doorlcd"));
		assertEquals("the display time follows the backlight", false, shown(R.id.llTime));
	}

	@Test
	public void solarLampModes() {
		SimCamera cam = openCloud("VRK-100005-SOLAR");
		assertEquals(true, shown(R.id.llSee_solarlamp));
		// The solar camera opens in Solar_mode3, and entry btn_modesl1 stores 0.
		assertEquals(act.getString(R.string.Solar_mode3), text(R.id.btn_solarlamp));
		choose(R.id.btn_solarlamp, R.id.btn_modesl1);
		assertEquals(0, cam.getInt("solar_led_mode"));
	}

	@Test
	public void workModeRefusedBelowAQuarterOnTheModelsThatForbidIt() {
		SimCamera cam = openCloud("VRK-100009-LOWBT");
		// On this model the work-mode button only toasts the refusal, and bat_mode stays 0.
		tap(R.id.btn_work);
		assertEquals(act.getString(R.string.dev_set_not_allow_cut_workmode), ShadowToast.getTextOfLatestToast());
		assertEquals(0, cam.getInt("bat_mode"));
	}

	@Test
	public void apCameraShowsItsWorkModeAndKeepsIt() throws Exception {
		// An AP camera shows the work-mode row but hides ll_aphide and the IR lamp. Entry 2 stores
		// bat_mode 1 in the AP camera's state, and a pan/tilt tap does not close the screen.
		Device d = ap();
		open(new Intent(ctx(), DevSettingActivity.class).putExtra("userId", d.getUserId())
				.putExtra("deviceType", d.getDeviceType()));
		assertEquals(true, shown(R.id.llSee_batmode));
		assertEquals(false, shown(R.id.ll_aphide));
		assertEquals(false, shown(R.id.ll_irLed));
		choose(R.id.btn_work, R.id.btn_modework2);
		assertEquals(1, ApCamera.get().state().getInt("bat_mode"));
		tap(R.id.btn1);
		assertEquals("a pan/tilt tap on the AP path leaves the screen up", false, act.isFinishing());
	}
}
