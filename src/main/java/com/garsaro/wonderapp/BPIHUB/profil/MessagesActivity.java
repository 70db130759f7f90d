/*
 * Lists the user's message conversations. onCreate sets up the header and action bar, then
 * initList attaches an adapter over an empty list and asks WonderMessaging for all conversations.
 * The reply comes back through OnDataReceived, which fills the list and rebinds the adapter.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderListActivity;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderMessaging;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.garsaro.wonderapp.BPIHUB.widget.MessagesCursorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MessagesActivity extends WonderListActivity implements WonderMessaging.WonderMessageListener {

	Context context;
	private List<WonderObject> messages;
	private MessagesCursorAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setHeaderTitle(R.string.title_activity_messages);
		super.onCreate(savedInstanceState);
		WonderApp.track("Message | Page Viewed");
		context = this;
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		messages = new ArrayList<WonderObject>();
		// Called explicitly here; it both binds the adapter and starts the fetch.
		initList();
	}

	@Override
	protected void initList() {
		mAdapter = new MessagesCursorAdapter(this, messages);
		mListView.setAdapter(mAdapter);
		WonderMessaging msg = new WonderMessaging(this);
		msg.retrieveAll();
	}

	/**
	 * Scales by densityDpi / 160 and truncates, e.g. 10 dp at 240 dpi gives 15 px and at 213 dpi
	 * gives 13.
	 */
	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	@Override
	public void OnRequestBegin() {
	}

	@Override
	public void OnDataReceived(JSONObject json) {
		try {
			JSONArray data = json.getJSONArray("data");
			// An empty reply leaves the bar and header as they were; they are made visible only
			// once there is at least one conversation.
			if(data.length()>0){
				listViewBar.setVisibility(View.VISIBLE);
				header.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < data.length(); i++) {
				JSONObject msjson = data.getJSONObject(i);
				WonderObject m = WonderUtils.createObject(msjson);
				// Exposes id_receiver under the key "id" as well, so code reading "id" from an
				// entry gets the receiver's id.
				m.addParameter("id", m._WInt("id_receiver"));
				// Entries are appended to whatever the list already holds; it is not cleared
				// first.
				messages.add(m);
			}
			mAdapter = new MessagesCursorAdapter(this, messages);
			mListView.setDivider(null);
			mListView.setAdapter(mAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnError(int error) {

	}

}
