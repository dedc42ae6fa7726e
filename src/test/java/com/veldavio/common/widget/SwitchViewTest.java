/*
 * Checks that SwitchView hands taps to its OnStateChangedListener without changing its own state.
 * A tap while off calls toggleToOn and stays off, setOpened(true) calls nothing, and a tap while
 * on calls toggleToOff and stays on, which leaves the record "on off ".
 */
package com.veldavio.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchViewTest {

	/** A tap asks the listener by the current state and leaves the state to it; setOpened never calls it. */
	@Test
	public void tapAsksListenerWithoutFlipping() {
		final StringBuilder calls = new StringBuilder();
		SwitchView sv = new SwitchView(RuntimeEnvironment.getApplication());
		sv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(SwitchView view) {
				calls.append("on ");
			}

			@Override
			public void toggleToOff(SwitchView view) {
				calls.append("off ");
			}
		});
		sv.performClick();
		assertFalse(sv.isOpened());
		sv.setOpened(true);
		sv.performClick();
		assertTrue(sv.isOpened());
		assertEquals("on off ", calls.toString());
	}
}
