/*
 * Binds the appointment detail screen's fields to its layout and wires its three social icons.
 * inject looks up each of the ten required views in the source and casts it to Button, TextView or
 * ImageView as the target field needs. For the Facebook, Twitter and LinkedIn icons it also sets a
 * click listener that calls the matching load method on the target. reset nulls all ten fields but
 * does not touch the click listeners already set on the views.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class AppointementDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.profil.AppointementDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_declineApt, "field 'decline'");
    target.decline = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_acceptApt, "field 'accept'");
    target.accept = (Button) view;
    // The status and reply labels come from the layout ids textView1 and textView2.
    view = finder.findRequiredView(source, R.id.textView1, "field 'state'");
    target.state = (TextView) view;
    view = finder.findRequiredView(source, R.id.textView2, "field 'replyView'");
    target.replyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.nomParticipant, "field 'mainTextView'");
    target.mainTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.participant_function, "field 'funtionTextview'");
    target.funtionTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatarParticipant, "field 'avatar'");
    target.avatar = (ImageView) view;
    // The third argument is the description used if the view is missing, and it names both the
    // field and the bound method.
    view = finder.findRequiredView(source, R.id.img_fb, "field 'fbView' and method 'loadFacebook'");
    target.fbView = (ImageView) view;
    // The listener holds the target activity, so a tap runs loadFacebook on it; the clicked view
    // argument is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.loadFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.img_tw, "field 'twView' and method 'loadTwitter'");
    target.twView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.loadTwitter();
        }
      });
    view = finder.findRequiredView(source, R.id.img_lk, "field 'lkView' and method 'loadLinkedin'");
    target.lkView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.loadLinkedin();
        }
      });
  }

  public static void reset(com.garsaro.wonderapp.BPIHUB.profil.AppointementDetailActivity target) {
    target.decline = null;
    target.accept = null;
    target.state = null;
    target.replyView = null;
    target.mainTextView = null;
    target.funtionTextview = null;
    target.avatar = null;
    target.fbView = null;
    target.twView = null;
    target.lkView = null;
  }
}
