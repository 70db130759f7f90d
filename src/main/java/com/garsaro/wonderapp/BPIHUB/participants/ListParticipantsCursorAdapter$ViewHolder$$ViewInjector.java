/*
 * Wires the participant row holder to its layout. inject finds each of the six required views by
 * id in the source through the finder, casts the header label, name and company to TextView and
 * the avatar to ImageView, and stores them on the holder. reset sets the same six fields back to
 * null.
 */
package com.garsaro.wonderapp.BPIHUB.participants;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class ListParticipantsCursorAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.participants.ListParticipantsCursorAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.separator, "field 'separator'");
    target.separator = view;
    view = finder.findRequiredView(source, R.id.separatorText, "field 'separatorText'");
    target.separatorText = (TextView) view;
    // The name and company rows use the platform ids text1 and text2 instead of app-defined ids.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'userNameView'");
    target.userNameView = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'companyView'");
    target.companyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgListIcon, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dots, "field 'dot'");
    target.dot = view;
  }

  public static void reset(com.garsaro.wonderapp.BPIHUB.participants.ListParticipantsCursorAdapter.ViewHolder target) {
    target.separator = null;
    target.separatorText = null;
    target.userNameView = null;
    target.companyView = null;
    target.avatar = null;
    target.dot = null;
  }
}
