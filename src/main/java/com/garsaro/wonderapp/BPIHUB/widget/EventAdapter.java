/*
 * Shows events as rows with an icon, name, date range and place. On tap it starts the database
 * update service and loads the tapped event's configuration through an EventLoader. Rows are
 * reused through a ViewHolder kept in the view's tag.
 */
package com.garsaro.wonderapp.BPIHUB.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.login.EventLoader;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EventAdapter extends BaseAdapter {

	private Context context;
	private List<WonderObject> data;
	/**
	 * One loader per adapter, shared by the click listeners of all rows.
	 */
	private EventLoader mLoader;

	public EventAdapter(Context context, List<WonderObject> data) {
		this.context = context;
		this.data = data;
		mLoader = new EventLoader(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public WonderObject getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView icon;
		TextView text;
		TextView date;
		TextView place;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WonderObject event = getItem(position);
		ViewHolder holder;

		// Only a fresh inflate creates the holder and tags the view; reused views return it from
		// the tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_item_event, parent, false);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.text = (TextView) convertView.findViewById(R.id.item_text);
			holder.date = (TextView) convertView.findViewById(R.id.item_date);
			holder.place = (TextView) convertView.findViewById(R.id.item_place);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final int id = event._WInt("id_event");
		String name = event._WString("name");
		String icon = event._WString("icon");
		String place = event._WString("subtitle");
		String begin = event._WString("date_begin");
		String end = event._WString("date_end");
		// An empty or null end also counts as one day, because begin.equals(null) is false and the
		// null check comes next. One day shows just showDayNoY(begin), and a range shows
		// showDayMonthNumber(begin) followed by " - " and showDayNoY(end).
		boolean oneDay = begin.equals(end) || end == null || end.length() <= 0;
		begin = oneDay ? WonderTimeManager.showDayNoY(begin) : WonderTimeManager.showDayMonthNumber(begin);
		end = oneDay ? "" : " - " + WonderTimeManager.showDayNoY(end);

		holder.text.setText(name);
		holder.date.setText(begin + end);
		holder.place.setText(place);

		// Without an icon, the pending load is cancelled and the image cleared so a reused row
		// does not show another event's icon.
		if (icon != null && icon.length() > 0) {
			ImageLoader.getInstance().displayImage(icon, holder.icon);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.icon);
			holder.icon.setImageDrawable(null);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The service is started before the configuration load for the tapped event id.
				WonderApp.startDatabaseUpdateService();
				mLoader.loadConfigurationDatas(context, id);
			}
		});
		return convertView;
	}
}
