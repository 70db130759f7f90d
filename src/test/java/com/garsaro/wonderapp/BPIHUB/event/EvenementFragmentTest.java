/*
 * Tests the event section that is reached from the menu. Most tests log in, run the database
 * update, build FirstActivity and open the event entry, which sets the fields first and pager that
 * every helper reads. tab selects a page by its shown title and lets the swipe settle before
 * returning the page's view. rows and titles read item texts from pages and lists, and loaded
 * waits for images served by the backend. The tests cover the texts read from the tables, the
 * intents fired from contacts, maps, plans and galleries, and the partners' empty state.
 */
package com.garsaro.wonderapp.BPIHUB.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.event.gallery.GalleryActivity;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "Événement" entry of the menu: its tabs, read from the tables that the update fills.
 */
@RunWith(RobolectricTestRunner.class)
public class EvenementFragmentTest {

	/**
	 * Set by claire, or by the test itself, before openEvent is called.
	 */
	private FirstActivity first;
	/**
	 * Reassigned by each openEvent, because coming back to the event builds a new pager.
	 */
	private ViewPager pager;

	@Test
	public void generalShowsTheInformationInTheDeviceLanguageWithTheDatesAndPrices() {
		// The full path: login, update, menu screen and event entry.
		claire();
		// The device speaks English, which event 2 offers beside French.
		List<String> rows = rows(tab("Général"));
		// Only rows 0, 2 and 3 are compared exactly; row 1, the dates, is matched with a pattern
		// below.
		assertEquals(Arrays.asList("Two days of talks, workshops and business meetings.", "2-day pass: 150 €",
				"Lunch is offered to attendees."), Arrays.asList(rows.get(0), rows.get(2), rows.get(3)));
		// The date formats take their locale once, at first use, and this class's tests share them.
		assertTrue(rows.get(1), rows.get(1).matches("(?s).* 11 .*08:30 - 18:30\n.* 12 .*09:00 - 18:00\n"));
	}

