/*
 * Binds the profile layout's views into ProfileFragment's fields and connects the three social
 * icons' clicks to the fragment's loadFacebook, loadTwitter and loadLinkedin methods.
 * ButterKnife.inject and ButterKnife.reset in ProfileFragment lead to these two static methods:
 * inject when the view is created or resumed, and reset when the view is destroyed.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class ProfileFragment$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a missing id fails right away, and the description
   * string names the field and method that needed it; each cast must match the widget type in the
   * layout.
   */
  public static void inject(final ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.profil.ProfileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatarParticipant, "field 'mAvatar'");
    target.mAvatar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.nomParticipant, "field 'mUserName'");
    target.mUserName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.participant_function, "field 'mUserWork'");
    target.mUserWork = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.img_fb, "field 'fbView' and method 'loadFacebook'");
    target.fbView = (android.widget.ImageView) view;
    // The anonymous listener holds the final target, so a click calls the fragment that was bound;
    // injecting again replaces this listener, since a view keeps one click listener.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View view) {
          target.loadFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.img_tw, "field 'twView' and method 'loadTwitter'");
    target.twView = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View view) {
          target.loadTwitter();
        }
      });
    view = finder.findRequiredView(source, R.id.img_lk, "field 'lkView' and method 'loadLinkedin'");
    target.lkView = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View view) {
          target.loadLinkedin();
        }
      });
  }

  /**
   * Only the six fields are cleared; the click listeners set in inject stay attached to the views.
   */
  public static void reset(com.garsaro.wonderapp.BPIHUB.profil.ProfileFragment target) {
    target.mAvatar = null;
    target.mUserName = null;
    target.mUserWork = null;
    target.fbView = null;
    target.twView = null;
    target.lkView = null;
  }
}
