/*
 * Fills and clears the view fields of AppointementCursorAdapter.ViewHolder by id on behalf of
 * ButterKnife.
 */
package com.garsaro.wonderapp.BPIHUB.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class AppointementCursorAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field name when the row
   * layout lacks that id; the casts assume the ids point to an ImageView and three TextViews.
   */
  public static void inject(ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.widget.AppointementCursorAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'concerned'");
    target.concerned = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'message'");
    target.message = (TextView) view;
    view = finder.findRequiredView(source, R.id.heure_recept, "field 'hour'");
    target.hour = (TextView) view;
  }

  /**
   * Nulls all four fields so the holder stops referencing the row's views.
   */
  public static void reset(com.garsaro.wonderapp.BPIHUB.widget.AppointementCursorAdapter.ViewHolder target) {
    target.avatar = null;
    target.concerned = null;
    target.message = null;
    target.hour = null;
  }
}
