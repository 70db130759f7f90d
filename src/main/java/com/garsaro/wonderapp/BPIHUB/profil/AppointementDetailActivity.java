/*
 * Shows one appointment with the other participant and lets the user accept or decline it.
 * onCreate reads the appointment and user rows named by the intent extras, then fills the header,
 * detail rows and social icons. For sent requests it swaps the buttons for a status label and the
 * reply text. Each button opens a dialog whose positive action posts a JSON reply through
 * WonderAppointement, and the OnDataReceived callback then shows a toast or logs the error code
 * before calling refresh. Each social icon tap reads the user's stored handle again and acts only
 * when it is non-empty.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;
import com.garsaro.wonderapp.BPIHUB.models.Appointement;
import com.garsaro.wonderapp.BPIHUB.models.Social;
import com.garsaro.wonderapp.BPIHUB.models.Users;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderAppointement;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointementDetailActivity extends WonderActivity implements
		WonderAppointement.WonderAppointementListener {
	/**
	 * The icon order matches aptData (date, place, then message), so index i pairs each value with
	 * its icon.
	 */
	private static final int[] ICONS = { R.drawable.ic_calendrier,
			R.drawable.ic_adress, R.drawable.ic_description };

	private String[] aptData = new String[ICONS.length];
	private String mType;
	/**
	 * NEG marks a missing key in the server reply; ACC and DEC are the reply codes sent for accept
	 * and decline.
	 */
	private static final int NEG = -1;
	private static final int ACC = 1;
	private static final int DEC = 2;
	private int id;
	private int idUser;
	/**
	 * Prefix for row lookups by id; for example, WHERE + 42 gives "id = 42".
	 */
	private static final String WHERE = "id = ";
	@InjectView(R.id.btn_declineApt)
	Button decline;
	@InjectView(R.id.btn_acceptApt)
	Button accept;
	@InjectView(R.id.textView1)
	TextView state;
	@InjectView(R.id.textView2)
	TextView replyView;
	@InjectView(R.id.nomParticipant)
	TextView mainTextView;
	@InjectView(R.id.participant_function)
	TextView funtionTextview;
	@InjectView(R.id.avatarParticipant)
	ImageView avatar;
	@InjectView(R.id.img_fb)
	ImageView fbView;
	@InjectView(R.id.img_tw)
	ImageView twView;
	@InjectView(R.id.img_lk)
	ImageView lkView;
	WonderObject mUser;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointement_detail);
		setNeedSlide(true);
		// Views must be injected here, before the calls below that use mainTextView and
		// funtionTextview.
		ButterKnife.inject(this);
		WonderView.inject2ndNavColor(this);
		WonderView.injectUserBackGround(this);
		WonderView.injectNavTextSubtitle(mainTextView, funtionTextview);
		Intent data = getIntent();
		id = data.getExtras().getInt("appointments");
		idUser = data.getExtras().getInt("id_user");
		mType = data.getExtras().getString("type");
		Cursor appointement = WonderApp.get("appointments", WHERE + id, null);
		Cursor user = WonderApp.get("users", WHERE + idUser, null);
		mUser = new WonderObject(user);
		user.close();
		// isExhibitor is fixed at false, so the label and function come from Users.buildName and
		// Users.buildWork, and the avatar is loaded when a picture URL exists.
		boolean isExhibitor = false;
		String url = mUser._WString("picture");
		String mainLabel = isExhibitor ? mUser._WString("company") : Users
				.buildName(mUser);

		String function = isExhibitor ? mUser._WString("place") : Users
				.buildWork(mUser);

		mainTextView.setText(mainLabel);
		funtionTextview.setText(function);

		if (isExhibitor) {
			avatar.setVisibility(View.GONE);
		} else if (url != null && url.length() > 0) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(url, avatar);
		}
		aptData[0] = appointement.getString(appointement
				.getColumnIndex("appointment_date"));
		// The raw appointment_date is replaced by its display form with the hour.
		aptData[0] = WonderTimeManager.formatForShowWithHour(aptData[0]);
		aptData[1] = appointement.getString(appointement
				.getColumnIndex("place"));
		aptData[2] = appointement.getString(appointement
				.getColumnIndex("message"));

		// For requests this user sent, the buttons and the view1 divider are hidden, and the
		// status and reply text are shown instead.
		if (mType.endsWith("requests/sent")) {
			int status = appointement.getInt(appointement
					.getColumnIndex("status"));
			String reply = appointement.getString(appointement
					.getColumnIndex("reply_message"));
			decline.setVisibility(View.GONE);
			accept.setVisibility(View.GONE);
			state.setVisibility(View.VISIBLE);
			findViewById(R.id.view1).setVisibility(View.GONE);
			replyView.setVisibility(View.VISIBLE);
			replyView.setText("\"" + reply + "\"");
			// Waiting keeps the default color, accepted turns green and declined turns red; any
			// other status leaves the label text unchanged.
			switch (status) {
			case Appointement.NONE:
				state.setText(R.string.text_waitng);
				break;
			case Appointement.ACCEPTED:
				state.setText(R.string.text_accepted);
				state.setTextColor(getResources().getColor(R.color.green));
				break;
			case Appointement.DECLINED:
				state.setText(R.string.text_declined);
				state.setTextColor(getResources().getColor(R.color.red));
				break;
			default:
				break;
			}
		}

		// The id is read before the cursor is closed, and both button listeners capture it.
		final int aptId = appointement.getInt(appointement
				.getColumnIndex("id"));
		appointement.close();
		decline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buildDial(aptId, DEC, R.string.dialog_apt_decline,
						R.string.dialog_action_decline).show();
			}
		});
		accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buildDial(aptId, ACC, R.string.dialog_apt_accept,
						R.string.dialog_action_accept).show();
			}
		});
		ViewGroup liste = (ViewGroup) findViewById(R.id.liste);
		for (int i = 0; i < aptData.length; i++) {
			ViewGroup itemListe = (ViewGroup) LayoutInflater.from(this)
					.inflate(R.layout.list_item_data, liste, false);
			ImageView icon = (ImageView) itemListe.findViewById(R.id.item_icon);
			TextView text = (TextView) itemListe.findViewById(R.id.item_text);
			// A row is added only for a value that is non-null, non-empty and not the text "null".
			// For example, with no place, only the date and message rows appear, each still with
			// its own icon.
			if (aptData[i] != null && aptData[i].length() > 0
					&& !"null".equals(aptData[i])) {
				icon.setImageResource(ICONS[i]);
				text.setText(aptData[i]);
				liste.addView(itemListe);
			}
		}
		// Social media
		String fb = mUser._WString("facebook");
		String tw = mUser._WString("twitter");
		String lk = mUser._WString("linkedin");
		Log.d("losDats", "fb :" + fb + " tw:" + tw + " lk:" + lk);
		// The off icon is set only for an empty, non-null handle; a null handle keeps the layout's
		// default icon.
		if (fb != null && fb.length() <= 0) {
			fbView.setImageResource(R.drawable.ic_fb_off);
		}
		if (tw != null && tw.length() <= 0) {
			twView.setImageResource(R.drawable.ic_twitter_off);
		}
		if (lk != null && lk.length() <= 0) {
			lkView.setImageResource(R.drawable.ic_lkdin_off);
		}
	}

	/**
	 * Builds the dialog but does not show it; reply is ACC or DEC, and aptId is the appointment
	 * the answer goes to.
	 */
	private AlertDialog buildDial(final int aptId, final int reply, int tilte,
			int action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Get the layout inflater
		LayoutInflater inflater = this.getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		builder.setMessage(tilte).setView(
				inflater.inflate(R.layout.dialog_live_message, null));

		builder.setPositiveButton(action, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				AlertDialog dial = (AlertDialog) dialog;
				// The message field lives in the inflated dialog_live_message layout, so it is
				// looked up on the dialog rather than on the activity.
				EditText msg = (EditText) dial.findViewById(R.id.editText1);
				String message = msg.getText().toString();
				request(aptId, message, reply);
			}

		}).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		return dialog;

	}

	/**
	 * Sends the reply together with the current event id from Configuration; if building the JSON
	 * fails, the error is only printed and nothing is sent.
	 */
	void request(int id, String message, int reply) {
		int idEvent = Configuration.getInstance().getEvent();
		JSONObject rep;
		try {
			rep = new JSONObject();
			rep.put("id_appointment", id);
			rep.put("reply", reply);
			rep.put("reply_message", message);
			rep.put("id_event", idEvent);
			new WonderAppointement(this).reply(rep);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void OnRequestBegin() {

	}

	@Override
	public void OnDataReceived(JSONObject json) {
		// Any result value counts as success. Without one, the error code picks a log line, and
		// codes other than 0, 1 and 2 log nothing.
		int result = json.optInt("result", NEG);
		if (result != NEG) {
			Toast.makeText(this, R.string.toast_apt_reply, Toast.LENGTH_LONG)
					.show();
		} else {
			int error = json.optInt("error", NEG);
			switch (error) {
			case 0:
				Log.d("appointments", "Failure : No Parametres Received");
				break;
			case 1:
				Log.d("appointments", "Failure : Event does not exist");
				break;
			case 2:
				Log.d("appointments", "Failure : Appointment does not exist");
				break;

			}
		}
		// refresh runs after both success and failure.
		refresh();
	}

	@Override
	public void OnError(int error) {

	}

	@OnClick(R.id.img_fb)
	void loadFacebook() {
		String fb = mUser._WString("facebook");
		Intent i = Social.openFacebook(this, fb);
		// The intent is built before the check but is started only for a non-empty Facebook
		// handle.
		if (fb.length() > 0) {
			startActivity(i);
		}

	}

	@OnClick(R.id.img_tw)
	void loadTwitter() {
		String tw = mUser._WString("twitter");
		// Social.openTwiter is called only for a non-empty handle; unlike the other two handlers,
		// this one starts no intent itself.
		if (tw.length() > 0)
			Social.openTwiter(this, tw);
	}

	@OnClick(R.id.img_lk)
	void loadLinkedin() {
		String lk = mUser._WString("linkedin");
		Intent i = Social.openLinkedin(this, lk);

		if (lk.length() > 0) {
			startActivity(i);
		}
	}

}
