/*
 * Shows a dialog where the user picks a date, time, message and place for an appointment, then
 * hands the result to the host activity. onAttach stores the host as the listener. onCreateDialog
 * builds the view and limits the date picker to the span that millis() reads from the stored
 * "dates" list. The send button's handler builds a Calendar from the pickers. A filled place field
 * leads to onSendAppointement, and an empty one leads to onDataNeeded instead.
 */
package com.garsaro.wonderapp.BPIHUB.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.CompatibilityManager;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NewApi")
public class AppointementDialogFragment extends DialogFragment {
	private static final int SECOND = 0;
	private static final String DEFAULT_MESSAGE = "";
	/**
	 * Set in onAttach before the dialog is created; both outcomes of the send button are reported
	 * through it.
	 */
	AppointemenDialogListener mListener;

	/**
	 * Host activities must implement this interface, or onAttach throws.
	 */
	public interface AppointemenDialogListener {
		public void onDataNeeded();

		public void onSendAppointement(Calendar date, String message, String place);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface.
		try {
			// A host that does not implement the interface gets a ClassCastException here, at
			// attach time, rather than when the user presses send.
			mListener = (AppointemenDialogListener) activity;
		} catch (ClassCastException e) {
			// The activity calling this dialog doesn't implement the
			// interface. Throw an exception.
			throw new ClassCastException(activity.toString() + " must implement ConferenceDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_appointement, null);

		// Kept as a final local so the click handler can read the chosen date; the other fields
		// are looked up through getDialog() at click time.
		final DatePicker dp = (DatePicker) view.findViewById(R.id.datePicker1);
		long minDate = millis()[0];
		long maxDate = millis()[1];

		// The minimum and maximum are applied only when CompatibilityManager.isHoneycomb() returns
		// true; otherwise the picker's range is left unchanged.
		if (CompatibilityManager.isHoneycomb()) {
			dp.setMinDate(minDate);
			dp.setMaxDate(maxDate);
		}

		builder.setView(view)
		// Add action buttons
		.setMessage(R.string.dialog_apt_chose).setNeutralButton(R.string.action_send, new DialogInterface.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(DialogInterface dialog, int id) {
				TimePicker tp = (TimePicker) getDialog().findViewById(R.id.timePicker1);
				EditText ed1 = (EditText) getDialog().findViewById(R.id.editText1);
				EditText ed2 = (EditText) getDialog().findViewById(R.id.editText2);

				int hourOfDay = tp.getCurrentHour();
				int minute = tp.getCurrentMinute();

				int day = dp.getDayOfMonth();
				// DatePicker months are zero-based like Calendar months, so the value goes to
				// Calendar.set unchanged.
				int month = dp.getMonth();
				int year = dp.getYear();

				String message = ed1.getText().toString();
				if(message.equals("")){
					message = DEFAULT_MESSAGE;
				}
				String place = ed2.getText().toString();

				Calendar c = Calendar.getInstance();
				c.set(year, month, day);
				// Overwrites year through second in one call, with the seconds taken from SECOND.
				c.set(year, month, day, hourOfDay, minute, SECOND);
				
				// Place is the required field: an empty place reports onDataNeeded and drops the
				// picked date and message.
				if(place.length() > 0)
					mListener.onSendAppointement(c, message, place);
				else
					mListener.onDataNeeded();
			}
		}).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		return builder.create();
	}

	/**
	 * Returns {first, last} in epoch milliseconds, taken from the first and last entries of the
	 * "dates" list. For each entry, "date" and "hour_begin" are joined with a space and ":00" is
	 * appended, so day D and hour HH:MM give "D HH:MM:00" before WonderTimeManager.fromSendToDate
	 * parses it. The list order decides the range, and an empty list throws
	 * IndexOutOfBoundsException at get(0).
	 */
	private long[] millis() {
		String fSendFormat;
		String lSednFormat;
		ArrayList<WonderObject> date = WonderApp.db().get("dates");
		WonderObject f = date.get(0);
		String fDay = f._WString("date");
		String fBegin = f._WString("hour_begin");
		fSendFormat = fDay + " " + fBegin + ":00";
		WonderObject l = date.get(date.size() - 1);
		String lDay = l._WString("date");
		String lBegin = l._WString("hour_begin");
		lSednFormat = lDay + " " + lBegin + ":00";
		long[] millis = { WonderTimeManager.fromSendToDate(fSendFormat).getTime(), WonderTimeManager.fromSendToDate(lSednFormat).getTime() };
		return millis;
	}
	
	/**
	 * Builds the same two strings as millis() but returns them parsed as Calendar objects.
	 */
	private Calendar[] calend() {
		String fSendFormat;
		String lSednFormat;
		ArrayList<WonderObject> date = WonderApp.db().get("dates");
		WonderObject f = date.get(0);
		String fDay = f._WString("date");
		String fBegin = f._WString("hour_begin");
		fSendFormat = fDay + " " + fBegin + ":00";
		WonderObject l = date.get(date.size() - 1);
		String lDay = l._WString("date");
		String lBegin = l._WString("hour_begin");
		lSednFormat = lDay + " " + lBegin + ":00";
		Calendar[] calend = { WonderTimeManager.fromSendToCalendar(fSendFormat), WonderTimeManager.fromSendToCalendar(lSednFormat) };
		return calend;
	}
}
