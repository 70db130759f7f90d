/*
 * Shows one participant's profile. onCreate reads the user id from the launching intent and loads
 * that users row into mUser, a WonderObject. From that row it fills the header, the avatar or
 * exhibitor logo, the social icons, the action buttons and a list of contact rows. Contact rows
 * come from mUserData, whose slots line up index by index with ICONS, and tapping a row starts a
 * mail, dial or browser intent chosen by that index. The appointment dialog leads to
 * onSendAppointement, which posts JSON through WonderAppointement and gets the reply in
 * OnDataReceived. mUser is set in onCreate and read later by the click handlers and
 * onSendAppointement.
 */
package com.garsaro.wonderapp.BPIHUB.participants;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garsaro.wonderapp.BPIHUB.models.Social;
import com.garsaro.wonderapp.BPIHUB.models.Users;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderAppointement;
import com.garsaro.wonderapp.BPIHUB.profil.ConversationActivity;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.garsaro.wonderapp.BPIHUB.view.AppointementDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FicheParticipant extends WonderActivity implements AppointementDialogFragment.AppointemenDialogListener, WonderAppointement.WonderAppointementListener {
	
	/**
	 * Prefix of the selection passed to WonderApp.get; onCreate appends the numeric id, so id 42
	 * gives "id = 42".
	 */
	private static final String WHERE = "id = ";
	private WonderObject mUser;
	/**
	 * Gives the icon for each contact row by position. The slots are 0 information, 1 name, 2
	 * work, 3 phone, 4 email, 5 website, 6 cv, and they must match the order in which onCreate
	 * fills mUserData and the indices used by the row click switch.
	 */
	private static int[] ICONS = {
		R.drawable.description, R.drawable.contact,
		R.drawable.company, R.drawable. phone,
		R.drawable.email, R.drawable.website,
		R.drawable.link
	};
	
	/**
	 * Sized from ICONS so the two arrays always have the same length; the row click handlers read
	 * it back by index after onCreate.
	 */
	private String[] mUserData = new String[ICONS.length]; 

	@InjectView(R.id.btn_sendMsg)  Button mSendButton;
	@InjectView(R.id.btn_askRdv)  Button mAskButton;
	@InjectView(R.id.buttons) LinearLayout mButtons;
	@InjectView(R.id.nomParticipant) TextView mainTextView;
	@InjectView(R.id.participant_function) TextView funtionTextview;
	@InjectView(R.id.avatarParticipant) ImageView avatar;
	@InjectView(R.id.logoExhibitor) ImageView logo;
	@InjectView(R.id.img_fb) ImageView fbView;
	@InjectView(R.id.img_tw) ImageView twView;
	@InjectView(R.id.img_lk) ImageView lkView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setNeedSlide(true);
		setContentView(R.layout.activity_fiche_participant);
		// Must follow setContentView so the annotated fields are found in the inflated layout;
		// every later line here uses them.
		ButterKnife.inject(this);
		WonderApp.track("User_details | Page Viewed");
		WonderView.inject2ndNavColor(this);
		WonderView.injectUserBackGround(this);
		WonderView.socialBackgroundColor(this);
		WonderView.injectNavTextSubtitle(mainTextView, funtionTextview);
		
		// Defaults to -1 when the launching intent carries no "users" extra.
		final int id = getIntent().getIntExtra("users", -1);
		
		setTitle(getIntent().getStringExtra("title"));
		
		final Cursor c = WonderApp.get("users", WHERE + id,  null);
		
		mUser = new WonderObject(c);
		
		boolean isExhibitor = (mUser._WInt("is_exhibitor") == 1) ? true:false;
		
		
		String url = mUser._WString("picture");
		String logoUri = mUser._WString("logo");
		// Exhibitors are labelled by company and place, other users by the name and work built
		// from the same row.
		String mainLabel = (isExhibitor) ? mUser._WString("company"): Users.buildName(mUser);
		String function = (isExhibitor) ? mUser._WString("place"): Users.buildWork(mUser);
		boolean isNetworking = (mUser._WInt("is_networking") == 1) ? true:false;
		boolean isEMail = (mUser._WInt("is_email") == 1) ? true:false;
		boolean isPhone = mUser._WInt("is_phone") == 1 ? true: false;
		// When the profile is the viewer's own, the message and appointment buttons are hidden
		// below.
		boolean isCurrentUser = (mUser._WInt("id") == WonderApp.idUser()) ? true:false;
		
		mainTextView.setText(mainLabel);
		funtionTextview.setText(function);
		
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Exhibitors show the logo instead of the avatar, and the name line is hidden when a logo
		// URL exists. A non-exhibitor without a picture keeps the layout's default avatar.
		if (isExhibitor)
		{
			avatar.setVisibility(View.GONE);
			logo.setVisibility(View.VISIBLE);
			if (logoUri.length() >0)
			{
				imageLoader.displayImage(logoUri, logo);
				mainTextView.setVisibility(View.GONE);
				Log.d("url", logoUri);
			}
			else
			{
				logo.setVisibility(View.GONE);
			}
		}
		else if (url != null && url.length() >0 )
		{
			imageLoader.displayImage(url, avatar);
		} 
		
		
		String fb = mUser._WString("facebook");
		String tw = mUser._WString("twitter");
		String lk = mUser._WString("linkedin");
		Log.d("losDats", "fb :"+fb+" tw:"+tw+" lk:"+lk);
		
		
			
		// Only an empty string switches an icon to its off image; a null value leaves the normal
		// icon in place.
		if (fb != null && fb.length() <= 0)
		{
			fbView.setImageResource(R.drawable.ic_fb_off);
		}
		if (tw != null && tw.length() <= 0)
		{
			twView.setImageResource(R.drawable.ic_twitter_off);
		}
		if (lk != null && lk.length() <= 0)
		{
			lkView.setImageResource(R.drawable.ic_lkdin_off);
		}
		
		// Ajoutons le parametre de l'envoyeur
		mUser.addParameter("sender_name", Users.buildName(mUser));
		// Each button is hidden when the event setting is anything other than 1 or when the
		// profile is the viewer's own.
		Configuration config = Configuration.getInstance();
		if (config.messages != 1 || isCurrentUser) mSendButton.setVisibility(View.GONE);
		if (config.rdv != 1  || isCurrentUser) mAskButton.setVisibility(View.GONE);
		// Listeners are attached only when the configured user string differs from "{id_user:0}"
		// and the profile has is_networking set to 1; otherwise the whole button bar is hidden.
		if (!"{id_user:0}".equals(Configuration.getInstance().getUserAsString()) && isNetworking )
		{
			mSendButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v)
				{
					int id = mUser._WInt("id");
					Intent intent = new Intent(FicheParticipant.this, ConversationActivity.class);
					intent.putExtra("users", id);
					startActivity(intent);
				}
			});
			
			mAskButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v)
				{
					// This activity implements the dialog's listener interface, whose
					// onSendAppointement and onDataNeeded are defined below.
					AppointementDialogFragment fg = new AppointementDialogFragment();
					fg.show(getSupportFragmentManager(), "appointments");
				}
			});
		}
		else
		{
			mButtons.setVisibility(View.GONE);
		}
		final ViewGroup liste = (ViewGroup) findViewById(R.id.liste);
		
		mUserData[0] = mUser._WString("informations");
		// Name and work rows appear only for exhibitors, because for other users the header
		// already shows them. Phone and email appear only when the user's flags allow them.
		mUserData[1] = (isExhibitor) ? Users.buildName(mUser) : null;
		mUserData[2] = (isExhibitor) ? Users.buildWork(mUser) : null;
		mUserData[3] = (isPhone) ? mUser._WString("phone_number") : null;
		mUserData[4] = (isEMail) ? mUser._WString("email") : null;
		mUserData[5] = mUser._WString("website");
		mUserData[6] = mUser._WString("cv");
		
		// A slot becomes an inflated row only when it holds non-empty text other than the literal
		// "null". Skipped slots leave no gap, so a row's position in the list need not equal i.
		for (int i = 0; i < mUserData.length; i++)
		{
			final ViewGroup itemListe = (ViewGroup) LayoutInflater.from(FicheParticipant.this).inflate(R.layout.list_item_data, liste, false);
			ImageView icon = (ImageView) itemListe.findViewById(R.id.item_icon);
			TextView text = (TextView) itemListe.findViewById(R.id.item_text);
			
			if (mUserData[i] !=null && mUserData[i].length()>0 && !"null".equals(mUserData[i]))
			{
				icon.setImageResource(ICONS[i]);
				text.setText(mUserData[i]);
				liste.addView(itemListe);
				
				// Captures the slot index so the click handler picks the action and the data;
				// indices 0 to 2 start nothing.
				final int type = i;
				itemListe.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v)
					{
						Intent intent = null;
						switch (type)
						{
						case 4:
							// intent to mail
							intent = new Intent(Intent.ACTION_SEND);
							intent.setData(Uri.parse("mailto:"));
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mUserData[type]});
							break;
						case 3:
							// intent to dial
							intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUserData[type]));
							break;
							
						case 5:
							// intent to web
							String url= mUserData[type];
							if (!url.startsWith("http://") && !url.startsWith("https://"))
							{
								url = "http://" + url;
							}
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							break;
						case 6:
							// intent to web
							String urlCur= mUserData[type];
							if (!urlCur.startsWith("http://") && !urlCur.startsWith("https://"))
							{
								urlCur = "http://" + urlCur;
							}
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlCur));
							break;			
						case 0: 
						case 1: 
							break;
						}
						
						// Rows with no action leave intent null, and nothing is started.
						if (intent != null) startActivity(intent);
					}
				});	
			
			}
			
		}
		
	}

	@Override
	public void onSaveInstanceState(Bundle outStat)
	{
		super.onSaveInstanceState(outStat);
	}
	

	/**
	 * Receives the chosen date, message and place. It builds the appointment JSON with the
	 * configured event, the current user as sender and the shown profile as receiver, then sends
	 * it with this activity as the listener. If a JSONException occurs while building, the fields
	 * put so far are kept and the request is still sent.
	 */
	public void onSendAppointement(Calendar calendar, String message, String place) {
		String date = WonderTimeManager.formatForSend(calendar);
		
		int idEvent = Configuration.getInstance().getEvent();
		int idSender = WonderApp.idUser();
		int idReceiver = mUser._WInt("id");

		JSONObject apt = new JSONObject();
		try {
			apt.put("message", message);
			apt.put("place", place);
			apt.put("id_event", idEvent);
			apt.put("id_sender", idSender);
			apt.put("id_receiver", idReceiver);
			apt.put("appointment_date", date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try
		{
			Log.d("fk",apt.toString(2));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		WonderAppointement app = new WonderAppointement(this);
		app.send(apt);
	}

	/**
	 * Called when the dialog lacks a place; it only shows a toast and sends nothing.
	 */
	public void onDataNeeded() {
		Toast.makeText(this, R.string.toast_place_needed, Toast.LENGTH_LONG).show();
	}

	public void OnRequestBegin() { }

	/**
	 * Handles the reply to the request sent in onSendAppointement by tracking the submission and
	 * confirming it with a toast.
	 */
	public void OnDataReceived(JSONObject json) {
		// On recoi une confirmation
		final String result = json.optString("result");
		if (result != null)
		{
			WonderApp.track("Profile | Appointement Submitted");
			Toast.makeText(this, R.string.toast_apt_sent, Toast.LENGTH_LONG).show();
		}
	}

	public void OnError(int error) {

	}
	
	/**
	 * Bound by the view injector to the Facebook icon. The intent is built before the check, but
	 * it is started only for a non-empty handle.
	 */
	@OnClick(R.id.img_fb)
	void loadFacebook()
	{
		String fb = mUser._WString("facebook");
		Intent i = Social.openFacebook(FicheParticipant.this, fb);
		if (fb.length() >0) startActivity(i);
	}
	
	@OnClick(R.id.img_tw)
	void loadTwitter()
	{
		String tw = mUser._WString("twitter");
		// Opens Twitter only for a non-empty handle; Social.openTwiter is given this activity
		// directly and returns nothing here.
		if (tw.length()>0) Social.openTwiter(this, tw);
	}
	
	@OnClick(R.id.img_lk)
	void loadLinkedin()
	{
		String lk = mUser._WString("linkedin");
		Intent i = Social.openLinkedin(FicheParticipant.this, lk);
		// As with Facebook, the intent is built first and started only when the handle is
		// non-empty.
		if (lk.length() >0) startActivity(i);
	}

}
