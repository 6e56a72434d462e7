/*
 * Runs a timed boxing-combination workout screen: during each round a countdown clock runs while
 * four-move combinations are drawn at random from weighted follow-up pools, shown in notation and
 * called out one move at a time through a single MediaPlayer. Playback is chained through that
 * player's completion listener, which advances currentPosition from 1 to 4 and waits a delay set
 * by the stored speed before the next move or the next combination. isPaused is the shared stop
 * flag that every delayed step checks before it runs. ClockTimer counts the round and, on
 * multi-round workouts, breaks at whole minutes for a clip from the motivational folder, after
 * which generateCommand resumes from the saved time; RestTimer counts the break between rounds. An
 * optional audio recording starts from the start dialog when the recording allowance permits, and
 * is offered for saving when the last round ends or the screen is closed.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obromex.natefitness.audio.MarshmallowPermission;
import com.obromex.natefitness.audio.RecordAudio;
import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.boxing.PurchaseActivity;
import com.obromex.natefitness.provider.DBController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the start, download and set-engine buttons; the close
 * button has its own listener.
 */
public class WorkoutActivity4WithAdvancedNotation extends Activity implements OnClickListener {

	private Button mButton_start;
	private TextView mTextView_Clock, mTextView_Command;
	/**
	 * Milliseconds left in the current round. It starts at three minutes, every ClockTimer tick
	 * updates it, and RestTimer sets it back to 180,000 before each new round.
	 */
	private long startTime = 180000;
	private TextView mTextView_FirstMove;
	private TextView mTextView_SecondMove;
	private TextView mTextView_ThirdMove;
	private TextView mTextView_FourthMove;

	/**
	 * True while the round clock runs; the start button's click handler reads it to choose between
	 * starting or resuming and pausing.
	 */
	private boolean timerHasStarted = false;
	private DBController dbController;
	private Map<String, Integer> mHashMap_soundFiles;
	private ImageView webviewImage;
	private TextView mTextView_BigSingleMove;
	/**
	 * Which of the four shown moves is being called, 1 to 4. generateNewCommand sets it to 1 and
	 * the player's completion listener advances it.
	 */
	protected int currentPosition;
	/**
	 * One player is reused for every move call: playSound resets and reloads it, and its
	 * completion listener, set once in instantiateWidgets, drives the rest of the combination.
	 */
	private MediaPlayer mediaPlayer;
	private MediaPlayer mpMotivational, mpBell;
	/**
	 * Motivational file names, reread from the database at each minute mark; pos indexes into this
	 * list.
	 */
	private ArrayList<String> motivationalArrayList;
	/**
	 * Loaded by permission() and reloaded by onActivityResult after the set-engine screen returns.
	 */
	private ArrayList<String> motivationalFileList;
	private ArrayList<String> techniqueFileList;
	private String path;
	private TextView aw4wan_textview_title_main;
	private int noOfRounds;
	/**
	 * True until the first start, so that start draws a fresh combination rather than resuming a
	 * half-called one.
	 */
	private Boolean isFirstTimeStarted;
	/**
	 * Set in onDestroy and cleared in onResume. While it is set, a prepared move is not started
	 * and ClockTimer ticks skip the motivational break.
	 */
	private boolean isBackPressed;
	/**
	 * Pause, round end, a motivational clip, close and destroy all set this flag; generateCommand
	 * clears it. While it is set, the completion listener schedules nothing.
	 */
	private Boolean isPaused;
	private TextView mTextView_BigMoveName;
	private TextView mTextView_firstDesh;
	private TextView mTextView_secondDesh;

