/*
 * Opens, or builds intents for, a person's Twitter, Facebook and LinkedIn profiles. Each method
 * takes either a full http or https URL, used as it is, or an id joined to a fixed prefix. A null
 * id throws at startsWith.
 */
package com.garsaro.wonderapp.BPIHUB.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Social {
	
	private static final String uTwitter = "https://twitter.com/#!/",
			aTwitter = "twitter://user?screen_name=";
	private static final String uFacebook = "https://www.facebook.com/",aFacebook = "fb://profile/";
	private static final String linkedin = "https://www.linkedin.com/profile/view?id=";
	
	public static void openTwiter(Context context,String id){
		if(id.startsWith("http://") || id.startsWith("https://")) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(id)));
		}
		else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(aTwitter+id)));
            }
            catch(Exception e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(uTwitter + id)));
            }
		}
	}
	
	public static Intent openFacebook(Context context,String id){
		
		Intent intent;
		
		if(id.startsWith("http://") || id.startsWith("https://")) {
			intent = new Intent(Intent.ACTION_VIEW,Uri.parse(id));
		} else {
            try   {
                context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                intent = new Intent(Intent.ACTION_VIEW,Uri.parse(aFacebook+id));
            }catch (Exception e) { 
            	intent = new Intent(Intent.ACTION_VIEW,Uri.parse(uFacebook+id));
            }
		}
		
		return intent;
	}
	
	public static Intent openLinkedin(Context context,String id){
		
		Intent intent;
		
		if(id.startsWith("http://") || id.startsWith("https://")) {
			intent = new Intent(Intent.ACTION_VIEW,Uri.parse(id));
		} else {
            // LinkedIn has no app check, so a plain id always gives the web profile URL.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedin+id));
		}
		
		return intent;
	}
}
