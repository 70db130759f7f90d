/*
 * Both XML constructors call init, which sets the DIN typeface from the WonderTypeFace singleton.
 * As a result, every button inflated from a layout gets that font.
 */
package com.garsaro.wonderapp.BPIHUB.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.garsaro.wonderapp.BPIHUB.utils.WonderTypeFace;

/**
 * A Button in the DIN font.
 */
public class WonderButton extends Button {

	public WonderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WonderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// isInEditMode is true in layout editor previews, where the typeface lookup is skipped and
		// the default font shows.
		if (!isInEditMode()) {
			setTypeface(WonderTypeFace.getInstance().getTypec(WonderTypeFace.DIN));
		}
	}
}
