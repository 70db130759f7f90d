// Stand-in for socialauth-android's SocialAuthListener: receives the answer of a provider call.
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String provider, T result);

	void onError(SocialAuthError error);
}
