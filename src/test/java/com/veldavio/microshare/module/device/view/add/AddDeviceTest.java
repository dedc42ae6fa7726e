/*
 * Exercises the add-device flow under Robolectric. MainActivity's tvOperator opens the type menu,
 * the menu rows start the connect screens, and the AP connect screen reacts to whatever Wi-Fi
 * network the phone is on when it returns from Wi-Fi settings. setUp gives every test the same
 * starting state: app reset, AP login mode, location on, and Wi-Fi joined to "Home-2G". Every
 * controller built through open is collected and destroyed in tearDown. next checks and opens the
 * screen the previous one started, dialog returns the showing alert, and joinAp simulates going to
 * Wi-Fi settings, switching network and coming back.
 */
package com.veldavio.microshare.module.device.view.add;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elneren.p2p.ApCamera;
import com.elneren.tools.SystemValue;
import com.veldavio.microshare.AppTestSupport;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The add menu, the AP connect screen, and the SSID rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
	/**
	 * The camera's access-point name in these tests. It starts with "BCM", one of the prefixes the
	 * AP screen acts on, and it ends up as the device name shown in the main list.
	 */
	private static final String AP_SSID = "BCM_5368";
	/**
	 * Collects every controller open builds so tearDown can destroy each of them, including
	 * screens reached through next.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	/**
	 * SystemValue fields are static, so each test sets them again here. isLonginForAP 300 selects
	 * the mode in which joining an AP adds a device; cloudModeOnlySaysThePhoneIsOnTheAp overrides
	 * it with 0.
	 */
	@Before
	public void setUp() {
		AppTestSupport.reset();
		SystemValue.isLonginForAP = 300;
		SystemValue.isGoToAPView = false;
		location(true);
		wifi("Home-2G");
	}

	@After
	public void tearDown() {
		// Destroys the controllers in the order they were opened: main first, then the screens it
		// led to.
		for (ActivityController<?> c : opened) {
			c.destroy();
		}
	}

	/**
	 * Sets the global location switch and the GPS provider together, so a check on either one sees
	 * the same state.
	 */
	private static void location(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(on);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** The phone's Wi-Fi: off for null, else joined to the named network. */
	private static void wifi(String ssid) {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(ssid != null);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// When Wi-Fi is off the connection info still exists, but its SSID is empty rather than
		// null.
		shadowOf(info).setSSID(ssid == null ? "" : ssid);
		shadowOf(wm).setConnectionInfo(info);
	}

	/**
	 * Advances the main looper clock by ms and runs any posted or delayed task that falls due in
	 * that window; idle(0) runs only what is already due.
	 */
	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * setup() takes the activity through create, start and resume in one call, so its views are
	 * ready as soon as this returns.
	 */
	private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c;
	}

	/** Opens the screen that `from` started, checking its class. */
	private <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a later call
		// returns the next started activity or null.
		Intent in = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing opened", in);
		assertEquals(cls.getName(), in.getComponent().getClassName());
		return open(cls, in);
	}

	private ActivityController<MainActivity> main() {
		return open(MainActivity.class, null);
	}

	/**
	 * Reaches the menu the way a user does, by tapping tvOperator on the main screen; menu() below
	 * opens the menu directly with no intent.
	 */
	private AddDeviceByTypeActivity menu(MainActivity main) {
		main.findViewById(R.id.tvOperator).performClick();
		return next(main, AddDeviceByTypeActivity.class).get();
	}

	private AddDeviceByTypeActivity menu() {
		return open(AddDeviceByTypeActivity.class, null).get();
	}

	/** The framework AlertDialog showing now, or null. */
	private static AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// getLatestDialog keeps returning a dialog after it is dismissed, so the isShowing check
		// turns that case into null. The cast assumes the latest dialog is an AlertDialog.
		return d != null && d.isShowing() ? (AlertDialog) d : null;
	}

	private static String title(AlertDialog d) {
		return shadowOf(d).getTitle().toString();
	}

	private static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posts before the caller looks at which activities were started.
		idle(0);
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Next, off to the Wi-Fi settings, onto the network `ssid`, and back. */
	private ApConnectActivity joinAp(ActivityController<ApConnectActivity> c, String ssid) {
		// Checks that Next went to Wi-Fi settings; that call also empties the started-activity
		// queue before the screen comes back.
		c.get().findViewById(R.id.tvNext).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(c.get()).getNextStartedActivity().getAction());
		// Pausing and stopping puts the screen in the state it has behind Wi-Fi settings; restart
		// then runs onRestart, onStart and onResume after the network has changed.
		c.pause().stop();
		wifi(ssid);
		c.restart();
		// 150 ms lets the checks the screen posts on its return run before the caller asserts.
		idle(150);
		return c.get();
	}

	/**
	 * With location off, the menu shows a g_title dialog, and its OK starts location source
	 * settings for a result.
	 */
	@Test
	public void locationOffOffersLocationSettings() {
		location(false);
		AddDeviceByTypeActivity menu = menu(main().get());
		AlertDialog d = dialog();
		assertEquals(str(R.string.g_title), title(d));
		ok(d);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(menu).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void wifiRowRefusesNoNetwork5GOrCameraApThenGoesOn() {
		AddDeviceByTypeActivity menu = menu(main().get());
		assertNull(dialog());
		// No Wi-Fi, a "5G" name and a "Mycam" name are each refused with the ngetwifi_show1
		// dialog. The SSID is used as the assertion message, so a failure names the case.
		for (String ssid : new String[]{null, "Office-5G", "Mycam_01"}) {
			wifi(ssid);
			menu.findViewById(R.id.llAP).performClick();
			AlertDialog d = dialog();
			assertEquals(ssid, str(R.string.ngetwifi_show1), title(d));
			ok(d);
			assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
			// Dismissing the dialog makes the next pass's dialog() see only the dialog that pass
			// shows.
			d.dismiss();
		}
		// On an acceptable network the Wi-Fi row opens NApGetWififActivity and finishes the menu.
		wifi("Home-2G");
		menu.findViewById(R.id.llAP).performClick();
		next(menu, NApGetWififActivity.class);
		assertTrue(menu.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void rowsOpenTheirScreensWithTheirExtras() {
		AddDeviceByTypeActivity menu = menu(main().get());
		// All seven rows open ApConnectActivity with deviceType 1000. deviceaddType is max(0, i -
		// 1): ll_mn and ll_ap both give 0, ll_qj gives 1, and ll_zcm at i = 6 gives 5.
		int[] apRows = {R.id.ll_mn, R.id.ll_ap, R.id.ll_qj, R.id.ll_batcamera, R.id.ll_doorbell, R.id.ll_my, R.id.ll_zcm};
		for (int i = 0; i < apRows.length; i++) {
			menu.findViewById(apRows[i]).performClick();
			Intent in = shadowOf(menu).getNextStartedActivity();
			assertEquals(ApConnectActivity.class.getName(), in.getComponent().getClassName());
			assertEquals(1000, in.getIntExtra("deviceType", 0));
			assertEquals(Math.max(0, i - 1), in.getIntExtra("deviceaddType", -1));
		}
		// Each pair is a row id and the screen that row must open; every one of those screens has
		// a tvInfo view.
		Object[][] plain = {{R.id.llQRCodeConfig, OneKeyAddDeviceVelravikActivity.class},
				{R.id.llOneKey, NApGetWififActivity.class}, {R.id.llManual, AddDeviceActivity.class},
				{R.id.llScan, CaptureActivity.class}, {R.id.ll_4g, CaptureActivity.class},
				{R.id.llSearchLan, OneKeyAddDeviceVelravikSearchActivity.class}};
		for (Object[] row : plain) {
			menu.findViewById((Integer) row[0]).performClick();
			Activity screen = next(menu, (Class<? extends Activity>) row[1]).get();
			assertNotNull(screen.findViewById(R.id.tvInfo));
		}
		// The last opened controller belongs to the llSearchLan screen. Its tvInfo must name all
		// three keys, and the key text is the assertion message.
		String info = ((TextView) opened.get(opened.size() - 1).get().findViewById(R.id.tvInfo)).getText().toString();
		assertTrue(info, info.contains("wifyName") && info.contains("wifyPass") && info.contains("localIp"));

		// ll_other starts hidden; ll_more shows it and ivBackOther hides it again.
		View other = menu.findViewById(R.id.ll_other);
		assertEquals(View.GONE, other.getVisibility());
		menu.findViewById(R.id.ll_more).performClick();
		assertEquals(View.VISIBLE, other.getVisibility());
		menu.findViewById(R.id.ivBackOther).performClick();
		assertEquals(View.GONE, other.getVisibility());
	}

	@Test
	public void apScreenShowsTypePictureAndMoreDialogAndNextOpensWifiSettings() {
		// deviceaddType 5 is the value the ll_zcm row sends, and it selects the n_connect_zcm
		// picture. Next also sets the static isGoToAPView flag.
		Intent in = new Intent().putExtra("deviceType", 1000).putExtra("deviceaddType", 5);
		ApConnectActivity ap = open(ApConnectActivity.class, in).get();
		ImageView img = (ImageView) ap.findViewById(R.id.img_mode_show);
		assertEquals(R.drawable.n_connect_zcm, shadowOf(img.getDrawable()).getCreatedFromResId());
		ap.findViewById(R.id.add_more).performClick();
		// The "more" dialog is not an AlertDialog, so it is read directly from ShadowDialog
		// instead of through dialog().
		Dialog more = ShadowDialog.getLatestDialog();
		assertTrue(more.isShowing());
		more.findViewById(R.id.im_close).performClick();
		assertFalse(more.isShowing());
		ap.findViewById(R.id.tvNext).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(ap).getNextStartedActivity().getAction());
		assertTrue(SystemValue.isGoToAPView);
	}

	@Test
	public void apLoginModeAddsTheApDeviceOnceAndMainShowsIt() {
		ActivityController<MainActivity> main = main();
		// Adds the same AP twice through the full flow. The second pass toasts ap_add_have, and
		// main.pause().resume() lets the main screen refresh between passes.
		for (int pass = 0; pass < 2; pass++) {
			AddDeviceByTypeActivity menu = menu(main.get());
			menu.findViewById(R.id.ll_ap).performClick();
			ApConnectActivity ap = joinAp(next(menu, ApConnectActivity.class), AP_SSID);
			assertTrue(ap.isFinishing());
			if (pass == 1) {
				assertEquals(str(R.string.ap_add_have), ShadowToast.getTextOfLatestToast());
			}
			main.pause().resume();
		}
		// One entry after two passes shows that the duplicate was not stored. The device carries
		// the expected id and the login admin / a123.
		assertEquals(1, SystemValue.mDNDeviceList.size());
		Device dev = SystemValue.mDNDeviceList.get(0).getOldDevice();
		assertEquals("HSL-536863-NPHTG", dev.getDeviceId());
		assertEquals("admin", dev.getDeviceMgrUser());
		assertEquals("a123", dev.getDeviceMgrUserPwd());
		ListView list = (ListView) main.get().findViewById(R.id.lvDevices);
		// Builds the first list row through the adapter; its name shows the AP's SSID.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(AP_SSID, ((TextView) row.findViewById(R.id.tvDeviceName)).getText().toString());
	}

	@Test
	public void cloudModeOnlySaysThePhoneIsOnTheAp() {
		// With isLonginForAP set to 0, joining the AP only toasts its SSID and closes the screen;
		// no device is added.
		SystemValue.isLonginForAP = 0;
		AddDeviceByTypeActivity menu = menu();
		menu.findViewById(R.id.ll_batcamera).performClick();
		ApConnectActivity ap = joinAp(next(menu, ApConnectActivity.class), AP_SSID);
		assertTrue(ap.isFinishing());
		assertEquals(AP_SSID, ShadowToast.getTextOfLatestToast());
		assertTrue(SystemValue.mDNDeviceList.isEmpty());
	}

	@Test
	public void menuSsidChecksMatchAnywhereAndOnlyTheApRowRefuses5G() {
		AddDeviceByTypeActivity menu = menu();
		// Each case is a row, an SSID and whether a refusal dialog is expected. "Office-5G" passes
		// the QR-code and one-key rows, while "my BCM_x" and "HomeMycam" are refused there even
		// though the marker is not at the start. On the Wi-Fi row, lower-case "office-5g" passes
		// and "null ssid" is refused.
		Object[][] cases = {{R.id.llQRCodeConfig, "Office-5G", false}, {R.id.llOneKey, "Office-5G", false},
				{R.id.llQRCodeConfig, "my BCM_x", true}, {R.id.llOneKey, "HomeMycam", true},
				{R.id.llAP, "office-5g", false}, {R.id.llAP, "null ssid", true}};
		for (Object[] c : cases) {
			wifi((String) c[1]);
			menu.findViewById((Integer) c[0]).performClick();
			AlertDialog d = dialog();
			assertEquals(c[1].toString(), c[2], d != null);
			// Exactly one outcome per tap: either a dialog or a started screen, never both.
			assertEquals(c[1].toString(), !(Boolean) c[2], shadowOf(menu).getNextStartedActivity() != null);
			if (d != null) {
				d.dismiss();
			}
		}
	}

	@Test
	public void apScreenActsOnlyOnNamesStartingWithBcmOrMycam() {
		// "xBCM_1" has its marker past the start and "mycam_2" differs in case, so neither counts.
		// Each gets a fresh screen that stays open and adds nothing.
		for (String ssid : new String[]{"xBCM_1", "mycam_2", "Home-2G"}) {
			ActivityController<ApConnectActivity> c = open(ApConnectActivity.class,
					new Intent().putExtra("deviceType", 1000));
			assertFalse(ssid, joinAp(c, ssid).isFinishing());
		}
		assertTrue(SystemValue.mDNDeviceList.isEmpty());
		ApConnectActivity ap = joinAp(open(ApConnectActivity.class, new Intent().putExtra("deviceType", 1000)),
				"Mycam_77");
		assertTrue(ap.isFinishing());
		// The device added from "Mycam_77" records that SSID as its AP name.
		assertEquals("Mycam_77", SystemValue.mDNDeviceList.get(0).getOldDevice().getDeviceAPName());
	}

	@Test
	public void configTypeOpensApConfigWithTheNetworks() {
		// deviceType 2000 hands off to NApConfigActivity with the AP's SSID and the home network
		// name and password under the "1" keys, and adds no device.
		Intent in = new Intent().putExtra("deviceType", 2000).putExtra("wifyName", "Home-2G").putExtra("wifyPass", "pw");
		ApConnectActivity ap = joinAp(open(ApConnectActivity.class, in), AP_SSID);
		Intent cfg = shadowOf(ap).getNextStartedActivity();
		assertEquals(NApConfigActivity.class.getName(), cfg.getComponent().getClassName());
		assertEquals(AP_SSID, cfg.getStringExtra("APSSID1"));
		assertEquals("Home-2G", cfg.getStringExtra("WIFISSID1"));
		assertEquals("pw", cfg.getStringExtra("WIFIPWD1"));
		assertTrue(SystemValue.mDNDeviceList.isEmpty());
	}

	@Test
	public void knownApNeedsItsNameAndACameraThatAnswers() throws Exception {
		// deviceType 39 with deviceapname expects that exact network. Joining "BCM_12" keeps the
		// screen open and toasts a message quoting "BCM_77".
		Intent in = new Intent().putExtra("deviceType", 39).putExtra("deviceapname", "BCM_77")
				.putExtra("deviceName", "Porch");
		ActivityController<ApConnectActivity> c = open(ApConnectActivity.class, in);
		ApConnectActivity ap = joinAp(c, "BCM_12");
		assertFalse(ap.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("\"BCM_77\""));

		// The camera answers with an id other than the expected one, so the ping_dev toast shows
		// and the screen stays open.
		ApCamera.get().state().put("id", "HSL-000000-OTHER");
		joinAp(c, "BCM_77");
		assertEquals(str(R.string.ping_dev), ShadowToast.getTextOfLatestToast());
		assertFalse(ap.isFinishing());
		joinAp(c, "BCM_77");
		// Clears earlier toasts so the count below covers only the next second of idling.
		ShadowToast.reset();
		idle(1000);
		assertEquals("one check a second: the name and the ping toast", 2, ShadowToast.shownToastCount());

		// This is the same id the AP login test expects. Once the camera reports it, the next
		// one-second check finishes the screen.
		ApCamera.get().state().put("id", "HSL-536863-NPHTG");
		idle(1000);
		assertTrue(ap.isFinishing());
	}
}
