// Stand-in for Google Maps' SupportMapFragment (a map renderer): its view is a plain view; a click
// on it is a click on the map at the camera target.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}

	/** The listener goes on getView(), which may be a frame the fragment manager put around the view. */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (map.getOnMapClickListener() != null) map.getOnMapClickListener().onMapClick(map.getCameraTarget());
			}
		});
	}
}
