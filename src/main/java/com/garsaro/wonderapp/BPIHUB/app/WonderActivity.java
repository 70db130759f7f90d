/*
 * Base activity for screens with an up-navigating action bar. It enables the home button, recolors
 * the bar when WonderView.customizable is set, and closes itself when home is pressed. Subclasses
 * read data through the shared Configuration database helper with _WGet and _WGById. They can also
 * request a slide-out animation on finish, or restart themselves with refresh.
 */
package com.garsaro.wonderapp.BPIHUB.app;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.utils.CustomManager;
import com.garsaro.wonderapp.BPIHUB.utils.DataBaseHelper;

import java.util.ArrayList;

public class WonderActivity extends SherlockFragmentActivity {
	
	public boolean isUnderSlide = false;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar mActionBar = getSupportActionBar();
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if(WonderView.customizable) {
			
			String colorBackgroundTitle    = CustomManager.getInstance().navColorBackgroundTitle;
			
			// The bar color comes from the custom settings' title background string, converted by
			// CustomManager.parse.
			int color             = CustomManager.parse(colorBackgroundTitle);
			
			ColorDrawable cb      = new ColorDrawable(color);
	
		    mActionBar.setBackgroundDrawable(cb);
			
		    mActionBar.setDisplayShowTitleEnabled(false);
		    mActionBar.setDisplayShowTitleEnabled(true);

          } 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }	
	}
	
	@Override
	public void finish() {
	    super.finish();
	    
	    // A subclass that called setNeedSlide(true) leaves with the push-right animation pair;
	    // otherwise the default transition applies.
	    if (isUnderSlide) {
	        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	    }
	}
	
	public void setNeedSlide(boolean is) {
		isUnderSlide = is;
	}

	public DataBaseHelper getWonderDb() {
	    // Null until Configuration.init or initFromWeb has built the helper.
	    return Configuration.getInstance().myDbHelper;
	}
	
	
	protected void refresh() {
		 final Intent intent = getIntent();
		 // The call before finish() and the call after it both clear transitions. The second
		 // replaces any slide set by finish(), so the restart with the same intent shows no
		 // animation.
		 overridePendingTransition(0, 0);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		 finish();
		 overridePendingTransition(0, 0);
		 startActivity(intent);
	}
	
	public ArrayList<WonderObject> _WGet(String key) {
		ArrayList<WonderObject> _WonderObjects = new ArrayList<WonderObject>();
		try {
			// Returns whatever the helper returns; the empty list above is always replaced, and
			// helper exceptions reach the caller.
			_WonderObjects = getWonderDb().get(key);	
	    } finally {
	    }
	    return _WonderObjects;
	}
	public ArrayList<WonderObject> _WGet(String ressource,String linkedRessource,String ressource_id,WonderObject owner) {
	  ArrayList<WonderObject> _WonderObjects = new ArrayList<WonderObject>();
	  try {
		 _WonderObjects = getWonderDb().get(ressource,linkedRessource,ressource_id,owner);
	  } finally {
	  }
	  return _WonderObjects;
    }

    public WonderObject _WGById(String key, int id) {
        WonderObject result = null;
        // Linear scan of every object for the key. It returns the first whose "id" equals id, or
        // null when none match, and logs each compared id along the way.
        ArrayList<WonderObject> objects = this._WGet(key);
		for (WonderObject object : objects) {
            Log.d(key, id + " : " + object._WInt("id"));
            if (object._WInt("id") == id) {
                Log.d(key, id + " : " + object.toString());
                result = object;
                break;
			}
		}
        return result;
    }
	
}
