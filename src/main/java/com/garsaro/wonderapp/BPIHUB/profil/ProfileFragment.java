/*
 * Shows the current user's name, job, avatar and social links, plus a menu of profile modules
 * whose buttons appear according to integer flags in Configuration. onCreateView inflates and
 * binds the layout, styles it and wires each enabled button to startProfileModule. onResume binds
 * again, reads the user from WonderApp, fills the header and switches empty social links to their
 * "off" icons. The click handlers read the user field stored by onResume, so they depend on
 * onResume having run first.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;
import com.garsaro.wonderapp.BPIHUB.models.Social;
import com.garsaro.wonderapp.BPIHUB.models.Users;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.view.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProfileFragment extends WonderFragment {

	@InjectView(R.id.avatarParticipant) ImageView mAvatar;
	@InjectView(R.id.nomParticipant) TextView mUserName;
	@InjectView(R.id.participant_function) TextView mUserWork;
	
    /**
     * Assigned in onResume and read by the three social click handlers; it stays null until the
     * first onResume.
     */
    WonderObject user ;
	    private String mName;
		private String mWork;		
		private String mUrl;
		
		@InjectView(R.id.img_fb) ImageView fbView;
		@InjectView(R.id.img_tw) ImageView twView;
		@InjectView(R.id.img_lk) ImageView lkView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_profile);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 
		
		View v = inflater.inflate(R.layout.fragment_profile, container, false);
		// Binding must come before the WonderView calls below, because injectNavTextSubtitle
		// receives mUserName and mUserWork.
		ButterKnife.inject(this, v);
		WonderView.inject2ndNavColor(this, v);
		WonderView.injectUserBackGround(v);
		WonderView.injectNavTextSubtitle(mUserName, mUserWork);
		WonderApp.track("Profile_general | Page Viewed") ; 
			
		Configuration c = Configuration.getInstance() ;
		
		v.findViewById(R.id.btn_params).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ParametersActivity.class);
				startProfileModule(intent);
			}
		});
		
		// A module is shown only when its flag is exactly 1, and any other value hides it;
		// messages and rendezvous hide a container found by tag, but the listener goes on the
		// button found by id.
		if(c.messages != 1)
			v.findViewWithTag("messages").setVisibility(View.GONE);
		else
			v.findViewById(R.id.btn_msg).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MessagesActivity.class);
					startProfileModule(intent);
				}
			});
		
		if(c.rdv != 1)
			v.findViewWithTag("rendezvous").setVisibility(View.GONE);
		else
			v.findViewById(R.id.btn_apt).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), AppointementActivity.class);
					startProfileModule(intent);
				}
			});
		
		// The card flag controls both this button and the contacts button below.
		if(c.card != 1)
			v.findViewById(R.id.btn_cv).setVisibility(View.GONE);
		else
			v.findViewById(R.id.btn_cv).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// With no user loaded there is no card to show, so a toast is displayed and no
					// activity starts.
					if (! WonderApp.gotUser() )
					{
							Toast.makeText(getActivity(), R.string.toast_profile_empty , Toast.LENGTH_LONG).show();
							return;
					}
					
					
					Intent intent = new Intent(getActivity(), CarteVisiteActivity.class);
					startProfileModule(intent);
				}
			});
		
		if(c.card != 1)
			v.findViewById(R.id.btn_contact).setVisibility(View.GONE) ;
		else
			v.findViewById(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ContactsActivity.class);
					startProfileModule(intent);
				}
			});
			
		if(c.notes != 1)
			v.findViewById(R.id.btn_notes).setVisibility(View.GONE) ;
		else
			v.findViewById(R.id.btn_notes).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), NoteActivity.class);
				startProfileModule(intent);
			}
		});
		
		
		
		return v ;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Binding on every resume installs fresh click listeners that point at this fragment
		// instance.
		ButterKnife.inject(this, getView());
		 user = WonderApp.user() ;
		 // Name, job and avatar are filled only when a user exists, and the avatar loads only for
		 // a non-empty URL.
		 if (WonderApp.gotUser()) {
				mName = Users.buildName(user);					
				mWork = Users.buildWork(user);										
				mUrl = user._WString("picture");
				
				mUserName.setText(mName);
				mUserWork.setText(mWork);
				if(mUrl != null && mUrl.length()>0)
					ImageLoader.getInstance().displayImage(mUrl, mAvatar);
				
				
		 }
		 
		 String fb = user._WString("facebook");
		 String tw = user._WString("twitter");
		 String lk = user._WString("linkedin");
		 Log.d("losDats", "fb :"+fb + " tw:"+tw+" lk:"+lk);
		 
		 // An icon turns "off" only when its value is non-null and empty: "" for facebook sets
		 // ic_fb_off, while null leaves the layout's default image.
		 if (fb != null)
		 if (!(fb.length() > 0 ) )
				 fbView.setImageResource(R.drawable.ic_fb_off);				 		 
		 
		 if (tw != null)
		 if (!(tw.length() >0 ))
			 twView.setImageResource(R.drawable.ic_twitter_off);
			 		 
		 if (lk != null)
		 if (!(lk.length() >0 ) )
			 lkView.setImageResource(R.drawable.ic_lkdin_off);
			 		
	}
	
	@Override
	public void onDestroyView() {
	
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	/**
	 * Attaches a BadgeView showing "1" to the given view and displays it at once.
	 */
	void badgeGiver( View target )
	{
		BadgeView badge = new BadgeView(getActivity(), target);
		badge.setText("1");
		badge.show();
	}
	
	/**
	 * All module buttons start their activity through this one method.
	 */
	void startProfileModule(Intent intent){
		startActivity(intent);
	}
	
	 @OnClick(R.id.img_fb)
	 void loadFacebook(){
		 // The intent is built before the check, but it starts only when the handle is non-empty.
		 String fb = user._WString("facebook") ;
	     Intent i = Social.openFacebook(getActivity(), fb) ;
	     if(fb.length()>0)
	      startActivity(i);
	   
	 }
	 
	 
	 @OnClick(R.id.img_tw)
	 void loadTwitter(){
	  String tw  = user._WString ("twitter") ;
	  // Social.openTwiter is called directly and its return value is ignored; an empty handle does
	  // nothing.
	  if(tw.length()>0)
	   Social.openTwiter(getActivity(), tw) ;
	   
	 }
	 
	 @OnClick(R.id.img_lk)
	 void loadLinkedin(){
	  // Follows the same pattern as loadFacebook: the intent is built first and started only for a
	  // non-empty handle.
	  String lk  = user._WString ("linkedin") ;
	  Intent i = Social.openLinkedin( getActivity(), lk) ;
	  if(lk.length()>0)
	  startActivity( i );
	   
	 }
	

	
	
}
