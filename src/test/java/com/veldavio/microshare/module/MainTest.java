/*
 * Runs the main screen against SimCloud with an account that setUp registers and saves, so opening
 * MainActivity logs in by itself and fills the device list. Tests read rows through the list's
 * adapter and map device ids to positions via SystemValue.mDNDeviceList. They tap tabs and rows,
 * then check started intents, toasts and the static SystemValue fields the screen writes. AP-mode
 * tests set isLonginForAP and fill the list by hand instead of logging in. The version test points
 * the update URL at a local MockWebServer.
 */
package com.veldavio.microshare.module;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elneren.tools.CommonUtil;
import com.elneren.tools.SHIXDeviceBean;
import com.elneren.tools.SystemValue;
import com.veldavio.common.widget.SwitchView;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.constant.Constant;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.module.device.util.SharedPreferenceUtil;
import com.veldavio.microshare.module.device.view.AlarmMsgActivity;
import com.veldavio.microshare.module.device.view.add.HelpActivity;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.veldavio.microshare.module.me.view.FeedBackActivity;
import com.veldavio.microshare.module.me.view.MenuHelepActivity;
import com.veldavio.microshare.module.me.view.ModifyPwdActivity;
import com.veldavio.microshare.module.me.view.MyFileActivity;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.sim.SimCloud;
import com.velravik.video.cloud.CloudStateActivity;
import com.velravik.video.message.SystemMessageActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.veldavio.microshare.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's device list, the messages tab, the "me" tab and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Set by openMain and reused by tests that drive the activity's lifecycle, such as the restart
	 * in the door-call test.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Static state is reset before the account is created and the login saved, so each test
		// starts from the same state.
		reset();
		registerAccount(OWNER, PASSWORD);
		saveLogin(OWNER, PASSWORD);
	}

	/** The main screen as the splash opens it with a saved login: it logs in by itself. */
	private void openMain() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		list = main.findViewById(R.id.lvDevices);
		// The count must equal the cloud's device count and also be above zero, so an empty list
		// cannot match an empty device set at once.
		await(() -> list.getCount() == SimCloud.get().devices().size() && list.getCount() > 0);
	}

	/**
	 * Returns the position of the id in SystemValue.mDNDeviceList, or -1 if it is absent. Tests
	 * use this as the list row, which relies on the list showing that array in order.
	 */
	private int indexOf(String id) {
		for (int i = 0; i < SystemValue.mDNDeviceList.size(); i++) {
			if (id.equals(SystemValue.mDNDeviceList.get(i).getDnDevice().getDeviceId())) {
				return i;
			}
		}
		return -1;
	}

	private View row(int position) {
		// Rows are populated first, then getView with a null convertView builds a fresh row view
		// for the position.
		shadowOf(list).populateItems();
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void deviceListComesFromTheCloudIsSavedAndOpensTheLiveView() throws Exception {
		openMain();
		assertTrue(SystemValue.isLoginSucess);
		// The offline device's row shows its name and the offline state, and row 0 is online. The
		// saved bean list holds as many entries as the list shows.
		int offline = indexOf("VRK-100008-SHEDC");
		assertEquals("Shed camera", ((TextView) row(offline).findViewById(R.id.tvDeviceName)).getText().toString());
		assertEquals(main.getString(R.string.device_offline), ((TextView) row(offline).findViewById(R.id.tvDeviceState)).getText().toString());
		assertEquals(main.getString(R.string.device_online), ((TextView) row(0).findViewById(R.id.tvDeviceState)).getText().toString());
		List<?> saved = (List<?>) SharedPreferenceUtil.getBean(main, OWNER);
		assertEquals(list.getCount(), saved.size());

		// Tapping row 2 opens the live view by class name and records position 2 and device type 1
		// in SystemValue.
		shadowOf(list).performItemClick(2);
		Intent live = started(main);
		assertEquals("com.velravik.video.NDNCameraLiveActivity", live.getComponent().getClassName());
		assertEquals(2, SystemValue.shix_position);
		assertEquals(1, SystemValue.shix_devicetype);

		main.findViewById(R.id.tvOperator).performClick();
		assertEquals(com.veldavio.microshare.module.device.view.add.AddDeviceByTypeActivity.class.getName(), started(main).getComponent().getClassName());

		// The broadcast after the cloud delete triggers the reload. The wait needs both 8 rows and
		// the deleted id gone.
		SimCloud.get().deleteDevice("VRK-100008-SHEDC", com.velravik.sdk.utils.MetaDataUtil.getCoreCode(main));
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(Constant.DELETE_DN_DEVICE_ACTION));
		await(() -> list.getCount() == 8 && indexOf("VRK-100008-SHEDC") < 0);
	}

	@Test
	public void doorCallPushOpensThatCamerasLiveView() throws Exception {
		// A push id set before the screen opens is consumed. Once logged in, the screen clears
		// RecivePushId and opens the live view at that device's position.
		SystemValue.RecivePushId = "VRK-100004-CATEY";
		SystemValue.ReciveMessage = "door call";
		openMain();
		await(() -> SystemValue.RecivePushId == null);
		assertEquals("com.velravik.video.NDNCameraLiveActivity", started(main).getComponent().getClassName());
		assertEquals(indexOf("VRK-100004-CATEY"), SystemValue.shix_position);

		// A door call the splash hands to the main screen that already runs.
		controller.pause().stop();
		// With the screen stopped, a new intent plus restart and resume opens the live view for
		// the new id without any waiting.
		SystemValue.RecivePushId = "VRK-100001-BATCM";
		controller.newIntent(new Intent(main, MainActivity.class)).restart().resume();
		assertEquals("com.velravik.video.NDNCameraLiveActivity", started(main).getComponent().getClassName());
		assertEquals(indexOf("VRK-100001-BATCM"), SystemValue.shix_position);
	}

	@Test
	public void apModeListsTheApDevicesAndPassesTheApName() throws Exception {
		// No cloud login happens in AP mode. The entry added before the screen is built is not
		// listed, while one added afterwards shows once onResume sees isInfoChange set.
		SystemValue.isLonginForAP = 300;
		Device device = new Device();
		device.setDeviceId("HSL-536863-NPHTG");
		device.setDeviceAPName("BCM_0001");
		SystemValue.mDNDeviceList.add(new SHIXDeviceBean(null, device, 10));
		SystemValue.isInfoChange = true;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = main.findViewById(R.id.lvDevices);
		assertEquals(0, list.getCount());
		SystemValue.mDNDeviceList.add(new SHIXDeviceBean(null, device, 10));
		SystemValue.isInfoChange = true;
		main.onResume();
		assertEquals(1, list.getCount());
		// The AP device's row passes its AP name as apnowssid and sets device type 10.
		shadowOf(list).performItemClick(0);
		Intent live = started(main);
		assertEquals("BCM_0001", live.getStringExtra("apnowssid"));
		assertEquals(10, SystemValue.shix_devicetype);
	}

	@Test
	public void messagesTabListsCloudCamerasAndOpensTheirMessages() throws Exception {
		openMain();
		main.findViewById(R.id.tabMessages).performClick();
		ListView msgs = main.findViewById(R.id.list_msg);
		// The messages tab hides the device list and shows one extra leading row for system
		// messages above one row per device.
		assertEquals(View.GONE, main.findViewById(R.id.llDevices).getVisibility());
		assertEquals(1 + SystemValue.mDNDeviceList.size(), msgs.getCount());
		// Renaming device 0 to a BCM_ id and switching tabs drops it from the messages list, so
		// the count equals the device count. With row 0 taken by system messages, device i then
		// sits at row i, which is why indexOf gives the rows tapped below.
		SystemValue.mDNDeviceList.get(0).getDnDevice().setDeviceId("BCM_12345");
		main.findViewById(R.id.tabDevices).performClick();
		main.findViewById(R.id.tabMessages).performClick();
		assertEquals(SystemValue.mDNDeviceList.size(), msgs.getCount());

		shadowOf(msgs).performItemClick(0);
		next(main, SystemMessageActivity.class);
		int offline = indexOf("VRK-100008-SHEDC");
		// An offline device only gives a toast. An online one records its position and opens its
		// alarm messages, whose info text names the device.
		shadowOf(msgs).performItemClick(offline);
		assertEquals(main.getString(R.string.device_status_not_online), ShadowToast.getTextOfLatestToast());
		int online = indexOf("VRK-100003-PTZCM");
		shadowOf(msgs).performItemClick(online);
		assertEquals(online, SystemValue.shix_position);
		AlarmMsgActivity alarm = next(main, AlarmMsgActivity.class);
		assertTrue(((TextView) alarm.findViewById(R.id.tvInfo)).getText().toString().contains("Living room pan/tilt"));

		// With no active network, even an online device gives the no-internet toast.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(MicroShareApplication.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(msgs).performItemClick(online);
		assertEquals(main.getString(R.string.add_no_internet_show), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void meTabPushSwitchCacheLogFlagAndRows() throws Exception {
		openMain();
		main.findViewById(R.id.tabMe).performClick();
		assertEquals(OWNER, ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
		assertEquals("4.7.6", ((TextView) main.findViewById(R.id.tvVersions)).getText().toString());

		SwitchView push = main.findViewById(R.id.svPush);
		// Turning push on gives a registration id. Turning it off removes the id and stores push
		// as off in SystemConfig.
		push.performClick();
		assertTrue(push.isOpened());
		assertNotNull(MiPushClient.getRegId(main));
		push.performClick();
		assertFalse(push.isOpened());
		assertNull(MiPushClient.getRegId(main));
		assertFalse(com.veldavio.microshare.util.SystemConfig.getInstance().isPushOpened());

		View help = main.findViewById(R.id.llHelp);
		// A long press on help toggles SAVE_PRODUCT_ISLOG between 0 and 1 (1 - flag), and the
		// toast depends on the old value.
		int flag = CommonUtil.GetCommonShareIntValue(main, "SAVE_PRODUCT_ISLOG", 0);
		help.performLongClick();
		assertEquals(1 - flag, CommonUtil.GetCommonShareIntValue(main, "SAVE_PRODUCT_ISLOG", 0));
		assertEquals(main.getString(flag == 0 ? R.string.openlog_show_1 : R.string.openlog_show_2), ShadowToast.getTextOfLatestToast());

		// rows and screens are parallel arrays. A plain tap on llHelp opens HelpActivity, unlike
		// its long press.
		int[] rows = {R.id.llMyCloud, R.id.llModifyPwd, R.id.llMyFile, R.id.llFeedback, R.id.llReadme1, R.id.llReadme2, R.id.llHelp};
		Class<?>[] screens = {CloudStateActivity.class, ModifyPwdActivity.class, MyFileActivity.class, FeedBackActivity.class,
				MenuHelepActivity.class, MenuHelepActivity.class, HelpActivity.class};
		// Intents started so far are drained, so each check below reads the intent its own tap
		// started.
		while (started(main) != null) {
		}
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
		}
	}

	@Test
	public void clearCacheShowsTheSizeAsksAndClears() throws Exception {
		// A 4096-byte file in the app cache dir, written before the screen opens, makes the shown
		// size a non-zero KB value.
		File cache = new File(MicroShareApplication.getApplication().getAppCacheDir(), "junk.bin");
		try (FileOutputStream out = new FileOutputStream(cache)) {
			out.write(new byte[4096]);
		}
		openMain();
		main.findViewById(R.id.tabMe).performClick();
		TextView size = main.findViewById(R.id.tvCache);
		await(() -> size.getText().toString().endsWith("KB") && !"0KB".equals(size.getText().toString()));
		main.findViewById(R.id.llClearCache).performClick();
		android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming clears the cache, and the wait needs both the 0KB label and the file gone. A
		// second tap with nothing to clear only shows a toast.
		ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "0KB".equals(size.getText().toString()) && !cache.exists());
		main.findViewById(R.id.llClearCache).performClick();
		assertEquals(main.getString(R.string.with_no_cache), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkVersionOpensTheStoreOnlyForANewerVersion() throws Exception {
		// Two answers are queued, one per check. The first (apkVersion 116) makes the screen open
		// a store page, the second (115) only gives a toast, and exactly two requests reach the
		// server.
		MockWebServer server = new MockWebServer();
		server.enqueue(new MockResponse().setBody("{\"result\":{\"apkVersion\":\"116\",\"firmwareVersion\":\"1\"}}"));
		server.enqueue(new MockResponse().setBody("{\"result\":{\"apkVersion\":\"115\",\"firmwareVersion\":\"1\"}}"));
		// Port 0 lets the system pick a free port on the loopback address, and server.url then
		// gives the real address.
		server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The update URL is taken from the system_config preferences, so writing it after the
		// screen is built but before the tap is enough.
		main.getSharedPreferences("system_config", 0).edit().putString("updateUrl", server.url("/update.txt").toString()).commit();
		main.findViewById(R.id.tabMe).performClick();
		main.findViewById(R.id.llCheckVersion).performClick();
		await(() -> {
			Intent store = started(main);
			return store != null && Intent.ACTION_VIEW.equals(store.getAction());
		});
		ShadowToast.reset();
		main.findViewById(R.id.llCheckVersion).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(2, server.getRequestCount());
		server.shutdown();
	}

	@Test
	public void logoutInCloudModeBlanksThePasswordAndReturnsToLogin() throws Exception {
		openMain();
		main.findViewById(R.id.tabMe).performClick();
		main.findViewById(R.id.tvLogout).performClick();
		// The confirm dialog shows logout_tips, and tvDelete confirms it.
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.logout_tips), ((TextView) ask.findViewById(R.id.tvTips)).getText().toString());
		ask.findViewById(R.id.tvDelete).performClick();
		// Cloud logout finishes later, so the wait is for the cached user to go. After that the
		// password is blanked to an empty string rather than removed, the device list is empty,
		// mainPresenter is null and the login screen has been opened.
		await(() -> UserCache.getCache().getUser() == null);
		assertEquals("", main.getSharedPreferences("loguserpwd", 0).getString("loginpwd", null));
		assertTrue(SystemValue.mDNDeviceList.isEmpty());
		assertNull(SystemValue.mainPresenter);
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void logoutInApModeClearsTheList() throws Exception {
		// AP logout needs no wait. The list is cleared at once, the password saved in setUp stays
		// as it was, and the login screen opens.
		SystemValue.isLonginForAP = 300;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SystemValue.mDNDeviceList.add(new SHIXDeviceBean(null, new Device(), 10));
		main.findViewById(R.id.tabMe).performClick();
		assertEquals(main.getString(R.string.loginap), ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
		main.findViewById(R.id.tvLogout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
		assertTrue(SystemValue.mDNDeviceList.isEmpty());
		assertEquals(PASSWORD, main.getSharedPreferences("loguserpwd", 0).getString("loginpwd", null));
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
	}
}
