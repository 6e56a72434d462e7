/*
 * Runs a timed boxing workout: each round counts down on a clock while random three-move
 * combinations are shown and announced one move at a time, with a rest period between rounds and a
 * finish screen after the last. Each move is drawn from a weighted list chosen by the move before
 * it, and the move player's completion listener plays the next move or builds the next combination
 * after a delay set by a stored speed. The button handlers, both timers and the audio callbacks
 * share isPaused, timerHasStarted, currentPosition and startTime. A workout can be recorded and
 * then saved or discarded, and a motivational clip can interrupt each minute.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * Acts as its own click listener for the download, engine and start/pause buttons; the close
 * button gets a separate listener in onCreate.
 */
public class WorkoutActivityWithAdvacedNotation extends Activity implements View.OnClickListener {

	// Widgets
	private Button mButtonDownloadFile, mButton_start, close, mButtonSetEngine;
	/**
	 * The three move views hold the current combination and BigSingleMove shows the move being
	 * announced, or the rest countdown. The two desh views are separators that are hidden between
	 * a slip or duck and the punch that follows it.
	 */
	private TextView mTextView_Clock, mTextView_FirstMove, mTextView_SecondMove, mTextView_ThirdMove, mTextView_BigSingleMove, mTextView_Command, mTextView_noOfRounds,
			mTextView_BigMoveName, mTextView_firstDesh, mTextView_secondDesh;

	// These are the lists of commands, each list is used depending of the command before it.
	// The commands are randomly chosen using these lists.
	// Consider them as tables in a relational database
	private List<String> mList_starting, mList_afterCover, mList_after1, mList_after2, mList_after3, mList_after4, mList_after5, mList_after6, mList_after7, mList_after8,
			mList_afterSL, mList_afterSR, mList_afterDL, mList_afterDR;

	/**
	 * Shows the workout title passed in the intent extras.
	 */
	private TextView aw_textview_title_main;
	/**
	 * Holds the three move views; it swaps visibility with mTextView_Command, which shows status
	 * messages instead.
	 */
	private LinearLayout mLinearLayout_Command;
	private ImageView webviewImage;
	public static final String SPEED = "speed";
	/**
	 * 1 * 60 * 3 * 1000 = 180000 ms. ClockTimer.onTick overwrites it with the time left, so a
	 * restart after a pause or a clip continues from there, and RestTimer sets it back to 180000
	 * for the next round.
	 */
	private long startTime = 1 * 60 * 3 * 1000; // length of one round in milliseconds
	/**
	 * Set to null by the close button, back key and onDestroy, so ClockTimer callbacks that arrive
	 * later see null and do nothing.
	 */
	private ClockTimer countDownTimer;
	/**
	 * Counts the 20-second rest between rounds; it is created only in ClockTimer.onFinish.
	 */
	private RestTimer restTimer;
	/**
	 * Read from the "noOfRounds" extra. A value of 1 also hides the download and engine buttons
	 * and turns off the minute interruptions in ClockTimer.onTick.
	 */
	private int noOfRounds;
	/**
	 * Index 1 to 3 of the move that playSound announces next. A value of 1 on resume means the
	 * last combination was finished, so generateCommand builds a new one.
	 */
	protected int currentPosition;
	/**
	 * The completion listener and every delayed runnable check this before playing anything, so
	 * setting it to true lets the current clip end and stops the chain there.
	 */
	private Boolean isPaused;
	/**
	 * True until the first generateCommand call, which then always builds a fresh combination.
	 */
	private Boolean isFirstTimeStarted;
	/**
	 * Makes the start button act as Start/Resume when false and as Pause when true.
	 */
	private boolean timerHasStarted = false;
	private boolean isBackPressed; // true once the activity is being destroyed, false again on resume
	private MediaPlayer mPlayer; // plays the welcome clip

	/**
	 * Filled by addItemstoListMove. playSound looks up move names here by the text of the move
	 * views.
	 */
	private Map<String, String> map; // map to store move and move name i.e 1 for Jab
	private MediaPlayer mediaPlayer; // this player is used to play moves 1,2,3...
	/**
	 * Maps each move code to its raw sound resource. playSound unboxes the looked-up value, so
	 * every code that can appear in the command lists needs an entry.
	 */
	private Map<String, Integer> mHashMap_soundFiles;

	/**
	 * Created in instantiateWidgets. The start dialog, ClockTimer.onFinish, the close button, the
	 * back key and onDestroy start, stop, save or delete its recording.
	 */
	private RecordAudio recordAudio;
	private MarshmallowPermission marshmallowPermission;
	private Boolean isRecordWorkout = true; // false while a workout recording is in progress, true again once it is finished
	/**
	 * 1-based and incremented at the end of each round. The workout is complete once it exceeds
	 * noOfRounds.
	 */
	private int currentRound = 1; // to check usecase when workout is complete
	/**
	 * Stays true until the user answers a start or purchase dialog. While it is true, the start
	 * button goes through the permission checks and the start dialog; afterwards it calls
	 * generateCommand directly.
	 */
	private boolean isRecording = true;

