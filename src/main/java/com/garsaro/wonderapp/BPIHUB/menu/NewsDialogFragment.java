/*
 * Shows a dialog where the user types a message and posts it as a comment news item to the live
 * feed. The Send listener reads the text and the anonymous checkbox, and takes the author names
 * from the logged-in user or from the anonymous label. It then parses both templates, puts the
 * filled data object into the news object, sets event_id and both timestamps to current values,
 * and emits add/news through WonderIO. Nothing is sent when the message is empty. Cancel only
 * dismisses the dialog.
 */
package com.garsaro.wonderapp.BPIHUB.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.models.News;
import com.garsaro.wonderapp.BPIHUB.models.Users;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderIO;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDialogFragment extends DialogFragment {
	
	/**
	 * Parsed into a new JSONObject on each send, so one send never shares state with another;
	 * avatar_url and favorit_social keep their null values because the listener never sets them.
	 */
	private static final String DATA_PATTERN = "{full_name: null," +
			"user_name: null, " +
			"avatar_url: null," +
			"message: null," +
			"favorit_social: null}";
	
	/**
	 * Static initialisers run once, when the class is first loaded; each send stamps the news with
	 * the time and the event of the moment instead.
	 */
	private static String current = WonderTimeManager._WCurrent();
	private static int event_id = Configuration.getInstance().getEvent();
	/**
	 * Built as text once, with the event id read at class load; "data:"+null writes the literal
	 * text null. Each send overwrites data, event_id, created_at and updated_at, so only id 0 and
	 * the COMMENT type come from this string.
	 */
	private static final String NEWS_PATTERN = "{news: {id:0, " +
			"event_id: "+event_id +"," +
			"news_type:"+News.COMMENT+"," +
			"data:"+null+", " +
			"created_at:"+null+"," +
			"updated_at: "+ null +
			"}}";
	
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        // Inflated with no parent because the AlertDialog hosts it; it is final so the click
        // listener can look up the checkbox and text field in it.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_live_message, null);
        
        builder.setView(view)
        
               .setMessage(R.string.dialog_your_message)
               
               .setNeutralButton(R.string.action_send, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   
                	   getView();
                	   
                	   CheckBox anonymous = (CheckBox) view.findViewById(R.id.checkBox1);
                	   EditText messenger = (EditText) view.findViewById(R.id.editText1);
                	   String message = messenger.getText().toString();
                	   String fullname;
                	   String name;
                	   
                	   // The real names are used only when a user is logged in and anonymous is
                	   // unchecked; in every other case both full_name and user_name get the
                	   // anonymous label.
                	   if (WonderApp.gotUser() && !anonymous.isChecked()){
                		   
                		   WonderObject user = WonderApp.user();
 
                		   fullname = Users.buildName(user);
                		   name = Users.buildSenName(user);
                	   }else{
                		   String anonymousName = getResources().getString(R.string.dialog_action_anonymous);
                		   fullname = anonymousName;
                		   name = anonymousName;
                	   }
                	   
                	   
                	   JSONObject base = null;
                	   
                	try {
                		base = new JSONObject(NEWS_PATTERN);
                		JSONObject news = base.getJSONObject("news");
						JSONObject data = new JSONObject(DATA_PATTERN);
						data.put("full_name", fullname);
						data.put("user_name", name);
						data.put("message", message);
						
						news.put("data", data);
						// Read again at send time, so a change of event after the class was loaded
						// still reaches the news item.
						news.put("event_id", Configuration.getInstance().getEvent());
						current = WonderTimeManager._WCurrent();
						news.put("created_at", current);
						news.put("updated_at", current);

						// Only an empty string blocks the send; a message of spaces has length
						// above zero and is still tracked and emitted.
						if(message.length()>0){
							WonderApp.track("Home | Comment Submitted");
							WonderIO.getInstance().emit("add", "news", base);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
                	   
                   }
               })
               
               
               .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                   }
               });
        
        
        AlertDialog ad = builder.create();

        // Set after create() so the anonymous option is shown whatever visibility the layout gives
        // it.
        view.findViewById(R.id.checkBox1).setVisibility(View.VISIBLE);
        
        return ad;
    }
}
