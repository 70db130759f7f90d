/*
 * Binds a cursor of program rows to list_item_program rows. newView inflates a row and stores a
 * ViewHolder with its three text views as the row's tag. bindView, which runs again each time a
 * row is reused, reads the current row through a WonderObject, then sets the texts and a fresh
 * click listener.
 */
package com.garsaro.wonderapp.BPIHUB.program;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.models.Program;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

/**
 * Program entries of one day (name, place, begin-end hours); tapping a row opens ProgrammeActivity.
 * The cursor may be null at construction and is set later with changeCursor.
 */
public class ProgramCursorAdapter extends CursorAdapter {

	LayoutInflater mInflater;

	public ProgramCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		// The tag is set only in newView, so bindView works only on rows this adapter made.
		ViewHolder holder = (ViewHolder) view.getTag();

		WonderObject program = new WonderObject(cursor);
		holder.name.setText(program._WString(Program.NAME));
		holder.place.setText(program._WString(Program.PLACE));
		// Each end of the range goes through _WHour, joined by a dash.
		holder.hour.setText(program._WHour(Program.BEGIN) + "-" + program._WHour(Program.END));

		// The id is copied into a final local, so the listener opens this row's entry and not the
		// row the cursor points to later.
		final int id = program._WInt("id");
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProgrammeActivity.class);
				// ProgrammeActivity gets the entry id under the "program" key.
				intent.putExtra("program", id);
				WonderUtils.pushToLeft(context, intent);
			}
		});
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.list_item_program, parent, false);
		v.setTag(new ViewHolder(v));
		return v;
	}

	static class ViewHolder {
		TextView name;
		TextView place;
		TextView hour;

		ViewHolder(View v) {
			name = (TextView) v.findViewById(android.R.id.text1);
			place = (TextView) v.findViewById(android.R.id.text2);
			hour = (TextView) v.findViewById(R.id.heureEvent);
		}
	}
}