	/**
	 * mpMotivational plays the minute interruption clip and mpBell plays the round-end bell. Each
	 * player is released in its own completion listener.
	 */
	private MediaPlayer mpMotivational, mpBell;

	private String folderName = "BowerBoxing";
	private String folderNameMotivational = "Motivational File";
	/**
	 * The field instance is used by ClockTimer to re-read the motivational files at each minute
	 * mark.
	 */
	private DBController dbController;
	/**
	 * motivationalArrayList is re-read from the database at each minute mark. The other two lists
	 * are loaded by permission() and onActivityResult.
	 */
	private ArrayList<String> motivationalArrayList, motivationalFileList, techniqueFileList;
	private String path;
	/**
	 * Index of the last motivational file played. It starts at -1 so that the first increment
	 * selects index 0.
	 */
	private int pos = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order of the calls below matters. initializeLists must run before permission(), or
		// the lists that permission() loads would be replaced by empty ones.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_workout_activity_with_advaced_notation);

		dbController = new DBController(WorkoutActivityWithAdvacedNotation.this);
		// Builds the folder on external storage from which motivational clips are opened by file
		// name.
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/" + folderNameMotivational;

		// This call must come first because it creates marshmallowPermission and recordAudio,
		// which permission() and the click handlers use. It also reads the intent extras.
		instantiateWidgets();
		PlayWelcomeSound();
		initializeLists();
		permission(); // loads the stored file lists or asks for the storage permissions
		// Both lookup maps must exist before the first playSound, which runs from a start tap.
		addItemstoListMove(); // initialized map here
		addItemtoMoveSoundFile();
		mButtonDownloadFile.setOnClickListener(this);
		mButton_start.setOnClickListener(this);

		// close button
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Like the back button, closing stops the round timer first; the rest timer and
				// queued moves stop too.

				if (countDownTimer != null) {

					// Setting the field to null after cancelling makes the guards in ClockTimer
					// ignore a tick or finish that is already queued.
					countDownTimer.cancel();

					countDownTimer = null;

				}
				if (restTimer != null) {
					restTimer.cancel();
				}
				// Stops pending delayed moves and the completion chain from playing more clips
				// while the activity closes.
				isPaused = true;

