/*
 * Looks up ten required views by id in the given source and casts each into the matching field of
 * a FicheParticipant. It also attaches click listeners to the three social icons, which call the
 * target's loadFacebook, loadTwitter and loadLinkedin. inject must run after the layout holding
 * these ids has been set, because every lookup is required. reset clears the same fields back to
 * null, so the target stops holding the views.
 */
package com.garsaro.wonderapp.BPIHUB.participants;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class FicheParticipant$$ViewInjector {
  /**
   * The text passed with each lookup names the field, and the method where one applies, so a
   * missing id is reported against it. The single local view is reused for every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final FicheParticipant target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_sendMsg, "field 'mSendButton'");
    target.mSendButton = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_askRdv, "field 'mAskButton'");
    target.mAskButton = (Button) view;
    view = finder.findRequiredView(source, R.id.buttons, "field 'mButtons'");
    target.mButtons = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.nomParticipant, "field 'mainTextView'");
    target.mainTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.participant_function, "field 'funtionTextview'");
    target.funtionTextview = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatarParticipant, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.logoExhibitor, "field 'logo'");
    target.logo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_fb, "field 'fbView' and method 'loadFacebook'");
    target.fbView = (ImageView) view;
    // The listener closes over target, which is why that parameter is final. The click ignores the
    // clicked view and only delegates to the target.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.loadFacebook();
      }
    });
    view = finder.findRequiredView(source, R.id.img_tw, "field 'twView' and method 'loadTwitter'");
    target.twView = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.loadTwitter();
      }
    });
    view = finder.findRequiredView(source, R.id.img_lk, "field 'lkView' and method 'loadLinkedin'");
    target.lkView = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.loadLinkedin();
      }
    });
  }

  /**
   * Nulls exactly the ten fields that inject filled. The listeners set on the views are left
   * attached.
   */
  public static void reset(FicheParticipant target) {
    target.mSendButton = null;
    target.mAskButton = null;
    target.mButtons = null;
    target.mainTextView = null;
    target.funtionTextview = null;
    target.avatar = null;
    target.logo = null;
    target.fbView = null;
    target.twView = null;
    target.lkView = null;
  }
}
