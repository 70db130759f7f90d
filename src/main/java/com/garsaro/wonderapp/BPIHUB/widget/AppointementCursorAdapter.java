/*
 * Binds appointment rows from a Cursor to the list_item_profile layout and opens the appointment
 * detail screen on tap. newView inflates a row and tags it with a ViewHolder. bindView reads that
 * tag, picks a name and picture from the sender or receiver columns, and formats appointment_date
 * two ways. It then attaches a click listener that carries the row's ids.
 */
package com.garsaro.wonderapp.BPIHUB.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.profil.AppointementDetailActivity;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppointementCursorAdapter extends CursorAdapter {

	LayoutInflater mInflater;
	/**
	 * Passed through unchanged as the "type" extra of the detail screen.
	 */
	String type;

	public AppointementCursorAdapter(Context context, Cursor c, int flags, String type) {
		super(context, c, flags);
		mInflater = LayoutInflater.from(context);
		this.type = type;
	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {

		// The holder comes from the tag set in newView, so a row view built any other way would
		// have no holder here.
		ViewHolder holder = (ViewHolder) view.getTag();

		final int senderID = cursor.getInt(cursor.getColumnIndex("id_sender"));
		final int receiverID = cursor.getInt(cursor.getColumnIndex("id_receiver"));

		String senderAv = cursor.getString(cursor.getColumnIndex("sender_picture"));
		String receiverAv = cursor.getString(cursor.getColumnIndex("receiver_picture"));

		String sender = cursor.getString(cursor.getColumnIndex("sender_name"));
		String receiver = cursor.getString(cursor.getColumnIndex("receiver_name"));

		// When sender_name is "nil" the receiver's name is shown; in the same way, a null sender
		// picture falls back to the receiver's.
		String concerned = sender.equals("nil") ? receiver : sender;
		String avatar = senderAv == null ? receiverAv : senderAv;

		// Both the hour label and the second text line come from appointment_date, formatted by
		// formatForShowHour and formatForShow respectively.
		String hour = cursor.getString(cursor.getColumnIndex("appointment_date"));
		String msg = cursor.getString(cursor.getColumnIndex("appointment_date"));
		hour = WonderTimeManager.formatForShowHour(hour);
		msg = WonderTimeManager.formatForShow(msg);

		holder.concerned.setText(concerned);
		holder.message.setText(msg);
		holder.hour.setText(hour);

		// When there is no avatar a recycled row drops the previous row's picture and its pending
		// load.
		if (avatar != null && avatar.length() > 0) {
			ImageLoader.getInstance().displayImage(avatar, holder.avatar);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
			holder.avatar.setImageResource(R.drawable.menu_anonymous);
		}

		// These are final locals so the listener made for this bind keeps this row's values; the
		// listener is replaced on each bind, so a recycled row opens its current appointment.
		final int id = cursor.getInt(cursor.getColumnIndex("id"));
		final int idUser = senderID == 0 ? receiverID : senderID; // sender id, or receiver id when no sender is set
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, AppointementDetailActivity.class);
				intent.putExtra("appointments", id);
				intent.putExtra("type", type);
				intent.putExtra("id_user", idUser);
				WonderUtils.pushToLeft(context, intent);
			}
		});
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated with attachToRoot false because the list attaches the row itself.
		View v = mInflater.inflate(R.layout.list_item_profile, parent, false);
		ViewHolder holder = new ViewHolder(v);
		v.setTag(holder);
		return v;
	}

	/**
	 * ButterKnife.inject fills these fields through the matching ViewInjector, so their ids must
	 * exist in list_item_profile.
	 */
	static class ViewHolder {
		@InjectView(R.id.avatar)
		ImageView avatar;
		@InjectView(android.R.id.text1)
		TextView concerned;
		@InjectView(android.R.id.text2)
		TextView message;
		@InjectView(R.id.heure_recept)
		TextView hour;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
