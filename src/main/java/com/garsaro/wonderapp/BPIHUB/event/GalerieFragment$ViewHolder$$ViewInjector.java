/*
 * Binds a gallery row's ViewHolder to its views. inject looks up five views by id in source and
 * casts them into the holder's fields, and reset nulls those same fields again. Each lookup is
 * required, so a row layout missing any of these ids fails with the quoted field name instead of
 * leaving a field null.
 */
package com.garsaro.wonderapp.BPIHUB.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class GalerieFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GalerieFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.imageView1, "field 'plan'");
    target.plan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.thumbTitle, "field 'thumbTitle'");
    target.thumbTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.galerieMode, "field 'galerieMode'");
    target.galerieMode = view;
    target.size = (TextView) finder.findRequiredView(source, android.R.id.text2, "field 'size'");
  }

  public static void reset(GalerieFragment.ViewHolder target) {
    target.progressBar = null;
    target.plan = null;
    target.thumbTitle = null;
    target.galerieMode = null;
    target.size = null;
  }
}
