/*
 * Binds MainFragment's list and swipe container. inject looks up each view by id in source through
 * finder, passing the field name as a description, and casts it to the field's type. reset nulls
 * both fields, as ButterKnife.reset in onDestroyView requires.
 */
package com.garsaro.wonderapp.BPIHUB.menu;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class MainFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.menu.MainFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView1, "field 'liste'");
    target.liste = (ListView) view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) view;
  }

  public static void reset(com.garsaro.wonderapp.BPIHUB.menu.MainFragment target) {
    target.liste = null;
    target.swipeLayout = null;
  }
}
