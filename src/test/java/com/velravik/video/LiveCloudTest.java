/*
 * Opens NDNCameraLiveActivity for cloud cameras the way the owner does. It registers and logs in
 * the account, waits for MainActivity to fill its device list, clicks the camera's row, and builds
 * the live screen from the intent MainActivity started. SimCloud.camera gives each camera's state
 * (live_res, pan, tilt, zoom, battery, talk bytes) for the tests to read, and reply feeds
 * extend-data JSON straight into the SDK's dispatcher. The static helpers idleUntil,
 * paceMicrophone and touch are shared with LiveApTest. The tests cover video and orientation,
 * record, snapshot, listen, talk timing, pan, tilt, zoom and presets, status parsing, navigation,
 * sharing and force logout.
 */
package com.velravik.video;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneren.tools.SystemValue;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.util.FileHelper;
import com.velravik.player.SPlayer;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.platform.PlatformSdk;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.sim.SimCamera;
import com.velravik.sdk.sim.SimCloud;
import com.velravik.sdk.utils.MetaDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import com.veldavio.microshare.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view of a cloud camera, opened as the owner taps it in the main screen's list. */
@RunWith(RobolectricTestRunner.class)
public class LiveCloudTest {
	/**
	 * Ids of cameras the owner account holds. BAT is used by most tests and PTZ by the pan/tilt
	 * test.
	 */
	static final String OWNER = AppTestSupport.OWNER, BAT = "VRK-100001-BATCM", PTZ = "VRK-100003-PTZCM";
	private ActivityController<NDNCameraLiveActivity> controller;
	private NDNCameraLiveActivity live;

	@Before
	public void reset() {
		SystemValue.mDNDeviceList.clear();
		// Login flags and the device list are static, so they are reset before each test logs in
		// again through MainActivity.
		SystemValue.isLoginSucess = false;
		SystemValue.isLonginForAP = 0;
		for (String dir : new String[]{FileHelper.VIDEO_PATH, FileHelper.IMAGE_PATH}) {
			for (File f : files(dir)) {
				f.delete();
			}
		}
	}

