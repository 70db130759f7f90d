/*
 * Tests the live section of event 2. live logs in, runs the update, opens the Live menu entry and
 * waits for the conference list. open taps a row, builds ConferenceActivity from the started
 * intent and keeps its question list in the shared field questions. answer validates a row,
 * confirms the dialog, waits for the list to be rebuilt and checks the last record the backend
 * kept. text and texts flatten each row's text views into one string so rows can be compared.
 */
package com.garsaro.wonderapp.BPIHUB.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.Wait;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The live conferences of event 2 over socket.io: the list, a conference's questions, the answers
 * and the message to the speaker, kept by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

	/**
	 * Set by open and read by question and answer, so a test must call open before either of them.
	 */
	private ViewGroup questions;

	@Test
	public void liveListsTheConferencesInProgressAndATapOpensOneWithItsQuestions() {
		FirstActivity menu = live();
		ViewGroup list = (ViewGroup) menu.findViewById(R.id.listContainer);
		// Each row's texts are joined with single spaces, so the hour, title and room read as one
		// line.
		assertEquals(Arrays.asList("09h00 Keynote : l'industrie de demain Auditorium", "11h00 Table ronde financement Salle Seine"), texts(list));

		// Row 0 is conference 201, whose four questions are one of each type, 1 to 4.
		ConferenceActivity conference = open(menu, 0);
		// The header is read from the parent of text1: the title, then the day and the times.
		assertEquals(Arrays.asList("Keynote : l'industrie de demain", "Thursday 11 March 09:00 10:00"),
				texts((ViewGroup) conference.findViewById(android.R.id.text1).getParent()));
		// The first line of each question row, in list order.
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < questions.getChildCount(); i++)
			shown.add(Screens.text(questions.getChildAt(i), android.R.id.text1));
		assertEquals(Arrays.asList("Quelle question souhaitez-vous poser \u00e0 l'intervenant ?", "Dans quel secteur travaillez-vous ?",
				"Quels sujets vous int\u00e9ressent ?", "Comment notez-vous la keynote ?"), shown);
	}

	@Test
	public void eachKindOfQuestionIsAnsweredOnceAfterConfirming() {
		FirstActivity menu = live();
		ConferenceActivity conference = open(menu, 0);

		// Each question takes the same steps: a tap opens it, the test fills it in, and answer
		// validates and confirms.
		ViewGroup row = question(0);
		row.performClick();
		((EditText) row.findViewById(R.id.editText1)).setText("Et l'IA ?");
		// Type 1 is free text, sent under id 1.
		answer(row, 0, "[{id=1, answer=Et l'IA ?}]");

		row = question(1);
		row.performClick();
		((RadioButton) ((RadioGroup) row.findViewById(R.id.radioGroup1)).getChildAt(1)).setChecked(true);
		// Type 2 is a single choice: every option is sent, with selected set to 1 only for the
		// second.
		answer(row, 1, "[{id=1, answer=Industrie, selected=0}, {id=2, answer=Services, selected=1}, {id=3, answer=Secteur public, selected=0}]");

		row = question(2);
		row.performClick();
		((CheckBox) ((ViewGroup) row.findViewById(R.id.checklist)).getChildAt(0)).setChecked(true);
		((CheckBox) ((ViewGroup) row.findViewById(R.id.checklist)).getChildAt(2)).setChecked(true);
		// Type 3 allows several choices; here the first and third are set to 1.
		answer(row, 2, "[{id=1, answer=Robotique, selected=1}, {id=2, answer=\u00c9nergie, selected=0}, {id=3, answer=Donn\u00e9es, selected=1}]");

		row = question(3);
		row.performClick();
		((RatingBar) row.findViewById(R.id.ratingBar1)).setRating(4);
		// Type 4 is a rating, sent as its number alone.
		answer(row, 3, "[{rating=4}]");

		// Each question tapped again shows the already-answered toast. reset clears the previous
		// toast, so each pass checks its own.
		for (int i = 0; i < 4; i++) {
			ShadowToast.reset();
			question(i).performClick();
			assertEquals(conference.getString(R.string.toast_already_answered), ShadowToast.getTextOfLatestToast());
		}
		// Four records, one per question, which shows the second round of taps sent nothing more.
		assertEquals(4, Backend.table("answers").size());
	}

	@Test
	public void theSpeakerGetsTheMessage() {
		ConferenceActivity conference = open(live(), 1);

		// The new_message menu item opens a dialog, and the idle lets it show before
		// getLatestDialog reads it.
		shadowOf(conference).clickMenuItem(R.id.new_message);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("Quel montant pour un premier tour ?");
		// The message is sent by the neutral button, not the positive one.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		// The message is sent in the background, so the test polls until the backend has kept a
		// row.
		Wait.until("the message kept", () -> !Backend.table("conference_messages").isEmpty());
		Map<String, Object> kept = Backend.table("conference_messages").get(0);
		// Checks the conference id, user id and text of the stored message; row 1 is conference
		// 202.
		assertEquals(Arrays.asList(202, 2, "Quel montant pour un premier tour ?"),
				Arrays.asList(kept.get("conference_id"), kept.get("user_id"), kept.get("message")));
	}

	/** Claire's menu screen, on the Live entry (chosen once the home's news came), with its conferences. */
	private FirstActivity live() {
		Intent first = Session.claire();
		// As in the event tests, the update ends before the menu screen is built.
		Session.update();
		FirstActivity menu = Robolectric.buildActivity(FirstActivity.class, first).setup().get();
		Screens.home(menu);
		Screens.menu(menu, "Live");
		Wait.until("the conferences", () -> {
			// listContainer stays null until the Live fragment's view exists, so null is checked
			// before the child count.
			ViewGroup list = (ViewGroup) menu.findViewById(R.id.listContainer);
			return list != null && list.getChildCount() > 0;
		});
		return menu;
	}

	/** Taps a conference of the list and waits for its questions. */
	private ConferenceActivity open(FirstActivity menu, int row) {
		((ViewGroup) menu.findViewById(R.id.listContainer)).getChildAt(row).performClick();
		// Session.next waits until the tap has started ConferenceActivity and returns that intent.
		ConferenceActivity conference = Robolectric.buildActivity(ConferenceActivity.class, Session.next(menu)).setup().get();
		questions = (ViewGroup) conference.findViewById(R.id.listContainer);
		// The questions arrive over socket.io, so the test waits until at least one row shows.
		Wait.until("the questions", () -> questions.getChildCount() > 0);
		return conference;
	}

	private ViewGroup question(int i) {
		// Returns the view at position i right now; an answer rebuilds the list, so older
		// references go stale.
		return (ViewGroup) questions.getChildAt(i);
	}

	/** Validates, confirms, and waits for the stand-in's answer and the list asked again. */
	private void answer(final ViewGroup row, int i, String answer) {
		// Validation opens a confirmation dialog, and its positive button sends the answer.
		row.findViewById(R.id.validation).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A confirmed answer makes the list be asked again, which puts a new view at position i;
		// waiting for that change shows the round trip has ended.
		Wait.until("the list asked again", () -> question(i) != row);
		List<Map<String, Object>> answers = Backend.table("answers");
		// The last kept record is the one just sent.
		Map<String, Object> kept = answers.get(answers.size() - 1);
		// For example, with i = 2 the record must hold question 203, type 3 and conference 201.
		assertEquals(Arrays.asList(201 + i, i + 1, 201), Arrays.asList(kept.get("question_id"), kept.get("question_type"), kept.get("conference_id")));
		// The answer inside data is compared through toString, which gives the list-of-maps form
		// used in the expected strings.
		assertEquals(answer, ((Map<?, ?>) kept.get("data")).get("answer").toString());
	}

	/** The texts of each row, joined. */
	private static List<String> texts(ViewGroup list) {
		List<String> rows = new ArrayList<String>();
		// Turns each run of whitespace, including the space that text adds after each piece, into
		// one space, then trims both ends.
		for (int i = 0; i < list.getChildCount(); i++) rows.add(text(list.getChildAt(i)).replaceAll("\\s+", " ").trim());
		return rows;
	}

	private static String text(View v) {
		// A TextView ends the walk and adds a space, so neighbouring texts stay apart. A group
		// returns its children's texts in order, and any other view gives the empty string.
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
