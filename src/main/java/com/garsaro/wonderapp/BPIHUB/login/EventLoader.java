package com.garsaro.wonderapp.BPIHUB.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;
import com.garsaro.wonderapp.BPIHUB.net.WonderEvent;
import com.garsaro.wonderapp.BPIHUB.net.WonderRequestListener;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLoader implements WonderRequestListener {
	private Context context;
	private String mRJSON, mPJSON, mCJSON;
	private boolean custom;

	private static int SPLASH_TIME_OUT = 3000; //fix le temps d'affichage du splash
	/** Listener pour cracher la classe si l'event est prêt */
	EventLoaderListener mEventLoaderListener;
	public EventLoader(Context context) {
		mEventLoaderListener = (EventLoaderListener) context;
	}

	public void OnRequestBegin() {
	}

	public void OnDataReceived(String api, JSONObject data) {
		if (api.equals("event/parameters")) {
			try {
				mPJSON = data.toString(2);
				Configuration.getInstance().updateParams(mPJSON);
				Log.d("WonderAPP/" + api, mPJSON);

				if (Configuration.getInstance().customizable) {
					Log.d("WonderAPP/Custom", "calling" + custom);
					WonderEvent.get(this, "event/customization", mRJSON);
				}
				else {
					loadNeedActivity(); 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		else if (api.equals("event/customization")) {
			try {
				mCJSON = data.toString(2);
				Log.d("WonderAPP/" + api, mCJSON);
				loadNeedActivity();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		

	}

	public void OnError(int errorCode) {
		mEventLoaderListener.onFinishCanInvoke();
	}


	public void loadConfigurationDatas (Context context, int event) {
		Configuration.getInstance().setEvent(event);
		loadConfigurationDatas(context);
	}

	public void loadConfigurationDatas (Context context) {

		/* On enregistre le Context de la page en cours pour y faire les appels au serveur */
		 this.context = context;
		/* On récupère le 'id_event' et on envoie la requête au serveur pour avoir les paramètres */
		int idEvent = Configuration.getInstance().getEvent();

		mRJSON = String.format("{'id_event':'%d'}", idEvent);

		if (WonderUtils.isOnline(this.context)) {
			WonderEvent.get(context, this, "event/parameters", mRJSON);
		}

		else if (WonderApp.gotPrefs()) {
			mPJSON =  WonderApp.getPrefs();
			if (WonderApp.gotCustom()) {
				mCJSON =  WonderApp.getCustom();
			}

			Log.d("WonderAPP", mPJSON);
			loadNeedActivity();
			/* pas de connexion donc on récupère les derniers params reçu */
		}
		else {
			Toast.makeText(this.context, R.string.toast_no_connection,Toast.LENGTH_SHORT).show();
			mEventLoaderListener.onFinishCanInvoke();
		}

	}

	void loadNeedActivity() {
		Configuration.getInstance().updateParams(mPJSON);
		if (Configuration.getInstance().customizable) {
			Configuration.getInstance().updateCustom(mCJSON);

		}

		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer. This will be useful when you
			 * want to show case your app logo / company
			 */

			@Override
			public void run() {

				switch(Configuration.getInstance().getLogin()) {
				case Configuration.ID_LOGIN:
					Intent intent1 = new Intent(context, LoginActivity.class);
					mEventLoaderListener.onEventIntentLoaded(intent1);
					
					break;
				case Configuration.ID_SEGMENTATION:
					Intent intent2 = new Intent(context, SegmentationActivity.class);
					mEventLoaderListener.onEventIntentLoaded(intent2);
					break;
				case Configuration.ID_NO_LOGIN:
					Intent intent3 = new Intent(context, FirstActivity.class);
					mEventLoaderListener.onEventIntentLoaded(intent3);
					break;

				}
				//on appelle le listener pour lancer l'appli.
				mEventLoaderListener.onFinishCanInvoke();
			}
		}, SPLASH_TIME_OUT);

	}
	
	
	public interface EventLoaderListener {
		public void onFinishCanInvoke();
		
		public void onEventIntentLoaded(Intent intent);
	}
}
