/*
 * Binds the view fields of ProgrammeActivity.SpeakerHolder to views found by id in a source
 * object, and clears them again. inject looks up each required view through the ButterKnife Finder
 * and casts it to the field's type. reset sets every one of those fields back to null.
 */
package com.garsaro.wonderapp.BPIHUB.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class ProgrammeActivity$SpeakerHolder$$ViewInjector
// ----------------
{
	/**
	 * The quoted field names are descriptions that findRequiredView uses when a view is missing. A
	 * found view of another type fails the cast with ClassCastException.
	 */
	public static void inject(ButterKnife.Finder finder, final ProgrammeActivity.SpeakerHolder target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.imgListIcon, "field 'avatar'");
		target.avatar = (ImageView) view;
		view = finder.findRequiredView(source, android.R.id.text1, "field 'nameView'");
		target.nameView = (TextView) view;
		view = finder.findRequiredView(source, android.R.id.text2, "field 'compView'");
		target.compView = (TextView) view;
		view = finder.findRequiredView(source, R.id.separator, "field 'separator'");
		target.separator = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.dots, "field 'dots'");
		target.dots = view;
	}

	public static void reset(ProgrammeActivity.SpeakerHolder target)
	{
		target.avatar = null;
		target.nameView = null;
		target.compView = null;
		target.separator = null;
		target.dots = null;
	}
}
// ----------------
