// Stand-in for Google Maps' Marker: a marker added to a GoogleMap.
package com.google.android.gms.maps.model;

public class Marker {
	private final LatLng position;

	public Marker(MarkerOptions options) {
		position = options.position;
	}

	public LatLng getPosition() {
		return position;
	}
}
