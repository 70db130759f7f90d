/*
 * Shows the event login form and signs the user in through WonderLogin, acting as its listener. A
 * user already held in Configuration skips the form and goes to FirstActivity. login checks the
 * email, and the password only when the event's loginSecurity flag is set, before sending the
 * request. OnRequestBegin opens a progress dialog that OnDataReceived and OnError dismiss. On
 * success the email is kept in the "GARSARO" preferences, the first user record is saved to
 * Configuration, and FirstActivity replaces this screen.
 */
package com.garsaro.wonderapp.BPIHUB.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;
import com.garsaro.wonderapp.BPIHUB.net.WonderLogin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements WonderLogin.WonderUserListener {
	@InjectView(R.id.email)
	EditText emailView;
	@InjectView(R.id.wonderButton1)
	Button loginButton; 
	@InjectView(R.id.password)
	EditText passwordView;
	private static final String MAIL = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
	private ProgressDialog loginDialog;
	/**
	 * Copied from Configuration.loginSecurity in onCreate; it both shows the password field and
	 * makes a password mandatory in login.
	 */
	boolean password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* Si un utilisateur est déja enregistré on le connecte directement puis on ferme l'activité */
		if (!"{id_user:0}".equals(Configuration.getInstance().getUserAsString())) {
			// Any value other than this string means a user is saved, so FirstActivity is started
			// and this activity finished, though the layout below is still inflated.
			startFirstActivity();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);

		password = Configuration.getInstance().loginSecurity;
		passwordView.setVisibility(password?View.VISIBLE:View.GONE);
		emailView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				boolean handled = false;
				// The keyboard's send action on the email field submits the form like the button
				// does.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					login();
					handled = true;
				}
				return handled;
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void OnRequestBegin() {
		String waitingMsg = getResources().getString(R.string.dialog_login);
		loginDialog = ProgressDialog.show(this, "", waitingMsg, true);
	}

	@Override
	public void OnDataReceived(JSONObject data) {
		loginDialog.dismiss();
		try {
			SharedPreferences settings = getSharedPreferences("GARSARO", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("mail", emailView.getText().toString());
			// Only the email is remembered; any previously stored password is removed.
			editor.remove("pass");
			editor.commit();
			/* le serveur renvoie un array(data)... */
			Log.d("login", data.toString(2));
			// The server answers with a "data" array, and only its first element is kept as the
			// user. A missing or empty array throws JSONException, which is only logged, so the
			// user stays on this screen.
			JSONObject user = data.getJSONArray("data").getJSONObject(0);	
			String userToKeep = user.toString();	
			registerUserJSON(userToKeep);

			/* On envoie les stats GA */
			WonderApp.track("Login | Connexion Clicked");
			startFirstActivity();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnError(int errorCode) {
		loginDialog.dismiss();
		// Request-setup errors are only logged, while unknown-user and wrong-password codes are
		// shown to the user as long toasts.
		switch (errorCode) {
		case WonderLogin.NO_PARAMETERS:
			Log.e(WonderLogin.TAG, "Aucun paramètre n'a été envoyé au serveur");
			break;
		case WonderLogin.NO_EVENT:
			Log.e(WonderLogin.TAG, "L'id d'évènement envoyé au serveur n'existe pas");
			break;
		case WonderLogin.NO_USER:
			Toast.makeText(this, R.string.toast_no_user,
					Toast.LENGTH_LONG).show();
			break;
		case WonderLogin.WRONG_PASSWORD:
			Toast.makeText(this, R.string.toast_wrong_password,
					Toast.LENGTH_LONG).show();
			break;
		default:
			Log.e(WonderLogin.TAG, "UnKnown network error");
		}
	}

	@OnClick(R.id.wonderButton1)
	void login() {
		String email = emailView.getText().toString();
		String mdp = passwordView.getText().toString();
		Pattern pattern = Pattern.compile(MAIL, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		// The email must be non-empty and match MAIL in every mode; the password is checked only
		// when password is set, and is otherwise ignored even if typed.
		boolean noEmail = TextUtils.isEmpty(email);
		boolean hasPassword = !TextUtils.isEmpty(mdp);

		/* On vérifie le email qui doit être valide dans tous les cas */
		if (noEmail || !matcher.matches()) {
			Toast.makeText(this, R.string.toast_invalid_email,
					Toast.LENGTH_LONG).show();
			return;
		}
		else if (!password) {

				/* On connecte avec l'adresse mail uniquement */
				new WonderLogin(this)
				.login(email);

			} else {
				/* On vérifie le mot de passe uniquement si il est requis */
				if (hasPassword){
					new WonderLogin(this)
				.login(email,mdp);
				} 
				else {
					Toast.makeText(this, "Vous devez renseigner le mot de passe",
							Toast.LENGTH_LONG).show();
				}
				
			}
		

	}

	private void registerUserJSON(String data) {
		/* On envoie les stats GA */
		WonderApp.track("Login | Connexion Clicked");

		Configuration.getInstance().saveUser(data);
	
	}

	private void startFirstActivity() {
		Intent intent = new Intent(this, FirstActivity.class);
		startActivity(intent);
		finish();
	}

	
	/**
	 * super.onBackPressed already finishes this activity; closeLoginActivity then decides whether
	 * FirstActivity is opened.
	 */
	public void onBackPressed () {

		super.onBackPressed();
		closeLoginActivity();
	}

	public void closeLoginActivity() {

		// With ID_LOGIN, backing out leaves without entering the app; the segmentation and
		// no-login modes still open FirstActivity.
		switch(Configuration.getInstance().getLogin()) {

		case Configuration.ID_LOGIN:

			break;
		case Configuration.ID_SEGMENTATION:
		case Configuration.ID_NO_LOGIN:
			startFirstActivity();
			/* Si le cas est de type 2 ou 3, on connecte automatiquement l'utilisateur */

			break;

		}
		finish();
	}
	
	
	

}
