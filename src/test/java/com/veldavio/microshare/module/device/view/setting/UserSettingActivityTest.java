/*
 * Tests the AP camera's user and password screen on a session opened by ap(). The fields start
 * with the stored user and password. An invalid entry only raises a toast and leaves the camera
 * unchanged. A valid one is written to the camera, saved under the AP name and leads to the main
 * screen.
 */
package com.veldavio.microshare.module.device.view.setting;

import static com.veldavio.microshare.module.device.view.setting.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elneren.p2p.ApCamera;
import com.elneren.tools.CommonUtil;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.MainActivity;
import com.veldavio.microshare.module.device.model.entity.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The AP camera's user and password: read, checked, set, saved. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
	private Activity act;

	@After
	public void tearDown() {
		closeAll();
	}

	/**
	 * Types the password, taps save and drains the looper, then returns the latest toast; if this
	 * call showed none, that is an earlier one.
	 */
	private String save(String pwd) {
		((EditText) act.findViewById(R.id.etPwd)).setText(pwd);
		act.findViewById(R.id.tvOperator).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void readsChecksAndChangesThePassword() throws Exception {
		Device d = ap();
		act = start(UserSettingActivity.class, new Intent().putExtra("device", d));
		assertEquals("admin", ((EditText) act.findViewById(R.id.etUser)).getText().toString());
		assertEquals("a123", ((EditText) act.findViewById(R.id.etPwd)).getText().toString());
		// Empty, letters only, digits only and one with a symbol each toast a refusal, and none of
		// them starts a screen or changes the camera's pwd.
		assertEquals(act.getString(R.string.hint_pwd), save(""));
		assertEquals(act.getString(R.string.weak_passowrd_tips), save("abcdef"));
		assertEquals(act.getString(R.string.weak_passowrd_tips), save("123456"));
		assertEquals(act.getString(R.string.user_pwd_no_show), save("abc12#"));
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals("a123", ApCamera.get().state().getString("pwd"));
		save("abc123");
		// The success toast and the new stored password are checked only after 3000 ms of looper
		// time.
		idleFor(3000);
		assertEquals(act.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
		assertEquals("abc123", ApCamera.get().state().getString("pwd"));
		assertEquals("abc123", CommonUtil.GetProductPwd(ctx(), AP_NAME));
		assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
