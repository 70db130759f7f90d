/*
 * Shows one note from the local "notes" table and keeps its text saved there. The note id comes
 * from saved state or the "notes" extra, the row is read once into a cursor, and every save builds
 * a WonderObject from that cursor, replaces the "notes" column with the displayed text and writes
 * it back. Leaving through back or up asks whether to save, and a button hands the title and text
 * to a mail app.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;

public class NoteDetailActivity extends WonderActivity {

	@InjectView(R.id.wonderButton1)
	Button mailExport;
	@InjectView(R.id.underlineTextView1)
	TextView mContentTextView;
	@InjectView(android.R.id.text2)
	TextView mHeureTextView;
	@InjectView(android.R.id.text1)
	TextView mTitleTextView;

	/**
	 * Prefix of the query's selection; with IDNote 7 the selection becomes "id = 7".
	 */
	private static final String WHERE = "id = ";
	int IDNote;
	Cursor mNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_detail);
		setNeedSlide(true);
		// Must run after setContentView, since it looks the views up in the inflated layout.
		ButterKnife.inject(this);
		WonderView.inject2ndNavColor(this);
		// Restored state takes priority over the intent so the same note is reloaded after
		// recreation; a missing extra gives -1.
		if (savedInstanceState != null) {
			IDNote = savedInstanceState.getInt("notes");
		} else {
			IDNote = getIntent().getIntExtra("notes", -1);
		}
		mNote = WonderApp.get("notes", WHERE + IDNote, null);
		final String title = mNote.getString(mNote.getColumnIndex("title"));
		final String content = mNote.getString(mNote.getColumnIndex("notes"));
		mTitleTextView.setText(title);
		if (content != null) {
			mContentTextView.setText(content);
		}
		mailExport.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {

				// The signed-in user's own address is set as recipient, so the note is mailed to
				// themselves.
				String mail = Configuration.getInstance().getUser()._WString("email");
				String chooser = getResources().getString(R.string.title_chooser_note);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setData(Uri.parse("mailto:"));
				intent.setType("text/plain");

				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mail });
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				intent.putExtra(Intent.EXTRA_TEXT, mContentTextView.getText());

				// Wraps the send intent in a chooser titled with title_chooser_note so the user
				// picks the app.
				startActivity(intent.createChooser(intent, chooser));
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("notes", IDNote);
		// Writes the edited text, as on resume.
		save(false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Writes the displayed text back each time the screen resumes, without closing it.
		save(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			askForSave();
			break;

		}
		return true;
	}

	@Override
	public void onBackPressed() {
		askForSave();
	}

	void askForSave() {
		// Not cancelable, so the dialog can only be left through yes or no; yes saves then
		// finishes, no finishes without this save.
		new AlertDialog.Builder(this).setMessage(R.string.dialog_ask_save).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				save(true);
			}
		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		}).show();
	}

	void save(boolean finish) {
		WonderObject note = new WonderObject(mNote);
		note.setParameter("notes", mContentTextView.getText());
		WonderApp.updateTable("notes", note.toContentValues(true), null);
		if (finish) {
			finish();
		}
	}
}
