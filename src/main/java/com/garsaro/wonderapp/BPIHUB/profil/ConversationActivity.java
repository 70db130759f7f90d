/*
 * Shows a one-to-one message thread between the signed-in user and the user whose id arrives in
 * the "users" extra, and lets the user post to it. onCreate fixes the sender/receiver pair in a
 * request object and asks WonderMessaging for the thread, which reports back through this
 * activity's listener callbacks. A response holding "result" is treated as a send acknowledgement
 * and triggers a fresh fetch, while any other response is read as the full thread and replaces the
 * list.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderMessaging;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.garsaro.wonderapp.BPIHUB.widget.ConversationAdapter;
import com.garsaro.wonderapp.BPIHUB.widget.WonderButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends WonderActivity implements

WonderMessaging.WonderMessageListener

{
	private WonderButton mSendButton;
	private EditText mMessage;
	private List<WonderObject> messages;
	private ConversationAdapter mAdapter;
	private ListView mListView;
	/**
	 * Request body reused for every thread fetch; built once in onCreate and not changed
	 * afterwards.
	 */
	private JSONObject mJSONRetriever;
	private int mIDSender;
	private int mIDReceiver;
	private String mSenderName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		setNeedSlide(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mListView = (ListView) findViewById(R.id.conversation);
		messages = new ArrayList<WonderObject>();
		// A missing extra gives receiver id 0.
		mIDReceiver = getIntent().getIntExtra("users", 0);
		mIDSender = WonderApp.idUser();
		mSenderName = getIntent().getStringExtra("sender_name");
		mJSONRetriever = new JSONObject();
		try {
			mJSONRetriever.put("id_sender", this.mIDSender);
			mJSONRetriever.put("id_receiver", this.mIDReceiver);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		mMessage = (EditText) findViewById(R.id.editText1);
		mSendButton = (WonderButton) findViewById(R.id.wonderButton1);
		mSendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String message = mMessage.getText().toString();
				JSONObject msg = new JSONObject();
				// Empty input sends nothing, but the field is still cleared below.
				if (!message.equals("")) {
					try {
						// Each message carries the current event id from Configuration along with
						// both user ids.
						msg.put("id_event", Configuration.getInstance().getEvent());
						msg.put("message", message);
						msg.put("id_sender", mIDSender);
						msg.put("id_receiver", mIDReceiver);
						new WonderMessaging(ConversationActivity.this).sendMessage(msg);
						WonderApp.track("Profile | Message Submitted");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				mMessage.setText("");
			}
		});

		try {
			Log.d("fk", mJSONRetriever.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Initial fetch; the reply arrives in OnDataReceived.
		new WonderMessaging(this).retrieve(mJSONRetriever);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds no items but returns true, so the options menu is still displayed.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// Up/home simply closes the conversation.
		case android.R.id.home:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void OnRequestBegin() {
		
		
	}

	@Override
	public void OnDataReceived(JSONObject json) {
		// Only the presence of "result" matters here; its value is never inspected.
		String result = json.optString("result", null);
		try {
			if (result != null) {
				// After a send, the whole thread is fetched again so the new message appears from
				// server data rather than being added locally.
				new WonderMessaging(ConversationActivity.this).retrieve(mJSONRetriever);
			} else {
				// Full replace: the list is cleared and a new adapter is built on every thread
				// reply.
				messages.clear();
				JSONArray data = json.getJSONArray("data");
				// Walks the array backwards, so a reply of [a, b, c] is shown as c, b, a.
				for (int i = data.length() - 1; i >= 0; i--) {
					JSONObject msjson = data.getJSONObject(i);
					WonderObject m = WonderUtils.createObject(msjson);
					messages.add(m);
				}
				mAdapter = new ConversationAdapter(this, messages, mSenderName);
				mListView.setDivider(null);
				mListView.setAdapter(mAdapter);
				scrollMyListViewToBottom(mAdapter);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posted to the list's queue so it runs after the new adapter has been laid out; selecting
	 * position count - 1, e.g. 4 for five messages, brings the last row into view.
	 */
	private void scrollMyListViewToBottom(final ConversationAdapter adapter) {
		mListView.post(new Runnable() {
			@Override
			public void run() {
				mListView.setSelection(adapter.getCount() - 1);
			}
		});
	}

	@Override
	public void OnError(int error) {
		Log.e("messaging error", "" + error);
	}

}
