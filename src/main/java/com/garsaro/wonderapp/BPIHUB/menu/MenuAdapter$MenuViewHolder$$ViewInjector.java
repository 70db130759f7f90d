/*
 * Binds MenuViewHolder's title text, icon and selection strip. inject looks up txtListText,
 * imgListIcon and selected_item in source through finder, passing each field's name as a
 * description, and casts the first two to TextView and ImageView. The layout must supply those
 * types. reset nulls all three fields.
 */
package com.garsaro.wonderapp.BPIHUB.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

public class MenuAdapter$MenuViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.menu.MenuAdapter.MenuViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtListText, "field 'tv'");
    target.tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgListIcon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.selected_item, "field 'select'");
    target.select = view;
  }

  public static void reset(com.garsaro.wonderapp.BPIHUB.menu.MenuAdapter.MenuViewHolder target) {
    target.tv = null;
    target.icon = null;
    target.select = null;
  }
}
