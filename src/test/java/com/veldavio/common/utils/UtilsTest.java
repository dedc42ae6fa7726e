/*
 * Checks the common helpers under Robolectric, each test on its own: string rules, mapping a JSON
 * array to objects, network type from the active connection, the process name, the update prompt's
 * store link and status-bar tinting. Tests that need a window build a plain Activity. The network
 * test swaps the active NetworkInfo on the shadow ConnectivityManager between calls.
 */
package com.veldavio.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.veldavio.common.entity.AppVersionInfo;
import com.veldavio.microshare.base.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * Target type for json2list. Fields are matched to JSON keys by name, and dbm0 is a String, so
	 * a JSON number must arrive as its text.
	 */
	static class Row {
		String ssid;
		int security;
		String dbm0;
	}

	@Test
	public void emailAndEmptyRules() {
		assertTrue(StringUtil.isEmail("a.b+c@mail.example.com"));
		// A domain without a dot is rejected, and so are a space in the local part and an empty
		// local part.
		assertFalse(StringUtil.isEmail("a@b"));
		assertFalse(StringUtil.isEmail("a b@c.com"));
		assertFalse(StringUtil.isEmail("@c.com"));
		assertFalse(StringUtil.isEmail(null));
		assertTrue(StringUtil.isEmpty(null));
		// Whitespace-only text counts as empty, not only null.
		assertTrue(StringUtil.isEmpty("  "));
		assertFalse(StringUtil.isEmpty("x"));
	}

	/** Keys fill same-named fields (numbers into String fields too); no array, or a wrong value type, gives null. */
	@Test
	public void json2listMapsFieldsOrGivesNull() {
		List<Row> rows = JsonUtil.json2list("[{\"ssid\":\"home\",\"security\":4,\"dbm0\":45,\"extra\":1},{\"ssid\":\"cafe\"}]", Row.class);
		assertEquals(2, rows.size());
		assertEquals("home", rows.get(0).ssid);
		assertEquals(4, rows.get(0).security);
		assertEquals("45", rows.get(0).dbm0);
		assertEquals("cafe", rows.get(1).ssid);
		assertNull(JsonUtil.json2list("{\"ssid\":\"home\"}", Row.class));
		assertNull(JsonUtil.json2list("[{\"security\":\"wpa\"}]", Row.class));
	}

	@Test
	public void netWorkTypeFollowsActiveNetwork() {
		Context ctx = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each row is {connection type, mobile subtype, expected NETTYPE}. Wi-Fi gets subtype 0,
		// and the three mobile rows map LTE, HSPA and EDGE to 4G, 3G and 2G.
		int[][] cases = {
				{ConnectivityManager.TYPE_WIFI, 0, Constant.NETTYPE_WIFI},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, Constant.NETTYPE_4G},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, Constant.NETTYPE_3G},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, Constant.NETTYPE_2G}};
		for (int[] c : cases) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					c[0], c[1], true, NetworkInfo.State.CONNECTED));
			assertEquals(c[2], NetUtil.getNetWorkType(ctx));
		}
		// With no active network at all, the result is NETTYPE_NONE rather than an exception.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(Constant.NETTYPE_NONE, NetUtil.getNetWorkType(ctx));
	}

	/** The application only sets itself up when this matches its package name. */
	@Test
	public void processNameIsThePackage() {
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), CommonUtil.getProcessName());
	}

	@Test
	public void versionUpdateOpensStorePageOfThisApp() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// A bare AppVersionInfo is enough. The started intent's data is built from the activity's
		// own package name.
		VersionHelper.getInstance(a).showVersionUpdate(a, new AppVersionInfo(), true);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=" + a.getPackageName(), i.getDataString());
	}

	/** alpha is the share of black mixed in: 0 keeps the colour, the default darkens it. */
	@Test
	public void tintMixesBlackByAlpha() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		int c = Color.rgb(200, 100, 50);
		SystemBarHelper.tintStatusBar(a, c, 0f);
		assertEquals(c, a.getWindow().getStatusBarColor());
		SystemBarHelper.tintStatusBar(a, c);
		// The default call darkens each channel by the same share. 200, 100 and 50 become 160, 80
		// and 40, each times 0.8, so black is mixed in at 0.2.
		assertEquals(Color.rgb(160, 80, 40), a.getWindow().getStatusBarColor());
	}
}
