/*
 * Drives the splash, login, register and area screens and the crash handler through their views.
 * It checks toasts, dialogs, started intents and the static SystemValue fields. Main-looper work
 * is advanced with idle. Work that answers from another thread, such as cloud replies and the code
 * log, is waited for with await or loggedCode rather than a fixed idle. setUp resets the static
 * fields first because they outlive any single activity.
 */
package com.veldavio.microshare.module;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SHIXAllDeviceBean;
import com.elneren.tools.SystemValue;
import com.veldavio.common.utils.PreferenceManager;
import com.veldavio.microshare.CrashHandler;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.device.util.SharedPreferenceUtil;
import com.veldavio.microshare.module.index.view.ForgetPwdActivity;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.veldavio.microshare.module.index.view.RegisterActivity;
import com.veldavio.microshare.module.me.view.MenuHelepActivity;
import com.veldavio.microshare.util.FileHelper;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.xiaomi.mipush.sdk.MiPushMessage;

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
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.veldavio.microshare.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start, the splash's routing and push intake, and the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * Builds a fresh splash through create, start and resume with the given intent (null for a
	 * plain launch), so its intake has already run when this returns.
	 */
	private ActivityController<WelcomeActivity> splash(Intent intent) {
		return Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
	}

	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void permissionsAskedThenGrantedRouteOnceToLogin() {
		ActivityController<WelcomeActivity> c = splash(null);
		WelcomeActivity welcome = c.get();
		// The splash asks for its permissions on start, at least six of them in one request.
		assertTrue(shadowOf(welcome).getLastRequestedPermission().requestedPermissions.length >= 6);
		grantAll();
		// The next test passes the same empty arrays and gets the dialog instead, so the outcome
		// follows the grants set with grantAll, not these arrays.
		welcome.onRequestPermissionsResult(1, new String[0], new int[0]);
		// Pause then resume runs the resume path again, which together with the result callback
		// gives two chances to route. The final check shows only one Login screen is started.
		c.pause().resume();
		idle(600);
		next(welcome, LoginActivity.class);
		idle(600);
		assertNull("routed twice", started(welcome));
	}

	@Test
	public void missingPermissionsGiveTheDialog() {
		WelcomeActivity welcome = splash(null).get();
		// Nothing is granted, so the result opens a dialog whose message names the missing
		// record-audio permission.
		welcome.onRequestPermissionsResult(1, new String[0], new int[0]);
		idle(10);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		assertTrue(message.contains(welcome.getString(R.string.RECORD_AUDIO)));
		// The positive button leads to the app's page in the system settings.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started(welcome).getAction());
		// A second round ending with the negative button finishes the splash and starts no screen
		// at all.
		welcome.onRequestPermissionsResult(1, new String[0], new int[0]);
		idle(10);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertTrue(welcome.isFinishing());
		assertNull(started(welcome));
	}

	@Test
	public void savedLoginOpensMainWithTheSavedList() {
		grantAll();
		saveLogin(OWNER, PASSWORD);
		// Two beans are saved under the account, but only one entry results, "Garden", with
		// OnlineType.OTHER.
		List<SHIXAllDeviceBean> saved = new ArrayList<SHIXAllDeviceBean>();
		saved.add(new SHIXAllDeviceBean(1, "Garden", "VRK-1", OWNER));
		saved.add(new SHIXAllDeviceBean(10, "BCM_X", "HSL-1", null));
		SharedPreferenceUtil.putBean(RuntimeEnvironment.getApplication(), OWNER, saved);
		WelcomeActivity welcome = splash(null).get();
		idle(600);
		assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
		assertEquals(1, SystemValue.mDNDeviceList.size());
		assertEquals("Garden", SystemValue.mDNDeviceList.get(0).getDnDevice().getAlias());
		assertEquals(OnlineType.OTHER, SystemValue.mDNDeviceList.get(0).getDnDevice().getOnlineType());
	}

	@Test
	public void storedApModeOpensMain() {
		grantAll();
		// A stored LONGIN_FOR_AP of 300 is copied into SystemValue.isLonginForAP and sends the
		// splash to the main screen even without a saved login.
		CommonUtil.SaveCommonShare(RuntimeEnvironment.getApplication(), "LONGIN_FOR_AP", null, 300);
		WelcomeActivity welcome = splash(null).get();
		idle(600);
		assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
		assertEquals(300, SystemValue.isLonginForAP);
	}

	@Test
	public void doorCallPushIsKeptUnlessOlderThanFiveMinutes() {
		// Push times are in seconds. A devicetime of now is kept and now minus 400 is dropped. The
		// push-message path keeps now minus 10 and drops now minus 301, one second past the 300 s
		// limit, and a dropped push clears the message as well as the id.
		long now = System.currentTimeMillis() / 1000;
		splash(new Intent().putExtra("devicetime", "" + now).putExtra("deviceid", "VRK-1"));
		assertEquals("VRK-1", SystemValue.RecivePushId);
		assertNotNull(SystemValue.ReciveMessage);
		splash(new Intent().putExtra("devicetime", "" + (now - 400)).putExtra("deviceid", "VRK-1"));
		assertNull(SystemValue.RecivePushId);

		MiPushMessage message = new MiPushMessage();
		message.setTitle("door call");
		message.setContent("VRK-2");
		message.getExtra().put("sendtime", "" + (now - 10));
		splash(new Intent().putExtra("key_message", message));
		assertEquals("VRK-2", SystemValue.RecivePushId);
		message.getExtra().put("sendtime", "" + (now - 301));
		splash(new Intent().putExtra("key_message", message));
		assertNull(SystemValue.RecivePushId);
		assertNull(SystemValue.ReciveMessage);
	}

	@Test
	public void loginChecksItsFieldsAndTheCloudsAnswer() throws Exception {
		// The account exists on SimCloud first, so only the unknown-account and wrong-password
		// cases are refused by the cloud.
		registerAccount(OWNER, PASSWORD);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText account = login.findViewById(R.id.etAccount);
		EditText pwd = login.findViewById(R.id.etPwd);
		// With both fields empty, the account check answers first. With an account but no
		// password, the password check answers. Both come before any cloud call, so their toasts
		// are there at once without await.
		account.setText("");
		pwd.setText("");
		login.findViewById(R.id.tvLogin).performClick();
		assertEquals(login.getString(R.string.hint_input_account), ShadowToast.getTextOfLatestToast());
		account.setText(OWNER);
		login.findViewById(R.id.tvLogin).performClick();
		assertEquals(login.getString(R.string.hint_pwd), ShadowToast.getTextOfLatestToast());
		account.setText("nobody@example.com");
		pwd.setText(PASSWORD);
		// Cloud answers arrive later, so these cases wait for their toast text.
		loginAndAwaitToast(login, "This account does not exist");
		account.setText(OWNER);
		pwd.setText("wrong-one");
		loginAndAwaitToast(login, "Wrong password");
		pwd.setText(PASSWORD);
		login.findViewById(R.id.tvLogin).performClick();
		// Success finishes the login screen and opens the main one. It also saves the password
		// under loguserpwd/loginpwd, sets isLoginSucess and copies the cached user's access token
		// to PreferenceManager.
		await(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		assertEquals(PASSWORD, login.getSharedPreferences("loguserpwd", 0).getString("loginpwd", null));
		assertTrue(SystemValue.isLoginSucess);
		assertEquals(UserCache.getCache().getUser().getAccessToken(), PreferenceManager.getInstance().getString("accessToken", ""));
	}

	/**
	 * The toast record is cleared first, so an equal toast from an earlier attempt cannot satisfy
	 * the wait before this tap's answer comes.
	 */
	private void loginAndAwaitToast(LoginActivity login, String text) throws Exception {
		ShadowToast.reset();
		login.findViewById(R.id.tvLogin).performClick();
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerChecksThenCreatesTheAccount() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		EditText account = register.findViewById(R.id.etAccount);
		TextView getCode = register.findViewById(R.id.tvGetCode);
		// Digits mixed with letters fail the phone rule, and the code button stays enabled.
		account.setText("555-12ab");
		getCode.performClick();
		await(() -> register.getString(R.string.account_illegal_phone).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(getCode.isEnabled());
		// After llEmail is tapped, an email address is accepted. Sending the code disables the
		// button and shows a countdown starting with 59.
		register.findViewById(R.id.llEmail).performClick();
		account.setText("new@example.com");
		getCode.performClick();
		await(() -> !getCode.isEnabled() && getCode.getText().toString().startsWith("59"));
		String code = loggedCode();
		((EditText) register.findViewById(R.id.etPwd)).setText("123");
		// Each tap below fixes one more field, which shows the check order: terms accepted, then
		// email form, then password length ("123" fails, "abcdef" passes), then a non-empty code,
		// then the cloud's check of the code.
		register.findViewById(R.id.tvRegister).performClick();
		assertEquals(register.getString(R.string.privacy_terms_no), ShadowToast.getTextOfLatestToast());
		register.<android.widget.CheckBox>findViewById(R.id.checkBoxRead).setChecked(true);
		account.setText("not-an-email");
		register.findViewById(R.id.tvRegister).performClick();
		assertEquals(register.getString(R.string.email_account_correct), ShadowToast.getTextOfLatestToast());
		account.setText("new@example.com");
		register.findViewById(R.id.tvRegister).performClick();
		assertEquals(register.getString(R.string.regist_pwd_len_show), ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.etPwd)).setText("abcdef");
		register.findViewById(R.id.tvRegister).performClick();
		assertEquals(register.getString(R.string.hint_validate_code), ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.etCode)).setText(code.equals("000000") ? "000001" : "000000");
		// The wrong code is chosen to differ from the real one: 000000, or 000001 when the real
		// code is 000000.
		register.findViewById(R.id.tvRegister).performClick();
		await(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) register.findViewById(R.id.etCode)).setText(code);
		register.findViewById(R.id.tvRegister).performClick();
		await(() -> register.isFinishing());
		// On success the login screen opens with the new account already in its field.
		LoginActivity login = next(register, LoginActivity.class);
		assertEquals("new@example.com", ((EditText) login.findViewById(R.id.etAccount)).getText().toString());
	}

	@Test
	public void chosenAreaIsStoredAndShownOnLogin() throws Exception {
		ChooseAreaActivity area = Robolectric.buildActivity(ChooseAreaActivity.class).setup().get();
		// The tap is repeated on every await round until a showing dialog appears, so the test
		// does not depend on when the picker first becomes available.
		await(() -> {
			area.findViewById(R.id.llChooseArea).performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		Dialog picker = ShadowDialog.getLatestDialog();
		NumberPicker wheel = picker.findViewById(R.id.npPickerOptions);
		String[] rows = wheel.getDisplayedValues();
		// de stays -1 if no row contains [DE], and the assert below then fails with an index
		// error. With several matches, the last one wins.
		int de = -1;
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].contains("[DE]")) {
				de = i;
			}
		}
		assertTrue(rows[de].endsWith("[+49]"));
		wheel.setValue(de);
		picker.findViewById(R.id.tvPickerSubmit).performClick();
		TextView label = area.findViewById(R.id.tvArea);
		assertEquals(rows[de], label.getText().toString());
		// The choice is stored as a CountryCode object under DNCON, and the login screen shows the
		// same row text.
		CountryCode stored = (CountryCode) CommonUtil.getObjectFromShare(area, ContentCommon.DNCON);
		assertEquals("DE", stored.getRegionCode());
		area.findViewById(R.id.tvConfirm).performClick();
		LoginActivity login = next(area, LoginActivity.class);
		assertEquals(rows[de], ((TextView) login.findViewById(R.id.tvArea)).getText().toString());
	}

	@Test
	public void loginViaApStoresTheModeAndOpensMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The AP login stores 300 under LONGIN_FOR_AP and opens the main screen at once, with no
		// cloud call to wait for.
		login.findViewById(R.id.tvLoginAP).performClick();
		assertEquals(300, CommonUtil.GetCommonShareIntValue(login, "LONGIN_FOR_AP", 0));
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void eyeButtonsShowAndHideThePassword() {
		// Both screens use the etPwd and ivShowPwd ids. The first tap drops the password
		// transformation and the second restores it.
		for (Class<? extends android.app.Activity> screen : new Class[]{LoginActivity.class, RegisterActivity.class}) {
			android.app.Activity activity = Robolectric.buildActivity(screen).setup().get();
			EditText pwd = activity.findViewById(R.id.etPwd);
			activity.findViewById(R.id.ivShowPwd).performClick();
			assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
			activity.findViewById(R.id.ivShowPwd).performClick();
			assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		}
	}

	@Test
	public void termsPrivacyAndForgotOpenTheirScreens() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each next call takes the next started intent in order, so the terms, privacy and forgot
		// screens are matched in the order they were tapped.
		login.findViewById(R.id.tvRead1).performClick();
		MenuHelepActivity terms = next(login, MenuHelepActivity.class);
		assertEquals(login.getString(R.string.read_terms), ((TextView) terms.findViewById(R.id.tvTitle)).getText().toString());
		login.findViewById(R.id.tvRead2).performClick();
		MenuHelepActivity privacy = next(login, MenuHelepActivity.class);
		assertEquals(login.getString(R.string.read_privacy), ((TextView) privacy.findViewById(R.id.tvTitle)).getText().toString());
		// The login screen sets SystemValue.countryCode, which reset had cleared.
		assertNotNull(SystemValue.countryCode);
		login.findViewById(R.id.tvForgetPwd).performClick();
		next(login, ForgetPwdActivity.class);
	}

	@Test
	public void uncaughtExceptionIsAppendedToTheDaysLog() throws Exception {
		// External storage is reported as mounted so the handler writes its log under LOG_PATH.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		List<Throwable> passedOn = new ArrayList<Throwable>();
		// The collecting handler is made the default before init, and both exceptions are then
		// passed on to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom one"));
		CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom two"));
		// The default is cleared and init repeated, so the handler is set up again without this
		// test's collector.
		Thread.setDefaultUncaughtExceptionHandler(null);
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		assertEquals("each goes on to the system's handler, which ends the app", 2, passedOn.size());
		// The log file is named by today's date as yyyy-MM-dd plus -bug.txt. Both messages must be
		// in it, so the second write adds to the first rather than replacing it.
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		String log = new String(Files.readAllBytes(new File(FileHelper.LOG_PATH, day + "-bug.txt").toPath()));
		assertTrue(log.contains("boom one") && log.contains("boom two"));
	}
}
