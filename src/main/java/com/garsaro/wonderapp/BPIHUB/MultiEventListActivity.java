/*
 * Lists events loaded by WonderUtils.loadMultiEvent and lets the user choose one. onCreate loads
 * the list once into multiEvents, which the inner adapter reads for counting, binding rows and
 * items. A tap stores the chosen event's id in the shared Configuration and then starts
 * MainActivity, so the id is set before that screen opens.
 */
package com.garsaro.wonderapp.BPIHUB;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.login.MainActivity;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

import java.util.List;

public class MultiEventListActivity  extends Activity implements  AdapterView.OnItemClickListener {

	/**
	 * Filled once in onCreate and never refreshed; the adapter and onItemClick both index into it.
	 */
	List<MultiEvent> multiEvents;
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_event_list);

		multiEvents = WonderUtils.loadMultiEvent(this);
		mListView = (ListView) findViewById(R.id.multiEventListView);
		mListView.setAdapter(new MultiEventAdapter());
		mListView.setOnItemClickListener(this);
	}

	private class MultiEventAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows as an empty list rather than failing.
			return multiEvents == null ? 0 : multiEvents.size();
		}

		@Override
		public MultiEvent getItem(int position) {
			return multiEvents.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so onItemClick uses the position, not the id, to find the
			// event.
			return 0;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			MultiEvent item = getItem(position);

			// Reuses a recycled row when the ListView passes one; only a new row is inflated,
			// without attaching it to the parent.
			if (row == null) {
				row = LayoutInflater.from(MultiEventListActivity.this).inflate(R.layout.item_multi_event, parent, false);
			}

			ImageView multi_event_icon = (ImageView) row.findViewById(R.id.multi_event_icon);
			multi_event_icon.setImageBitmap(item.getIcon());

			TextView multi_event_title = (TextView) row.findViewById(R.id.multi_event_title);
			multi_event_title.setText(item.getTitleEvent());

			TextView multi_event_calendar = (TextView) row.findViewById(R.id.multi_event_calendar);
			multi_event_calendar.setText((item.getDateEvent()));

			TextView multi_event_place = (TextView) row.findViewById(R.id.multi_event_place);
			multi_event_place.setText((item.getPlaceEvent()));

			return row;
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		MultiEvent item = multiEvents.get(position);
		// Integer.parseInt throws NumberFormatException if idEvent is not a plain integer. The
		// event is stored before MainActivity is started.
		Configuration.getInstance().setEvent(Integer.parseInt(item.idEvent));

		final Intent intent 	= new Intent(this, MainActivity.class);
		startActivity(intent);
	}
}