	/**
	 * Weighted pool for the first move. initializeLists gives every pool exactly 100 entries, so
	 * an index from GenerateRandomNumber (0 to 99) always fits, and the number of copies of a
	 * value is its chance in percent.
	 */
	private List<String> mList_starting;
	/**
	 * Pools for the move that follows a 1, a 2 and so on; each value's share of the 100 entries is
	 * its chance of coming next.
	 */
	private List<String> mList_after1;
	private List<String> mList_after2;
	private List<String> mList_after3;
	private List<String> mList_after4;
	private List<String> mList_after5;
	private List<String> mList_after6;
	private List<String> mList_after7;
	private List<String> mList_after8;
	private List<String> mList_afterSL;
	private List<String> mList_afterSR;
	private List<String> mList_afterDL;
	private List<String> mList_afterDR;
	private List<String> mList_afterCover;
	/**
	 * Notation to spoken move name, used for the name line under the big move.
	 */
	private Map<String, String> map;
	private TextView mTextView_thirdDesh;
	private ClockTimer countDownTimer;
	private RestTimer restTimer;
	private LinearLayout mLinearLayout_Command;
	private Button close;
	private RecordAudio recordAudio;
	/**
	 * Round being fought, counted from 1. ClockTimer.onFinish increments it, so after the last
	 * round it equals noOfRounds + 1.
	 */
	private int currentRound = 1;
	private TextView mTextView_noOfRounds;
	/**
	 * True until the start dialog has been answered. After that, later taps on the start button
	 * (such as a resume) go straight to generateCommand without asking again.
	 */
	private boolean isRecording = true;
	private MarshmallowPermission marshmallowPermission;
	private Button mButtonDownloadFile;
	private Button mButtonSetEngine;
	private String folderName = "BowerBoxing";
	private String folderNameMotivational = "Motivational File";
	/**
	 * Index of the last motivational clip played; it starts at -1 so the first minute mark plays
	 * entry 0.
	 */
	private int pos = -1;
	/**
	 * False while a recording runs that has not yet been offered for saving, and onDestroy deletes
	 * the recording in that state. The round end and the close button set it back to true before
	 * showing the save dialog.
	 */
	private Boolean isRecordWorkout = true;
	public static final String SPEED = "speed";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_workout_activity4_with_advanced_notation);
		dbController = new DBController(this);
		// Folder against which startMotivationalSound resolves the clip names stored in the
		// database.
		path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + folderName + "/" + folderNameMotivational;
		// instantiateWidgets must run first: it creates marshmallowPermission, which permission()
		// uses, and it reads the round count and title from the Intent.
		instantiateWidgets();
		initializeLists();
		permission();
		// map and the sound table must exist before the first combination is drawn, because
		// playSound looks up both.
		addItemstoListMove();
		addItemtoMoveSoundFile();
		mButton_start.setOnClickListener(WorkoutActivity4WithAdvancedNotation.this);
		mButtonDownloadFile.setOnClickListener(WorkoutActivity4WithAdvancedNotation.this);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the back button, closing stops the round timer first; the rest timer and
				// queued moves stop too.
				if (countDownTimer != null) {
					countDownTimer.cancel();
					countDownTimer = null;
				}
				if (restTimer != null) {
					restTimer.cancel();
				}
				isPaused = true;
				if(recordAudio != null){
					if(recordAudio.isRecording()){
						// The recording is stopped and kept for the save dialog, whose Dismiss deletes it.
						recordAudio.stopRecording();
						isRecordWorkout = true;
						saveWorkout(true);
					}
					else{
						finish();
					}
				}
				else{
					finish();
				}
				
			}
		});

	}

	/**
	 * Maps each notation value to its raw audio clip. All 13 values that the pools can produce
	 * have an entry, so the unboxed lookup in playSound always finds one.
	 */
	private void addItemtoMoveSoundFile() {
		mHashMap_soundFiles = new HashMap<String, Integer>();
		mHashMap_soundFiles.put("1", R.raw.move_1);
		mHashMap_soundFiles.put("2", R.raw.move_2);
		mHashMap_soundFiles.put("3", R.raw.move_3);
		mHashMap_soundFiles.put("4", R.raw.move_4);
		mHashMap_soundFiles.put("5", R.raw.move_5);
		mHashMap_soundFiles.put("6", R.raw.move_6);
		mHashMap_soundFiles.put("7", R.raw.move_7);
		mHashMap_soundFiles.put("8", R.raw.move_8);
		mHashMap_soundFiles.put("SL", R.raw.move_sl);
		mHashMap_soundFiles.put("SR", R.raw.move_sr);
		mHashMap_soundFiles.put("DL", R.raw.move_dl);
		mHashMap_soundFiles.put("DR", R.raw.move_dr);
		mHashMap_soundFiles.put("C", R.raw.move_c);
	}

	/**
	 * Loads the motivational and technique lists only when both write and read storage access are
	 * granted. Otherwise it requests the first missing permission and leaves the lists as
	 * initializeLists created them.
	 */
	private void permission() {

		if (marshmallowPermission.checkPermissionForExternalStorage()) {
			if (marshmallowPermission.checkPermissionForReadExternalStorage()) {

				DBController dbController = new DBController(
						getApplicationContext());
				motivationalFileList = dbController.getMotivationalFileDB();
				techniqueFileList = dbController.getTechniqueFileDB();

			} else {
				marshmallowPermission.requestPermissionForReadExternalStorage();
			}
		} else {
			marshmallowPermission.requestPermissionForExternalStorage();
		}

	}

	/**
	 * Only reports denials, with a toast. A grant needs no action here because the start button
	 * checks access again on its next tap.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case MarshmallowPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {
				Toast.makeText(getApplicationContext(),
						"External Storage permission needed for additional functionality.",
						Toast.LENGTH_LONG).show();

			}
			break;
		case MarshmallowPermission.RECORD_PERMISSION_REQUEST_CODE:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {
				Toast.makeText(getApplicationContext(),
						"Microphone permission needed for recording.",
						Toast.LENGTH_LONG).show();
			}
			break;
		case MarshmallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {
				Toast.makeText(getApplicationContext(),
						"Read external storage permission is needed.",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the set-engine screen started from onClick; on OK both lists are
		// reloaded from the database.
		if (resultCode == RESULT_OK && requestCode == 1) {
			DBController dbController = new DBController(getApplicationContext());
			motivationalFileList.clear();
			techniqueFileList.clear();
			motivationalFileList = dbController.getMotivationalFileDB();
			techniqueFileList = dbController.getTechniqueFileDB();

		}

	}

	@Override
	public void onClick(View v) {
		// Any view other than the download and set-engine buttons is the start/pause button.
		if (v == mButtonDownloadFile) {
			startActivity(new Intent(this, DownloadMp3Activity.class));
		} else if (v == mButtonSetEngine) {

			startActivityForResult(new Intent(this,
					CustomizeMotivationalTechniqueFileActivity.class), 1);

		} else {

			if (webviewImage.getVisibility() == View.VISIBLE) {
				webviewImage.setVisibility(View.GONE);
			}
			// When the clock is not running, the first start goes through the permission checks
			// and the start dialog. Once isRecording is false, a tap resumes directly.
			if (!timerHasStarted) {
				if (isRecording) {
					// Storage and microphone access are both needed before the dialog. A missing
					// one is requested, and the user must tap Start again after granting it.
					if (marshmallowPermission.checkPermissionForExternalStorage()) {
						if (marshmallowPermission.checkPermissionForRecord()) {
							startWorkout();
						} else {
							marshmallowPermission.requestPermissionForRecord();
						}
					} else {
						marshmallowPermission.requestPermissionForExternalStorage();
					}
				} else {
					generateCommand();
				}
			} else {
				// Pausing cancels the clock but keeps startTime at the last tick's value and
				// currentPosition where it is, so generateCommand can resume both.
				isPaused = true;
				timerHasStarted = false;
				mButton_start.setText("Resume");
				countDownTimer.cancel();
				mTextView_Command.setText("Press Resume to Begin");
				mTextView_Command.setVisibility(View.VISIBLE);
				mLinearLayout_Command.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Asks whether to record this workout. Recording starts only when RecordingItemCount allows
	 * it, either unlimited or with a positive getDownload() count; otherwise the purchase dialog
	 * appears. Both buttons that begin the round clear isRecording, so a later resume skips this
	 * dialog.
	 */
	private void startWorkout() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#ff909090")));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_start_workout);

		Button buttonStartWorkout = (Button) dialog
				.findViewById(R.id.buttonStartWorkout);
		Button buttonDismissWorkout = (Button) dialog
				.findViewById(R.id.buttonDismissWorkout);

		buttonStartWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				RecordingItemCount recordingItemCount = new RecordingItemCount(
						WorkoutActivity4WithAdvancedNotation.this);
				if (recordingItemCount.isDownloadUnlimited()) {
					// Setting isRecordWorkout to false marks the new recording as unsaved, so
					// leaving the screen before the end deletes it.
					isRecordWorkout = false;
					isRecording = false;

					// A recording still running from before is stopped and a fresh one is started.
					if (!recordAudio.isRecording()) {
						recordAudio.startRecording();
					} else {
						recordAudio.stopRecording();
						recordAudio.startRecording();
					}
					generateCommand();
				}else if(recordingItemCount.getDownload() > 0){
					isRecordWorkout = false;
					isRecording = false;

					if (!recordAudio.isRecording()) {
						recordAudio.startRecording();
					} else {
						recordAudio.stopRecording();
						recordAudio.startRecording();
					}
					generateCommand();
				}else{
					purchaseDialog();
				}

			}
		});

		buttonDismissWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isRecording = false;
				generateCommand();
			}
		});

		dialog.show();

	}

	/**
	 * Shown when the recording allowance is used up. Purchase leaves the round unstarted; dismiss
	 * starts it without recording.
	 */
	private void purchaseDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#ff909090")));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_purchase);

		Button buttonPurchase = (Button) dialog
				.findViewById(R.id.buttonPurchase);
		Button buttonDismissWorkout = (Button) dialog
				.findViewById(R.id.buttonDismissWorkout);

		buttonPurchase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(WorkoutActivity4WithAdvancedNotation.this,
						PurchaseActivity.class));
			}
		});

		buttonDismissWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isRecording = false;
				generateCommand();
			}
		});

		dialog.show();
	}

	/**
	 * Starts or resumes the round: a new ClockTimer from the saved startTime, then either a fresh
	 * combination or the next move of the current one.
	 */
	private void generateCommand() {

		isPaused = false;
		timerHasStarted = true;
		mButton_start.setText("Pause");
		// startTime holds the time left in the round (onTick keeps it current), so a resume
		// continues the clock rather than restarting the round. For example, paused with 95,400 ms
		// left, the new timer runs 95,400 ms.
		// A clock still running (Start tapped during a motivational clip) is stopped first.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new ClockTimer(startTime, 1000);
		countDownTimer.start();

		if (mLinearLayout_Command.getVisibility() != View.VISIBLE) {
			mLinearLayout_Command.setVisibility(View.VISIBLE);
			mTextView_Command.setVisibility(View.GONE);
		}

		// A fresh combination is drawn on the very first start and when the previous combination
		// had finished (currentPosition back at 1). Otherwise playSound calls the move that
		// currentPosition already points at, which the completion listener advanced before the
		// pause.
		if (isFirstTimeStarted) {
			isFirstTimeStarted = false;
			generateNewCommand();
		} else if (currentPosition == 1) {
			generateNewCommand();
		} else {
			playSound();
		}
	}

	/**
	 * Draws a four-move combination as a chain: move one comes from mList_starting, and each later
	 * move comes from the pool for the move before it, each pick a uniform index into a 100-entry
	 * pool. For example, the first move is 1 with 60 of 100 entries, and after a 1 the next move
	 * is 2 with 25 of 100 entries.
	 */
	private void generateNewCommand() {
		mTextView_FirstMove.setText(""
				+ mList_starting.get(GenerateRandomNumber()));
		// These branches cover every value mList_starting holds (1, 2, 3, 8, SL, SR), so the
		// second move is always set.
		if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("1")) {
			mTextView_SecondMove.setText("" + mList_after1.get(GenerateRandomNumber()));
		} else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("2")) {
			mTextView_SecondMove.setText("" + mList_after2.get(GenerateRandomNumber()));
		} else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("3")) {
			mTextView_SecondMove.setText("" + mList_after3.get(GenerateRandomNumber()));
		} else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("8")) {
			mTextView_SecondMove.setText("" + mList_after8.get(GenerateRandomNumber()));
		} else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("SL")) {
			mTextView_SecondMove.setText("" + mList_afterSL.get(GenerateRandomNumber()));
		} else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("SR")) {
			mTextView_SecondMove.setText("" + mList_afterSR.get(GenerateRandomNumber()));
		}

		// From here on, each of the 13 notation values has a branch, since any of them can appear
		// in second or third place.
		if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("1")) {
			mTextView_ThirdMove.setText("" + mList_after1.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("2")) {
			mTextView_ThirdMove.setText("" + mList_after2.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("3")) {
			mTextView_ThirdMove.setText("" + mList_after3.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("4")) {
			mTextView_ThirdMove.setText("" + mList_after4.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("5")) {
			mTextView_ThirdMove.setText("" + mList_after5.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("6")) {
			mTextView_ThirdMove.setText("" + mList_after6.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("7")) {
			mTextView_ThirdMove.setText("" + mList_after7.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("8")) {
			mTextView_ThirdMove.setText("" + mList_after8.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("SL")) {
			mTextView_ThirdMove.setText("" + mList_afterSL.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("SR")) {
			mTextView_ThirdMove.setText("" + mList_afterSR.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("DL")) {
			mTextView_ThirdMove.setText("" + mList_afterDL.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("DR")) {
			mTextView_ThirdMove.setText("" + mList_afterDR.get(GenerateRandomNumber()));
		} else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("C")) {
			mTextView_ThirdMove.setText("" + mList_afterCover.get(GenerateRandomNumber()));
		}

		if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("1")) {
			mTextView_FourthMove.setText("" + mList_after1.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("2")) {
			mTextView_FourthMove.setText("" + mList_after2.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("3")) {
			mTextView_FourthMove.setText("" + mList_after3.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("4")) {
			mTextView_FourthMove.setText("" + mList_after4.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("5")) {
			mTextView_FourthMove.setText("" + mList_after5.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("6")) {
			mTextView_FourthMove.setText("" + mList_after6.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("7")) {
			mTextView_FourthMove.setText("" + mList_after7.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("8")) {
			mTextView_FourthMove.setText("" + mList_after8.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("SL")) {
			mTextView_FourthMove.setText("" + mList_afterSL.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("SR")) {
			mTextView_FourthMove.setText("" + mList_afterSR.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("DL")) {
			mTextView_FourthMove.setText("" + mList_afterDL.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("DR")) {
			mTextView_FourthMove.setText("" + mList_afterDR.get(GenerateRandomNumber()));
		} else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("C")) {
			mTextView_FourthMove.setText("" + mList_afterCover.get(GenerateRandomNumber()));
		}

		// A slip or duck followed by a punch is shown as one joined pair such as SR4, so the dash
		// between them is hidden. C counts as neither kind and keeps its dash.
		if (isAlphabetic(mTextView_FirstMove.getText().toString().trim())
				&& isNumeric(mTextView_SecondMove.getText().toString()
						.trim())) {
			mTextView_firstDesh.setVisibility(View.GONE);
		} else {
			mTextView_firstDesh.setVisibility(View.VISIBLE);
		}

		if (isAlphabetic(mTextView_SecondMove.getText().toString().trim())
				&& isNumeric(mTextView_ThirdMove.getText().toString()
						.trim())) {
			mTextView_secondDesh.setVisibility(View.GONE);
		} else {
			mTextView_secondDesh.setVisibility(View.VISIBLE);
		}
		if (isAlphabetic(mTextView_ThirdMove.getText().toString().trim())
				&& isNumeric(mTextView_FourthMove.getText().toString()
						.trim())) {
			mTextView_thirdDesh.setVisibility(View.GONE);
		} else {
			mTextView_thirdDesh.setVisibility(View.VISIBLE);
		}

		// Calling always restarts at the first move of the new combination.
		currentPosition = 1;
		playSound();
	}

	/**
	 * True only for the punch numbers 1 to 8.
	 */
	private boolean isNumeric(String n) {
		if (n.equalsIgnoreCase("1") || n.equalsIgnoreCase("2")
				|| n.equalsIgnoreCase("3") || n.equalsIgnoreCase("4")
				|| n.equalsIgnoreCase("5") || n.equalsIgnoreCase("6")
				|| n.equalsIgnoreCase("7") || n.equalsIgnoreCase("8")) {
			return true;
		}

		return false;
	}

	/**
	 * True only for SL, SR, DL and DR. C is not included, so a cover is never joined with the
	 * punch after it.
	 */
	private boolean isAlphabetic(String n) {
		if (n.equalsIgnoreCase("DL") || n.equalsIgnoreCase("DR")
				|| n.equalsIgnoreCase("SR") || n.equalsIgnoreCase("SL")) {
			return true;
		}

		return false;
	}

	/**
	 * Shows and calls the move at currentPosition. When a slip or duck is followed by a punch, the
	 * big display shows both at the slip's turn, e.g. SL then 3 shows SL3 with "Slip Left + Left
	 * Hook". At the punch's own turn, the empty branch leaves that display in place while the
	 * punch's sound still plays.
	 */
	private void playSound() {
		int resId = 0;
		if (mTextView_BigSingleMove.getVisibility() != View.VISIBLE) {
			mTextView_BigSingleMove.setVisibility(View.VISIBLE);
		}

		switch (currentPosition) {
		case 1:
			resId = mHashMap_soundFiles.get(mTextView_FirstMove.getText().toString());
			if (isAlphabetic(mTextView_FirstMove.getText().toString().trim())
					&& isNumeric(mTextView_SecondMove.getText().toString().trim())) {
				mTextView_BigSingleMove.setText(""
						+ mTextView_FirstMove.getText().toString().trim()
						+ mTextView_SecondMove.getText().toString().trim());
				mTextView_BigMoveName.setText(""
						+ map.get(mTextView_FirstMove.getText().toString())
						+ " + "
						+ map.get(mTextView_SecondMove.getText().toString()));
			} else {
				mTextView_BigSingleMove.setText(""
						+ mTextView_FirstMove.getText().toString().trim());
				mTextView_BigMoveName.setText(""
						+ map.get(mTextView_FirstMove.getText().toString()));
			}
			break;

		case 2:
			resId = mHashMap_soundFiles.get(mTextView_SecondMove.getText().toString());
			if (isAlphabetic(mTextView_FirstMove.getText().toString().trim())
					&& isNumeric(mTextView_SecondMove.getText().toString().trim())) {

			} else {
				if (isAlphabetic(mTextView_SecondMove.getText().toString().trim())
						&& isNumeric(mTextView_ThirdMove.getText().toString().trim())) {
					mTextView_BigSingleMove.setText(""
							+ mTextView_SecondMove.getText().toString()
							+ mTextView_ThirdMove.getText().toString());
					mTextView_BigMoveName.setText(""
							+ map.get(mTextView_SecondMove.getText()
									.toString())
							+ " + "
							+ map.get(mTextView_ThirdMove.getText()
									.toString()));

				} else {
					mTextView_BigSingleMove.setText(""
							+ mTextView_SecondMove.getText().toString().trim());
					mTextView_BigMoveName.setText(""
							+ map.get(mTextView_SecondMove.getText().toString()));
				}
			}
			break;

		case 3:
			resId = mHashMap_soundFiles.get(mTextView_ThirdMove.getText().toString());
			if (isAlphabetic(mTextView_SecondMove.getText().toString().trim())
					&& isNumeric(mTextView_ThirdMove.getText().toString().trim())) {

			} else {
				if (isAlphabetic(mTextView_ThirdMove.getText().toString())
						&& isNumeric(mTextView_FourthMove.getText().toString())) {
					mTextView_BigSingleMove.setText(""
							+ mTextView_ThirdMove.getText().toString().trim()
							+ mTextView_FourthMove.getText().toString());
					mTextView_BigMoveName.setText(""
							+ map.get(mTextView_ThirdMove.getText()
									.toString())
							+ " + "
							+ map.get(mTextView_FourthMove.getText()
									.toString()));

				} else {
					mTextView_BigSingleMove.setText(""
							+ mTextView_ThirdMove.getText().toString().trim());
					mTextView_BigMoveName.setText(""
							+ map.get(mTextView_ThirdMove.getText().toString()));
				}
			}
			break;

		case 4:
			resId = mHashMap_soundFiles.get(mTextView_FourthMove.getText().toString());
			if (isAlphabetic(mTextView_ThirdMove.getText().toString())
					&& isNumeric(mTextView_FourthMove.getText().toString())) {

			} else {
				mTextView_BigSingleMove.setText(""
						+ mTextView_FourthMove.getText().toString().trim());
				mTextView_BigMoveName.setText(""
						+ map.get(mTextView_FourthMove.getText().toString()));
			}
			break;
		}

		if (mTextView_BigMoveName.getVisibility() != View.VISIBLE) {
			mTextView_BigMoveName.setVisibility(View.VISIBLE);
		}

		// A raw resource is passed to the player as a file descriptor with offset and length. The
		// descriptor is closed once setDataSource has taken it.
		AssetFileDescriptor adf = getResources().openRawResourceFd(resId);

		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(adf.getFileDescriptor(),
					adf.getStartOffset(), adf.getDeclaredLength());
			adf.close();

			// Preparation is asynchronous. The listener starts playback only if the screen has not
			// been destroyed meanwhile, and the end of the clip then triggers the next step
			// through the completion listener.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					if (!isBackPressed) {
						mediaPlayer.start();
					}

				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uniform index from 0 to 99: Math.random() stays below 1, so 0.999 times 100 truncates to 99.
	 * Every pool has exactly 100 entries to match.
	 */
	private int GenerateRandomNumber() {
		int min = 0;
		int max = 100;
		int position = min + (int) (Math.random() * (max - min));
		return position;
	}

	private void addItemstoListMove() {
		map = new HashMap<String, String>();
		map.put("1", "Jab");
		map.put("2", "Right");
		map.put("3", "Left Hook");
		map.put("4", "Right Hook");
		map.put("5", "Left Uppercut");
		map.put("6", "Right Uppercut");
		map.put("7", "Shovel Hook");
		map.put("8", "Overhead Right");
		map.put("SL", "Slip Left");
		map.put("SR", "Slip Right");
		map.put("DL", "Duck Left");
		map.put("DR", "Duck Right");
		map.put("C", "Cover");
	}

	/**
	 * Binds views, sets up the shared player, recorder and permission helper, then reads the
	 * Intent extras; getExtras() must return a bundle here.
	 */
	private void instantiateWidgets() {
		mButton_start = (Button) findViewById(R.id.am4wan_workout_button_begin);
		mTextView_Clock = (TextView) findViewById(R.id.aw4wan_textview_timer);
		mTextView_Command = (TextView) findViewById(R.id.aw4wan_textview_title);
		mTextView_FirstMove = (TextView) findViewById(R.id.aw4wan_textview_First_Move);
		mTextView_SecondMove = (TextView) findViewById(R.id.aw4wan_textview_Second_Move);
		mTextView_ThirdMove = (TextView) findViewById(R.id.aw4wan_textview_Third_Move);
		mTextView_FourthMove = (TextView) findViewById(R.id.aw4wan_textview_fourth_Move);
		mTextView_BigSingleMove = (TextView) findViewById(R.id.aw4wan_textview_Big_Single_Move);
		mTextView_noOfRounds = (TextView) findViewById(R.id.aw4wan_textview_round);
		mTextView_BigMoveName = (TextView) findViewById(R.id.aw4wan_textview_Big_Single_Move_name);
		mTextView_firstDesh = (TextView) findViewById(R.id.aw4wan_first_desh);
		mTextView_secondDesh = (TextView) findViewById(R.id.aw4wan_second_desh);
		mTextView_thirdDesh = (TextView) findViewById(R.id.aw4wan_third_desh);
		aw4wan_textview_title_main = (TextView) findViewById(R.id.aw4wan_textview_title_main);
		mLinearLayout_Command = (LinearLayout) findViewById(R.id.aw4wan_layout_command);

		webviewImage = (ImageView) findViewById(R.id.aw4wan_webview_icon);
		close = (Button) findViewById(R.id.am4wan_close_btn);
		mButtonDownloadFile = (Button) findViewById(R.id.am4wan_workout_button_download);
		mButtonSetEngine = (Button) findViewById(R.id.am4wan_workout_button_setEngine);
		mButtonSetEngine.setOnClickListener(this);

		isFirstTimeStarted = true;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}

		recordAudio = new RecordAudio();
		marshmallowPermission = new MarshmallowPermission(this);

		// After each move this listener advances currentPosition and, unless paused, calls the
		// next move after a gap set by the "SPEED" preference. After the fourth move it resets to
		// 1 and draws a new combination after a longer wait. For example, 160 calls the next move
		// at once and waits 1,000 ms before a new combination, while 60 waits 1,200 ms and 2,000
		// ms.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				
				final SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
				final String speedValue = pref.getString("SPEED", "");

				if (currentPosition < 4) {
					currentPosition++;
					if (!isPaused) {
						
						if(speedValue.equalsIgnoreCase("160")){
							playSound();
						}else if(speedValue.equalsIgnoreCase("140")){
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									// Each delayed call checks isPaused again when it runs, since
									// a pause, round end or close may happen during the delay.
									if (!isPaused) playSound();
								}
							}, 200);
						}else if(speedValue.equalsIgnoreCase("120")){
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									if (!isPaused) playSound();
								}
							}, 400);
						}else if(speedValue.equalsIgnoreCase("100") || speedValue.equals("")){
							// An unset preference (empty string) gets the same 750 ms gap as 100.
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									if (!isPaused) playSound();
								}
							}, 750);
						}else if(speedValue.equalsIgnoreCase("80")){
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									if (!isPaused) playSound();
								}
							}, 1000);
						}else if(speedValue.equalsIgnoreCase("60")){
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									if (!isPaused) playSound();
								}
							}, 1200);
						}
					
						
					}
				} else {
					// The combination is complete. The wait before generateNewCommand is longer
					// than the gap between moves at every speed, which separates one combination
					// from the next.
					currentPosition = 1;
					if (!isPaused) {

						if(speedValue.equalsIgnoreCase("160")){
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1000);
						}else if(speedValue.equalsIgnoreCase("140")){
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1200);
						}else if(speedValue.equalsIgnoreCase("120")){
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1400);
						}else if(speedValue.equalsIgnoreCase("100") || speedValue.equals("")){
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1600);
						}else if(speedValue.equalsIgnoreCase("80")){
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1800);
						}else if(speedValue.equalsIgnoreCase("60")){
							new Handler().postDelayed(new Runnable() {					
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 2000);
						}
						
					

					}
				}
			}
		});
		// Playback and the clock are allowed from the start.
		isPaused = false;
		Intent intent = getIntent();
		noOfRounds = intent.getExtras().getInt("noOfRounds");
		String title = intent.getExtras().getString("title");
		aw4wan_textview_title_main.setText(title);
		// Single-round workouts hide the download and set-engine buttons, and ClockTimer skips
		// motivational clips when noOfRounds is 1.
		if (noOfRounds == 1) {
			mButtonDownloadFile.setVisibility(View.INVISIBLE);
			mButtonSetEngine.setVisibility(View.INVISIBLE);
		}
		updateRoundNumber();

	}

	/**
	 * Builds the weighted follow-up pools. Each loop adds its values that many times, so a value's
	 * total count across all loops is its weight out of 100. For example, mList_starting gets 8,
	 * SL and SR 5 times each, 3 ten times, 2 fifteen times and 1 sixty times. Any change must keep
	 * every pool at exactly 100 entries: fewer lets an index fall past the end, and more leaves
	 * the extra entries unreachable.
	 */
	private void initializeLists() {
		motivationalFileList = new ArrayList<String>();
		techniqueFileList = new ArrayList<String>();
		mList_starting = new ArrayList<String>();
		mList_after1 = new ArrayList<String>();
		mList_after2 = new ArrayList<String>();
		mList_after3 = new ArrayList<String>();
		mList_after4 = new ArrayList<String>();
		mList_after5 = new ArrayList<String>();
		mList_after6 = new ArrayList<String>();
		mList_after7 = new ArrayList<String>();
		mList_after8 = new ArrayList<String>();
		mList_afterCover = new ArrayList<String>();
		mList_afterDL = new ArrayList<String>();
		mList_afterDR = new ArrayList<String>();
		mList_afterSL = new ArrayList<String>();
		mList_afterSR = new ArrayList<String>();

		// Each add in this loop is worth 5 entries; mList_after1 adds six values here, 30 entries
		// in all.
		for (int i = 0; i < 5; i++) {
			mList_starting.add("8");
			mList_starting.add("SL");
			mList_starting.add("SR");

			mList_after1.add("5");
			mList_after1.add("7");
			mList_after1.add("SL");
			mList_after1.add("SR");
			mList_after1.add("DL");
			mList_after1.add("DR");

			mList_after2.add("C");
			mList_after3.add("C");
			mList_after4.add("C");
			mList_after5.add("DL");
			mList_after5.add("C");
			mList_after6.add("2");
			mList_after6.add("4");
			mList_after6.add("8");
			mList_after6.add("SR");
			mList_after6.add("DR");
			mList_after6.add("C");
			mList_after7.add("SL");
		}

		// Each add in this loop is worth 10 entries; later loops give 15, 20, 25, 30, 35, 40, 45
		// and 60.
		for (int i = 0; i < 10; i++) {
			mList_afterCover.add("1");
			mList_afterSR.add("4");
			mList_after7.add("DL");
			mList_starting.add("3");
			mList_afterCover.add("6");
			mList_afterCover.add("7");
			mList_after1.add("3");
			mList_after1.add("6");
			mList_after1.add("8");
			mList_after2.add("1");
			mList_after2.add("SR");
			mList_after2.add("DR");
			mList_after3.add("3");
			mList_after3.add("4");
			mList_after3.add("8");
			mList_after3.add("SL");
			mList_after3.add("DL");
			mList_after5.add("8");
			mList_after5.add("SL");
			mList_after6.add("7");
			mList_after7.add("4");
			mList_after7.add("6");
			mList_after8.add("SR");
			mList_after8.add("DR");
			mList_afterSL.add("SR");
			mList_afterSR.add("8");
			mList_afterSR.add("SL");
			mList_afterDL.add("1");
			mList_afterDR.add("6");
		}

		for (int i = 0; i < 15; i++) {
			mList_after3.add("6");
			mList_starting.add("2");
			mList_after1.add("1");
			mList_after2.add("7");
			mList_after4.add("5");
			mList_after7.add("3");
		}

		for (int i = 0; i < 20; i++) {
			mList_afterDR.add("8");
			mList_afterDL.add("5");
			mList_after2.add("5");
			mList_after4.add("SR");
			mList_after4.add("DR");
			mList_after5.add("3");
			mList_after5.add("6");
			mList_after7.add("2");
			mList_after8.add("5");
			mList_afterSL.add("5");
			mList_afterSL.add("7");
		}

		for (int i = 0; i < 25; i++) {

			mList_afterDL.add("7");
			mList_afterSR.add("6");
			mList_after1.add("2");
			mList_after8.add("3");
			mList_afterSL.add("1");
			mList_afterSL.add("3");
			mList_afterDR.add("4");

		}
		for (int i = 0; i < 30; i++) {

			mList_after7.add("8");
			mList_after6.add("5");
			mList_after5.add("2");
			mList_after2.add("3");
			mList_after3.add("2");
			mList_after6.add("3");

		}
		for (int i = 0; i < 35; i++) {

			mList_afterCover.add("2");
			mList_afterCover.add("3");
			mList_after8.add("7");

		}

		for (int i = 0; i < 40; i++) {

			mList_after4.add("3");

		}
		for (int i = 0; i < 45; i++) {

			mList_afterSR.add("2");
			mList_afterDL.add("3");
			mList_afterDR.add("2");

		}
		// These 60 entries make 1 the most likely opening move.
		for (int i = 0; i < 60; i++) {
			mList_starting.add("1");
		}
	}

	/**
	 * Plays the next motivational clip while the round is paused, then resumes the round through
	 * generateCommand when the clip ends.
	 */
	private void startMotivationalSound() {

		mpMotivational = MediaPlayer.create(this, Uri.parse(path + "/"
				+ motivationalArrayList.get(pos).toString()));
		// A file that cannot be opened gives no player, and the round goes on at once.
		if (mpMotivational == null) {
			generateCommand();
			return;
		}
		mpMotivational.start();
		mpMotivational.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// The clip player is released after each clip; the next minute mark creates a new
				// one.
				mpMotivational.stop();
				mpMotivational.release();
				isPaused = false;
				timerHasStarted = true;
				int msec = Integer.valueOf(String.valueOf(startTime * 1000));
				mediaPlayer.seekTo(msec);
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mediaPlayer.start();

					}
				});

				generateCommand();

			}

		});

	}

	/**
	 * Plays the bell at each round end and releases that player when the bell finishes.
	 */
	private void startLastBellSound() {

		mpBell = MediaPlayer.create(this, R.raw.bell);
		mpBell.start();
		mpBell.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mpBell.stop();
				mpBell.release();

			}
		});

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Keeps a prepare that is still pending from starting playback.
		isBackPressed = true;
		// The clocks, queued moves and a motivational clip stop with the screen.
		isPaused = true;
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (restTimer != null) {
			restTimer.cancel();
		}
		if (mpMotivational != null) {
			mpMotivational.release();
		}
		// A recording never offered for saving, with isRecordWorkout still false, is deleted, as
		// after the back button during a round.
		if (!isRecordWorkout) {
			recordAudio.deleteRecording();
		}

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Renders the round label, e.g. ROUND 2/3.
	 */
	public void updateRoundNumber() {
		Log.v("TAG", "updating round number : currentRound is " + currentRound);
		mTextView_noOfRounds.setText("ROUND " + currentRound + "/" + noOfRounds);
	}

	/**
	 * Round clock. Each one-second tick keeps startTime and the display current; on multi-round
	 * workouts it also breaks for a motivational clip at each whole-minute mark except the final
	 * zero.
	 */
	private class ClockTimer extends CountDownTimer {
		public ClockTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {

			// Acts only while the field still holds a timer.
			if (countDownTimer != null) {

				currentRound++;
				isPaused = true;
				mTextView_Clock.setText("");

				mTextView_Command.setVisibility(View.VISIBLE);
				mLinearLayout_Command.setVisibility(View.GONE);
				Log.v("TAG", "currentRound = " + currentRound);
				// With noOfRounds 3, the end of round 1 makes currentRound 2 and starts the rest;
				// the end of round 3 makes it 4 and completes the workout.
				if (currentRound <= noOfRounds) {
					mTextView_Command.setText("Round has ended");
					mTextView_BigMoveName.setText("REST");
					// The rest counts 20,100 ms, so the first tick, even a few milliseconds late,
					// still reads 20 seconds.
					restTimer = new RestTimer(20100, 1000);
					restTimer.start();
					// The start button is hidden during the rest so the break cannot be paused;
					// RestTimer shows it again.
					mButton_start.setVisibility(View.INVISIBLE);
					startLastBellSound();
				} else {
					startLastBellSound();
					// A running recording is stopped and offered for saving without closing the
					// screen.
					if (!isRecordWorkout) {
						isRecordWorkout = true;
						recordAudio.stopRecording();
						saveWorkout(false);
					}

					mTextView_Command.setText("Workout Complete");
					mButton_start.setText("DONE");
					// The start button's listener is replaced, so from now on it only closes the
					// screen.
					mButton_start.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
					mTextView_BigMoveName.setVisibility(View.GONE);
					mTextView_BigSingleMove.setVisibility(View.GONE);

				}
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (countDownTimer != null) {
				// Saving the remaining time here is what lets a pause or a clip resume at the same
				// point.
				startTime = millisUntilFinished;
				// For example, 95,400 ms gives 95 seconds, shown as 1 : 35. Seconds are not
				// zero-padded, so 65,000 ms shows 1 : 5.
				long second = millisUntilFinished / 1000;
				long minutes = (second / 60);
				second = second % 60;
				mTextView_Clock.setText("" + minutes + " : " + second);

				if (isBackPressed) {

				} else {
					if (!isPaused && noOfRounds != 1) {

						// Only a whole minute with time still left starts a clip: near 120,000 ms
						// (2 : 0) one plays, but at 0 : 0 none does.
						if (second == 0) {
							if (minutes != 0) {
								// One second is taken off so the first tick of the resumed clock
								// does not read the same minute mark and start the clip again.
								startTime = startTime - 1000;
								// The list is reread from the database at each mark, so files
								// added during the workout are picked up.
								motivationalArrayList = dbController
										.getMotivationalFileDB();
								if (motivationalArrayList.size() != 0) {
									mediaPlayer.pause();
									isPaused = true;
									timerHasStarted = false;
									countDownTimer.cancel();
									// pos steps through the list and then stays on the last entry.
									// With two files, the marks play the first, then the second,
									// then the second again.
									if (pos + 1 < motivationalArrayList.size()) {
										pos = pos + 1;
									} else {
										pos = motivationalArrayList.size() - 1;
									}
									startMotivationalSound();
								}
								
							}

						}
						Log.v("array", ""
								+ String.valueOf(motivationalArrayList));

					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		isBackPressed = false;
		super.onResume();
	}

	/**
	 * Offers to keep the recording just stopped. Save keeps the file and, unless the user turned
	 * off the notice, shows its path through notifyDownload; Dismiss deletes it. isFinishActivity
	 * closes the screen after either choice; the close button passes true and the final round
	 * passes false.
	 */
	private void saveWorkout(final boolean isFinishActivity) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_save_workout);

		Button buttonSaveWorkout = (Button) dialog.findViewById(R.id.buttonSaveWorkout);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonSaveWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				final SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
				final boolean isShowDialog = pref.getBoolean("isCheckedNotifySaved", false);

				if (isShowDialog) {
					if (isFinishActivity) {
						finish();
					}
					Toast.makeText(getApplicationContext(), "File saved",Toast.LENGTH_SHORT).show();
				} else {
					notifyDownload(isFinishActivity);
				}

			}
		});

		buttonDismissWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				recordAudio.deleteRecording();
				dialog.dismiss();

				if (isFinishActivity) {
					finish();
				}

			}
		});

		// A screen that is already finishing gets no dialog.
		if (!isFinishing()) {
			dialog.show();
		}

	}

	/**
	 * Shows where the recording was saved. Ticking the box stores isCheckedNotifySaved, so later
	 * saves show only a short toast.
	 */
	private void notifyDownload(final boolean isFinishActivity) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_notify_saved_file);
		TextView youdownlaod = (TextView) dialog.findViewById(R.id.youdownlaod);
		TextView textViewPath = (TextView) dialog.findViewById(R.id.textViewPath);
		CheckBox checkboxNotifyMe = (CheckBox) dialog.findViewById(R.id.checkboxNotifyMe);
		Button buttonDismiss = (Button) dialog.findViewById(R.id.buttonDismiss);
		textViewPath.setText(recordAudio.outputFile);
		youdownlaod.setText("File Saved");
		checkboxNotifyMe.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					final SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
					pref.edit().putBoolean("isCheckedNotifySaved", true).apply();
				} else {
					final SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
					pref.edit().putBoolean("isCheckedNotifySaved", false).apply();
				}

			}
		});

		buttonDismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (isFinishActivity) {
					finish();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Break between rounds: the big move view shows the seconds left, and the next round starts
	 * when the break ends.
	 */
	private class RestTimer extends CountDownTimer {

		public RestTimer(long startTime, long interval) {
			super(startTime, interval);

		}

		@Override
		public void onFinish() {

			mTextView_Command.setVisibility(View.GONE);
			mLinearLayout_Command.setVisibility(View.VISIBLE);
			// currentRound was already advanced in ClockTimer.onFinish, so the label shows the
			// coming round.
			updateRoundNumber();
			// Each new round gets a full three minutes again.
			startTime = 180000;
			generateCommand();
			mButton_start.setVisibility(View.VISIBLE);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			long second = millisUntilFinished / 1000;
			mTextView_BigSingleMove.setText("" + second);

		}
	}

	/**
	 * Back stops a running recording without offering to save it. Since isRecordWorkout is still
	 * false in that case, onDestroy then deletes the file.
	 */
	@Override
	public void onBackPressed() {

		if (recordAudio.isRecording()) {
			recordAudio.stopRecording();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		super.onBackPressed();
	}
}
