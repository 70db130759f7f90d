/*
 * Shows one live conference and its open questions, and sends the user's answers and messages to
 * the server over the shared WonderIO socket. onCreate fills the header from the "conference"
 * intent extra, passes this activity to WonderIO and asks for all questions of this conference.
 * Replies and server events arrive in on(), which either asks for the list again or rebuilds the
 * list on the UI thread with refreshView. Each unanswered question gets an input built by one of
 * the create* methods, whose validate button builds an answer payload from ANSWER_PATTERN and
 * hands it to sendAnswer for confirmation.
 */
package com.garsaro.wonderapp.BPIHUB.live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderActivity;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.models.Question;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;
import com.garsaro.wonderapp.BPIHUB.net.WonderIO;
import com.garsaro.wonderapp.BPIHUB.utils.WonderTimeManager;
import com.garsaro.wonderapp.BPIHUB.utils.WonderUtils;
import com.garsaro.wonderapp.BPIHUB.widget.WonderButton;

import io.socket.IOAcknowledge;
import io.socket.SocketIOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceActivity extends WonderActivity implements
		WonderIO.WonderIOListener, ConferenceMsgDialogFragment.ConferenceDialogListener {

	private ViewGroup mContainerView;
	private WonderObject conference;
	private int conferenceID;
	private String json;
	/**
	 * Query template for the question list; "thid" is replaced by the conference id in onCreate,
	 * and the object is sent as the request body of every "all question" emit.
	 */
	private static final String JSON = "{where:{'conference_id':thid},order_by:{id:'DESC'}}";
	/**
	 * Base object for a new message; onSendClick fills in conference_id, title and the text.
	 */
	private static final String MESSAGE_PATTERN = "{message: {id : 0,user_id : 2,title: null,message: null}}";
	/**
	 * Base object for every answer payload; each validate handler adds conference_id, question_id,
	 * question_type and a data object holding the answer array.
	 */
	private static final String ANSWER_PATTERN = "{'answer':{id: 0,user_id: 2,question_id: 0,question_type: 0,data: null}}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setNeedSlide(true);
		setContentView(R.layout.activity_conference);

		WonderApp.track("Conference_details | Page Viewed");

		mContainerView = (ViewGroup) findViewById(R.id.listContainer);

		TextView titleView = (TextView) findViewById(android.R.id.text1);
		TextView dayView = (TextView) findViewById(R.id.WonderTextView01);
		TextView beginView = (TextView) findViewById(R.id.WonderTextView02);
		TextView endView = (TextView) findViewById(R.id.WonderTextView03);

		conference = (WonderObject) getIntent().getExtras().getSerializable(
				"conference");
		String dateBegin = WonderTimeManager.formatNodeForSplit(conference
				._WString("date_begin"));
		String dateEnd = WonderTimeManager.formatNodeForSplit(conference
				._WString("date_end"));

		// The formatted begin date is split on ";" into day and hour, so formatNodeForSplit must
		// return at least two parts here, or reading parts[1] throws.
		String[] parts = dateBegin.split(";");
		String day = parts[0];
		String hourBegin = parts[1];
		String hourEnd = dateEnd.split(";")[1];

		titleView.setText(conference._WString("name"));
		dayView.setText(day);
		beginView.setText(hourBegin);
		endView.setText(hourEnd);

		conferenceID = conference._WInt("id");
		// For example, conference id 17 gives a where clause of conference_id 17. The result is
		// kept in a field because on() sends the same query again.
		json = JSON.replaceAll("thid", String.valueOf(conferenceID));

		Log.d("WonderIO", "Conf Act : Create");

		// The activity is passed to WonderIO before the first emit, so the reply to the question
		// request reaches on().
		WonderIO.getInstance().onResume(this);
		WonderIO.getInstance().emit("all", "question", json);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("WonderIO", "Conf Act  : Resume");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.conference, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every branch falls through to returning true, so the event counts as handled even for
		// ids this switch ignores.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		case R.id.new_message:
			// The dialog reports back through onSendClick, which this activity implements as its
			// ConferenceDialogListener.
			new ConferenceMsgDialogFragment().show(
					getSupportFragmentManager(), "WonderIO");

			break;

		default:
			break;

		}
		return true;
	}

	@Override
	public void onSendClick(DialogFragment dialog, String message) {
		try {
			JSONObject message_base = new JSONObject(MESSAGE_PATTERN);
			JSONObject message_node = message_base.getJSONObject("message");
			message_node.put("conference_id", conferenceID);
			// The title is always the same fixed text; only the message body comes from the
			// dialog.
			message_node.put("title", "none Now test ");
			message_node.put("message", message);
			Log.d("WonderIO", "Answer 2nd " + message_base.toString(2));

			WonderIO.getInstance().emit("add", "message", message_base);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void refreshView(final JSONObject questions) throws JSONException {

		// The whole list is rebuilt from each reply, so old rows are removed first.
		mContainerView.removeAllViews();

		final JSONArray questionList = questions.getJSONArray("question_list");

		for (int i = 0; i < questionList.length(); i++) {
			final JSONObject json = questionList.getJSONObject(i);
			WonderObject question = WonderUtils.createObject(json);
			
			// Only questions in the IN_PROCESS state get a row; all others are skipped.
			if (question._WInt("question_status") == Question.IN_PROCESS) {

				final ViewGroup newView = (ViewGroup) LayoutInflater.from(this)
						.inflate(R.layout.list_item_question, mContainerView,
								false);
				
				Log.d("WonderIO", "Confact  : " + question.toString());
				String about = question._WString("updated_at");
				about = WonderTimeManager.timeIntervalNode(about);
				WonderObject data = question.getArray("data");
				String text = data._WString("question");
				String answer = (String) data
						.getParameter("answer");
				Log.d("WonderIO", "answer : " + answer);
				// The answer options arrive as a JSON string inside the question data and are
				// parsed into an array. The create* methods copy this array when building a
				// payload.
				final JSONArray answers = new JSONArray(answer);

				((TextView) newView.findViewById(android.R.id.text1))
						.setText(text);
				((TextView) newView.findViewById(android.R.id.text2))
						.setText(about);

				int type = question
						._WInt("question_type");
				int questionID = question._WInt("id");
				// A question counts as answered once sendAnswer has saved it in Configuration.
				// Answered rows get no input, only a toast on click.
				boolean voted = Configuration.getInstance().isVoted(questionID);
				if (!voted) {

					int id;
					switch (type) {

					case Question.OPEN:
						createMessage(questionID, answers, newView);
						id = R.id.editText1;
						break;
					case Question.RADIO:
						createRadioButton(questionID, answers, newView);
						id = R.id.radioGroup1;
						break;
					case Question.MULTIPLE:
						createCheckBoxes(questionID, answers, newView);
						id = R.id.checklist;
						break;
					case Question.RATING:
						createStars(questionID, answers, newView);
						id = R.id.ratingBar1;
						break;
					default:
						// An unknown type builds no input, but clicks still toggle the edit text.
						id = R.id.editText1;

					}

					// The chosen id is copied into a final local so the click listener below can
					// use it.
					final int viewId = id;

					newView.setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {

							View v = newView.findViewById(viewId);
							WonderButton validate = (WonderButton) newView
									.findViewById(R.id.validation);
							// A click shows the input and validate button when hidden and hides
							// them when shown.
							int visibility = v.isShown() ? View.GONE
									: View.VISIBLE;

							v.setVisibility(visibility);
							validate.setVisibility(visibility);
						}

					});

				} else {
					newView.setOnClickListener(new View.OnClickListener() {

						public void onClick(View arg0) {
							Toast.makeText(getApplicationContext(),
									R.string.toast_already_answered,
									Toast.LENGTH_LONG).show();
						}

					});
				}

				// Rows are inserted at the top, which reverses the server's DESC order. For
				// example, ids 9, 8, 7 end up shown as 7, 8, 9 from top to bottom.
				mContainerView.addView(newView, 0);
			}

		}
	}

	/**
	 * Fills the radio group with one button per answer option, in the same order as the array. The
	 * validate handler then reads the buttons by index.
	 */
	private void createRadioButton(final int id, final JSONArray answers,
			final View rootView) {
		final RadioGroup radioGroup = (RadioGroup) rootView
				.findViewById(R.id.radioGroup1);
		// Clearing first keeps the group's child indexes aligned with the answers array, which the
		// validate handler relies on.
		radioGroup.removeAllViews();
		for (int i = 0; i < answers.length(); i++) {
			JSONObject answer;
			try {
				answer = answers.getJSONObject(i);

				RadioButton ansView = new RadioButton(this);
				ansView.setText(answer.getString("answer"));
				radioGroup.addView(ansView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		WonderButton validate = (WonderButton) rootView
				.findViewById(R.id.validation);

		validate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The answers are copied through a toString round trip so the marks added
					// below never touch the shared array. Each click starts from clean options.
					JSONArray data = new JSONArray(answers.toString());
					for (int i = 0; i < data.length(); i++) {

						RadioButton selected = (RadioButton) radioGroup
								.getChildAt(i);
						// Only the first checked button gets selected=1, and the loop stops there.
						// If none is checked, the payload carries no selected mark at all.
						if (selected.isChecked()) {
							data.getJSONObject(i).put("selected", 1);
							Log.d("WonderIO", "Answer " + i + " : ");
							break;
						}
					}

					JSONObject answer_base = new JSONObject(ANSWER_PATTERN);
					JSONObject answer_node = answer_base
							.getJSONObject("answer");
					Log.d("WonderIO", "Answer 1st "
							+ answer_base.toString(2));
					answer_node.put("conference_id", conferenceID);
					answer_node.put("question_id", id);
					answer_node.put("question_type", Question.RADIO);
					answer_node.put("data", new JSONObject(
							"{answer:[], question:string}"));
					answer_node.getJSONObject("data")
							.put("answer", data);

					sendAnswer(answer_base, id);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Builds one checkbox per answer option, in array order. On validate, every option in the
	 * copied array is marked as selected or not.
	 */
	private void createCheckBoxes(final int id,
			final JSONArray answers, final View rootView) {
		final ViewGroup checklist = (ViewGroup) rootView
				.findViewById(R.id.checklist);
		checklist.removeAllViews();

		for (int i = 0; i < answers.length(); i++) {
			JSONObject answer;
			try {
				answer = answers.getJSONObject(i);

				CheckBox ansView = new CheckBox(this);
				ansView.setText(answer.getString("answer"));
				checklist.addView(ansView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		WonderButton validate = (WonderButton) rootView
				.findViewById(R.id.validation);

		validate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					JSONArray data = new JSONArray(answers.toString());

					for (int i = 0; i < data.length(); i++) {

						CheckBox selected = (CheckBox) checklist
								.getChildAt(i);
						// For example, with three options and only the second checked, the marks
						// are 0, 1, 0.
						int checkedValue = (selected.isChecked()) ? 1 : 0;
						data.getJSONObject(i).put("selected", checkedValue);
					}

					JSONObject answer_base = new JSONObject(ANSWER_PATTERN);
					JSONObject answer_node = answer_base
							.getJSONObject("answer");
					Log.d("WonderIO", "Answer 1st "
							+ answer_base.toString(2));
					answer_node.put("conference_id", conferenceID);
					answer_node.put("question_id", id);
					answer_node.put("question_type", Question.MULTIPLE);
					answer_node.put("data", new JSONObject(
							"{answer:[], question:string}"));
					answer_node.getJSONObject("data")
							.put("answer", data);

					sendAnswer(answer_base, id);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * The rating question uses only the first element of the answers array. Its value replaces the
	 * option fields before the payload is built.
	 */
	private void createStars(final int id,
			final JSONArray answers, final View rootView) {
		final RatingBar rating = (RatingBar) rootView
				.findViewById(R.id.ratingBar1);

		WonderButton validate = (WonderButton) rootView
				.findViewById(R.id.validation);

		validate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {

					float ratingFloat = rating.getRating();
					// Math.round rounds halves up, so 3.5 stars are sent as 4.
					int ratingValue = Math.round(ratingFloat);
					JSONArray data = new JSONArray(answers.toString());
					// If the answers array is empty, getJSONObject(0) throws, the exception is
					// caught, and nothing is sent.
					data.getJSONObject(0).put("rating", ratingValue);
					data.getJSONObject(0).remove("selected");
					data.getJSONObject(0).remove("id");
					data.getJSONObject(0).remove("answer");

					JSONObject answer_base = new JSONObject(ANSWER_PATTERN);
					JSONObject answer_node = answer_base
							.getJSONObject("answer");
					answer_node.put("conference_id", conferenceID);
					answer_node.put("question_id", id);
					answer_node.put("question_type", Question.RATING);
					answer_node.put("data", new JSONObject(
							"{answer:[], question:string}"));
					answer_node.getJSONObject("data")
							.put("answer", data);

					sendAnswer(answer_base, id);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Reads free text for an open question. The text is stored in the first answer element, and
	 * the selection and rating fields are dropped.
	 */
	private void createMessage(final int id, final JSONArray answers,
			final View rootView) {
		final EditText messageView = (EditText) rootView
				.findViewById(R.id.editText1);

		WonderButton validate = (WonderButton) rootView
				.findViewById(R.id.validation);
		validate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String answer = messageView.getText().toString();

				// An empty text field sends nothing and opens no dialog.
				if (!answer.equals("")) {
					try {
						JSONArray data = new JSONArray(answers.toString());
						data.getJSONObject(0).put("answer", answer);
						data.getJSONObject(0).remove("selected");
						data.getJSONObject(0).remove("rating");
						JSONObject answer_base = new JSONObject(ANSWER_PATTERN);
						JSONObject answer_node = answer_base
								.getJSONObject("answer");
						answer_node.put("conference_id", conferenceID);
						answer_node.put("question_id", id);
						answer_node.put("question_type", Question.OPEN);
						answer_node.put("data", new JSONObject(
								"{answer:[], question:string}"));
						answer_node.getJSONObject("data").put("answer", data);

						sendAnswer(answer_base, id);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * An update to the questions or a new answer triggers a new request for the list. The list
	 * reply itself rebuilds the view.
	 */
	public void on(final String event, IOAcknowledge ack, final Object... args) {

		if (WonderIO.build("update", "question").equals(event)
				&& (args.length > 0)) {
			WonderIO.getInstance().emit("all", "question", json);
		}

		if (WonderIO.build("add", "answer").equals(event)
				&& (args.length > 0)) {
			WonderIO.getInstance().emit("all", "question", json);
		}

		if (WonderIO.build("all", "question").equals(event)
				&& (args.length > 0)) {
			final JSONObject questions = (JSONObject) args[0];
			// View changes have to happen on the UI thread, so refreshView is posted through
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				public void run() {
					try {
						refreshView(questions);

						Log.d("WonderIO",
								"Confact  : " + questions.toString(2));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}

	}

	public void onMessage(JSONObject json, IOAcknowledge ack) {

	}

	public void onMessage(String data, IOAcknowledge ack) {

	}

	public void onError(SocketIOException socketIOException) {

	}

	/**
	 * Asks for confirmation first. Yes emits the answer and records the question as voted with the
	 * full payload, and No just closes the dialog. Once the next refreshView runs, the row shows
	 * as already answered.
	 */
	private void sendAnswer(final JSONObject obj, final int idQuestion) {
		new AlertDialog.Builder(this)
				.setMessage(R.string.ask_confirm)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								WonderIO.getInstance().emit("add", "answer",
										obj);
								Configuration.getInstance().saveVoted(
										idQuestion, obj.toString());
							}
						}).setNegativeButton(R.string.no, null).show();
	}

}
