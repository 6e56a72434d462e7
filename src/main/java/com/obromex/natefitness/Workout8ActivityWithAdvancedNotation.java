/*
 * Runs a timed boxing-combination workout screen. Each round, a countdown clock runs while
 * eight-move combinations are drawn at random from weighted follow-up lists, shown as codes and
 * names, and announced one move at a time through a shared MediaPlayer. That player's completion
 * listener advances currentPosition from 1 to 8. After a delay taken from the saved speed
 * preference, it plays the next move or draws a new combination. ClockTimer keeps the remaining
 * time in startTime so pause, resume and motivational breaks continue the same round, and at zero
 * it starts a rest or ends the workout. An optional audio recording, gated by permissions and a
 * download allowance, runs alongside and is offered for saving or deleted when the workout ends or
 * the screen closes.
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
 * Acts as the shared click listener for the Start, download and engine buttons; onClick tells them
 * apart by object identity, so any other view passed to it is treated as Start.
 */
public class Workout8ActivityWithAdvancedNotation extends Activity implements OnClickListener {

	/**
	 * Toggles between start or resume and pause; after the last round its listener is replaced so
	 * that a tap finishes the screen.
	 */
	private Button mButton_start;
	/**
	 * The eight move views hold the current combination as short codes and are its only store:
	 * generateNewCommand and playSound read the codes back from their text. The desh views are the
	 * separators between neighbouring moves, and BigSingleMove with BigMoveName show the move
	 * being announced or the rest countdown.
	 */
	private TextView mTextView_Clock, mTextView_Command, mTextView_FirstMove, mTextView_SecondMove, mTextView_ThirdMove,
			mTextView_FourthMove, mTextView_FifthMove, mTextView_SixthMove, mTextView_SeventhMove,
			mTextView_EighthMove, mTextView_BigSingleMove, mTextView_BigMoveName, mTextView_firstDesh,
			mTextView_secondDesh, mTextView_thirdDesh, mTextView_fourthDesh, mTextView_fifthDesh, mTextView_sixthDesh,
			mTextView_seventhDesh, aw8wan_textview_title_main, mTextView_noOfRounds;
	/**
	 * Milliseconds left in the current round, 180000 being three minutes; ClockTimer.onTick
	 * overwrites it on every tick so that a pause and resume, or a motivational break, restart the
	 * clock from where it stopped.
	 */
	private long startTime = 180000;
	/**
	 * True while the round clock runs; onClick uses it to decide whether Start means begin or
	 * resume, or pause.
	 */
	private boolean timerHasStarted = false;
	/**
	 * isPaused gates every step that would announce or draw a move, including the delayed
	 * runnables; isFirstTimeStarted makes the first start after opening draw a combination instead
	 * of replaying one.
	 */
	private Boolean isPaused, isFirstTimeStarted;
	/**
	 * Index 1 to 8 of the move being announced; the completion listener advances it and playSound
	 * reads it.
	 */
	protected int currentPosition;
	/**
	 * Weighted follow-up tables: mList_starting gives the first move, and each mList_afterX gives
	 * the moves that may follow code X. Every list is filled to 100 entries, matching the 0 to 99
	 * index from GenerateRandomNumber.
	 */
	private List<String> mList_starting, mList_after1, mList_after2, mList_after3, mList_after4, mList_after5,
			mList_after6, mList_after7, mList_after8, mList_afterCover, mList_afterDR, mList_afterDL, mList_afterSL,
			mList_afterSR;
	/**
	 * Single player reused for every move clip; its completion listener, set in
	 * instantiateWidgets, drives the move sequence.
	 */
	private MediaPlayer mediaPlayer;
	private LinearLayout mLinearLayout_Command;
	/**
	 * Move code to move name, shown under the big move code.
	 */
	private Map<String, String> map;
	/**
	 * Move code to raw sound resource, read by playSound.
	 */
	private Map<String, Integer> mHashMap_soundFiles;
	/**
	 * Set to null by close, back and onDestroy; ClockTimer callbacks check it, so a tick or finish
	 * arriving after that does nothing.
	 */
	private ClockTimer countDownTimer;
	/**
	 * Created at each round end for the rest period; cancelled on close and destroy.
	 */
	private RestTimer restTimer;
	private ImageView webviewImage;
	public static final String SPEED = "speed";
	private Button close;
	/**
	 * Records audio during the workout; created once in instantiateWidgets.
	 */
	private RecordAudio recordAudio;
	/**
	 * True until the first Start has gone through the recording dialog; once false, Start and
	 * resume go straight to generateCommand.
	 */
	private boolean isRecording = true;
	/**
	 * False while a recording is running and not yet offered for saving; onDestroy deletes the
	 * recording in that state.
	 */
	private Boolean isRecordWorkout = true;
	/**
	 * currentRound starts at 1 and is incremented when a round's clock finishes; noOfRounds comes
	 * from the launching intent.
	 */
	private int currentRound = 1, noOfRounds;
	private Button mButtonDownloadFile, mButtonSetEngine;
	private String folderName = "BowerBoxing";
	/**
	 * Folder of motivational clips on external storage, built in onCreate from folderName and
	 * folderNameMotivational.
	 */
	private String path;
	/**
	 * Re-read from the database at each minute mark; pos indexes into it.
	 */
	private ArrayList<String> motivationalArrayList;
	private String folderNameMotivational = "Motivational File";
	/**
	 * mpMotivational plays one clip per minute mark and mpBell the end-of-round bell; each is
	 * released in its own completion listener.
	 */
	private MediaPlayer mpMotivational, mpBell;
	/**
	 * Set in onDestroy and cleared in onResume; a move clip that finishes preparing while it is
	 * set is not started.
	 */
	private boolean isBackPressed;
	/**
	 * Index of the last motivational clip played; -1 means none yet.
	 */
	private int pos = -1;
	/**
	 * Permission helper; it must exist before permission() runs in onCreate.
	 */
	private MarshmallowPermission marshmallowPermission;

