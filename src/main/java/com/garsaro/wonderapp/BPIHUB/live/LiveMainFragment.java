/*
 * Lists the interactive conferences of the current event and opens ConferenceActivity for the one
 * tapped. Each onResume passes this fragment to WonderIO and asks for the conference list; the
 * reply comes back in on(), which reads "conference_list" and posts refreshView to the activity's
 * UI thread. refreshView either shows the empty text or builds one row per conference. onDestroy
 * calls WonderIO's onDestroy.
 */
package com.garsaro.wonderapp.BPIHUB.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderIO;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

import io.socket.IOAcknowledge;
import io.socket.SocketIOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMainFragment extends WonderFragment implements WonderIO.WonderIOListener {

	private ViewGroup mContainerView;
	private View view;
	private int eventId;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_conference);
		// The event id is read once here and then used in every list request that onResume builds.
		eventId = Configuration.getInstance().getEvent();

		WonderApp.track("Conference | Page Viewed");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_list_type, container, false);

		mContainerView = (ViewGroup) view.findViewById(R.id.listContainer);

		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onDestroy() {
		super.onDestroy();
		// WonderIO is told to shut down when this fragment is destroyed.
		WonderIO.getInstance().onDestroy();
	}

	public void onResume() {
		super.onResume();

		// For example, event id 5 gives a where clause of event_id 5, is_interactive 1 and status
		// 2, ordered by id descending.
		String json = "{\"where\":{\"event_id\":" + eventId+", is_interactive:1, status:2" + "},"
				+ "\"order_by\":{\"id\":\"DESC\"}}";

		WonderIO.getInstance().onResume(this);
		WonderIO.getInstance().emit("all", "conference", json);

		Log.d("WonderIO", "LiveMAin frag : Resume");

	}

	public void on(String event, IOAcknowledge ack, Object... args) {
		
		// Once the fragment has left its activity, the reply is dropped.
		final Activity activity = getActivity();
		if (WonderIO.build("all","conference").equals(event) && (args.length > 0) && activity != null) {
			try {

				// The list is read on the socket's thread. If "conference_list" is missing, the
				// exception is caught below and the view stays unchanged.
				final JSONObject conferences = (JSONObject) args[0];
				final JSONArray conferenceList = conferences.getJSONArray("conference_list");
				
				activity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							refreshView(conferenceList);
							Log.d("WonderIO", getClass().getName() + " : "
									+ conferences.toString(2));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});							
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onMessage(JSONObject json, IOAcknowledge ack) {

	}

	public void onMessage(String data, IOAcknowledge ack) {

	}

	public void onError(SocketIOException socketIOException) {

	}

	@Override
	public void WonderReception(Context context, Intent intent) {
		
	}
	
	private void refreshView(JSONArray conferenceList) throws JSONException{
		
		mContainerView.removeAllViews();
		// On an empty list the empty-view text is shown, and hidden again when data arrives later.
		if (conferenceList.length() <= 0) {
			setEmpty();
		} else {
			// The empty text is hidden whenever the list has rows.
			view.findViewById(R.id.empty_list_view).setVisibility(View.GONE);
			
			for (int i = 0; i < conferenceList.length(); i++) {

				final ViewGroup newView = (ViewGroup) LayoutInflater.from(
						getActivity()).inflate(R.layout.list_item_program,
						mContainerView, false);
				final JSONObject json = conferenceList.getJSONObject(i);
				final WonderObject conference = WonderUtils.createObject(json);
				String name = conference._WString("name");

				String hour = conference._WString("date_begin");
				hour = WonderTimeManager.formatNodeForShowWithHour2(hour);
				String place = conference._WString("place");

				TextView nameView = ((TextView) newView
						.findViewById(android.R.id.text1));
				TextView placeView = (TextView) newView
						.findViewById(android.R.id.text2);
				TextView hourView = (TextView) newView
						.findViewById(R.id.heureEvent);

				nameView.setText(name);
				placeView.setText(place);
				hourView.setText(hour);
				
				newView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						loadConfererenceActivity(conference);						
					}
				});
				// Each row is inserted at the top, so the server's descending id order is shown
				// reversed, with the lowest id first.
				mContainerView.addView(newView,0);
			}
		}		
	}

	void loadConfererenceActivity(WonderObject conference) {
		Intent intent = new Intent(getActivity(), ConferenceActivity.class);
		// The conference is passed as a serializable extra under "conference", the key that
		// ConferenceActivity reads in onCreate.
		intent.putExtra("conference", conference);
		WonderUtils.pushToLeft(getActivity(), intent);
	}

	/**
	 * Shows the empty view with the no-conference text. It is called only when the list is empty.
	 */
	private void setEmpty() {
		TextView empty = (TextView) view
				.findViewById(R.id.empty_list_view);
		empty.setVisibility(View.VISIBLE);
		empty.setText(R.string.text_no_conference);

	}
}
