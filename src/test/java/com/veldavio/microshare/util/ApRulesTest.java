/*
 * Checks rules that need no Android runtime: which device passwords count as empty or weak, how a
 * number of seconds becomes the record timer's text, and how Wi-Fi entries sort and turn into
 * JSON.
 */
package com.veldavio.microshare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.module.device.model.entity.WifiModel;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The password rules of the device user screen, the record timer label and the Wi-Fi list order. */
public class ApRulesTest {

	@Test
	public void weakPasswordIsLettersOnlyOrDigitsOnly() {
		assertTrue(ValidateUtil.isChar("abcXYZ"));
		assertFalse(ValidateUtil.isChar("abc1"));
		assertTrue(ValidateUtil.isNumeric("0123"));
		assertFalse(ValidateUtil.isNumeric("12a"));
		// The empty string counts as neither letters-only nor digits-only, so an empty password
		// has to be caught by isEmptyPassword instead.
		assertFalse(ValidateUtil.isChar("") || ValidateUtil.isNumeric(""));
		Device d = new Device();
		d.setDeviceMgrUserPwd("");
		assertTrue(d.isEmptyPassword());
		d.setDeviceMgrUserPwd("123456");
		// "123456" is digits only, so it counts as weak. "a123" mixes a letter with digits, so it
		// passes both the empty check and the weak check.
		assertTrue(d.isWeakPassword());
		d.setDeviceMgrUserPwd("a123");
		assertFalse(d.isEmptyPassword() || d.isWeakPassword());
	}

	@Test
	public void recordTimeIsMinutesAndSeconds() {
		assertEquals("00:00", TimeUtil.getTimeDesc(0));
		assertEquals("01:05", TimeUtil.getTimeDesc(65));
		// Minutes are never folded into hours: 3661 s is 61 min 1 s, shown as "61:01".
		assertEquals("61:01", TimeUtil.getTimeDesc(3661));
	}

	@Test
	public void wifiListSortsStrongestFirstAndSendsItsKeys() throws Exception {
		List<WifiModel> list = new ArrayList<>();
		// One dbm value is not a number. The expected order puts "20" before "70" and the
		// unparsable "x" last.
		for (String dbm : new String[]{"70", "x", "20"}) {
			WifiModel m = new WifiModel();
			m.setSsid("n" + dbm);
			m.setDbm0(dbm);
			list.add(m);
		}
		Collections.sort(list);
		assertEquals("n20 n70 nx", list.get(0).getSsid() + " " + list.get(1).getSsid() + " " + list.get(2).getSsid());
		WifiModel m = list.get(0);
		m.setAuthType(4);
		// The key reaches the JSON exactly as it was set, with its % escape left in place.
		m.setWpaPsk("p%40ss");
		JSONObject json = new JSONObject(m.toJson(m));
		assertEquals("n20", json.getString("ssid"));
		assertEquals("p%40ss", json.getString("wpaPsk"));
		assertEquals(4, json.getInt("authType"));
	}
}