	@Test
	public void onlyTheTabsWhoseModuleIsOnShowAndAnEventWithoutTheDeviceLanguageSpeaksItsOwn() {
		// Event 2, picked first, turns the app English; event 4: no login, plans and galleries off, French only.
		Session.open(2);
		// Session.open(4) returns the menu screen's intent directly, because this event has no
		// login step.
		first = Robolectric.buildActivity(FirstActivity.class, Session.open(4)).setup().get();
		// The update must finish before openEvent, since the tabs read the tables it fills.
		Session.update();
		openEvent();
		// Collects every page title the adapter offers, not only the pages laid out so far.
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			titles.add(pager.getAdapter().getPageTitle(i).toString());
		}
		// The list is compared in full, so an extra tab or a change of order fails here.
		assertEquals(Arrays.asList("Général", "Accès", "Contacts", "Partenaires"), titles);
		// The same row positions as in the first test, with the dates in row 1 left out.
		List<String> rows = rows(tab("Général"));
		assertEquals(Arrays.asList("La soirée annuelle de nos partenaires.", "Sur invitation.", "Tenue de soirée."),
				Arrays.asList(rows.get(0), rows.get(2), rows.get(3)));
	}

	@Test
	public void accessShowsTheAddressTheFilledTransportsAndAMapThatOpensTheMapsApp() {
		claire();
		// No taxi and no bike for event 2.
		assertEquals(Arrays.asList("2 place de la Porte Maillot\n75017 Paris France", "Ligne 1 : Porte Maillot",
				"73, 82, PC", "Parking du Palais des Congrès"), rows(tab("Accès")));

		// The map fragment is found through the activity's fragment manager by its id.
		SupportMapFragment map = (SupportMapFragment) first.getSupportFragmentManager().findFragmentById(R.id.map);
		GoogleMap google = map.getMap();
		// The camera target and the single marker must both sit on the event's coordinates, with
		// zero tolerance.
		assertEquals(48.8785, google.getCameraTarget().latitude, 0);
		assertEquals(2.2831, google.getCameraTarget().longitude, 0);
		assertEquals(1, google.getMarkers().size());
		assertEquals(2.2831, google.getMarkers().get(0).getPosition().longitude, 0);

		// A click on the map's view starts a geo intent instead of moving the map: the coordinates
		// appear both as the location and in the query, with zoom 16.
		map.getView().performClick();
		Intent geo = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:48.8785,2.2831?q=48.8785,2.2831&z=16", geo.getDataString());
	}

	@Test
	public void contactDialsMailsAndBrowsesToTheOrganiser() {
		claire();
		ViewGroup list = (ViewGroup) tab("Contacts").findViewById(R.id.liste);
		assertEquals(Arrays.asList("Claire Dupuis", "+33 1 40 68 22 22", "contact@hubsummit.example", "www.hubsummit.example"),
				rows(list));

		// The first row, the contact's name, starts nothing.
		list.getChildAt(0).performClick();
		assertNull(shadowOf(first).getNextStartedActivity());
		// The phone row opens the dialer rather than placing a call, with the number exactly as
		// shown, spaces included.
		list.getChildAt(1).performClick();
		Intent dial = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+33 1 40 68 22 22", dial.getDataString());
		// The mail row sends ACTION_SEND with the address as a one-element EXTRA_EMAIL array.
		list.getChildAt(2).performClick();
		Intent mail = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "contact@hubsummit.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The web row adds the http scheme in front of the shown host before opening it.
		list.getChildAt(3).performClick();
		Intent web = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.hubsummit.example", web.getDataString());
	}

	@Test
	public void plansListTheMapsWithTheirImagesAndOneOpensFullScreen() {
		claire();
		// titles reads thumbTitle from each laid-out child of listContainer.
		ListView plans = (ListView) tab("Plans").findViewById(R.id.listContainer);
		assertEquals(Arrays.asList("Plan du hall", "Plan des salles"), titles(plans));
		// The test waits for the second plan's thumbnail before tapping that row.
		loaded(plans.getChildAt(1));

		// The plan row handles its own click, so performClick on the child is enough here; the
		// galleries below need performItemClick instead.
		plans.getChildAt(1).performClick();
		Intent intent = shadowOf(first).getNextStartedActivity();
		assertEquals(PlanActivity.class.getName(), intent.getComponent().getClassName());
		// The full-screen activity receives the image's address in the image extra, and its mImage
		// must end up showing it.
		assertEquals("http://backend.example/img/plan-salles.png", intent.getStringExtra("image"));
		PlanActivity plan = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
		loaded(plan.mImage);
	}

	@Test
	public void galleriesComeFromTheMediaApiAndOneOpensWithItsMedia() {
		claire();
		final ListView galleries = (ListView) tab("Médias").findViewById(R.id.listContainer);
		// The galleries come from a separate media request after the tab opens, so the test waits
		// until both rows are laid out.
		Wait.until("the galleries", () -> galleries.getChildCount() == 2);
		assertEquals(Arrays.asList("Édition 2026", "Coulisses"), titles(galleries));
		// text2 holds the gallery's media count, here 3, which matches the three media awaited
		// below.
		assertEquals("3", Screens.text(galleries.getChildAt(0), android.R.id.text2));
		loaded(galleries.getChildAt(0));

		galleries.performItemClick(galleries.getChildAt(0), 0, 0);
		Intent intent = shadowOf(first).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		// The tapped gallery's title becomes the activity's title.
		assertEquals("Édition 2026", gallery.getTitle());
		final AbsListView media = (AbsListView) gallery.findViewById(R.id.gridContainer);
		// The media load in the background too, so the grid is polled until three cells appear.
		Wait.until("the media", () -> media.getChildCount() == 3);
		assertEquals(Arrays.asList("Ouverture", "Keynote", "Teaser"), titles(media));
		loaded(media.getChildAt(0));
	}

	@Test
	public void partnersShowTheVisibleOnesInTheirOrderOrSaySoWhenNoneIs() {
		claire();
		AbsListView grid = (AbsListView) tab("Partenaires").findViewById(R.id.gridContainer);
		// Only the visible partners show, in their stored order.
		assertEquals(Arrays.asList("GreenData", "Nova Industries"), titles(grid));
		loaded(grid.getChildAt(0));

		// The partners are hidden; the user comes back to the event from the home screen.
		ContentValues hidden = new ContentValues();
		// Writes is_visible = 0 straight into the app database for every visible partner, which
		// leaves none to show.
		hidden.put("is_visible", 0);
		WonderApp.update("partners", hidden, "is_visible = 1");
		// Going out through Accueil and back rebuilds the pager and its pages, which read the
		// table again; openEvent also reassigns pager for tab.
		Screens.menu(first, "Accueil");
		openEvent();
		View page = tab("Partenaires");
		// An empty grid together with a visible empty view is the empty state, with its text.
		assertEquals(0, ((AbsListView) page.findViewById(R.id.gridContainer)).getChildCount());
		TextView empty = (TextView) page.findViewById(R.id.empty_list_view);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("Aucun partenaire", empty.getText().toString());
	}

	/** Claire logs in to event 2 (every module on), the tables are filled and she opens the event. */
	private void claire() {
		Intent intent = Session.claire();
		// The update must end before FirstActivity is built, so the home screen and the event's
		// pages find their tables filled.
		Session.update();
		first = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
		openEvent();
	}

	/** Once the home screen has its news, the menu's event entry. */
	private void openEvent() {
		// The menu entry is tapped only once the home screen has loaded its news.
		Screens.home(first);
		Screens.menu(first, "Événement");
		pager = (ViewPager) first.findViewById(R.id.pager);
	}

	/** Goes to the tab, as a swipe does, and returns its page. */
	private View tab(String title) {
		// Matches each tab by its shown title, so a tab is found by its label rather than its
		// position.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			if (title.equals(pager.getAdapter().getPageTitle(i).toString())) {
				pager.setCurrentItem(i);
				// settle lets the page's scroll finish, so the fragment's view exists when it is
				// read.
				Screens.settle();
				return ((EventsAdapter) pager.getAdapter()).getItem(i).getView();
			}
		}
		// fail throws, so the return below only satisfies Java's rule that the method return a
		// value.
		fail("no tab " + title);
		return null;
	}

	/** The texts of the rows of a page of rows. */
	private static List<String> rows(View page) {
		// A page that contains a liste view is read from that view; otherwise the page itself is
		// taken as the container. Every child must hold an item_text.
		ViewGroup list = page.findViewById(R.id.liste) != null ? (ViewGroup) page.findViewById(R.id.liste) : (ViewGroup) page;
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(Screens.text(list.getChildAt(i), R.id.item_text));
		}
		return texts;
	}

	/** The titles of the cells of a list or a grid. */
	private static List<String> titles(AbsListView list) {
		// Only laid-out children are read, not every adapter item, so a list longer than the
		// screen gives fewer titles than it has items.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(Screens.text(list.getChildAt(i), R.id.thumbTitle));
		}
		return texts;
	}

	/** Waits for the image that the backend serves to show in the cell or the view. */
	private static void loaded(View view) {
		// Takes either an ImageView itself, such as PlanActivity's mImage, or a cell whose image
		// is imageView1.
		final ImageView image = view instanceof ImageView ? (ImageView) view : (ImageView) view.findViewById(R.id.imageView1);
		// A null drawable means the download has not yet reached the view on the main looper.
		Wait.until("the image", () -> image.getDrawable() != null);
	}
}
