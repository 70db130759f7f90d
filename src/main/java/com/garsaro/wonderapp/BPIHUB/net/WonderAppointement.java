package com.garsaro.wonderapp.BPIHUB.net;

import android.os.AsyncTask;

import com.garsaro.wonderapp.BPIHUB.app.WonderApp;

import org.json.JSONException;
import org.json.JSONObject;

public class WonderAppointement extends AsyncTask <String, Integer, String>{

	public static final String TAG = WonderAppointement.class.getSimpleName();

	public static final String SEND = "send";
	public static final String REPLY = "reply";

	private WonderAppointementListener receiver;
	/* Path of the running request, set by doInBackground. */
	private String path;


	/** 
	 * WonderAppointement class constructor
	 * Use by calling ( new WonderAppointement (listener) ); one instance per request.
	 * @param listener A callback that implement WonderAppointementListener Interface.
	 */
	public WonderAppointement ( WonderAppointementListener listener ){
		this.receiver = listener;
	}

	/** 
	 * WonderAppointementListener Interface.
	 * OnDataReceived, OnError, OnRequestBegin
	 */
	public static interface WonderAppointementListener  {
		public void OnRequestBegin ();
		public void OnDataReceived( JSONObject result );
		public void OnError ( int status );
	}


	/** 
	 *  Retrieves the current user's appointments of the given type ("requests/received", "requests/sent").
	 * */
	public void get( String type ){
		JSONObject r = new JSONObject();
		try {
			r.put("id_user", WonderApp.idUser());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.execute ( type, r.toString() );
	}

	/** 
	 *  Sends an appointment request to another user.
	 * */
	public void send( JSONObject apt ){
		this.execute ( WonderAppointement.SEND, apt.toString() );
	}

	/** 
	 *  Accepts or declines a received appointment.
	 * */
	public void reply( JSONObject rep ){
		this.execute ( WonderAppointement.REPLY, rep.toString() );
	}


	@Override
	protected void onPreExecute() {
		receiver.OnRequestBegin();
	}

	@Override
	protected String doInBackground ( String... param ) {
		path = param[0];
		return WonderNet.post( WonderNet.RDV_URL + param[0] , param[1] );
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			JSONObject json = new JSONObject ( result );
			// A reply's errors are read by its listener in OnDataReceived, so they go there too.
			if ( !json.has("error") || REPLY.equals(path) ) {
				receiver.OnDataReceived ( json );
			}
			else {
				receiver.OnError ( json.optInt("error") );
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
