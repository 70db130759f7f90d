/*
 * Checks the participant card activity for event 2 with a logged-in user: which contact rows
 * appear and the intents they fire, the message and appointment buttons, and when the contact
 * buttons show at all. Each test logs in through Session.claire and calls Session.update before
 * building cards with the card helper, which passes the user id and an empty title as extras. The
 * texts helper flattens a card's rows into one string, so the rows' presence and order are checked
 * in a single comparison.
 */
package com.garsaro.wonderapp.BPIHUB.participants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.login.SegmentationActivity;
import com.garsaro.wonderapp.BPIHUB.profil.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import backend.Backend;

/**
 * The participant card (event 2, claire.martin@example.com logged in): Marc Dubois (204, email but
 * no phone, website, cv, twitter and linkedin), Thomas Bernard (202, phone but no email), Julie Petit
 * (203, not networking), Paul Moreau (206, exhibitor).
 */
@RunWith(RobolectricTestRunner.class)
public class FicheParticipantTest {

	@Test
	public void theCardShowsTheRowsTheParticipantAllowsAndTheyOpen() {
		Session.claire();
		Session.update();
		FicheParticipant marc = card(204);
		assertEquals("Marc Dubois", Screens.text(marc, R.id.nomParticipant));
		assertEquals("CEO @ GreenData", Screens.text(marc, R.id.participant_function));
		ViewGroup rows = (ViewGroup) marc.findViewById(R.id.liste);
		// Rows appear only for fields the participant has; with no phone, row 0 is the description
		// and the email is row 1.
		assertEquals("Marc Dubois dirige GreenData depuis 2015.|marc.dubois@example.com|www.greendata.example|"
				+ "http://www.greendata.example/cv-marc-dubois.pdf|", texts(rows));

		// The email row starts an ACTION_SEND with the address as the first EXTRA_EMAIL entry.
		rows.getChildAt(1).performClick();
		Intent mail = shadowOf(marc).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("marc.dubois@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		rows.getChildAt(2).performClick();
		assertEquals("http://www.greendata.example", shadowOf(marc).getNextStartedActivity().getDataString());
		rows.getChildAt(3).performClick();
		assertEquals("http://www.greendata.example/cv-marc-dubois.pdf", shadowOf(marc).getNextStartedActivity().getDataString());

		// With no account given, the img_fb icon uses its off drawable and tapping it starts
		// nothing.
		assertEquals(R.drawable.ic_fb_off, shadowOf(((ImageView) marc.findViewById(R.id.img_fb)).getDrawable()).getCreatedFromResId());
		marc.findViewById(R.id.img_fb).performClick();
		assertNull(shadowOf(marc).getNextStartedActivity());
		marc.findViewById(R.id.img_tw).performClick();
		assertEquals("twitter://user?screen_name=marcdubois", shadowOf(marc).getNextStartedActivity().getDataString());
		marc.findViewById(R.id.img_lk).performClick();
		assertEquals("https://www.linkedin.com/profile/view?id=marc-dubois", shadowOf(marc).getNextStartedActivity().getDataString());

		FicheParticipant thomas = card(202);
		rows = (ViewGroup) thomas.findViewById(R.id.liste);
		// With a phone and none of the other fields, not even a description, the card has a single
		// row.
		assertEquals("+33 6 10 00 02 02|", texts(rows));
		rows.getChildAt(0).performClick();
		Intent dial = shadowOf(thomas).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI keeps the number's spaces as written.
		assertEquals("tel:+33 6 10 00 02 02", dial.getDataString());

		// An exhibitor's card has the stand under the company, then the contact's name and work
		FicheParticipant paul = card(206);
		// For an exhibitor the function line shows the stand instead of a job title.
		assertEquals("Stand A12", Screens.text(paul, R.id.participant_function));
		assertEquals("Robots collaboratifs pour l'industrie.|Paul Moreau|Directeur commercial @ Robotix|+33 6 10 00 02 06|"
				+ "paul.moreau@example.com|www.robotix.example|", texts((ViewGroup) paul.findViewById(R.id.liste)));
	}

	@Test
	public void sendAMessageOpensTheConversationButNotOnOnesOwnCard() {
		Session.claire();
		Session.update();
		FicheParticipant marc = card(204);
		marc.findViewById(R.id.btn_sendMsg).performClick();
		Intent conversation = shadowOf(marc).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
		// The conversation gets the participant's id under the same users extra the card was
		// opened with.
		assertEquals(204, conversation.getIntExtra("users", -1));

		FicheParticipant own = card(201);
		// On the logged-in user's own card, id 201, both the message and appointment buttons are
		// hidden.
		assertEquals(View.GONE, own.findViewById(R.id.btn_sendMsg).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.btn_askRdv).getVisibility());
	}

