/*
 * Holds the API base address and the endpoint URLs built from it, plus a helper that sends a JSON
 * string as a UTF-8 POST and returns the reply text.
 */
package com.garsaro.wonderapp.BPIHUB.net;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class WonderNet {
	
	public static final String BASE = "https://api-server.example/"; 
	/**
	 * Every other URL extends this one, so changing BASE moves all endpoints together; for
	 * example, MESSAGE_URL becomes BASE + "api/message/".
	 */
	public static final String BASE_URL = BASE + "api/";		
	public static final String MEDIA_URL = BASE_URL + "media/"; 
	public static final String RDV_URL = BASE_URL + "appointment/"; 
	public static final String UPDATE_URL = BASE_URL + "update/"; 
	public static final String MESSAGE_URL = BASE_URL + "message/"; 
	public static final String RESULT = "result";
	public static final String PARAMETERS = BASE_URL + "event/parameters";

	/* Posts the JSON text to the url and returns the raw response, "" when the request fails. */
	static String post(String url, String query) {
		String result = "";
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new StringEntity(query, HTTP.UTF_8));

			HttpResponse response = new DefaultHttpClient().execute(httppost);
			// Decodes the whole reply body as UTF-8 in one call, rather than reading it line by
			// line as the task classes do.
			result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			Log.v("JSON :" + url, result);
		}
		catch( IOException e ) {
			e.printStackTrace();
		}
		return result;
	}

}
