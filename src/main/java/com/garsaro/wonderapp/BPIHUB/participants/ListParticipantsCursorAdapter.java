/*
 * Turns a participant cursor into list rows grouped under one-letter section headers. newView
 * inflates a row and tags it with a ViewHolder, and bindView reads the current row to fill the
 * name, company, avatar and header, hiding the signed-in user's own row. Each header decision
 * compares a row's sort key with the previous row's, and the result is cached per position in an
 * int array. That array is reallocated whenever the cursor changes, so cached states never carry
 * over to a new cursor. Tapping a row opens the participant sheet for that id.
 */
package com.garsaro.wonderapp.BPIHUB.participants;

import android.content.Context;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ListParticipantsCursorAdapter extends CursorAdapter {

	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_SECTIONED_CELL = 1;
	private static final int STATE_REGULAR_CELL = 2;

	/**
	 * Scratch buffer for the previous row's sort key, shared by all rows because bindView only
	 * uses it within a single call.
	 */
	private final CharArrayBuffer mBuffer = new CharArrayBuffer(128);

	private LayoutInflater mInflater;

	/**
	 * One state per cursor position, with 0 meaning not yet computed. It is sized from the cursor
	 * count so bindView can index it by position.
	 */
	private int[] mCellStates;

	private Boolean mIsExhibitor;

	private String title;

	public ListParticipantsCursorAdapter(Context context, Cursor c, int flags,
			boolean isExhibitors, String title) {
		super(context, c, flags);
		mInflater = LayoutInflater.from(context);
		mCellStates = c == null ? null : new int[c.getCount()];
		mIsExhibitor = isExhibitors;
		this.title = title;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		// A fresh array is needed because states computed for the old rows would put headers in
		// the wrong places for the new ones.
		mCellStates = cursor == null ? null : new int[cursor.getCount()];
	}

	public void setSelectedPosition(int position) {
		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();

		boolean needSeparator = false;

		int position = cursor.getPosition();

		final int lastNameIndex = cursor.getColumnIndex("lastname");
		final int firstNameIndex = cursor
				.getColumnIndex("firstname");
		final int logoIndex = cursor.getColumnIndex("logo");
		final int pictureIndex = cursor.getColumnIndex("picture");
		final int companyIndex = cursor.getColumnIndex("company");
		final int placeIndex = cursor.getColumnIndex("place");
		final int id = cursor.getInt(cursor.getColumnIndex("id"));

		// The current user is hidden from the list
		if (WonderApp.gotUser() && WonderApp.userId() == id)
			view.setVisibility(View.GONE);
		else
			view.setVisibility(View.VISIBLE);

		// Exhibitors are grouped by company name, everyone else by last name.
		int filterIndex = !mIsExhibitor ? lastNameIndex : companyIndex;

		cursor.copyStringToBuffer(filterIndex, holder.nameBuffer);
		cursor.copyStringToBuffer(firstNameIndex, holder.fNameBuffer);

		// Only the first bind of a position computes its header flag; later binds of that position
		// reuse the cached result.
		int state = mCellStates[position];
		switch (state) {
		case STATE_UNKNOWN:

			// The cell state is unknown - see if it needs a section header
			if (position == 0) {
				// The first item in the list is _always_ a section header
				needSeparator = true;
			} else {
				// Look at the previous contact's name
				cursor.moveToPosition(position - 1);
				cursor.copyStringToBuffer(filterIndex, mBuffer);
				Log.d("buffers prev", "h: " + cursor.getString(lastNameIndex)
						+ cursor.getString(firstNameIndex));
				// When either key is empty, no header is shown for this row.
				if (mBuffer.sizeCopied > 0 && holder.nameBuffer.sizeCopied > 0) {
					// Only the first character is compared, case-sensitively: after Martin, Moreau
					// gets no header but Nadal does, because 'M' differs from 'N'.
					if (mBuffer.data[0] != holder.nameBuffer.data[0]) {
						needSeparator = true;
					}
				}
				// Restore the cursor
				cursor.moveToPosition(position);
				Log.d("buffers current",
						"h: " + cursor.getString(lastNameIndex)
								+ cursor.getString(firstNameIndex));
			}

			mCellStates[position] = needSeparator ? STATE_SECTIONED_CELL
					: STATE_REGULAR_CELL;
			break;

		case STATE_SECTIONED_CELL:
			needSeparator = true;
			break;

		case STATE_REGULAR_CELL:
			needSeparator = false;
			break;
		}

		if (needSeparator) {
			// The header text is the first character of the sort key, for example 'N' for Nadal.
			holder.separatorText.setText(holder.nameBuffer.data, 0, 1);
			holder.separator.setVisibility(View.VISIBLE);
		} else {

			holder.separator.setVisibility(View.GONE);
		}

		// The dot marker appears only under the last row of the cursor.
		if (cursor.isLast()) {
			holder.dot.setVisibility(View.VISIBLE);
		} else {
			holder.dot.setVisibility(View.GONE);
		}

		// Attendees show their picture and exhibitors their logo; a null or empty value falls back
		// to the anonymous drawable.
		String pix = !mIsExhibitor ? cursor.getString(pictureIndex) : cursor
				.getString(logoIndex);

		if (pix != null && pix.length() > 0) {
			ImageLoader.getInstance().displayImage(pix, holder.avatar);

		} else {
			holder.avatar.setImageResource(R.drawable.menu_anonymous);
		}

		if (mIsExhibitor) {
			holder.userNameView.setText(cursor.getString(companyIndex));
			holder.companyView.setText(cursor.getString(placeIndex));
		} else {
			// The holder's builder is cleared and reused for the "first last" name, so each bind
			// avoids a new builder.
			holder.name.setLength(0);
			holder.name.append(cursor.getString(firstNameIndex)).append(" ")
					.append(cursor.getString(lastNameIndex));
			holder.userNameView.setText(holder.name);
			String company = cursor.getString(companyIndex);
			if (!TextUtils.isEmpty(company))
				holder.companyView.setText(company);
			else
				holder.companyView.setText("");

		}

		// A new listener is set on every bind so the captured id follows the row now shown in this
		// recycled view.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, FicheParticipant.class);
				i.putExtra("users", id);
				i.putExtra("title", title);
				WonderUtils.pushToLeft(context, i);

			}
		});
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.list_item_participant, parent,
				false);
		ViewHolder holder = new ViewHolder(v);
		if (mIsExhibitor) {
		}
		v.setTag(holder);
		return v;
	}

	static class ViewHolder {
		public CharArrayBuffer nameBuffer = new CharArrayBuffer(128);
		public CharArrayBuffer fNameBuffer = new CharArrayBuffer(128);
		public StringBuilder name = new StringBuilder();

		@InjectView(R.id.separator)
		public View separator;
		@InjectView(R.id.separatorText)
		public TextView separatorText;
		@InjectView(android.R.id.text1)
		public TextView userNameView;
		@InjectView(android.R.id.text2)
		public TextView companyView;
		@InjectView(R.id.imgListIcon)
		public ImageView avatar;
		@InjectView(R.id.dots)
		public View dot;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);

		}
	}
}
