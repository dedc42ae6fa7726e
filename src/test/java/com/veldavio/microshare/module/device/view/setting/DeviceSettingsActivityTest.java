/*
 * Drives the device settings screen through Robolectric and checks its behaviour for two kinds of
 * camera. A cloud camera is prepared by the support helper cloud and the screen is opened with no
 * extra. An AP camera comes from ap() and is passed as the "device" extra. The tests check which
 * rows are visible, which screen each row starts and with which extras, and how restart, back, the
 * firmware poll and the force-logout broadcast behave. Every screen is started through start, so
 * tearDown can close them all and undo any RxJava hooks a test installed.
 */
package com.veldavio.microshare.module.device.view.setting;

import static com.veldavio.microshare.module.device.view.setting.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elneren.p2p.ApCamera;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.SystemValue;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.sdk.DeviceSDK;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.user.User;
import com.velravik.sdk.sim.SimCamera;
import com.velravik.sdk.sim.SimCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.internal.operators.OnSubscribeFromCallable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** The settings menu: rows per camera, what each row opens, restart, back, firmware and logout. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest {
	/**
	 * The screen opened last; rows and tap both query it, so each open replaces what they inspect.
	 */
	private Activity act;

	@After
	public void tearDown() {
		// Removes the scheduler overrides and the observable-create hook some tests install;
		// without this a later test would still run on a TestScheduler or through the
		// failing-callable hook.
		RxJavaHooks.reset();
		// Pauses, stops and destroys every screen started in this test so their callbacks are gone
		// before the next one.
		closeAll();
	}

	private Activity openCloud(String id) {
		// cloud writes the mode, list entry and saved type and model first, so the screen finds
		// them when it starts; the intent itself carries no extra.
		cloud(id);
		return open(new Intent(ctx(), DeviceSettingsActivity.class));
	}

	private Activity openAp(Device d) {
		// The AP path hands over the connected Device as the "device" extra; ap() has already
		// connected it and saved mode 10.
		return open(new Intent(ctx(), DeviceSettingsActivity.class).putExtra("device", d));
	}

	private Activity open(Intent intent) {
		act = start(DeviceSettingsActivity.class, intent);
		return act;
	}

	/**
	 * Encodes each id's visibility as one character in argument order, '+' for VISIBLE and '-' for
	 * both INVISIBLE and GONE, so one string compares a whole row set; three ids shown, gone,
	 * shown give "+-+".
	 */
	private String rows(int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(act.findViewById(id).getVisibility() == View.VISIBLE ? '+' : '-');
		}
		return s.toString();
	}

	/**
	 * Clicks, drains the main looper so posted work runs, then pops the next started intent;
	 * returns null if the click started nothing, and each call consumes one intent.
	 */
	private Intent tap(int id) {
		act.findViewById(id).performClick();
		idle();
		return shadowOf(act).getNextStartedActivity();
	}

	/**
	 * This order fixes what each character means in the strings compared in
	 * rowsFollowTheModeTypeAndModel.
	 */
	private static final int[] ROWS = {R.id.llUser, R.id.llWifi, R.id.llWarm, R.id.llWarmD, R.id.llMODE, R.id.llLeaveMsg,
			R.id.llReset, R.id.tvDelete, R.id.llFtp, R.id.llTimeZone, R.id.llPushManager, R.id.ivUserPwd};

	@Test
	public void rowsFollowTheModeTypeAndModel() {
		openCloud("VRK-100007-CHIME");
		// Traced in ROWS order: llUser hidden, llWifi and llWarm shown, llWarmD and llMODE hidden,
		// llLeaveMsg shown, llReset hidden, tvDelete shown, llFtp hidden, llTimeZone and
		// llPushManager shown, ivUserPwd hidden.
		assertEquals("-++--+-+-++-", rows(ROWS));
		openCloud("VRK-100006-OLDPT");
		assertEquals("-++-+--+-++-", rows(ROWS));
		openCloud("VRK-100004-CATEY");
		assertEquals("-+-+-----++-", rows(ROWS));
		openCloud("VRK-100002-FOURG");
		assertEquals("---+--+--++-", rows(ROWS));
		Device d = ap();
		// Set after ap() connected with a123, so only the Device passed in the extra carries the
		// empty password, and tvUserPwdState must show user_pwd_empty for it.
		d.setDeviceMgrUserPwd("");
		openAp(d);
		// On the AP path only llWarmD and ivUserPwd are expected visible; llPushManager is hidden
		// here, unlike on the cloud cameras above.
		assertEquals("---+-------+", rows(ROWS));
		assertEquals(act.getString(R.string.user_pwd_empty), ((TextView) act.findViewById(R.id.tvUserPwdState)).getText());
	}

	@Test
	public void rowsOpenTheirScreensWithTheExtrasWritten() {
		openCloud("VRK-100001-BATCM");
		assertEquals(DevSettingActivity.class.getName(), tap(R.id.llDeviceSet).getComponent().getClassName());
		assertEquals(WifiSettingActivity.class.getName(), tap(R.id.llWifi).getComponent().getClassName());
		assertEquals(PushSettingActivity.class.getName(), tap(R.id.llPushManager).getComponent().getClassName());
		// On the cloud path the battery alarm screen receives the camera's numeric type and model
		// as deviceType and productmoduleDN; the AP path below passes its model as productmodule
		// instead.
		Intent alarm = tap(R.id.llWarmD);
		assertEquals(BatAlarmSettingActivity.class.getName(), alarm.getComponent().getClassName());
		assertEquals(6, alarm.getIntExtra("deviceType", -1));
		assertEquals(36, alarm.getIntExtra("productmoduleDN", -1));
		openCloud("VRK-100003-PTZCM");
		assertEquals(DNAlarmSettingActivity.class.getName(), tap(R.id.llWarmD).getComponent().getClassName());
		openCloud("VRK-100007-CHIME");
		assertEquals(DoorBellAlarmSettingActivity.class.getName(), tap(R.id.llWarm).getComponent().getClassName());
		assertEquals(LeaveMsgSettingActivity.class.getName(), tap(R.id.llLeaveMsg).getComponent().getClassName());
		assertEquals(RedeemVoucherActivity.class.getName(), tap(R.id.tvDelete).getComponent().getClassName());
		Device d = ap();
		openAp(d);
		// The AP path passes the session's userId and Device.TYPE_BAT_AP, so the next screen
		// addresses the same connected session.
		Intent dev = tap(R.id.llDeviceSet);
		assertEquals(d.getUserId(), dev.getLongExtra("userId", -1));
		assertEquals(Device.TYPE_BAT_AP, dev.getIntExtra("deviceType", -1));
		alarm = tap(R.id.llWarmD);
		assertEquals(BatAlarmSettingActivity.class.getName(), alarm.getComponent().getClassName());
		assertEquals(35, alarm.getIntExtra("productmodule", -1));
		assertEquals(1, tap(R.id.llSd).getIntExtra("deviceType", -1));
		Device mycam = ap();
		// A second AP device that differs only in its AP name; tvDelete must still open
		// RedeemVoucherActivity for it.
		mycam.setDeviceAPName("Mycam_AP_536863");
		openAp(mycam);
		assertEquals(RedeemVoucherActivity.class.getName(), tap(R.id.tvDelete).getComponent().getClassName());
		openAp(d);
		// Reopens with the first device, then starts the info screen from the intent the row
		// produced; tvInfo must list the AP name carried in that intent.
		Intent info = tap(R.id.llEqu);
		Activity plain = start(DeviceInfoActivity.class, info);
		assertTrue(((TextView) plain.findViewById(R.id.tvInfo)).getText().toString().contains("deviceapname: " + AP_NAME));
	}

	@Test
	public void everyPlainScreenOpensWithItsTitle() {
		// Each screen is started directly with one ccid extra; tvInfo must show it as "ccid: 8986"
		// and the title must not be empty, and the class name labels any failure.
		Class<?>[] screens = {FtpSettingActivity.class, DoorBellAlarmSettingActivity.class, DNAlarmSettingActivity.class,
				SDSettingActivity.class, EmailSettingActivity.class, TagSettingActivity.class, ModeSettingActivity.class,
				DeviceInfoActivity.class, RedeemVoucherActivity.class, LeaveMsgSettingActivity.class,
				VoiceSettingActivity.class, TimeZoneSettingActivity.class};
		for (Class<?> c : screens) {
			Activity a = start((Class<Activity>) c, new Intent().putExtra("ccid", "8986"));
			assertTrue(c.getSimpleName(), ((TextView) a.findViewById(R.id.tvInfo)).getText().toString().contains("ccid: 8986"));
			assertTrue(((TextView) a.findViewById(R.id.tvTitle)).getText().length() > 0);
		}
	}

	@Test
	public void restartReconnectsTheApCameraAndRebootsACloudCamera() throws Exception {
		Device d = ap();
		openAp(d);
		// Read before the click so the assertion can require exactly one more boot.
		int boots = ApCamera.get().state().getInt("boot_count");
		act.findViewById(R.id.llRestart).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.tvTips)).getText().length() > 0);
		// The row click only opens the dialog; the restart starts from its confirm button, and the
		// dialog must be dismissed after it.
		dialog.findViewById(R.id.tvRestart).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(boots + 1, ApCamera.get().state().getInt("boot_count"));
		// A non-negative return on the same userId shows the session is open again after the
		// reboot; ApSessionTest shows a negative return while no session is open.
		assertTrue("logged in again", DeviceSDK.getInstance().getDeviceParam(d.getUserId(), 0x2701) >= 0);
		// The cloud reboot call runs on the immediate scheduler, so it completes during the
		// confirm click and the reboot count can be read right after idle.
		RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
		openCloud("VRK-100001-BATCM");
		SimCamera cam = SimCloud.camera("VRK-100001-BATCM");
		boots = cam.getRebootCount();
		act.findViewById(R.id.llRestart).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tvRestart).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(boots + 1, cam.getRebootCount());
	}

	@Test
	public void backInApLoginModeReturnsToTheMainScreen() {
		// A nonzero AP-login value switches the back key to the main-screen path; cloud() writes 0
		// to it as well.
		SystemValue.isLonginForAP = 300;
		openAp(ap());
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(act.isFinishing());
		Intent main = shadowOf(act).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// A bit test, so CLEAR_TOP is required while other flags may also be set.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		SystemValue.isLonginForAP = 0;
	}

	@Test
	public void firmwareBadgeOffersTheNewVersionAndTheUpgradeRunsIt() {
		TestScheduler clock = new TestScheduler();
		// Timers on the computation scheduler now run only when advanceTimeBy moves virtual time;
		// each 4-second advance in these tests is expected to trigger one firmware check.
		RxJavaHooks.setOnComputationScheduler(s -> clock);
		UserCache.getCache().setUser(new User("demo@example.com", "t"));
		// The user and the saved SAVE_PRODUCT_ISLOG value are in place before the screen opens, so
		// it starts with them.
		CommonUtil.SaveCommonShare(ctx(), "SAVE_PRODUCT_ISLOG", null, 1);
		openCloud("VRK-100001-BATCM");
		SimCamera cam = SimCloud.camera("VRK-100001-BATCM");
		clock.advanceTimeBy(4, TimeUnit.SECONDS);
		idle();
		// Once the first check has found V3.2.0, both the badge and the version text must show.
		assertEquals("++", rows(R.id.ivNewFirmware, R.id.tvUpdateFirmware));
		assertEquals("V3.2.0", ((TextView) act.findViewById(R.id.tvUpdateFirmware)).getText());
		act.findViewById(R.id.llUpdate).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("V3.2.0", ((TextView) dialog.findViewById(R.id.tvVersions)).getText());
		dialog.findViewById(R.id.tvUpdate).performClick();
		// The upgrade is driven by main-looper time, so 3.5 seconds of looper time pass before the
		// camera's firmware is read.
		idleFor(3500);
		assertEquals("V3.2.0", cam.getFirmware());
		// The next poll finds no newer version; it must toast success and hide both views, after
		// which a tap on llUpdate only toasts that there is no new version.
		clock.advanceTimeBy(4, TimeUnit.SECONDS);
		idle();
		assertEquals(act.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		assertEquals("--", rows(R.id.ivNewFirmware, R.id.tvUpdateFirmware));
		act.findViewById(R.id.llUpdate).performClick();
		idle();
		assertEquals(act.getString(R.string.setting_update_no_new_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firmwarePollOutlivesAFailedCheckAndEndsWithTheScreen() {
		TestScheduler clock = new TestScheduler();
		RxJavaHooks.setOnComputationScheduler(s -> clock);
		UserCache.getCache().setUser(new User("demo@example.com", "t"));
		CommonUtil.SaveCommonShare(ctx(), "SAVE_PRODUCT_ISLOG", null, 1);
		openCloud("VRK-100001-BATCM");
		AtomicBoolean failed = new AtomicBoolean();
		// Only the first OnSubscribeFromCallable created after this line is swapped for one that
		// fails with an IOException; getAndSet lets every later one pass unchanged, so the first
		// poll fails and the second succeeds.
		RxJavaHooks.setOnObservableCreate(f -> f instanceof OnSubscribeFromCallable && !failed.getAndSet(true)
				? (Observable.OnSubscribe<Object>) s -> s.onError(new IOException("no network")) : f);
		clock.advanceTimeBy(4, TimeUnit.SECONDS);
		idle();
		// The failed check leaves both views hidden, and polling must go on to the next tick.
		assertEquals("--", rows(R.id.ivNewFirmware, R.id.tvUpdateFirmware));
		clock.advanceTimeBy(4, TimeUnit.SECONDS);
		idle();
		assertEquals("++", rows(R.id.ivNewFirmware, R.id.tvUpdateFirmware));
		closeAll();
		// After closeAll destroys the screen, the badge is hidden by hand; a poll that was still
		// running would show it again on the next tick, so "-+" proves the poll stopped.
		act.findViewById(R.id.ivNewFirmware).setVisibility(View.GONE);
		clock.advanceTimeBy(4, TimeUnit.SECONDS);
		idle();
		assertEquals("no check after the screen has gone", "-+", rows(R.id.ivNewFirmware, R.id.tvUpdateFirmware));
	}

	@Test
	public void forceLogoutClosesTheScreen() {
		openCloud("VRK-100001-BATCM");
		// The broadcast is delivered through the main looper, hence the idle before checking that
		// the screen is finishing.
		LocalBroadcastManager.getInstance(act).sendBroadcast(new Intent("com.velravik.video.force_logout"));
		idle();
		assertTrue(act.isFinishing());
	}
}
