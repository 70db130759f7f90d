/*
 * Robolectric tests that walk FirstActivity from the home screen to the participants page and read
 * its ViewPager tabs back as plain text. The @Before method builds the activity from the logged-in
 * intent and keeps the controller, the activity and the pager in fields for each test. list()
 * switches the pager to a tab and drains the main looper, then reaches into that tab's fragment
 * view. rows() flattens the tab's visible rows into lines that the tests compare with exact
 * expected strings.
 */
package com.garsaro.wonderapp.BPIHUB.participants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The participants of event 2 as claire.martin@example.com (201, group Participants) sees them from
 * the "user" entry of the slide menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticipantsTest {

	/**
	 * Expected first tab as rows() renders it with letters off: one "name / company" line per
	 * visible row. Each line ends in a newline, so the whole string does too, and the equality
	 * check is sensitive to order and accents.
	 */
	static final String ALL = "Thomas Bernard / Batiplus\nMarc Dubois / GreenData\nLéa Garnier / SolarWay\n"
			+ "Sophie Laurent / Université de Paris\nPaul Moreau / Robotix\nJulie Petit / Petit Conseil\n";

	/**
	 * Kept so a test can recreate the activity; recreate() yields a new instance, which is why
	 * that test reassigns the activity and the pager afterwards.
	 */
	ActivityController<FirstActivity> controller;
	FirstActivity a;
	ViewPager pager;

	@Before
	public void participants() {
		// The intent from Session.claire() becomes FirstActivity's launching intent; setup() then
		// takes the activity through create, start and resume.
		Intent first = Session.claire();
		Session.update();
		controller = Robolectric.buildActivity(FirstActivity.class, first).setup();
		a = controller.get();
		// Home first, then the menu entry; only after this navigation does the layout hold the
		// pager looked up below.
		Screens.home(a);
		Screens.menu(a, "Participants");
		pager = (ViewPager) a.findViewById(R.id.pager);
	}

	@Test
	public void eachVisibleGroupHasItsTabAndRowsStandUnderTheirFirstLetter() {
		assertEquals(a.getString(R.string.title_participants), a.getSupportActionBar().getTitle());
		String tabs = "";
		// Every page title is appended with a trailing space, hence the trailing space in the
		// expected string.
		for (int t = 0; t < pager.getAdapter().getCount(); t++) tabs += pager.getAdapter().getPageTitle(t) + " ";
		assertEquals("Tous Participants Intervenants Exposants ", tabs);
		// Claire's own row is hidden
		assertEquals(ALL, rows(0, false));
		// With letters on, a row's separator letter is prefixed only where its separator view is
		// visible, e.g. "B Thomas Bernard / Batiplus".
		assertEquals("B Thomas Bernard / Batiplus\nP Julie Petit / Petit Conseil\n", rows(1, true));
		assertEquals("D Marc Dubois / GreenData\nL Sophie Laurent / Université de Paris\n", rows(2, true));
		// Exhibitors by company, with their stand
		assertEquals("R Robotix / Stand A12\nS SolarWay / Stand B04\n", rows(3, true));

		// The first row of tab 2 is Marc Dubois, so the click should start FicheParticipant with
		// 204 in the "users" extra.
		ListView list = list(2);
		Screens.row(list, 0).performClick();
		Intent card = shadowOf(a).getNextStartedActivity();
		assertEquals(FicheParticipant.class.getName(), card.getComponent().getClassName());
		assertEquals(204, card.getIntExtra("users", -1));
	}

	@Test
	public void theTabsComeBackWhenTheScreenIsRecreated() {
		// The old pager belongs to the destroyed activity; idling lets the rebuilt screen finish
		// its pending work before the pager is looked up again.
		a = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		pager = (ViewPager) a.findViewById(R.id.pager);
		assertEquals(ALL, rows(0, false));
		assertEquals("R Robotix / Stand A12\nS SolarWay / Stand B04\n", rows(3, true));
	}

	@Test
	public void searchFiltersByFirstNameLastNameOrCompanyAndClosingRestores() {
		// The search action is a menu item, so it is found by its view class and content
		// description rather than by an id.
		View search = Screens.find(a.getWindow().getDecorView(), "com.android.internal.view.menu.ActionMenuItemView",
				a.getString(R.string.abs__searchview_description_search));
		search.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EditText query = (EditText) a.getWindow().getDecorView().findViewById(R.id.abs__search_src_text);

		query.setText("sophie");
		// Filtering is not immediate, so each query waits for exactly one row before reading it:
		// "sophie" matches a first name, "petit" a last name, "robot" the company Robotix.
		Wait.until("the search", () -> list(0).getAdapter().getCount() == 1);
		assertEquals("Sophie Laurent / Université de Paris\n", rows(0, false));
		query.setText("petit");
		Wait.until("the search", () -> list(0).getAdapter().getCount() == 1);
		assertEquals("Julie Petit / Petit Conseil\n", rows(0, false));
		query.setText("robot");
		Wait.until("the search", () -> list(0).getAdapter().getCount() == 1);
		assertEquals("Paul Moreau / Robotix\n", rows(0, false));

		// The up arrow of the opened search closes it
		Screens.find(a.getWindow().getDecorView(), "com.android.internal.widget.ActionBarView$HomeView", null).performClick();
		// Draining the looper after the home view's click lets the list refill with everyone.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(ALL, rows(0, false));
	}

	/** The list of the tab, once shown. */
	ListView list(int tab) {
		// Selecting the tab and draining the main looper first lets the pager build that page, so
		// the fragment's getView() has a list to search.
		pager.setCurrentItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView().findViewById(R.id.listContainer);
	}

	/** The visible rows of the tab, "[letter ]text1 / text2" a line. */
	String rows(int tab, boolean letters) {
		ListView list = list(tab);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = Screens.row(list, i);
			// Rows that are not VISIBLE are skipped; this is how a hidden row drops out of the
			// text.
			if (row.getVisibility() != View.VISIBLE) continue;
			// The letter and a space are prefixed only when letters is asked for and that row's
			// separator view shows.
			if (letters && row.findViewById(R.id.separator).getVisibility() == View.VISIBLE) {
				b.append(Screens.text(row, R.id.separatorText)).append(' ');
			}
			b.append(Screens.text(row, android.R.id.text1)).append(" / ").append(Screens.text(row, android.R.id.text2)).append('\n');
		}
		return b.toString();
	}
}
