package com.garsaro.wonderapp.BPIHUB.app;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.utils.DataBaseHelper;
import com.garsaro.wonderapp.BPIHUB.utils.UpdateDBService;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTypeFace;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: keeps the app context and gives static access to the configuration, the
 * database, the saved event settings and Mixpanel.
 */
public class WonderApp extends Application {

	private static final String TAG = "WonderApp";

	/**
	 * Mixpanel project token (placeholder).
	 */
	private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

	/**
	 * Last event parameters and customization received, one entry per event id.
	 */
	private static final String EVENT_PREFS = "wonderEvent";
	private static final String PARAMS_AS_JSON = "params as json ";
	private static final String CUSTOM_AS_JSON = "custom as json ";

	private static final String NO_USER = "{id_user:0}";

	private static Context context;

	public static MixpanelAPI mixpanel;
	public static boolean mixpanelised = false;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		WonderTypeFace.getInstance().setContext(context);
		mixpanel = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
	}

	/**
	 * Called by the Configuration constructor: Configuration.getInstance() is still null here.
	 */
	public static void buildConfig(Configuration c) {
		c.init(context);
	}

	public static Configuration cfg() {
		return Configuration.getInstance();
	}

	public static DataBaseHelper db() {
		return cfg().myDbHelper;
	}

	public static Resources ressouces() {
		return context.getResources();
	}

	/**
	 * Event parameters and customization
	 */
	private static SharedPreferences eventPrefs() {
		return context.getSharedPreferences(EVENT_PREFS, Context.MODE_PRIVATE);
	}

	public static void savePrefs(String json) {
		eventPrefs().edit().putString(PARAMS_AS_JSON + cfg().getEvent(), json).commit();
	}

	public static String getPrefs() {
		return eventPrefs().getString(PARAMS_AS_JSON + cfg().getEvent(), null);
	}

	public static boolean gotPrefs() {
		return getPrefs() != null;
	}

	public static void saveCustom(String json) {
		eventPrefs().edit().putString(CUSTOM_AS_JSON + cfg().getEvent(), json).commit();
	}

	public static String getCustom() {
		return eventPrefs().getString(CUSTOM_AS_JSON + cfg().getEvent(), null);
	}

	public static boolean gotCustom() {
		return getCustom() != null;
	}

	/**
	 * DataBase
	 */
	public static Cursor get(String query, String[] args) {
		return db().get(query, args);
	}

	public static Cursor get(String ressource, String where, String and) {
		return db().get(ressource, where, and);
	}

	/**
	 * The first row of the ressource, the cursor already on it.
	 */
	public static Cursor getFirst(String ressource) {
		return db().get(DataBaseHelper.build(ressource, null, null) + " LIMIT 1", null);
	}

	public static Cursor getLocalisable(String ressource) {
		return db().getLocalisable(ressource);
	}

	public static void updateTable(String ressource, ContentValues values, String idField) {
		db().updateTable(ressource, values, idField);
	}

	/**
	 * Same as updateTable; a where holding "=" is used as the raw where clause.
	 */
	public static void update(String ressource, ContentValues values, String where) {
		db().updateTable(ressource, values, where);
	}

	public static void save(String ressource, ContentValues values, String idField) {
		db().save(ressource, values, idField);
	}

	public static void save(String ressource, WonderObject object, String... fields) {
		db().save(ressource, object, fields);
	}

	/**
	 * User
	 */
	public static boolean gotUser() {
		return !NO_USER.equals(cfg().getUserAsString());
	}

	/**
	 * The event has its participants module on, so a visitor may log in.
	 */
	public static boolean hasParticpant() {
		return cfg().users == 1;
	}

	/**
	 * Never null: with no user it holds id_user 0.
	 */
	public static WonderObject user() {
		WonderObject user = cfg().getUser();
		return user != null ? user : new WonderObject();
	}

	public static JSONObject JSONUser() throws JSONException {
		return cfg().getUserAsJSON();
	}

	public static int idUser() {
		return user()._WInt("id_user");
	}

	/**
	 * The user's row id in the users table; the saved user keeps it as "id" beside "id_user".
	 */
	public static int userId() {
		WonderObject user = user();
		int id = user._WInt("id");
		return id != 0 ? id : user._WInt("id_user");
	}

	public static int usserAcces() {
		return user()._WInt("id_access");
	}

	public static int login() {
		return cfg().getLogin();
	}

	public static void saveUser(String json) {
		cfg().saveUser(json);
	}

	public static void saveSocial(String provider, String validatedId) {
		cfg().saveSocial(provider, validatedId);
	}

	public static void logOut(Activity sender) {
		cfg().logoutSocialAuthAdapter();
		cfg().wipeUser(sender);
	}

	public static SocialAuthAdapter getSocialAdapter(DialogListener listener) {
		return cfg().getAdapter(listener);
	}

	/**
	 * Mixpanel
	 */
	public static void track(String event) {
		mixpanel.track(event, null);
	}

	public static void track(String event, JSONObject properties) {
		mixpanel.track(event, properties);
	}

	public static void indentify() {
		String id = String.valueOf(idUser());
		mixpanel.identify(id);
		mixpanel.getPeople().identify(id);
	}

	public static void alias(String alias, String original) {
		mixpanel.alias(alias, original);
	}

	/**
	 * Starts the database update; the service answers each round with a "result".
	 */
	public static void startDatabaseUpdateService() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Log.d(TAG, "database updated : " + msg.getData().getString("result"));
			}
		};
		Intent intent = new Intent(context, UpdateDBService.class);
		intent.putExtra("handler", new Messenger(handler));
		context.startService(intent);
	}
}
