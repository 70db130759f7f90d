/*
 * Binds a news row's Holder. inject looks up the header, avatar, message, author, date and marge
 * views by id in source through finder and casts each to its field's type. The layout must
 * therefore supply views of those types. reset nulls all six.
 */
package com.garsaro.wonderapp.BPIHUB.menu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class MainFragment$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.menu.MainFragment.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = (TextView) view;
    // Author and date come from the platform ids text1 and text2, so list_item_actu must use those
    // ids.
    view = finder.findRequiredView(source, android.R.id.text1, "field 'author'");
    target.author = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.marge, "field 'marge'");
    target.marge = view;
  }

  public static void reset(com.garsaro.wonderapp.BPIHUB.menu.MainFragment.Holder target) {
    target.header = null;
    target.avatar = null;
    target.message = null;
    target.author = null;
    target.date = null;
    target.marge = null;
  }
}
