/*
 * Socket.IO client for the node server, used as a lazily created shared instance from getInstance.
 * Outgoing events are named "method-type" through build and carry JSON payloads. Incoming
 * callbacks are forwarded to the single WonderIOListener registered by onResume, and that listener
 * must be set before the server sends anything, because the forwards do no null check. onResume
 * reconnects a dropped socket, and onDestroy disconnects it.
 */
package com.garsaro.wonderapp.BPIHUB.net;

import android.content.Context;
import android.util.Log;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class WonderIO implements IOCallback{

	public static final String TAG = "WonderIO"; 
	public static final String USER_EVENT_KEY = "userEventKey";
	
	
	private static final String NODE_SERVER = "http://backend.example:3000";
	private SocketIO socket;
	private WonderIOListener wonderIOListener;
	private Context context;
	
	//listners
	public static final String ONE ="one";
	public static final String ALL = "all";
	public static final String UPDATE = "update";
	public static final String ADD = "add";
	public static final String DELELETE = "delete";
	
	//apis
	public static final String NEWS = "news";
	public static final String USER = "user";
	public static final String ANSWER = "answer";
	public static final String MESSAGE = "message";
	public static final String CONFERENCE = "conference";
	public static final String EVENT = "event";
	public static final String QUESTION ="question";
	public static final String LIVE ="live";

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static WonderIO mInstance = null;
	
	
	public WonderIO(){
		wonderNet();
	}

	/**
	 * Creates a new SocketIO each time, replacing the field, and connects with this object as the
	 * callback. A MalformedURLException is printed and leaves socket as it was, which is null on
	 * the first call.
	 */
	private void wonderNet() {
		try {
			 socket = new SocketIO(NODE_SERVER);
			 socket.connect(this);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public static WonderIO getInstance(){
		
		if (mInstance == null){
			mInstance = new WonderIO();
		 }
 	 return mInstance;
   }
	
	public void setContext(Context mContext){
		this.context = mContext;
	}
	
	/**
	 * Reconnects only when the socket is down, then replaces any previously registered listener.
	 */
	public void onResume(WonderIOListener mWonderIOLIstener){
		if (!socket.isConnected()){
			wonderNet();
		}
		wonderIOListener = mWonderIOLIstener;
	}
	
	public void onDestroy(){
		socket.disconnect();
	}
	
	/**
	 * Reconnects first if needed. Data that is not valid JSON is printed, and nothing is emitted.
	 */
	public void onShotEmit(String event, String api, IOAcknowledge ack, String data){
		if(!socket.isConnected()){
			wonderNet();
		}
		try {
			JSONObject json = new JSONObject(data);
			socket.emit(event, ack, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Emits the "all-conference" event with a fixed query body.
	 */
	public void emit(){
		
		try {
			String api = "all-conference";
			String data = "{\"where\":{\"event_id\":2},\"order_by\":{\"id\":\"DESC\"}}";
			socket.emit(api, new JSONObject(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The where key is built from of plus "_id", and results are ordered by id descending. For
	 * example, ("all", "news", "event", 2) emits "all-news" with
	 * {where:{'event_id':2},order_by:{id:'DESC'}}. org.json's lenient parser accepts the unquoted
	 * keys and single quotes.
	 */
	public void emit(String method, String type, String of, int idOf){
		try {
			String data = "{where:{'"+of+"_id':"+idOf+"},order_by:{id:'DESC'}}";
			socket.emit(build(method,type), new JSONObject(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void emit(String method, String type, String data){
		try {
			socket.emit(build(method,type), new JSONObject(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The acknowledgement callback only logs the first argument the server sends back.
	 */
	public void emit(String method, String type, JSONObject data){
		IOAcknowledge callbackAck = new IOAcknowledge(){

			@Override
			public void ack(Object... args) {
				if (args.length > 0){
					Log.d(TAG,args[0]+"");
				}
			}
			
		};
		socket.emit(build(method,type), callbackAck, data);
		
	}
	
	public void send(String data){
		socket.send(data);
	}
	
	public void listen (){
		
	}
	
	/**
	 * Joins method and type with a hyphen. For example, "all" and "conference" give
	 * "all-conference".
	 */
	public static String build (String method, String type){
		String complete = method + "-" +type;
		return complete;
	}
	
	/**
	 * Passes every named event straight to the registered listener.
	 */
	@Override
	public void on(String event, IOAcknowledge ack, Object... args) {
		wonderIOListener.on(event, ack, args);
	}

	@Override
	public void onMessage(JSONObject json, IOAcknowledge ack) {
		try {
			Log.d(TAG, "Server said:" + json.toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		wonderIOListener.onMessage(json,ack);
	}

	@Override
	public void onMessage(String data, IOAcknowledge ack) {
		Log.d(TAG, "Server said:" + data);
		wonderIOListener.onMessage(data, ack);
	}
	

	@Override
	public void onError(SocketIOException socketIOException) {
		Log.e(TAG, "an Error occured");
		wonderIOListener.onError(socketIOException);
		socketIOException.printStackTrace();
	}

	/**
	 * Only logs the disconnect. The listener is not told.
	 */
	@Override
	public void onDisconnect() {
		Log.i(TAG, "Connection terminated "+ !socket.isConnected());
	}

	@Override
	public void onConnect() {
		Log.i(TAG, "Connection established " +socket.isConnected());
	}



	public interface WonderIOListener{
		public void on(String event, IOAcknowledge ack, Object... args);
		public void onMessage(JSONObject json, IOAcknowledge ack);
		public void onMessage(String data, IOAcknowledge ack);
		public void onError(SocketIOException socketIOException);
	}
}
