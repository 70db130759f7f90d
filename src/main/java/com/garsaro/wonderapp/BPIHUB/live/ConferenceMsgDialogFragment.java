package com.garsaro.wonderapp.BPIHUB.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.garsaro.wonderapp.BPIHUB.R;

/**
 * Dialog where the user writes a message for the current conference; the host activity sends it.
 */
public class ConferenceMsgDialogFragment extends DialogFragment {

	ConferenceDialogListener mListener;

	public interface ConferenceDialogListener {
		public void onSendClick(DialogFragment dialog, String message);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface.
		try {
			mListener = (ConferenceDialogListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ConferenceDialogListener");
		}
	}

	/**
	 * Builds the dialog around the dialog_live_message layout, with a send button and a cancel
	 * button; the anonymous checkbox of that layout stays hidden.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_live_message, null);

		builder.setView(view)
				.setMessage(R.string.dialog_your_message)
				.setNeutralButton(R.string.action_send, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						EditText messenger = (EditText) view.findViewById(R.id.editText1);
						mListener.onSendClick(ConferenceMsgDialogFragment.this, messenger.getText().toString());
					}
				})
				.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		return builder.create();
	}
}
