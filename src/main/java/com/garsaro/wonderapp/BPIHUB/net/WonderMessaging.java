/*
 * Sends messaging requests to the message API on a background thread: posting a message, fetching
 * one list, or listing the current user's lists. Each public method turns its input into JSON text
 * and passes it with an endpoint name to execute. doInBackground posts it through messageApi, and
 * onPostExecute parses the reply and calls the listener on the UI thread. An AsyncTask executes
 * only once, so one instance handles one request.
 */
package com.garsaro.wonderapp.BPIHUB.net;

import android.os.AsyncTask;
import android.util.Log;

import com.garsaro.wonderapp.BPIHUB.app.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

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

public class WonderMessaging extends AsyncTask <String, Integer, String>{

	public static final String TAG = WonderMessaging.class.getSimpleName();
	/**
	 * These codes are compared with the reply's "error" field. NO_ERROR is also the default when
	 * the field is missing, so a reply without "error" and one whose "error" is 3 both count as
	 * success.
	 */
	public static final int NO_EVENT = 1;
	public static final int NO_USER = 2;
	public static final int NO_ERROR = 3;
	public static final int NO_PARAMETERS = 0;
	
	/**
	 * Endpoint names appended to WonderNet.MESSAGE_URL; for example, SEND posts to BASE_URL +
	 * "message/send".
	 */
	public static final String SEND = "send";
	public static final String LISTS = "lists";
	public static final String LIST = "list";
	
	private WonderMessageListener receiver;
	
	
	/** 
	 * WonderMessaging class constructor
	 * Use by calling ( new WonderMessaging (Activity) );
	 * @param listener A callback that implement WonderMessageListener Interface.
	 */
	public WonderMessaging ( WonderMessageListener listener ){
		this.receiver = listener;
	}

	/** 
	 * WonderMessageListener Interface.
	 * OnDataReceived, OnError, OnRequestBegin
	 */
	public static interface WonderMessageListener  {
		public void OnDataReceived( JSONObject result );
		public void OnError ( int status );
		public void OnRequestBegin ();
	}
	
	
	/** 
	 *  Sends a message to the other user.
	 *  
	 * */
	public void sendMessage( JSONObject send ){
		String query = send.toString();
		// doInBackground reads only the first two values, so the trailing nulls have no effect.
		this.execute ( WonderMessaging.SEND, query , null, null);
	}
	
	/** 
	 *  Retrieves messages for the given parameters.
	 * 
	 * */
	public void retrieve( JSONObject params ){
		String query = params.toString();
		this.execute ( WonderMessaging.LIST, query , null, null);
	}	
	
	
	/** 
	 *  Retrieves the message lists of the current user.
	 * 
	 * */
	public void retrieveAll(){
		JSONObject r = new JSONObject();
		
		try {
			// The ID comes from the user held by Configuration, so that user must be set before
			// this runs.
			int id =  Configuration.getInstance().getUser()._WInt("id_user");
			r.put("id_user", id);

		} catch (JSONException e) {
			// On JSONException the body is sent as "{}" with no "id_user".
			e.printStackTrace();		
		}
		
		String query = r.toString();	
		
		
		this.execute ( WonderMessaging.LISTS, query , null, null);
	}	
	
	
	
	/* Posts the given JSON to the message API and returns the raw response. */
	private static String messageApi( String types , String query) {
		
		InputStream is = null;
        String result = "";
		String url = WonderNet.MESSAGE_URL + types;
		
        try {
        	HttpClient httpclient = new DefaultHttpClient();
        	HttpPost httppost = new HttpPost(url);
            
        	// Query text that is not JSON throws JSONException here, which leaves is null and
        	// makes the method return "".
        	JSONObject obj = new JSONObject (query);	
        	
            if ( types.equals(WonderMessaging.SEND )) {
            	obj = new JSONObject (query);
            } else {
            	obj = new JSONObject (query);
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
            // A null stream from a failed request makes this throw; the catch-all logs it and the
            // method returns "".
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
		// Called on the UI thread before doInBackground starts.
		receiver.OnRequestBegin();
	}


	@Override
	protected String doInBackground ( String... param ) {
		return messageApi( param[0] , param[1] );
	}

	@Override
	protected void onPostExecute(String result) {	
		Log.d("msg" ,result);
		
		try {
			JSONObject json         = new JSONObject ( result );	        
        	// Example: {"error":2} goes to OnError(2), which is NO_USER. A reply with no "error"
        	// key yields 3 and goes to OnDataReceived.
        	int resultCode = json.optInt("error" , NO_ERROR );
	          if ( resultCode == NO_ERROR ) {
	        	  receiver.OnDataReceived ( json );
	          }
	          else {
	        	  receiver.OnError ( resultCode );
	          }
			
		} catch (JSONException e) { 
			e.printStackTrace();
			// Covers replies that are not a JSON object, including the "" returned after a failed
			// request.
			receiver.OnError ( -1 );
		}
	}
	 
}
