/*
 * Profile settings screen: it shows the stored user's profile in editable fields, lets the user
 * link Twitter, Facebook or LinkedIn through a SocialAuth adapter, and uploads the edited profile.
 * A social link runs authorize, then ResponseListener fetches the profile, ProfileDataListener
 * fetches the career, and askForFillFrom asks whether to copy both into the fields. netWorkUpdate
 * gathers field text, checkbox flags and linked account ids into a JSON user and asks WonderLogin
 * to update or create it. OnDataReceived saves the reply locally and redraws through initFromUser.
 * mImageUrl and the three social id fields are shared state that the social callbacks set and the
 * next upload sends.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;
import com.garsaro.wonderapp.BPIHUB.models.Users;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderLogin;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.brickred.socialauth.Career;
import org.brickred.socialauth.Position;
import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WonderUserListener so that WonderLogin's update and create requests report back
 * through OnRequestBegin, OnDataReceived and OnError.
 */
@SuppressLint("DefaultLocale")
public class ParametersActivity extends WonderActivity implements WonderLogin.WonderUserListener
{
	public static final String TAG = "Social";
	
	@InjectView(R.id.img_tw) ImageButton mTwitterButton;
	@InjectView(R.id.img_fb) ImageButton mFacebookButton;
	@InjectView(R.id.img_lk) ImageButton mLinkedinButton;
	
	@InjectView(R.id.avatarParticipant)ImageView mAvatar;
	@InjectView(R.id.nomParticipant)TextView mNom;
	@InjectView(R.id.participantFunction)TextView mFunc;

	@InjectView(R.id.is_phone)CheckBox mIsPhone;
	@InjectView(R.id.is_email)CheckBox mIsEmail;
	@InjectView(R.id.is_networking)CheckBox mIsNetworking;
	@InjectView(R.id.is_facebooked)TextView mIsFacebooked;
	@InjectView(R.id.is_twittered)TextView mIsTwittered;
	@InjectView(R.id.is_linkedin)TextView mLinkedin;
	
	@InjectView(R.id.liste) ViewGroup editTextList;
	
	/**
	 * Obtained with mResponseListener in onCreate, so every authorize call made on it ends in
	 * ResponseListener.onComplete.
	 */
	private SocialAuthAdapter mAdapter;
	/**
	 * One shared instance: askForSetPicture turns its picture mode on, and ProfileDataListener
	 * turns it off again once the avatar has been replaced.
	 */
	private ResponseListener mResponseListener;
	/**
	 * Keyed by the provider name string; written only when the user confirms the fill dialog.
	 */
	private final HashMap<String, Profile> mSocials = new HashMap<String, Profile>();
	/**
	 * Maps each JSON key to the id of the field that holds it; netWorkUpdate reads the upload
	 * values through it, so it is empty until onCreate fills it.
	 */
	private final HashMap<String, Integer> mEditors = new HashMap<String, Integer>();

