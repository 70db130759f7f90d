package com.garsaro.wonderapp.BPIHUB.login;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.util.SparseBooleanArray;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garsaro.wonderapp.BPIHUB.R;

/**
 * Lists the interests, each with a check box. The row's tag is the interest id; checks keeps
 * each interest's box by id, which SegmentationActivity reads for the checked ones.
 */
public class SegmentationAdapter extends CursorAdapter {

	LayoutInflater mInflater;
	/** The state of each box the user changed, by interest id: it outlives its recycled row. */
	final SparseBooleanArray checks = new SparseBooleanArray();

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
		final int id = cursor.getInt(cursor.getColumnIndex("id"));
		view.setTag(id);

		// A recycled row takes this interest's state: as the user left it, else checked when it is
		// already one of mine.
		CheckBox check = (CheckBox) view.findViewById(R.id.check);
		check.setText(cursor.getString(cursor.getColumnIndex("name")));
		check.setOnCheckedChangeListener(null);
		check.setChecked(checks.get(id, cursor.getInt(cursor.getColumnIndex("is_mine")) == 1));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton box, boolean isChecked) {
				checks.put(id, isChecked);
			}
		});
	}
}
