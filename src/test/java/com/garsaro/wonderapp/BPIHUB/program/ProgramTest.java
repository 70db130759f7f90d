/*
 * Checks the program screen of FirstActivity for the logged-in user of event 2: the day strip, the
 * general and personal tabs, the search filter, the session detail with its speakers, adding to
 * the personal schedule and the calendar, and sharing. Each test starts from program(), which
 * opens the shell through ProgramScreen and keeps both its controller and its activity. Rows are
 * compared as the text ProgramScreen.rows builds, one "hours name @ place" line per row.
 */
package com.garsaro.wonderapp.BPIHUB.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;
import com.garsaro.wonderapp.BPIHUB.participants.FicheParticipant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The program of event 2 for claire.martin@example.com (group 201, Participants): days 11 and 12 March
 * 2027; "Rendez-vous d'affaires" (12th) is specific to her group, "Atelier exposants" (11th) to the
 * exhibitors.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramTest {

	/**
	 * Day one's general tab in start-time order; the search must bring back exactly this list when
	 * it closes.
	 */
	static final String DAY1 = "08h30-09h00 Accueil et café @ Hall\n"
			+ "09h00-10h00 Keynote : l'industrie de demain @ Auditorium\n"
			+ "11h00-12h00 Table ronde financement @ Salle Seine\n";
	static final String KEYNOTE = "Keynote : l'industrie de demain";

	/**
	 * Kept so a test can pause, stop and restart the shell around a detail activity, as leaving
	 * and coming back does.
	 */
	ActivityController<FirstActivity> shell;
	FirstActivity a;

	@Before
	public void program() {
		Intent first = Session.claire();
		Session.update();
		shell = ProgramScreen.open(first);
		a = shell.get();
	}

	@Test
	public void daysOfTheEventShowTheirSessionsInTimeOrder() throws Exception {
		// The strip's labels are sorted before comparing, so the check does not depend on the
		// order of the pager's children.
		ViewPager days = ((PagerContainer) a.findViewById(R.id.date_pager)).getViewPager();
		List<String> strip = new ArrayList<String>();
		for (int i = 0; i < days.getChildCount(); i++) {
			strip.add(Screens.text(days.getChildAt(i), R.id.day_n) + " " + Screens.text(days.getChildAt(i), R.id.day_l));
		}
		Collections.sort(strip);
		SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
		// Weekday names follow the app's configured locale, so the expected text is built with the
		// same locale rather than written out.
		SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Configuration.getInstance().locale);
		assertEquals("[11 " + weekday.format(ymd.parse("2027-03-11")) + ", 12 " + weekday.format(ymd.parse("2027-03-12")) + "]",
				strip.toString());
		assertEquals(DAY1, ProgramScreen.rows(a, 0));

		// Moving the strip to index 1 switches both tabs to the second day.
		ProgramScreen.day(a, 1);

		assertEquals("09h30-10h30 Conférence économie circulaire @ Auditorium\n"
				+ "17h30-18h00 Clôture @ Auditorium\n", ProgramScreen.rows(a, 0));
	}

	@Test
	public void personalTabHasTheSessionsOfTheUsersGroup() {
		// No session of day one is specific to the user's group, so the personal tab starts empty.
		assertEquals("", ProgramScreen.rows(a, 1));

		ProgramScreen.day(a, 1);

		assertEquals("14h00-17h00 Rendez-vous d'affaires @ Espace networking\n", ProgramScreen.rows(a, 1));
	}

	@Test
	public void searchFiltersByNameAndClosingRestores() {
		// The search action is found in the action bar by its class name and content description;
		// the search view opens only after the looper idles.
		View search = Screens.find(a.getWindow().getDecorView(), "com.android.internal.view.menu.ActionMenuItemView",
				a.getString(R.string.abs__searchview_description_search));
		assertNotNull("search action", search);
		search.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EditText query = (EditText) a.getWindow().getDecorView().findViewById(R.id.abs__search_src_text);
		query.setText("table");
		// The filter applies after setText returns, so the test waits until one row is left:
		// "table" matches only the round table, whatever the case.
		Wait.until("the search", () -> ProgramScreen.list(a, 0).getAdapter().getCount() == 1);
		assertEquals("11h00-12h00 Table ronde financement @ Salle Seine\n", ProgramScreen.rows(a, 0));

		// The up arrow of the opened search closes it
		Screens.find(a.getWindow().getDecorView(), "com.android.internal.widget.ActionBarView$HomeView", null).performClick();
		// Idling lets the closing search restore the unfiltered list before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(DAY1, ProgramScreen.rows(a, 0));
	}

	@Test
	public void sessionDetailShowsItsSpeakersAndHidesWhatItHasNot() {
		// tap returns the intent the row click started; building ProgrammeActivity from it shows
		// that session.
		ProgrammeActivity detail = Robolectric.buildActivity(ProgrammeActivity.class, ProgramScreen.tap(a, 0, KEYNOTE)).setup().get();

		assertEquals(KEYNOTE, Screens.text(detail, android.R.id.text1));
		assertEquals("09h00-10h00 @ Auditorium", Screens.text(detail, android.R.id.text2));
		assertEquals("Les grandes tendances de l'industrie.", Screens.text(detail.findViewById(R.id.description), R.id.item_text));
		ViewGroup speakers = (ViewGroup) detail.findViewById(R.id.liste);
		assertEquals(1, speakers.getChildCount());
		assertEquals("Marc Dubois", Screens.text(speakers.getChildAt(0), android.R.id.text1));
		speakers.getChildAt(0).performClick();
		Intent fiche = shadowOf(detail).getNextStartedActivity();
		assertEquals(FicheParticipant.class.getName(), fiche.getComponent().getClassName());
		// The speaker row opens the participant sheet with the speaker's user id under "users";
		// the default of -1 makes a missing extra fail.
		assertEquals(204, fiche.getIntExtra("users", -1));

		ProgrammeActivity bare = Robolectric.buildActivity(ProgrammeActivity.class, ProgramScreen.tap(a, 0, "Accueil et café")).setup().get();

		// A session with no description and no speaker hides both sections.
		assertEquals(View.GONE, bare.findViewById(R.id.description).getVisibility());
		assertEquals(View.GONE, bare.findViewById(R.id.speakers).getVisibility());
	}

	@Test
	public void addedSessionGoesToThePersonalTabAndTheCalendar() {
		Intent keynote = ProgramScreen.tap(a, 0, KEYNOTE);
		ProgrammeActivity detail = Robolectric.buildActivity(ProgrammeActivity.class, keynote).setup().get();
		// The shell is stopped before acting in the detail screen and restarted afterwards, so its
		// personal tab reloads on return.
		shell.pause().stop();
		detail.findViewById(R.id.btn_add).performClick();
		// Confirming the dialog adds the session and starts a calendar edit intent filled from it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent calendar = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, calendar.getAction());
		assertEquals("vnd.android.cursor.item/event", calendar.getType());
		assertEquals(KEYNOTE, calendar.getStringExtra("title"));
		assertEquals("Auditorium", calendar.getStringExtra("eventLocation"));
		assertEquals("Les grandes tendances de l'industrie.", calendar.getStringExtra("description"));
		// The keynote lasts one hour: endTime minus beginTime is 3600000 ms.
		assertEquals(3600000L, calendar.getLongExtra("endTime", 0) - calendar.getLongExtra("beginTime", 0));
		// Once added, the button shows the remove label.
		assertEquals(a.getString(R.string.del_from_schedule), Screens.text(detail, R.id.btn_add));
		shell.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("09h00-10h00 " + KEYNOTE + " @ Auditorium\n", ProgramScreen.rows(a, 1));

		shell.pause().stop();
		detail = Robolectric.buildActivity(ProgrammeActivity.class, keynote).setup().get();
		// A new detail screen for the same session opens with the remove label; one click removes
		// it with no dialog, and the label goes back to add.
		detail.findViewById(R.id.btn_add).performClick();
		assertEquals(a.getString(R.string.add_to_schedule), Screens.text(detail, R.id.btn_add));
		shell.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ProgramScreen.rows(a, 1));
	}

	@Test
	public void sharePostsTheNameAndHour() {
		ProgrammeActivity detail = Robolectric.buildActivity(ProgrammeActivity.class, ProgramScreen.tap(a, 0, KEYNOTE)).setup().get();

		detail.findViewById(R.id.btn_share).performClick();
		// Item 1 of the share dialog picks Twitter, as the adapter's current network then reads.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		// The posted status is the name, a line break, then "hours @ place".
		assertEquals(KEYNOTE + "\n09h00-10h00 @ Auditorium", detail.adapter.lastStatus);
		assertEquals("twitter", detail.adapter.current.toString());
		assertEquals(a.getString(R.string.toast_share_sucess), ShadowToast.getTextOfLatestToast());
	}
}
