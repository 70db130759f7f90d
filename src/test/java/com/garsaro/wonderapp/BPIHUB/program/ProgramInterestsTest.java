package com.garsaro.wonderapp.BPIHUB.program;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.Arrays;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.login.SegmentationActivity;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The personal program of event 3 (login type 2): no user, the interests picked on the segmentation
 * screen. "Table ronde finale" is linked to the three interests, each other session to one.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramInterestsTest {

	static FirstActivity program(String... interests) {
		Intent segmentation = Session.open(3);
		Session.update();
		SegmentationActivity screen = Robolectric.buildActivity(SegmentationActivity.class, segmentation).setup().get();
		ListView list = screen.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.check);
			if (Arrays.asList(interests).contains(box.getText().toString())) box.setChecked(true);
		}
		screen.findViewById(R.id.wonderButton1).performClick();
		return ProgramScreen.open(Session.next(screen)).get();
	}

	@Test
	public void personalTabHasTheSessionsOfTheInterestsPickedEachOnce() {
		// The program of an event with another login type was seen first.
		ProgramScreen.open(Session.claire());
		FirstActivity a = program("Amérique du Nord", "Asie-Pacifique");

		assertEquals(4, ProgramScreen.list(a, 0).getAdapter().getCount());
		assertEquals("11h00-12h00 Exporter en Amérique du Nord @ Salle 1\n"
				+ "14h00-15h00 Asie : premiers pas @ Salle 2\n"
				+ "16h00-17h00 Table ronde finale @ Salle 1\n", ProgramScreen.rows(a, 1));
	}

	@Test
	public void withNoInterestNorUserThePersonalTabIsEmpty() {
		FirstActivity a = program();

		assertEquals(4, ProgramScreen.list(a, 0).getAdapter().getCount());
		assertEquals("", ProgramScreen.rows(a, 1));
	}
}
