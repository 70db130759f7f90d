/*
 * Holds theme colour strings read from a JSON text, shared through one lazily created instance.
 * init parses the text, copies keys from the first object of the "general", "menu", "navigation"
 * and "conversation" arrays into public fields, and saves the raw text through
 * WonderApp.saveCustom. The parse methods turn colour strings into int colours, either directly or
 * by looking up a section and key in the stored JSON. Until init succeeds, the fields are null.
 */
package com.garsaro.wonderapp.BPIHUB.utils;

import android.graphics.Color;
import android.util.Log;

import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomManager {

    private static CustomManager _instance;

    /**
     * The inner null check stops two threads that both passed the outer check from each creating
     * an instance.
     */
    public static CustomManager getInstance() {
        if (_instance == null) {
            synchronized (Configuration.class) {
                if (_instance == null) {
                    _instance = new CustomManager();
                }
            }
        }
        return _instance;
    }

    public void init (String str){
        Log.d("Custom",str);
        try {
            // JSON is replaced first, so parse(module, libelle) reads the new text even if a later
            // key is missing.
            JSON = new JSONObject(str);

            // Each section is an array whose first element holds the keys, e.g.
            // {"general":[{"color_text":"#FFFFFF"}]}.
            JSONObject general = JSON.getJSONArray("general").getJSONObject(0);
            colorText = general.getString("color_text");
            colorSubtitle = general.getString("color_subtitle");
            colorNotification = general.getString("color_notification");
            colorBackground = general.getString("color_background");
            colorBackgroundSocialUser = general.getString("color_background_social_user");
            colorBackgroundSocialProfile = general.getString("color_background_social_profile");

            JSONObject menu = JSON.getJSONArray("menu").getJSONObject(0);
            colorTextMenu = menu.getString("color_text");
            colorSelectMenu = menu.getString("color_select");
            colorBackgroundMenu = menu.getString("color_background");

            JSONObject nav = JSON.getJSONArray("navigation").getJSONObject(0);
            navColorTextTitle = nav.getString("color_text_title");
            navColorTextSubtitle = nav.getString("color_text_subtitle");
            navColorBackgroundTitle = nav.getString("color_background_title");
            navColorBackgroundSubtitle = nav.getString("color_background_subtitle");

            JSONObject conv = JSON.getJSONArray("conversation").getJSONObject(0);
            colorBackgroundSender = conv.getString("color_background_sender");
            colorBackgroundSenderReceiver = conv.getString("color_background_sender_receiver");

            // Reached only when every key is present; on a JSONException, fields set before the
            // failing key keep their new values and later ones keep their previous values.
            WonderApp.saveCustom(str);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    public JSONObject JSON;
    public String colorText;
    public String colorSubtitle;
    public String colorNotification;
    public String colorTextMenu;
    public String colorSelectMenu;
    public String colorBackground;
    public String colorBackgroundMenu;
    public String navColorTextTitle;
    public String navColorTextSubtitle;
    public String navColorBackgroundTitle;
    public String navColorBackgroundSubtitle;
    public String colorBackgroundSender;
    public String colorBackgroundSenderReceiver;
    public String colorBackgroundSocialUser;
    public String colorBackgroundSocialProfile;


    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on text
     * it cannot read.
     */
    public static int parse(String colorStringColor){
        Log.d("debug", "color : "+colorStringColor);
        return Color.parseColor(colorStringColor);
    }

    public int parse(String module, String libelle){
        // Black is the fallback when the section or key is missing; if init never ran, JSON is
        // null and the lookup throws NullPointerException.
        String stringColor = "#000000";

        try {
            JSONObject mod = JSON.getJSONArray(module).getJSONObject(0);
            stringColor = mod.getString(libelle);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Adds a missing leading '#', so "FF0000" becomes "#FF0000" before parsing.
        if (!(stringColor.substring(0,1).equals("#"))){
            stringColor = "#"+stringColor;
        }
        return Color.parseColor(stringColor);

    }

    @Override
    public String toString() {
        String s = "";
        try {
            // Pretty-prints with two spaces of indent; a JSONException leaves the empty string as
            // the result.
            s = JSON.toString(2);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return s;
    }
}
