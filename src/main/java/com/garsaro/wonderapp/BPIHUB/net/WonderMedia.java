package com.garsaro.wonderapp.BPIHUB.net;

import android.os.AsyncTask;
import android.util.Log;

import com.garsaro.wonderapp.BPIHUB.app.Configuration;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WonderMedia extends AsyncTask <String, Integer, String>{

	public static final String TAG = WonderMedia.class.getSimpleName();

	private WonderMediaListener receiver;


	/** 
	 * WonderMedia class constructor
	 * Use by calling ( new WonderMedia (listener) ); one instance per request.
	 * @param listener A callback that implement WonderMediaListener Interface.
	 */
	public WonderMedia ( WonderMediaListener listener ){
		this.receiver = listener;
	}

	/** 
	 * WonderMediaListener Interface.
	 * OnMediaBegin, OnMediaReceived
	 */
	public static interface WonderMediaListener  {
		public void OnMediaBegin ();
		public void OnMediaReceived( JSONObject json );
	}


	/** 
	 *  Retrieves the given media api ("galleries", "gallery").
	 *  Null params send the current event only.
	 * */
	public void get( String api, JSONObject params ){
		if (params == null) {
			params = new JSONObject();
			try {
				params.put("id_event", Configuration.getInstance().getEvent());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		this.execute ( api, params.toString() );
	}


	/* Posts the given JSON to the media API and returns the raw response. */
	private static String mediaApi( String api , String query) {
		String result = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(WonderNet.MEDIA_URL + api);
			httppost.setEntity(new StringEntity(query, HTTP.UTF_8));

			HttpResponse response = httpclient.execute(httppost);
			result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			Log.v("JSON :" + api, result);
		}
		catch( IOException e ) {
			e.printStackTrace();
		}
		return result;
	}


	@Override
	protected void onPreExecute() {
		receiver.OnMediaBegin();
	}

	@Override
	protected String doInBackground ( String... param ) {
		return mediaApi( param[0] , param[1] );
	}

	@Override
	protected void onPostExecute(String result) {
		// There is no error callback: an error reply reaches OnMediaReceived without "data".
		try {
			receiver.OnMediaReceived ( new JSONObject ( result ) );
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
