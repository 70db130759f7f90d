/*
 * A RelativeLayout that inflates button_img_edit into itself and lets callers change the image,
 * size and visibility of its icon and badge. The constructor reads the EditImageButton styled
 * attributes, using default drawables when they are unset, then finds both images by id. init does
 * similar work but finds the images by child position.
 */
package com.garsaro.wonderapp.BPIHUB.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garsaro.wonderapp.BPIHUB.R;

public class EditImageButton extends RelativeLayout {
	private ImageView mIcon;
	private ImageView mBadge;

	public EditImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Every value is read from the TypedArray before recycle(), since the array cannot be used
		// afterwards.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditImageButton, 0, 0);
		int badgeSize = typedArray.getDimensionPixelSize(R.styleable.EditImageButton_sizeBadge, R.dimen.default_editButton_badgeSize);
		int badgeID = typedArray.getResourceId(R.styleable.EditImageButton_badgeDrawable, R.drawable.ic_edit);
		int iconID = typedArray.getResourceId(R.styleable.EditImageButton_iconDrawable, R.drawable.ic_twitter);
		typedArray.recycle();
		LayoutInflater.from(context).inflate(R.layout.button_img_edit, this, true);
		LayoutParams badgeParams = new LayoutParams(badgeSize, badgeSize);
		mIcon = (ImageView) findViewById(R.id.icon);
		mIcon.setImageResource(iconID);
		mBadge = (ImageView) findViewById(R.id.badge);
		mBadge.setImageResource(badgeID);
	}

	public EditImageButton(Context context) {
		// With null attributes every styled value takes its default.
		this(context, null);
	}

	public void setIconImage(int resId) {
		mIcon.setImageResource(resId);
	}
	
	public void setBadgeImage(int resId) {
		mBadge.setImageResource(resId);
	}
	
	public void setIconSize(int iconSize) {
		// A new RelativeLayout.LayoutParams carries no positioning rules, so any alignment the
		// layout gave the icon is lost; the same holds for setBadgeSize.
		LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
		mIcon.setLayoutParams(iconParams);
	}
	
	public void setBadgeSize(int badgeSize) {
		LayoutParams badgeParams = new LayoutParams(badgeSize, badgeSize);
		mBadge.setLayoutParams(badgeParams);
	}
	
	public void setIconVisible(boolean visible) {
		// Uses GONE rather than INVISIBLE, so a hidden image takes no space in the layout.
		mIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setBadgeVisible(boolean visible) {
		mBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Finds the icon as child 0 and the badge as child 1, so it depends on the order of views in
	 * button_img_edit; it also applies the badge size as layout params.
	 */
	protected void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditImageButton, 0, 0);
		int badgeSize = typedArray.getDimensionPixelSize(R.styleable.EditImageButton_sizeBadge, R.dimen.default_editButton_badgeSize);
		int badgeID = typedArray.getResourceId(R.styleable.EditImageButton_badgeDrawable, R.drawable.ic_twitter);
		int iconID = typedArray.getResourceId(R.styleable.EditImageButton_iconDrawable, R.drawable.ic_edit);
		typedArray.recycle();
		LayoutInflater.from(context).inflate(R.layout.button_img_edit, this, true);
		LayoutParams badgeParams = new LayoutParams(badgeSize, badgeSize);
		mIcon = (ImageView) getChildAt(0);
		mIcon.setImageResource(iconID);
		mBadge = (ImageView) getChildAt(1);
		mBadge.setImageResource(badgeID);
		mBadge.setLayoutParams(badgeParams);
	}

}
