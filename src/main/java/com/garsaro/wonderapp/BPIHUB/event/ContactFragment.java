/*
 * Shows the first "contacts" row as up to four tappable rows: name, phone, email and website. A
 * tap on the phone opens the dialer, a tap on the email starts a send intent, and a tap on the
 * website opens it in a browser. The name row does nothing when tapped.
 */
package com.garsaro.wonderapp.BPIHUB.event;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;

public class ContactFragment extends WonderFragment {

	private ViewGroup mContainerView;

	String[] item;
	/**
	 * Icons line up with item by index: name, phone, mail, website.
	 */
	int[] image = { R.drawable.contact, R.drawable.phone, R.drawable.email,
			R.drawable.website };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = WonderView.fragmentListTitled(inflater, container);

		// The returned cursor is closed unread.
		WonderApp.getLocalisable("informations").close();
		Cursor contact = WonderApp.getFirst("contacts");

		// The row is read without moving the cursor, so getFirst has to return it already on a
		// row.
		item = new String[] {
				contact.getString(contact.getColumnIndex("full_name")),
				contact.getString(contact.getColumnIndex("number")),
				contact.getString(contact.getColumnIndex("mail")),
				contact.getString(contact.getColumnIndex("website")) };
		contact.close();

		mContainerView = (ViewGroup) view.findViewById(R.id.liste);

		// Going backwards and inserting at index 0 keeps the rows in item order.
		for (int i = item.length - 1; i >= 0; i--) {

			ViewGroup newView = (ViewGroup) LayoutInflater.from(getActivity())
					.inflate(R.layout.list_item_data, mContainerView, false);
			TextView text = (TextView) newView.findViewById(R.id.item_text);
			ImageView icon = (ImageView) newView.findViewById(R.id.item_icon);

			text.setText(item[i]);
			icon.setImageResource(image[i]);
			// A final copy of the index lets the listener pick its action and its text.
			final int id = i;
			newView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = null;
					switch (id) {
					// ACTION_DIAL fills in the number in the dialer without placing the call.
					case 1:
						intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + item[id]));
						break;
					case 2:
						intent = new Intent(Intent.ACTION_SEND);
						intent.setData(Uri.parse("mailto:"));
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_EMAIL,
								new String[] { item[id] });
						break;
					case 3:
						String url = item[id];

						if (!url.startsWith("http://")
								&& !url.startsWith("https://"))
							url = "http://" + url;

						intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						break;
					default:
						break;
					}
					if (intent != null) {
						startActivity(intent);
					}

				}
			});

			// Only texts longer than one character are added, so empty and one-character values
			// are skipped.
			if (item[i].length() > 1) {
				mContainerView.addView(newView, 0);
			}
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
}
