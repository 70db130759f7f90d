package com.garsaro.wonderapp.BPIHUB.widget;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.models.Partners;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid cells of the event partners: the logo above the name, in the list_item_galerie cell.
 */
public class PartnersCursorAdapter extends CursorAdapter {

	LayoutInflater mInflater;

	public PartnersCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();

		String name = cursor.getString(cursor.getColumnIndex(Partners.NAME));
		String logo = cursor.getString(cursor.getColumnIndex(Partners.LOGO));

		holder.name.setText(name);
		// An empty logo leaves the cell without image; a recycled cell is cleared first.
		if (logo != null && logo.length() > 0) {
			ImageLoader.getInstance().displayImage(logo, holder.logo);
		} else {
			holder.logo.setImageDrawable(null);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = mInflater.inflate(R.layout.list_item_galerie, parent, false);
		ViewHolder holder = new ViewHolder(v);
		v.setTag(holder);
		return v;
	}

	static class ViewHolder {
		TextView name;
		ImageView logo;

		ViewHolder(View v) {
			name = (TextView) v.findViewById(R.id.thumbTitle);
			logo = (ImageView) v.findViewById(R.id.imageView1);
			// The gallery-mode line (size) and the progress bar are not used for partners.
			v.findViewById(R.id.galerieMode).setVisibility(View.GONE);
			v.findViewById(R.id.progress).setVisibility(View.GONE);
		}
	}
}
