/*
 * Wires the segmentation screen's button so a click calls the activity's login method; no fields
 * are bound, so reset has nothing to clear.
 */
package com.garsaro.wonderapp.BPIHUB.login;

import android.view.View;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

// Generated code from Butter Knife. Do not modify!
public class SegmentationActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.login.SegmentationActivity target, Object source) {
    View view;
    // Only a listener is attached here; the view itself is not kept on the activity.
    view = finder.findRequiredView(source, R.id.wonderButton1, "method 'login'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.login();
        }
      });
  }

  public static void reset(com.garsaro.wonderapp.BPIHUB.login.SegmentationActivity target) {
  }
}
