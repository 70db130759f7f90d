/*
 * Exercises the main screen and its menu drawer: the entries each event's modules produce, the
 * header and its profile link, log out and connect, the push registration the backend records, and
 * the back key. Most tests start from the claire helper, which logs in to event 2; the anonymous
 * cases build the screen from event 4's or event 3's intent instead. Drawer actions go through
 * Screens, and Screens.settle is called wherever a change only takes effect once the drawer has
 * finished moving.
 */
package com.garsaro.wonderapp.BPIHUB.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.live.LiveMainFragment;
import com.garsaro.wonderapp.BPIHUB.login.LoginActivity;
import com.garsaro.wonderapp.BPIHUB.login.MainActivity;
import com.garsaro.wonderapp.BPIHUB.login.SegmentationActivity;
import com.garsaro.wonderapp.BPIHUB.profil.ProfileFragment;

import java.util.Arrays;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The main screen: its slide-out menu, the header, log out, connect, the push registration and back.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Test
	public void opensOnTheFirstEntryAndTappingAnEntrySwapsTheContentWhenTheMenuCloses() {
		FirstActivity first = claire();
		Screens.home(first);
		// The menu list is filled as soon as the activity is set up, before the drawer is ever
		// opened.
		assertTrue(((ListView) first.findViewById(R.id.listView1)).getCount() > 0);
		assertEquals("Accueil", first.getSupportActionBar().getTitle());
		assertTrue(Screens.shown(first) instanceof MainFragment);
		// Every module of event 2 is on; "link" has row 0.
		assertEquals(Arrays.asList("Accueil", "Événement", "Programme", "Participants", "Live"), Screens.entries(first));

		Screens.openMenu(first);
		Screens.tap(first, "Live");
		assertEquals("Live", first.getSupportActionBar().getTitle());
		// The title changes at the tap, but the fragment swap waits for the drawer to close, so
		// right after the tap the home fragment is still shown.
		assertTrue("committed only when the menu is closed", Screens.shown(first) instanceof MainFragment);
		Screens.settle();
		assertEquals(MenuDrawer.STATE_CLOSED, Screens.drawer(first).getDrawerState());
		assertTrue(Screens.shown(first) instanceof LiveMainFragment);
		// The previous fragment, tagged with its entry's title, is detached rather than removed,
		// so it stays in the fragment manager to be reattached.
		assertTrue(first.getSupportFragmentManager().findFragmentByTag("Accueil").isDetached());
	}

	@Test
	public void withAUserTheHeaderShowsNameAndFunctionAndOpensTheProfile() {
		FirstActivity first = claire();
		Screens.openMenu(first);
		assertEquals("Claire Martin", Screens.text(first, R.id.menu_username));
		assertEquals("Directrice innovation @ Nova Industries", Screens.text(first, R.id.menu_user_function));

		// Like a menu entry, the header's profile swap only shows after the drawer settles.
		first.findViewById(R.id.fragment_menu_header).performClick();
		Screens.settle();
		assertEquals("Mon profil", first.getSupportActionBar().getTitle());
		assertTrue(Screens.shown(first) instanceof ProfileFragment);
	}

	@Test
	public void logOutClearsTheUserAndGoesBackToTheStart() {
		FirstActivity first = claire();
		Screens.openMenu(first);
		first.findViewById(R.id.ic_logout).performClick();
		// Log out reduces the stored user to id 0, the same user id an anonymous device is
		// registered with below.
		assertEquals("{id_user:0}", Configuration.getInstance().getUserAsString());
		assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());
	}

	@Test
	public void anAnonymousVisitorSeesOnlyTheModulesOnWithoutHeaderLogOutOrConnect() {
		// Event 4: no login, participants and live modules off, profile off.
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, Session.open(4)).setup().get();
		Screens.openMenu(first);
		assertEquals(Arrays.asList("Accueil", "Événement", "Programme"), Screens.entries(first));
		// The header is INVISIBLE, keeping its space in the menu, while the log out and connect
		// icons are GONE.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.fragment_menu_header).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.ic_logout).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.ic_connect).getVisibility());
	}

	@Test
	public void connectTakesAnAnonymousVisitorOfAnEventWithParticipantsToTheLoginScreen() {
		// Event 3: interests instead of a login, participants module on.
		SegmentationActivity interests = Robolectric.buildActivity(SegmentationActivity.class, Session.open(3)).setup().get();
		// Confirming with no interest checked still moves on, and the intent it fires starts the
		// main screen as an anonymous visitor.
		interests.findViewById(R.id.wonderButton1).performClick();
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, Session.next(interests)).setup().get();
		Screens.openMenu(first);
		View connect = first.findViewById(R.id.ic_connect);
		assertEquals(View.VISIBLE, connect.getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.ic_logout).getVisibility());

		connect.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());
	}

	@Test
	public void theDeviceIsRegisteredWithTheBackendAndKeptWithTheAppVersion() {
		FirstActivity first = claire();
		final SharedPreferences prefs = first.getSharedPreferences("FirstActivity", 0);
		// The device is found in the backend's devices table by the registration id saved in the
		// FirstActivity preferences; "2 201" means event 2 and user 201.
		assertEquals("2 201", device(prefs));
		assertEquals(2, prefs.getInt("2.0", 0));

		// Without a login (event 4) the device is registered with no user.
		first = Robolectric.buildActivity(FirstActivity.class, Session.open(4)).setup().get();
		assertEquals("4 0", device(first.getSharedPreferences("FirstActivity", 0)));
	}

	@Test
	public void backClosesAnOpenMenuThenLeaves() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, Session.open(4)).setup().get();
		Screens.openMenu(first);
		first.onBackPressed();
		Screens.settle();
		assertEquals(MenuDrawer.STATE_CLOSED, Screens.drawer(first).getDrawerState());
		// The first back press only closes the open drawer; the activity stays.
		assertFalse(first.isFinishing());

		first.onBackPressed();
		assertTrue(first.isFinishing());
	}

	/** Claire logs in to event 2 (every module on, profile on) and reaches the main screen. */
	private static FirstActivity claire() {
		return Robolectric.buildActivity(FirstActivity.class, Session.claire()).setup().get();
	}

	/** The event and user that the backend keeps for the registration id saved in the preferences. */
	private static String device(final SharedPreferences prefs) {
		// A one-element array lets the lambda hand its match out, since locals it captures must be
		// effectively final.
		final String[] found = new String[1];
		Wait.until("the registration", () -> {
			for (Map<String, Object> d : Backend.table("devices")) {
				// The saved id is read again on each check, so a registration saved after the wait
				// began is still found; if several rows match, the last one wins.
				if (d.get("id_device").equals(prefs.getString("registration_id", null))) {
					found[0] = d.get("id_event") + " " + d.get("id_user");
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
