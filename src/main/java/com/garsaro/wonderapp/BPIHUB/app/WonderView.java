/*
 * Static helpers that apply the app's custom look to views: colours, an image, the page
 * indicator's style and a shared list layout. A static flag is read once from Configuration when
 * the class loads. Most helpers do nothing unless it is set. The indicator's pager binding,
 * footer, height and typeface are applied either way, and injectEventColor parses its colour
 * before it checks the flag. Most colours are strings from CustomManager passed through
 * CustomManager.parse; injectEventColor and injectNavigationColors use Color.parseColor instead.
 */
package com.garsaro.wonderapp.BPIHUB.app;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.program.PagerContainer;
import com.garsaro.wonderapp.BPIHUB.utils.CustomManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTypeFace;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.viewpagerindicator.TitlePageIndicator;

public class WonderView {

	/**
	 * Both singletons are fetched when the class loads and are shared by every helper.
	 */
	public static CustomManager customManager = CustomManager.getInstance();
	public static Configuration configuration = Configuration.getInstance();
	/**
	 * The flag is copied once as a boolean, so a later change to configuration.customizable is not
	 * seen here.
	 */
	public static boolean customizable = configuration.customizable;

	/**
	 * Mise en place du TitlePageIndicator codé en dur
	 * 
	 * @param activity
	 * @param mPager
	 */
	public static TitlePageIndicator mIndicator(Activity activity, ViewPager mPager) {

		// The indicator is found in the activity's hierarchy, so this has to run after the content
		// view is set.
		TitlePageIndicator indicator = (TitlePageIndicator) activity
				.findViewById(R.id.indicator);
		// Only the background and selected-text colours depend on the flag; the steps after the
		// block always run.
		if (customizable) {
			int color = CustomManager.parse(customManager.navColorBackgroundSubtitle);
			int colorSubt = CustomManager.parse(customManager.navColorTextSubtitle);

			indicator.setBackgroundColor(color);
			indicator.setSelectedColor(colorSubt);

		}
		// Binding to the pager makes the indicator follow page changes and take titles from the
		// pager's adapter.
		indicator.setViewPager(mPager);
		indicator
				.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
		indicator.setFooterIndicatorHeight(Configuration.INDICATOR);
		indicator.setTypeface(WonderTypeFace.getInstance().getTypec("DIN.ttf"));

		return indicator;
	}

	/**
	 * Does the same as the Activity overload but searches the given view, as a fragment's
	 * onCreateView would need.
	 */
	public static TitlePageIndicator mIndicator(View v, ViewPager mPager) {

		TitlePageIndicator indicator = (TitlePageIndicator) v
				.findViewById(R.id.indicator);

		if (customizable) {
			int color = CustomManager.parse(customManager.navColorBackgroundSubtitle);
			int colorSubt = CustomManager.parse(customManager.navColorTextSubtitle);

			indicator.setBackgroundColor(color);
			indicator.setSelectedColor(colorSubt);
		}
		indicator.setViewPager(mPager);
		indicator
				.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
		indicator.setFooterIndicatorHeight(Configuration.INDICATOR);
		indicator.setTypeface(WonderTypeFace.getInstance().getTypec("DIN.ttf"));

		return indicator;
	}

	/**
	 * Fonction pour réduire le copié/collé on applique le layout
	 * 
	 * @param inflater
	 * @param container
	 * @return View v
	 */
	public static View fragmentListTitled(LayoutInflater inflater,
			ViewGroup container) {
		// attachToRoot is false, so the container supplies only layout params and the caller adds
		// the view, typically by returning it from onCreateView.
		View v = inflater
				.inflate(R.layout.fragment_list_titled, container, false);

		return v;
	}

	/**
	 * Applique la couleur de fond personnalisée
	 * 
	 * @param container
	 */
	public static void genBackgroundColor(Activity container) {
		if (customizable) {
			// This paints the same gen_background view that inject2ndNavColor paints with another
			// colour, so whichever call runs last wins.
			View gb = container.findViewById(R.id.gen_background);
			gb.setBackgroundColor(CustomManager.parse(customManager.colorBackground));
		}
	}

	public static void injectgenColorSub(TextView tv) {
		if (customizable) {
			tv.setTextColor(CustomManager.parse(customManager.colorSubtitle));
		}
	}