	@Test
	public void anAppointmentRequestWithinTheEventDaysAndAPlaceReachesTheBackend() {
		Session.claire();
		Session.update();
		FicheParticipant marc = card(204);
		marc.findViewById(R.id.btn_askRdv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker date = (DatePicker) dialog.findViewById(R.id.datePicker1);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The date picker is bounded by the event's first and last day.
		assertEquals("2027-03-11", day.format(new Date(date.getMinDate())));
		assertEquals("2027-03-12", day.format(new Date(date.getMaxDate())));

		// Sending with no place shows the place-needed toast instead of sending.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(marc.getString(R.string.toast_place_needed), ShadowToast.getTextOfLatestToast());

		marc.findViewById(R.id.btn_askRdv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(2027, 2, 12);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker1);
		time.setCurrentHour(15);
		time.setCurrentMinute(30);
		((EditText) dialog.findViewById(R.id.editText1)).setText("Un café ?");
		((EditText) dialog.findViewById(R.id.editText2)).setText("Espace networking");
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		Wait.until("the sent toast", () -> marc.getString(R.string.toast_apt_sent).equals(ShadowToast.getTextOfLatestToast()));
		// The newest appointment is the last row of the backend table; the joined fields read
		// event, sender, receiver, date, place, message and status.
		Map<String, Object> sent = Backend.table("appointments").get(Backend.table("appointments").size() - 1);
		assertEquals("2 201 204 2027-03-12 15:30:00 Espace networking Un café ? 0", sent.get("id_event") + " " + sent.get("id_sender") + " "
				+ sent.get("id_receiver") + " " + sent.get("appointment_date") + " " + sent.get("place") + " " + sent.get("message") + " " + sent.get("status"));
	}

	@Test
	public void contactButtonsShowOnlyToALoggedInUserAndForANetworkingParticipant() {
		// Event 3: a visitor who chose interests and did not log in; Nadia Benali (301) is networking.
		SegmentationActivity interests = Robolectric.buildActivity(SegmentationActivity.class, Session.open(3)).setup().get();
		interests.findViewById(R.id.wonderButton1).performClick();
		// Session.next is taken so the visitor's session moves on as the app would before the
		// update.
		Session.next(interests);
		Session.update();
		// With no logged-in user the contact buttons stay hidden, even on a networking
		// participant's card.
		assertEquals(View.GONE, card(301).findViewById(R.id.buttons).getVisibility());

		Session.claire();
		Session.update();
		assertEquals(View.VISIBLE, card(204).findViewById(R.id.buttons).getVisibility());
		// Logged in, the buttons show for a networking participant (204) but not for one who is
		// not networking (203).
		assertEquals(View.GONE, card(203).findViewById(R.id.buttons).getVisibility());
	}

	/** The card as a participant row or a speaker opens it. */
	static FicheParticipant card(int user) {
		return Robolectric.buildActivity(FicheParticipant.class, new Intent().putExtra("users", user).putExtra("title", "")).setup().get();
	}

	/** The rows' texts, "text|" a row. */
	static String texts(ViewGroup rows) {
		String s = "";
		// Each row adds its item_text followed by "|", so a card with no rows gives the empty
		// string.
		for (int i = 0; i < rows.getChildCount(); i++) s += Screens.text(rows.getChildAt(i), R.id.item_text) + "|";
		return s;
	}
}
