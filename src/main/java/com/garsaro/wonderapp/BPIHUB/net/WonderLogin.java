/*
 * Runs one profile request (login, profile creation or profile update) as a POST on a background
 * thread and reports back through a listener. A public method passes an endpoint name and a
 * payload string to AsyncTask.execute. doInBackground hands them to userApi, which builds the JSON
 * body, posts it and reads the reply as text. onPostExecute parses that text on the UI thread and
 * calls OnDataReceived or OnError. An AsyncTask executes only once, so each WonderLogin instance
 * serves a single request.
 */
package com.garsaro.wonderapp.BPIHUB.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class WonderLogin extends AsyncTask <String, Integer, String>{

	public static final String TAG = WonderLogin.class.getSimpleName();
	
	/**
	 * These codes are compared with the "error" field of a reply. NO_ERROR is also the default
	 * when that field is absent, so a reply without "error" counts as success.
	 */
	public static final int NO_EVENT = 1;
	public static final int NO_USER = 2;
	public static final int WRONG_PASSWORD = 3;	
	public static final int NO_PARAMETERS = 0;
	public static final int NO_ERROR = -100;
	
	/**
	 * Endpoint names appended to WonderNet.BASE_URL; LOGIN also selects the body-building branch
	 * in userApi.
	 */
	public static final String LOGIN = "login";
	public static final String PROFILE_UPDATE = "profile/update";
	public static final String PROFILE_CREATE = "profile/create";
	
	@SuppressWarnings("serial")
	public class NoEventFoundException extends Exception{
		public NoEventFoundException(String message){
			super(message);
		}
	}
	
	@SuppressWarnings("serial")
	public class NoParameterSentFoundException extends Exception{
		public NoParameterSentFoundException(String message){
			super(message);
		}
	}
	
	@SuppressWarnings("serial")
	public class NoUserFoundException extends Exception {
		public NoUserFoundException(String message){
			super(message);
		}
	}
	
	/**
	 * Set once in the constructor and used before and after the request. The login methods also
	 * cast it to Context, so it must be one or a ClassCastException follows.
	 */
	private WonderUserListener receiver;
	
	
	/** 
	 * WonderLogin class constructor
	 * Use by calling ( new WonderLogin (Activity) );
	 * @param listener A callback that implement WonderUserListener Interface.
	 */
	public WonderLogin ( WonderUserListener listener ){
		receiver = listener;
	}

	/** 
	 * WonderUserListener Interface.
	 * OnDataReceived, OnError, OnRequestBegin
	 */
	public static interface WonderUserListener  {
		public void OnDataReceived( JSONObject result );
		public void OnError ( int status );
		public void OnRequestBegin ();
	}
	
	
	/** 
	 *  Edits an existing user in the database.
	 *  
	 * */
	public void updateUser( JSONObject params ){
		// userApi parses this string back into JSON, so the caller's fields form the request body
		// as given.
		String query = params.toString();
		this.execute ( WonderLogin.PROFILE_UPDATE, query , null, null);
	}
	
	/** 
	 *  Adds a user to the database.
	 * 
	 * */
	public void createUser( JSONObject params ){
		// This removes the key from the caller's own object, so the caller also sees
		// "phone_number" gone after the call.
		params.remove("phone_number");
		String query = params.toString();	
		this.execute ( WonderLogin.PROFILE_CREATE, query , null, null);
	}	
	
	
	/** 
	 *  Returns and saved a user from a given e-mail address .
	 *  The mail address needs to exists in the database.
	 * 
	 * */
	public void login(String mail){
		// The connection is checked before execute. With no connection the task never starts, so
		// the listener gets neither OnRequestBegin nor a result, only a long toast.
		boolean internetConnection = WonderUtils.isOnline( (Context) receiver );
		if ( internetConnection ){				
			this.execute ( WonderLogin.LOGIN, mail, null, null);
		}else{
			int duration = Toast.LENGTH_LONG;			
			Toast toast = Toast.makeText( (Context) receiver, R.string.toast_no_connection, duration);
			toast.show();		
		}

	}
	
	/** 
	 *  Returns and saved a user from an email and a password.
	 *  The mail address needs to exists in the database.
	 * 
	 * */
	public void login(String mail, String access_token){
		
		boolean internetConnection = WonderUtils.isOnline( (Context) receiver );
		if ( internetConnection ){				
			// The second value lands in param[2], which userApi hashes with SHA-512 into the
			// "password" field; the trailing nulls are never read.
			this.execute ( WonderLogin.LOGIN, mail, access_token, null, null);
		}else{	
			Toast toast = Toast.makeText( (Context) receiver, R.string.toast_no_connection, Toast.LENGTH_LONG);
			toast.show();		
		}
	}	
	
	
	/**
	 * Runs on the background thread. params is the email for LOGIN and JSON text otherwise, and
	 * mdp is an optional value to hash. It returns the reply with each line followed by "\n", or
	 * "" if the request or the read fails.
	 */
	private static String userApi( String types , String params , String mdp) {
		
		InputStream is = null;
        String result = "";
		String url = WonderNet.BASE_URL + types;	
		
		// The event ID is read on every call, so a login targets whichever event Configuration
		// holds at that moment.
		int idEvent = Configuration.getInstance().getEvent();
		
        try {        	
        	HttpClient httpclient = new DefaultHttpClient();
        	HttpPost httppost = new HttpPost(url);            
        	JSONObject obj = new JSONObject();	
        	
        	// I send the request to the login API with the ID_EVENT and the email and a hashed password if one is given
            if ( types.equals(WonderLogin.LOGIN) ) {
            	
				obj.put("id_event", idEvent);
				obj.put("email", params);
				
				if ( mdp != null ){
					try {
						// If SHA-512 is unavailable, the exception is only printed and the body is
						// sent without "password".
						obj.put("password", WonderUtils.returnSHA512(mdp) );
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
				}
            }else{ // else if I update or create the user, I add the Object directly with all the other parameters
            	// If params is not JSON text this throws JSONException, and the catch below leaves
            	// is null.
            	obj = new JSONObject (params);
            }
            httppost.setEntity(new StringEntity(obj.toString(), HTTP.UTF_8));            
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpEntity = response.getEntity();
            is = httpEntity.getContent();            
        }
        catch( UnsupportedEncodingException e ) {
			e.printStackTrace();
		}
        catch( ClientProtocolException e ) {
			e.printStackTrace();
		}
        catch( IOException e ) {
			e.printStackTrace();
		}
        catch( JSONException e ) {
			e.printStackTrace();
		}
        
        try {
            // After a failed request is is still null and this line throws. The catch-all keeps
            // result as "", which onPostExecute turns into OnError(-1).
            BufferedReader reader = new BufferedReader( new InputStreamReader(is,"UTF-8"),8 );
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ( (line = reader.readLine() ) != null ) {
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
            Log.v("JSON :" + types, result);
        } catch( Exception e ) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }        
        return result;
    }		
	
	@Override
	protected void onPreExecute() {
		receiver.OnRequestBegin();
		Log.d("Galleries" ,"pre");
	}

	@Override
	protected String doInBackground ( String... param ) {
		// Parameters arrive in the order the callers use: endpoint, payload, optional password.
		return userApi( param[0] , param[1] , param[2]);
	}

	@Override
	protected void onPostExecute(String result) {		
		try {
			Log.d("df" ,result);
			
			JSONObject json         = new JSONObject ( result );        
        	// Example: {"error":3} yields 3 and goes to OnError(3), which is WRONG_PASSWORD.
        	// {"id_user":5} has no "error", yields -100 and goes to OnDataReceived.
        	int resultCode = json.optInt("error" , NO_ERROR );
	        if ( resultCode == NO_ERROR ) {
	        	receiver.OnDataReceived ( json );
	        }
	        else {
	        	receiver.OnError ( resultCode );
	        }
		} catch (JSONException e) { 
			e.printStackTrace();
			// Reached when the reply is not a JSON object, including the "" returned after a
			// failed request.
			receiver.OnError ( -1 ); // What to do when no results		
		}
	}
	 
}
