/*
 * Builds the venue's access list from the first "places" row: the full address first, then the
 * metro, bus, taxi, car and bike texts, each with its icon. Rows with empty text are not added.
 * The address row holds a map fixed on the venue; tapping it opens an external map app at those
 * coordinates. The map fragment is removed again when the view is destroyed or the fragment
 * detached.
 */
package com.garsaro.wonderapp.BPIHUB.event;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderFragment;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;

public class AccesFragment extends WonderFragment {

	/**
	 * Icons are matched to item by index, so this order has to follow item: address, metro, bus,
	 * taxi, car, bike.
	 */
	private static final int[] IMAGE = { R.drawable.place, R.drawable.train,
			R.drawable.bus, R.drawable.taxi, R.drawable.car, R.drawable.bike };
	private ViewGroup mContainerView;
	
	private String[] item;

	private SupportMapFragment mMapFragment;
	private String fullAdress;
	private LatLng ll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = WonderView.fragmentListTitled(inflater, container);

		// This cursor is opened and closed without being read.
		Cursor infos = WonderApp.getLocalisable("informations");
		Cursor places = WonderApp.getFirst("places");

		// These defaults stand when there is no place row: item stays empty, the loop adds nothing
		// and ll stays null.
		fullAdress = "";
		ll = null;
		item = new String[] {};
		if (places.getCount() > 0) {
			// Columns are read straight away, so getFirst has to return a cursor already on its
			// row. With "12 Main St", "75001", "Paris" and "France" the result is "12 Main
			// St\n75001 Paris France".
			fullAdress = places.getString(places
					.getColumnIndex("address"))
					+ "\n"
					+ places.getString(places
							.getColumnIndex("postal_code"))
					+ " "
					+ places.getString(places
							.getColumnIndex("city"))
					+ " "
					+ places.getString(places
							.getColumnIndex("country"));

			item = new String[] {
					fullAdress,
					places.getString(places
							.getColumnIndex("metro")),
					places.getString(places
							.getColumnIndex("bus")),
					places.getString(places
							.getColumnIndex("taxi")),
					places.getString(places
							.getColumnIndex("voiture")),
					places.getString(places
							.getColumnIndex("velo")) };

			Double lat = places.getDouble(places
					.getColumnIndex("latitude"));
			Double lng = places.getDouble(places
					.getColumnIndex("longitude"));
			ll = new LatLng(lat, lng);

		}
		places.close();
		infos.close();

		mContainerView = (ViewGroup) view.findViewById(R.id.liste);

		// Going backwards and inserting each row at index 0 keeps the list in item order; the bike
		// row goes in first and ends last.
		for (int i = item.length - 1; i >= 0; i--) {

			ViewGroup newView = (ViewGroup) LayoutInflater.from(getActivity())
					.inflate(R.layout.list_item_data, mContainerView, false);

			int image = IMAGE[i];
			// The address row uses the place layout, and the map fragment in it is looked up
			// through the activity's fragment manager.
			if (i == 0) {
				newView = (ViewGroup) LayoutInflater.from(getActivity())
						.inflate(R.layout.list_item_place, mContainerView,
								false);

				// Changement du fragment sur la layout
				mMapFragment = (SupportMapFragment) getActivity()
						.getSupportFragmentManager().findFragmentById(R.id.map);

				// Affichage de la carte
				GoogleMap mMap = mMapFragment.getMap();
				// When getMap returns null, the map gets no camera move, marker or click handler.
				if (mMap != null) {
					// Gestures and zoom buttons are off so the map only previews; a tap opens the
					// full map app.
					mMap.getUiSettings().setAllGesturesEnabled(false);
					mMap.getUiSettings().setZoomControlsEnabled(false);
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 16));
					mMap.addMarker(new MarkerOptions().position(ll));
					mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

						@Override
						public void onMapClick(LatLng point) {
							if (ll != null) {
								launchMap(ll.latitude, ll.longitude, fullAdress);
							}

						}
					});
				}
			}
			TextView text = (TextView) newView.findViewById(R.id.item_text);
			ImageView icon = (ImageView) newView.findViewById(R.id.item_icon);
			text.setText(item[i]);
			icon.setImageResource(image);

			// The row is inflated either way but added only when its text is not empty.
			if (item[i].length() > 0) {
				mContainerView.addView(newView, 0);
			}
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
		Log.d("onDestroyView", getClass().toString());
		// The map fragment is removed before the view goes away, and again on detach.
		destroyOldMap();
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.d("onDetach", getClass().toString());
		destroyOldMap();

	}

	/**
	 * Failures here are printed and ignored so teardown can go on.
	 */
	private void destroyOldMap() {
		try {
			if (mMapFragment != null) {

				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				ft.remove(mMapFragment).commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void launchMap(double latitude, double longitude, String adress) {

		// For 48.85 and 2.35 this builds "geo:48.85,2.35?q=48.85,2.35&z=16", which puts a pin at
		// the point at zoom 16.
		String uriBegin = "geo:" + latitude + "," + longitude;
		String query = latitude + "," + longitude;
		String uriString = uriBegin + "?q=" + query + "&z=16";
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

}
