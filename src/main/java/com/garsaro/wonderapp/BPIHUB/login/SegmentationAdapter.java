package com.garsaro.wonderapp.BPIHUB.login;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garsaro.wonderapp.BPIHUB.R;

/**
 * Lists the interests, each with a check box. The row's tag is the interest id, which
 * SegmentationActivity reads for the checked rows.
 */
public class SegmentationAdapter extends CursorAdapter {

	LayoutInflater mInflater;

	public SegmentationAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(R.layout.list_item_segmentation, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		view.setTag(cursor.getInt(cursor.getColumnIndex("id")));

		// A recycled row takes this interest's state: checked when it is already one of mine.
		CheckBox check = (CheckBox) view.findViewById(R.id.check);
		check.setText(cursor.getString(cursor.getColumnIndex("name")));
		check.setChecked(cursor.getInt(cursor.getColumnIndex("is_mine")) == 1);
	}
}
