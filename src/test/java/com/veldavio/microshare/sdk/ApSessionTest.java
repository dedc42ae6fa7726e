/*
 * Tests the AP session path: connect creates and reconnects a Device through DeviceManager, and
 * DeviceSDK calls on its userId then reach the AP camera. Results come back through this class,
 * which is registered as the params callback. Set results are collected as codes in call order,
 * and get results as userId/type/json strings. Both arrive on the main looper, so each test runs
 * idle before reading them, and setUp re-initialises the SDK and the callback before every test.
 */
package com.veldavio.microshare.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elneren.p2p.ApCamera;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.util.DeviceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The AP session path: DeviceManager opens it, DeviceSDK carries params to the camera and back. */
@RunWith(RobolectricTestRunner.class)
public class ApSessionTest implements DeviceSDK.DeviceParamsCallback {
	/**
	 * Each entry is userId/paramType/result; readers split with limit 3 so slashes inside the JSON
	 * stay in the result.
	 */
	private final List<String> got = new ArrayList<>();
	private final List<Integer> set = new ArrayList<>();
	private DeviceSDK sdk;
	private DeviceManager manager;

	@Before
	public void setUp() {
		DeviceSDK.init("");
		sdk = DeviceSDK.getInstance();
		sdk.setDeviceParamsCallback(this);
		manager = DeviceManager.getInstance();
	}

	/**
	 * The device id is fixed and only the password varies, so the camera decides online or
	 * wrong-password from it alone.
	 */
	private Device connect(String pwd) {
		Device d = new Device();
		d.setDeviceId("HSL-536863-NPHTG");
		d.setDeviceMgrUser("admin");
		d.setDeviceMgrUserPwd(pwd);
		manager.CreateAPDevice(d);
		manager.reConnectAPDevice(d);
		return d;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Override
	public void onGetParamsResult(long userId, long paramType, String result) {
		got.add(userId + "/" + paramType + "/" + result);
	}

	@Override
	public void onSetParamsResult(long userId, long paramType, int result) {
		set.add(result);
	}

	@Test
	public void connectedSessionReadsAndSetsParams() throws Exception {
		Device d = connect("a123");
		assertEquals(DeviceSDK.STATUS_ONLINE, d.getDeviceStatus());
		sdk.setDeviceParam(d.getUserId(), 8230, "{\"param\":5,\"value\":3}");
		sdk.setDeviceParam(d.getUserId(), 8230, "{\"param\":5,\"value\":4}");
		sdk.setDeviceParam(d.getUserId(), 8213, "{\"now\":1700000000,\"timezone\":3600,\"ntp_enable\":0,\"ntp_svr\":\"\"}");
		sdk.getDeviceParam(d.getUserId(), 9985);
		assertTrue("replies come on the main thread", got.isEmpty());
		idle();
		// The three sets answer 1, 0, 1, so a second set of the same param is refused; the status
		// read afterwards must carry values matching the first and third calls.
		assertEquals("[1, 0, 1]", set.toString());
		String[] reply = got.get(0).split("/", 3);
		assertEquals(d.getUserId() + "/9985", reply[0] + "/" + reply[1]);
		JSONObject status = new JSONObject(reply[2]);
		assertEquals(3, status.getInt("videomode"));
		assertEquals(3600, status.getInt("tz"));
		assertEquals(35, status.getInt("product_model"));
	}

	@Test
	public void wrongPasswordIsRefusedAndGetsNoReply() {
		Device d = connect("wrong");
		assertEquals(DeviceSDK.STATUS_WRONG_PWD, d.getDeviceStatus());
		// A negative return means the call was refused at once, and no callback follows it.
		assertTrue(sdk.getDeviceParam(d.getUserId(), 9985) < 0);
		idle();
		assertTrue(got.isEmpty());
	}

	@Test
	public void passwordChangeNeedsTheNewPasswordToReconnect() throws Exception {
		Device d = connect("a123");
		sdk.setDeviceParam(d.getUserId(), 0x2002, "{\"user3\":\"admin\",\"pwd3\":\"\"}");
		sdk.setDeviceParam(d.getUserId(), 0x2002, "{\"user3\":\"admin\",\"pwd3\":\"b456x\"}");
		idle();
		// The empty pwd3 answers 0 and the non-empty one 1; after closeDevice, the old password
		// gets STATUS_WRONG_PWD and only b456x reconnects.
		assertEquals("[0, 1]", set.toString());
		long old = d.getUserId();
		manager.closeDevice(old);
		assertEquals(DeviceSDK.STATUS_WRONG_PWD, connect("a123").getDeviceStatus());
		Device again = connect("b456x");
		assertEquals(DeviceSDK.STATUS_ONLINE, again.getDeviceStatus());
		sdk.getDeviceParam(again.getUserId(), 0x2003);
		idle();
		assertEquals("b456x", new JSONObject(got.get(0).split("/", 3)[2]).getString("pwd3"));
	}

	@Test
	public void restartDropsTheSessionAndReconnectKeepsItsUserId() {
		Device d = connect("a123");
		long userId = d.getUserId();
		int boots = ApCamera.get().state().optInt("boot_count");
		// destoryDevice reboots the camera, so boot_count rises by one, and it drops the session,
		// so reads on the old userId return negative until reCreateAndConnectDevice restores the
		// same userId.
		manager.destoryDevice(d);
		assertEquals(boots + 1, ApCamera.get().state().optInt("boot_count"));
		assertTrue(sdk.getDeviceParam(userId, 9985) < 0);
		manager.reCreateAndConnectDevice(d);
		assertEquals(userId, d.getUserId());
		assertEquals(DeviceSDK.STATUS_ONLINE, d.getDeviceStatus());
		assertEquals(0, sdk.getDeviceParam(userId, 9985));
	}
}
