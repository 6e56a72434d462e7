/*
 * Runs a timed, round-based workout that calls out random six-move combinations, showing each
 * combination and playing one audio clip per move in turn. generateNewCommand builds a combination
 * by drawing each move from a 100-entry list chosen by the move before it. The mediaPlayer
 * completion listener then advances currentPosition and schedules the next playSound, or a fresh
 * combination after the sixth move, with a delay set by the stored speed. ClockTimer counts each
 * round down and RestTimer runs a 20-second rest between rounds; at each full minute the clock may
 * hand over to a motivational clip. The shared flags isPaused, timerHasStarted, currentPosition
 * and startTime are what let pausing, resuming and these interruptions pick up where the sequence
 * stopped, and an optional recording runs alongside and ends in a save dialog.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
 * The activity is the click listener for the Start/Pause, Download and set-engine buttons; Close
 * has its own listener in onCreate, and at workout end Start gets a replacement listener.
 */
public class Workout6ActivityWithAdvancedNotation  extends Activity implements OnClickListener{
	 public static final String SPEED = "speed";
	private Button mButton_start;
	private Button mButtonDownloadFile;
	private Button close;
	private TextView mTextView_Clock;
	private TextView mTextView_Command;
	private TextView mTextView_FirstMove;
	private TextView aw6wan_textview_title_main;
	private TextView mTextView_SecondMove;
	private TextView mTextView_ThirdMove;
	private TextView mTextView_FourthMove;
	private TextView mTextView_FifthMove;
	private TextView mTextView_SixthMove;
	private TextView mTextView_BigSingleMove;
	private TextView mTextView_noOfRounds;
	private TextView mTextView_BigMoveName;
	private TextView mTextView_firstDesh;
	private TextView mTextView_secondDesh;
	private TextView mTextView_thirdDesh;
	private TextView mTextView_fourthDesh;
	private TextView mTextView_fifthDesh;
	/**
	 * Milliseconds left in the current round: 1 * 60 * 3000 = 180000, three minutes. onTick
	 * overwrites it with the time remaining, so a later generateCommand rebuilds the clock from
	 * where a pause or clip stopped it. RestTimer resets it to 3 * 60 * 1000 for each new round.
	 */
	private long startTime = 1 * 60 * 3000;
	/**
	 * Set to null by Close, back and onDestroy. ClockTimer callbacks check it for null, so a tick
	 * or finish that is already queued does nothing once it is cleared.
	 */
	private ClockTimer countDownTimer; 
	private RestTimer restTimer;
	/**
	 * Set true in onDestroy and false in onResume. While true, a move clip that finishes preparing
	 * is not started and the full-minute clip check in onTick is skipped.
	 */
	private boolean isBackPressed;
	/**
	 * Decides what the Start button does: false starts or resumes the round, true pauses it.
	 */
	private boolean timerHasStarted = false;
	/**
	 * mList_starting holds the codes the first move is drawn from. Each mList_afterX holds the
	 * codes that may follow move X, with repeats setting how likely each one is.
	 */
	private List<String> mList_starting;
	private List<String> mList_after1;
	private List<String> mList_after2;
	private List<String> mList_after3;
	private List<String> mList_after4;
	private List<String> mList_after5;
	private List<String> mList_after6;
	private List<String> mList_after7;
	private List<String> mList_after8;
	private List<String> mList_afterCover;
	private List<String> mList_afterSL;
	private List<String> mList_afterSR;
	private List<String> mList_afterDL;
	private List<String> mList_afterDR;
	
	private MediaPlayer mediaPlayer;
	private MediaPlayer mpBell;
	/**
	 * The move now playing or due next, counted 1 to 6 within the current combination; the value 1
	 * makes a resume draw a new combination.
	 */
	protected int currentPosition;
	/**
	 * Maps each move code to the name shown under the big move, for example "SL" to "Slip Left";
	 * its keys are the same codes as in mHashMap_soundFiles.
	 */
	private Map<String,String> map;
	private LinearLayout mLinearLayout_Command;
	private MediaPlayer mpMotivational;
	/**
	 * False only while a recording started by startWorkout is still live. ClockTimer.onFinish
	 * stops that recording and offers to save it, and onDestroy deletes it if it is still false.
	 */
	private Boolean isRecordWorkout = true ;

