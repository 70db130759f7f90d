/*
 * Shows scanned contacts in list_item_profile rows. The constructor walks the whole cursor once to
 * build the contacts text, then puts the cursor back on its first row. bindView fills each reused
 * row from the cursor through text(), which turns null columns into empty strings, so nothing
 * downstream receives null.
 */
package com.garsaro.wonderapp.BPIHUB.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.models.Users;
import com.garsaro.wonderapp.BPIHUB.profil.ContactActivity;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

/**
 * Lists the scanned contacts (name, work, scan date); tapping a row opens the contact card.
 * contacts holds every row as plain text, for the mail export of ContactsActivity.
 */
public class ScannedContactCursorAdapter extends CursorAdapter {

	LayoutInflater mInflater;

	/**
	 * All the rows of the cursor given at construction, one block of lines per contact.
	 */
	public String contacts = "";

	public ScannedContactCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		mInflater = LayoutInflater.from(context);

		// A null or empty cursor skips the loop and leaves contacts as "".
		if (c != null && c.moveToFirst()) {
			StringBuilder sb = new StringBuilder();
			do {
				// Each contact gives five lines (name, work, mail, phone, web) and a blank line,
				// so two contacts make two blocks, each ending in "\n\n".
				sb.append(Users.buildName(text(c, Users.FIRST_NAME), text(c, Users.LAST_NAME)).trim()).append("\n")
						.append(Users.buildWork(text(c, Users.FUNCTION), text(c, Users.COMPANY)).trim()).append("\n")
						.append(text(c, Users.MAIL)).append("\n")
						.append(text(c, Users.PHONE)).append("\n")
						.append(text(c, Users.WEB)).append("\n\n");
			} while (c.moveToNext());
			// The loop leaves the cursor past its last row; this puts it back on the first.
			c.moveToFirst();
			// contacts is built only here, so a cursor set later through changeCursor does not
			// update it.
			contacts = sb.toString();
		}
	}

	/**
	 * The column's text, or "" when it is null.
	 */
	static String text(Cursor c, String column) {
		String s = c.getString(c.getColumnIndex(column));
		return s == null ? "" : s;
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();

		holder.name.setText(Users.buildName(text(cursor, Users.FIRST_NAME), text(cursor, Users.LAST_NAME)));
		holder.work.setText(Users.buildWork(text(cursor, Users.FUNCTION), text(cursor, Users.COMPANY)));
		String added = text(cursor, Users.ADD_DATE);
		// The date is formatted only when present, so a missing ADD_DATE shows as blank and ""
		// never reaches formatForShow.
		holder.date.setText(added.length() > 0 ? WonderTimeManager.formatForShow(added) : "");
		// Every row gets the anonymous picture, and this also resets any image left on a reused
		// row.
		holder.avatar.setImageResource(R.drawable.menu_anonymous);

		// The id is captured as final, so each listener opens its own row's contact.
		final int id = cursor.getInt(cursor.getColumnIndex("id"));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ContactActivity.class);
				// ContactActivity receives the row id under the "scanned_contacts" key.
				intent.putExtra("scanned_contacts", id);
				WonderUtils.pushToLeft(context, intent);
			}
		});
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.list_item_profile, parent, false);
		v.setTag(new ViewHolder(v));
		return v;
	}

	static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView work;
		TextView date;

		ViewHolder(View v) {
			avatar = (ImageView) v.findViewById(R.id.avatar);
			name = (TextView) v.findViewById(android.R.id.text1);
			work = (TextView) v.findViewById(android.R.id.text2);
			date = (TextView) v.findViewById(R.id.heure_recept);
		}
	}
}
