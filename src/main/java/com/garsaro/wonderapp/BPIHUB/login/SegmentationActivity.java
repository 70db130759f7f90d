package com.garsaro.wonderapp.BPIHUB.login;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.analytics.tracking.android.EasyTracker;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.menu.FirstActivity;

public class SegmentationActivity extends ListActivity {

	private SegmentationAdapter mAdapter;
	private Cursor mCursor;
	Context context;
	private ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_segmentation);
		ButterKnife.inject(this);

		/* le flag decide du type du cursor (interest list / favoris) */
		int flag = Configuration.CURSOR_FLAG;
		context = getApplicationContext();
		/* Récupère le type de donnée 'interests' puis toutes les catégories */
		mCursor = WonderApp.get("interests", null, null);
		/* on réattribue notre adaptateur avec les valeurs SQL */
		mAdapter = new SegmentationAdapter(this, mCursor, flag);
		/* et on assigne à la fin notre liste les anciennes values */
		mListView = getListView();
		mListView.setAdapter(mAdapter);

		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		/* Analytics GA */
	}

	@OnClick(R.id.wonderButton1)
	void login() {
		for (int i = 0; i < mAdapter.checks.size(); i++) {
			if (mAdapter.checks.valueAt(i)) {
				/* on ajoute dans la table 'interests' les catégories checkés */
				ContentValues values = new ContentValues();
				values.put("id", mAdapter.checks.keyAt(i));
				values.put("is_mine", 1);
				WonderApp.updateTable("interests", values, null);
			}
		}
		Intent intent = new Intent(SegmentationActivity.this, FirstActivity.class);
		startActivity(intent);
		finish();
	}
}
