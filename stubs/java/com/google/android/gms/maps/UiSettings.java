// Stand-in for Google Maps' UiSettings: keeps what the app switches off.
package com.google.android.gms.maps;

public class UiSettings {
	public boolean allGesturesEnabled = true;
	public boolean zoomControlsEnabled = true;

	public void setAllGesturesEnabled(boolean enabled) {
		allGesturesEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
