/*
 * Shows a pull-to-refresh list of news items for the configured event, fed by socket messages
 * through WonderIO. onResume builds the query string for the current event, registers this
 * fragment as listener and asks for all news. The reply arrives in on(), which posts refreshView
 * onto the view so the adapter is rebuilt from the "news_list" array. An "add news" event or a
 * swipe-down sends the same request again, using the static query mJson, so onResume must have run
 * first. refreshView fills the static adapter that onViewCreated creates.
 */
package com.garsaro.wonderapp.BPIHUB.menu;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.models.News;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderIO;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.squareup.picasso.Picasso;

import io.socket.IOAcknowledge;
import io.socket.SocketIOException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends WonderFragment implements WonderIO.WonderIOListener,
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Caches the six views of one news row; getView stores it as the row's tag so recycled rows
	 * skip the lookups.
	 */
	class Holder {

		@InjectView(R.id.header)
		FrameLayout header;
		@InjectView(R.id.avatar)
		ImageView avatar;
		@InjectView(R.id.message)
		TextView message;
		@InjectView(android.R.id.text1)
		TextView author;
		@InjectView(android.R.id.text2)
		TextView date;
		@InjectView(R.id.marge)
		View marge;

		public Holder(View v) {
			ButterKnife.inject(this, v);
		}
	}

	/**
	 * Keeps news items in arrival order in memory, and uses the position as the item id.
	 */
	private class NewsAdapter extends BaseAdapter {

		private ArrayList<WonderObject> mNews = new ArrayList<WonderObject>();

		private LayoutInflater mInflater;

		public NewsAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Notifies on every append, so a batch of n items from refreshView triggers n redraw
		 * notifications.
		 */
		public void addItem(WonderObject item) {
			mNews.add(item);
			notifyDataSetChanged();
		}

		public void clear() {
			mNews.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mNews.size();
		}

		@Override
		public WonderObject getItem(int position) {
			return mNews.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			WonderObject theNews = getItem(position);
			// Each item carries "news_type" and "created_at" at top level, and a nested "data"
			// object holding the message, author name and avatar URL.
			WonderObject data = theNews.getArray("data");

			int type = theNews._WInt("news_type");
			String hour = theNews._WString("created_at");
			hour = WonderTimeManager.formatNodeForShow(hour);

			String actu = data._WString("message");
			String user = data._WString("user_name");
			String uri = data._WString("avatar_url");

			Holder holder;

			// On first use of a row view, inflate it and tag it with a new Holder; after that the
			// tag is read back instead.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_actu,
						null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Only position 0 shows the marge spacer.
			if (position == 0) {
				holder.marge.setVisibility(View.VISIBLE);
			} else {
				holder.marge.setVisibility(View.GONE);
			}

			// news_type picks the header background: 1 comment, 2 notification and 3 orga (both
			// hide the avatar and author), 4 tweet. Any other value leaves the header as it was
			// inflated or recycled; a recycled row shows its avatar and author again first.
			holder.avatar.setVisibility(View.VISIBLE);
			holder.author.setVisibility(View.VISIBLE);
			switch (type) {
			case News.COMMENT:
				holder.header.setBackgroundResource(HEAD_COMMENT);
				break;
			case News.NOTIFICATION:
				holder.header.setBackgroundResource(HEAD_NOTIF);
				holder.avatar.setVisibility(View.GONE);
				holder.author.setVisibility(View.GONE);
				break;
			case News.ORGANISATOR:
				holder.header.setBackgroundResource(HEAD_ORGA);
				holder.avatar.setVisibility(View.GONE);
				holder.author.setVisibility(View.GONE);
				break;
			case News.TWITTER:
				holder.header.setBackgroundResource(HEAD_TWEET);
				break;
			}

			// Loads the avatar only when the URL is not null, not the literal text "null" and not
			// empty. Picasso fetches it asynchronously and scales it to 50x50. Otherwise a recycled
			// row drops the earlier avatar and its pending load.
			if (uri != null && !uri.equals("null") && uri.length() > 0) {
				Picasso.with(Configuration.getInstance().getContext())
						.load(uri).resize(50, 50).into(holder.avatar);
			} else {
				Picasso.with(Configuration.getInstance().getContext()).cancelRequest(holder.avatar);
				holder.avatar.setImageResource(R.drawable.menu_anonymous);
			}

			holder.message.setText(actu);
			holder.author.setText(user);
			holder.date.setText(hour);

			return convertView;
		}
	}

	/**
	 * Header drawables chosen by news_type in getView.
	 */
	private static final int HEAD_COMMENT = R.drawable.actu_comment;
	private static final int HEAD_NOTIF = R.drawable.actu_notification;
	private static final int HEAD_ORGA = R.drawable.actu_orga;
	private static final int HEAD_TWEET = R.drawable.actu_twitter;

	/**
	 * Static, so it is shared by every instance and replaced on each onViewCreated.
	 */
	private static NewsAdapter sNewsAdapter;
	/**
	 * Query sent with every "all news" request. onResume rebuilds it, so later refreshes use the
	 * event current at the last resume.
	 */
	private static String mJson;

	@InjectView(R.id.listView1)
	ListView liste;
	@InjectView(R.id.swipe_container)
	SwipeRefreshLayout swipeLayout;

	ProgressBar progressBar;

	ArrayList<WonderObject> mNewsArray = new ArrayList<WonderObject>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setNeedTopOpacity(true);
		setTitle(R.string.title_home);
		Log.d("cycle", "oncreate MainFragment");
		WonderApp.track("Home | Page Viewed");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_list_news, null);

		ButterKnife.inject(this, v);

		Cursor infos = WonderApp.getLocalisable("informations");
		infos.close();

		swipeLayout.setOnRefreshListener(this);
		// The spinner starts at once and keeps going until refreshView handles the first reply.
		swipeLayout.setRefreshing(true);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		return v;

	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		
		// Created here rather than in onCreateView, once liste has been injected.
		sNewsAdapter = new NewsAdapter(getActivity());
		liste.setAdapter(sNewsAdapter);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the onResume(this) registration with WonderIO.
		WonderIO.getInstance().onDestroy();
		Log.d("onDestroy", "MainFragment");
	}
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		// Nulls liste and swipeLayout until the next onCreateView.
		ButterKnife.reset(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		Log.d("onDetach", "MainFragment");
	}


	public void onResume() {
		super.onResume();
		setMenuVisibility(true);

		// Example: for event 42 this gives {"where":{"event_id":42},"order_by":{"id":"DESC"}},
		// asking for the newest ids first. The event id is concatenated without quotes.
		mJson = "{\"where\":{\"event_id\":"
				+ Configuration.getInstance().getEvent()
				+ "},\"order_by\":{\"id\":\"DESC\"}}";

		// The listener is registered before the emit so the reply reaches on().
		WonderIO.getInstance().onResume(this);

		WonderIO.getInstance().emit("all", "news", mJson);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Log.d("Cycle", "M onCreateOptionsMenu " + isLisType);
		// The new-message action is shown only when liveMessage equals 1.
		if (Configuration.getInstance().liveMessage == 1) {
			inflater.inflate(R.menu.conference, menu);
		}
	}
	
	/*
	 * 
	 * Clic dans la barre d'action, onClick du bouton
	 */

	public boolean onOptionsItemSelected(MenuItem item) {

		// new_message opens NewsDialogFragment under the tag "WonderIO". The method returns true
		// for every item, so every click counts as handled.
		switch (item.getItemId()) {
		case R.id.new_message:

			NewsDialogFragment newFragment = new NewsDialogFragment();
			newFragment.show(getActivity().getSupportFragmentManager(),
					"WonderIO");
			break;
		}
		return true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void on(String event, IOAcknowledge ack, Object... args) {

		// A news addition triggers a refetch of the whole list with the same query.
		if (WonderIO.build("add", "news").equals(event) && args.length > 0) {
			WonderIO.getInstance().emit("all", "news", mJson);
		}
		if (WonderIO.build("update", "news").equals(event) && args.length > 0) {
			WonderIO.getInstance().emit("all", "question",
					"{event_id :" + Configuration.getInstance().getEvent() + "}");
		}

		// The reply to "all news" is taken as a JSONObject in args[0]. The rebuild runs on the UI
		// thread through the activity, also when the reply comes before the view is attached (a
		// post to a detached view from this thread may never run); without a view (it was
		// destroyed) the reply is dropped.
		final Activity activity = getActivity();
		if (args.length > 0 && WonderIO.build("all", "news").equals(event) && getView() != null && activity != null) {
			final JSONObject news = (JSONObject) args[0];
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						refreshView(news);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Only named events go through on(); plain messages and errors are ignored.
	 */
	@Override
	public void onMessage(JSONObject json, IOAcknowledge ack) {
	}

	@Override
	public void onMessage(String data, IOAcknowledge ack) {
	}

	@Override
	public void onError(SocketIOException socketIOException) {
	}

	/**
	 * Replaces the list with the "news_list" array, converting each element through
	 * WonderUtils.createObject and keeping the server's order. If "news_list" is missing, the
	 * JSONException reaches the Runnable in on(), which prints it.
	 */
	private void refreshView(JSONObject news) throws JSONException {

		sNewsAdapter.clear();

		JSONArray newsList = news.getJSONArray("news_list");

		// An empty array shows the no-news text instead of rows.
		if (newsList.length() <= 0) {
			setEmpty();
		} else {
			ButterKnife.findById(getView(), R.id.empty_list_view).setVisibility(View.GONE);

			for (int i = 0; i < newsList.length(); i++) {

				JSONObject json = newsList.getJSONObject(i);
				WonderObject theNews = WonderUtils.createObject(json);
				sNewsAdapter.addItem(theNews);
			}
		}

		// Stops the spinner started in onCreateView or by a swipe.
		swipeLayout.setRefreshing(false);
	}

	private void setEmpty() {
		// Looked up by id in the fragment's view on each call.
		TextView empty = ButterKnife.findById(getView(), R.id.empty_list_view);
		empty.setVisibility(View.VISIBLE);
		empty.setText(R.string.text_no_news);
	}

	@Override
	public void onRefresh() {

		// Queues the request on the calling thread's message queue instead of sending it inline.
		// The spinner stops when the reply reaches refreshView.
		new Handler().post(new Runnable() {				
			@Override
			public void run() {
				WonderIO.getInstance().emit("all", "news", mJson);
			}
		});
		
	}
}
