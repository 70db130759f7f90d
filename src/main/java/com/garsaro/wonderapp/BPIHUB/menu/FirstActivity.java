/*
 * Hosts the app's main screen: a slide-out menu whose entries swap content fragments, plus the
 * device's registration for push messages. Menu clicks go through onMenuItemClicked, which calls
 * getFragment, attachFragment and detachFragment. These queue work on one shared pending
 * FragmentTransaction, which commitTransactions commits either at once (tablet) or when the drawer
 * reports it is closed (phone). onCreate then checks Play Services, reads any stored registration
 * ID and always starts registerInBackground. That task registers with GCM, posts the ID to the
 * backend through WonderEvent and saves it with the app's versionCode in this activity's
 * SharedPreferences.
 */
package com.garsaro.wonderapp.BPIHUB.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;
import com.garsaro.wonderapp.BPIHUB.event.EvenementFragment;
import com.garsaro.wonderapp.BPIHUB.live.LiveMainFragment;
import com.garsaro.wonderapp.BPIHUB.login.LoginActivity;
import com.garsaro.wonderapp.BPIHUB.models.Users;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderEvent;
import com.garsaro.wonderapp.BPIHUB.net.WonderRequestListener;
import com.garsaro.wonderapp.BPIHUB.participants.ParticipantsFragment;
import com.garsaro.wonderapp.BPIHUB.profil.ProfileFragment;
import com.garsaro.wonderapp.BPIHUB.program.ProgrammeFragment;
import com.garsaro.wonderapp.BPIHUB.utils.CustomManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.garsaro.wonderapp.BPIHUB.view.BadgeView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FirstActivity extends SherlockFragmentActivity implements WonderRequestListener {
	
	/**
	 * Bundle key for the tag of the fragment on screen; the active-position key below is built
	 * from it, so changing it renames both keys.
	 */
	private final static String STATE_CURRENT_FRAGMENT = "com.wonderapp.menu.FirstActivity"; 
    private final static String STATE_ACTIVE_POSITION = STATE_CURRENT_FRAGMENT
            + ".activePosition";
    
	/**
	 * Static, so the drawer, fake action bar, manager and config are shared by every instance and
	 * replaced each time onCreate runs.
	 */
	private static MenuDrawer mDrawer;
	private static View mFakeActionBar;
	private static CustomManager customManager;

	private MenuAdapter mAdapter;
	private ListView mList;
	
    private int mActivePosition = 0;
    private WonderFragment mCurrentFragment;
    
    private FragmentManager mFragmentManager;
    /**
     * The one pending transaction; null between commits, created lazily by ensureTransaction.
     */
    private FragmentTransaction mFragmentTransaction;
    
    /**
     * Title of the menu entry whose fragment is shown; used both as the fragment-manager tag and
     * to decide whether a click changes content.
     */
    private String mCurrentFragmentTag;
    static MixpanelAPI sMixpanel = WonderApp.mixpanel;

    private ImageView mLogOut;
    private ImageView mParams;
    private ImageView icConnect;
    private View mHeader;
    private static Configuration config;
    
    static boolean sMixpanelised = false;

    /**
     * Values of MenuEntry.menuActionCode that getFragment maps to a fragment class and a title
     * string.
     */
    private static final int ID_ACTION_MON_PROFIL = 0;
    private static final int ID_ACTION_ACCUEIL = 1;
    private static final int ID_ACTION_EVENT = 2;
    private static final int ID_ACTION_PROGRAMME = 3;
    private static final int ID_ACTION_PARTICIPANTS = 4;
    private static final int ID_ACTION_CONFERENCE_INTERACTIVE = 5;
    
    private Context context;
	private String regid;
	private GoogleCloudMessaging gcm;
  
	private WonderObject user;
    
    /**
     * GCM sender ID (project number).
     **/
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final String GCM           = "WonderGcm";
    /**
     * Used only as the SharedPreferences key under which the app versionCode of the stored
     * registration is kept, not as a version value.
     */
    private static final String PROPERTY_APP_VERSION = "2.0";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";

    /**
     * Request body for the "notification" call, filled by String.format with the event id (%d),
     * registration id (%s) and user id (%d).
     */
    private static final String JSON_NOTIF = ""
			+ "{'id_event':'%d','id_device':'%s','id_user':'%d','plateform':'2', 'language':'fr'}";
    
    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        
        context = getApplicationContext();
        
        config = WonderApp.cfg();
        customManager = CustomManager.getInstance();
        mFragmentManager = getSupportFragmentManager();

        mAdapter = new MenuAdapter(this, config);
        
        // The drawer must exist before setContentView on it, because the fake action bar is looked
        // up inside the drawer's content.
        mDrawer = WonderUtils.drawerType(this);
        
        mDrawer.setContentView(R.layout.activity_content);
        mFakeActionBar = findViewById(R.id.wonderActionBar);
        
        if (WonderView.customizable) {
        	int color = CustomManager.parse(CustomManager.getInstance().navColorBackgroundTitle);
        	mFakeActionBar.setBackgroundColor(color);
       	}
        
        /**
         * Restore the active position and current fragment tag, or show the first menu entry.
         */
        if (inState != null) {
            // After recreation only the position and tag come back; the fragment manager re-adds
            // its own fragments, so nothing is attached here.
            mActivePosition = inState.getInt(STATE_ACTIVE_POSITION, 0);
    		mCurrentFragmentTag = inState.getString(STATE_CURRENT_FRAGMENT);

        }
        else {
        	// The app's start 
        	mCurrentFragmentTag = mAdapter.getItem(0).title;

        	// First launch shows entry 0, tagged by its title, and commits straight away since no
        	// drawer close will trigger a commit.
        	attachFragment(mDrawer.getContentContainer().getId(),
                    getFragment(mCurrentFragmentTag, mAdapter.getItem(0)),
                    mCurrentFragmentTag);

        	commitTransactions();
        }
        
        View menu = View.inflate(this, R.layout.list_menu, null);
        
        mHeader = menu.findViewById(R.id.fragment_menu_header); 
        
        if (config.customizable) {
        	// SET background menu
        	int color = CustomManager.parse(customManager.colorBackgroundMenu);
        	// A drawable named menu_background takes priority; when the lookup returns -1 the
        	// parsed menu color is applied to the menu and its header instead.
        	int menuBG = WonderUtils.getResId("menu_background", R.drawable.class);
        	if (menuBG != -1) {
        		menu.setBackgroundResource(menuBG);
        		
        	} else {
        		menu.setBackgroundColor(color);
                mHeader.setBackgroundColor(color);
 
       		} 
        	// get USER
        	TextView userName = ButterKnife.findById(mHeader, R.id.menu_username);
        	WonderObject user = Configuration.getInstance().getUser();
            if (user != null) {
            	userName.setText(Users.buildName(user));
            }
            
    		TextView userWork = ButterKnife.findById(mHeader, R.id.menu_user_function);
        	int colorT = CustomManager.parse(CustomManager.getInstance().colorTextMenu);

            userName.setTextColor(colorT);
            userWork.setTextColor(colorT);

        	
        }
        
        // Boutons
        mParams 	= (ImageView) menu.findViewById(R.id.ic_params);
        mLogOut		= (ImageView) menu.findViewById(R.id.ic_logout);
        icConnect	= (ImageView) menu.findViewById(R.id.ic_connect);
        
        
        mList = (ListView) menu.findViewById(android.R.id.list);
        
        // The position must be set before the adapter is attached so the restored entry is drawn
        // as active on the first layout.
        mAdapter.setActivePosition(mActivePosition);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(mItemClickListener);
        
        mDrawer.setMenuView(menu);
        
        /**
         * The drawable that replaces the up indicator in the action bar
         */
        mDrawer.setSlideDrawable(R.drawable.ic_drawer);
        
        /**
         * Whether the previous drawable should be shown.
         */
        mDrawer.setDrawerIndicatorEnabled(true);
        
        /**
         * If true, the indicator will animate when it changes between
         * an arrow and the drawer
         */
        mDrawer.setAllowIndicatorAnimation(true);
        mDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
            @Override
            public void onDrawerStateChange(int oldState, int newState) {
                // Pending fragment changes are committed only once the drawer has fully closed, so
                // the swap doesn't happen under the sliding menu.
                switch (newState) {
                    case MenuDrawer.STATE_CLOSED:
                    	commitTransactions();
                        break;
                    case MenuDrawer.STATE_OPENING:
                    	// The header is refreshed on every opening because login state can change
                    	// while the activity lives.
                    	if (config.profile == 1 && WonderApp.gotUser()) { 
                    		setUserProfile(mHeader);
                    	}
                    	// The connect icon shows only for a visitor with no user but with a
                    	// participant; otherwise it is hidden.
                    	if ( ! WonderApp.gotUser() && WonderApp.hasParticpant()) {
                    		icConnect.setVisibility(View.VISIBLE);
                    	} else {
                    		icConnect.setVisibility(View.GONE);
                    	}
                        break;
                }
            }

            @Override
            public void onDrawerSlide(float openRatio, int offsetPixels) {
            }
        });
        
        if (config.profile == 1) {
	        mHeader.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Clicking the header routes a synthetic "Profile" entry through the same path
	            	// as list clicks.
	            	MenuEntry item = new MenuEntry(-1, "Profile", false, 0, 0, 0);
	            	onMenuItemClicked(item);
	            }
	            
	        });
        } else {
        	// INVISIBLE rather than GONE keeps the header's space in the menu layout.
        	mHeader.setVisibility(View.INVISIBLE);
        }
        
        // profile 0 ou NON CONNECTE
        if (! WonderApp.gotUser()) {
        	// Without a logged-in user the logout button is removed and the settings icon gets a
        	// 50 dp right margin converted to pixels, e.g. density 2.0 gives 100 px.
        	mLogOut.setVisibility(View.GONE);
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mParams.getLayoutParams();
        	int dpValue = 50;
        	float d = this.getResources().getDisplayMetrics().density;
        	int margin = (int)(dpValue * d);
        	params.setMargins(0, 0, margin, 0);
        	mParams.setLayoutParams(params);
        }
        // PARTICIPANT CONNECTE EVENEMENT PRIVEE
        if ( ! WonderApp.gotUser() && WonderApp.hasParticpant()) {
        	icConnect.setVisibility(View.VISIBLE);
        }
        // LOGOUT
        mLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	WonderApp.logOut(FirstActivity.this);
            }
        });
        
        // CONNECT
        icConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	Intent intent = new Intent(FirstActivity.this, LoginActivity.class);         	
            	startActivity(intent);
            	// The activity finishes so that the login screen replaces it rather than stacking
            	// on top.
            	finish();
            	
            }
        });
        
        /** the menu width depends on whether the device is a tablet **/
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        WonderUtils.overrideGetSize(display, size);
        int width = size.x;
        if (!WonderUtils.isTablet(this)){
            // The width is cut by a tenth twice on phones and halved then cut on tablets: a 1080
            // px phone gives 1080-108=972, then 972-97=875; a 1600 px tablet gives 800, then
            // 800-80=720.
            width = width - (width / 10);
        } else {
            width = width /2 ;
        }
        mDrawer.setMenuSize(width - (width / 10));

        
        /**
         * GCM
         */
        if (this.checkPlayServices()) {
        	this.gcm = GoogleCloudMessaging.getInstance(this);
        	this.regid = getRegistrationId(context);
        	// Registration runs whenever Play Services are present, whatever getRegistrationId
        	// returned.
        	this.registerInBackground();
        	
        } else {
	        Log.i(GCM, "No valid Google Play Services APK found.");
        }
        

        if (mCurrentFragment == null) {
        	mCurrentFragment = new MainFragment();
        }

    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores what onCreate reads back when inState is non-null.
        outState.putInt(STATE_ACTIVE_POSITION, mActivePosition);
		outState.putString(STATE_CURRENT_FRAGMENT, mCurrentFragmentTag);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		
	}
    
	@Override
	public void onStop() {
		super.onStop();
	}
    
    @Override
    protected void onDestroy() {
    	// Queued Mixpanel events are sent before the activity goes away.
    	WonderApp.mixpanel.flush();
        super.onDestroy();

    }
    /**
     * Close the menu on back press when it is open or opening
     */
    @Override
    public void onBackPressed() {
        final int drawerState = mDrawer.getDrawerState();
        // Back closes the menu first; only with the menu closed or closing does it leave the
        // activity.
        if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
            mDrawer.closeMenu();
        } else {
        	super.onBackPressed();
        }
    }
    
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is recorded before handling so it is saved in the state bundle and
            // highlighted in the adapter even if the content doesn't change.
            mActivePosition = position;
            mAdapter.setActivePosition(position);
            mDrawer.setActiveView(view, position);
            onMenuItemClicked(mAdapter.getItem(position));

        }
    };
    
    /**
     * Handle menu item click events.
     * 
     * @param item
     */
    protected void onMenuItemClicked(MenuEntry item) {
        // Content changes only when the clicked title differs from the current tag; with no
        // current tag any non-null title counts, and re-clicking the current entry just closes or
        // commits.
        if (mCurrentFragmentTag == null ? item.title != null : !mCurrentFragmentTag.equals(item.title)) {
        	// The fragment being left is detached, not removed, so the fragment manager keeps it
        	// under its tag and getFragment can reuse it later.
        	if (mCurrentFragmentTag != null)
        		detachFragment(getFragment(mCurrentFragmentTag, item));

        	attachFragment(mDrawer.getContentContainer().getId(),
                            getFragment(item.title, item), item.title);

	        mCurrentFragmentTag = item.title;
        }
        

        // On phones closing the menu leads to the commit through the drawer listener; tablets
        // commit at once.
        if (!WonderUtils.isTablet(getApplicationContext())){
            mDrawer.closeMenu();
        } else {
            commitTransactions();
        }

    }
    /**
     * Start a transaction or return the one that has yet to commit.
     * 
     * @return 
     */
    protected FragmentTransaction ensureTransaction() {
        if (mFragmentTransaction == null) {
            // Every queued operation shares this transaction and its fade, so several
            // detach/attach calls go into a single commit.
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        
        return mFragmentTransaction;
    }
    
    /**
     * Find or create a fragment to match the supplied tag.
     * 
     * @param tag
     * @return
     */
    @SuppressWarnings("incomplete-switch")
	private Fragment getFragment(String tag, MenuEntry item) {
        // A fragment already known under this tag is reused, so each entry's fragment is built
        // once and then re-attached.
        Fragment f = mFragmentManager.findFragmentByTag(tag);
        
        if (f == null) {
        	
	        // A code outside the six known values leaves f null when no tagged fragment exists,
	        // and attachFragment then does nothing.
	        switch (item.menuActionCode) {
		    	// Profil
		        case ID_ACTION_MON_PROFIL:
		            f = new ProfileFragment();
		            break;
		        // Accueil
		        case ID_ACTION_ACCUEIL:
		            f = new MainFragment();
		            break;
		        // Evenement
		        case ID_ACTION_EVENT:
		        	f = new EvenementFragment();
		            break;
		        // Programme
		        case ID_ACTION_PROGRAMME:
		        	f = new ProgrammeFragment();
		            break;
		        // Participants    
		        case ID_ACTION_PARTICIPANTS:
		        	f = new ParticipantsFragment();
		            break;
		        case ID_ACTION_CONFERENCE_INTERACTIVE:
		        	f = new LiveMainFragment();
		            break;
	        }
        }
        
        /**  set title **/
	    switch(item.menuActionCode){
	        // Profil
	        case ID_ACTION_MON_PROFIL:
	            this.setTitle(R.string.title_profile);
	            break;
	        // Accueil
	        case ID_ACTION_ACCUEIL:
	            this.setTitle(R.string.title_home);
	            break;
	        // Evenement
	        case ID_ACTION_EVENT:
	            this.setTitle(R.string.title_event);
	            break;
	        // Programme
	        case ID_ACTION_PROGRAMME:
	            this.setTitle(R.string.title_program);
	            break;
	        // Participants    
	        case ID_ACTION_PARTICIPANTS:
	            this.setTitle(R.string.title_participants);
	            break;
	        case ID_ACTION_CONFERENCE_INTERACTIVE:
	        	this.setTitle(R.string.title_conference);
	            break;
	    }
        
        return f;
    }
    
    protected void attachFragment(int layout, Fragment f, String tag) {
    	// Fragments are always added to content_frame; the layout argument is not used.
    	int id = R.id.content_frame;
        if (f != null) {
            // A detached fragment is re-attached; a new one is added with its tag; one already
            // added and attached needs no transaction.
            if (f.isDetached()) {
                ensureTransaction();
                mFragmentTransaction.attach(f);
            }
            else if (!f.isAdded()) {
                ensureTransaction();
                mFragmentTransaction.add(id, f, tag);
            }
            
            // The fake action bar is hidden for MainFragment and shown for every other fragment.
            int fakeVisibility = (f instanceof MainFragment)? View.GONE : View.VISIBLE;
            mFakeActionBar.setVisibility(fakeVisibility);
        }
    }
    
    protected void detachFragment(Fragment f) {
        // Fragments that are null or already detached are skipped, so no empty operation is
        // queued.
        if (f != null && !f.isDetached()) {
            ensureTransaction();
            mFragmentTransaction.detach(f);
        }
    }
    
    protected void commitTransactions() {

        // Empty transactions are left uncommitted; after a commit the field is cleared so
        // ensureTransaction starts a new one.
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
                mFragmentTransaction.commit();
                mFragmentTransaction = null;
        }
    }

    /**
     * Set the user's picture, name, function and name color on the menu header
     */
    private void setUserProfile(View view){
        // Needs a logged-in user: the drawer listener calls this only when profile is 1 and
        // WonderApp.gotUser() holds.
        user = WonderApp.user();
        String pixUrl = user._WString("picture");
        ImageView avatar = (ImageView)view.findViewById(R.id.avatar);
        TextView userName = (TextView)view.findViewById(R.id.menu_username);
        userName.setText(Users.buildName(user));
        ((TextView) view.findViewById(R.id.menu_user_function)).setText(Users.buildWork(user));
        if (config.customizable) {
        	int colorT = CustomManager.parse(CustomManager.getInstance().colorTextMenu);
        	userName.setTextColor(colorT);
        }
        // A missing or empty picture URL leaves the avatar as laid out.
        if (pixUrl != null && pixUrl.length() > 0) {
            ImageLoader.getInstance().displayImage(pixUrl, avatar);
        }

        // The badge is attached to the avatar with the text "1" and hidden straight away.
        BadgeView badge = new BadgeView(this, avatar);
        badge.setText("1");
        badge.hide();
        WonderApp.mixpanelised = true;
        WonderApp.indentify();
        
        if (!WonderApp.mixpanelised) {
        	WonderApp.mixpanelised = false;
        	WonderApp.mixpanel.getPeople().initPushHandling(SENDER_ID);

        }
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) button toggles the drawer; the call still falls through to the
                // parent.
                mDrawer.toggleMenu();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Google Cloud Messaging
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean bool;
        // Only SUCCESS returns true; a recoverable error also shows the Play Services dialog, with
        // 9000 as its request code.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("WonderGCM", "This device is not supported.");
            }
            bool = false;
        } else { 
        	bool = true;
        }
        
        return bool;
    }
       
    
    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.equals("")) {
            Log.i(GCM, "Registration not found.");
            return "";
        }
        // A registration stored by another app version is discarded.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(GCM, "App version changed.");
            return "";
        }
        return registrationId;
    }
  
    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        // The file is named after this class and is private to the app; getRegistrationId and
        // storeRegistrationId both use it.
        return getSharedPreferences(FirstActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }
    
    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found, so a failure here is rethrown
            // unchecked rather than handled.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Sends the registration ID to the backend and stores it with the app
     * versionCode in the application's shared preferences.
     */
    @SuppressWarnings({ "unchecked" })
	private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
            String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // Runs off the main thread; an IOException here skips the backend call and
                    // storage, leaving the old regid field and saved preferences as they were.
                    regid = gcm.register(SENDER_ID); 
                    msg = "Device registered";
                    // The backend is sent the fresh ID before it is saved locally.
                    sendRegistrationIdToBackend();
                    storeRegistrationId(context, regid);
                    } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // The result is only logged: "Device registered" or the error message.
                Log.d(GCM,"PosExecute " + msg);
            }
        }.execute(null, null, null);
    	
    }
    
    private void sendRegistrationIdToBackend() {
        
    	int login = config.getLogin();
    	int eventID = config.getEvent();
    	// Only when login is 1 is the real user id sent; otherwise -1, e.g. event 12 without login
    	// formats with id_event 12 and id_user -1.
    	int idUser = (login == Configuration.ID_LOGIN) ? WonderApp.idUser() : -1;

		String json = String.format(JSON_NOTIF, eventID, regid, idUser);
		
		Log.d(GCM, "senregistration =>: event " + eventID);
		// Passes this activity to WonderEvent.get along with the "notification" call name and the
		// filled body.
		WonderEvent.get(this, "notification", json);
		
    }
    
    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(GCM, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit() writes synchronously; this runs on the background task's thread.
        editor.commit();
    }
    
    @Override
	public void OnRequestBegin() {
	}

	@Override
	public void OnError(int reason) {
		
	}

	@Override
	public void OnDataReceived(String response, JSONObject data) {
		try {
			// Received data is only logged, pretty-printed with two-space indentation; the
			// request-begin and error callbacks above do nothing.
			Log.d(GCM, "on : " + data.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
  
}