				if (recordAudio != null) {
					// if recordings still running
					if (recordAudio.isRecording()) {
						// The recording is stopped and kept for the save dialog, whose Dismiss deletes it.
						recordAudio.stopRecording();
						// Marks the recording as handled, so onDestroy does not delete it before
						// the user has answered the save dialog.
						isRecordWorkout = true;
						// true makes both dialog answers finish the activity afterwards.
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

	/**
	 * Prepares the welcome clip synchronously and starts it unless the activity is already being
	 * destroyed. The first start tap stops it if it is still playing.
	 */
	private void PlayWelcomeSound() {
		mPlayer = new MediaPlayer();

		int selectedClub = R.raw.workout_quick;
		AssetFileDescriptor adf = getResources().openRawResourceFd(selectedClub);
		try {
			mPlayer.reset();
			mPlayer.setDataSource(adf.getFileDescriptor(), adf.getStartOffset(), adf.getDeclaredLength());
			// The descriptor is closed once setDataSource has taken it, and before prepare, so no
			// descriptor is left open when prepare throws.
			adf.close();
			mPlayer.prepare();
			if (!isBackPressed)
				mPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sound resource per move code. It covers the same thirteen codes as the name map.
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

	// loads the motivational and technique file lists when the storage
	// permissions are granted, otherwise requests the missing permission
	private void permission() {
		// Checks write permission first and read permission second, requesting only the first one
		// that is missing. If the lists are not loaded here, they stay as the empty lists from
		// initializeLists, because the permission callback does not reload them.
		if (marshmallowPermission.checkPermissionForExternalStorage()) {
			if (marshmallowPermission.checkPermissionForReadExternalStorage()) {
				// This local instance shadows the field and uses the application context.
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
		switch (requestCode) {

			case MarshmallowPermission.RECORD_PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {

					Toast.makeText(getApplicationContext(), "Microphone permission needed for recording.", Toast.LENGTH_LONG).show();

				}
				break;
			case MarshmallowPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {

					Toast.makeText(getApplicationContext(), "External Storage permission needed for additional functionality.", Toast.LENGTH_LONG).show();
				}
				break;

			case MarshmallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {

					Toast.makeText(getApplicationContext(), "Read external storage permission is needed.", Toast.LENGTH_LONG).show();

				}
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 comes from the engine button, so the file lists are reloaded after the
		// customize screen reports RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				DBController dbController = new DBController(getApplicationContext());

				// The old list objects are emptied before the fields are pointed at the newly read
				// lists.
				motivationalFileList.clear();
				techniqueFileList.clear();

				motivationalFileList = dbController.getMotivationalFileDB();
				techniqueFileList = dbController.getTechniqueFileDB();

			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == mButtonDownloadFile) {
			startActivity(new Intent(WorkoutActivityWithAdvacedNotation.this, DownloadMp3Activity.class));

		} else if (v == mButtonSetEngine) {
			Intent i = new Intent(WorkoutActivityWithAdvacedNotation.this, CustomizeMotivationalTechniqueFileActivity.class);
			startActivityForResult(i, 1);
		} else {
			// The icon is hidden by the first Start or Pause tap and stays hidden.
			if (webviewImage.getVisibility() == View.VISIBLE) {
				webviewImage.setVisibility(View.GONE);
			}
			if (!timerHasStarted) {
				// A new player replaces the released one, so later isPlaying calls never reach a
				// released player, which would throw IllegalStateException.
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
					mPlayer = new MediaPlayer();
				}

				// Only the first start goes through the recording path. If a permission is
				// missing, it is requested and nothing starts until the user taps again.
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
					generateCommand();
				}

			} else {
				// Pause keeps startTime at the last tick, so Resume continues the round. For
				// example, a pause at 1 : 42 leaves roughly 102000 ms for the next timer.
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
	 * Starts or resumes the round clock and the move sequence. Every start, resume, rest end and
	 * motivational clip end comes through here.
	 */
	private void generateCommand() {

		isPaused = false;
		timerHasStarted = true;

		mButton_start.setText("Pause");
		// A new timer on each call, counting down from startTime: the full round, or the time left
		// after a pause or interruption.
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
		// On the first start, or after a finished combination, a new one is built. Otherwise the
		// move at currentPosition is replayed, so a pause in mid-combination resumes on that move.
		if (isFirstTimeStarted) {
			isFirstTimeStarted = false;
			generateNewCommand();
		} else {
			if (currentPosition == 1) {
				generateNewCommand();
			} else {
				playSound();
			}
		}
	}

	/**
	 * Asks whether to record this workout. The dialog cannot be cancelled, so the user must pick
	 * one of its two buttons.
	 */
	private void startWorkout() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_start_workout);

		Button buttonStartWorkout = (Button) dialog.findViewById(R.id.buttonStartWorkout);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonStartWorkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				RecordingItemCount recordingItemCount = new RecordingItemCount(WorkoutActivityWithAdvacedNotation.this);
				// Recording is allowed when downloads are unlimited or the count is above zero.
				// Both branches do the same work.
				if (recordingItemCount.isDownloadUnlimited()) {
					isRecordWorkout = false;
					isRecording = false;
					// If a recording is already running, it is stopped and started again, so a
					// fresh recording begins with this workout.
					if (!recordAudio.isRecording()) {
						recordAudio.startRecording();
					} else {
						recordAudio.stopRecording();
						recordAudio.startRecording();
					}
					generateCommand();
				} else if (recordingItemCount.getDownload() > 0) {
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
					// With no count left, the workout does not start here. The purchase dialog's
					// dismiss button starts it without recording.
					purchaseDialog();
				}
			}
		});

		buttonDismissWorkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				isRecording = false;
				generateCommand();
			}
		});
		dialog.show();
	}

	/**
	 * Offers a purchase when no recording count is left. Choosing Purchase leaves isRecording
	 * true, so the next start tap shows the start dialog again.
	 */
	private void purchaseDialog() {
		final Dialog dialog = new Dialog(WorkoutActivityWithAdvacedNotation.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_purchase);

		Button buttonPurchase = (Button) dialog.findViewById(R.id.buttonPurchase);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonPurchase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				startActivity(new Intent(WorkoutActivityWithAdvacedNotation.this, PurchaseActivity.class));
			}
		});

		buttonDismissWorkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				isRecording = false;
				generateCommand();
			}
		});
		dialog.show();
	}

	/**
	 * Builds a three-move combination. The first move comes from mList_starting, and each later
	 * move comes from the list named after the move before it, indexed by GenerateRandomNumber.
	 * For example, "1" (60 of 100 starting entries) leads to mList_after1, which might give "2"
	 * (25 entries), which leads to mList_after2, which might give "3" (30 entries): 1-2-3. The
	 * starting list holds only 1, 2, 3, 8, SL and SR, which are exactly the cases of the
	 * second-move chain.
	 */
	private void generateNewCommand() {

		// 1st command is always generated randomly
		mTextView_FirstMove.setText("" + mList_starting.get(GenerateRandomNumber()));

		// MODIFY HERE TO ADD 2ND COMMANDS (THIS DEPENDS ON THE BEFORE COMMANDS YOU HAVE ADDED ABOVE)
		// DON'T LEAVE ANY CASE WRONG OR MISSED ELSE YOU WILL GENERATE WRONG COMMANDS, OR ERRORS WHEN YOUR PROGRAM IS RUNNING
		if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("1"))
			mTextView_SecondMove.setText("" + mList_after1.get(GenerateRandomNumber()));
		else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("2"))
			mTextView_SecondMove.setText("" + mList_after2.get(GenerateRandomNumber()));
		else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("3"))
			mTextView_SecondMove.setText("" + mList_after3.get(GenerateRandomNumber()));
		else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("8"))
			mTextView_SecondMove.setText("" + mList_after8.get(GenerateRandomNumber()));
		else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("SL"))
			mTextView_SecondMove.setText("" + mList_afterSL.get(GenerateRandomNumber()));
		else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("SR"))
			mTextView_SecondMove.setText("" + mList_afterSR.get(GenerateRandomNumber()));

		// MODIFY HERE TO ADD 3RD COMMANDS
		if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("1"))
			mTextView_ThirdMove.setText("" + mList_after1.get(GenerateRandomNumber()));

		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("2"))
			mTextView_ThirdMove.setText("" + mList_after2.get(GenerateRandomNumber()));
		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("3"))
			mTextView_ThirdMove.setText("" + mList_after3.get(GenerateRandomNumber()));
		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("4"))
			mTextView_ThirdMove.setText("" + mList_after4.get(GenerateRandomNumber()));
		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("5"))
			mTextView_ThirdMove.setText("" + mList_after5.get(GenerateRandomNumber()));
		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("6"))
			mTextView_ThirdMove.setText("" + mList_after6.get(GenerateRandomNumber()));
		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("7"))
			mTextView_ThirdMove.setText("" + mList_after7.get(GenerateRandomNumber()));
		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("8"))
			mTextView_ThirdMove.setText("" + mList_after8.get(GenerateRandomNumber()));

		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("SL"))
			mTextView_ThirdMove.setText("" + mList_afterSL.get(GenerateRandomNumber()));
		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("SR"))
			mTextView_ThirdMove.setText("" + mList_afterSR.get(GenerateRandomNumber()));
		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("DL"))
			mTextView_ThirdMove.setText("" + mList_afterDL.get(GenerateRandomNumber()));
		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("DR"))
			mTextView_ThirdMove.setText("" + mList_afterDR.get(GenerateRandomNumber()));

		else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("C"))
			mTextView_ThirdMove.setText("" + mList_afterCover.get(GenerateRandomNumber()));

		// The dash is hidden when a slip or duck is followed by a punch, so the pair reads as one
		// unit, for example SL5.
		if (isAlphabetic(mTextView_FirstMove.getText().toString().trim()) && (isNumeric(mTextView_SecondMove.getText().toString().trim())))
			mTextView_firstDesh.setVisibility(View.GONE);
		else
			mTextView_firstDesh.setVisibility(View.VISIBLE);

		// Applies the same rule to the second and third moves.
		if (isAlphabetic(mTextView_SecondMove.getText().toString().trim()) && (isNumeric(mTextView_ThirdMove.getText().toString().trim())))
			mTextView_secondDesh.setVisibility(View.GONE);
		else
			mTextView_secondDesh.setVisibility(View.VISIBLE);

		// The new combination is announced from its first move.
		currentPosition = 1;
		playSound();
	}

	/**
	 * True only for the punch codes "1" to "8".
	 */
	private boolean isNumeric(String n) {
		return n.equalsIgnoreCase("1") | n.equalsIgnoreCase("2") | n.equalsIgnoreCase("3") | n.equalsIgnoreCase("4") | n.equalsIgnoreCase("5") | n.equalsIgnoreCase("6")
				| n.equalsIgnoreCase("7") | n.equalsIgnoreCase("8");
	}

	/**
	 * True only for slips and ducks. "C" is not included, so a cover always keeps its dash.
	 */
	private boolean isAlphabetic(String n) {
		return n.equalsIgnoreCase("DL") | n.equalsIgnoreCase("DR") | n.equalsIgnoreCase("SR") | n.equalsIgnoreCase("SL");
	}

	/**
	 * Plays the sound for the move at currentPosition and updates the large display. A slip or
	 * duck followed by a punch is shown as one combined item with both names.
	 */
	private void playSound() {

		if (mTextView_BigSingleMove.getVisibility() != View.VISIBLE)
			mTextView_BigSingleMove.setVisibility(View.VISIBLE);

		int selectedClub = 0;
		switch (currentPosition) {
			case 1:
				// For example, with SL then 5 the large view shows "SL5" and the name line shows
				// "Slip Left + Left Uppercut".
				selectedClub = mHashMap_soundFiles.get(mTextView_FirstMove.getText().toString());
				if (isAlphabetic(mTextView_FirstMove.getText().toString().trim()) && (isNumeric(mTextView_SecondMove.getText().toString().trim()))) {
					mTextView_BigSingleMove.setText(mTextView_FirstMove.getText().toString().trim() + "" + mTextView_SecondMove.getText().toString().trim());
					mTextView_BigMoveName.setText(map.get(mTextView_FirstMove.getText().toString()) + " + " + map.get(mTextView_SecondMove.getText().toString()));

				} else {
					mTextView_BigSingleMove.setText("" + mTextView_FirstMove.getText().toString().trim());
					mTextView_BigMoveName.setText("" + map.get(mTextView_FirstMove.getText().toString()));
				}
				break;
			case 2:
				selectedClub = mHashMap_soundFiles.get(mTextView_SecondMove.getText().toString());
				// This branch is empty on purpose: the combined text from position 1 stays on
				// screen, and only the second sound plays.
				if (isAlphabetic(mTextView_FirstMove.getText().toString().trim()) && (isNumeric(mTextView_SecondMove.getText().toString().trim()))) {

				} else if (isAlphabetic(mTextView_SecondMove.getText().toString().trim()) && (isNumeric(mTextView_ThirdMove.getText().toString().trim()))) {

					mTextView_BigSingleMove.setText(mTextView_SecondMove.getText().toString() + "" + mTextView_ThirdMove.getText().toString());
					mTextView_BigMoveName.setText(map.get(mTextView_SecondMove.getText().toString()) + " + " + map.get(mTextView_ThirdMove.getText().toString()));
				} else {
					mTextView_BigSingleMove.setText("" + mTextView_SecondMove.getText().toString().trim());
					mTextView_BigMoveName.setText("" + map.get(mTextView_SecondMove.getText().toString()));
				}
				break;

			case 3:
				selectedClub = mHashMap_soundFiles.get(mTextView_ThirdMove.getText().toString());
				// The same rule keeps the pair shown at position 2 while the third sound plays.
				if (isAlphabetic(mTextView_SecondMove.getText().toString().trim()) && (isNumeric(mTextView_ThirdMove.getText().toString().trim()))) {

				} else {
					mTextView_BigSingleMove.setText("" + mTextView_ThirdMove.getText().toString().trim());
					mTextView_BigMoveName.setText("" + map.get(mTextView_ThirdMove.getText().toString()));
				}
				break;

			default:
				break;
		}

		if (mTextView_BigMoveName.getVisibility() != View.VISIBLE)
			mTextView_BigMoveName.setVisibility(View.VISIBLE);
		AssetFileDescriptor adf = getResources().openRawResourceFd(selectedClub);
		try {
			// One player is reused for every move. reset lets it take a new source, and the
			// prepared listener starts it unless the activity is being destroyed.
			if (mediaPlayer == null)
				mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(adf.getFileDescriptor(), adf.getStartOffset(), adf.getDeclaredLength());
			adf.close();
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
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
	 * Math.random() is in [0, 1), so the result runs from 0 to 99, matching the 100 entries in
	 * each command list. For example, 0.637 gives 63.
	 */
	private int GenerateRandomNumber() {
		int min = 0;
		int position = min + (int) (Math.random() * 100);
		return position;
	}

	/**
	 * Display names for each move code, used by playSound.
	 */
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
	 * Finds the views, creates the move player, recordAudio and marshmallowPermission, and
	 * attaches the completion listener that drives the move sequence. It then reads the round
	 * count and title from the intent extras.
	 */
	private void instantiateWidgets() {
		mButton_start = (Button) findViewById(R.id.amwan_workout_button_begin);

		mTextView_Clock = (TextView) findViewById(R.id.awwan_textview_timer);
		mTextView_Command = (TextView) findViewById(R.id.awwan_textview_title);
		mTextView_FirstMove = (TextView) findViewById(R.id.awwan_textview_First_Move);
		mTextView_SecondMove = (TextView) findViewById(R.id.awwan_textview_Second_Move);
		mTextView_ThirdMove = (TextView) findViewById(R.id.awwan_textview_Third_Move);
		mTextView_BigSingleMove = (TextView) findViewById(R.id.awwan_textview_Big_Single_Move);
		mTextView_noOfRounds = (TextView) findViewById(R.id.awwan_textview_round);
		mTextView_BigMoveName = (TextView) findViewById(R.id.awwan_textview_Big_Single_Move_name);
		mTextView_firstDesh = (TextView) findViewById(R.id.awwan_first_desh);
		mTextView_secondDesh = (TextView) findViewById(R.id.awwan_second_desh);
		aw_textview_title_main = (TextView) findViewById(R.id.aw_textview_title_main);
		mLinearLayout_Command = (LinearLayout) findViewById(R.id.awwan_layout_command);
		webviewImage = (ImageView) findViewById(R.id.awwan_webview_icon);
		close = (Button) findViewById(R.id.amwan_close_btn);
		mButtonDownloadFile = (Button) findViewById(R.id.amwan_workout_button_download);
		mButtonSetEngine = (Button) findViewById(R.id.amwan_workout_button_setEngine);
		mButtonSetEngine.setOnClickListener(this);
		isFirstTimeStarted = true;

		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();

		recordAudio = new RecordAudio();
		marshmallowPermission = new MarshmallowPermission(this);

		// Each time a move clip ends, this listener plays the next move of the combination, or
		// builds a new combination after the third move, after a delay chosen by the stored speed.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {

				// plays the next move of the command, or starts a new command after the third move,
				// with a pause depending on the chosen speed

				SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
				// An unset speed reads as "" and is handled like "100".
				String restoredText = prefs.getString("SPEED", "");

				// For example, after the second move currentPosition goes from 2 to 3 and the
				// third move plays. After the third move it goes back to 1 and a new combination
				// follows.
				boolean isNextMove = currentPosition < 3;
				if (isNextMove) {
					currentPosition++;

				} else {
					currentPosition = 1;
				}
				if (!isPaused) {
					if (isNextMove) {
						// At "160" the next move plays at once. A stored value that matches none
						// of the listed speeds schedules nothing.
						if (restoredText.equalsIgnoreCase("160")) {

							playSound();
						} else if (restoredText.equalsIgnoreCase("140")) {
							// Every delayed runnable checks isPaused again, because a pause or
							// round end can come during the delay.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) playSound();
								}
							}, 200); // 0.2 seconds

						} else if (restoredText.equalsIgnoreCase("120")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) playSound();
								}
							}, 400); // 0.4 seconds

						} else if (restoredText.equalsIgnoreCase("100") || restoredText.equals("")) { // normal speed
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) playSound();
								}
							}, 750); // 0.75 seconds

						} else if (restoredText.equalsIgnoreCase("80")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) playSound();
								}
							}, 1000); // 1 seconds

						} else if (restoredText.equalsIgnoreCase("60")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) playSound();
								}
							}, 1200); // 1.2 seconds
						}

					} else {
						// After the third move, a longer wait comes before the next command, from
						// 2000 ms at "60" down to 1000 ms at "160"; an unset speed waits as "100".
						if (restoredText.equalsIgnoreCase("160")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1000); // 1 seconds

						} else if (restoredText.equalsIgnoreCase("140")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1200); // 1.2 seconds

						} else if (restoredText.equalsIgnoreCase("120")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1400); // 1.4 seconds

						} else if (restoredText.equalsIgnoreCase("100") || restoredText.equals("")) {

							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1600); // 1.6 seconds

						} else if (restoredText.equalsIgnoreCase("80")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 1800); // 1.8 seconds

						} else if (restoredText.equalsIgnoreCase("60")) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!isPaused) generateNewCommand();
								}
							}, 2000); // 2 seconds
						}

					}
				}

			}
		});
		isPaused = false;
		// getExtras() must be non-null and carry "noOfRounds" and "title", or this code fails.
		Intent intent = getIntent();

		noOfRounds = intent.getExtras().getInt("noOfRounds");
		String title = intent.getExtras().getString("title");
		aw_textview_title_main.setText(title);
		// A one-round workout hides the download and engine buttons.
		if (noOfRounds == 1) {
			mButtonDownloadFile.setVisibility(View.INVISIBLE);
			mButtonSetEngine.setVisibility(View.INVISIBLE);
		}
		// Shows the starting label, for example "ROUND 1/3".
		updateRoundNumber();
	}

	/**
	 * Fills the move lists so that each one ends up with 100 entries. The number of repeats of an
	 * entry is its chance out of 100 of being picked.
	 */
	private void initializeLists() {

		motivationalFileList = new ArrayList<String>();
		techniqueFileList = new ArrayList<String>();

		// Create lists depending on the after command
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

		// Each list gets 100 entries; repeating an entry raises its chance of being picked.
		// These are the commands that will be chosen as the first command
		for (int i = 0; i < 5; i++) {
			mList_starting.add("8");
			mList_starting.add("SL");
			mList_starting.add("SR");

			/*
			 * A list with the after command for after starting command 1
			 */
			mList_after1.add("5");
			mList_after1.add("7");

			mList_after1.add("SL");
			mList_after1.add("SR");
			mList_after1.add("DL");
			mList_after1.add("DR");

			/*
			 * A list with the after command for after starting command 2
			 */
			mList_after2.add("C");

			/*
			 * A list with the after command for after starting command 3
			 */
			mList_after3.add("C");

			/*
			 * A list with the after command for after starting command 4
			 */
			mList_after4.add("C");

			/*
			 * A list with the after command for after starting command 5
			 */
			mList_after5.add("DL");
			mList_after5.add("C");

			/*
			 * A list with the after command for after starting command 6
			 */
			mList_after6.add("2");
			mList_after6.add("4");
			mList_after6.add("8");
			mList_after6.add("SR");
			mList_after6.add("DR");
			mList_after6.add("C");

			/*
			 * A list with the after command for after starting command 7
			 */
			mList_after7.add("SL");

		}
		// Each add in this loop puts 10 copies of its code into the list. For example,
		// mList_afterCover gets 10 each of 1, 6 and 7 here, and 35 each of 2 and 3 later, which
		// makes 100.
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
			/*
			 * A list with the after command for after starting command 2
			 */
			mList_after2.add("1");
			mList_after2.add("SR");
			mList_after2.add("DR");

			/*
			 * A list with the after command for after starting command 3
			 */
			mList_after3.add("3");
			mList_after3.add("4");
			mList_after3.add("8");
			mList_after3.add("SL");
			mList_after3.add("DL");

			/*
			 * A list with the after command for after starting command 5
			 */
			mList_after5.add("8");
			mList_after5.add("SL");

			/*
			 * A list with the after command for after starting command 6
			 */
			mList_after6.add("7");

			/*
			 * A list with the after command for after starting command 7
			 */
			mList_after7.add("4");
			mList_after7.add("6");

			/*
			 * A list with the after command for after starting command 8
			 */
			mList_after8.add("SR");
			mList_after8.add("DR");

			/*
			 * A list with the after command for after starting command SL
			 */

			mList_afterSL.add("SR");

			/*
			 * A list with the after command for after starting command SR
			 */

			mList_afterSR.add("8");
			mList_afterSR.add("SL");

			/*
			 * A list with the after command for after starting command DL
			 */

			mList_afterDL.add("1");

			/*
			 * A list with the after command for after starting command DR
			 */

			mList_afterDR.add("6");

		}

		// Adds 15 copies per call. mList_starting now has 5 each of 8, SL and SR, 10 of 3 and 15
		// of 2.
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
		// Adds 25 copies per call. mList_after1 reaches 100 here: 5 each of 5, 7, SL, SR, DL and
		// DR, 10 each of 3, 6 and 8, 15 of 1 and 25 of 2.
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

		// The 60 copies of "1" bring mList_starting to 100, so a combination opens with 1 in 60%
		// of cases, 2 in 15%, 3 in 10%, and 8, SL and SR in 5% each.
		for (int i = 0; i < 60; i++) {
			mList_starting.add("1");

		}

	}

	/**
	 * Plays the motivational file at pos while the round is paused, then resumes the round through
	 * generateCommand with the clock starting from startTime.
	 */
	private void startMotivationalSound() {
		mpMotivational = MediaPlayer.create(WorkoutActivityWithAdvacedNotation.this, Uri.parse(path + "/" + motivationalArrayList.get(pos).toString()));
		// A file that cannot be opened gives no player, and the round goes on at once.
		if (mpMotivational == null) {
			// If the file cannot be opened, no player is created and the round goes on at once.
			generateCommand();
			return;
		}
		mpMotivational.start();
		mpMotivational.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mpMotivational.stop();
				mpMotivational.release();
				// resume the workout
				isPaused = false;
				timerHasStarted = true;
				int timeLeft = Integer.valueOf(String.valueOf(startTime * 1000L));
				mediaPlayer.seekTo(timeLeft);
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mediaPlayer.start();
					}
				});

				// Resumes the clock from the startTime that was reduced by one second at the
				// minute mark, so the restarted timer does not land on the same mark again.
				generateCommand();
			}
		});
	}

	/**
	 * Plays the bell once and releases its player when the bell ends.
	 */
	private void startLastBellSound() {
		mpBell = MediaPlayer.create(WorkoutActivityWithAdvacedNotation.this, R.raw.bell);
		mpBell.start();
		mpBell.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mpBell.stop();
				mpBell.release();
			}
		});
	}

	/**
	 * Counts down one round. Each tick saves the time left and checks for the minute interruption,
	 * and the finish starts a rest or ends the workout.
	 */
	private class ClockTimer extends CountDownTimer {

		public ClockTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The null check skips a finish that arrives after the close button or back key has
			// cleared the timer.
			if (countDownTimer != null) {
				currentRound++;
				// Stops the move chain at the end of the round.
				isPaused=true;
				mTextView_Clock.setText("");
				mTextView_Command.setVisibility(View.VISIBLE);
				mLinearLayout_Command.setVisibility(View.GONE);
				Log.v("TAG", "currentRound = " + currentRound);
				// For example, with 3 rounds, the end of round 2 gives currentRound 3, which is at
				// most 3, so a rest follows. The end of round 3 gives 4, so the workout is
				// complete.
				if (currentRound <= noOfRounds) {
					mTextView_Command.setText("Round has ended");
					mTextView_BigMoveName.setText("REST");
					// With 20100 ms, the first tick arrives slightly under the full time and 20100
					// / 1000 still shows 20.
					restTimer = new RestTimer(20100, 1000);
					restTimer.start();
					// The start button is hidden so the rest cannot be paused or skipped.
					mButton_start.setVisibility(View.INVISIBLE);
					startLastBellSound();
				} else {
					startLastBellSound();
					// Stops an active recording and offers to save it without closing the screen.
					if (!isRecordWorkout) {
						isRecordWorkout = true;
						recordAudio.stopRecording();
						saveWorkout(false);
					}
					mTextView_Command.setText("Workout Complete");
					mButton_start.setText("DONE");
					// The start button's click listener is replaced, so DONE only closes the
					// screen.
					mButton_start.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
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
				// Saving the time left here is what lets pause and the motivational clip resume
				// the round where it stopped.
				startTime = millisUntilFinished;

				long millis = millisUntilFinished;
				// For example, 102400 ms gives 102 s, shown as "1 : 42". Seconds are not
				// zero-padded, so 65000 ms shows "1 : 5".
				long seconds = (millis / 1000);
				long minutes = seconds / 60;
				seconds = seconds % 60;

				mTextView_Clock.setText("" + minutes + " : " + seconds);

				// here we can check the time and interrupt
				if (!isBackPressed&&!isPaused) {
					if (noOfRounds != 1) {

						// every full minute a motivational file interrupts the workout
						if (seconds == 0 && minutes != 0) {
							// One second is taken off so the timer restarted after the clip starts
							// below the minute mark and does not trigger the interruption again.
							startTime = startTime - 1000;

							motivationalArrayList = dbController.getMotivationalFileDB();
							// With no motivational files, the round continues without a pause.
							if (motivationalArrayList.size() != 0) {
								mediaPlayer.pause();
								// whenever just needed interrupt the workout will pause and play the interrupter and will resume the workout
								isPaused = true;
								timerHasStarted = false;
								countDownTimer.cancel();
								// pos moves through the list and then stays on the last file. With
								// 3 files, it goes -1, 0, 1, 2, 2.
								if (pos + 1 < motivationalArrayList.size()) {
									pos++;
								} else {
									pos = motivationalArrayList.size() - 1;
								}

								startMotivationalSound();
							}
						}
						Log.v("array", "" + String.valueOf(motivationalArrayList));
					}
				}

			}

		}
	}

	/**
	 * Counts the rest between rounds and shows the seconds left in the large move view. When it
	 * finishes, it starts the next round.
	 */
	private class RestTimer extends CountDownTimer {

		public RestTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mTextView_Command.setVisibility(View.GONE);
			mLinearLayout_Command.setVisibility(View.VISIBLE);
			// currentRound was already incremented in ClockTimer.onFinish, so this shows the round
			// about to start.
			updateRoundNumber();
			// Sets the next round back to the full three minutes.
			startTime = 1 * 60 * 3 * 1000; // change the timer here
			// currentPosition decides whether the new round starts with a fresh combination or
			// replays the move that was cut off.
			generateCommand();
			mButton_start.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long seconds = millisUntilFinished / 1000;
			mTextView_BigSingleMove.setText("" + seconds);
		}
	}

	/**
	 * For example, round 2 of 5 shows "ROUND 2/5".
	 */
	public void updateRoundNumber() {
		Log.v("TAG", "updating round number : currentRound is " + currentRound);
		mTextView_noOfRounds.setText("ROUND " + currentRound + "/" + noOfRounds);
	}

	@Override
	protected void onResume() {
		// Clearing the flag lets the welcome clip and move clips start again after a return to the
		// screen.
		isBackPressed = false;
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {

		// Setting this first stops any move clip that finishes preparing later from starting.
		isBackPressed = true;
		// The clocks, queued moves and a motivational clip stop with the screen.
		isPaused = true;
		// Cancels both timers so that no tick or finish reaches the views of a destroyed activity.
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
		// discard a recording that was started but never finished
		if(!isRecordWorkout)
			recordAudio.deleteRecording();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;

		}

		super.onDestroy();
	}

	/**
	 * Asks whether to keep the finished recording. Dismiss deletes the file, and Save keeps it and
	 * shows a path notice unless the user turned that notice off. With isFinishActivity true, both
	 * answers close the screen.
	 */
	private void saveWorkout(final boolean isFinishActivity) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_save_workout);

		Button buttonSaveWorkout = (Button) dialog.findViewById(R.id.buttonSaveWorkout);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonSaveWorkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

				// The flag is set by the checkbox in notifyDownload. When true, a toast replaces
				// the path dialog.
				boolean isShowDialog = getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("isCheckedNotifySaved", false);

				if (!isShowDialog)
					notifyDownload(isFinishActivity);
				else {
					if (isFinishActivity)
						finish();

					Toast.makeText(getApplicationContext(), "File saved", Toast.LENGTH_SHORT).show();
				}
			}
		});

		buttonDismissWorkout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deletes the file that was just stopped.
				recordAudio.deleteRecording();
				dialog.dismiss();
				if (isFinishActivity)
					finish();
			}
		});

		// The dialog is not shown while the activity is finishing.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Shows the saved file's path. The checkbox stores a preference that makes saveWorkout show a
	 * toast instead of this dialog next time.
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
		// Each change is written at once, so the choice holds even if the dialog is left without
		// pressing Dismiss.
		checkboxNotifyMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
					pref.edit().putBoolean("isCheckedNotifySaved", true).apply();
				} else {
					SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
					pref.edit().putBoolean("isCheckedNotifySaved", false).apply();
				}

			}
		});
		buttonDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if (isFinishActivity)
					finish();
			}
		});
		dialog.show();
	}

	// stop the recording and the timer
	@Override
	public void onBackPressed() {

		// The recording is stopped but not saved. isRecordWorkout stays false, so the onDestroy
		// that follows deletes the file.
		if (recordAudio.isRecording()) {

			recordAudio.stopRecording();
		}
		// Clearing the field makes a tick or finish that is already queued do nothing. The rest
		// timer is cancelled in onDestroy.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onBackPressed();
	}
}
