/*
 * Checks the profile screen reached from the menu header of FirstActivity: its user fields, its
 * social icons and which module buttons it shows per event. profile() is the shared path: it waits
 * for the home content, opens the slide menu, taps the header, settles pending work and returns
 * the view of the fragment then shown. Tests then tap buttons and read the next started activity
 * from the Robolectric shadow, or the latest toast when nothing starts.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.login.SegmentationActivity;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile screen, opened from the menu header: the user, the social icons and the buttons of
 * the modules the event has on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void showsTheUserAndOpensEachModuleOfTheEvent() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, Session.claire()).setup().get();
		View profile = profile(first);
		assertEquals("Claire Martin", Screens.text(profile, R.id.nomParticipant));
		assertEquals("Directrice innovation @ Nova Industries", Screens.text(profile, R.id.participant_function));
		// icon() compares the resource each drawable was created from: the Facebook icon is the
		// off variant, the Twitter one the plain drawable.
		assertEquals(R.drawable.ic_fb_off, icon(profile, R.id.img_fb));
		assertEquals(R.drawable.twitter, icon(profile, R.id.img_tw));

		// buttons and screens are parallel arrays: the button at index i must start the activity
		// at index i, so both orders must match.
		int[] buttons = {R.id.btn_params, R.id.btn_msg, R.id.btn_apt, R.id.btn_cv, R.id.btn_contact, R.id.btn_notes};
		Class<?>[] screens = {ParametersActivity.class, MessagesActivity.class, AppointementActivity.class,
				CarteVisiteActivity.class, ContactsActivity.class, NoteActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			profile.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity its own click started.
			assertEquals(screens[i].getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theButtonsOfModulesOffAreHidden() {
		// Event 3: messages, appointments and the card off, notes on; the visitor has no user.
		SegmentationActivity interests = Robolectric.buildActivity(SegmentationActivity.class, Session.open(3)).setup().get();
		// Going on from the segmentation screen leads to the menu with no user, built from the
		// intent Session.next returns.
		interests.findViewById(R.id.wonderButton1).performClick();
		View profile = profile(Robolectric.buildActivity(FirstActivity.class, Session.next(interests)).setup().get());
		for (int id : new int[] {R.id.btn_msg, R.id.btn_apt, R.id.btn_cv, R.id.btn_contact}) {
			assertEquals(View.GONE, profile.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_notes).getVisibility());
		// With no user the name field stays empty.
		assertEquals("", Screens.text(profile, R.id.nomParticipant));
	}

	@Test
	public void theCardWithoutAUserOnlySaysSo() {
		// Event 1 has the card on; the menu is reached without logging in.
		Session.open(1);
		// An empty Intent reaches the menu without any login step.
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, new Intent()).setup().get();
		profile(first).findViewById(R.id.btn_cv).performClick();
		assertEquals(Screens.string(R.string.toast_profile_empty), ShadowToast.getTextOfLatestToast());
		// With no user the card button only shows a toast; nothing starts, so the next started
		// activity is null.
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	/** Opens the profile from the menu header, once the home screen has its news. */
	private static View profile(FirstActivity first) {
		Screens.home(first);
		Screens.openMenu(first);
		first.findViewById(R.id.fragment_menu_header).performClick();
		// Settling lets the header click's work run, so shown() returns the profile rather than
		// what was shown before.
		Screens.settle();
		return Screens.shown(first).getView();
	}

	private static int icon(View v, int id) {
		// Robolectric records the resource id each drawable was created from; that id is what the
		// tests compare.
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
