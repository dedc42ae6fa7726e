/*
 * Checks CommonAdapter, which inflates the given row layout and lets convert fill each row from
 * its item.
 */
package com.veldavio.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldavio.microshare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

	/** Rows are filled by convert and recycled; the shown data changes only through setData. */
	@Test
	public void rowsFollowSetDataAndRecycle() {
		List<String> data = new ArrayList<>(Arrays.asList("a", "b"));
		CommonAdapter<String> adapter = new CommonAdapter<String>(RuntimeEnvironment.getApplication(), data,
				R.layout.common_picker_options) {
			@Override
			public void convert(ViewHolder holder, String item) {
				holder.setText(R.id.tvPickerTitle, item);
			}
		};
		// The FrameLayout only serves as the parent for inflation.
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		android.view.View row = adapter.getView(1, null, parent);
		assertEquals("b", ((TextView) row.findViewById(R.id.tvPickerTitle)).getText().toString());
		data.add("c");
		// Adding to the list the adapter was built with leaves the count at 2.
		assertEquals(2, adapter.getCount());
		adapter.setData(data);
		assertEquals(3, adapter.getCount());
		// Handing the old row back as convertView returns the same view, refilled with the item at
		// position 2, with no new inflation.
		assertSame(row, adapter.getView(2, row, parent));
		assertEquals("c", ((TextView) row.findViewById(R.id.tvPickerTitle)).getText().toString());
	}
}