	/**
	 * Applique la couleur de fond personnalisée
	 * 
	 * @param container
	 */
	public static void genBackgroundColor(View container) {
		if (customizable) {
			View gb = container.findViewById(R.id.gen_background);
			gb.setBackgroundColor(CustomManager.parse(customManager.colorBackground));
		}
	}

	public static void socialBackgroundColor(View container, boolean profile) {
		if (customizable) {
			// A true profile flag picks the profile colour; otherwise the user colour is used, the
			// one the Activity overload always uses.
			String s = profile ? customManager.colorBackgroundSocialProfile
					: customManager.colorBackgroundSocialUser;
			View gb = container.findViewById(R.id.socialLink);
			gb.setBackgroundColor(CustomManager.parse(s));
		}
	}

	public static void socialBackgroundColor(Activity container) {
		if (customizable) {
			View gb = container.findViewById(R.id.socialLink);
			gb.setBackgroundColor(CustomManager.parse(customManager.colorBackgroundSocialUser));
		}
	}

	public static void injectNavTextSubtitle(TextView tv) {
		if (customizable) {
			String color = customManager.navColorTextSubtitle;
			tv.setTextColor(CustomManager.parse(color));
		}
	}

	public static void injectNavTextSubtitle(TextView... textViews) {
		if (customizable) {
			// The colour string is read once and parsed for each view; an empty argument list
			// changes nothing.
			String color = customManager.navColorTextSubtitle;
			for (TextView tv : textViews) {
				tv.setTextColor(CustomManager.parse(color));
			}
		}
	}

	public static void injectEventColor(View v) {
		// This is parsed with Color.parseColor even when the flag is off, so the colour string is
		// checked on every call.
		int color = Color.parseColor(configuration.color);
		if (customizable) {
			// TextViews get the colour as text colour; any other view gets it as background.
			if (v instanceof TextView) {
				((TextView) v).setTextColor(color);
			} else {
				v.setBackgroundColor(color);
			}
		}
	}

	/**
	 * Changement des couleurs de la navigation principalement et récupère le
	 * viewpager
	 * 
	 * @param pager
	 */
	public static void injectNavigationColors(PagerContainer pager) {
		if (customizable) {
			// The pager is taken as the container's second child; a different child order would
			// make this cast fail.
			ViewPager mPager = (ViewPager) pager.getChildAt(1);
			String colorString = customManager.colorBackground;
			int colorBGTile = Color.parseColor(colorString);

			int colorBGSubtitle = Color
					.parseColor(customManager.navColorBackgroundSubtitle);

			// The container gets the subtitle navigation colour while the pager inside it gets the
			// general background colour.
			pager.setBackgroundColor(colorBGSubtitle);
			mPager.setBackgroundColor(colorBGTile);
		}
	}

	/**
	 * Change l'image de fond utilisateur si le drawable correspondant existe
	 * 
	 * @param activity
	 * 
	 */
	public static void injectUserBackGround(Activity activity) {
		if (customizable) {
			int resid = WonderUtils
					.getResId("user_background", R.drawable.class);
			ImageView gb = ButterKnife.findById(activity, R.id.user_background);

			// A result of -1 is treated as no such drawable, and the image from the layout stays.
			if (resid != -1) {
				gb.setImageResource(resid);
			}
		}
	}

	/**
	 * Change l'image de fond utilisateur si le drawable correspondant existe
	 * 
	 * 
	 */
	public static void injectUserBackGround(View v) {
		if (customizable) {
			int resid = WonderUtils
					.getResId("user_background", R.drawable.class);
			ImageView gb = ButterKnife.findById(v, R.id.user_background);

			if (resid != -1) {
				gb.setImageResource(resid);
			}
		}
	}

	/**
	 * Change la couleur de la navigation secondaire
	 * 
	 * @param container
	 */
	public static void inject2ndNavColor(Activity container) {
		if (customizable) {
			View gb = container.findViewById(R.id.gen_background);
			gb.setBackgroundColor(CustomManager.parse(customManager.navColorBackgroundSubtitle));
		}
	}

	public static void inject2ndNavColor(Fragment container, View v) {
		if (customizable) {
			// The lookup uses the passed view only.
			View gb = v.findViewById(R.id.gen_background);
			gb.setBackgroundColor(CustomManager.parse(customManager.navColorBackgroundSubtitle));
		}
	}

	public static void inject2ndNavColor(View view) {
		if (customizable) {
			// Paints the given view itself instead of searching for gen_background.
			view.setBackgroundColor(CustomManager.parse(customManager.navColorBackgroundSubtitle));
		}
	}

}
