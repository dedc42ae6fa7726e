package com.veldavio.microshare.module.device.view.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elneren.tools.CommonUtil;
import com.elneren.tools.SHIXDeviceBean;
import com.elneren.tools.SystemValue;
import com.veldavio.microshare.module.device.model.entity.Device;
import com.veldavio.microshare.util.DeviceManager;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.entity.CmdDeviceInfo;
import com.velravik.sdk.device.service.request.SendExtendDataRequest;
import com.velravik.sdk.sim.SimCamera;
import com.velravik.sdk.sim.SimCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Puts the app's state where the live view leaves it before it opens a settings screen. */
final class SettingsTestSupport {
	static final String AP_NAME = "BCM_536863";

	private static final List<ActivityController<?>> started = new ArrayList<>();

	private SettingsTestSupport() {
	}

	/** Starts a screen as the app does; closeAll ends it, so its callbacks leave the SDKs. */
	static <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> ac = Robolectric.buildActivity(c, intent.setClass(ctx(), c)).setup();
		started.add(ac);
		idle();
		return ac.get();
	}

	static void closeAll() {
		for (ActivityController<?> ac : started) {
			ac.pause().stop().destroy();
		}
		started.clear();
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** A cloud camera as the live view leaves it: mode 1, the list entry, its type and model saved. */
	static SimCamera cloud(String id) {
		SimCamera cam = SimCloud.camera(id);
		com.velravik.sdk.platform.entity.device.Device dn = new com.velravik.sdk.platform.entity.device.Device();
		dn.setDeviceId(id);
		dn.setAlias(cam.getAlias());
		dn.setOwnerAccount(cam.getOwner());
		SystemValue.shix_devicetype = 1;
		SystemValue.isLonginForAP = 0;
		SystemValue.mDNDeviceList.clear();
		SystemValue.mDNDeviceList.add(new SHIXDeviceBean(dn, null, 1));
		SystemValue.shix_position = 0;
		CommonUtil.SaveProductModeAndType(ctx(), id, cam.getInt("product_type"), cam.getInt("product_model"));
		return cam;
	}

	/** Sends one command straight to a cloud camera, as the screens do through the SDK. */
	static void send(String id, String command) {
		SendExtendDataRequest req = new SendExtendDataRequest();
		req.setData(command.getBytes());
		Velravik.get().getDeviceSdk().command().sendExtendData(new CmdDeviceInfo(id), req).subscribe();
	}

	/** Tells the cloud camera to reboot, so it is offline for SimCloud.REBOOT_MS and commands to it fail. */
	static void reboot(SimCamera cam) {
		send(cam.getId(), "reboot_first.cgi?user=admin&pwd=a123&");
	}

	/** The AP camera connected as the live view connects it (mode 10, type 39, model 35 saved). */
	static Device ap() {
		Device d = new Device();
		d.setDeviceId("HSL-536863-NPHTG");
		d.setDeviceAPName(AP_NAME);
		d.setDeviceMgrUser("admin");
		d.setDeviceMgrUserPwd("a123");
		d.setDeviceType(Device.TYPE_BAT_AP);
		DeviceManager.getInstance().CreateAPDevice(d);
		DeviceManager.getInstance().reConnectAPDevice(d);
		SystemValue.shix_devicetype = 10;
		CommonUtil.SaveProductModeAndType(ctx(), AP_NAME, 10, 35);
		idle();
		return d;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