	/**
	 * These four stay empty strings until initFromUser or a social callback sets them, and
	 * netWorkUpdate sends them as they are.
	 */
	private String mImageUrl = "";
	private String mFacebook = "";
	private String mTwitter = "";
	private String mLinkedIn = "";
    /**
     * Starts true so that the first toggle in onCreate leaves the fields disabled.
     */
    private boolean mEditMode = true;
    /**
     * The JSON last built by netWorkUpdate; OnDataReceived edits and saves this same object, so a
     * reply is only handled after an upload has set it.
     */
    private JSONObject mUser = null;
    /**
     * mIds, mKeys and HINTS are parallel: index i of each describes one field, e.g. index 4 is
     * R.id.phone, "phone_number" and the phone hint, so all three must keep the same order and
     * length.
     */
    private final static int[] mIds = 
    	{ R.id.nom_Participant, R.id.prenom_Participant, R.id.participant_function, R.id.participant_entreprise, R.id.phone, R.id.email, R.id.web, R.id.bio };
    private final static String[] mKeys = { 
    	"lastname", "firstname", "function", "company", "phone_number" , "email", "website", "description" };
    private final static int[] HINTS = 
    	{ R.string.hint_params_lastname, R.string.hint_params_firstname, R.string.hint_params_function, R.string.hint_params_entreprise,
    		R.string.hint_params_tel, R.string.hint_params_mail, R.string.hint_params_web, R.string.hint_params_desc };
    /**
     * The EditTexts of this screen, which setEditMode enables and disables together.
     */
    List<EditText> editTexts = new ArrayList<EditText>();
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parameters);
		
		// Must run before any injected view is touched; it assigns the fields through
		// ParametersActivity$$ViewInjector.
		ButterKnife.inject(this);
		WonderView.inject2ndNavColor(this);
		WonderView.injectUserBackGround(this);
		WonderView.injectNavTextSubtitle(mNom,mFunc);
		WonderApp.track("Profile_parameters | Page Viewed");
		// Only direct children of the list that are EditText are collected.
		for (int i = 0; i < editTextList.getChildCount(); i++) 
			if (editTextList.getChildAt(i) instanceof EditText) editTexts.add((EditText) editTextList.getChildAt(i));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mResponseListener = new ResponseListener(false);
		mAdapter = WonderApp.getSocialAdapter(mResponseListener);
		
		mEditors.put("firstname",R.id.prenom_Participant);
		mEditors.put("lastname",R.id.nom_Participant);
		mEditors.put("function",R.id.participant_function);
		mEditors.put("company", R.id.participant_entreprise);
		mEditors.put("phone_number", R.id.phone);
		mEditors.put("email", R.id.email);
		mEditors.put("website",R.id.web);
		mEditors.put("description",R.id.bio);
		
		// Each provider listener is shared by its status label and its button, so tapping either
		// starts the same authorization.
		View.OnClickListener twiterConnect = new View.OnClickListener() {
			
			@Override public void onClick(View v)
			{
				WonderApp.track("Profile | Twitter Connected");
				mAdapter.authorize(ParametersActivity.this, Provider.TWITTER);
			}
		};		
		
		View.OnClickListener facebookConnect = new View.OnClickListener() {
			
			@Override public void onClick(View v)
			{
				WonderApp.track("Profile | Facebook Connected");
				mAdapter.authorize(ParametersActivity.this, Provider.FACEBOOK);
			}
		};
		View.OnClickListener linkedinConnect = new View.OnClickListener() {
			
			@Override public void onClick(View v)
			{
				WonderApp.track("Profile | Linkedin Connected");
				mAdapter.authorize(ParametersActivity.this, Provider.LINKEDIN);
			}
		};
		
		mIsTwittered.setOnClickListener(twiterConnect);
		mTwitterButton.setOnClickListener(twiterConnect);
		mIsFacebooked.setOnClickListener(facebookConnect);
		mFacebookButton.setOnClickListener(facebookConnect);
		mLinkedin.setOnClickListener(linkedinConnect);
		mLinkedinButton.setOnClickListener(linkedinConnect);
		
		// An id of 0 means there is no stored user, so only the hints are set.
		if ( WonderApp.idUser() != 0 )
			initFromUser();
		else 
			initFromNothing();
		// Flips mEditMode from true to false, disabling every field; since the new mode is off it
		// also calls netWorkUpdate, which sends the form as just filled.
		setEditMode(null);
	}
	
    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        getSupportMenuInflater().inflate(R.menu.parameters, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case android.R.id.home:
            finish(); break;
        // Toggles editing; the item title reads save while editing and change otherwise, and
        // leaving edit mode uploads.
        case R.id.action_settings:
            setEditMode(item); break;
        default: break;
        };
        return true;
    }
	
    boolean editMode = false;
    
    /**
     * Accepts a null item, as from onCreate, in which case only the fields and the upload are
     * affected.
     */
    private void setEditMode(MenuItem item)
    {
    	mEditMode = ! mEditMode;
    	for (EditText e : editTexts) e.setEnabled(mEditMode);
    	if ( item != null) item.setTitle(mEditMode ? R.string.action_save : R.string.action_change);
    	if ( ! mEditMode) netWorkUpdate(null);
    }
    
    
    /** Init Parameters from WonderApp.user() */
    private void initFromUser()
    {
    	// Called at creation and after every server reply, so it always reflects WonderApp.user()
    	// as last saved.
    	WonderObject user = WonderApp.user();
    	mImageUrl = user._WString("picture");
    	// The avatar is loaded only for a non-empty URL; otherwise the current image stays.
    	if (mImageUrl != null && mImageUrl.length() > 0) ImageLoader.getInstance().displayImage(mImageUrl, mAvatar);
    	mNom.setText(Users.buildName(user));
    	mFunc.setText(Users.buildWork(user));
    	for ( int i = 0; i < mIds.length; i++)
    	{
    		EditText txt = (EditText) findViewById(mIds[i]);
    		txt.setText(user._WString(mKeys[i]));
    		txt.setHint(HINTS[i]);
    	}
    	mFacebook = user._WString("facebook");
    	mTwitter = user._WString("twitter");
    	mLinkedIn = user._WString("linkedin");
    	Log.d("losDats", "fb :" + mFacebook + " tw:" + mTwitter + " lk:" + mLinkedIn);
    	
    	String colorString = Configuration.getInstance().color;
    	int color = Color.parseColor(colorString);
    	
    	String linked = getResources().getString(R.string.linked);
    	// A non-empty stored id marks the provider as linked: the label shows the linked text in
    	// the configured colour and the button shows the checked icon.
    	if (mFacebook != null && mFacebook.length() > 0) 
    	{
    		mIsFacebooked.setTextColor(color);
    		mIsFacebooked.setText(linked);
    		mFacebookButton.setImageResource(R.drawable.ic_btn_ckecked);
    	}
    	if (mTwitter != null && mTwitter.length() > 0) 
    	{
    		mIsTwittered.setTextColor(color);
    		mIsTwittered.setText(linked);
    		mTwitterButton.setImageResource(R.drawable.ic_btn_ckecked);
    	}
    	if (mLinkedIn != null && mLinkedIn.length() > 0) 
    	{
    		mLinkedin.setTextColor(color);
    		mLinkedin.setText(linked);
    		mLinkedinButton.setImageResource(R.drawable.ic_btn_ckecked);
    	}
    	
    	
    	// Flags are stored as ints and only exactly 1 checks a box, so 0 or 2 both leave it
    	// unchecked.
    	int isN = user._WInt("is_networking");
    	int isP = user._WInt("is_phone");
    	int isE = user._WInt("is_email");
    	mIsNetworking.setChecked( isN == 1 );
    	mIsPhone.setChecked( isP == 1 );
    	mIsEmail.setChecked( isE == 1 );
    }
    
    /**
     * Only hints are set; the fields keep whatever text the layout gives them.
     */
    private void initFromNothing()
    {
    	for ( int i = 0; i < mIds.length; i++)
    	{
    		EditText txt = (EditText) findViewById(mIds[i]);
    		txt.setHint(HINTS[i]);
    	}
    	
    }
    
    /**
     * The provider name is matched against Provider.toString(). Facebook and LinkedIn keep the
     * validated id, Twitter keeps the display name. These are stored before the dialog, so they
     * are sent with the next upload even when the user cancels.
     */
    private void askForFillFrom(final String from,final Profile p, final Career c)
    {
    	// first save the linked account id
    	if ( p != null )
    	{
    		if ( from.equals(Provider.FACEBOOK.toString() )) mFacebook = p.getValidatedId();
    		if ( from.equals(Provider.TWITTER.toString() )) mTwitter = p.getDisplayName();
    		if ( from.equals(Provider.LINKEDIN.toString() )) mLinkedIn = p.getValidatedId();
    	}
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	// The title is the provider name in upper case.
    	builder.setTitle(from.toUpperCase());
    	builder.setMessage(R.string.dialog_ask_fill);

        builder.setPositiveButton(R.string.ask_confirm, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // On confirm, the profile fills name, email and avatar, the career fills function
                // and company, and the result is uploaded at once.
                mSocials.put(from, p);
                if ( p != null) fillDatasFrom(from, p);
                if ( c != null) fillDatasFrom(c);
                netWorkUpdate(null);
            	
            }
        });
        
        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
            	dialog.dismiss();
            	refresh();
            }
        });
        
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    @OnClick(R.id.avatarParticipant)
    void askForSetPicture()
    {
    	// Picture mode is set on the shared listener before the dialog opens, so the next
    	// completed authorization from any of the three buttons also replaces the avatar.
    	mResponseListener.setPictureMode(true);
    	View bar = getLayoutInflater().inflate(R.layout.layout_social_bar, null);
    	bar.findViewById(R.id.img_tw).setOnClickListener(new View.OnClickListener() {
    		
    		@Override public void onClick(View v)
    		{
    			mAdapter.authorize(ParametersActivity.this, Provider.TWITTER);
    		}
    	});
    	bar.findViewById(R.id.img_fb).setOnClickListener(new View.OnClickListener() {
    		
    		@Override public void onClick(View v)
    		{
    			mAdapter.authorize(ParametersActivity.this, Provider.FACEBOOK);
    		}
    	});
    	
    	bar.findViewById(R.id.img_lk).setOnClickListener(new View.OnClickListener() {
    		
    		@Override public void onClick(View v)
    		{
    			mAdapter.authorize(ParametersActivity.this, Provider.LINKEDIN);
    		}
    	});
    	
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setView(bar);
    	AlertDialog dialog = builder.create();
    	dialog.show();
    }

    /** Fill EditText with [profile]*/
    private void fillDatasFrom(String from, Profile profile)
    {
    	// images
    	mImageUrl = profile.getProfileImageURL();
    	// The avatar and mImageUrl take the provider image unconditionally, so the next upload
    	// sends that URL.
    	ImageLoader.getInstance().displayImage(mImageUrl, mAvatar);
    	
    	// name
    	String lastName = profile.getLastName();
    	String firstName = profile.getFirstName();
    	String fullname = Users.buildName(firstName, lastName);
    	// The header name changes only when first and last name together are not blank.
    	if (fullname.trim().length() > 0 ) mNom.setText(fullname);

    	
    	// datas
    	String[] datas = {
    		profile.getLastName(),
    		profile.getFirstName(),
    		"",
    		"",
    		"", 
    		profile.getEmail(), 
    		"",
    		""};
    	
    	// datas lines up with mIds: index 0 is last name, 1 first name, 5 email. Null or empty
    	// entries are skipped, so function, company, phone, website and bio keep their current
    	// text.
    	for (int i = 0; i < mIds.length; i++)
    	{
    		String text = datas[i];
    		TextView txt = (TextView) findViewById(mIds[i]);
    		if ( text != null && text.length() > 0 )
    			txt.setText(text);
    	}
    	
    }
    
    @SuppressLint("ShowToast")
    private void fillDatasFrom(Career c)
    {
    	// Copies the first listed position's title and company into the header and the two
    	// matching fields.
    	TextView func = (TextView) findViewById(R.id.participant_function);
    	TextView comp = (TextView) findViewById(R.id.participant_entreprise);
    	Log.d(TAG,"Validate ID         = " +c.getHeadline());
    	Position[] positions = c.getPositions();
    	// a profile may have no position at all
    	if (positions == null || positions.length == 0) return;
    	String function = positions[0].getTitle();
    	String company = positions[0].getCompanyName();
    	mFunc.setText(Users.buildWork(function,company));
    	
    	// An empty title or company leaves that field unchanged.
    	if (function.length() > 0) func.setText(function);
    	if (company.length() > 0) comp.setText(company);    	
    }
  
    /**
     * Bound to the save button and the three checkboxes, so each checkbox tap uploads immediately.
     * Code calls pass null.
     */
    @OnClick({R.id.btn_save,R.id.is_phone,R.id.is_email, R.id.is_networking})
    void netWorkUpdate(View v)
    {
    	WonderApp.track("Profile | Update Clicked");
    	// The clicked view only chooses an extra tracking event; the upload runs for any view or
    	// null.
    	if ( v != null)
    	switch (v.getId()) {
		case R.id.btn_save: WonderApp.track("Profile |  Update Clicked"); break;
		case R.id.is_phone: WonderApp.track("Profile | Phone Access Clicked "); break;
		case R.id.is_email: WonderApp.track("Profile | Email Access Clicked "); break;
		case R.id.is_networking: WonderApp.track("Profile | Networking Access Clicked "); break;
		default: break;
		}
    	
    	
		int idEvent = Configuration.getInstance().getEvent();
		try
		{
			// Starts from the stored user JSON, so keys not written below keep their stored
			// values.
			mUser = WonderApp.JSONUser();
			mUser.put("picture", mImageUrl);
			mUser.put("id_event", idEvent);
			mUser.put("facebook", mFacebook);
			mUser.put("twitter", mTwitter);
			mUser.put("linkedin", mLinkedIn);
			mUser.put("is_email", mIsEmail.isChecked() ? 1 : 0);
			mUser.put("is_phone", mIsPhone.isChecked() ? 1 : 0);
			mUser.put("is_networking", mIsNetworking.isChecked() ? 1 : 0);
			
		    // For each mapped key, the current text of its field is written under that key.
		    Iterator<?> it = mEditors.entrySet().iterator();
		    while ( it.hasNext() )
		    {
		        Map.Entry<?,?> pairs = (Map.Entry<?,?>)it.next();
		        Integer id = (Integer) pairs.getValue();
		        String key = pairs.getKey().toString();
		        TextView currentT = (TextView) findViewById(id);
		        String currentAsString = currentT.getText().toString();
		        
		        // When the email field equals the stored email, the key is removed and the value
		        // kept in cacheMail; e.g. stored "a@b", field "a@b" gives a payload without email
		        // and cacheMail "a@b". A different value is sent as the new email.
		        String mail = WonderApp.user()._WString("email");
		        boolean sameMail = currentAsString.equals(mail);
		        if ( key.equals("email") )
			        if ( ! sameMail ) {
			        	mUser.put(key, currentT.getText().toString());
			        	cacheMail = null;
			        }
			        else
			        {
			        	cacheMail = mail;
			        	mUser.remove("email");
			        }
		        else
		        	mUser.put(key, currentT.getText().toString());
		    }
			
			// Offline, only a toast is shown; mUser is still built but nothing is sent.
			if ( WonderUtils.isOnline(this) )
			{
				// optInt gives 0 for a missing id, so a user without an id is created, with the
				// id_user key dropped from the request.
				if ( mUser.optInt("id_user") != 0 )
					new WonderLogin(this).updateUser(mUser);
				else
				{
					mUser.remove("id_user");
					new WonderLogin(this).createUser(mUser);
					
				}
			}
			else
				Toast.makeText(this, R.string.toast_no_connection, Toast.LENGTH_LONG).show();
	    	
	    	// Logs the payload with one-space indentation.
	    	Log.d(TAG, mUser.toString(1));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
    }

	@Override public void OnRequestBegin()
	{
		
	}
	
	/**
	 * The stored email when the last upload left it unchanged, else null; OnDataReceived puts it
	 * back into mUser.
	 */
	private String cacheMail;
	
	/**
	 * A non-zero result means the update was accepted: the cached email is restored and the user
	 * saved. A non-zero id_user means a user was created: the id is stored under both id_user and
	 * id, saved and passed to WonderApp.alias. Both can apply to one reply.
	 */
	@Override public void OnDataReceived(JSONObject json)
	{
		Log.d(TAG,  json.toString());
		int res = json.optInt("result",0); 
		int id = json.optInt("id_user",0); 
		try
		{
			if ( res != 0 )
			{
				
				Toast.makeText(this, R.string.toast_params_maj, Toast.LENGTH_SHORT).show();
				
				// putOpt does nothing when cacheMail is null, leaving the saved user without an
				// email key.
				mUser.putOpt("email", cacheMail);
				WonderApp.saveUser(mUser.toString());
			}
			if ( id != 0 ) 
			{
				mUser.put("id_user", id);
				mUser.put("id", id);
				WonderApp.saveUser(mUser.toString());
				Toast.makeText(this, R.string.toast_params_create, Toast.LENGTH_SHORT).show();
				WonderApp.alias(String.valueOf(id),null);
			}
			// Runs for every reply, so the screen reloads from the saved user even when neither
			// branch applied.
			initFromUser();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override public void OnError(int error)
	{
	}
	
	// ----------------- Socials
	
    private final class CareerDataListener implements SocialAuthListener<Career>
    {
        /**
         * The profile from the first step, carried so the fill dialog receives profile and career
         * together.
         */
        private Profile mProfile;
        
        public CareerDataListener(Profile profile)
        {
            mProfile = profile;
        }

        @Override
        public void onError(SocialAuthError e)
        {
            Log.e(TAG, "ProfileDataListener");
            e.printStackTrace();
        }
        @Override
        public void onExecute(String from, Career career)
        {
            Log.d(TAG, "Receiving Data from : " + from);
            // Hands both results to the confirmation dialog.
            askForFillFrom(from,mProfile,career);
        }
    }

    /**
     * Copies the picture mode at creation, so later changes to ResponseListener do not affect a
     * request already started.
     */
    private final class ProfileDataListener implements SocialAuthListener<Profile> {
    	boolean mPictureMode;
    	
    	public ProfileDataListener( boolean pictureMode ) {
    		mPictureMode = pictureMode;
    	}
    	
        @SuppressLint("ShowToast")
		@Override
        public void onError(SocialAuthError e)
        {
            Log.e(TAG, "ProfileDataListener");
            e.printStackTrace();
        }
        @Override
        public void onExecute(String from, Profile p)
        {
        	// The validated id is saved under the provider name in both modes.
        	WonderApp.saveSocial(from, p.getValidatedId());
        	// In picture mode the avatar takes the provider image, a toast appears once it loads,
        	// and the shared listener returns to normal mode.
        	if ( mPictureMode )
        	{
        		mImageUrl = p.getProfileImageURL();
        		ImageLoader.getInstance().displayImage(mImageUrl, mAvatar,new SimpleImageLoadingListener() {
        			@SuppressLint("ShowToast")
					@Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        			{
        				Toast.makeText(ParametersActivity.this, R.string.toast_params_pix, Toast.LENGTH_LONG).show();
        			}
        		});
        		mResponseListener.setPictureMode(false);
        	}
        	
        	// The career is fetched in both modes, so the picture flow also ends in the fill
        	// dialog.
        	mAdapter.getCareerAsync(new CareerDataListener(p));
        }
    }

    /**
     * End point of every authorize call: onComplete starts the profile fetch with the current
     * picture mode, while back and cancel do nothing.
     */
    private final class ResponseListener implements DialogListener
    {
		boolean mPictureMode;
    	
    	public ResponseListener( boolean pictureMode ) {
    		mPictureMode = pictureMode;
    	}
    	
        @Override
        public void onComplete(Bundle values)
        {
            Log.d(TAG, "ResponseListner");
        	mAdapter.getUserProfileAsync(new ProfileDataListener(mPictureMode));
        }
        @Override
        public void onBack()
        {
        }
        @Override
        public void onCancel()
        {
        }
        @Override
        public void onError(SocialAuthError e)
        {
            Log.e(TAG, "ResponseListner");
            e.printStackTrace();
        }
        
        /**
         * Read by onComplete when the next authorization finishes.
         */
        public void setPictureMode( boolean pictureMode )
        {
        	mPictureMode = pictureMode;
        }
    }
}
