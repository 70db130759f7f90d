/*
 * Every time an intent arrives, this service starts a repeating timer task. Each run pulls each
 * listed resource from a remote update endpoint, rewrites the matching local database table, and
 * then notifies the caller through a Messenger. For each resource, update sends a JSON POST, reads
 * the whole response into a string and parses it. For most resources it clears the table and
 * writes each element of the "data" array. For the social resource it hands the first element to
 * the app configuration instead. doAppointementStuff saves appointment records and adds a program
 * entry for accepted ones. The static Timer and the messenger and myDbHelper fields are shared
 * between the intent thread and the timer thread.
 */
package com.garsaro.wonderapp.BPIHUB.utils;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.models.Appointement;
import com.garsaro.wonderapp.BPIHUB.models.Program;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDBService  extends IntentService {

	private static final String UPDATE_URL = "https://update-server.example/api/update/";
	/*
	 * Ici on mets la liste des ressources a mettre a jour
	 */
	private static final String INFORMATIONS = "informations";
	private static final String PLACES = "places";
	private static final String CONTACTS = "contacts";
	private static final String USERS = "users";
	private static final String PROGRAM ="program";
	private static final String LINK_PROGRAM_SPEAKER = "program/speakers";
	private static final String LINK_INTEREST_USERS = "interest/users";
	private static final String LINK_PROGRAM_INTEREST = "programs/interests";
	private static final String PARTNERS = "partners";
	private static final String MAP = "map";
	private static final String ACCESS = "access";
	private static final String DATES = "dates";
	private static final String INTERESTS = "interests";
	private static final String SURVEY_QUESTIONS = "survey/questions";
	private static final String SOCIAL_NETWORK = "social";
	private static final String APT_SENT = "appointment/requests/sent";
	private static final String APT_RECEIVED = "appointment/requests/received";
	/**
	 * Each run updates these resources in this order, one POST per entry. The same strings are
	 * also passed as the table argument to the database helper.
	 */
	private static final String[] RESSOURCES = {INFORMATIONS,PLACES,CONTACTS,USERS,PROGRAM,LINK_PROGRAM_SPEAKER,LINK_INTEREST_USERS, 
												LINK_PROGRAM_INTEREST,MAP ,PARTNERS, ACCESS ,DATES ,INTERESTS, SOCIAL_NETWORK};
	 
	/**
	 * Holds the Messenger from the latest intent. The timer task reads it each time it fires, so a
	 * later intent redirects all further notifications.
	 */
	Messenger messenger;
	/**
	 * One Timer for the app; each handled intent cancels it and schedules its repeating task on a
	 * new one, so a single task runs.
	 */
	static Timer t = new Timer();
	/**
	 * 300000 ms is five minutes between runs, and DELAY is the 100 ms wait before the first run.
	 */
	private static final int PERIOD = 300000;
	private static final int DELAY = 100;

	public UpdateDBService(){
		super("UpdateDBService");
	}
	
	private DataBaseHelper myDbHelper;

	@Override
	protected void onHandleIntent(Intent intent) {
		// The intent must carry extras with a Messenger under "handler". getExtras() returns null
		// when there are no extras, which would throw here.
		messenger =(Messenger) intent.getExtras().get("handler");
		// A cancelled Timer cannot schedule new tasks, which is why a fresh one is created right
		// after.
		t.cancel();
		t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				myDbHelper = WonderApp.db();
				for (int i =0; i< RESSOURCES.length; i++){
					// The connectivity check runs again before each resource, so a connection lost
					// mid-run skips the remaining resources, but the notification below is still
					// sent.
					if (WonderUtils.isOnline(WonderApp.cfg().getContext()))
						update(RESSOURCES[i]);
				}
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				// The message carries only "value" followed by the current millis, so the receiver
				// learns only that a run finished and when.
				data.putString("result", "value"+System.currentTimeMillis());
				msg.setData(data);
				try {
					messenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}, DELAY, PERIOD);


	}


	void update (String ressource) {
		InputStream is = null;
		String json = "";
		int idEvent = Configuration.getInstance().getEvent();
		// The URL is the base plus the resource name, so "program/speakers" is appended as a path.
		String url = UPDATE_URL+ressource;
		if (ressource.equals(USERS))
			url=UPDATE_URL+ressource;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url); 
			JSONObject jsonob = new JSONObject();
			// The request body is a JSON object holding a fixed timestamp string and the
			// configured event id, encoded as UTF-8.
			jsonob.put("timestamp", "2000-08-12 12:08:00");
			jsonob.put("id_event", idEvent);
			StringEntity se = new StringEntity(jsonob.toString(), "UTF-8"); 
			httppost.setEntity(se);
			
			HttpResponse response = httpclient.execute(httppost);
			 is = response.getEntity().getContent();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// A "\n" is appended after every line, including the last, which JSON parsing
				// ignores as whitespace.
				sb.append(line + "\n");
			}
			is.close();
			json = sb.toString();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}
		JSONObject jObj;
		try {
			jObj = new JSONObject(json);
			// optJSONArray returns null when "data" is missing or is not an array, and that null
			// selects the error-logging branch.
			JSONArray c = jObj.optJSONArray("data");
			if (!ressource.equals(SOCIAL_NETWORK)) {
			if (c != null) {
				// The table is emptied before the new rows are written, so rows the server no
				// longer returns disappear locally.
				myDbHelper.deleteAll(ressource);
				for (int i = 0; i < c.length(); i++) {
					ContentValues values = WonderUtils.JSONToValues(c.getJSONObject(i));
					Log.d("Update : " + ressource, "values : " + values.toString());
					if (myDbHelper.doesExist(ressource, null, values)) {
						myDbHelper.updateTable(ressource, values, null);
					} else {
						myDbHelper.insertInto(ressource, values);
					}
				}
			} else {
				// optString yields "" when the response has no "error" key.
				String error = jObj.optString("error");
				Log.e(ressource, "Error parsing data "+ error);
			}
			}
			else
			{
				if (ressource.equals(APT_RECEIVED) || ressource.equals(APT_SENT)) {
					doAppointementStuff(c);
				}
				else
				if (c != null) {
					// Only the first element of the social array is used. An empty array throws a
					// JSONException, which is caught and logged below.
					writeSocialProperties(c.getJSONObject(0));
				} 
			}
		
		} catch (JSONException e) {
			Log.e(ressource, "Error parsing data "+ e.toString());
		}

	}
	
	void writeSocialProperties(JSONObject datas) {
		try {
			// toString(2) pretty-prints with a two-space indent and can itself throw a
			// JSONException.
			Log.d("social", datas.toString(2));
			WonderApp.cfg().initSocialConfig(datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void doAppointementStuff(JSONArray data) throws JSONException {
		Log.d("UPDATEDBSERVICE", data.toString());
		// The array is walked from its last element to its first.
		for (int i=data.length()-1;i>=0; i--) {
			JSONObject mSJSON = data.getJSONObject(i);
			ContentValues values = WonderUtils.JSONToValues(mSJSON);
			String interloc = "";
			// Each record names only one party. The missing side is filled with "nil" and 0, and
			// interloc records which name key holds the other party. If neither key is present,
			// interloc stays "".
			if (values.containsKey("sender_name")) {
				values.put("receiver_name", "nil");
				values.put("id_receiver", 0);
				interloc = "sender_name";
			} else
			if (values.containsKey("receiver_name")) {
				values.put("sender_name", "nil");
				values.put("id_sender", 0);
				interloc = "receiver_name";
			}
		
			/*
			 * Sauver l'appointement
			 */
			WonderUtils.logContentValues("apt", values);
			WonderApp.save("appointments" , values, null);
			/*
			 * mettre un element rdv dans le programme
			 */
			if (mSJSON.optInt("status") == Appointement.ACCEPTED) {
				WonderObject p = Program.buildFromApointement(getApplicationContext(),interloc, mSJSON);
				WonderApp.save("program", p, "name", "date_begin");
			}
			
		}
	
}


private void writeToFile(String data) {
	try {
		// MODE_PRIVATE creates or overwrites the file in the app's private storage.
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("oauth_consumer.properties", MODE_PRIVATE));
        outputStreamWriter.write(data);
		outputStreamWriter.close();
	}
	catch (IOException e) {
		Log.e("Exception", "File write failed: " + e.toString());
	} 

	Log.d("social", data);
}

private String readFromFile() {

	String ret = "";

	try {
		// openFileInput throws FileNotFoundException instead of returning null when the file is
		// absent. That case lands in the first catch, and "" is returned.
		InputStream inputStream = openFileInput("oauth_consumer_pattern.properties");

		if ( inputStream != null ) {
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String receiveString = "";
			StringBuilder stringBuilder = new StringBuilder();

			while ( (receiveString = bufferedReader.readLine()) != null ) {
				// Lines are rejoined with "\n", so the result ends with a trailing newline.
				stringBuilder.append(receiveString).append("\n");
			}

			inputStream.close();
			ret = stringBuilder.toString();
		}
	}
	catch (FileNotFoundException e) {
		Log.e("login activity", "File not found: " + e.toString());
	} catch (IOException e) {
		Log.e("login activity", "Can not read file: " + e.toString());
	}

	return ret;
}

}
