/*
 * Shows the detail screen of one programme entry, whose id arrives as the "program" intent extra,
 * with its speakers and description. The row is loaded once into a WonderObject that the schedule
 * button then edits and writes back. refreshButton wires that button to add or remove the
 * favourite flag and rebuilds itself after every click. On API 14 and above, adding also offers a
 * calendar insert. A social-auth adapter attached to the share button posts the name and hour, and
 * the result is reported through MessageListener.
 */
package com.garsaro.wonderapp.BPIHUB.program;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.CompatibilityManager;
import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.app.WonderView;
import com.garsaro.wonderapp.BPIHUB.models.Program;
import com.garsaro.wonderapp.BPIHUB.models.Users;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.participants.FicheParticipant;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.garsaro.wonderapp.BPIHUB.widget.WonderButton;
import com.garsaro.wonderapp.BPIHUB.widget.WonderTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgrammeActivity
	extends WonderActivity
// -----------------------
{
	/**
	 * Prefix of the lookup clause; concatenated with the id it gives, for example, "id = 12".
	 */
	private static final String WHERE = "id = ";
    // Widgets
	WonderButton mButton;
	WonderButton mButtonSha;
	TextView mProgramHour;
	WonderTextView mProgramName;
	/**
	 * Single in-memory copy of the programme row, mutated by the schedule listeners and persisted
	 * through updateTable.
	 */
	private WonderObject program;

    // Vars
	int id;
	String name, hour;
	SocialAuthAdapter adapter;

    private ArrayList<WonderObject> speakers;
	// ---------------
	View.OnClickListener mRemClickListener;
	View.OnClickListener mAddClickListener;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Enables the slide menu
		setNeedSlide(true);
		setContentView(R.layout.activity_programme);

		WonderApp.track("ProgramDetail | Page Viewed");

        // Program data
		id = getIntent().getIntExtra("program", -1);
		Cursor c = WonderApp.get("program", WHERE + id,null);
		program = new WonderObject(c);
		name = program._WString("name");
        // name and hour are kept as fields because ResponseListener reuses them as the shared
        // status text.
        hour = Program.buildHour(program);
		String description = program._WString("informations");
        // speakers may come back null; initSpeakers hides the whole speaker block in that case.
        speakers = _WGet("user","program/speakers", "program",program);

        // Widgets
		mProgramName = (WonderTextView) findViewById(android.R.id.text1);
		mProgramHour = (TextView) findViewById(android.R.id.text2);
		mButton = (WonderButton) findViewById(R.id.btn_add);
		mButtonSha = (WonderButton) findViewById(R.id.btn_share);

        // Set text
		mProgramName.setText(name);

		mProgramHour.setText(hour);

        // Init Views
		WonderView.inject2ndNavColor(this);
		WonderView.injectNavTextSubtitle(mProgramName, mProgramHour);
		// refreshButton needs program already loaded because it reads is_favorite, and
		// initSpeakers needs the speakers list fetched above.
		refreshButton();
		initSpeakers();
		initDescrition(description);

        // Initiate the Social Share Socket
		adapter = WonderApp.getSocialAdapter(new ResponseListener());
		adapter.enable(mButtonSha);
	}

    /**
     * Binds the schedule button to adding or removing the program from favorites
     */
	private void refreshButton()
	{
		// Both listeners are rebuilt on each call; each click writes the row and calls
		// refreshButton again, which swaps in the opposite listener and label.
		mRemClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				program.setParameter("is_favorite", Program.NOT_FAVORITE);
				WonderApp.updateTable("program", program.toContentValues(true), null);
				refreshButton();

			}
		};
		mAddClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				program.setParameter("is_favorite", Program.IS_FAVORITE);
				program.setParameter("user_id", WonderApp.userId());
				WonderApp.updateTable("program", program.toContentValues(true), null);
				refreshButton();

				// The agenda prompt is limited to API 14+ because getPhoneAgendaIntent is marked
				// @TargetApi(14).
				if (CompatibilityManager.isIceCreamSandwich())
				{
					askForAddToPhoneAgenda();

				}


				try {
					JSONObject properties = new JSONObject();
					properties.put("ID", id);
					WonderApp.track("Program | Add Schedule Clicked", properties);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// An empty is_favorite value leaves favo at 0 and the entry counts as not favourite; a
		// non-numeric value makes parseInt throw NumberFormatException.
		String checker = program._WString("is_favorite");
		int  favo = 0 ;

		if (checker.length() > 0)
			favo = Integer.parseInt(checker);
		boolean isFavorite = (favo == Program.IS_FAVORITE);

		View.OnClickListener click = isFavorite ? mRemClickListener : mAddClickListener;
		int textRes = isFavorite ? R.string.del_from_schedule : R.string.add_to_schedule;

		mButton.setOnClickListener(click);
		mButton.setText(textRes);
	}

	private void initDescrition(String description)
	{
		ViewGroup view = (ViewGroup) findViewById(R.id.description);

		// A null or empty description hides the description block instead of showing an empty row.
		if (description != null && description.length() > 0)
		{
			ImageView img = (ImageView) view.findViewById(R.id.item_icon);
			TextView desc = (TextView) view.findViewById(R.id.item_text);

			img.setImageResource(R.drawable.ic_description);
			desc.setText(description);
		}
		else
		{
			view.setVisibility(View.GONE);
		}
	}

	 private void initSpeakers()
     {
		ViewGroup view = (ViewGroup) findViewById(R.id.speakers);
         ImageView image = (ImageView) view.findViewById(R.id.item_icon);

         image.setImageResource(R.drawable.ic_speaker);

         ViewGroup speakerList = (ViewGroup) view.findViewById(R.id.liste);

         if (speakers != null)
         {
             for (final WonderObject speaker : speakers)
             {
                 ViewGroup speakerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.list_item_participant, speakerList, false);

                 // Rows are compared with equals against the final list element, so any speaker
                 // equal to that element is treated as last and loses its dots.
                 boolean last = speaker.equals(speakers.get(speakers.size() - 1));

                 SpeakerHolder holder = new SpeakerHolder(speakerView, last);

                 String name = Users.buildName(speaker);
                 String company = speaker._WString("company");
                 String url = speaker._WString("picture");

                 holder.nameView.setText(name);
                 holder.compView.setText(company);

                 // Without a picture URL the avatar keeps whatever image the inflated layout
                 // provides.
                 if (url != null && url.length() > 0)
                 {
                     ImageLoader imageLoader = ImageLoader.getInstance();
                     imageLoader.displayImage(url, holder.avatar);
                 }

                 speakerView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

							// The tapped speaker's own id, not the programme id, is passed as the
							// "users" extra.
							int id = speaker._WInt("id");

                         Intent intent = new Intent(ProgrammeActivity.this,FicheParticipant.class);

                         intent.putExtra("users",id);

                         startActivity(intent);

                         // Called right after startActivity so the push-left animation applies to
                         // this transition.
                         overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                     }
                 });

                 speakerList.addView(speakerView);
             }
         }
         else {view.setVisibility(View.GONE);}
     }

	private void askForAddToPhoneAgenda()
	{
		// The no button only closes the dialog; only yes launches the calendar intent.
		new AlertDialog.Builder(this)
			.setMessage(R.string.dialog_ask_agenda)
			.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = getPhoneAgendaIntent();
						startActivity(intent);
					}
				})
			.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
	}

	/**
	 * Build the intent to add the current program to the android planner
	 * @return The intent
	 */
	@TargetApi(14)
	Intent getPhoneAgendaIntent()
	{
		// ACTION_EDIT with the calendar event item type opens an event editor prefilled from the
		// extras below.
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", program._WString("name"));
		intent.putExtra("eventLocation", program._WString("place"));
		intent.putExtra("description", program._WString("informations"));

		// Both dates are converted to Calendar so their epoch milliseconds can be passed as
		// beginTime and endTime.
		Calendar begin = WonderTimeManager.fromGetToCalendar(program._WString("date_begin"));
		Calendar end = WonderTimeManager.fromGetToCalendar(program._WString("date_end"));

		intent.putExtra("beginTime", begin.getTimeInMillis());
		intent.putExtra("endTime", end.getTimeInMillis());
		return intent;
	}

	/**
	 * Receives the result of the status update started in ResponseListener and shows one toast.
	 * onError shows the error toast.
	 */
	private final class MessageListener implements SocialAuthListener<Integer>
	{
		/**
		 * @see org.brickred.socialauth.android.SocialAuthListener#onError(org.brickred.socialauth.android.SocialAuthError)
		 */
		@Override
		public void onError(SocialAuthError e)
		{
			Toast.makeText(ProgrammeActivity.this, R.string.toast_share_error, Toast.LENGTH_LONG).show();
		}

		/**
		 * @see org.brickred.socialauth.android.SocialAuthListener#onExecute(java.lang.String, java.lang.Object)
		 */
		@Override
		public void onExecute(String provider, Integer result)
		{
			Integer status = result;

			WonderApp.track("Program | Share Clicked");

            // Only 200, 201 and 204 count as success; any other code, such as 403, shows the
            // failure toast.
            if (status == 200 || status == 201 || status == 204)
			{
				Toast.makeText(ProgrammeActivity.this, R.string.toast_share_sucess, Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(ProgrammeActivity.this, R.string.toast_share_fail, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Reacts to the share dialog: once authentication completes it posts the status; cancel and
	 * error are only logged, and back does nothing.
	 */
	private final class ResponseListener implements DialogListener
	{
		@Override
		public void onComplete(Bundle values)
		{
			// The status is the programme name, a newline, then the formatted hour.
			String extra = name + "\n" + hour;
			adapter.updateStatus(extra, new MessageListener(), /* show_msg */false);
		}

		/**
		 * Called when dialog is canceled by the user.
		 */
		@Override
		public void onCancel()
		{
			Log.d("ShareButton", "Cancelled");
		}

		@Override
		public void onBack()
		{
		}

		/**
		 * Called when social authentication encounters an error.
		 * @param error
		 *        The error
		 */
		@Override
		public void onError(SocialAuthError error)
		{
			Log.d("ShareButton", "Error");
		}


	}

	/**
	 * Holds the views of one speaker row, bound by ButterKnife through the generated injector. The
	 * separator is always hidden. Dots are hidden on the last row so the list ends without them.
	 */
	static class SpeakerHolder
	{
		@InjectView(R.id.imgListIcon) ImageView avatar;
		@InjectView(android.R.id.text1) TextView nameView;
		@InjectView(android.R.id.text2) TextView compView;
		@InjectView(R.id.separator) LinearLayout separator;
		@InjectView(R.id.dots) View dots;

		public SpeakerHolder(ViewGroup v, boolean last)
		{
			// Must run before the fields below are used, since they are null until injected.
			ButterKnife.inject(this, v);
			separator.setVisibility(View.GONE);

			if (last)
				dots.setVisibility(View.GONE);
		}
	}
}
// -----------------------
