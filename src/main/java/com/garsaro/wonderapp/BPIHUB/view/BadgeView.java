package com.garsaro.wonderapp.BPIHUB.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsaro.wonderapp.BPIHUB.R;

/**
 * A small count badge drawn over the top right corner of a target view, hidden until show().
 * The target is moved into a frame that also holds the badge; a new badge on the same target
 * replaces the old one.
 */
public class BadgeView extends TextView {

	@SuppressWarnings("deprecation")
	public BadgeView(Context context, View target) {
		super(context);

		float density = getResources().getDisplayMetrics().density;
		int pad       = (int) (5 * density);
		float radius  = 8 * density;
		float[] radii = { radius, radius, radius, radius, radius, radius, radius, radius };
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
		background.getPaint().setColor(getResources().getColor(R.color.red));

		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setPadding(pad, 0, pad, 0);
		setVisibility(View.GONE);

		attach(target);
	}

	private void attach(View target) {
		if (!(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		BadgeFrame frame;
		if (parent instanceof BadgeFrame) {
			frame = (BadgeFrame) parent;
			for (int i = frame.getChildCount() - 1; i >= 0; i--) {
				if (frame.getChildAt(i) instanceof BadgeView) {
					frame.removeViewAt(i);
				}
			}
		} else {
			// The frame takes the target's place and layout params; the target fills the frame.
			frame = new BadgeFrame(getContext());
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			parent.addView(frame, index, params);
			frame.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		frame.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private static class BadgeFrame extends FrameLayout {
		BadgeFrame(Context context) {
			super(context);
		}
	}
}
