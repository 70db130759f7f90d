package com.garsaro.wonderapp.BPIHUB.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.Cursor;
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
		Intent screen = Session.open(3);
		Session.update();
		SegmentationActivity activity = Robolectric.buildActivity(SegmentationActivity.class, screen).setup().get();
		ListView list = activity.getListView();
		assertEquals(3, list.getChildCount());
		CheckBox second = (CheckBox) list.getChildAt(1).findViewById(R.id.check);
		assertEquals("Amérique du Nord", second.getText().toString());
		second.performClick();

		activity.findViewById(R.id.wonderButton1).performClick();

		assertEquals(FirstActivity.class.getName(), Session.next(activity).getComponent().getClassName());
		Cursor mine = WonderApp.get("SELECT id FROM event_interests WHERE is_mine = 1", null);
		assertEquals(1, mine.getCount());
		mine.moveToFirst();
		assertEquals(302, mine.getInt(0));
	}
}
