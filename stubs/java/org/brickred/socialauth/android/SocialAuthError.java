// Stand-in for socialauth-android's SocialAuthError: a failed sign-in or provider call.
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

	public SocialAuthError(String message, Exception cause) {
		super(message, cause);
	}
}
