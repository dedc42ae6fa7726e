/*
 * Tests the account presenters under Robolectric by giving each one a single View that turns every
 * callback into a tagged string in got. Tests then read got directly for answers given during the
 * call, or through next for answers posted to the main thread, so both what is reported and when
 * it is reported are checked.
 */
package com.velravik.video.account.presenter;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.user.VerifyType;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.sdk.sim.SimCloud;
import com.velravik.sdk.utils.MetaDataUtil;
import com.velravik.video.account.view.IAccountView;
import com.velravik.video.account.view.IInputVerifycodeView;
import com.velravik.video.account.view.ILoginView;
import com.velravik.video.account.view.ISelectCountryView;
import com.velravik.video.account.view.ISetPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account presenters against the stand-in cloud, with a view that records what it is told. */
@RunWith(RobolectricTestRunner.class)
public class AccountPresentersTest {
	/**
	 * Entries are "prefix:value" strings in arrival order, and tests consume them from the front.
	 * JUnit makes a new instance for each test, so the list starts empty every time.
	 */
	private final List<String> got = new ArrayList<>();
	private View view;

	@Before
	public void install() {
		Application app = RuntimeEnvironment.getApplication();
		view = new View(app);
		// Every presenter in the tests is created after this runs, so each one works against an
		// installed SDK.
		Velravik.get().install(SdkBuilder.build(app).enterpriseCode(MetaDataUtil.getCoreCode(app)));
	}

	/** Waits for the next answer that the presenters deliver on the main thread. */
	private String next() throws InterruptedException {
		// Each round runs the tasks posted to the main looper, then sleeps so background work can
		// post its answer. That allows at most 500 rounds, about 5 seconds. If nothing arrives,
		// remove(0) throws and fails the test instead of hanging.
		for (int i = 0; i < 500 && got.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return got.remove(0);
	}

	@Test
	public void illegalAccountsGetNoCode() throws Exception {
		// Expected verdicts: a blank " " counts as EMPTY, "1234" as a bad phone number, and
		// "me@host" (no dot after @) as a bad email. null means the account is legal.
		assertEquals(VerifyAccountPresenterImpl.IllegalType.EMPTY, VerifyAccountPresenterImpl.check(" "));
		assertEquals(VerifyAccountPresenterImpl.IllegalType.PHONE, VerifyAccountPresenterImpl.check("1234"));
		assertEquals(VerifyAccountPresenterImpl.IllegalType.EMAIL, VerifyAccountPresenterImpl.check("me@host"));
		assertNull(VerifyAccountPresenterImpl.check("me@host.org"));
		// "12ab5" must be refused with PHONE during the call itself, since it is read without
		// running the looper. Its "sent:" message comes only later, and nothing may be logged
		// under SimCloud.TAG.
		new VerifyAccountPresenterImpl(view).verifyAccountLegal("12ab5", VerifyAccountPresenterImpl.REGIST_SEND_CODE, null, "x");
		assertEquals("illegal:PHONE", got.remove(0));
		assertTrue("the refusal comes after the call, as the cloud's answer does", got.isEmpty());
		assertTrue(next().startsWith("sent:A phone number"));
		assertTrue(ShadowLog.getLogsForTag(SimCloud.TAG).isEmpty());
	}

	@Test
	public void resendCountdownTicksOncePerSecondToZero() {
		new InputVerifycodePresenterImpl(view).countDownResend();
		// "resend:60" is there before the looper runs, so the first state is reported during the
		// call.
		assertEquals("resend:60", got.get(0));
		// Advancing the clock by 59 seconds adds 59 ticks (59 down to 1), for 60 entries.
		shadowOf(Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
		assertEquals(60, got.size());
		// Five more seconds add only "resend:0", so the countdown stops at zero.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(61, got.size());
		assertEquals("resend:0", got.get(60));
	}

	@Test
	public void countriesComeSortedWithCallingCodes() throws Exception {
		new SelectCountryPresenterImpl(view).getCountryCodeList();
		// "countries" is recorded only after showCountryCodeList's own assertions pass.
		assertEquals("countries", next());
		new LoginPresenterImpl(view).getCurrentCountryCode();
		assertEquals("current:US:1", next());
	}

	/**
	 * Wraps the application, so the object is both a Context and all five views. It is an inner
	 * class so it can append to got.
	 */
	private class View extends ContextWrapper implements ILoginView, IAccountView, IInputVerifycodeView, ISetPasswordView, ISelectCountryView {
		View(Context base) {
			super(base);
		}

		/**
		 * The tests match these prefixes exactly, so renaming one means changing the assertions.
		 */
		public void notifyloginResult(String result) { got.add("login:" + result); }
		public void sendVerifycodeResult(String result) { got.add("sent:" + result); }
		public void notifyCheckVerifyCodeResult(String result) { got.add("checked:" + result); }
		public void notifyCreateAccountResult(String result) { got.add("created:" + result); }
		public void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType type) { got.add("illegal:" + type); }
		public void notifyResendVerifyCodeState(int left) { got.add("resend:" + left); }
		public void noyifyCurrentCountryCode(CountryCode c) { got.add("current:" + c.getRegionCode() + ":" + c.getPhoneCode()); }

		public void showCountryCodeList(CountryCodeResult result) {
			List<CountryCode> list = result.getCountryCodes();
			// Starting from "" lets the first name pass. The compareTo check with <= 0 accepts
			// equal names and compares case-sensitively.
			String prev = "";
			for (CountryCode c : list) {
				assertTrue(prev.compareTo(c.getRegionName()) <= 0);
				prev = c.getRegionName();
				if (c.getRegionCode().equals("CA")) {
					assertEquals("Canada", c.getRegionName());
					assertEquals("1", c.getPhoneCode());
				}
			}
			// An empty list passes the loop but fails here.
			assertTrue(list.size() > 200);
			got.add("countries");
		}

		/**
		 * Loading and visibility calls are not recorded, so the tests cannot see them.
		 */
		public void showCountryCode() { }
		public void showCountryFlag() { }
		public void hideCountry() { }
		public void hideIllegalLayout() { }
		public void showloading() { }
		public void hideloading() { }
		public void showSendVerifycodeProgressBar() { }
		public void hideSendVerifycodeProgressBar() { }
	}
}
