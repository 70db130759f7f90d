/*
 * Drives the event picker from a fresh start. MainActivity, with no event chosen, opens
 * MultiEventListActivity. Tapping a row there and handing that screen's started intent back to
 * MainActivity fetches the event's settings and starts the screen its login type calls for. The
 * helper pick runs this whole path and returns the intent of the screen that was started, and each
 * test checks which screen that is and what configuration the pick left.
 */
package com.garsaro.wonderapp.BPIHUB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.login.LoginActivity;
import com.garsaro.wonderapp.BPIHUB.login.MainActivity;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MultiEventListActivityTest {

	/** Opens the app with no event chosen and picks the event at the row; returns the next screen's intent. */
	private Intent pick(int row, String title) {
		// The backend is started before MainActivity is set up, so the requests MainActivity makes
		// on creation get answers.
		Backend.start();
		Intent list = Session.next(Robolectric.setupActivity(MainActivity.class));
		assertEquals(MultiEventListActivity.class.getName(), list.getComponent().getClassName());
		MultiEventListActivity events = Robolectric.buildActivity(MultiEventListActivity.class, list).setup().get();
		ListView view = (ListView) events.findViewById(R.id.multiEventListView);
		// The list must hold exactly four events, and rows are then picked by position: row 1 is
		// the second event and row 3 the last.
		assertEquals(4, view.getAdapter().getCount());
		// The row's title is checked before the tap, so a change in the list's order fails here
		// instead of silently picking another event.
		assertEquals(title, Screens.text(view.getChildAt(row), R.id.multi_event_title));
		view.performItemClick(view.getChildAt(row), row, 0);
		// Session.next runs the main looper until each activity has started its next screen, then
		// returns that intent.
		return Session.next(Robolectric.buildActivity(MainActivity.class, Session.next(events)).setup().get());
	}

	@Test
	public void pickingACustomizableEventFetchesItsSettingsAndOpensLogin() {
		// Row 1 is event 2, whose login type leads to LoginActivity, with loginSecurity on and its
		// customization fetched.
		Intent next = pick(1, "Hub Summit 2027");
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, Configuration.getInstance().getEvent());
		assertTrue(Configuration.getInstance().loginSecurity);
		assertTrue(WonderApp.gotCustom());
	}

	@Test
	public void pickingAnEventWithNoLoginOpensTheMenu() {
		// Row 3's event has no login, so MainActivity goes straight to the menu screen.
		assertEquals(FirstActivity.class.getName(), pick(3, "Soirée Partenaires").getComponent().getClassName());
	}
}
