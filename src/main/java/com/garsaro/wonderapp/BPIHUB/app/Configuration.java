/*
 * Holds app-wide settings as a lazily created singleton: the chosen event, login type, color,
 * per-module flags, language, menu pages, the database helper and three SharedPreferences
 * wrappers. Callers run init or initFromWeb first. These store the context, open the database and
 * build the preference helpers. updateParams then fills the flags, language and menu from a
 * parameters JSON and relies on that stored context. Login, vote and social state pass through the
 * nested preference classes, and one static SocialAuthAdapter is shared by every caller.
 */
package com.garsaro.wonderapp.BPIHUB.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.SQLException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.CursorAdapter;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.login.MainActivity;
import com.garsaro.wonderapp.BPIHUB.menu.MenuAdapter;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.utils.CustomManager;
import com.garsaro.wonderapp.BPIHUB.utils.DataBaseHelper;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class Configuration {

	/**
	 * Singleton instance.
	 */
	private static Configuration _instance = null;

	public static final boolean DROP_TABLES                   = true;

	public static final int ID_LOGIN           				    = 1;
	public static final int ID_NO_LOGIN       				    = 3;
	public static final int ID_SEGMENTATION                   = 2;

	/**
	 * Evaluated once at class load: FLAG_REGISTER_CONTENT_OBSERVER on API 11 and up, otherwise
	 * Integer.MIN_VALUE.
	 */
	public static final int CURSOR_FLAG						    = CompatibilityManager.isHoneycomb() ? CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER : Integer.MIN_VALUE;

	public static final String SQLITE 						    = "wonderapp.sqlite";

	public static final float INDICATOR						    = 15;

	/**
	 * Stays null until init or initFromWeb stores a context; updateParams and
	 * logoutSocialAuthAdapter use it.
	 */
	private Context context   											  = null;

	/**
	 * Default color, replaced by the "color" value in updateParams.
	 */
	public String color											  = "#6F7984";
	private int theme;

	/**
	 * Starts at 0; initFromWeb leaves it unchanged when the JSON has no id_event.
	 */
	private int app												      = 0;
	private int event												  ;
	private int login													 ;
	private int security                                               ;

	/**
	 * Module flags set by updateParams from the first "formula" object; the menu filter and
	 * isConference treat the value 1 as enabled.
	 */
	public int users    										      ;
	public int messages 										      ;
	public int notes 										        ;
	private int schedules											  ;
	public int gallery											      ;
	public int notifications 										  ;
	public int information										      ;
	public int program     									          ;
	public int agenda    										      ;
	public int news                                                   ;
	public int link													  ;
	public int profile                                                ;
	public int polls    										      ;
	public int contact  										      ;
	public int access												  ;
	public int rdv    										          ;
	public int satisfaction  										  ;
	public int general												  ;
	public int questions    										    ;
	public int partners                                               ;
	public int map                                                    ;
	public int card                                                   ;

	/**
	 * Read from the first element of "social_network" in updateParams.
	 */
	public boolean facebook                                           ;
	public boolean twitter											  ;
	public boolean linkedin                                           ;

	public boolean customizable                                       ;
 	/**
 	 * True only when login_security equals 1.
 	 */
 	public boolean loginSecurity                                    ;
	/**
	 * Separate from liveMessage: updateParams writes liveMessage, while getLive_messages and
	 * setLive_messages use this field.
	 */
	private int live_messages                                          ;
	public int liveMessage                                            ;

	public DataBaseHelper myDbHelper;

	public WonderSharedPref mWonderSharedPref;/* wonderlogin class*/
	public WonderVotedSahredPref mVotedSharedPref; /* wondervoted class*/
	public SocialSahredPref mSocialSahredPref;

	public String lang;
	/**
	 * Starts as the device default and is replaced whenever setLang runs.
	 */
	public Locale  locale               =       Locale.getDefault();

	/**
	 * Replaced by a fresh list on each successful menu parse in updateParams.
	 */
	public ArrayList<MenuAdapter.MenuItem> pages       =       new ArrayList<MenuAdapter.MenuItem>();

	/**
	 * The context field is always null at this point, so every new instance is passed to
	 * WonderApp.buildConfig. On first use this runs inside getInstance's lock.
	 */
	private Configuration() {
		if (context == null) {
			WonderApp.buildConfig(this);
		}
	}

	/**
	 * Get the single instance of this class.
	 * @return The app instance.
	 */
	public static Configuration getInstance() {
		// The unlocked check skips synchronization once the instance exists. The second check
		// inside the lock stops two threads that both saw null from each building an instance.
		if (_instance == null) {
			/**
			 * Protect multi thread.
			 */
			synchronized (Configuration.class) {
				if (_instance == null) {
					_instance = new Configuration();
				}
			}
		}
		return _instance; }

	/**
	 * Stores the context before the database and preferences are built, since both helpers are
	 * created from it.
	 */
	public Configuration init(Context context) {
		this.context = context;

		initDB(context);
		initSharedPref(context);

		return this;
	}

	public Configuration initFromWeb(Context context, String jsonFileContent) {
		this.context = context;

		try {
			JSONObject jobj  = new JSONObject(jsonFileContent);
			// optInt yields -1 when id_event is missing or cannot be read as a number. For
			// example, {"id_event":"12"} gives 12 and {} gives -1.
			int event = jobj.optInt("id_event", -1);
			if (event != -1) {
				setEvent(event);
			}
			else {
				setApp(this.app);
			}
		} catch (JSONException e) {
			// Malformed JSON only skips the event id; the database and preferences are still set
			// up below.
			e.printStackTrace();
		}

		initDB(context);
		initSharedPref(context);

		return this;
	}

	public void updateCustom(String jsonFileContent) {
		CustomManager.getInstance().init(jsonFileContent);
	}

	public void updateParams(String jsonFileContent) {
		// Needs the context from init or initFromWeb, because resources are read further down.
		// Each getX call throws JSONException on a missing key and jumps to the catch. Fields
		// assigned before the failure keep their new values, later ones keep their old values, and
		// savePrefs is skipped.
		try {
			JSONObject jobj  = new JSONObject(jsonFileContent);

			String    event           		= jobj.getString("id_event");
			// Integer.valueOf throws NumberFormatException on a non-numeric id, and this catch
			// does not handle it.
			this.setEvent(Integer.valueOf(event));

            loginSecurity        = jobj.getInt("login_security") == 1;
            Log.i("debug","LoginSecurity : " + loginSecurity);

            String    login           		= jobj.getString("login_type");
			this.setLogin(Integer.valueOf(login));

			String color           			= jobj.getString("color");
			this.setColor(color);

			liveMessage                      = jobj.getInt("live_messages");

            JSONArray social_network         = jobj.getJSONArray("social_network");
			JSONObject social                = social_network.getJSONObject(0);
			twitter                          = social.getBoolean("twitter");
			linkedin                         = social.getBoolean("linkedin");
			facebook                         =  social.getBoolean("facebook");


			// Only the first object of the "formula" array is read; any others are ignored.
			JSONArray formula                = jobj.getJSONArray("formula");
			JSONObject formulas              = formula.getJSONObject(0);

			rdv                              = formulas.getInt("rendezvous");
			agenda                           = formulas.getInt("agenda");
			information                      = formulas.getInt("information");
			users                            = formulas.getInt("users");
			gallery                          = formulas.getInt("gallery");
			news                             = formulas.getInt("news");
			link                             = formulas.getInt("link");
			questions                        = formulas.getInt("questions");
			access                           = formulas.getInt("access");
			polls                            = formulas.getInt("polls");
			contact                          = formulas.getInt("contact");
			general                          = formulas.getInt("general");
			messages                         = formulas.getInt("messages");
			partners                         = formulas.getInt("partners");
			notifications                    = formulas.getInt("notifications");
			satisfaction                     = formulas.getInt("satisfaction");
			program                          = formulas.getInt("program");
			map                              = formulas.getInt("map");
            card                             = formulas.getInt("card");
			customizable                     = formulas.getInt("customization") == 1;
			notes                            = formulas.getInt("notes");
            profile                          = formulas.getInt("profile");


			Resources res            = context.getResources();
			DisplayMetrics dm        = res.getDisplayMetrics();
			android.content.res.Configuration conf  = res.getConfiguration();
			// Language code of the resources' current locale, compared against each offered
			// language below.
			String confLCode         = conf.locale.getLanguage();
			JSONArray languages               = jobj.getJSONArray("languages");
			String defLang           = languages.getString(0);
			// isNull also returns true for an index past the end, so a one-entry list gives false.
			boolean    containEn         = (languages.isNull(1) ? false : true);
			/**
			 * Use the phone's language when the event offers it
			 */
			lang = null;
			for (int i = 0; i < languages.length(); i++)
			{
			    //Store the current element in String variable from array
			    String temp = languages.getString(i);
                // The last matching language wins; with no match, the fallback below chooses.
                if(confLCode.equals(temp)) {
                        setLang(temp);
                }
			}
			// The phone's language is not offered: English when listed second, else the first one.
			if(lang == null) {
				// containEn only checks that a second entry exists. So ["fr","en"] on a German
				// phone gives "en", ["fr"] gives "fr", and ["fr","de"] on an Italian phone also
				// gives "en".
				if(containEn) {
				  setLang(Locale.ENGLISH.toString());
				}
			    else {
                    setLang(defLang);
				}
			}

			// locale was just set by setLang, so the app's resources switch to the chosen language
			// with the current display metrics.
			conf.locale   = locale;
			res.updateConfiguration(conf,dm);


			JSONArray  menu = jobj.getJSONArray("menu");

			// A new list, so repeated calls replace the menu instead of appending to it.
			pages = new ArrayList<MenuAdapter.MenuItem>();

			for (int i=0; i<menu.length(); i++) {
				JSONObject jobjNoRow  = menu.getJSONObject(i);
				String page = jobjNoRow.getString("page");
                String row  = jobjNoRow.getString("row");
                /**
                 * Hide menu entries of disabled modules
                 */
                if(page.equals("event") && information != 1) {
					row = "-1";
				}
				if(page.equals("program") && program != 1) {
					row = "-1";
				}
				if(page.equals("user") && users != 1) {
					row = "-1";
				}
				// The conference entry is hidden unless polls or questions equals 1.
				if(page.equals("conference") && !this.isConference()) {
					row = "-1";
				}
				if(page.equals("link") && link != 1) {
					row = "-1";
				}

				// Entries keep their JSON order even when hidden; hidden ones carry row "-1".
				pages.add(new MenuAdapter.MenuItem(page,row));
			}

			// Reached only when every key above parsed, so only a complete parameters JSON is
			// saved.
			WonderApp.savePrefs(jsonFileContent);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * InitDB
	 */
	private void initDB(Context context) {
		// A new helper is built on every init call and replaces the previous one in myDbHelper.
		myDbHelper = new DataBaseHelper(context);

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// A copy failure becomes an Error, which callers catching Exception will not catch. An
			// open failure is rethrown unchanged.
			throw new Error("Unable to create database");
		}

		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	public Context getContext() {
		return context;
	}

	public int getEvent() {
		return event;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public int getApp() {
		return app;
	}

	public void setApp(int app) {
		this.app = app;
	}

	public int getLogin() {
		return login;
	}

	public void setLogin(int login) {
		this.login = login;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public int getSchedules() {
		return schedules;
	}

	public void setSchedules(int schedules) {
		this.schedules = schedules;
	}

	public int getLive_messages() {
		return live_messages;
	}

	public void setLive_messages(int live_messages) {
		this.live_messages = live_messages;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isConference() {
		// True when either polls or questions is 1; for example polls 0 and questions 1 gives
		// true.
		return (this.polls == 1 || this.questions == 1) ? true : false;
	}

	public void setLang(String lang) {
		this.lang = lang;
		// Keeps lang and locale in step; updateParams reads locale right after choosing the
		// language.
		this.setLocale(lang);
	}
	public void setLocale(String lang) {
	  // The string is used as the language code, so "en" from Locale.ENGLISH.toString() gives an
	  // English locale with no country.
	  this.locale = new Locale(lang);
	}
	/**
	 * Social network login / logout
	 */
	public static SocialAuthAdapter adapter = null;

	/**
	 * Must run before any save, get, wipe or logout method below, which use these helpers.
	 */
	public void initSharedPref(Context context) { 
		mWonderSharedPref = new WonderSharedPref(context);
		mVotedSharedPref  = new WonderVotedSahredPref(context);
		mSocialSahredPref=new SocialSahredPref(context);
	}
	/**
	 * A missing key throws JSONException and leaves the keys read before it assigned. Call this
	 * before the first getAdapter, because the keys are read only when the adapter is built.
	 */
	public void initSocialConfig(JSONObject datas) throws JSONException {
		twitterConsumerKey    = datas.getString("twitter_consumer_key");
		twitterConsumerSecret = datas.getString("twitter_consumer_secret");
		fbApiKey        = datas.getString("facebook_api_key");
	    fbAppSecret     = datas.getString("facebook_app_secret");
		linkedinApiKey        = datas.getString("linkedin_api_key");
		linkedinSecretKey     = datas.getString("linkedin_secret_key");
	}
	private String twitterConsumerKey;
	private String twitterConsumerSecret;
	private String fbApiKey;
	private String fbAppSecret;
	private String linkedinApiKey;
	private String linkedinSecretKey;
	/**
	 * Builds the shared static adapter on first call with the three providers, their keys and a
	 * Twitter callback. Later calls only swap in the new listener, so keys changed afterwards
	 * never reach it.
	 */
	public SocialAuthAdapter getAdapter(DialogListener d)
	{
		 if (adapter == null)
	     {
			  adapter = new SocialAuthAdapter(d);
	    	  adapter.setTitleVisible(false);
	    	  //Add providers
	    	  adapter.addProvider(SocialAuthAdapter.Provider.FACEBOOK, R.drawable.facebook);
	    	  adapter.addProvider(SocialAuthAdapter.Provider.TWITTER, R.drawable.twitter);
	    	  adapter.addProvider(SocialAuthAdapter.Provider.LINKEDIN, R.drawable.linkedin);
	    	  try {
	    		  String fbScope       = "publish_stream,email,user_birthday,user_location,offline_access";
		    	  //Add keys
	    		  adapter.addConfig(SocialAuthAdapter.Provider.FACEBOOK,this.fbApiKey,this.fbAppSecret,fbScope);
	    		  adapter.addConfig(SocialAuthAdapter.Provider.TWITTER,this.twitterConsumerKey, this.twitterConsumerSecret, null);
	    		  adapter.addConfig(SocialAuthAdapter.Provider.LINKEDIN,this.linkedinApiKey,this.linkedinSecretKey,null);
			  }catch (Exception e) {
				  e.printStackTrace();
			  }
		  adapter.addCallBack(SocialAuthAdapter.Provider.TWITTER, "http://socialauth.in/socialauthdemo/socialAuthSuccessAction.do");
	     } else {
	    	 adapter.setListener(d);
	     }
        return adapter;
	}

	public void logoutSocialAuthAdapter() {
	  // Does nothing if no adapter was ever built. Otherwise it signs out each provider that has a
	  // saved entry.
	  if(adapter != null) {
		 if(mSocialSahredPref.isSaved(SocialAuthAdapter.Provider.TWITTER)) {
			 adapter.signOut(context, SocialAuthAdapter.Provider.TWITTER.toString());
		 }
		 if(mSocialSahredPref.isSaved(SocialAuthAdapter.Provider.FACEBOOK)) {
			 adapter.signOut(context, SocialAuthAdapter.Provider.FACEBOOK.toString());
		 }
		 if(mSocialSahredPref.isSaved(SocialAuthAdapter.Provider.LINKEDIN)) {
			 adapter.signOut(context, SocialAuthAdapter.Provider.LINKEDIN.toString());
		 }
		 // Clears the whole social preferences file, including entries for any other keys.
		 mSocialSahredPref.wipe();
	  }
	}
	public void saveUser(String datas){
		mWonderSharedPref.saveUser(datas);
	}
	public void saveVoted(int voteable_id,String voteable_type) {
		 // The id becomes the key and the type the value, so a later vote with the same id
		 // overwrites the stored type.
		 mVotedSharedPref.saveVoted(String.valueOf(voteable_id),voteable_type); 
	}

	public void saveSocial(String iden,String provider) {
		mSocialSahredPref.save(iden, provider);
	}

	public String getUserAsString() {
		return mWonderSharedPref.getUser();
	}
	public JSONObject getUserAsJSON() throws JSONException {
		return new JSONObject(getUserAsString());
	}
	public boolean isVoted(int voteable_id) {
		 // Looks up by id only, so the type stored with the vote does not affect the result.
		 return mVotedSharedPref.isVoted(String.valueOf(voteable_id));
	}

	public WonderObject getUser() {
		try {
			// With no saved user, getUserAsString supplies {id_user:0}, which org.json parses
			// despite the unquoted key. Any parse error returns null.
			JSONObject mJSONObject = getUserAsJSON();
			WonderObject user    = WonderUtils.createObject(mJSONObject);
			return user; 
		} catch (JSONException e) { e.printStackTrace(); }
			return null;
	}
    public void wipeUser(Activity sender) {
    	// Clears only the login preferences, then opens MainActivity and closes the calling
    	// activity.
    	mWonderSharedPref.wipe();
    	final Intent intent 	= new Intent(sender, MainActivity.class);
        sender.startActivity(intent);
        sender.finish();
    }

    public void wipeDataBaseDatas() {
    	  // Empties each listed table through the helper. Vote and social preferences are not
    	  // touched.
    	  myDbHelper.deleteAll("appointments");
		  myDbHelper.deleteAll("program");
		  myDbHelper.deleteAll("program/speakers");
		  myDbHelper.deleteAll("dates");
		  myDbHelper.deleteAll("contacts");
		  myDbHelper.deleteAll("informations");
		  myDbHelper.deleteAll("places");
		  myDbHelper.deleteAll("notes");
		  myDbHelper.deleteAll("scanned_contacts");
		  myDbHelper.deleteAll("users");
		  myDbHelper.deleteAll("access");
    }
	/**
	 * Stores vote type by voteable id in its own "voted" preferences file.
	 */
	public class WonderVotedSahredPref {
	   Context context;
	   SharedPreferences pref;
	   SharedPreferences.Editor editor;
	   private static final String VOTED = "voted";
	   WonderVotedSahredPref(Context context) {
		 this.context = context;
		 // Each helper uses its own preferences file.
		 pref         = context.getSharedPreferences(VOTED, Context.MODE_PRIVATE);
		 // One editor is created here and reused for every write; commit writes synchronously.
		 editor       = pref.edit();
	   }
	   public void saveVoted(String voteable_id,String voteable_type) {
		  Log.d(VOTED, voteable_id + "save =>" + voteable_type);
		  editor.putString(voteable_id,voteable_type);
		  editor.commit();
	   }
	   public String getVoted(String voteable_id) {
		  String voted = pref.getString(voteable_id, null);
		  Log.d(VOTED, voteable_id + "get => " + voted);
		  return voted;
	  }
	   public boolean isVoted(String voteable_id) {
		  return getVoted(voteable_id) != null;
	  }
	   public void wipe() {
		 editor.clear();
		 editor.commit();
	  }
      
	}

	/**
	 * Stores the logged-in user's JSON under a single key in the "wonderLogin" file.
	 */
	public class WonderSharedPref {
	   Context context;
	   SharedPreferences pref;
	   SharedPreferences.Editor editor;
	   public  static final String LOGIN = "wonderLogin";
	   public static final String USER_AS_JSON = "user as json";
	   WonderSharedPref(Context context) {
		 this.context = context;
		 pref         = context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
		 editor       = pref.edit();
	   }
	   public void saveUser(String userJSON) {
		 editor.putString(USER_AS_JSON, userJSON);
		 editor.commit();
	   }
	   public String getUser() {
		  String userJSON = pref.getString(USER_AS_JSON, null);
		  // The default gives callers a user JSON with id_user 0 when no one has logged in.
		  if(userJSON == null) {userJSON = "{id_user:0}";}
		  return userJSON;
	  }
	   public void wipe() {
		 editor.clear();
		 editor.commit();
	  }
      
	}

	 /**
	  * Maps an identifier to a provider name in the "social" preferences file.
	  */
	 public class SocialSahredPref {
		 Context context;
		 SharedPreferences pref;
		 SharedPreferences.Editor editor;
		 private static final String SOCIAL = "social";
		 SocialSahredPref(Context context) {
			 this.context = context;
			 pref         = context.getSharedPreferences(SOCIAL, Context.MODE_PRIVATE);
			 editor       = pref.edit();
		 }

		 public void save(String iden,String provider) {
			  editor.putString(iden,provider);
			  editor.commit();
		 }
		 public String getSaved(SocialAuthAdapter.Provider network) {
			 // Looks up the provider's toString() as the key, so isSaved only finds entries saved
			 // with that string as iden.
			 return pref.getString(network.toString(), null);
	 	 }
		 public boolean isSaved(SocialAuthAdapter.Provider network) {
		 	 return getSaved(network) != null;
		 }
		 public void wipe() {
			 editor.clear();
			 editor.commit();
		 }
	 }

}
