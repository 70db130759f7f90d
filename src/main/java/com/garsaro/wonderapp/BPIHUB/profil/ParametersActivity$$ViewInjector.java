/*
 * Assigns ParametersActivity's annotated fields and click handlers from views found by id in the
 * given source, as ButterKnife.inject requests; reset clears the field references again.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class ParametersActivity$$ViewInjector {
  /**
   * Each description string names the field or method that needs the view, for the error
   * findRequiredView reports when that id is absent.
   */
  public static void inject(final ButterKnife.Finder finder, final ParametersActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_tw, "field 'mTwitterButton'");
    target.mTwitterButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.img_fb, "field 'mFacebookButton'");
    target.mFacebookButton = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.img_lk, "field 'mLinkedinButton'");
    target.mLinkedinButton = (ImageButton) view;
    // The avatar is both a field and the trigger for askForSetPicture.
    view = finder.findRequiredView(source, R.id.avatarParticipant, "field 'mAvatar' and method 'askForSetPicture'");
    target.mAvatar = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.askForSetPicture();
        }
      });
    view = finder.findRequiredView(source, R.id.nomParticipant, "field 'mNom'");
    target.mNom = (TextView) view;
    view = finder.findRequiredView(source, R.id.participantFunction, "field 'mFunc'");
    target.mFunc = (TextView) view;
    // The three checkboxes pass the clicked view to netWorkUpdate so it can pick the tracking
    // event.
    view = finder.findRequiredView(source, R.id.is_phone, "field 'mIsPhone' and method 'netWorkUpdate'");
    target.mIsPhone = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.netWorkUpdate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.is_email, "field 'mIsEmail' and method 'netWorkUpdate'");
    target.mIsEmail = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.netWorkUpdate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.is_networking, "field 'mIsNetworking' and method 'netWorkUpdate'");
    target.mIsNetworking = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.netWorkUpdate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.is_facebooked, "field 'mIsFacebooked'");
    target.mIsFacebooked = (TextView) view;
    view = finder.findRequiredView(source, R.id.is_twittered, "field 'mIsTwittered'");
    target.mIsTwittered = (TextView) view;
    view = finder.findRequiredView(source, R.id.is_linkedin, "field 'mLinkedin'");
    target.mLinkedin = (TextView) view;
    // Must be assigned here before onCreate scans its children for EditTexts.
    view = finder.findRequiredView(source, R.id.liste, "field 'editTextList'");
    target.editTextList = (ViewGroup) view;
    // btn_save has no field; only its click handler is bound.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'netWorkUpdate'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.netWorkUpdate(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set on the views stay in place.
   */
  public static void reset(ParametersActivity target) {
    target.mTwitterButton = null;
    target.mFacebookButton = null;
    target.mLinkedinButton = null;
    target.mAvatar = null;
    target.mNom = null;
    target.mFunc = null;
    target.mIsPhone = null;
    target.mIsEmail = null;
    target.mIsNetworking = null;
    target.mIsFacebooked = null;
    target.mIsTwittered = null;
    target.mLinkedin = null;
    target.editTextList = null;
  }
}
