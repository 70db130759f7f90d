/*
 * Binds a plan row's ViewHolder. inject looks up the image, title, mode view and progress bar by
 * id in source and stores them in the holder, and reset nulls the same four fields. Each lookup is
 * required, so a layout without one of these ids fails at bind time.
 */
package com.garsaro.wonderapp.BPIHUB.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class PlanFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlanFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView1, "field 'plan'");
    target.plan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.thumbTitle, "field 'thumbTitle'");
    target.thumbTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.galerieMode, "field 'galerieMode'");
    target.galerieMode = view;
    target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
  }

  public static void reset(PlanFragment.ViewHolder target) {
    target.plan = null;
    target.thumbTitle = null;
    target.galerieMode = null;
    target.progressBar = null;
  }
}
