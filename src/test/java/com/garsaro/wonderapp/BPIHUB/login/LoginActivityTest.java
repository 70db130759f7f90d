/*
 * Robolectric tests of the login screen. One test logs in successfully per event and checks the
 * next screen, the user id and that no password is stored. The refusal cases share a helper that
 * fills the form, taps the button and returns the toast text. That helper also asserts that no
 * activity was started, so a refused login must leave the screen in place.
 */
package com.garsaro.wonderapp.BPIHUB.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/** Types the email and password on the event's login screen, taps the button and waits for a toast. */
	private String refused(int event, String email, String password) {
		// The activity is built from the intent Session.open returns for the event, so the form
		// comes up with that event's login rules; setup() carries it through create, start and
		// resume.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Session.open(event)).setup().get();
		((EditText) login.findViewById(R.id.email)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// Clearing toasts first means the wait below can only be satisfied by the toast this click
		// raises, not one left by an earlier call in the same test.
		ShadowToast.reset();
		login.findViewById(R.id.wonderButton1).performClick();
		Wait.until("a toast", () -> ShadowToast.getLatestToast() != null);
		// This is checked only after the toast appeared, so a login that warns but still moves on
		// fails here.
		assertNull(shadowOf(login).getNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aKnownEmailAndItsPasswordLogInAndOpenTheMenu() {
		// Event 2 demands a password (see the wrong-password test), so this case covers both the
		// email lookup and the password match.
		Intent next = Session.login(Session.open(2), "claire.martin@example.com", "hub2027");
		assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(201, WonderApp.idUser());
		// The password is not kept on the phone.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("GARSARO", Context.MODE_PRIVATE).contains("pass"));
	}

	@Test
	public void withoutPasswordTheEmailAloneLogsIn() {
		// On event 1 a null password is accepted and the user's record is loaded, function field
		// included.
		Session.login(Session.open(1), "bruno.fabre@example.com", null);
		assertEquals(102, WonderApp.idUser());
		assertEquals("Gérant", WonderApp.user()._WString("function"));
	}

	@Test
	public void anEmptyOrMalformedEmailIsRefused() {
		// An empty email and one with no suffix after the domain both get the same invalid-email
		// toast, before any lookup is made.
		assertEquals(Screens.string(R.string.toast_invalid_email), refused(1, "", ""));
		assertEquals(Screens.string(R.string.toast_invalid_email), refused(1, "claire.martin@example", ""));
	}

	@Test
	public void anUnknownEmailIsRefused() {
		assertEquals(Screens.string(R.string.toast_no_user), refused(1, "nobody@example.com", ""));
	}

	@Test
	public void aWrongOrEmptyPasswordIsRefused() {
		assertEquals(Screens.string(R.string.toast_wrong_password), refused(2, "claire.martin@example.com", "hub2026"));
		// An empty password has its own message, compared as literal text rather than through a
		// string resource.
		assertEquals("Vous devez renseigner le mot de passe", refused(2, "claire.martin@example.com", ""));
	}
}
