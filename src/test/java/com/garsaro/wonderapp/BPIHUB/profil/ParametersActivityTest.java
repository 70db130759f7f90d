/*
 * Drives the profile settings activity under Robolectric and checks each effect in up to three
 * places: the form's views, the backend's users table read through atBackend, and the app's stored
 * user from WonderApp.user(). Each test opens a session through Session, builds the activity into
 * params, then uses Wait.until because upload results land after the click that starts them.
 * claire() absorbs the upload and toast that opening produces, so later toast checks see only the
 * step under test.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The profile settings: editing the profile, creating one, linking a social account and taking its
 * picture. The backend stand-in keeps what is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ParametersActivityTest {

	/**
	 * Each test builds a fresh activity into this field, either through claire() or directly.
	 */
	private ParametersActivity params;

	@Test
	public void theEditActionOpensTheFormAndSavingUpdatesTheProfileEverywhere() {
		claire();
		assertEquals("Martin", Screens.text(params, R.id.nom_Participant));
		assertEquals("Claire", Screens.text(params, R.id.prenom_Participant));
		assertEquals("www.nova-industries.example", Screens.text(params, R.id.web));
		assertEquals("+33 6 10 00 02 01", Screens.text(params, R.id.phone));
		// The form opens read-only: fields such as the function stay disabled until the edit
		// action enables them.
		assertTrue(((CheckBox) params.findViewById(R.id.is_networking)).isChecked());
		assertFalse(params.findViewById(R.id.participant_function).isEnabled());
		// The upload made on opening sends the form as filled: nothing is lost.
		assertEquals("claire_martin", claireAtBackend().get("twitter"));

		// The settings menu item toggles edit mode: the first click enables the fields, the second
		// disables them and sends the form, as the wait below shows.
		shadowOf(params).clickMenuItem(R.id.action_settings);
		assertTrue(params.findViewById(R.id.participant_function).isEnabled());
		((TextView) params.findViewById(R.id.participant_function)).setText("Directrice générale");
		shadowOf(params).clickMenuItem(R.id.action_settings);
		assertFalse(params.findViewById(R.id.participant_function).isEnabled());

		// The backend row is waited for first, then the confirming toast; only after both is the
		// stored user checked.
		Wait.until("the update kept", () -> "Directrice générale".equals(claireAtBackend().get("function")));
		Wait.until("the answer", () -> Screens.string(R.string.toast_params_maj).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Directrice générale", WonderApp.user()._WString("function"));
		// The unchanged email is left out of the upload, but stays in the stored user.
		assertEquals("claire.martin@example.com", WonderApp.user()._WString("email"));

		// A box is sent as soon as it is tapped.
		params.findViewById(R.id.is_networking).performClick();
		// The tapped box goes from checked to unchecked, so the backend gets 0, while is_phone
		// keeps its value of 1.
		Wait.until("the box kept", () -> Integer.valueOf(0).equals(claireAtBackend().get("is_networking")));
		assertEquals(1, claireAtBackend().get("is_phone"));
		Wait.until("the box stored", () -> WonderApp.user()._WInt("is_networking") == 0);

		// After uploads that left the email as it was, a new one is kept, then the old one again
		for (String mail : new String[] {"claire@nova-industries.example", "claire.martin@example.com"}) {
			// Each pass opens edit mode, types the address and saves; the second pass puts back
			// the first address, so a change back to an earlier value must still be uploaded.
			shadowOf(params).clickMenuItem(R.id.action_settings);
			((TextView) params.findViewById(R.id.email)).setText(mail);
			shadowOf(params).clickMenuItem(R.id.action_settings);
			Wait.until("the email kept", () -> mail.equals(claireAtBackend().get("email")));
			Wait.until("the email stored", () -> mail.equals(WonderApp.user()._WString("email")));
		}
	}

	@Test
	public void withoutAStoredUserTheUploadCreatesTheParticipant() {
		// Event 3 is opened without a logged-in user, so the wait below holds only once the
		// activity's first upload has created a participant and set WonderApp.idUser().
		Session.open(3);
		// Clears earlier toasts so the creation toast is the latest one when it is checked.
		ShadowToast.reset();
		params = Robolectric.buildActivity(ParametersActivity.class, new Intent()).setup().get();
		Wait.until("the creation", () -> WonderApp.idUser() != 0);
		assertEquals(Screens.string(R.string.toast_params_create), ShadowToast.getTextOfLatestToast());
		final int id = WonderApp.idUser();
		// The created row carries the event passed to Session.open.
		assertEquals(3, atBackend(id).get("id_event"));

		((TextView) params.findViewById(R.id.nom_Participant)).setText("Girard");
		// btn_save uploads too; the new last name lands in the row with the id just created.
		params.findViewById(R.id.btn_save).performClick();
		Wait.until("the name kept", () -> "Girard".equals(atBackend(id).get("lastname")));
	}

	@Test
	public void linkingAnAccountSavesItAndFillsTheProfileFromIt() {
		claire();
		// Tapping the Facebook icon stores the account id in the "social" preferences at once,
		// before the dialog is answered.
		params.findViewById(R.id.img_fb).performClick();
		assertEquals("100004211337001", params.getSharedPreferences("social", 0).getString("facebook", null));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Screens.string(R.string.dialog_ask_fill), shadowOf(ask).getMessage().toString());
		// Accepting the dialog copies the account's function and company into the form fields.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Product manager", Screens.text(params, R.id.participant_function));
		assertEquals("Nordwind", Screens.text(params, R.id.participant_entreprise));

		// The upload then carries the account id, the copied function and the service's picture
		// URL.
		Wait.until("the account kept", () -> "100004211337001".equals(claireAtBackend().get("facebook")));
		assertEquals("Product manager", claireAtBackend().get("function"));
		assertEquals("http://backend.example/img/social/facebook.png", claireAtBackend().get("picture"));
		// The is_facebooked label shows the linked string only once the form is redrawn, hence the
		// wait.
		Wait.until("the form redrawn", () -> Screens.string(R.string.linked).equals(Screens.text(params, R.id.is_facebooked)));
	}

	@Test
	public void theAvatarsSocialBarTakesThePictureOfTheAccount() {
		claire();
		// Tapping the avatar opens a dialog whose view holds a social bar; img_lk is its LinkedIn
		// icon.
		params.findViewById(R.id.avatarParticipant).performClick();
		// Reset before the icon tap so the wait below matches only the picture toast.
		ShadowToast.reset();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.img_lk).performClick();
		Wait.until("the picture", () -> Screens.string(R.string.toast_params_pix).equals(ShadowToast.getTextOfLatestToast()));
		// Confirming the dialog saves the picture; the backend then holds the LinkedIn picture
		// URL.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until("the picture kept", () -> "http://backend.example/img/social/linkedin.png".equals(claireAtBackend().get("picture")));
	}

	/** Claire logs in to event 2 and opens her settings; opening them uploads the profile once. */
	private void claire() {
		Session.claire();
		params = Robolectric.buildActivity(ParametersActivity.class, new Intent()).setup().get();
		// Waiting for any toast marks the opening upload as done; the reset keeps that toast from
		// satisfying later checks.
		Wait.until("the first upload", () -> ShadowToast.getLatestToast() != null);
		ShadowToast.reset();
	}

	/**
	 * User id 201 is the user that Session.claire() logs in.
	 */
	private static Map<String, Object> claireAtBackend() {
		return atBackend(201);
	}

	private static Map<String, Object> atBackend(int id) {
		// The id is compared with Integer.equals on the boxed argument, so a row matches only when
		// its id is stored as an Integer.
		for (Map<String, Object> u : Backend.table("users")) {
			if (u.get("id").equals(id)) {
				return u;
			}
		}
		// A missing user fails the test with its id instead of passing null into later assertions.
		throw new AssertionError("no user " + id);
	}
}
