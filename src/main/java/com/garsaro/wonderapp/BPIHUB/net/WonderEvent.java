/*
 * Runs one JSON POST request to the backend off the UI thread and reports the outcome to a
 * WonderRequestListener. The static get methods check connectivity first, then either start a new
 * task with the API path and JSON body, or show a no-connection toast. The AsyncTask calls
 * onPreExecute (OnRequestBegin), then doInBackground (userApi), then onPostExecute. onPostExecute
 * parses the reply and calls OnDataReceived with the API path, or OnError with a code. A new
 * instance is created per request because an AsyncTask can only execute once.
 */
package com.garsaro.wonderapp.BPIHUB.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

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
import org.json.JSONException;
import org.json.JSONObject;

public class WonderEvent extends AsyncTask<String, Integer, String>
{
	
	public static final int NO_PARAMETERS=0;
	public static final int NO_EVENT=1;
	public static final int NO_USER=2;
	public static final int WRONG_PASSWORD=3;
	/**
	 * NO_ERROR is the default read when the reply has no "error" field. Any value that is present,
	 * even 0, is passed to OnError.
	 */
	public static final int NO_ERROR=-100;

	
	/**
	 * Path suffixes that are appended to the base API URL in userApi.
	 */
	public static final String PARAMS = "event/parameters";
	public static final String CUSTOM = "event/customization";
	public static final String LISTS = "event/lists";
	public static final String TEXT = "event/text";
	public static final String NOTIFICATION = "notification";
	
	public static final String TAG = WonderEvent.class.getSimpleName();

	private WonderRequestListener receiver;
	
	/**
	 * Set only by the two-argument constructor. With the one-argument constructor, OnDataReceived
	 * gets null.
	 */
	private String api;
	
	public WonderEvent(WonderRequestListener listener){
		receiver = listener;
	
	}
	
	public WonderEvent(WonderRequestListener listener, String thatApi) {
		receiver = listener;
		api = thatApi;
	}
	
	/**
	 * The listener itself is cast to Context for the connectivity check, so it must be a Context
	 * or this throws ClassCastException. Only the first two execute arguments are read by
	 * doInBackground.
	 */
	public static void get( WonderRequestListener listener, String thatApi, String thatJSON  ) {
		WonderEvent mEvent = new WonderEvent(listener,  thatApi);
		boolean connected = WonderUtils.isOnline( (Context)listener  );
		Log.d("WonderAPP/"+thatApi ,  "calling" +thatJSON );
		if(connected){
			mEvent.execute(thatApi, thatJSON, null, null);
		}else{

			try {
				Toast.makeText((Context) listener, R.string.toast_no_connection, Toast.LENGTH_LONG).show();

			}catch (Exception e ){
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Same flow as the other get, but with an explicit Context, so the listener does not need to
	 * be one.
	 */
	public static void get( Context mContext, WonderRequestListener listener, String thatApi, String thatJSON  ) {
		WonderEvent mEvent = new WonderEvent(listener,  thatApi);
		boolean connected = WonderUtils.isOnline( mContext  );
		Log.d("WonderAPP/"+thatApi ,  "calling" +thatJSON );
		if(connected){
			mEvent.execute(thatApi, thatJSON, null, null);
		}else{
			Toast.makeText(mContext, R.string.toast_no_connection, Toast.LENGTH_LONG).show();
		}
	}
	////////////////// CONNEXION TO SERVER  ///////////////////////////////////
	private static String userApi(String api_details, String json) {
		// The request URL is the base URL plus the API path. An id_user of -1 is removed from the
		// body before sending. optInt gives 0 when the key is absent, so the body is then left
		// unchanged. For example, {"id_user":-1,"a":1} is sent as {"a":1}.
		String target = "http://backend.example/api/";
    	InputStream is = null;
    	
    	String url = target + api_details;
		        // Making HTTP request
		        try {
			        // Déclaration du client HTTP
		            HttpClient httpClient = new DefaultHttpClient();
		            
		            //Déclaration de la méthode POST en montrant l'URL utilisée ! 
		            HttpPost httpPost = new HttpPost(url);
		           
		            JSONObject object = new JSONObject(json);
		           
		            int id_user= object.optInt("id_user");
		           
		           
		            if(id_user == -1){
		            	object.remove("id_user");
		            }
		            
		            StringEntity se = new StringEntity(object.toString(), "UTF-8");
		            
		            httpPost.setEntity(se);
		            HttpResponse httpResponse = httpClient.execute(httpPost);
		            HttpEntity httpEntity = httpResponse.getEntity();
		           	 is = httpEntity.getContent();
		        } catch (UnsupportedEncodingException e) {
		            e.printStackTrace();
		        } catch (ClientProtocolException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }catch (JSONException e){
		        	e.printStackTrace();
		        }
		 
		    
		    //Traduction du JSON en STRING
		    
		    String json2 = "";
		    // Reads the body line by line and ends every line with "\n". If the request failed, is
		    // is still null, the read throws, and the error is logged, leaving "" as the result.
		    try {
		        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
		        StringBuilder sb = new StringBuilder();
		        String line = null;
		        while ((line = reader.readLine()) != null) {
		        	sb.append(line + "\n");
		        }
		        is.close();
		        json2 = sb.toString();
		        Log.v("JSON :" + api_details + "", json2);
		    } catch (Exception e) {
		        Log.e("Buffer Error", "Error converting result " + e.toString());
		    }
		    return json2;
	 }
	
	/**
	 * Runs on the UI thread before doInBackground starts.
	 */
	@Override
	protected void onPreExecute(){
		receiver.OnRequestBegin();
		Log.d("Event", "pre");
		
	}
	

	@Override
	protected String doInBackground(String... myParams) {
		
		return userApi(myParams[0],myParams[1]);
	}
	
	/**
	 * Runs on the UI thread. An empty or non-JSON result fails parsing and is reported as
	 * OnError(-1). For example, a failed request returns "", which gives -1.
	 */
	@Override
	protected void onPostExecute(String result) {
			try {
				Log.d("df", "is ?"+result);
				JSONObject json = new JSONObject(result);
				int errorCode = json.optInt("error", NO_ERROR);
				if (errorCode == NO_ERROR){
					receiver.OnDataReceived(api, json);
				}else{
					receiver.OnError(errorCode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				receiver.OnError(-1);
			}
	}

}
