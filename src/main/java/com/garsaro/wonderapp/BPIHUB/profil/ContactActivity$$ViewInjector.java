/*
 * Binds ContactActivity's annotated fields. Each view is looked up by id as a required view, cast
 * to its field type and assigned. The vcard_action view also gets a click listener that calls
 * importIntoPhone, and reset clears the same fields.
 */
package com.garsaro.wonderapp.BPIHUB.profil;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.widget.WonderButton;

public class ContactActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContactActivity target, Object source) {
    View view;
    // The description string names the field and appears in the error raised when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.avatarParticipant, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nomParticipant, "field 'nom'");
    target.nom = (TextView) view;
    view = finder.findRequiredView(source, R.id.posteParticipant, "field 'fonction'");
    target.fonction = (TextView) view;
    view = finder.findRequiredView(source, R.id.numParticipant, "field 'mobile'");
    target.mobile = (TextView) view;
    view = finder.findRequiredView(source, R.id.mailParticipant, "field 'eMail'");
    target.eMail = (TextView) view;
    view = finder.findRequiredView(source, R.id.vcard_action, "field 'vCardAction' and method 'importIntoPhone'");
    target.vCardAction = (WonderButton) view;
    // The listener holds the target, so a click calls back into the activity that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.importIntoPhone();
        }
      });
  }

  /**
   * Sets every bound field to null, but leaves the click listener on the button in place.
   */
  public static void reset(ContactActivity target) {
    target.avatar = null;
    target.nom = null;
    target.fonction = null;
    target.mobile = null;
    target.eMail = null;
    target.vCardAction = null;
  }
}
