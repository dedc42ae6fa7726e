/*
 * Tests the Wi-Fi screen on both paths. With no extras it serves the cloud camera set up by cloud.
 * With userId, deviceType and position extras it serves the AP session from ap(). Each test reads
 * the current network and scan list, then join picks a network, fills the password dialog and taps
 * Connect; the camera's stored wifi fields show what was sent.
 */
package com.veldavio.microshare.module.device.view.setting;

import static com.veldavio.microshare.module.device.view.setting.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elneren.p2p.ApCamera;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.module.device.model.entity.WifiModel;
import com.velravik.sdk.sim.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Wi-Fi on both paths: the camera's scan, a chosen network, the password checks, the change. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {
	private Activity act;

	@After
	public void tearDown() {
		closeAll();
	}

	private void open(Intent intent) {
		act = start(WifiSettingActivity.class, intent);
	}

	private String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/**
	 * Appends each SSID with a trailing ';' in adapter order, so the order the camera reported is
	 * part of the comparison; an empty list gives "".
	 */
	private String scanned() {
		ListView lv = (ListView) act.findViewById(R.id.lvWifi);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			s.append(((WifiModel) lv.getAdapter().getItem(i)).getSsid()).append(';');
		}
		return s.toString();
	}

	/** Taps the network in the list, types the password and taps Connect; returns the screen started. */
	private Intent join(String ssid, String pwd) {
		ListView lv = (ListView) act.findViewById(R.id.lvWifi);
		// Finds the row by splitting scanned(); a name not in the scan gives index -1, so the SSID
		// must be one the camera reported.
		int i = java.util.Arrays.asList(scanned().split(";")).indexOf(ssid);
		// performItemClick needs a row view, so the adapter builds one for that position.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etPwd)).setText(pwd);
		dialog.findViewById(R.id.tvConnect).performClick();
		idle();
		// Null when Connect started no screen, which the tests use to detect a refused password.
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void cloudCameraJoinsTheChosenNetwork() {
		SimCamera cam = cloud("VRK-100001-BATCM");
		open(new Intent());
		assertEquals("HomeNet", text(R.id.tvSsid));
		assertEquals("WPA2_PSK(AES)", text(R.id.tvSecurity));
		assertEquals("Office-WEP;HomeNet-Guest;HomeNet;", scanned());
		Intent next = join("Office-WEP", "abc12");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Office-WEP", cam.getString("wifi_ssid"));
		assertEquals(1, cam.getInt("wifi_channel"));
		// Office-WEP must be stored with channel 1 and exactly the typed key.
		assertEquals("abc12", cam.getString("wifi_pwd"));
	}

	@Test
	public void apCameraJoinsBroadcastsAndOpensTheMainScreen() throws Exception {
		final List<Integer> changed = new ArrayList<>();
		LocalBroadcastManager.getInstance(ctx()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				// Records the position extra of each change broadcast; -9 marks a broadcast that
				// carried none.
				changed.add(i.getIntExtra("position", -9));
			}
		}, new IntentFilter("device.wifi.changed.action"));
		Device d = ap();
		open(new Intent().putExtra("userId", d.getUserId()).putExtra("deviceType", d.getDeviceType())
				.putExtra("position", 2));
		// On the AP path, tvSsid shows wifi_no_safe in place of a network name.
		assertEquals(act.getString(R.string.wifi_no_safe), text(R.id.tvSsid));
		assertEquals("Home-2G;Office;Guest;", scanned());
		assertEquals(MainActivity.class.getName(), join("Home-2G", "home12345").getComponent().getClassName());
		assertEquals(act.getString(R.string.wifi_set_success), ShadowToast.getTextOfLatestToast());
		assertEquals("Home-2G", ApCamera.get().state().getString("wifi_ssid"));
		assertEquals(2, (int) changed.get(0));
		int broadcasts = changed.size();
		// Clears the queued intents so that join's null below means this attempt started nothing.
		shadowOf(act).clearNextStartedActivities();
		assertNull("an empty password on a secured network stays here", join("Office", ""));
		assertEquals("no change broadcast", broadcasts, changed.size());
		// A wrong key gives the failed toast, and the camera keeps Home-2G.
		join("Office", "wrong-key");
		assertEquals(act.getString(R.string.wifi_set_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("Home-2G", ApCamera.get().state().getString("wifi_ssid"));
	}

	@Test
	public void aRefreshThatCannotReachTheCameraEndsTheLoading() {
		SimCamera cam = cloud("VRK-100001-BATCM");
		open(new Intent());
		// The reboot takes the camera offline, so the refresh command fails, and the loading
		// dialog must still be dismissed.
		reboot(cam);
		act.findViewById(R.id.ivOperator).performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void passwordIsCheckedThenSentUrlEncoded() throws Exception {
		SimCamera cam = cloud("VRK-100002-FOURG");
		open(new Intent());
		assertNull("an empty password on a secured network stays here", join("HomeNet", ""));
		assertEquals(act.getString(R.string.wifi_set_pwd_no_empty), ShadowToast.getTextOfLatestToast());
		// Each '@' is encoded as %40, so these 28 characters become 28 + 3×2 = 34 bytes, over the
		// 32-byte limit; the too-long toast appears and no password reaches the camera.
		join("HomeNet", "p@ssword-p@ssword-p@ssword-x");
		assertEquals("over 32 bytes once encoded", act.getString(R.string.wifi_set_pwd_show), ShadowToast.getTextOfLatestToast());
		assertEquals("HomeNet", cam.getString("wifi_ssid"));
		assertEquals(null, cam.getString("wifi_pwd"));
		// An open network is joined with an empty password, and its SSID is stored.
		join("HomeNet-Guest", "");
		assertEquals("an open network needs none", "HomeNet-Guest", cam.getString("wifi_ssid"));
		// The space and '!' are encoded when sent, and the camera must report the password back
		// exactly as typed.
		join("HomeNet", "p@ss w0rd!");
		assertEquals("p@ss w0rd!", cam.getString("wifi_pwd"));
	}
}
