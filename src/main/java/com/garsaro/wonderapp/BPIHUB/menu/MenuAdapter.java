/*
 * Builds the navigation drawer list from the Configuration pages. Each page with a positive row
 * becomes a MenuEntry that combines the title, icons and action code at the same index, and the
 * entries are then sorted by row. getView draws each entry and highlights mActivePosition, which
 * setActivePosition sets. Colours come from config.color and resources or, when customizable, from
 * CustomManager, with pressed and focused states.
 */
package com.garsaro.wonderapp.BPIHUB.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.utils.CustomManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for the navigation menu list Contains static reference for icons
 * according to the position
 * 
 */
public class MenuAdapter extends BaseAdapter {

	/**
	 * Page name with its display row, parsed from a string. A non-numeric row makes
	 * Integer.valueOf throw, and a row of 0 or less keeps the page out of the menu.
	 */
	public static class MenuItem {
		public String page;
		public int row;

		public MenuItem(String page, String row) {
			this.page = page;
			this.row = Integer.valueOf(row);
		}

		@Override
		public String toString() {
			return page + " : " + row;
		}
	}

	static class MenuViewHolder {

		@InjectView(R.id.txtListText)
		TextView tv;
		@InjectView(R.id.imgListIcon)
		ImageView icon;
		@InjectView(R.id.selected_item)
		View select;

		MenuViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}

	/**
	 * State sets for the colour and drawable state lists. NORMAL is empty and matches any state,
	 * so it must come last.
	 */
	private static final int[] PRESSED = { android.R.attr.state_pressed };
	private static final int[] FOCUSED = { android.R.attr.state_focused };
	private static final int[] NORMAL = new int[0];

	private static final int RES_BG_MENU = R.color.backgroung_menu;

	/**
	 * Parsed from config.color in the constructor, and used for the active item's select strip.
	 * Color.parseColor throws on an unrecognised string.
	 */
	private int COLOR;

	/**
	 * Indexed by page position i, not by row, so the pages list, menu_names, menu_action_code and
	 * both icon arrays must line up, and a page with a positive row must have an index below 6.
	 */
	private static final Integer[] MENU_ICONS = {
			R.drawable.menu_home_select,
			R.drawable.menu_event_select,
			R.drawable.menu_program_select,
			R.drawable.menu_attendees_select,
			R.drawable.menu_live_select,
			R.drawable.menu_logout};

	private static final Integer[] MENU_ICONS_FOCUS = {
			R.drawable.menu_home,
			R.drawable.menu_event,
			R.drawable.menu_program,
			R.drawable.menu_attendees,
			R.drawable.menu_live, 
			R.drawable.menu_logout };

	private Context mContext;

	private List<MenuEntry> mItems;
	private static Configuration sConfig;
	private static CustomManager sCustomManager = CustomManager.getInstance();

	/**
	 * -1 means no entry is active.
	 */
	private int mActivePosition = -1;

	boolean mUseInactiveIcons = true;
	
	public MenuAdapter(Context context, Configuration config) {
		
		String[] titles = context.getResources().getStringArray(
				R.array.menu_names);
		int[] actionCodes = context.getResources().getIntArray(
				R.array.menu_action_code);

		String color = config.color;
		COLOR = Color.parseColor(color);

		sConfig = config;
		mContext = context;

		int pageCount = sConfig.pages.size();
		mItems = new ArrayList<MenuEntry>(pageCount);

		for (int i = 0; i < pageCount; i++) {

			MenuItem page = Configuration.getInstance().pages.get(i);
			int row = page.row;

			if (row > 0) {

				String mt = titles[i];
				Integer mi = MENU_ICONS[i];
				Integer msi = MENU_ICONS_FOCUS[i];
				int mac = actionCodes[i];

				mItems.add(new MenuEntry(row, mt, false, mi, msi, mac));
			}
		}

		// Example: pages with rows 2, 0, 1 give entries for pages 0 and 2. After sorting, page 2
		// (row 1) comes first, then page 0 (row 2). Equal rows keep page order, because
		// Collections.sort is stable.
		Collections.sort(mItems, new Comparator<MenuEntry>() {
			@Override
			public int compare(MenuEntry f1, MenuEntry f2) {
				return f1.row.compareTo(f2.row);
			}
		});
	}

	/**
	 * Redraws so that getView re-evaluates which row is active.
	 */
	public void setActivePosition(int activePosition) {
		mActivePosition = activePosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public MenuEntry getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position) instanceof MenuEntry;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		MenuEntry item = getItem(position);
		int selectColor;
		final boolean isActive = position == mActivePosition;

		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_menu_item, parent, false);
		}

		/**
		 * Title text
		 */
		TextView tv = (TextView) v.findViewById(R.id.txtListText);
		tv.setText(item.title);

		/**
		 * Icon image
		 */
		ImageView icon = (ImageView) v.findViewById(R.id.imgListIcon);
		icon.setImageResource(!isActive&mUseInactiveIcons ? item.icon : item.selectedIcon);

		
		/**
		 * Selected background select color
		 */
		View select = v.findViewById(R.id.selected_item);

		// default background
		int backgrounMenu = mContext.getResources().getColor(RES_BG_MENU);
		// The select strip shows the active colour only on the active row, and the menu background
		// elsewhere.
		if (isActive) {
			selectColor = COLOR;
		} else {
			selectColor = backgrounMenu;
		}
		
		// Custom mode: text uses sColor when pressed or focused and sBaseColor otherwise, and
		// pressed or focused rows get a faint tint of the base colour.
		if (sConfig.customizable) {

			int sColor = CustomManager.parse(sCustomManager.colorSelectMenu);
			int sBaseColor = CustomManager.parse(sCustomManager.colorTextMenu);
			int sBgColor = CustomManager
					.parse(sCustomManager.colorBackgroundMenu);

			// A result of -1 means there is no menu_background drawable. When one exists, the
			// normal state gets no fill of its own.
			int bg = WonderUtils.getResId("menu_background", R.drawable.class);

			boolean isMenuBG = bg != -1;

			ColorStateList tvStates = new ColorStateList(new int[][] { PRESSED,
					FOCUSED, NORMAL }, new int[] { sColor, sColor, sBaseColor });

			// Pressed and focused effects
			int transparent = adjustAlpha(sBaseColor, 0.1f);
			Drawable transparentDrawable = new ColorDrawable(transparent);

			StateListDrawable states = new StateListDrawable();
			states.addState(PRESSED, transparentDrawable);
			states.addState(FOCUSED, transparentDrawable);
			if (!isMenuBG)
				states.addState(NORMAL, new ColorDrawable(sBgColor));

			// The active row gets only the translucent drawable; other rows get the full state
			// list.
			v.setBackgroundDrawable(!isActive ? states : transparentDrawable);

			tv.setTextColor(tvStates);

			// The active row's text is fixed to sColor, replacing the state list set just above.
			if (isActive) {
				tv.setTextColor(sColor);
			}
			
			if (isActive) {
				selectColor = COLOR;
			} else {
				selectColor = sBgColor;
			}

		} else {
			// Without customisation, the whole row background comes from resources.
			int i = isActive ? R.color.selected_section_menu : RES_BG_MENU;
			v.setBackgroundColor(mContext.getResources().getColor(i));
		}
		
		select.setBackgroundColor(selectColor);
		

		return v;
	}
	
	/**
	 * Scales only the alpha channel and keeps red, green and blue. Example: alpha 128 at factor
	 * 0.5 becomes 64.
	 */
	public int adjustAlpha(int color, float factor) {
		int alpha = Math.round(Color.alpha(color) * factor);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}
}
