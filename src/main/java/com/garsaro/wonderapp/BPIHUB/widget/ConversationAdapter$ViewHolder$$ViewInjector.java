/*
 * Fills and clears the view fields of ConversationAdapter.ViewHolder by id on behalf of
 * ButterKnife.
 */
package com.garsaro.wonderapp.BPIHUB.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class ConversationAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field name when an id is missing, so both conversation
   * row layouts must contain all four ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.widget.ConversationAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'author'");
    target.author = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'message'");
    target.message = (TextView) view;
    view = finder.findRequiredView(source, R.id.heure_recept, "field 'hour'");
    target.hour = (TextView) view;
  }

  /**
   * Nulls all four fields so the holder no longer references the row's views.
   */
  public static void reset(com.garsaro.wonderapp.BPIHUB.widget.ConversationAdapter.ViewHolder target) {
    target.avatar = null;
    target.author = null;
    target.message = null;
    target.hour = null;
  }
}
