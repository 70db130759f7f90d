/*
 * Lists the current user's notes from the local "notes" table. initList builds the cursor adapter
 * and reveals the list chrome when there is data; a row opens NoteDetailActivity with the note id
 * in the "notes" extra. Coming back re-reads the rows, since the detail screen saves the text.
 * The action bar's one action starts a note: a row titled with its date and time, opened as a row is.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderListActivity;
import com.garsaro.wonderapp.BPIHUB.models.Note;
import com.garsaro.wonderapp.BPIHUB.utils.DataBaseHelper;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

import java.util.Date;

public class NoteActivity extends WonderListActivity {

    NoteAdapter mAdapter;
    private int flags = Configuration.CURSOR_FLAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHeaderTitle(R.string.title_notes);
        super.onCreate(savedInstanceState);
        WonderApp.track("Profile_notes | Page Viewed");

        initList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mAdapter.changeCursor(notes());
    }

    Cursor notes() {
        return WonderApp.get(DataBaseHelper.build("notes", Note.ID_USER + " = ?", null), new String[] { String.valueOf(WonderApp.idUser()) });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.action_new_note).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Date now = new Date();
        ContentValues note = new ContentValues();
        note.put(Note.ID_USER, WonderApp.idUser());
        note.put(Note.TITLE, WonderTimeManager.SHOW_WITH_HOUR.format(now));
        note.put(Note.NOTE, "");
        note.put(Note.LAST_UPDATE, WonderTimeManager.formatForSend(now));
        Intent intent = new Intent(this, NoteDetailActivity.class);
        intent.putExtra("notes", (int) WonderApp.db().insertInto(Note.KEY, note));
        WonderUtils.pushToLeft(this, intent);
        return true;
    }

    @Override
    protected void initList() {
        Cursor cursor = notes();
        mAdapter = new NoteAdapter(this, cursor, flags);
        mListView.setAdapter(mAdapter);
        // The list bar and header are made visible only when at least one note exists.
        if (cursor.getCount() > 0) {
            listViewBar.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows of list_item_profile with the note's title and text, without avatar.
     */
    static class NoteAdapter extends CursorAdapter {
        LayoutInflater mInflater;

        NoteAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public void bindView(View view, final Context context, Cursor cursor) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndex(Note.TITLE)));
            ((TextView) view.findViewById(android.R.id.text2)).setText(cursor.getString(cursor.getColumnIndex(Note.NOTE)));

            final int id = cursor.getInt(cursor.getColumnIndex("id"));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NoteDetailActivity.class);
                    intent.putExtra("notes", id);
                    WonderUtils.pushToLeft(context, intent);
                }
            });
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View v = mInflater.inflate(R.layout.list_item_profile, parent, false);
            v.findViewById(R.id.avatar).setVisibility(View.GONE);
            v.findViewById(R.id.heure_recept).setVisibility(View.GONE);
            return v;
        }
    }
}
