package com.garsaro.wonderapp.BPIHUB.net;

import android.os.AsyncTask;

import com.garsaro.wonderapp.BPIHUB.app.Configuration;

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


	@Override
	protected void onPreExecute() {
		receiver.OnMediaBegin();
	}

	@Override
	protected String doInBackground ( String... param ) {
		return WonderNet.post( WonderNet.MEDIA_URL + param[0] , param[1] );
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
