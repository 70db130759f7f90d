/*
 * Robolectric tests of the appointment screens: requests are created through WonderAppointement,
 * then checked on AppointementActivity's received and sent tabs, on AppointementDetailActivity,
 * and in the local event_program table and the Backend appointments table. send() posts a request
 * and waits until its listener gets data. tab() builds the screen once per test and waits for both
 * tab fragments and the requested list. detail() clicks a row and builds the detail activity from
 * the intent that click started, so it needs tab() to have run first.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.net.WonderAppointement;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Claire's appointments (event 2), as her profile's button opens them: the received and sent tabs, and the
 * detail of one. The tests share the stand-in's store, so each looks for its own rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

	/**
	 * JUnit makes a new instance per test, so this starts null in each; tab() fills it and
	 * detail() reads the started intent from it.
	 */
	private AppointementActivity screen;

	@Before
	public void logIn() {
		Session.claire();
		Session.update();
	}

	@Test
	public void theTabsListTheRequestsAndTheAcceptedOnesJoinThePersonalProgram() throws Exception {
		// Paul asks Claire from her participant card, on his phone.
		send(206, 201, "Visite du stand", "2027-03-11 17:00:00");
		ListView received = tab("requests/received"), sent = tab("requests/sent");
		View paul = Screens.row(received, "Paul Moreau");
		// "2027-03-11 17:00:00" is shown as the long date in text2 and as "  17:00", with two
		// leading spaces, in heure_recept.
		assertEquals("Thursday 11 March 2027", Screens.text(paul, android.R.id.text2));
		assertEquals("  17:00", Screens.text(paul, R.id.heure_recept));
		// Called only to find these rows; they carry no further assertion.
		Screens.row(received, "Thomas Bernard");
		Screens.row(received, "Sophie Laurent");
		Screens.row(sent, "Marc Dubois");
		assertEquals("Friday 12 March 2027", Screens.text(Screens.row(sent, "Paul Moreau"), android.R.id.text2));

		// Accepted: Sophie's request and Claire's to Marc; Paul's waits for an answer.
		assertEquals(1, favourites("RDV avec Sophie Laurent", "2027-03-12 16:00:00"));
		assertEquals(1, favourites("RDV avec Marc Dubois", "2027-03-12 11:00:00"));
		assertEquals(0, favourites("RDV avec Paul Moreau", "2027-03-11 17:00:00"));
	}

	@Test
	public void aSentRequestShowsItsStatusAndTheReply() throws Exception {
		// Claire asks Thomas from his card.
		send(201, 202, "Un café ?", "2027-03-12 10:00:00");
		ListView sent = tab("requests/sent");
		// Each case is the name, the status text expected in textView1, and the reply expected in
		// textView2 between quotes; with no reply the two quote marks remain.
		String[][] cases = {
				{"Marc Dubois", "Accepté", "\"Avec plaisir.\""},
				{"Paul Moreau", "Refusé", "\"Désolé, l'agenda est complet.\""},
				{"Thomas Bernard", "En attente de réponse", "\"\""}};
		for (String[] c : cases) {
			AppointementDetailActivity detail = detail(sent, c[0]);
			assertEquals(c[0], Screens.text(detail, R.id.nomParticipant));
			assertEquals(c[1], Screens.text(detail, R.id.textView1));
			assertEquals(c[2], Screens.text(detail, R.id.textView2));
			// On a sent request the accept button stays GONE whatever the status.
			assertEquals(View.GONE, detail.findViewById(R.id.btn_acceptApt).getVisibility());
		}
	}

	@Test
	public void aReceivedRequestIsAcceptedWithAReply() {
		AppointementDetailActivity detail = detail(tab("requests/received"), "Thomas Bernard");
		assertEquals("Chef de projet @ Batiplus", Screens.text(detail, R.id.participant_function));
		// textView1, which holds the status on sent requests, is GONE on a received one.
		assertEquals(View.GONE, detail.findViewById(R.id.textView1).getVisibility());
		detail.findViewById(R.id.btn_acceptApt).performClick();
		// The accept button is expected to open an AlertDialog whose editText1 takes the reply.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("Avec plaisir, à 14h30.");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The answer goes out asynchronously and the toast follows it, so the wait keeps the toast
		// text from being read too early.
		Wait.until("the answer", () -> ShadowToast.getLatestToast() != null);
		assertEquals("Votre réponse a été envoyée", ShadowToast.getTextOfLatestToast());
		Map<String, Object> thomas = null;
		// Scans the whole appointments table and keeps the last row with id 201; if none matches,
		// thomas stays null and the assertion below fails with a NullPointerException.
		for (Map<String, Object> a : Backend.table("appointments")) {
			thomas = a.get("id").equals(201) ? a : thomas;
		}
		assertEquals(1, thomas.get("status"));
		assertEquals("Avec plaisir, à 14h30.", thomas.get("reply_message"));
	}

	/** Sends a request through WonderAppointement, as a participant card does. */
	private static void send(int from, int to, String message, String date) throws Exception {
		// A one-element array, because the anonymous listener cannot assign a local boolean.
		final boolean[] done = {false};
		new WonderAppointement(new WonderAppointement.WonderAppointementListener() {
			// Only OnDataReceived sets the flag; on an error it stays false and the wait below is
			// never satisfied.
			public void OnRequestBegin() {
			}

			public void OnDataReceived(JSONObject result) {
				done[0] = true;
			}

			public void OnError(int status) {
			}
		}).send(new JSONObject().put("message", message).put("place", "Stand A12").put("id_event", 2)
				.put("id_sender", from).put("id_receiver", to).put("appointment_date", date));
		Wait.until("the request sent", () -> done[0]);
	}

	/** The list of one tab of the appointments screen, once the stand-in has answered. */
	private ListView tab(String type) {
		// Built on the first call only, so both tabs and detail() share one activity.
		if (screen == null) {
			screen = Robolectric.buildActivity(AppointementActivity.class).setup().get();
		}
		// Waits until the fragment manager holds exactly two fragments before searching them.
		Wait.until("both tabs", () -> screen.getSupportFragmentManager().getFragments().size() == 2);
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			// Tabs are told apart by the "appointments" argument of each fragment, e.g.
			// "requests/received".
			if (type.equals(f.getArguments().getString("appointments"))) {
				ListView list = (ListView) f.getView().findViewById(R.id.listContainer);
				// The list is returned only after the fragment's listTimeLine view turns VISIBLE.
				Wait.until(type, () -> f.getView().findViewById(R.id.listTimeLine).getVisibility() == View.VISIBLE);
				return list;
			}
		}
		// No fragment had that argument.
		throw new AssertionError(type);
	}

	/** Taps the row and starts the detail screen it opens. */
	private AppointementDetailActivity detail(ListView list, String name) {
		Screens.row(list, name).performClick();
		// getNextStartedActivity hands back the intent and removes it from the queue, so each call
		// sees the newest start.
		Intent open = shadowOf(screen).getNextStartedActivity();
		return Robolectric.buildActivity(AppointementDetailActivity.class, open).setup().get();
	}

	private static int favourites(String name, String date) {
		Cursor c = WonderApp.get("SELECT * FROM event_program WHERE is_favorite = 1 AND name = ? AND date_begin = ?",
				new String[] {name, date});
		// Only the number of matching rows is used.
		return c.getCount();
	}
}
