package com.garsaro.wonderapp.BPIHUB.profil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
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
 * The user's notes: the list, a note's text kept while it is edited, and the mail of a note. Nothing
 * in the app nor in the update service writes notes, so each test puts its rows in user_notes first.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	@Test
	public void theListShowsMyNotesAndARowOpensItsNote() {
		claireWithNotes();
		NoteActivity notes = Robolectric.buildActivity(NoteActivity.class, new Intent()).setup().get();
		ListView list = (ListView) notes.findViewById(R.id.listContainer);
		assertEquals(1, list.getAdapter().getCount());
		View row = Screens.row(list, 0);
		assertEquals("Keynote", Screens.text(row, android.R.id.text1));
		assertEquals("Trois tendances", Screens.text(row, android.R.id.text2));
		assertEquals(View.VISIBLE, notes.findViewById(R.id.header).getVisibility());

		row.performClick();
		Intent next = shadowOf(notes).getNextStartedActivity();
		assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("notes", -1));
	}

	@Test
	public void theTextIsKeptOnResumeAndOnLeavingWithYes() {
		claireWithNotes();
		ActivityController<NoteDetailActivity> controller = Robolectric.buildActivity(NoteDetailActivity.class, note(1)).setup();
		NoteDetailActivity note = controller.get();
		assertEquals("Keynote", Screens.text(note, android.R.id.text1));
		TextView text = (TextView) note.findViewById(R.id.underlineTextView1);
		assertEquals("Trois tendances", text.getText().toString());

		text.setText("Trois tendances, deux surprises");
		controller.pause().resume();
		assertEquals("Trois tendances, deux surprises", stored(1));

		text.setText("Tout relire");
		note.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(note.getString(R.string.dialog_ask_save), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Tout relire", stored(1));
		assertTrue(note.isFinishing());
	}

	@Test
	public void theMailButtonSendsTheNoteToMyOwnAddress() {
		claireWithNotes();
		NoteDetailActivity note = Robolectric.buildActivity(NoteDetailActivity.class, note(1)).setup().get();
		note.findViewById(R.id.wonderButton1).performClick();
		Intent chooser = shadowOf(note).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(note.getString(R.string.title_chooser_note), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"claire.martin@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Keynote", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Trois tendances", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	/** Claire logs in to event 2; she has note 1, Thomas (202) has note 2. */
	private static void claireWithNotes() {
		Session.claire();
		insert(1, 201, "Keynote", "Trois tendances");
		insert(2, 202, "Table ronde", "Pas de Thomas ici");
	}

	private static void insert(int id, int user, String title, String text) {
		ContentValues row = new ContentValues();
		row.put("id", id);
		row.put("id_program", 202);
		row.put("id_user", user);
		row.put("title", title);
		row.put("notes", text);
		WonderApp.db().insertInto("notes", row);
	}

	private static Intent note(int id) {
		return new Intent().putExtra("notes", id);
	}

	private static String stored(int id) {
		Cursor c = WonderApp.get("SELECT notes FROM user_notes WHERE id = ?", new String[] {String.valueOf(id)});
		String text = c.getString(0);
		c.close();
		return text;
	}
}
