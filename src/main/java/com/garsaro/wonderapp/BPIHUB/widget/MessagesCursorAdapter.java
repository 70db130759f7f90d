/*
 * Lists one row per message with the sender's name, picture, text and time, and opens the
 * conversation with the other user on tap. It reads a List of WonderObject rather than a Cursor.
 * Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.garsaro.wonderapp.BPIHUB.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.profil.ConversationActivity;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessagesCursorAdapter extends BaseAdapter {

	private Context context;
	private List<WonderObject> data;

	public MessagesCursorAdapter(Context context, List<WonderObject> data) {
		this.context = context;
		this.data = data;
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
		ImageView avatar;
		TextView author;
		TextView message;
		TextView hour;
		LinearLayout front;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WonderObject msg = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_item_profile, parent, false);

			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.author = (TextView) convertView.findViewById(android.R.id.text1);
			holder.message = (TextView) convertView.findViewById(android.R.id.text2);
			holder.front = (LinearLayout) convertView.findViewById(R.id.front);
			holder.hour = (TextView) convertView.findViewById(R.id.heure_recept);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Picks the other party's id: the sender when the current user is the receiver, otherwise
		// the receiver. With WonderApp.idUser() equal to 5, a message from 9 to 5 gives 9, and one
		// from 5 to 9 also gives 9.
		final int id = (msg._WInt("id_receiver") == WonderApp.idUser()) ? msg._WInt("id_sender") : msg._WInt("id_receiver");
		// The label and the conversation extra both use sender_name, whichever side of the message
		// the current user is on.
		final String name = msg._WString("sender_name");
		String pix = msg._WString("sender_picture");
		String content = msg._WString("message");
		String hour= msg._WString("message_date");
		hour = WonderTimeManager.formatForShowWithHour(hour);
		
		holder.author.setText(name);
		holder.message.setText(content);
		holder.hour.setText(hour);
		

		// Without a picture, the pending load is cancelled and the anonymous avatar shown, so a
		// reused row does not keep an earlier picture.
		if (pix != null && pix.length() > 0)
			ImageLoader.getInstance().displayImage(pix, holder.avatar);
		else {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.menu_anonymous);
		}

		// A new listener on each call captures this row's id and name.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ConversationActivity receives the other party's id as "users" and the name as
				// "sender_name".
				Intent intent = new Intent(context, ConversationActivity.class);
				intent.putExtra("users", id);
				intent.putExtra("sender_name", name);
				WonderUtils.pushToLeft(context, intent);
			}
		});
		return convertView;
	}
}
