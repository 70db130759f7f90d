package com.garsaro.wonderapp.BPIHUB.event;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one image, a map or a gallery picture, over the whole screen; its URL comes in the
 * "image" extra.
 */
public class PlanActivity extends WonderActivity {

	ImageView mImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("image");

		mImage = new ImageView(this);
		mImage.setBackgroundColor(Color.BLACK);
		mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(mImage);

		ImageLoader.getInstance().displayImage(url, mImage);
	}
}
