/*
 * Checks event 3's interest selection screen: the rows shown, which checks end up stored as the
 * user's own in event_interests, and the move on to the menu. The open helper fetches the event's
 * interests before building the screen, so the list has rows. The second test shrinks the list to
 * one row so that a checked row leaves the screen before the form is sent.
 */
package com.garsaro.wonderapp.BPIHUB.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.ListView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SegmentationActivityTest {

	@Test
	public void theCheckedInterestsBecomeMineAndTheMenuOpens() {
		SegmentationActivity activity = open();
		ListView list = activity.getListView();
		// Event 3 has three interests, and all three rows are laid out at once at the default
		// size.
		assertEquals(3, list.getChildCount());
		CheckBox second = (CheckBox) list.getChildAt(1).findViewById(R.id.check);
		assertEquals("Amérique du Nord", second.getText().toString());
		second.performClick();

		activity.findViewById(R.id.wonderButton1).performClick();

		assertEquals(FirstActivity.class.getName(), Session.next(activity).getComponent().getClassName());
		// Only the clicked second row, id 302, ends up with is_mine = 1 in the local table.
		Cursor mine = WonderApp.get("SELECT id FROM event_interests WHERE is_mine = 1", null);
		assertEquals(1, mine.getCount());
		mine.moveToFirst();
		assertEquals(302, mine.getInt(0));
	}

	@Test
	public void anInterestCheckedThenScrolledOutOfSightIsKept() {
		SegmentationActivity activity = open();
		ListView list = activity.getListView();
		// A list one row high: the first row is checked, then the third one takes its place
		int width = MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY);
		// The height spec is one row's height, so after measure and layout the list can show
		// exactly one row.
		int height = MeasureSpec.makeMeasureSpec(list.getChildAt(0).getHeight(), MeasureSpec.EXACTLY);
		list.measure(width, height);
		list.layout(0, 0, list.getWidth(), list.getChildAt(0).getHeight());
		((CheckBox) list.getChildAt(0).findViewById(R.id.check)).performClick();
		// Selecting position 2 scrolls the third interest into the single slot, and the relayout
		// makes it the list's only child.
		list.setSelection(2);
		list.measure(width, height);
		list.layout(0, 0, list.getWidth(), list.getHeight());
		assertEquals(1, list.getChildCount());
		assertEquals("Asie-Pacifique", ((CheckBox) list.getChildAt(0).findViewById(R.id.check)).getText().toString());

		activity.findViewById(R.id.wonderButton1).performClick();

		Cursor mine = WonderApp.get("SELECT id FROM event_interests WHERE is_mine = 1", null);
		assertEquals(1, mine.getCount());
		mine.moveToFirst();
		// The stored id is 301, the first interest, although its row left the screen and the only
		// checkbox shown belongs to another interest; the checked state is therefore held apart
		// from the row views.
		assertEquals(301, mine.getInt(0));
	}

	/** Event 3's login screen, its interests fetched. */
	private static SegmentationActivity open() {
		// Session.update runs after the event is opened so that the screen built from this intent
		// has its interests fetched.
		Intent screen = Session.open(3);
		Session.update();
		return Robolectric.buildActivity(SegmentationActivity.class, screen).setup().get();
	}
}
