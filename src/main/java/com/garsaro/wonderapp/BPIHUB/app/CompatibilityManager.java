/*
 * Static helpers that report the API level, whether it is at least Honeycomb or Ice Cream
 * Sandwich, and whether the device model matches the model constant.
 */
package com.garsaro.wonderapp.BPIHUB.app;

import android.os.Build;

/**
 * This class provides methods to ease backward compatibility between Android versions.
 */
public class CompatibilityManager {

	public static final String KINDLE_FIRE_MODEL = "Kindle Fire";

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isHoneycomb() {
		return getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isIceCreamSandwich() {
		return getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean isKindleFire() {
		// Exact, case-sensitive match against Build.MODEL.
		return Build.MODEL.equals(KINDLE_FIRE_MODEL);
	}
}
