/*
 * Binds NoteDetailActivity's annotated view fields: inject finds each view by id in the source
 * through the ButterKnife finder, casts it to the field's type and assigns it, and reset clears
 * the same fields again.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class NoteDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.profil.NoteDetailActivity target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.underlineTextView1, "field 'mContentTextView'");
    target.mContentTextView = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'mHeureTextView'");
    target.mHeureTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.wonderButton1, "field 'mailExport'");
    target.mailExport = (Button) view;
  }

  public static void reset(com.garsaro.wonderapp.BPIHUB.profil.NoteDetailActivity target) {
    // Drops the view references so the activity no longer holds them.
    target.mContentTextView = null;
    target.mTitleTextView = null;
    target.mHeureTextView = null;
    target.mailExport = null;
  }
}
