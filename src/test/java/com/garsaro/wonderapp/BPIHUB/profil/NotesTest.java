/*
 * Robolectric tests of NoteActivity and NoteDetailActivity after Session.claire(). A note is
 * created by tapping the list's new-note action, which starts NoteDetailActivity with the note's
 * id in the "notes" extra. newNote() returns that intent so a test can build the detail screen
 * from it and read the id. leaveWithYes() types a text, presses back and confirms the save dialog.
 * The typed text is then checked in the list, in the local user_notes table through stored(), and
 * in the mail intent.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.Screens;
import com.garsaro.wonderapp.BPIHUB.Session;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The user's notes: notes started from the list's action, their text kept while it is edited and on
 * leaving with yes, the list of them, and the mail of a note.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/** A note's title is the date and time it was started, as the app shows dates with hours. */
	private static final String TITLE = "\\S+ \\d{2} \\S+ \\d{4}  \\d{2}:\\d{2}";

	@Test
	public void twoNotesStartedFromTheListAreListedWithTheirTexts() {
		Session.claire();
		ActivityController<NoteActivity> controller = Robolectric.buildActivity(NoteActivity.class, new Intent()).setup();
		NoteActivity notes = controller.get();
		ListView list = (ListView) notes.findViewById(R.id.listContainer);
		// The list is expected to hold no notes at the start.
		assertEquals(0, list.getAdapter().getCount());

		// Each note gets its own intent from newNote, so the two are separate notes.
		leaveWithYes(Robolectric.buildActivity(NoteDetailActivity.class, newNote(notes)).setup().get(), "Trois tendances");
		leaveWithYes(Robolectric.buildActivity(NoteDetailActivity.class, newNote(notes)).setup().get(), "Tout relire");
		// Pausing, stopping, restarting and resuming the list screen lets it pick up the two saved
		// notes before the count is read.
		controller.pause().stop().restart().resume();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Trois tendances", Screens.text(Screens.row(list, 0), android.R.id.text2));
		assertEquals("Tout relire", Screens.text(Screens.row(list, 1), android.R.id.text2));
		// A title such as "Thursday 11 March 2027  12:05" matches TITLE: word, two digits, word,
		// four digits, two spaces, hh:mm.
		assertTrue(Screens.text(Screens.row(list, 1), android.R.id.text1).matches(TITLE));

		Screens.row(list, 1).performClick();
		Intent next = shadowOf(notes).getNextStartedActivity();
		assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
		// The second row is expected to open note 2.
		assertEquals(2, next.getIntExtra("notes", -1));
	}

	@Test
	public void theTextIsKeptWhenTheNoteScreenResumes() {
		Session.claire();
		Intent intent = newNote(Robolectric.buildActivity(NoteActivity.class, new Intent()).setup().get());
		ActivityController<NoteDetailActivity> controller = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup();
		TextView text = (TextView) controller.get().findViewById(R.id.underlineTextView1);
		assertEquals("", text.getText().toString());

		text.setText("Trois tendances, deux surprises");
		// A pause and resume alone must write the typed text to user_notes.
		controller.pause().resume();
		assertEquals("Trois tendances, deux surprises", stored(intent.getIntExtra("notes", -1)));

		// Its state saved as the app goes to the background
		text.setText("Trois tendances, deux surprises, une question");
		// Here the pause comes before saveInstanceState, as when the app moves to the background,
		// and the newer text must be stored.
		controller.pause().saveInstanceState(new Bundle());
		assertEquals("Trois tendances, deux surprises, une question", stored(intent.getIntExtra("notes", -1)));
	}

	@Test
	public void theMailButtonSendsTheNoteToMyOwnAddress() {
		Session.claire();
		NoteDetailActivity note = Robolectric.buildActivity(NoteDetailActivity.class,
				newNote(Robolectric.buildActivity(NoteActivity.class, new Intent()).setup().get())).setup().get();
		((TextView) note.findViewById(R.id.underlineTextView1)).setText("Trois tendances");
		// wonderButton1 mails the note through a chooser wrapping an ACTION_SEND intent.
		note.findViewById(R.id.wonderButton1).performClick();
		Intent chooser = shadowOf(note).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(note.getString(R.string.title_chooser_note), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The only recipient is the logged-in user's own address.
		assertArrayEquals(new String[] {"claire.martin@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).matches(TITLE));
		// The subject is the note's title, as shown in text1.
		assertEquals(Screens.text(note, android.R.id.text1), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Trois tendances", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	/** Taps the list's action; returns the intent of the note screen it opens. */
	private static Intent newNote(NoteActivity notes) {
		// The action is found by its text alone; the null view class accepts any kind of view.
		Screens.find(notes.getWindow().getDecorView(), null, notes.getString(R.string.action_new_note)).performClick();
		Intent next = shadowOf(notes).getNextStartedActivity();
		assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Types the text and leaves the note with dialog_ask_save's yes. */
	private static void leaveWithYes(NoteDetailActivity note, String text) {
		((TextView) note.findViewById(R.id.underlineTextView1)).setText(text);
		// Back with unsaved text is expected to ask dialog_ask_save before finishing.
		note.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(note.getString(R.string.dialog_ask_save), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Draining the looper lets the yes button's work run, so the screen is finishing when
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(note.isFinishing());
	}

	private static String stored(int id) {
		// Reads the stored text of one note by its id, the value from the "notes" extra.
		Cursor c = WonderApp.get("SELECT notes FROM user_notes WHERE id = ?", new String[] {String.valueOf(id)});
		String text = c.getString(0);
		c.close();
		return text;
	}
}