	// for sqlite
	private DBController dbController;
	/**
	 * Filled from the database by permission and onActivityResult.
	 */
	private ArrayList<String> motivationalFileList, techniqueFileList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_workout8_activity_with_advanced_notation);

		// This controller is kept for the per-minute motivational lookup in ClockTimer.
		dbController = new DBController(this);

		// startMotivationalSound joins this folder with a file name from the database to find the
		// clip it plays.
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/"
				+ folderNameMotivational;

		// The order matters: instantiateWidgets creates marshmallowPermission and the media player
		// that permission and playSound need, and initializeLists creates the file lists that
		// permission may replace and onActivityResult clears.
		instantiateWidgets();
		initializeLists();
		permission();
		addItemstoListMove();
		addItemtoMoveSoundFile();
		// Only Start and download get this listener here; the engine button gets it in
		// instantiateWidgets.
		mButton_start.setOnClickListener(this);
		mButtonDownloadFile.setOnClickListener(this);

		// Close stops the clock and the rest timer and pauses the move chain. If a recording is
		// running, it stops it and opens the save dialog, which finishes the screen after the
		// user's choice; otherwise the screen finishes at once.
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
				// With isPaused set, the completion listener and any posted runnable stop
				// announcing moves.
				isPaused = true;
				if (recordAudio != null) {
					if (recordAudio.isRecording()) {
						// The recording is stopped and kept for the save dialog, whose Dismiss deletes it.
						recordAudio.stopRecording();
						// Marking the recording as handled stops onDestroy from deleting it before
						// the user chooses save or dismiss.
						isRecordWorkout = true;
						saveWorkout(true);
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});

	}

	// add items to sound file hash map
	private void addItemtoMoveSoundFile() {
		// Covers all thirteen codes that the follow-up lists can produce, so playSound finds a
		// resource for every drawn move.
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

	// permission check
	private void permission() {
		// Loads the motivational and technique file lists only when write and read storage are
		// both already granted. Otherwise it asks for the first missing permission, and the lists
		// stay as initializeLists left them, empty.
		if (marshmallowPermission.checkPermissionForExternalStorage()) {

			if (marshmallowPermission.checkPermissionForReadExternalStorage()) {
				// code to get items from db
				DBController dbController = new DBController(getApplicationContext());
				motivationalFileList = dbController.getMotivationalFileDB();
				techniqueFileList = dbController.getTechniqueFileDB();

			} else {
				marshmallowPermission.requestPermissionForReadExternalStorage();
			}
		} else {
			marshmallowPermission.requestPermissionForExternalStorage();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each case only shows a toast when the request was refused; a grant does not resume the
		// step that asked, so the user taps Start again.
		switch (requestCode) {
		case MarshmallowPermission.RECORD_PERMISSION_REQUEST_CODE: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// granted, nothing to do
			} else {
				// permission denied
				Toast.makeText(getApplicationContext(), "Microphone permission needed for recording.",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
		case MarshmallowPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// granted, nothing to do
			} else {
				// permission denied
				Toast.makeText(getApplicationContext(), "External Storage permission needed for additional functionality.",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
		case MarshmallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// granted, nothing to do
			} else {
				Toast.makeText(getApplicationContext(), "Read external storage permission is needed.", Toast.LENGTH_LONG).show();
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1, the customize screen, is handled, and only when it returns
		// RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // when motivational AND technique file changed
				DBController dbController = new DBController(getApplicationContext());
				// These clear calls rely on initializeLists having created both lists; the lists
				// are then replaced by fresh ones from the database.
				motivationalFileList.clear();
				techniqueFileList.clear();
				motivationalFileList = dbController.getMotivationalFileDB();
				techniqueFileList = dbController.getTechniqueFileDB();

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Download opens the mp3 download screen, the engine button opens the customize screen for
		// a result, and any other view is handled as Start.
		if (v == mButtonDownloadFile) {
			startActivity(new Intent(this, DownloadMp3Activity.class));
		} else if (v == mButtonSetEngine) {

			// Start a new activity
			Intent activity = new Intent(this, CustomizeMotivationalTechniqueFileActivity.class);

			// make it mandatory to send result to find out user customized anything or not
			startActivityForResult(activity, 1);
		} else {

			// The icon image is hidden on the first Start tap and stays hidden.
			if (webviewImage.getVisibility() == View.VISIBLE) {
				webviewImage.setVisibility(View.GONE);
			}

			// When the clock is not running, this tap is a start or resume; when it is running,
			// the tap is a pause.
			if (!timerHasStarted) {
				// Until the recording dialog has been answered, starting needs write storage and
				// microphone permission; a missing one is requested, and nothing starts on this
				// tap.
				if (isRecording) {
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
					// Resume path, and any start after the dialog: no permission checks.
					generateCommand();
				}
			} else {
				// If pause
				isPaused = true;
				// Clearing timerHasStarted makes the next tap resume.
				timerHasStarted = false;
				mButton_start.setText("Resume");

				// Cancelling leaves startTime at the last tick, so generateCommand later builds a
				// new clock from that remainder. The move clip already playing still completes,
				// and its listener may advance currentPosition without playing anything, because
				// isPaused is set.
				countDownTimer.cancel();
				mTextView_Command.setText("Press Resume to Begin");
				mTextView_Command.setVisibility(View.VISIBLE);
				mLinearLayout_Command.setVisibility(View.GONE);

			}

		}
	}

	/**
	 * Starts or resumes a round: a new ClockTimer from startTime, the move row shown, then either
	 * a fresh combination or the move at currentPosition replayed.
	 */
	private void generateCommand() {

		// Workout started
		isPaused = false;
		timerHasStarted = true;
		// From here the Start button pauses.
		mButton_start.setText("Pause");

		// A clock still running (Start tapped during a motivational clip) is stopped first.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// For example, if the round was paused with 2 : 15 shown, startTime is about 135000 and
		// the new clock counts down from 2 : 15.
		countDownTimer = new ClockTimer(startTime, 1000);
		countDownTimer.start();

		// Hide Command Textview and Show Linear Layout
		if (mLinearLayout_Command.getVisibility() != View.VISIBLE) {
			// The move row replaces the status text that a pause or a round end shows.
			mLinearLayout_Command.setVisibility(View.VISIBLE);
			mTextView_Command.setVisibility(View.GONE);
		}

		// prepare for first command
		if (isFirstTimeStarted) {
			// The first start after opening always draws a combination, whatever currentPosition
			// holds.
			isFirstTimeStarted = false;
			generateNewCommand();
		} else {
			// currentPosition goes back to 1 after the eighth move completes, so a new combination
			// is drawn. Any other value replays that move: paused during move 3, whose completion
			// moved it to 4, a resume announces move 4.
			if (currentPosition == 1) {

				generateNewCommand();
			} else {
				playSound();
			}
		}

	}

	/**
	 * Asks whether to record the workout. Start checks the allowance from RecordingItemCount:
	 * unlimited or a positive count starts recording and the round, otherwise the purchase dialog
	 * opens. Dismiss starts the round without recording.
	 */
	private void startWorkout() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
		// Not cancelable, so one of the two buttons must be chosen.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_start_workout);

		// Define Button for UI
		Button buttonStartWorkout = (Button) dialog.findViewById(R.id.buttonStartWorkout);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonStartWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				RecordingItemCount recordingItemCount = new RecordingItemCount(Workout8ActivityWithAdvancedNotation.this);
				if (recordingItemCount.isDownloadUnlimited()) {
					// isRecordWorkout false marks a live recording, to be offered for saving at
					// the end or deleted on destroy; isRecording false makes later Start taps skip
					// this dialog.
					isRecordWorkout = false;
					isRecording = false;

					// A recording already running is stopped and started again, so recording
					// begins afresh with the round.
					if (!recordAudio.isRecording()) {
						recordAudio.startRecording();
					} else {
						recordAudio.stopRecording();
						recordAudio.startRecording();
					}

					generateCommand();
				} else {

					if (recordingItemCount.getDownload() > 0) {
						isRecordWorkout = false;
						isRecording = false;

						if (!recordAudio.isRecording()) {
							recordAudio.startRecording();
						} else {
							recordAudio.stopRecording();
							recordAudio.startRecording();
						}

						generateCommand();
					} else {
						// With no allowance left, the round does not start here; the purchase
						// dialog decides.
						purchaseDialog();
					}
				}
			}

		});

		buttonDismissWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// No recording is made; isRecordWorkout stays true, so onDestroy deletes nothing.
				isRecording = false;
				generateCommand();
			}
		});
		dialog.show();

	}

	/**
	 * Shown when the recording allowance is used up. Purchase opens the purchase screen without
	 * starting the round and leaves isRecording true, so the next Start shows the recording dialog
	 * again. Dismiss starts the round without recording.
	 */
	private void purchaseDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_purchase);

		// Define Button for UI
		Button buttonPurchase = (Button) dialog.findViewById(R.id.buttonPurchase);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonPurchase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(Workout8ActivityWithAdvancedNotation.this, PurchaseActivity.class));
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
	 * Draws a new eight-move combination into the move views, choosing each move from the
	 * follow-up list of the move before it, sets the separators, then announces from move one. For
	 * example, a first move of 1 indexes mList_after1, which holds 2 twenty-five times, so 2
	 * follows a jab about a quarter of the time.
	 */
	private void generateNewCommand() {
		// First Move
		mTextView_FirstMove.setText("" + mList_starting.get(GenerateRandomNumber()));

		// Second Move
		if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("1")) {
			// mList_starting only holds 1, 2, 3, 8, SL and SR, so these six branches cover every
			// first move; later steps test all thirteen codes.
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

		// ThirdMove
		if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("1")) {
			// Each step reads the text just written to the previous view, so the combination is a
			// chain in which every move limits what can come next.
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

		// FourthMove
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

		// FifthMove
		if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("1")) {
			mTextView_FifthMove.setText("" + mList_after1.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("2")) {
			mTextView_FifthMove.setText("" + mList_after2.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("3")) {
			mTextView_FifthMove.setText("" + mList_after3.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("4")) {
			mTextView_FifthMove.setText("" + mList_after4.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("5")) {
			mTextView_FifthMove.setText("" + mList_after5.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("6")) {
			mTextView_FifthMove.setText("" + mList_after6.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("7")) {
			mTextView_FifthMove.setText("" + mList_after7.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("8")) {
			mTextView_FifthMove.setText("" + mList_after8.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("DL")) {
			mTextView_FifthMove.setText("" + mList_afterDL.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("DR")) {
			mTextView_FifthMove.setText("" + mList_afterDR.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("SL")) {
			mTextView_FifthMove.setText("" + mList_afterSL.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("SR")) {
			mTextView_FifthMove.setText("" + mList_afterSR.get(GenerateRandomNumber()));
		} else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("C")) {
			mTextView_FifthMove.setText("" + mList_afterCover.get(GenerateRandomNumber()));
		}

		// SixthMove
		if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("1")) {
			mTextView_SixthMove.setText("" + mList_after1.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("2")) {
			mTextView_SixthMove.setText("" + mList_after2.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("3")) {
			mTextView_SixthMove.setText("" + mList_after3.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("4")) {
			mTextView_SixthMove.setText("" + mList_after4.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("5")) {
			mTextView_SixthMove.setText("" + mList_after5.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("6")) {
			mTextView_SixthMove.setText("" + mList_after6.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("7")) {
			mTextView_SixthMove.setText("" + mList_after7.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("8")) {
			mTextView_SixthMove.setText("" + mList_after8.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("SL")) {
			mTextView_SixthMove.setText("" + mList_afterSL.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("SR")) {
			mTextView_SixthMove.setText("" + mList_afterSR.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("DL")) {
			mTextView_SixthMove.setText("" + mList_afterDL.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("DR")) {
			mTextView_SixthMove.setText("" + mList_afterDR.get(GenerateRandomNumber()));
		} else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("C")) {
			mTextView_SixthMove.setText("" + mList_afterCover.get(GenerateRandomNumber()));
		}

		// SeventhMove
		if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("1")) {
			mTextView_SeventhMove.setText("" + mList_after1.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("2")) {
			mTextView_SeventhMove.setText("" + mList_after2.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("3")) {
			mTextView_SeventhMove.setText("" + mList_after3.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("4")) {
			mTextView_SeventhMove.setText("" + mList_after4.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("5")) {
			mTextView_SeventhMove.setText("" + mList_after5.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("6")) {
			mTextView_SeventhMove.setText("" + mList_after6.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("7")) {
			mTextView_SeventhMove.setText("" + mList_after7.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("8")) {
			mTextView_SeventhMove.setText("" + mList_after8.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("SL")) {
			mTextView_SeventhMove.setText("" + mList_afterSL.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("SR")) {
			mTextView_SeventhMove.setText("" + mList_afterSR.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("DL")) {
			mTextView_SeventhMove.setText("" + mList_afterDL.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("DR")) {
			mTextView_SeventhMove.setText("" + mList_afterDR.get(GenerateRandomNumber()));
		} else if (mTextView_SixthMove.getText().toString().trim().equalsIgnoreCase("C")) {
			mTextView_SeventhMove.setText("" + mList_afterCover.get(GenerateRandomNumber()));
		}

		// EighthMove
		if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("1")) {
			mTextView_EighthMove.setText("" + mList_after1.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("2")) {
			mTextView_EighthMove.setText("" + mList_after2.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("3")) {
			mTextView_EighthMove.setText("" + mList_after3.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("4")) {
			mTextView_EighthMove.setText("" + mList_after4.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("5")) {
			mTextView_EighthMove.setText("" + mList_after5.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("6")) {
			mTextView_EighthMove.setText("" + mList_after6.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("7")) {
			mTextView_EighthMove.setText("" + mList_after7.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("8")) {
			mTextView_EighthMove.setText("" + mList_after8.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("DL")) {
			mTextView_EighthMove.setText("" + mList_afterDL.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("DR")) {
			mTextView_EighthMove.setText("" + mList_afterDR.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("SL")) {
			mTextView_EighthMove.setText("" + mList_afterSL.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("SR")) {
			mTextView_EighthMove.setText("" + mList_afterSR.get(GenerateRandomNumber()));
		} else if (mTextView_SeventhMove.getText().toString().trim().equalsIgnoreCase("C")) {
			mTextView_EighthMove.setText("" + mList_afterCover.get(GenerateRandomNumber()));
		}

		// hide the dash between a slip/duck and the punch that follows it
		// first_desh
		if (isAlphabetic(mTextView_FirstMove.getText().toString().trim())
				&& isNumeric(mTextView_SecondMove.getText().toString().trim())) {
			// A slip or duck followed by a punch is announced as one pair, e.g. SL then 3 shows
			// SL3 with Slip Left + Left Hook, so the separator between them is hidden. C is not
			// counted as alphabetic, so a cover keeps its separator.
			mTextView_firstDesh.setVisibility(View.GONE);
		} else {
			mTextView_firstDesh.setVisibility(View.VISIBLE);
		}
		// second_desh
		if (isAlphabetic(mTextView_SecondMove.getText().toString().trim())
				&& isNumeric(mTextView_ThirdMove.getText().toString().trim())) {
			mTextView_secondDesh.setVisibility(View.GONE);
		} else {
			mTextView_secondDesh.setVisibility(View.VISIBLE);
		}
		// third_desh
		if (isAlphabetic(mTextView_ThirdMove.getText().toString().trim())
				&& isNumeric(mTextView_FourthMove.getText().toString().trim())) {
			mTextView_thirdDesh.setVisibility(View.GONE);
		} else {
			mTextView_thirdDesh.setVisibility(View.VISIBLE);
		}
		// fourth_desh
		if (isAlphabetic(mTextView_FourthMove.getText().toString().trim())
				&& isNumeric(mTextView_FifthMove.getText().toString().trim())) {
			mTextView_fourthDesh.setVisibility(View.GONE);
		} else {
			mTextView_fourthDesh.setVisibility(View.VISIBLE);
		}
		// fifth_desh
		if (isAlphabetic(mTextView_FifthMove.getText().toString().trim())
				&& isNumeric(mTextView_SixthMove.getText().toString().trim())) {
			mTextView_fifthDesh.setVisibility(View.GONE);
		} else {
			mTextView_fifthDesh.setVisibility(View.VISIBLE);
		}
		// sixth_desh
		if (isAlphabetic(mTextView_SixthMove.getText().toString().trim())
				&& isNumeric(mTextView_SeventhMove.getText().toString().trim())) {
			mTextView_sixthDesh.setVisibility(View.GONE);
		} else {
			mTextView_sixthDesh.setVisibility(View.VISIBLE);
		}
		// seventh_desh
		if (isAlphabetic(mTextView_SeventhMove.getText().toString().trim())
				&& isNumeric(mTextView_EighthMove.getText().toString().trim())) {
			mTextView_seventhDesh.setVisibility(View.GONE);
		} else {
			mTextView_seventhDesh.setVisibility(View.VISIBLE);
		}

		// Start again from the first move of the new command
		currentPosition = 1;

		// Announce the first move
		playSound();

	}

	/**
	 * Codes 1 to 8 are punches; callers pass the view text, mostly trimmed.
	 */
	private boolean isNumeric(String n) {

		if (n.equalsIgnoreCase("1") || n.equalsIgnoreCase("2") || n.equalsIgnoreCase("3") || n.equalsIgnoreCase("4")
				|| n.equalsIgnoreCase("5") || n.equalsIgnoreCase("6") || n.equalsIgnoreCase("7")
				|| n.equalsIgnoreCase("8")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Only the four slip and duck codes count; C returns false, so a cover is not paired with the
	 * punch after it.
	 */
	private boolean isAlphabetic(String n) {

		if (n.equalsIgnoreCase("DL") || n.equalsIgnoreCase("DR") || n.equalsIgnoreCase("SR")
				|| n.equalsIgnoreCase("SL")) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Announces the move at currentPosition. It picks the move's sound resource and updates the
	 * big code and name, unless the move was already shown paired with the one before it. It then
	 * plays the clip through the shared player, whose completion listener schedules the next step.
	 */
	private void playSound() {

		// Show Top Command Textview
		if (mTextView_BigSingleMove.getVisibility() != View.VISIBLE) {
			mTextView_BigSingleMove.setVisibility(View.VISIBLE);
		}

		// Get Sound File and Play it at down below
		int file = 0;
		// Each case plays its own move's clip, even when the display is left unchanged.
		switch (currentPosition) {
		case 1:
			file = mHashMap_soundFiles.get("" + mTextView_FirstMove.getText());

			// Pair display, e.g. DR then 6 shows DR6 and Duck Right + Right Uppercut.
			if (isAlphabetic(mTextView_FirstMove.getText().toString().trim())
					&& isNumeric(mTextView_SecondMove.getText().toString().trim())) {
				mTextView_BigSingleMove.setText(
						"" + mTextView_FirstMove.getText().toString().trim() + mTextView_SecondMove.getText().toString().trim());
				mTextView_BigMoveName.setText(
						"" + map.get(mTextView_FirstMove.getText().toString()) + " + " + map.get(mTextView_SecondMove.getText().toString()));
			} else {
				mTextView_BigSingleMove.setText("" + mTextView_FirstMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_FirstMove.getText().toString()));
			}
			break;
		case 2:
			file = mHashMap_soundFiles.get("" + mTextView_SecondMove.getText());
			// When moves 1 and 2 were shown as a pair while move 1 was announced, the display is
			// left as is while move 2's clip plays.
			if (isAlphabetic(mTextView_FirstMove.getText().toString().trim())
					&& isNumeric(mTextView_SecondMove.getText().toString().trim())) {
				// already shown together with the previous move
			} else if (isAlphabetic(mTextView_SecondMove.getText().toString().trim())
					&& isNumeric(mTextView_ThirdMove.getText().toString().trim())) {
				mTextView_BigSingleMove.setText("" + mTextView_SecondMove.getText()
						+ mTextView_ThirdMove.getText());
				mTextView_BigMoveName.setText("" + map.get(mTextView_SecondMove.getText().toString())
						+ " + " + map.get(mTextView_ThirdMove.getText().toString()));
			} else {
				mTextView_BigSingleMove.setText("" + mTextView_SecondMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_SecondMove.getText().toString()));
			}
			break;
		case 3:
			file = mHashMap_soundFiles.get("" + mTextView_ThirdMove.getText());
			if (isAlphabetic(mTextView_SecondMove.getText().toString().trim())
					&& isNumeric(mTextView_ThirdMove.getText().toString().trim())) {
				// already shown together with the previous move
			} else if (isAlphabetic(mTextView_ThirdMove.getText().toString())
					&& isNumeric(mTextView_FourthMove.getText().toString())) {
				mTextView_BigSingleMove.setText("" + mTextView_ThirdMove.getText().toString().trim()
						+ mTextView_FourthMove.getText());
				mTextView_BigMoveName.setText("" + map.get(mTextView_ThirdMove.getText().toString())
						+ " + " + map.get(mTextView_FourthMove.getText().toString()));
			} else {
				mTextView_BigSingleMove.setText("" + mTextView_ThirdMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_ThirdMove.getText().toString()));
			}

			break;
		case 4:
			file = mHashMap_soundFiles.get("" + mTextView_FourthMove.getText());
			if (isAlphabetic(mTextView_ThirdMove.getText().toString())
					&& isNumeric(mTextView_FourthMove.getText().toString())) {
				// already shown together with the previous move
			} else if (isAlphabetic(mTextView_FourthMove.getText().toString())
					&& isNumeric(mTextView_FifthMove.getText().toString())) {
				mTextView_BigSingleMove.setText("" + mTextView_FourthMove.getText().toString().trim()
						+ mTextView_FifthMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_FourthMove.getText().toString())
						+ " + " + map.get(mTextView_FifthMove.getText().toString()));
			} else {
				mTextView_BigSingleMove.setText("" + mTextView_FourthMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_FourthMove.getText().toString()));
			}
			break;
		case 5:
			file = mHashMap_soundFiles.get("" + mTextView_FifthMove.getText());
			if (isAlphabetic(mTextView_FourthMove.getText().toString())
					&& isNumeric(mTextView_FifthMove.getText().toString())) {
				// already shown together with the previous move
			} else if (isAlphabetic(mTextView_FifthMove.getText().toString())
					&& isNumeric(mTextView_SixthMove.getText().toString())) {
				mTextView_BigSingleMove.setText("" + mTextView_FifthMove.getText().toString().trim()
						+ mTextView_SixthMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_FifthMove.getText().toString())
						+ " + " + map.get(mTextView_SixthMove.getText().toString()));
			} else {
				mTextView_BigSingleMove.setText("" + mTextView_FifthMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_FifthMove.getText().toString()));
			}
			break;
		case 6:
			file = mHashMap_soundFiles.get("" + mTextView_SixthMove.getText());
			if (isAlphabetic(mTextView_FifthMove.getText().toString())
					&& isNumeric(mTextView_SixthMove.getText().toString())) {
				// already shown together with the previous move
			} else if (isAlphabetic(mTextView_SixthMove.getText().toString())
					&& isNumeric(mTextView_SeventhMove.getText().toString())) {
				mTextView_BigSingleMove.setText("" + mTextView_SixthMove.getText().toString().trim()
						+ mTextView_SeventhMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_SixthMove.getText().toString())
						+ " + " + map.get(mTextView_SeventhMove.getText().toString()));
			} else {
				mTextView_BigSingleMove.setText("" + mTextView_SixthMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_SixthMove.getText().toString()));
			}
			break;
		case 7:
			file = mHashMap_soundFiles.get("" + mTextView_SeventhMove.getText());
			if (isAlphabetic(mTextView_SixthMove.getText().toString())
					&& isNumeric(mTextView_SeventhMove.getText().toString())) {
				// already shown together with the previous move
			} else if (isAlphabetic(mTextView_SeventhMove.getText().toString())
					&& isNumeric(mTextView_EighthMove.getText().toString())) {
				mTextView_BigSingleMove.setText("" + mTextView_SeventhMove.getText().toString().trim()
						+ mTextView_EighthMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_SeventhMove.getText().toString())
						+ " + " + map.get(mTextView_EighthMove.getText().toString()));
			} else {
				mTextView_BigSingleMove.setText("" + mTextView_SeventhMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_SeventhMove.getText().toString()));
			}
			break;
		// The eighth move has no move after it, so it is either the second half of a pair or shown
		// alone.
		case 8:
			file = mHashMap_soundFiles.get("" + mTextView_EighthMove.getText());
			if (isAlphabetic(mTextView_SeventhMove.getText().toString())
					&& isNumeric(mTextView_EighthMove.getText().toString())) {
				// already shown together with the previous move
			} else {
				mTextView_BigSingleMove.setText("" + mTextView_EighthMove.getText().toString().trim());
				mTextView_BigMoveName.setText("" + map.get(mTextView_EighthMove.getText().toString()));
			}
			break;
		default:
			break;
		}

		if (mTextView_BigMoveName.getVisibility() != View.VISIBLE) {
			mTextView_BigMoveName.setVisibility(View.VISIBLE);
		}

		// openRawResourceFd gives the clip's descriptor, offset and length within the packaged
		// resources, which setDataSource takes.
		AssetFileDescriptor adf = getResources().openRawResourceFd(file);

		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			// reset returns the reused player to its idle state, so that a new data source can be
			// set after the previous clip.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(adf.getFileDescriptor(), adf.getStartOffset(), adf.getDeclaredLength());
			adf.close();

			// Prepare the music for playing
			mediaPlayer.prepareAsync();

			// Preparation is asynchronous; the clip starts from onPrepared.
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// A clip that finishes preparing after onDestroy has set isBackPressed is not
					// started.
					if (!isBackPressed) {
						mediaPlayer.start();
					}
				}
			});

		} catch (IllegalArgumentException e) {
			// A failure here is printed, and playback of this move is skipped.
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns an index from 0 to 99, one slot of the 100-entry follow-up lists.
	 */
	private int GenerateRandomNumber() {
		int min = 0;
		int max = 100;
		// Math.random lies in [0, 1), so for example 0.4273 times 100 is 42.73, and the cast gives
		// 42; 99 is the largest possible result.
		int position = min + (int) (Math.random() * max);
		return position;
	}

	private void addItemstoListMove() {

		// Names shown under the big code, with a pair joined as A + B.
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
	 * Binds the views and creates the player, the recorder and the permission helper. It registers
	 * the completion listener that steps through the combination, and reads the title and round
	 * count from the intent.
	 */
	private void instantiateWidgets() {
		// instantiate widget
		mButton_start = (Button) findViewById(R.id.am8wan_workout_button_begin);
		mTextView_Clock = (TextView) findViewById(R.id.aw8wan_textview_timer);
		mTextView_Command = (TextView) findViewById(R.id.aw8wan_textview_title);
		mTextView_FirstMove = (TextView) findViewById(R.id.aw8wan_textview_First_Move);
		mTextView_SecondMove = (TextView) findViewById(R.id.aw8wan_textview_Second_Move);
		mTextView_ThirdMove = (TextView) findViewById(R.id.aw8wan_textview_Third_Move);
		mTextView_FourthMove = (TextView) findViewById(R.id.aw8wan_textview_fourth_Move);
		mTextView_FifthMove = (TextView) findViewById(R.id.aw8wan_textview_fifth_Move);
		mTextView_SixthMove = (TextView) findViewById(R.id.aw8wan_textview_sixth_Move);
		mTextView_SeventhMove = (TextView) findViewById(R.id.aw8wan_textview_seventh_Move);
		mTextView_EighthMove = (TextView) findViewById(R.id.aw8wan_textview_eighth_Move);
		mTextView_BigSingleMove = (TextView) findViewById(R.id.aw8wan_textview_Big_Single_Move);
		mTextView_noOfRounds = (TextView) findViewById(R.id.aw8wan_textview_round);
		mTextView_BigMoveName = (TextView) findViewById(R.id.aw8wan_textview_Big_Single_Move_name);
		mTextView_firstDesh = (TextView) findViewById(R.id.aw8wan_first_desh);
		mTextView_secondDesh = (TextView) findViewById(R.id.aw8wan_second_desh);
		mTextView_thirdDesh = (TextView) findViewById(R.id.aw8wan_third_desh);
		mTextView_fourthDesh = (TextView) findViewById(R.id.aw8wan_fourth_desh);
		mTextView_fifthDesh = (TextView) findViewById(R.id.aw8wan_fifth_desh);
		mTextView_sixthDesh = (TextView) findViewById(R.id.aw8wan_sixth_desh);
		mTextView_seventhDesh = (TextView) findViewById(R.id.aw8wan_seventh_desh);
		aw8wan_textview_title_main = (TextView) findViewById(R.id.aw8wan_textview_title_main);
		mLinearLayout_Command = (LinearLayout) findViewById(R.id.aw8wan_layout_command);
		webviewImage = (ImageView) findViewById(R.id.aw8wan_webview_icon);
		close = (Button) findViewById(R.id.am8wan_close_btn);
		mButtonDownloadFile = (Button) findViewById(R.id.am8wan_workout_button_download);
		mButtonSetEngine = (Button) findViewById(R.id.am8wan_workout_button_setEngine);
		mButtonSetEngine.setOnClickListener(this);

		isFirstTimeStarted = true;

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		recordAudio = new RecordAudio();
		marshmallowPermission = new MarshmallowPermission(Workout8ActivityWithAdvancedNotation.this);

		// Play the next move, or generate a new command after the eighth move, delayed by the chosen speed
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// The speed preference is read on each completion, so a change takes effect with
				// the next move; an unset value behaves like 100.
				SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
				final String preferredSpeed = pref.getString("SPEED", "");

				// Moves 1 to 7 advance to the next move; after move 8 the position goes back to 1,
				// and a new combination is drawn.
				if (currentPosition < 8) {

					currentPosition = currentPosition + 1;
					if (!isPaused) {
						// Gap before the next move, by speed: 160 none, 140 200 ms, 120 400 ms,
						// 100 or unset 750 ms, 80 1000 ms, 60 1200 ms.
						if (preferredSpeed.equalsIgnoreCase("160")) {
							playSound();
						} else if (preferredSpeed.equalsIgnoreCase("140")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									// Checked again when the delay ends, so a pause during the gap
									// drops this move.
									if (!isPaused) playSound();
								}
							}, 200);
						} else if (preferredSpeed.equalsIgnoreCase("120")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isPaused) playSound();
								}
							}, 400);
						} else if (preferredSpeed.equalsIgnoreCase("100") || preferredSpeed.equals("")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isPaused) playSound();
								}
							}, 750);
						} else if (preferredSpeed.equalsIgnoreCase("80")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isPaused) playSound();
								}
							}, 1000);
						} else if (preferredSpeed.equalsIgnoreCase("60")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isPaused) playSound();
								}
							}, 1200);
						}
					}

				} else {

					// Reset before the delay, so a resume after a pause here draws a new
					// combination in generateCommand.
					currentPosition = 1;

					if (!isPaused) {
						// Longer gaps between combinations: 160 1000 ms, 140 1200 ms, 120 1400 ms,
						// 100 or unset 1600 ms, 80 1800 ms, 60 2000 ms.
						if (preferredSpeed.equalsIgnoreCase("160")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1000);
						} else if (preferredSpeed.equalsIgnoreCase("140")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1200);
						} else if (preferredSpeed.equalsIgnoreCase("120")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1400);
						} else if (preferredSpeed.equalsIgnoreCase("100") || preferredSpeed.equals("")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1600);
						} else if (preferredSpeed.equalsIgnoreCase("80")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1800);
						} else if (preferredSpeed.equalsIgnoreCase("60")) {
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 2000);
						}
					}

				}

			}
		});

		isPaused = false;

		// get data from the launching intent
		Intent intent = getIntent();
		// The launching intent must carry extras with noOfRounds and title.
		noOfRounds = intent.getExtras().getInt("noOfRounds");
		String title = intent.getExtras().getString("title");
		aw8wan_textview_title_main.setText(title);
		// A single-round workout hides the download and engine buttons, and ClockTimer plays no
		// motivational clips for it.
		if (noOfRounds == 1) {
			mButtonDownloadFile.setVisibility(View.INVISIBLE);
			mButtonSetEngine.setVisibility(View.INVISIBLE);
		}

		updateRoundNumber();

	}

	/**
	 * Counts down the rest between rounds, showing the seconds left in the big code view, then
	 * starts the next round.
	 */
	private class RestTimer extends CountDownTimer {

		public RestTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Switches from the rest message back to the move row.
			mTextView_Command.setVisibility(View.GONE);
			mLinearLayout_Command.setVisibility(View.VISIBLE);
			updateRoundNumber();
			// The next round gets a full three minutes; currentRound was already incremented in
			// ClockTimer.onFinish, so the label shows the new round.
			startTime = 180000;
			// generateCommand clears isPaused, which was set at the round end, and starts the new
			// clock.
			generateCommand();
			mButton_start.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left: a timer started at 20100 ms shows 20 at about 20100 ms left,
			// then 19, and so on.
			long seconds = millisUntilFinished / 1000;
			mTextView_BigSingleMove.setText("" + seconds);
		}
	}

	/**
	 * Builds the weighted follow-up tables: each loop adds one entry per pass, so a move's share
	 * of a list is its total loop count out of 100.
	 */
	private void initializeLists() {

		// Empty here; permission replaces them when storage access is already granted.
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

		// Each list ends up with 100 entries; the loop count sets how often a move is picked
		int i;
		// Worked example for mList_starting: 8, SL and SR five each, 3 ten, 2 fifteen and 1 sixty,
		// 100 in all, so a combination opens with a jab 60% of the time.
		for (i = 0; i < 5; i++) {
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
		for (i = 0; i < 10; i++) {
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

		for (i = 0; i < 15; i++) {
			mList_after3.add("6");

			mList_starting.add("2");

			mList_after1.add("1");

			mList_after2.add("7");

			mList_after4.add("5");

			mList_after7.add("3");
		}

		for (i = 0; i < 20; i++) {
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
		for (i = 0; i < 25; i++) {
			mList_afterDL.add("7");

			mList_afterSR.add("6");

			mList_after1.add("2");

			mList_after8.add("3");

			mList_afterSL.add("1");
			mList_afterSL.add("3");

			mList_afterDR.add("4");
		}
		for (i = 0; i < 30; i++) {
			mList_after7.add("8");

			mList_after6.add("5");

			mList_after5.add("2");

			mList_after2.add("3");

			mList_after3.add("2");

			mList_after6.add("3");
		}
		for (i = 0; i < 35; i++) {
			mList_afterCover.add("2");
			mList_afterCover.add("3");

			mList_after8.add("7");
		}

		for (i = 0; i < 40; i++) {
			mList_after4.add("3");
		}

		for (i = 0; i < 45; i++) {
			mList_afterSR.add("2");

			mList_afterDL.add("3");

			mList_afterDR.add("2");
		}
		// This last loop brings mList_starting to its 100 entries.
		for (i = 0; i < 60; i++) {
			mList_starting.add("1");
		}

	}

	// Start motivational sound
	private void startMotivationalSound() {

		// Plays the clip at pos from the motivational folder. When it ends, it releases the clip,
		// unpauses and resumes the round through generateCommand.
		mpMotivational = MediaPlayer.create(Workout8ActivityWithAdvancedNotation.this,
				Uri.parse(path + "/" + motivationalArrayList.get(pos).toString()));
		// A file that cannot be opened gives no player, and the round goes on at once.
		if (mpMotivational == null) {
			// No player is returned for a file that cannot be opened, so the round resumes without
			// a clip.
			generateCommand();
			return;
		}
		mpMotivational.start();

		mpMotivational.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mpMotivational.stop();
				mpMotivational.release();

				// Undoes the pause that ClockTimer.onTick set before starting the clip.
				isPaused = false;
				timerHasStarted = true;

				int seekTime = Integer.valueOf(String.valueOf(startTime * 1000));
				mediaPlayer.seekTo(seekTime);
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mediaPlayer.start();
					}
				});
				// Starts a new clock from startTime, which onTick already lowered by one second,
				// and replays or redraws the move.
				generateCommand();
			}
		});
	}

	// Play the bell when a round ends
	private void startLastBellSound() {
		// Start Bell sound
		mpBell = MediaPlayer.create(Workout8ActivityWithAdvancedNotation.this, R.raw.bell);
		// The bell plays alongside whatever follows and is released when it ends.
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
		// isBackPressed stops a pending clip from starting in onPrepared, and isPaused stops the
		// delayed runnables from announcing moves.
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
		// A recording that was never offered for saving is deleted, for example after the back
		// button.
		if (!isRecordWorkout) {
			recordAudio.deleteRecording();
		}

		// The player is released last and nulled, so playSound would create a new one if it were
		// called.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * The round clock. It ticks each second, shows minutes : seconds, saves the remaining time in
	 * startTime and pauses for motivational clips at minute marks. On finish it starts the rest or
	 * ends the workout.
	 */
	private class ClockTimer extends CountDownTimer {

		public ClockTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// Update the clock and play a motivational file at each full minute
		@Override
		public void onTick(long millisUntilFinished) {
			if (countDownTimer != null) {
				// Saved on each tick, so a pause or a motivational break resumes from here.
				startTime = millisUntilFinished;
				long seconds = millisUntilFinished / 1000;
				long minutes = seconds / 60;
				seconds = seconds % 60;
				// Seconds are not zero-padded: 125000 ms shows 2 : 5.
				mTextView_Clock.setText("" + minutes + " : " + seconds);
				if (!isBackPressed && !isPaused && noOfRounds != 1) {
					// A full minute mark other than 0 : 0, e.g. 120000 ms showing 2 : 0.
					if (seconds == 0 && minutes != 0) {
						// Taking off one second means the resumed clock starts at about 1 : 59, so
						// the same mark does not trigger a clip again.
						startTime = startTime - 1000;

						// Re-read from the database at each mark, so changes from the customize
						// screen apply at the next mark.
						motivationalArrayList = dbController.getMotivationalFileDB();

						if (motivationalArrayList.size() != 0) {

							if (mediaPlayer != null) {
								// The move clip is paused and the chain blocked while the
								// motivational clip plays; the clock is cancelled here and
								// restarted by startMotivationalSound afterwards.
								mediaPlayer.pause();
								isPaused = true;
								timerHasStarted = false;
							}
							countDownTimer.cancel();
							// pos, starting at -1, moves to the next index before playing and stops
							// at the last one, so the first break plays index 0.
							if (pos + 1 < motivationalArrayList.size()) {
								// With two clips, the first three marks play index 0, then 1, then
								// 1 again.
								pos = pos + 1;
							} else {
								pos = motivationalArrayList.size() - 1;
							}

							startMotivationalSound();

						}
					}
					Log.v("array", "" + motivationalArrayList + "");
				}
			}
		}

		// End the round: start the rest period or finish the workout
		@Override
		public void onFinish() {

			// Only a live clock ends a round; once close or back has set it to null, nothing
			// happens here.
			if (countDownTimer != null) {
				// Example with noOfRounds 3: after round 3, currentRound becomes 4, which is above
				// 3, so the workout ends.
				currentRound = currentRound + 1;
				isPaused = true;

				mTextView_Clock.setText("");
				mTextView_Command.setVisibility(View.VISIBLE);
				mLinearLayout_Command.setVisibility(View.GONE);

				Log.v("TAG", "currentRound = " + currentRound);

				if (currentRound <= noOfRounds) {
					mTextView_Command.setText("Round has ended");
					mTextView_BigMoveName.setText("REST");
					// About twenty seconds of rest, counted down by RestTimer.onTick.
					restTimer = new RestTimer(20100, 1000);
					restTimer.start();
					// Start is hidden during the rest; RestTimer.onFinish shows it again.
					mButton_start.setVisibility(View.INVISIBLE);
					startLastBellSound();
				} else {
					startLastBellSound();
					// A recording still running is stopped, and the save dialog opens without
					// finishing the screen.
					if (!isRecordWorkout) {
						isRecordWorkout = true;
						recordAudio.stopRecording();
						saveWorkout(false);
					}

					mTextView_Command.setText("Workout Complete");
					mButton_start.setText("DONE");

					// From now on, Start, labelled DONE, only finishes the screen.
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
	}

	/**
	 * Shows the current round out of the total, e.g. ROUND 2/3.
	 */
	public void updateRoundNumber() {
		Log.v("TAG", "updating round number : currentRound is " + currentRound);
		mTextView_noOfRounds.setText("ROUND " + currentRound + "/" + noOfRounds);
	}

	@Override
	protected void onResume() {
		// Cleared so that clips prepared after returning to the screen play again.
		isBackPressed = false;
		super.onResume();
	}

	/**
	 * Offers the stopped recording for saving. Save keeps the file and shows either the saved-path
	 * dialog or, if the user asked not to be told again, a toast. Dismiss deletes the file.
	 * isFinishActivity closes the screen after either choice, as the close button needs.
	 */
	private void saveWorkout(final boolean isFinishActivity) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_save_workout);

		// Define Button for UI
		Button buttonSaveWorkout = (Button) dialog.findViewById(R.id.buttonSaveWorkout);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonSaveWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);

				// Set by the checkbox in notifyDownload; true means that dialog is skipped.
				boolean isShowDialog = pref.getBoolean("isCheckedNotifySaved", false);

				if (!isShowDialog) {
					notifyDownload(isFinishActivity);
				} else {
					if (isFinishActivity) {
						finish();
					}
					Toast.makeText(getApplicationContext(), "File saved", Toast.LENGTH_SHORT).show();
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
		dialog.show();

	}

	/**
	 * Shows where the recording was saved, recordAudio.outputFile, with a checkbox that stores
	 * whether later saves skip this dialog.
	 */
	private void notifyDownload(final boolean isFinishActivity) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_notify_saved_file);

		// Define Button for UI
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
					SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
					// commit writes the preference synchronously, so the next save sees the
					// change.
					pref.edit().putBoolean("isCheckedNotifySaved", true).commit();
				} else {
					SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
					pref.edit().putBoolean("isCheckedNotifySaved", false).commit();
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

	@Override
	public void onBackPressed() {
		// Back stops the recording without a save dialog. If recording was started from the
		// recording dialog, isRecordWorkout is still false, and onDestroy deletes it.
		if (recordAudio.isRecording()) {
			recordAudio.stopRecording();
		}

		// The clock is cancelled and nulled here; the rest timer and queued moves stop in
		// onDestroy.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onBackPressed();
	}
}
