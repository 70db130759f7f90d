/*
 * Static helpers that keep no state of their own and work from their arguments or from WonderApp.
 * createObject and JSONToValues both walk the keys of a JSONObject: the first builds a
 * WonderObject tree and the second a flat ContentValues row. loadMultiEvent reads each row of the
 * event table and wraps it in a MultiEvent.
 */
package com.garsaro.wonderapp.BPIHUB.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.Display;

import com.garsaro.wonderapp.BPIHUB.MultiEvent;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.models.Event;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers: network state, JSON conversions, resources, screen and drawer, hashing and the
 * local list of events.
 */
public class WonderUtils {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, hence the check; a
		// network that exists but is not connected also gives false.
		return info != null && info.isConnected();
	}

	/**
	 * JSON to WonderObject: a nested object goes through putArray, an array is kept as its JSON text.
	 */
	public static WonderObject createObject(JSONObject json) throws JSONException {
		WonderObject object = new WonderObject();
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key   = (String) keys.next();
			Object value = json.get(key);
			if (value instanceof JSONObject) {
				// A nested object becomes a child WonderObject by recursion, one call per level of
				// nesting.
				object.putArray(key, createObject((JSONObject) value));
			} else if (value instanceof JSONArray) {
				object.addParameter(key, value.toString());
			} else {
				// The JSONObject.NULL sentinel is stored as Java null, not as that sentinel
				// object.
				object.addParameter(key, value == JSONObject.NULL ? null : value);
			}
		}
		return object;
	}

	/**
	 * Flat JSON to the values of a table row, id included.
	 */
	public static ContentValues JSONToValues(JSONObject json) throws JSONException {
		ContentValues values = new ContentValues();
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key   = (String) keys.next();
			Object value = json.get(key);
			// putNull keeps the column NULL instead of storing the text "null".
			if (value == JSONObject.NULL) {
				values.putNull(key);
			} else if (value instanceof Integer || value instanceof Long) {
				values.put(key, ((Number) value).longValue());
			} else if (value instanceof Number) {
				values.put(key, ((Number) value).doubleValue());
			} else if (value instanceof Boolean) {
				values.put(key, (Boolean) value);
			} else {
				// Strings, and nested objects or arrays, are stored as their toString text.
				values.put(key, value.toString());
			}
		}
		return values;
	}

	public static void logContentValues(String tag, ContentValues values) {
		for (Map.Entry<String, Object> entry : values.valueSet()) {
			Log.d(tag, entry.getKey() + " : " + entry.getValue());
		}
	}

	/**
	 * The value of the static field name of rClass (e.g. R.drawable.class), or -1 if absent.
	 */
	public static int getResId(String name, Class<?> rClass) {
		try {
			// getInt(null) reads a static field. Any failure gives -1: no such field, a field that
			// is not an int, or a non-static field, which throws NullPointerException.
			return rClass.getField(name).getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}

	public static void pushToLeft(Context context, Intent intent) {
		context.startActivity(intent);
		// overridePendingTransition exists only on Activity. With another kind of Context, the
		// default transition plays.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	public static boolean isTablet(Context context) {
		// The masked size is compared to LARGE, so large and xlarge screens count as tablets and
		// normal or small ones do not.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void overrideGetSize(Display display, Point size) {
		// Display.getSize exists only from API 13; older versions use the deprecated width and
		// height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
		} else {
			size.set(display.getWidth(), display.getHeight());
		}
	}

	/**
	 * A menu that slides from the left; on tablets it stays open beside the content.
	 */
	public static MenuDrawer drawerType(Activity activity) {
		// A STATIC drawer stays visible beside the content, while BEHIND slides out over it.
		MenuDrawer.Type type = isTablet(activity) ? MenuDrawer.Type.STATIC : MenuDrawer.Type.BEHIND;
		return MenuDrawer.attach(activity, type, Position.LEFT);
	}

	/**
	 * Lowercase hex of the SHA-512 of the UTF-8 bytes.
	 */
	public static String returnSHA512(String text) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-512");
		// The charset is named, so the hash does not depend on the device's default encoding.
		byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff turns a negative byte such as -1 into 255, printed "ff". %02x pads to two
			// digits, so the 64 digest bytes always give 128 characters.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * The events of the local database (table of the "event" ressource).
	 */
	public static List<MultiEvent> loadMultiEvent(Context context) {
		List<MultiEvent> events = new ArrayList<MultiEvent>();
		Cursor c = WonderApp.get(Event.KEY, null, null);
		// The loop reads a row before moving on, so the cursor must already be on its first row;
		// the count check keeps an empty cursor from being read.
		if (c.getCount() > 0) {
			do {
				events.add(new MultiEvent(context, new WonderObject(c)));
			} while (c.moveToNext());
		}
		// The cursor is closed once every row has been wrapped.
		c.close();
		return events;
	}
}
