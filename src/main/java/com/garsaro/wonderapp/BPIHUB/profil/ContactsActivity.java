/*
 * Lists the current user's scanned contacts from the local "scanned_contacts" table and lets the
 * user mail that list to their own address. initList builds the cursor adapter and reveals the
 * list chrome when there is data. Every options item except Home takes the adapter's contacts text
 * and hands it to an ACTION_SEND chooser.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderListActivity;
import com.garsaro.wonderapp.BPIHUB.widget.ScannedContactCursorAdapter;

public class ContactsActivity extends WonderListActivity {

    ScannedContactCursorAdapter mAdapter;
    Cursor mCursor;
    private int flags = Configuration.CURSOR_FLAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setHeaderTitle(R.string.title_activity_contacts);
        super.onCreate(savedInstanceState);
        WonderApp.track("Profile_contact | Page Viewed");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initList();
    }


    @Override
    protected void initList() {
        // The filter is the text "user_id =" followed by the current user's id.
        mCursor = WonderApp.get("scanned_contacts", "user_id ="+ WonderApp.userId(),null);
        mAdapter = new ScannedContactCursorAdapter(this,mCursor,flags);
        mListView.setAdapter(mAdapter);
        // The list bar and header are made visible only when at least one contact exists.
        if (mCursor.getCount()>0){
            listViewBar.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // This ID represents the Home or Up button.
                this.finish();
                break;
            // Any item other than Home triggers the mail export.
            default:
                buildContactsList();
                break;
        }
        return true;
    }


    public void buildContactsList()
    {
        // contacts is text held by ScannedContactCursorAdapter, and the mail body is exactly that
        // string.
        String msg = mAdapter.contacts;
        mailIntent(msg);
    }

    public void mailIntent(String message) {
        Log.d("Ca",message);
        // The mail is addressed to the signed-in user's own email and uses the subject "Contacts".
        String mail = WonderApp.user()._WString("email");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Contacts");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // Wrapped in a chooser titled "Mail" so the user picks which app sends the message.
        startActivity(Intent.createChooser(intent,"Mail"));
    }

}
