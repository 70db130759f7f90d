// Stand-in for socialauth-android's SocialAuthAdapter (a sign-in service): authorize() succeeds at
// once, the profile and career come from the data file socialauth.json (stubs/resources), and the
// last status shared is kept in lastStatus. The settings given are kept in public fields.
package org.brickred.socialauth.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.brickred.socialauth.Career;
import org.brickred.socialauth.Position;
import org.brickred.socialauth.Profile;
import org.json.JSONArray;
import org.json.JSONObject;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK("facebook"), TWITTER("twitter"), LINKEDIN("linkedin");

		private final String id;

		Provider(String id) {
			this.id = id;
		}

		@Override
		public String toString() {
			return id;
		}
	}

	public DialogListener listener;
	public boolean titleVisible = true;
	public final List<Provider> providers = new ArrayList<Provider>();
	public final Map<Provider, Integer> logos = new HashMap<Provider, Integer>();
	public final Map<Provider, String[]> configs = new HashMap<Provider, String[]>();
	public final Map<Provider, String> callbacks = new HashMap<Provider, String>();
	/** The provider of the last authorize(), and the last status shared through it. */
	public Provider current;
	public String lastStatus;

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	public void setListener(DialogListener listener) {
		this.listener = listener;
	}

	public void setTitleVisible(boolean visible) {
		titleVisible = visible;
	}

	public void addProvider(Provider provider, int logo) {
		providers.add(provider);
		logos.put(provider, logo);
	}

	public void addConfig(Provider provider, String key, String secret, String permissions) throws Exception {
		configs.put(provider, new String[] { key, secret, permissions });
	}

	public void addCallBack(Provider provider, String url) {
		callbacks.put(provider, url);
	}

	/** A click on the button lists the added providers; the one chosen is authorized. */
	public void enable(Button button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Context context = v.getContext();
				String[] names = new String[providers.size()];
				for (int i = 0; i < names.length; i++) names[i] = providers.get(i).toString();
				new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						authorize(context, providers.get(which));
					}
				}).show();
			}
		});
	}

	/**
	 * In this stub, authorize() calls onComplete at once with only the provider name, while the
	 * library first opens the provider's sign-in page.
	 */
	public void authorize(Context context, Provider provider) {
		current = provider;
		Bundle values = new Bundle();
		values.putString("provider", provider.toString());
		listener.onComplete(values);
	}

	public boolean signOut(Context context, String provider) {
		if (current != null && current.toString().equals(provider)) current = null;
		return true;
	}

	public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareOnAllProviders) {
		if (current == null) {
			listener.onError(new SocialAuthError("No provider signed in", null));
			return;
		}
		// In this stub, the status is only stored in lastStatus, while the library posts it to the
		// signed-in provider.
		lastStatus = message;
		listener.onExecute(current.toString(), 200);
	}

	/**
	 * In this stub, the listener is answered synchronously on the caller's thread from
	 * socialauth.json, while the library fetches the profile from the provider in the background.
	 */
	public void getUserProfileAsync(SocialAuthListener<Profile> listener) {
		JSONObject data = data(listener);
		if (data == null) return;
		JSONObject p = data.optJSONObject("profile");
		Profile profile = new Profile();
		profile.setProviderId(current.toString());
		profile.setValidatedId(p.optString("validatedId"));
		profile.setDisplayName(p.optString("displayName"));
		profile.setFirstName(p.optString("firstName"));
		profile.setLastName(p.optString("lastName"));
		profile.setEmail(p.optString("email"));
		profile.setProfileImageURL(p.optString("profileImageURL"));
		listener.onExecute(current.toString(), profile);
	}

	public void getCareerAsync(SocialAuthListener<Career> listener) {
		JSONObject data = data(listener);
		if (data == null) return;
		JSONObject c = data.optJSONObject("career");
		Career career = new Career();
		career.setHeadline(c.optString("headline"));
		JSONArray list = c.optJSONArray("positions");
		Position[] positions = new Position[list == null ? 0 : list.length()];
		for (int i = 0; i < positions.length; i++) {
			positions[i] = new Position();
			positions[i].setTitle(list.optJSONObject(i).optString("title"));
			positions[i].setCompanyName(list.optJSONObject(i).optString("companyName"));
		}
		career.setPositions(positions);
		listener.onExecute(current.toString(), career);
	}

	/** The current provider's entry in socialauth.json, or null once the listener has the error. */
	private JSONObject data(SocialAuthListener<?> listener) {
		if (current == null) {
			listener.onError(new SocialAuthError("No provider signed in", null));
			return null;
		}
		try {
			InputStream in = SocialAuthAdapter.class.getClassLoader().getResourceAsStream("socialauth.json");
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(text).getJSONObject(current.toString());
		} catch (Exception e) {
			listener.onError(new SocialAuthError("No data for " + current, e));
			return null;
		}
	}
}