	@After
	public void close() {
		if (controller != null && !live.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Each round moves the paused main looper 50 ms forward and sleeps 10 ms so that background
	 * threads can run. The 800 rounds cap the wait at 40 s of looper time, which takes at least 8
	 * s of real time. A final call must pass, or the test fails with "timed out".
	 */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 800 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}

	/** A microphone that hands over a full buffer every 40 ms, as a phone's does. */
	static void paceMicrophone() {
		// Each read sleeps 40 ms and claims the whole requested length, so bytes reach the camera
		// at a steady rate. For example, 640-byte reads would give 16000 bytes per second.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int off, int len, boolean blocking) {
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					return 0;
				}
				return len;
			}
		});
	}

	static void touch(View v, int action) {
		// A single event at (1,1) with no history. The views under test act on ACTION_DOWN or
		// ACTION_UP, not on clicks.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	/** Registers and logs in the camera's owner, then taps the camera in MainActivity's list. */
	private void open(String id) throws Exception {
		AppTestSupport.registerAccount(OWNER, AppTestSupport.PASSWORD);
		AppTestSupport.saveLogin(OWNER, AppTestSupport.PASSWORD);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.lvDevices);
		// The list fills after login without blocking, so the test polls its count, then uses the
		// index of the id in mDNDeviceList as the row position.
		idleUntil(() -> list.getCount() > 0);
		int pos = 0;
		while (!SystemValue.mDNDeviceList.get(pos).getDnDevice().getDeviceId().equals(id)) {
			pos++;
		}
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		// The live screen is built from the intent MainActivity actually started, so it carries
		// the extras a real tap produces.
		controller = Robolectric.buildActivity(NDNCameraLiveActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		live = controller.get();
		// open returns only once the screen has set isPlaying and the status text shows "Video
		// :RUNNING".
		idleUntil(() -> live.isPlaying && status().contains("Video :RUNNING"));
	}

	private String status() {
		return ((TextView) live.findViewById(R.id.textViewStatus)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) live.findViewById(id)).getText().toString();
	}

	private int image(int id) {
		// Compares icons by the R.drawable id each drawable was created from.
		return shadowOf(((ImageView) live.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void reply(String id, String json) {
		// Delivers the JSON as EXTEND_DATA bytes for one device id, as if that camera had sent it.
		Velravik.get().getDeviceSdk().cbDispatcher().extendDispatcher().dispatch(id, MsgType.EXTEND_DATA, json.getBytes());
	}

	private static File[] files(String dir) {
		File[] f = new File(dir).listFiles();
		// listFiles returns null for a missing folder, and the empty array lets callers loop and
		// count without a null check.
		return f == null ? new File[0] : f;
	}

	@Test
	public void videoRunsResolutionAndFullScreenFollowThenStopsOnLeave() throws Exception {
		open(BAT);
		final SPlayer player = (SPlayer) live.findViewById(R.id.splayer);
		idleUntil(() -> player.getFrameCount() > 2);
		assertTrue(player.isShowingVideo());
		assertEquals("Garden battery cam", text(R.id.tvHeaderTitle));
		// The session starts at live_res 2. One click sets 3 and labels the button "HD"; a second
		// click returns it to 2.
		assertEquals(2, SimCloud.camera(BAT).getInt("live_res"));
		live.findViewById(R.id.btn_hl).performClick();
		assertEquals(3, SimCloud.camera(BAT).getInt("live_res"));
		assertEquals("HD", text(R.id.btn_hl));
		live.findViewById(R.id.btn_hl).performClick();
		assertEquals(2, SimCloud.camera(BAT).getInt("live_res"));
		final int frames = player.getFrameCount();
		// After switching back, newer frames must hold 2 in the int at byte offset 12, matching
		// live_res.
		idleUntil(() -> player.getFrameCount() > frames + 1 && ByteBuffer.wrap(player.getLastFrame()).getInt(12) == 2);

		live.findViewById(R.id.btn_full).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
		// Under Robolectric, requesting an orientation does not rotate the screen, so the test
		// swaps the qualifiers and sends the configuration change itself.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(live.getResources().getConfiguration()));
		assertEquals(View.GONE, live.findViewById(R.id.lyHeader).getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.ll_landscreen_buttom).getVisibility());
		assertEquals("Portrait", text(R.id.btn_full));
		live.findViewById(R.id.btn_full).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(new Configuration(live.getResources().getConfiguration()));
		assertEquals(View.VISIBLE, live.findViewById(R.id.lyHeader).getVisibility());

		// Pausing must stop video: the status text ends with "Video :STOPPED" and the player no
		// longer shows video.
		controller.pause();
		idleUntil(() -> status().endsWith("Video :STOPPED\n"));
		assertFalse(player.isShowingVideo());
	}

	@Test
	public void recordWritesTheFramesThatArrivedWithTheTimerRunning() throws Exception {
		open(BAT);
		View rec = live.findViewById(R.id.ll_video);
		touch(rec, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, live.findViewById(R.id.llRecordTips).getVisibility());
		// The tips row appears at once, but the timer counts only from when the record state
		// reaches RUNNING.
		idleUntil(() -> live.videoPresenter.getRecordState() == com.velravik.player.listener.MediaState.RUNNING);
		// Two seconds of looper time move the timer text to "00:02".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("00:02", text(R.id.tvRecordTime));
		Thread.sleep(300);
		touch(rec, MotionEvent.ACTION_DOWN);
		assertEquals(View.INVISIBLE, live.findViewById(R.id.llRecordTips).getVisibility());
		File[] recs = files(FileHelper.VIDEO_PATH);
		assertEquals(1, recs.length);
		assertTrue(recs[0].getName().startsWith(BAT));
		// The file is made of 4+16 = 20-byte units: at least two of them, and a length that is a
		// multiple of 20, such as 60 bytes for three units.
		assertTrue(recs[0].length() >= 2 * (4 + 16) && recs[0].length() % (4 + 16) == 0);
	}

	@Test
	public void snapshotWritesAPictureWithItsMessage() throws Exception {
		open(BAT);
		touch(live.findViewById(R.id.ll_pic), MotionEvent.ACTION_DOWN);
		assertEquals("Snapshot saved", ShadowToast.getTextOfLatestToast());
		File[] pics = files(FileHelper.IMAGE_PATH);
		assertEquals(1, pics.length);
		assertTrue(pics[0].length() > 0);
		// A snapshot also writes a head image named after the device id.
		assertTrue(new File(FileHelper.HEAD_PATH, BAT + ".jpg").exists());
	}

	@Test
	public void listenPlaysTheCameraAudioWithFocusHeldUntilOff() throws Exception {
		final AtomicLong played = new AtomicLong();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
		open(BAT);
		View audio = live.findViewById(R.id.ll_audio);
		touch(audio, MotionEvent.ACTION_DOWN);
		AudioManager am = (AudioManager) live.getSystemService(android.content.Context.AUDIO_SERVICE);
		// Listen requests audio focus, and turning it off abandons that focus.
		assertNotNull(shadowOf(am).getLastAudioFocusRequest());
		assertEquals("Mute", text(R.id.tv_audio));
		// Waits for at least 640*3 = 1920 bytes to be played.
		idleUntil(() -> played.get() >= 640 * 3);
		touch(audio, MotionEvent.ACTION_DOWN);
		assertNotNull(shadowOf(am).getLastAbandonedAudioFocusListener());
		assertEquals("Listen", text(R.id.tv_audio));
		long after = played.get();
		// No bytes may be played in the 300 ms after listen is off.
		Thread.sleep(300);
		assertEquals(after, played.get());
	}

	@Test
	public void talkSendsTheMicrophoneWhileHeldAndStopsTwoSecondsAfterAShortPress() throws Exception {
		paceMicrophone();
		open(BAT);
		final SimCamera cam = SimCloud.camera(BAT);
		View talk = live.findViewById(R.id.ll_talk);
		touch(talk, MotionEvent.ACTION_DOWN);
		idleUntil(() -> cam.getTalkBytes() > 640);
		touch(talk, MotionEvent.ACTION_UP);
		long released = cam.getTalkBytes();
		// After a short press is released, talk keeps sending for a while. It then shows "Talk
		// :STOPPED", and the byte count holds still from then on.
		Thread.sleep(500);
		assertTrue("still talking just after a short press", cam.getTalkBytes() > released);
		idleUntil(() -> status().contains("Talk :STOPPED"));
		long stopped = cam.getTalkBytes();
		Thread.sleep(200);
		assertEquals(stopped, cam.getTalkBytes());
		// Press, release, then press again within about 200 ms. The stop scheduled by that release
		// must not end the new hold, so bytes still grow 2.5 s later.
		touch(talk, MotionEvent.ACTION_DOWN);
		Thread.sleep(100);
		touch(talk, MotionEvent.ACTION_UP);
		Thread.sleep(100);
		touch(talk, MotionEvent.ACTION_DOWN);
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		long held = cam.getTalkBytes();
		Thread.sleep(300);
		assertTrue("the press held now outlasts the last release's stop", cam.getTalkBytes() > held);
	}

	@Test
	public void panTiltZoomAndPresetsMoveTheCamera() throws Exception {
		open(PTZ);
		final SimCamera cam = SimCloud.camera(PTZ);
		// The pad is opened from ll_cloudSet only once the PTZ row is visible.
		idleUntil(() -> live.findViewById(R.id.ll_ytdev).getVisibility() == View.VISIBLE);
		touch(live.findViewById(R.id.ll_cloudSet), MotionEvent.ACTION_UP);
		PopupWindow ptz = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(ptz.isShowing());
		View pad = ptz.getContentView();
		// Each click is a step of 5: up sets tilt to 5 and left sets pan to -5.
		pad.findViewById(R.id.btnPtz_up).performClick();
		pad.findViewById(R.id.btnPtz_left).performClick();
		assertEquals(5, cam.getInt("tilt"));
		assertEquals(-5, cam.getInt("pan"));
		View right = pad.findViewById(R.id.btnPtz_right);
		shadowOf(Looper.getMainLooper()).idle();
		// Holding right repeats steps. In 1.5 s of looper time pan must gain at least 15, from -5
		// to 10 or more, and it must not change in the second after release.
		touch(right, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		touch(right, MotionEvent.ACTION_UP);
		int pan = cam.getInt("pan");
		assertTrue("moved while held: " + pan, pan >= 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(pan, cam.getInt("pan"));
		// large sets zoom to 2, and small sets it back to 1.
		pad.findViewById(R.id.btnPtz_large).performClick();
		assertEquals(2, cam.getInt("zoom"));
		pad.findViewById(R.id.btnPtz_small).performClick();
		assertEquals(1, cam.getInt("zoom"));

		touch(pad.findViewById(R.id.ll_preset), MotionEvent.ACTION_UP);
		View presets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] ids = {R.id.pre1, R.id.pre2, R.id.pre3, R.id.pre4, R.id.pre5, R.id.pre6, R.id.pre7, R.id.pre8, R.id.pre9};
		// Each pass steps tilt up once before storing a preset, so presets 1 to 9 hold tilt 10,
		// 15, and so on up to 50.
		for (int i = 0; i < 9; i++) {
			pad.findViewById(R.id.btnPtz_up).performClick();
			presets.findViewById(ids[i]).performLongClick();
			assertEquals("Preset stored", ShadowToast.getTextOfLatestToast());
		}
		// Centering sets pan back to 0. Recalling preset n must restore tilt 5 + 5n; for example,
		// preset 3 gives 20.
		pad.findViewById(R.id.btnPtz_cer).performClick();
		assertEquals(0, cam.getInt("pan"));
		for (int i = 0; i < 9; i++) {
			presets.findViewById(ids[i]).performClick();
			assertEquals("Preset recalled", ShadowToast.getTextOfLatestToast());
			assertEquals("preset " + (i + 1), 5 + 5 * (i + 1), cam.getInt("tilt"));
		}
	}

	@Test
	public void statusAndBatteryPushDriveTheBatterySignalAndLowText() throws Exception {
		open("VRK-100002-FOURG");
		final SimCamera cam = SimCloud.camera("VRK-100002-FOURG");
		idleUntil(() -> live.findViewById(R.id.ll_batstatus).getVisibility() == View.VISIBLE);
		// The battery row shows the camera's own capacity with the icon getBatteryRes picks for
		// it, and this camera's signal icon is hsl_4h_3.
		assertEquals(cam.getInt("batcapacity") + "%", text(R.id.tv_Electricity));
		assertEquals(live.getBatteryRes(cam.getInt("batcapacity")), image(R.id.ivBattery));
		assertEquals(View.VISIBLE, live.findViewById(R.id.ivWifiSigne).getVisibility());
		assertEquals(R.drawable.hsl_4h_3, image(R.id.ivWifiSigne));
		assertEquals(View.INVISIBLE, live.findViewById(R.id.ivBatterying).getVisibility());
		// A push with batstatus 1 and capacity 15 shows "15%", the n_powr_10 icon, ivBatterying
		// and the low text. The pad field keeps the reply long enough to be read, as the next test
		// requires.
		reply("VRK-100002-FOURG", "{\"result\":0,\"cmd\":24656,\"batstatus\":1,\"batcapacity\":15,\"pad\":\"..........\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("15%", text(R.id.tv_Electricity));
		assertEquals(R.drawable.n_powr_10, image(R.id.ivBattery));
		assertEquals(View.VISIBLE, live.findViewById(R.id.ivBatterying).getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.tv_show_low).getVisibility());
	}

	@Test
	public void statusRepliesAreReadOnlyWhenSuccessfulLongAndWithACmd() throws Exception {
		open(BAT);
		idleUntil(() -> text(R.id.tv_Electricity).equals("80%"));
		String body = ",\"batstatus\":0,\"batcapacity\":41,\"pad\":\"..........\"}";
		// None of these four replies may be applied: a nonzero result, no cmd, a short body
		// without pad or batstatus, and text that is not JSON.
		reply(BAT, "{\"result\":-1,\"cmd\":24656" + body);
		reply(BAT, "{\"result\":0" + body);
		reply(BAT, "{\"result\":0,\"cmd\":24656,\"batcapacity\":41}");
		reply(BAT, "not json");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("80%", text(R.id.tv_Electricity));
		// This reply, with cmd 24577 and a tz field, is applied: it shows 41% and stores the
		// capacity and tz 3600 under keys suffixed with the device id.
		reply(BAT, "{\"result\":0,\"cmd\":24577,\"batstatus\":0,\"batcapacity\":41,\"tz\":3600}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("41%", text(R.id.tv_Electricity));
		assertEquals(41, live.getSharedPreferences("shix.bat", 0).getInt("capacity" + BAT, -1));
		assertEquals(3600, com.elneren.tools.CommonUtil.GetCommonShareIntValue(live, "common.tz" + BAT, 0));
	}

	@Test
	public void batteryIconsFollowTheLevelSteps() {
		NDNCameraLiveActivity a = new NDNCameraLiveActivity();
		// The steps: 90 and above give the 100 icon, 60 to 89 give 60, 40 to 59 give 40, 20 to 39
		// give 20, and anything below 20, negatives included, gives 10.
		int[] levels = {100, 90, 89, 60, 59, 40, 39, 20, 19, 0, -1};
		int[] icons = {R.drawable.n_powr_100, R.drawable.n_powr_100, R.drawable.n_powr_60, R.drawable.n_powr_60,
				R.drawable.n_powr_40, R.drawable.n_powr_40, R.drawable.n_powr_20, R.drawable.n_powr_20,
				R.drawable.n_powr_10, R.drawable.n_powr_10, R.drawable.n_powr_10};
		for (int i = 0; i < levels.length; i++) {
			assertEquals("level " + levels[i], icons[i], a.getBatteryRes(levels[i]));
		}
		// getBatteryResNew gives the 100 icon at 20 and the 10 icon at 19.
		assertEquals(R.drawable.n_powr_100, a.getBatteryResNew(20));
		assertEquals(R.drawable.n_powr_10, a.getBatteryResNew(19));
	}

	@Test
	public void settingsForTheOwnerMoreOpensPlaybackAndExitReturnsToMain() throws Exception {
		open(BAT);
		live.findViewById(R.id.ivOperator1).performClick();
		Intent settings = shadowOf(live).getNextStartedActivity();
		assertEquals("com.veldavio.microshare.module.device.view.setting.DeviceSettingsActivity", settings.getComponent().getClassName());
		// Opening settings from a cloud camera sets the device type to 1, where the AP screen uses
		// 10.
		assertEquals(1, SystemValue.shix_devicetype);
		View more = live.findViewById(R.id.ll_more);
		// ll_more acts on the press and then the release. It opens the playback search with
		// product_type 10 and deviceUTCOffset 28800.
		touch(more, MotionEvent.ACTION_DOWN);
		touch(more, MotionEvent.ACTION_UP);
		Intent playback = shadowOf(live).getNextStartedActivity();
		assertEquals("com.veldavio.microshare.module.device.view.live.RecordFileSearchActivity", playback.getComponent().getClassName());
		assertEquals(10, playback.getIntExtra("product_type", -1));
		assertEquals(28800, playback.getIntExtra("deviceUTCOffset", -1));
		// Back opens an exit dialog instead of closing. Its tvExit starts MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
		live.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		android.app.Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.tvExit).performClick();
		Intent back = shadowOf(live).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(live.isFinishing());
	}

	@Test
	public void settingsIconIsHiddenFromAnAccountTheCameraIsSharedWith() throws Exception {
		open("VRK-200001-GATEC");
		// This camera is shared with the owner account, not owned by it, so the settings icon is
		// gone.
		assertEquals(View.GONE, live.findViewById(R.id.ivOperator1).getVisibility());
	}

	@Test
	public void forceLogoutBroadcastClosesTheScreen() throws Exception {
		open(BAT);
		// The force-logout action is sent as a local broadcast within the app's process.
		LocalBroadcastManager.getInstance(live).sendBroadcast(new Intent("com.velravik.video.force_logout"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(live.isFinishing());
	}

	@Test
	public void anEntryWithoutACloudDeviceClosesTheScreen() {
		com.veldavio.microshare.module.device.model.entity.Device ap = new com.veldavio.microshare.module.device.model.entity.Device();
		ap.setDeviceAPName("Camera-1");
		// An entry whose cloud device is null, at shix_position 0, makes create() alone finish the
		// screen.
		SystemValue.mDNDeviceList.add(new com.elneren.tools.SHIXDeviceBean(null, ap, 10));
		SystemValue.shix_position = 0;
		assertTrue(Robolectric.buildActivity(NDNCameraLiveActivity.class, new Intent().putExtra("apnowssid", "Camera-1"))
				.create().get().isFinishing());
	}
}
