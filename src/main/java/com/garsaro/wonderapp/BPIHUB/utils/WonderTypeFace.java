/*
 * Loads font files from the app assets' "fonts" folder through one shared instance. setContext
 * must be called before getTypec, which reads the assets of the stored context.
 */
package com.garsaro.wonderapp.BPIHUB.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Responsible from give typefaces, given a path on assets (folder /fonts)
 */
public class WonderTypeFace
{
    /**
     * Null until setContext is called.
     */
    private Context context;

    public static final String DIN = "DIN.ttf";
    public static final String DIN_BOLD = "DIN_Bold.ttf";
    public static final String DIN_LIGHT = "DIN_Light.ttf";
    public static final String DIN_MEDIUM = "DIN_Medium.ttf";

    private static WonderTypeFace _instance = null;
    /**
     * Singleton
     */
    private WonderTypeFace() {}

    /**
     * Singleton
     * @return
     */
    public static WonderTypeFace getInstance()
    {
        if (_instance == null) _instance = new WonderTypeFace();
        return _instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Typeface getTypec(String typePath)
    {
        // Each call creates a new Typeface. For example, DIN_BOLD resolves to
        // "fonts/DIN_Bold.ttf".
        Typeface toReturn = Typeface.createFromAsset(context.getAssets(), "fonts/" + typePath);
        return toReturn;
    }
}
