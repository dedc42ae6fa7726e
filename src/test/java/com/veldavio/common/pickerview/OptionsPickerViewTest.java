/*
 * Robolectric tests of OptionsPickerView with a single list. The picker is built on a started
 * Activity, and only the first index of each selection is recorded in chosen. The picker is shown
 * as a dialog found through ShadowDialog. The tests check that submit reports the NumberPicker's
 * value as the list index and closes the picker, that a new list resets the picker, and that
 * cancel or an empty list reports nothing.
 */
package com.veldavio.common.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.NumberPicker;

import com.veldavio.microshare.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OptionsPickerViewTest {
	private OptionsPickerView<String> pv;
	private final ArrayList<Integer> chosen = new ArrayList<>();

	@Before
	public void setUp() {
		pv = new OptionsPickerView<>(Robolectric.buildActivity(Activity.class).setup().get());
		pv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				chosen.add(options1);
			}
		});
	}

	private Dialog shown(ArrayList<String> items) {
		pv.setPicker(items);
		pv.show();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void submitReportsChosenIndexAndCloses() {
		Dialog d = shown(new ArrayList<>(Arrays.asList("a", "b", "c")));
		assertTrue(pv.isShowing());
		((NumberPicker) d.findViewById(R.id.npPickerOptions)).setValue(2);
		d.findViewById(R.id.tvPickerSubmit).performClick();
		assertEquals(Arrays.asList(2), chosen);
		assertFalse(pv.isShowing());
	}

	/** A new, shorter list starts at its first row; Cancel and an empty list report nothing. */
	@Test
	public void newListCancelAndEmptyList() {
		Dialog d = shown(new ArrayList<>(Arrays.asList("a", "b", "c")));
		NumberPicker np = (NumberPicker) d.findViewById(R.id.npPickerOptions);
		np.setValue(2);
		// Replacing the list while shown updates the same NumberPicker: its maximum becomes size
		// minus one, here 1, and its value goes back to 0 although 2 was chosen.
		pv.setPicker(new ArrayList<>(Arrays.asList("x", "y")));
		assertEquals(1, np.getMaxValue());
		assertEquals(0, np.getValue());
		d.findViewById(R.id.tvPickerCancel).performClick();
		assertFalse(pv.isShowing());
		// chosen is still empty here, so neither the cancel nor this submit on an empty list
		// reported a selection.
		d = shown(new ArrayList<String>());
		d.findViewById(R.id.tvPickerSubmit).performClick();
		assertTrue(chosen.isEmpty());
	}
}