	private RecordAudio recordAudio;
	private MarshmallowPermission marshmallowPermission;
	/**
	 * Stops the move sequence: the completion listener and every delayed callback check it before
	 * playing further. Because it is a Boolean, it must be assigned before first use;
	 * instantiateWidgets sets it.
	 */
	private Boolean isPaused;
	/**
	 * Assigned true in instantiateWidgets before generateCommand can unbox it; the first
	 * generateCommand clears it after drawing a combination.
	 */
	private Boolean isFirstTimeStarted;
	private int noOfRounds;
	private int currentRound = 1;
	private ImageView webviewImage;
	/**
	 * Stays true until the user picks an option in the start or purchase dialog. While true, Start
	 * checks permissions and shows the start dialog; once false, Start goes straight to
	 * generateCommand.
	 */
	private boolean isRecording = true;
	private DBController dbController;
	private String folderName = "BowerBoxing";
	private String folderNameMotivational = "Motivational File";
	private ArrayList<String> motivationalFileList;
	private ArrayList<String> techniqueFileList;
	private ArrayList<String> motivationalArrayList;
	private String path;
	/**
	 * Index into motivationalArrayList. Starting at -1 makes the first full minute play entry 0;
	 * it then moves up by one until it reaches the last entry and stays there.
	 */
	private int pos = -1;
	/**
	 * Maps each move code to its raw audio resource. Every code that can appear in the move lists
	 * needs an entry here, because playSound unboxes the lookup into an int.
	 */
	private Map<String,Integer> mHashMap_soundFiles;
	private Button mButtonSetEngine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_workout6_activity_with_advanced_notation);
		
		dbController = new DBController(this);
		// Folder of the motivational files; startMotivationalSound appends a file name from the
		// database list to it.
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName
				+ "/" + folderNameMotivational;
		
		// instantiateWidgets must run before permission(), because it creates
		// marshmallowPermission. initializeLists must also come before permission(): otherwise the
		// empty lists it creates would replace the file lists permission() loads.
		instantiateWidgets();
		initializeLists();
		permission();
		addItemstoListMove();
		addItemtoMoveSoundFile();
		mButton_start.setOnClickListener(this);
		mButtonDownloadFile.setOnClickListener(this);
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
				// Setting the flag as well makes any move already queued by a Handler skip
				// playing.
				isPaused = true;
				if(recordAudio!=null && recordAudio.isRecording()){
					// The recording is stopped and kept for the save dialog, whose Dismiss deletes it.
					recordAudio.stopRecording();
					isRecordWorkout = true;
					// Passing true makes the save dialog finish the activity on either button, so
					// Close never leaves the screen open here.
					saveWorkout(true);
				}
				else{
					finish();
				}
				
			}
		});

	}

	/**
	 * Codes "1"-"8" are the numbered punches, and "SL", "SR", "DL", "DR" and "C" are the same
	 * codes that addItemstoListMove names.
	 */
	private void addItemtoMoveSoundFile() {
		mHashMap_soundFiles = new HashMap<String, Integer>();
		mHashMap_soundFiles.put("1",R.raw.move_1);
		mHashMap_soundFiles.put("2",R.raw.move_2);
		mHashMap_soundFiles.put("3",R.raw.move_3);
		mHashMap_soundFiles.put("4",R.raw.move_4);
		mHashMap_soundFiles.put("5",R.raw.move_5);
		mHashMap_soundFiles.put("6",R.raw.move_6);
		mHashMap_soundFiles.put("7",R.raw.move_7);
		mHashMap_soundFiles.put("8",R.raw.move_8);
		mHashMap_soundFiles.put("SL",R.raw.move_sl);
		mHashMap_soundFiles.put("SR",R.raw.move_sr);
		mHashMap_soundFiles.put("DL",R.raw.move_dl);
		mHashMap_soundFiles.put("DR",R.raw.move_dr);
		mHashMap_soundFiles.put("C",R.raw.move_c);
	}

	/**
	 * Loads the motivational and technique file lists only when both storage permissions are
	 * already held. Otherwise it asks for one permission and the lists stay as initializeLists
	 * left them, because the result callback does not reload them.
	 */
	private void permission() {
		if (marshmallowPermission.checkPermissionForExternalStorage()) {
			
			if (marshmallowPermission.checkPermissionForReadExternalStorage()) {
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
	/**
	 * Shows a toast for each denied permission. A grant does nothing further, so the user has to
	 * tap Start again to continue.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case MarshmallowPermission.RECORD_PERMISSION_REQUEST_CODE:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			} else {
				Toast.makeText(getApplicationContext(), "Microphone permission needed for recording.",
						Toast.LENGTH_LONG).show();
			}
			break;
		case MarshmallowPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				
			} else {
				Toast.makeText(getApplicationContext(),
						"External Storage permission needed for additional functionality.", Toast.LENGTH_LONG)
						.show();
			}

			break;

			case MarshmallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				} else {
					Toast.makeText(getApplicationContext(),
							"Read external storage permission is needed.",
							Toast.LENGTH_LONG).show();
				}

				break;
		}
	}
	/**
	 * Request code 1 is the set-engine screen started in onClick. On RESULT_OK both file lists are
	 * reloaded from DBController.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			DBController dbController = new DBController(getApplicationContext());
			motivationalFileList.clear();techniqueFileList.clear();
			motivationalFileList = dbController.getMotivationalFileDB();
			techniqueFileList = dbController.getTechniqueFileDB();
		}
	}

	@Override
	public void onClick(View v) {
		// Any view that is neither the download nor the set-engine button is treated as the
		// Start/Pause button.
		if (v == mButtonDownloadFile) {
			startActivity(new Intent(this, DownloadMp3Activity.class));
		}
		else if(v == mButtonSetEngine){
			startActivityForResult(
					new Intent(this, CustomizeMotivationalTechniqueFileActivity.class),1);
		}
		else {
			if (webviewImage.getVisibility() == View.VISIBLE) {
				webviewImage.setVisibility(View.GONE);
			}
			if (!timerHasStarted) {
				// The first Start needs storage and record permission before the start dialog
				// appears. If either is missing it is only requested, and the workout does not
				// begin on this tap.
				if(isRecording){
					if (marshmallowPermission.checkPermissionForExternalStorage()) {
						if (marshmallowPermission.checkPermissionForRecord()) {
							startWorkout();
						} else {
							marshmallowPermission.requestPermissionForRecord();
						}
					} else {
						marshmallowPermission.requestPermissionForExternalStorage();
					}
				}
				else{
					// Reached after a choice has already been made in the start or purchase
					// dialog, so the round resumes without asking again.
					generateCommand();
				}

			} else {
				// Pausing cancels only the clock. A move clip that is already playing runs to its
				// end; the completion listener then advances currentPosition but sees isPaused and
				// schedules nothing, so a resume plays the next move.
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
	 * Asks whether to record this workout. The dialog cannot be cancelled, so one of its two
	 * buttons must be chosen before anything starts.
	 */
	private void startWorkout() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_start_workout);

		Button buttonStartWorkout = (Button) dialog.findViewById(R.id.buttonStartWorkout);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonStartWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				RecordingItemCount recordingItemCount = new RecordingItemCount(Workout6ActivityWithAdvancedNotation.this);
				// Recording goes ahead when RecordingItemCount reports unlimited use or a positive
				// count; otherwise the purchase dialog is shown and the round does not start.
				if(recordingItemCount.isDownloadUnlimited()){
						// Marks a live recording so that the end of the workout offers to save it
						// and onDestroy deletes it if it is unsaved.
						isRecordWorkout = false;
						isRecording = false;
						// A recorder that is already running is stopped and started again, so the
						// file begins with this workout.
						if(!recordAudio.isRecording()){
						recordAudio.startRecording();
						}
						else{
							recordAudio.stopRecording();
							recordAudio.startRecording();
						}
						generateCommand();
						
				}else if(recordingItemCount.getDownload()>0){
					isRecordWorkout = false;
					isRecording = false;
					if(!recordAudio.isRecording()){
						recordAudio.startRecording();
						}
						else{
							recordAudio.stopRecording();
							recordAudio.startRecording();
						}
						generateCommand();
				}
				else{
					purchaseDialog();
				}
				

			}
		});
		// Declining skips recording; isRecording is cleared so later Start taps go straight to
		// generateCommand.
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
	 * Purchase opens PurchaseActivity and leaves the workout unstarted with isRecording still
	 * true, so the next Start shows the start dialog again. Dismiss starts the workout without
	 * recording.
	 */
	private void purchaseDialog(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_purchase);

		Button buttonStartWorkout = (Button) dialog.findViewById(R.id.buttonPurchase);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonStartWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				startActivity(new Intent(Workout6ActivityWithAdvancedNotation.this,PurchaseActivity.class));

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
	 * Starts or resumes a round by building a new ClockTimer from the milliseconds in startTime.
	 * For example, pausing at "1 : 25" leaves about 85000 there, and the new clock counts down
	 * from that.
	 */
	private void generateCommand() {
		isPaused = false;
		timerHasStarted = true;
		mButton_start.setText("Pause");
		// A clock still running (Start tapped during a motivational clip) is stopped first.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new ClockTimer(startTime, 1000);
		countDownTimer.start();
		if(mLinearLayout_Command.getVisibility()!=View.VISIBLE){
		mLinearLayout_Command.setVisibility(View.VISIBLE);
		mTextView_Command.setVisibility(View.GONE);
		}
		// A resume with currentPosition above 1 replays from the move the sequence stopped at.
		// Example: pausing during move 4 lets its completion set position 5, and resuming plays
		// move 5.
		if(isFirstTimeStarted){
			isFirstTimeStarted = false;
			generateNewCommand();
		}
		
		else{
			if(currentPosition == 1){
				generateNewCommand();
			}
			else{
				playSound();
			}
		}

	}
	/**
	 * Fills the six move views by drawing each move from the list keyed by the previous move.
	 * GenerateRandomNumber gives 0 to 99, which is in range for every list because each holds 100
	 * entries.
	 */
	private void generateNewCommand() {
		mTextView_FirstMove.setText(""+mList_starting.get(GenerateRandomNumber()));
		// The next pool is chosen from the text just written to the previous view, so the views
		// hold the combination itself. These branches cover every code that mList_starting can
		// produce: 1, 2, 3, 8, SL and SR.
		if(mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("1")){
			mTextView_SecondMove.setText(""+mList_after1.get(GenerateRandomNumber()));
		}
		else if(mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("2")){
			mTextView_SecondMove.setText(""+mList_after2.get(GenerateRandomNumber()));
		}
		else if(mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("3")){
			mTextView_SecondMove.setText(""+mList_after3.get(GenerateRandomNumber()));
		}
		else if(mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("8")){
			mTextView_SecondMove.setText(""+mList_after8.get(GenerateRandomNumber()));
		}
		else if(mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("SL")){
			mTextView_SecondMove.setText(""+mList_afterSL.get(GenerateRandomNumber()));
		}
		else if(mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("SR")){
			mTextView_SecondMove.setText(""+mList_afterSR.get(GenerateRandomNumber()));
		}
		
		//_______________3rd Move_________________
		if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("1")){
			mTextView_ThirdMove.setText(""+mList_after1.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("2")){
			mTextView_ThirdMove.setText(""+mList_after2.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("3")){
			mTextView_ThirdMove.setText(""+mList_after3.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("4")){
			mTextView_ThirdMove.setText(""+mList_after4.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("5")){
			mTextView_ThirdMove.setText(""+mList_after5.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("6")){
			mTextView_ThirdMove.setText(""+mList_after6.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("7")){
			mTextView_ThirdMove.setText(""+mList_after7.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("8")){
			mTextView_ThirdMove.setText(""+mList_after8.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("SL")){
			mTextView_ThirdMove.setText(""+mList_afterSL.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("SR")){
			mTextView_ThirdMove.setText(""+mList_afterSR.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("DL")){
			mTextView_ThirdMove.setText(""+mList_afterDL.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("DR")){
			mTextView_ThirdMove.setText(""+mList_afterDR.get(GenerateRandomNumber()));
		}
		else if(mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("C")){
			mTextView_ThirdMove.setText(""+mList_afterCover.get(GenerateRandomNumber()));
		}
		//_______________4th Move_________________
		
		if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("1")){
			mTextView_FourthMove.setText(""+mList_after1.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("2")){
			mTextView_FourthMove.setText(""+mList_after2.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("3")){
			mTextView_FourthMove.setText(""+mList_after3.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("4")){
			mTextView_FourthMove.setText(""+mList_after4.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("5")){
			mTextView_FourthMove.setText(""+mList_after5.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("6")){
			mTextView_FourthMove.setText(""+mList_after6.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("7")){
			mTextView_FourthMove.setText(""+mList_after7.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("8")){
			mTextView_FourthMove.setText(""+mList_after8.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("SL")){
			mTextView_FourthMove.setText(""+mList_afterSL.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("SR")){
			mTextView_FourthMove.setText(""+mList_afterSR.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("DL")){
			mTextView_FourthMove.setText(""+mList_afterDL.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("DR")){
			mTextView_FourthMove.setText(""+mList_afterDR.get(GenerateRandomNumber()));
		}
		else if(mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("C")){
			mTextView_FourthMove.setText(""+mList_afterCover.get(GenerateRandomNumber()));
		}
		
		//_______________5th Move_________________
		
		if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("1")){
			mTextView_FifthMove.setText(""+mList_after1.get(GenerateRandomNumber()));
		}
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("2")){
			mTextView_FifthMove.setText(""+mList_after2.get(GenerateRandomNumber()));
		}
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("3")){
			mTextView_FifthMove.setText(""+mList_after3.get(GenerateRandomNumber()));
		}
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("4")){
			mTextView_FifthMove.setText(""+mList_after4.get(GenerateRandomNumber()));
		}
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("5")){
			mTextView_FifthMove.setText(""+mList_after5.get(GenerateRandomNumber()));
		}
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("6")){
			mTextView_FifthMove.setText(""+mList_after6.get(GenerateRandomNumber()));
		}
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("7")){
			mTextView_FifthMove.setText(""+mList_after7.get(GenerateRandomNumber()));
		}
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("8")){
			mTextView_FifthMove.setText(""+mList_after8.get(GenerateRandomNumber()));
		}
		
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("DL")){
			mTextView_FifthMove.setText(""+mList_afterDL.get(GenerateRandomNumber()));
		}
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("DR")){
			mTextView_FifthMove.setText(""+mList_afterDR.get(GenerateRandomNumber()));
		}
		
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("SL")){
			mTextView_FifthMove.setText(""+mList_afterSL.get(GenerateRandomNumber()));
		}
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("SR")){
			mTextView_FifthMove.setText(""+mList_afterSR.get(GenerateRandomNumber()));
		}
		else if(mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("C")){
			mTextView_FifthMove.setText(""+mList_afterCover.get(GenerateRandomNumber()));
		}
		
		//_______________6th Move_________________
		
		if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("1")){
			mTextView_SixthMove.setText(""+mList_after1.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("2")){
			mTextView_SixthMove.setText(""+mList_after2.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("3")){
			mTextView_SixthMove.setText(""+mList_after3.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("4")){
			mTextView_SixthMove.setText(""+mList_after4.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("5")){
			mTextView_SixthMove.setText(""+mList_after5.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("6")){
			mTextView_SixthMove.setText(""+mList_after6.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("7")){
			mTextView_SixthMove.setText(""+mList_after7.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("8")){
			mTextView_SixthMove.setText(""+mList_after8.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("SL")){
			mTextView_SixthMove.setText(""+mList_afterSL.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("SR")){
			mTextView_SixthMove.setText(""+mList_afterSR.get(GenerateRandomNumber()));
		}
		
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("DL")){
			mTextView_SixthMove.setText(""+mList_afterDL.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("DR")){
			mTextView_SixthMove.setText(""+mList_afterDR.get(GenerateRandomNumber()));
		}
		else if(mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("C")){
			mTextView_SixthMove.setText(""+mList_afterCover.get(GenerateRandomNumber()));
		}
		
		// A dash is hidden between a slip/duck and the punch that follows it
		if(isAlphabetic(mTextView_FirstMove.getText().toString().trim()) && isNumeric(mTextView_SecondMove
				.getText().toString().trim())){
			mTextView_firstDesh.setVisibility(View.GONE);
		}
		else{
			mTextView_firstDesh.setVisibility(View.VISIBLE);
		}if(isAlphabetic(mTextView_SecondMove.getText().toString().trim()) && isNumeric(mTextView_ThirdMove
				.getText().toString().trim())){
			mTextView_secondDesh.setVisibility(View.GONE);
		}
		else{
			mTextView_secondDesh.setVisibility(View.VISIBLE);
		}
		
		if(isAlphabetic(mTextView_ThirdMove.getText().toString().trim()) && isNumeric(mTextView_FourthMove
				.getText().toString().trim())){
			mTextView_thirdDesh.setVisibility(View.GONE);
		}
		else{
			mTextView_thirdDesh.setVisibility(View.VISIBLE);
		}
		if(isAlphabetic(mTextView_FourthMove.getText().toString().trim()) && isNumeric(mTextView_FifthMove
				.getText().toString().trim())){
			mTextView_fourthDesh.setVisibility(View.GONE);
		}
		else{
			mTextView_fourthDesh.setVisibility(View.VISIBLE);
		}
		
		if(isAlphabetic(mTextView_FifthMove.getText().toString().trim()) && isNumeric(mTextView_SixthMove
				.getText().toString().trim())){
			mTextView_fifthDesh.setVisibility(View.GONE);
		}
		else{
			mTextView_fifthDesh.setVisibility(View.VISIBLE);
		}
		// Playback always starts at move 1 of a fresh combination.
		currentPosition = 1;
		playSound();
		
	}
	/**
	 * True only for the punch codes "1" to "8".
	 */
	private boolean isNumeric(String n){
	if(n.equalsIgnoreCase("1") ||	n.equalsIgnoreCase("2") ||	n.equalsIgnoreCase("3") || 	n.equalsIgnoreCase("4") ||	n.equalsIgnoreCase("5") ||	n.equalsIgnoreCase("6") || 	n.equalsIgnoreCase("7") ||	n.equalsIgnoreCase("8") )
	{
		return true;
	}
	else{
		return false;
	}
}
	/**
	 * True only for slips and ducks. "C" counts as neither, so a cover always keeps its dashes and
	 * is shown on its own.
	 */
	private boolean isAlphabetic(String n){
		if(n.equalsIgnoreCase("DL") ||	n.equalsIgnoreCase("DR") ||	n.equalsIgnoreCase("SR") || 	n.equalsIgnoreCase("SL") )
		{
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * Shows and plays move currentPosition. When a slip or duck is followed by a punch, the pair
	 * is shown together at the slip's position. At the punch's position the display is left as it
	 * is and only the punch's clip plays. Example: SL then 3 shows "SL3" with "Slip Left + Left
	 * Hook" at position 1, and position 2 plays move_3 without changing the text.
	 */
	private void playSound() {
		if(mTextView_BigSingleMove.getVisibility()!=View.VISIBLE){
		mTextView_BigSingleMove.setVisibility(View.VISIBLE);
		}
		int resId = 0;
		switch (currentPosition) {
		case 1:{
			// The untrimmed text is used as the key; it matches because the views are filled
			// straight from list entries, which contain no spaces.
			resId = mHashMap_soundFiles.get(mTextView_FirstMove.getText().toString());
			if(isAlphabetic(mTextView_FirstMove.getText().toString().trim()) && isNumeric(mTextView_SecondMove
					.getText().toString().trim())){
				mTextView_BigSingleMove.setText(mTextView_FirstMove.getText().toString().trim()+mTextView_SecondMove
						.getText().toString().trim());
				mTextView_BigMoveName.setText(map.get(mTextView_FirstMove.getText().toString())+" + "+map.get(mTextView_SecondMove.getText().toString()));
			}else{
				mTextView_BigSingleMove.setText(""+mTextView_FirstMove.getText().toString().trim());
				mTextView_BigMoveName.setText(""+map.get(mTextView_FirstMove.getText().toString()));
			}
			break;
		}case 2:{
			resId = mHashMap_soundFiles.get(mTextView_SecondMove.getText().toString());
				if(isAlphabetic(mTextView_FirstMove.getText().toString().trim()) && isNumeric(mTextView_SecondMove
						.getText().toString().trim())){
				}else{
				
					if(isAlphabetic(mTextView_SecondMove.getText().toString().trim()) && isNumeric(mTextView_ThirdMove
							.getText().toString().trim())){
							mTextView_BigSingleMove.setText(mTextView_SecondMove.getText().toString()+mTextView_ThirdMove
									.getText().toString());
							mTextView_BigMoveName.setText(map.get(mTextView_SecondMove.getText().toString())+" + "+map.get(mTextView_ThirdMove.getText().toString()));
							}else{
								mTextView_BigSingleMove.setText(""+mTextView_SecondMove.getText().toString().trim());
								mTextView_BigMoveName.setText(""+map.get(mTextView_SecondMove.getText().toString()));
							}
					}
			break;
		}case 3:{
			resId = mHashMap_soundFiles.get(mTextView_ThirdMove.getText().toString());
			if(isAlphabetic(mTextView_SecondMove.getText().toString().trim()) && isNumeric(mTextView_ThirdMove
					.getText().toString().trim())){
			}else{
				if(isAlphabetic(mTextView_ThirdMove.getText().toString()) && isNumeric(mTextView_FourthMove
						.getText().toString())){
					mTextView_BigSingleMove.setText(mTextView_ThirdMove.getText().toString().trim()+mTextView_FourthMove
							.getText().toString());
					mTextView_BigMoveName.setText(map.get(mTextView_ThirdMove.getText().toString())+" + "+map.get(mTextView_FourthMove.getText().toString()));
				}else{
					mTextView_BigSingleMove.setText(""+mTextView_ThirdMove.getText().toString().trim());
					mTextView_BigMoveName.setText(""+map.get(mTextView_ThirdMove.getText().toString()));
				}
			}
			break;
		}case 4:{
			resId = mHashMap_soundFiles.get(mTextView_FourthMove.getText().toString());
			if(isAlphabetic(mTextView_ThirdMove.getText().toString()) && isNumeric(mTextView_FourthMove
					.getText().toString())){
			}else{
				if(isAlphabetic(mTextView_FourthMove.getText().toString()) && isNumeric(mTextView_FifthMove
						.getText().toString())){
					mTextView_BigSingleMove.setText(mTextView_FourthMove.getText().toString().trim()+mTextView_FifthMove
							.getText().toString().trim());
					mTextView_BigMoveName.setText(map.get(mTextView_FourthMove.getText().toString())+" + "+map.get(mTextView_FifthMove.getText().toString()));
					
				}else{
					mTextView_BigSingleMove.setText(""+mTextView_FourthMove.getText().toString().trim());
					mTextView_BigMoveName.setText(""+map.get(mTextView_FourthMove.getText().toString()));
				}
			}
			break;
		}case 5:{
			resId = mHashMap_soundFiles.get(mTextView_FifthMove.getText().toString());
			if(isAlphabetic(mTextView_FourthMove.getText().toString()) && isNumeric(mTextView_FifthMove
					.getText().toString())){
			}else{
				if(isAlphabetic(mTextView_FifthMove.getText().toString()) && isNumeric(mTextView_SixthMove
						.getText().toString())){
					mTextView_BigSingleMove.setText(mTextView_FifthMove.getText().toString().trim()+mTextView_SixthMove
							.getText().toString().trim());
					mTextView_BigMoveName.setText(map.get(mTextView_FifthMove.getText().toString())+" + "+map.get(mTextView_SixthMove.getText().toString()));
				}else{
					mTextView_BigSingleMove.setText(""+mTextView_FifthMove.getText().toString().trim());
					mTextView_BigMoveName.setText(""+map.get(mTextView_FifthMove.getText().toString()));
				}
			}
			break;
		}case 6:{
			resId = mHashMap_soundFiles.get(mTextView_SixthMove.getText().toString());
			if(isAlphabetic(mTextView_FifthMove.getText().toString()) && isNumeric(mTextView_SixthMove
					.getText().toString())){
			}else{
			mTextView_BigSingleMove.setText(""+mTextView_SixthMove.getText().toString().trim());
			mTextView_BigMoveName.setText(""+map.get(mTextView_SixthMove.getText().toString()));
			}
			break;
		}
		}
		if(mTextView_BigMoveName.getVisibility()!=View.VISIBLE){
			mTextView_BigMoveName.setVisibility(View.VISIBLE);
			}
		
		// Each move reuses one MediaPlayer: reset, a new data source from the raw resource's
		// descriptor, then asynchronous prepare. The file descriptor is closed once the source has
		// been handed over.
		AssetFileDescriptor adf = getResources().openRawResourceFd(resId);
		try {
			// The player is null again after onDestroy releases it, so it is recreated here.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(
					adf.getFileDescriptor(),
					adf.getStartOffset(),
					adf.getDeclaredLength());
			adf.close();

			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// A clip that finishes preparing after the screen has been destroyed is not
					// started.
					if(!isBackPressed){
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
	 * Math.random() is in [0, 1), so min + (int)(Math.random() * 100) is 0 to 99. This matches the
	 * 100-entry move lists; a different list size would need a different max.
	 */
	private int GenerateRandomNumber(){
		final int min =0;
		final int max =100 ;
		int position = min + (int)(Math.random() * max);
		
		return position;
		
		
	}

	private void addItemstoListMove() {
		map = new HashMap<String, String>();

		map.put("1", "Jab");
		map.put("2", "Right");
		map.put("3", "Left Hook");
		map.put("4", "Right Hook");
		map.put("5","Left Uppercut");
		map.put("6", "Right Uppercut");
		map.put("7","Shovel Hook");
		map.put("8","Overhead Right");
		
		map.put("SL","Slip Left");
		map.put("SR","Slip Right");
		map.put("DL","Duck Left");
		map.put("DR","Duck Right");
		map.put("C","Cover");
		
	}

	/**
	 * Besides finding the views, creates the move player, recorder and permission helper, and
	 * registers the completion listener that drives the move sequence. It also reads the round
	 * count and title from the launching intent.
	 */
	private void instantiateWidgets() {
		mButton_start = (Button) findViewById(R.id.am6wan_workout_button_begin);
		mTextView_Clock = (TextView) findViewById(R.id.aw6wan_textview_timer);
		mTextView_Command = (TextView) findViewById(R.id.aw6wan_textview_title);
		mTextView_FirstMove = (TextView) findViewById(R.id.aw6wan_textview_First_Move);
		mTextView_SecondMove = (TextView) findViewById(R.id.aw6wan_textview_Second_Move);
		mTextView_ThirdMove = (TextView) findViewById(R.id.aw6wan_textview_Third_Move);
		mTextView_FourthMove = (TextView) findViewById(R.id.aw6wan_textview_fourth_Move);
		mTextView_FifthMove = (TextView) findViewById(R.id.aw6wan_textview_fifth_Move);
		mTextView_SixthMove = (TextView) findViewById(R.id.aw6wan_textview_sixth_Move);
		mTextView_BigSingleMove = (TextView) findViewById(R.id.aw6wan_textview_Big_Single_Move);
		mTextView_noOfRounds = (TextView) findViewById(R.id.aw6wan_textview_round);
		mTextView_BigMoveName = (TextView) findViewById(R.id.aw6wan_textview_Big_Single_Move_name);
		mTextView_firstDesh= (TextView) findViewById(R.id.aw6wan_first_desh);
		mTextView_secondDesh= (TextView) findViewById(R.id.aw6wan_second_desh);
		mTextView_thirdDesh= (TextView) findViewById(R.id.aw6wan_third_desh);
		mTextView_fourthDesh= (TextView) findViewById(R.id.aw6wan_fourth_desh);
		mTextView_fifthDesh= (TextView) findViewById(R.id.aw6wan_fifth_desh);
		aw6wan_textview_title_main = (TextView) findViewById(R.id.aw6wan_textview_title_main);
		mLinearLayout_Command = (LinearLayout) findViewById(R.id.aw6wan_layout_command);
		webviewImage = (ImageView) findViewById(R.id.aw6wan_webview_icon);
		close = (Button) findViewById(R.id.am6wan_close_btn);
		mButtonDownloadFile = (Button) findViewById(R.id.am6wan_workout_button_download);
		mButtonSetEngine = (Button) findViewById(R.id.am6wan_workout_button_setEngine);
		mButtonSetEngine.setOnClickListener(this);
		isFirstTimeStarted = true;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		recordAudio = new RecordAudio();
		marshmallowPermission = new MarshmallowPermission(this);

		// Drives the sequence. After moves 1 to 5 it moves to the next position and plays it, and
		// after move 6 it resets to 1 and draws a new combination after a longer gap. Nothing is
		// scheduled while isPaused is set.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				
				
				SharedPreferences preferences = getSharedPreferences(
						"MyPref", Context.MODE_PRIVATE);
				// Only "160", "140", "120", "100", "80", "60" and an unset value schedule
				// anything. For example, "100" or unset waits 750 ms between moves and 1600 ms
				// before the next combination, and "160" plays the next move at once.
				String speed = preferences.getString("SPEED", "");	
				// The pause before the next move depends on the chosen speed
				if(currentPosition<6){
				currentPosition = currentPosition + 1;
				if(!isPaused){
				
				if(speed.equalsIgnoreCase("160")){
					
					playSound();
				}
				else if(speed.equalsIgnoreCase("140")){
					
				    Handler handler = new Handler();
		            handler.postDelayed(new Runnable() {
		                @Override
		                public void run() {
		                	// The flag is checked again because a pause, the round end or a
		                	// motivational clip can happen during the delay.
		                	if (!isPaused) playSound();
		                }
		            }, 200);
				}
				else if(speed.equalsIgnoreCase("120")){
					
				    Handler handler = new Handler();
		            handler.postDelayed(new Runnable() {
		                @Override
		                public void run() {
		                	if (!isPaused) playSound();
		                }
		            }, 400);
				}
				else if(speed.equalsIgnoreCase("100") || speed.equals("")){
			
				    Handler handler = new Handler();
		            handler.postDelayed(new Runnable() {
		                @Override
		                public void run() {
		                	if (!isPaused) playSound();
		                }
		            }, 750);
				}
				else if(speed.equalsIgnoreCase("80")){
					
				    Handler handler = new Handler();
		            handler.postDelayed(new Runnable() {
		                @Override
		                public void run() {
		                	if (!isPaused) playSound();
		                }
		            }, 1000);
				}
				else if(speed.equalsIgnoreCase("60")){
					
				    Handler handler = new Handler();
		            handler.postDelayed(new Runnable() {
		                @Override
		                public void run() {
		                	if (!isPaused) playSound();
		                }
		            }, 1200);
				}
				
				}
				}
				else{
				// The sixth move has finished; currentPosition 1 also makes a later resume draw a
				// new combination.
				currentPosition = 1;
				if(!isPaused){
				
					if(speed.equalsIgnoreCase("160")){
						 Handler handler = new Handler();
				            handler.postDelayed(new Runnable() {
				                @Override
				                public void run() {
				                	if (!isPaused) generateNewCommand();
				                }
				            }, 1000);
					}
					else if(speed.equalsIgnoreCase("140")){
						 Handler handler = new Handler();
					            handler.postDelayed(new Runnable() {
					                @Override
					                public void run() {
					                	if (!isPaused) generateNewCommand();
					                }
					            }, 1200);
					}
					else if(speed.equalsIgnoreCase("120")){
						 Handler handler = new Handler();
						 handler.postDelayed(new Runnable() {
						 @Override
			                public void run() {
			                	if (!isPaused) generateNewCommand();
			                }
			            }, 1400);
					}
					else if(speed.equalsIgnoreCase("100") || speed.equals("")){
					
					    Handler handler = new Handler();
			            handler.postDelayed(new Runnable() {
			                @Override
			                public void run() {
			                	if (!isPaused) generateNewCommand();
			                }
			            }, 1600);
					}
					else if(speed.equalsIgnoreCase("80")){
						
					    Handler handler = new Handler();
			            handler.postDelayed(new Runnable() {
			                @Override
			                public void run() {
			                	if (!isPaused) generateNewCommand();
			                }
			            }, 1800);
					}
					else if(speed.equalsIgnoreCase("60")){
						
					    Handler handler = new Handler();
			            handler.postDelayed(new Runnable() {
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
		isPaused = false;
		Intent intent = getIntent();
		// The launching intent must carry extras, with "noOfRounds" and "title"; getExtras()
		// returning null here would throw.
		noOfRounds = intent.getExtras().getInt("noOfRounds");
		String title = intent.getExtras().getString("title");
		aw6wan_textview_title_main.setText(title);
		
		// For a single-round workout the download and set-engine buttons are hidden, and onTick
		// also skips the full-minute motivational clips when noOfRounds is 1.
		if(noOfRounds == 1){
			mButtonDownloadFile.setVisibility(View.INVISIBLE);
			mButtonSetEngine.setVisibility(View.INVISIBLE);
		}
		updateRoundNumber();
	}

	/**
	 * Builds the move lists by adding each code a fixed number of times. A code added n times in a
	 * 100-entry list comes up with probability n/100.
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
		 // Each list ends up with 100 entries; repeated entries weight the random pick
		 for(int i=0;i<5;i++){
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
		 
		 for(int i=0;i<10;i++){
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
		 for(int i=0;i<15;i++){
			 mList_after3.add("6");
			 mList_starting.add("2");
			 mList_after1.add("1");
			 mList_after2.add("7");
			 mList_after4.add("5");
			 mList_after7.add("3");
			 
		 }
		 for(int i=0;i<20;i++){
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
		 for(int i=0;i<25;i++){
			 mList_afterDL.add("7");
			 mList_afterSR.add("6");
			 mList_after1.add("2");
			 mList_after8.add("3");
			 mList_afterSL.add("1");
			 mList_afterSL.add("3");
			 mList_afterDR.add("4");
			 
		 }
		 for(int i=0;i<30;i++){
			 mList_after7.add("8");
			 mList_after6.add("5");
			 mList_after5.add("2");
			 mList_after2.add("3");
			 mList_after3.add("2");
			 mList_after6.add("3");
			 
		 }
		 for(int i=0;i<35;i++){
			 mList_afterCover.add("2");
			 mList_afterCover.add("3");
			 mList_after8.add("7");
			 
		 }
		 for(int i=0;i<40;i++){
			 mList_after4.add("3");
			 
		 }
		 for(int i=0;i<45;i++){
			 mList_afterSR.add("2");
			 mList_afterDL.add("3");
			 mList_afterDR.add("2");

			
		 }
		
		 
		 // With these sixty entries, 60 of the 100 entries in mList_starting are "1", so a
		 // combination opens with a Jab 60% of the time; the rest are 25 "2", 10 "3" and 5 each of
		 // "8", "SL" and "SR".
		 for(int i=0;i<60;i++){
			 mList_starting.add("1");
			 
		 }
		 
		

	}

	

	/**
	 * Round clock. Each tick shows and stores the time remaining, and may hand over to a
	 * motivational clip; the finish moves on to a rest or ends the workout.
	 */
	private class ClockTimer extends CountDownTimer {

		public ClockTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			if (countDownTimer != null) {
				// The round count is raised before it is compared. With noOfRounds 3, the end of
				// round 1 gives 2 and starts a rest, while the end of round 3 gives 4 and
				// completes the workout.
				currentRound = currentRound + 1;
				isPaused = true;
				mTextView_Clock.setText("");
				mTextView_Command.setVisibility(View.VISIBLE);
				mLinearLayout_Command.setVisibility(View.GONE);
				Log.v("TAG", "currentRound = " + currentRound);
				if (currentRound <= noOfRounds) {
					mTextView_Command.setText("Round has ended");
					mTextView_BigMoveName.setText("REST");
					// 20 * 1000 + 100 * 1 = 20100 ms. The extra 100 ms keeps the first tick's
					// whole-second value at 20, even after the few milliseconds that pass before
					// it fires.
					restTimer = new RestTimer(20 * 1000 + 100 * 1, 1000);
					restTimer.start();
					// Start/Pause is hidden during the rest, and RestTimer.onFinish shows it
					// again.
					mButton_start.setVisibility(View.INVISIBLE);
					startLastBellSound();
				} else {
					startLastBellSound();
					// A live recording is stopped and the save dialog is offered without finishing
					// the activity, so the completion screen stays visible.
					if(!isRecordWorkout){
						isRecordWorkout = true;
						recordAudio.stopRecording();
						saveWorkout(false);
					}
					
					mTextView_Command.setText("Workout Complete");
					mButton_start.setText("DONE");
					// The start listener is replaced, so the button now only closes the screen.
					mButton_start.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							finish();
							
						}
					});
					mTextView_BigMoveName.setVisibility(View.GONE);mTextView_BigSingleMove.setVisibility(View.GONE);
					
				}
			}
			}

		@Override
		public void onTick(long millisUntilFinished) {
			if (countDownTimer != null) {
				startTime = millisUntilFinished;
				// Example: 125000 ms gives 125 seconds, which is 2 minutes and 5 seconds, shown as
				// "2 : 5" without zero padding.
				long seconds = millisUntilFinished / 1000;
				long minutes = seconds / 60;
				seconds = seconds % 60;
				mTextView_Clock.setText("" + minutes + " : "
						+ seconds);
				
				if(!isBackPressed && !isPaused && (noOfRounds != 1))
				{
				
				// At each full minute a motivational file interrupts the workout
				if((seconds == 0) && (minutes !=0)){
					 // One second is taken off so the clock rebuilt after the clip starts below
					 // the minute mark. Example: a tick at 120400 ms shows "2 : 0"; startTime
					 // becomes 119400, and the resumed clock shows "1 : 59", so the check does not
					 // fire twice.
					 startTime = startTime - (1 * 1000);
					// The list is read from DBController at every full minute. An empty list
					// leaves the round running with no interruption.
					motivationalArrayList = dbController.getMotivationalFileDB();
					if(motivationalArrayList.size()!=0)
					{
						// The move clip is paused, not completed, so currentPosition stays on that
						// move and generateCommand replays it after the motivational clip.
						if(mediaPlayer!=null){
							mediaPlayer.pause();
						isPaused = true;
						timerHasStarted = false;
						}
					  countDownTimer.cancel();
					  // Example with three files: successive full minutes play entries 0, 1, 2,
					  // then entry 2 again each time.
					  if(pos + 1<motivationalArrayList.size()){
			               pos=pos+1;
			           }
					  else{
			               pos = motivationalArrayList.size() - 1;
				           }
				      
				
					startMotivationalSound();
					}
				}
				
				
			Log.v("array", ""+String.valueOf(motivationalArrayList));
				}
			}
			}

	}

	/**
	 * Rest countdown between rounds. Its ticks show the seconds left in the big move view, and its
	 * finish shows the raised round number and starts a new three-minute round.
	 */
	private class RestTimer extends CountDownTimer {

		public RestTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			mTextView_Command.setVisibility(View.GONE);
			mLinearLayout_Command.setVisibility(View.VISIBLE);
			updateRoundNumber();
			// ClockTimer.onFinish has already raised currentRound, so updateRoundNumber above
			// shows the round about to start.
			startTime = 3 * 60 * 1000;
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
	 * Plays the file at pos from the motivational folder while the round is held. When the clip
	 * ends, the flags are cleared and generateCommand rebuilds the clock from startTime and
	 * resumes the moves.
	 */
	private void startMotivationalSound() {
		
		
		mpMotivational = MediaPlayer.create(Workout6ActivityWithAdvancedNotation.this,
				Uri.parse(path+"/"+motivationalArrayList.get(pos).toString()));
		// A file that cannot be opened gives no player, and the round goes on at once.
		if (mpMotivational == null) {
			generateCommand();
			return;
		}
		mpMotivational.start();
		mpMotivational.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mpMotivational.stop();
				mpMotivational.release();
				
				isPaused = false;
				timerHasStarted = true;
				int time = Integer.valueOf(String.valueOf((startTime * 1000)));
				mediaPlayer.seekTo(time);
				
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
	 * Creates a new player for each bell and releases it when the bell finishes.
	 */
	private void startLastBellSound() {
		
		
		mpBell = MediaPlayer.create(Workout6ActivityWithAdvancedNotation.this, R.raw.bell);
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

	/**
	 * Everything that can still call back (clocks, delayed moves, clips) is stopped before the
	 * move player is released and cleared.
	 */
	@Override
	protected void onDestroy() {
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
		// A recording still marked live has not been offered for saving, so it is deleted here.
		if(!isRecordWorkout){

			recordAudio.deleteRecording();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		super.onDestroy();
	}

	/**
	 * Shows the current and total rounds, for example "ROUND 2/3".
	 */
	public void updateRoundNumber() {
		Log.v("TAG", "updating round number : currentRound is " + currentRound);
		mTextView_noOfRounds.setText("ROUND " + currentRound + "/" + noOfRounds);
	}

	@Override
	protected void onResume() {
		isBackPressed = false;
		super.onResume();
	}

	/**
	 * Save keeps the recording and Dismiss deletes it. isFinishActivity decides whether either
	 * button also closes the screen: Close passes true and the end of the workout passes false.
	 */
	private void saveWorkout(final boolean isFinishActivity) {
		final Dialog dialog = new Dialog(Workout6ActivityWithAdvancedNotation.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_save_workout);
		Button buttonSaveWorkout = (Button) dialog.findViewById(R.id.buttonSaveWorkout);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);
		buttonSaveWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SharedPreferences preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				// Once the user has ticked the checkbox in notifyDownload, later saves skip that
				// dialog and show only a toast.
				boolean isShowDialog = preferences.getBoolean("isCheckedNotifySaved", false);
				if (!isShowDialog) {
					notifyDownload(isFinishActivity);
				} else {
					if(isFinishActivity){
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
				if(isFinishActivity){
					finish();
				}
				
				
			}
		});
		dialog.show();

	}

	/**
	 * Shows the saved file's path. The checkbox writes its preference as soon as it changes, so it
	 * takes effect even if the dialog is closed another way.
	 */
	private void notifyDownload(final boolean isFinishActivity) {
		final Dialog dialog = new Dialog(Workout6ActivityWithAdvancedNotation.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
					SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					pref.edit().putBoolean("isCheckedNotifySaved", true).apply();
				} else {
					SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					pref.edit().putBoolean("isCheckedNotifySaved", false).apply();
				}
			}
		});
		buttonDismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				if(isFinishActivity){
					finish();
				}

			}
		});
		dialog.show();

	}

	/**
	 * Back stops the recorder and clock before the default handling. isRecordWorkout stays false
	 * for a recording made this way, so onDestroy deletes it instead of offering to save it.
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
