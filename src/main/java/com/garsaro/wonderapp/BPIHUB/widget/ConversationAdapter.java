/*
 * Lists the messages of one conversation, using one row layout for the other user's messages and
 * another for the current user's own. The current user's id is read from Configuration's user on
 * every call. getItemViewType and getView compare that id with each message's id_sender in the
 * same way, so a recycled view always has the layout its type calls for.
 */
package com.garsaro.wonderapp.BPIHUB.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class ConversationAdapter extends BaseAdapter {

	private List<WonderObject> data;
	private String senderName;

	LayoutInflater mInflater;

	public ConversationAdapter(Context context, List<WonderObject> data, String senderName) {
		// Reverses the caller's list in place, so the caller sees the new order too, and building
		// a second adapter on the same list flips it back.
		Collections.reverse(data);
		mInflater = LayoutInflater.from(context);
		this.data = data;
		this.senderName = senderName;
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
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	// Two row layouts: messages from the other user and my own messages
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 for a message from someone else and 1 for one the current user sent. The list
		// only hands getView a convertView of the same type, so a holder's layout always matches
		// its row.
		int myId = Configuration.getInstance().getUser()._WInt("id_user");
		return (getItem(position)._WInt("id_sender") != myId) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WonderObject msg = getItem(position);
		int senderId = msg._WInt("id_sender");
		int myId = Configuration.getInstance().getUser()._WInt("id_user");

		// user sender
		String sender = (senderId != myId) ? senderName : "moi";
		String pix = msg._WString("sender_picture");
		String hour = msg._WString("message_date");
		hour = WonderTimeManager.formatForShowWithHour(hour);

		int itemLayout = (senderId != myId) ? R.layout.list_item_conversation : R.layout.list_item_conversation_me;

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(itemLayout, parent, false);
			// The ViewHolder constructor also tags the view, so the getTag call below finds the
			// holder when the view is reused.
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.author.setText(sender);
		holder.message.setText(msg._WString("message"));
		holder.hour.setText(hour);

		// Without a picture a recycled view drops its older image and pending load.
		if (pix != null && pix.length() > 0)
			ImageLoader.getInstance().displayImage(pix, holder.avatar);
		else {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.menu_anonymous);
		}
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.avatar)
		ImageView avatar;
		@InjectView(android.R.id.text1)
		TextView author;
		@InjectView(android.R.id.text2)
		TextView message;
		@InjectView(R.id.heure_recept)
		TextView hour;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
			v.setTag(this);
		}
	}
}
