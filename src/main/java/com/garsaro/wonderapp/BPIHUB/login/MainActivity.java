/*
 * Runs as the full-screen entry screen that picks the event, loads its configuration and hands
 * over to the screen for the event's login mode. onResume uses a stored event id directly;
 * otherwise several stored events open MultiEventListActivity and a single one is selected.
 * Online, parameters are fetched and, for a customizable event, customization next; offline, the
 * last cached copies are used. loadNeedActivity applies them, starts the next activity and closes
 * this one.
 */
package com.garsaro.wonderapp.BPIHUB.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.garsaro.wonderapp.BPIHUB.MultiEvent;
import com.garsaro.wonderapp.BPIHUB.MultiEventListActivity;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;
import com.garsaro.wonderapp.BPIHUB.net.WonderEvent;
import com.garsaro.wonderapp.BPIHUB.net.WonderRequestListener;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements WonderRequestListener{


	private String mRJSON, mPJSON, mCJSON;
	private boolean custom;

	private static int SPLASH_TIME_OUT = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/* On enlève la barre de statut */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// No layout is set here; the window only drops its title and goes full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	protected void onResume() {
		super.onResume();

		/*
		 * si il n'y a pas d'id enregiter on affiche l'activté de selection
		 * d'evénement
		 */
		if (Configuration.getInstance().getEvent() > 0) {
			// An id above zero counts as an event already chosen.
			loadConfigurationDatas();
		} else {
			List<MultiEvent> events = WonderUtils.loadMultiEvent(this);
			/* On charge la liste des évènements de la BDD */
			if (events.size() > 1) {
				// This activity is not finished here, so it resumes when that list closes.
				loadMultiEventActivity();
			} else {
				/* un seul évènement donc on met à jour l'id_event */
				MultiEvent event = events.get(0);
				// The event id is stored as text, so "12" is parsed to 12 before the configuration
				// is loaded.
				Configuration.getInstance().setEvent(Integer.parseInt(event.getIdEvent()));
				loadConfigurationDatas();
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void OnRequestBegin() {
	}

	@Override
	public void OnDataReceived(String api, JSONObject data) {
		if (api.equals("event/parameters")) {
			try {
				mPJSON = data.toString(2);
				Configuration.getInstance().updateParams(mPJSON);
				Log.d("WonderAPP/" + api, mPJSON);

				if (Configuration.getInstance().customizable) {
					Log.d("WonderAPP/Custom", "calling" + custom);
					// This request reuses the id_event body sent for the parameters, and
					// loadNeedActivity then waits for its reply.
					WonderEvent.get(this, "event/customization", mRJSON);
				} else {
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

	@Override
	public void OnError(int errorCode) {

	}

	public void loadConfigurationDatas() {
		/*
		 * On récupère le 'id_event' et on envoie la requête au serveur pour
		 * avoir les paramètres
		 */
		int idEvent = Configuration.getInstance().getEvent();

		// For id 12 the body is {'id_event':'12'}.
		mRJSON = String.format("{'id_event':'%d'}", idEvent);

		if (WonderUtils.isOnline(this)) {
			WonderEvent.get(this, "event/parameters", mRJSON);
		}

		else if (WonderApp.gotPrefs()) {
			// Offline, the last cached parameters, plus cached customization when present, go
			// through the same loadNeedActivity path.
			mPJSON = WonderApp.getPrefs();
			if (WonderApp.gotCustom()) {
				mCJSON = WonderApp.getCustom();
			}

			Log.d("WonderAPP", mPJSON);
			loadNeedActivity();
			/* pas de connexion donc on récupère les derniers params reçu */
		} else {
			Toast.makeText(this, R.string.toast_no_connection, Toast.LENGTH_SHORT).show();
			// With no network and no cache there is nothing to show, so the entry screen closes
			// after the toast.
			finish();
		}
	}

	void loadMultiEventActivity() {
		Intent intent = new Intent(MainActivity.this, MultiEventListActivity.class);
		startActivity(intent);
	}

	void loadNeedActivity() {
		WonderApp.startDatabaseUpdateService();
		// Parameters are applied again here because the offline path has not called updateParams
		// before this point.
		Configuration.getInstance().updateParams(mPJSON);
		if (Configuration.getInstance().customizable) {
			Configuration.getInstance().updateCustom(mCJSON);
			/* update customisation */
			
		}

		/* charge l'activité nécessaire */
		switch (Configuration.getInstance().getLogin()) {
		// A login mode matching none of the three cases starts nothing, and the finish below still
		// closes this screen.
		case Configuration.ID_LOGIN:
			/* avec connexion à l'évènement */
			Intent intent1 = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent1);
			break;
		case Configuration.ID_SEGMENTATION:
			/* segmentation aléatoire des utilisateurs */
			Intent intent2 = new Intent(MainActivity.this, SegmentationActivity.class);
			startActivity(intent2);
			break;
		case Configuration.ID_NO_LOGIN:
			Intent intent3 = new Intent(MainActivity.this, FirstActivity.class);
			startActivity(intent3);
			break;
		}
		/* fermeture des autres activités */
		finish();
	}
}
