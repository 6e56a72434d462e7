/*
 * Runs a timed boxing workout: each round counts down from three minutes while random three-move
 * combinations are shown and spoken one move at a time, with a 20-second rest and a bell at each
 * round end. Combinations come from weighted pools of exactly 100 codes, indexed by a random
 * number from 0 to 99. The shared move player's completion listener steps through the three moves,
 * waiting a delay set by the saved speed. The startTime field carries the remaining round time
 * across pauses, motivational breaks and rests, and the isPaused flag gates every queued move. On
 * workouts other than one round, each full minute pauses the moves for a motivational clip from
 * the database, and a microphone recording started from the start dialog is offered for saving
 * when the last round ends or the screen is closed.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obromex.natefitness.audio.MarshmallowPermission;
import com.obromex.natefitness.audio.RecordAudio;
import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.boxing.PurchaseActivity;
import com.obromex.natefitness.provider.DBController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkoutActivity extends Activity implements OnClickListener {
	/**
	 * Which of the three moves in the current combination is playing, 1 to 3; a value of 1 when a
	 * combination has ended makes the next start draw a new one.
	 */
	protected int currentPosition;
	private Button mButton_start, close, mButtonDownloadFile, mButtonSetEngine;
	private Map<String, Integer> mHashMap_soundFiles;
	/**
	 * Milliseconds left in the current round. Each clock tick stores the remaining time here, so a
	 * new ClockTimer built from it continues where the last one stopped; 180000 is three minutes
	 * and is restored after each rest.
	 */
	private long startTime = 180000;
	/**
	 * Raw resource id of the welcome clip, chosen in onCreate from the round count.
	 */
	int quick_workout_clip;
	private TextView mTextView_Clock, mTextView_Command, mTextView_FirstMove,
			mTextView_SecondMove, mTextView_ThirdMove,
			mTextView_BigSingleMove, mTextView_noOfRounds,
			mTextView_BigMoveName, aw_textview_title_main;
	private LinearLayout mLinearLayout_Command;
	private ClockTimer countDownTimer;
	private RestTimer restTimer;
	private ImageView imageView_steps, gotoStoreImage;
	/**
	 * True while the round clock runs; the start button pauses when it is set and starts or
	 * resumes when it is clear.
	 */
	private boolean timerHasStarted = false;
	/**
	 * isFirstTimeStarted forces a fresh combination on the first start; isPaused, once true, keeps
	 * the move chain from playing or drawing anything further and suspends the full-minute breaks.
	 */
	private Boolean isFirstTimeStarted, isPaused, isSoundPaused;
	private Handler handler;
	private MediaPlayer mediaPlayer;
	private Runnable runnable;

	/**
	 * Maps each move code, such as "3", to the name shown under the large code.
	 */
	private Map<String, String> map;
	/**
	 * One weighted pool per move code. Each holds exactly 100 entries, so an index from
	 * GenerateRandomNumber picks a follow-up with the entry's share as its chance.
	 */
	private List<String> mList_starting, mList_after1, mList_after2,
			mList_after3, mList_after4, mList_after5, mList_after6,
			mList_after7, mList_after8, mList_afterCover, mList_afterDL,
			mList_afterDR, mList_afterSL, mList_afterSR;

	private RecordAudio recordAudio;
	private int noOfRounds;
	/**
	 * False while a recording is running and has not been handed to the save dialog; onDestroy
	 * deletes the recording in that state, and the last round's end stops it and offers saving.
	 */
	private Boolean isRecordWorkout = true;
	private MarshmallowPermission marshmallowPermission;
	private int currentRound = 1;
	/**
	 * True until the start dialog has been answered in a way that starts the round; while true,
	 * the start button checks permissions and shows that dialog instead of starting directly.
	 */
	private boolean isRecording = true;

	private ArrayList<String> motivationalFileList;
	private ArrayList<String> techniqueFileList;
	private MediaPlayer mpMotivational, mpBell;
	private boolean isBackPressed;
	private double totalduration = 0;

	/**
	 * Index of the motivational file last played, advanced at each full-minute break.
	 */
	private int pos = -1;
	private int count = 0;
	private DBController dbController;
	private long minutesLeft;
    private String folderName = "BowerBoxing";
    private String folderNameMotivational = "Motivational File";
    private String path;
    private ArrayList<String> arrayListMotivational;
    /**
     * Motivational file names re-read from the database at each full-minute break.
     */
    private ArrayList<String> motivationalArrayList;
    public static final String SPEED = "speed";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_workouts);
		dbController = new DBController(this);

        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/" + folderNameMotivational;
		// instantiateWidgets must run before permission(), which uses the MarshmallowPermission it
		// creates, and before the round check below, since it reads noOfRounds from the intent.
		instantiateWidgets();
		permission();
		// Only 1, 4, 8 and 12 rounds have a welcome clip; any other count starts silently.
		if (noOfRounds == 1) {
			quick_workout_clip = R.raw.workout_quick;
			PlayWelcomeSound();

		} else if (noOfRounds == 4) {
			quick_workout_clip = R.raw.workout_short;
			PlayWelcomeSound();

		} else if (noOfRounds == 8) {
			quick_workout_clip = R.raw.workout_long;
			PlayWelcomeSound();

		} else if (noOfRounds == 12) {
			quick_workout_clip = R.raw.workout_infernal;
			PlayWelcomeSound();

		}

		// The move pools and both code maps are filled before the start button gets its listener,
		// as the first start reads all of them.
		initializeLists();
		addItemstoListMove();
		addItemtoMoveSoundFile();
		mButton_start.setOnClickListener(this);

		mButtonDownloadFile.setOnClickListener(this);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
				if (recordAudio != null && recordAudio.isRecording()) {
					// The recording is stopped and kept for the save dialog, whose Dismiss deletes it.
					recordAudio.stopRecording();
					isRecordWorkout = true;
					saveWorkout(true);
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Plays the welcome clip on a fresh player prepared synchronously, separate from the shared
	 * move player. Errors while opening or preparing are printed and the clip is skipped.
	 */
	private void PlayWelcomeSound() {
		MediaPlayer mPlayer = new MediaPlayer();
		AssetFileDescriptor adf = getResources().openRawResourceFd(
				quick_workout_clip);
		try {
			mPlayer.reset();
			mPlayer.setDataSource(adf.getFileDescriptor(),
					adf.getStartOffset(), adf.getDeclaredLength());
			adf.close();
			mPlayer.prepare();
			// The welcome player frees itself once its clip has played.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			// Nothing starts while isBackPressed is set; onDestroy sets it and onResume clears it.
			if (!isBackPressed) {
				mPlayer.start();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each move code to its spoken raw clip. playSound looks up the code on screen here, so
	 * every code the pools can yield needs an entry; all thirteen do.
	 */
	private void addItemtoMoveSoundFile() {
		mHashMap_soundFiles = new HashMap<>();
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
	 * Loads the motivational and technique file lists from the database only when both storage
	 * permissions are already held; otherwise it asks for the first missing one, and the lists
	 * keep the empty instances made in instantiateWidgets.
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
     * Creates the directory if absent and lists its files; File.listFiles gives null when the path
     * is not a readable directory.
     */
    public File[] GetFiles(String DirectoryPath) {
        File f = new File(DirectoryPath);
        f.mkdirs();
        File[] file = f.listFiles();
        return file;
    }

    /**
     * Returns null, not an empty list, for an empty array, so callers must check the result; the
     * names are also kept in arrayListMotivational.
     */
    public ArrayList<String> getFileNames(File[] file) {
        arrayListMotivational = new ArrayList<String>();
        if (file.length == 0)
            return null;
        else {
            for (int i = 0; i < file.length; i++)
                arrayListMotivational.add(file[i].getName());
        }
        return arrayListMotivational;

    }

    /**
     * Only the microphone grant continues the flow, straight into the start dialog. The two
     * storage results just report a refusal; after a storage grant the start button must be tapped
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Granting the microphone goes straight into the start dialog, as the start button
            // would have.
            case MarshmallowPermission.RECORD_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startWorkout();
                } else {
                    Toast.makeText(getApplicationContext(), "Microphone permission needed for recording.", Toast.LENGTH_LONG).show();
                }
                break;

            case MarshmallowPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(getApplicationContext(), "External Storage permission needed for additional functionality.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case MarshmallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(getApplicationContext(), "Read external storage permission is needed.", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

	/**
	 * Request code 1 is the customize screen opened by mButtonSetEngine; on a successful return
	 * both file lists are emptied and replaced with fresh copies from the database.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				DBController dbController = new DBController(getApplicationContext());
				motivationalFileList.clear();
				techniqueFileList.clear();
				motivationalFileList = dbController.getMotivationalFileDB();
				techniqueFileList = dbController.getTechniqueFileDB();
			}
		}
	}

	/**
	 * The activity listens on the start, download and setEngine buttons; any view other than the
	 * last two is handled as the start button.
	 */
	@Override
	public void onClick(View v) {
        if (v == mButtonDownloadFile) {
            startActivity(new Intent(WorkoutActivity.this, DownloadMp3Activity.class));
        } else if(v == mButtonSetEngine){
            startActivityForResult(new Intent(WorkoutActivity.this, CustomizeMotivationalTechniqueFileActivity.class), 1);
        } else {
            // The help image is hidden at the first tap and never shown again here.
            if (imageView_steps.getVisibility() == View.VISIBLE) {
                imageView_steps.setVisibility(View.GONE);
            }
            if (!timerHasStarted) {
                // Storage and then microphone permission are checked before the start dialog; a
                // missing one is requested, and the dialog follows from the microphone result or
                // from a later tap.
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
                // Pausing cancels the clock but lets the current move clip finish; its completion
                // advances currentPosition without playing, since isPaused is set. Resuming goes
                // through generateCommand, which carries on from that position.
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
	 * Starts or resumes a round: a new ClockTimer from the remaining startTime, then either a
	 * fresh combination or a replay of the move at currentPosition. Pausing while move 2 plays
	 * leaves currentPosition at 3, so resuming says move 3; pausing during move 3 leaves 1, so a
	 * new combination is drawn.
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
		if (mLinearLayout_Command.getVisibility() != View.VISIBLE) {
			mLinearLayout_Command.setVisibility(View.VISIBLE);
			mTextView_Command.setVisibility(View.GONE);
		}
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
	 * Draws three codes: the first from mList_starting, each later one from the pool that follows
	 * the previous code, then plays the first. The first-move chain covers each code
	 * mList_starting holds, and the second-move chain covers all thirteen codes the pools hold.
	 */
	private void generateNewCommand() {
		// mList_starting yields 1 at 60%, 2 at 15%, 3 at 10%, and 8, SL and SR at 5% each.
		mTextView_FirstMove
				.setText(""
						+ mList_starting.get(GenerateRandomNumber())
								.toString());
		// First Move
		if (mTextView_FirstMove.getText().toString().trim()
				.equalsIgnoreCase("1")) {
			mTextView_SecondMove.setText(""
					+ mList_after1.get(GenerateRandomNumber()).toString());
		} else if (mTextView_FirstMove.getText().toString().trim()
				.equalsIgnoreCase("2")) {
			mTextView_SecondMove.setText(""
					+ mList_after2.get(GenerateRandomNumber()).toString());
		} else if (mTextView_FirstMove.getText().toString().trim()
				.equalsIgnoreCase("3")) {
			mTextView_SecondMove.setText(""
					+ mList_after3.get(GenerateRandomNumber()).toString());
		} else if (mTextView_FirstMove.getText().toString().trim()
				.equalsIgnoreCase("8")) {
			mTextView_SecondMove.setText(""
					+ mList_after8.get(GenerateRandomNumber()).toString());
		} else if (mTextView_FirstMove.getText().toString().trim()
				.equalsIgnoreCase("SL")) {
			mTextView_SecondMove.setText(""
					+ mList_afterSL.get(GenerateRandomNumber()).toString());
		} else if (mTextView_FirstMove.getText().toString().trim()
				.equalsIgnoreCase("SR")) {
			mTextView_SecondMove.setText(""
					+ mList_afterSR.get(GenerateRandomNumber()).toString());
		}

		// Second Move
		if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("1")) {
			mTextView_ThirdMove.setText(""
					+ mList_after1.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("2")) {
			mTextView_ThirdMove.setText(""
					+ mList_after2.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("3")) {
			mTextView_ThirdMove.setText(""
					+ mList_after3.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("4")) {
			mTextView_ThirdMove.setText(""
					+ mList_after4.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("5")) {
			mTextView_ThirdMove.setText(""
					+ mList_after5.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("6")) {
			mTextView_ThirdMove.setText(""
					+ mList_after6.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("7")) {
			mTextView_ThirdMove.setText(""
					+ mList_after7.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("8")) {
			mTextView_ThirdMove.setText(""
					+ mList_after8.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("SL")) {
			mTextView_ThirdMove.setText(""
					+ mList_afterSL.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("SR")) {
			mTextView_ThirdMove.setText(""
					+ mList_afterSR.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("DL")) {
			mTextView_ThirdMove.setText(""
					+ mList_afterDL.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("DR")) {
			mTextView_ThirdMove.setText(""
					+ mList_afterDR.get(GenerateRandomNumber()).toString());
		} else if (mTextView_SecondMove.getText().toString().trim()
				.equalsIgnoreCase("C")) {
			mTextView_ThirdMove.setText(""
					+ mList_afterCover.get(GenerateRandomNumber()).toString());
		}

		// Resetting to the first move before playing lets the completion listener step through
		// positions 2 and 3.
		currentPosition = 1;
		playSound();
	}

	/**
	 * Shows the code at currentPosition in large type with its name below, then plays its clip on
	 * the shared player by reset, new data source and asynchronous prepare. Playback starts in
	 * onPrepared, and the completion listener set in instantiateWidgets moves on to the next move.
	 */
	private void playSound() {
		if (mTextView_BigSingleMove.getVisibility() != View.VISIBLE) {
			mTextView_BigSingleMove.setVisibility(View.VISIBLE);
		}
		int resId = 0;
		switch (currentPosition) {
		case 1:
			resId = mHashMap_soundFiles
					.get(mTextView_FirstMove.getText().toString());
			mTextView_BigSingleMove.setText(""
					+ mTextView_FirstMove.getText().toString().trim());
			break;
		case 2:
			resId = mHashMap_soundFiles
					.get(mTextView_SecondMove.getText().toString());
			mTextView_BigSingleMove.setText(""
					+ mTextView_SecondMove.getText().toString().trim());
			break;
		case 3:
			resId = mHashMap_soundFiles
					.get(mTextView_ThirdMove.getText().toString());
			mTextView_BigSingleMove.setText(""
					+ mTextView_ThirdMove.getText().toString().trim());
			break;
		default:
			break;
		}
		if (mTextView_BigMoveName.getVisibility() != View.VISIBLE) {
			mTextView_BigMoveName.setVisibility(View.VISIBLE);
		}
		// The name is looked up by the code just copied into the large view, so "3" shows Left
		// Hook.
		mTextView_BigMoveName.setText(""
				+ map.get(mTextView_BigSingleMove.getText().toString()));

		AssetFileDescriptor adf = getResources().openRawResourceFd(resId);
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(adf.getFileDescriptor(),
					adf.getStartOffset(), adf.getDeclaredLength());
			adf.close();
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// isBackPressed, set in onDestroy, keeps a late preparation from starting
					// sound.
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
	 * Returns a uniform index from 0 to 99: Math.random() stays below 1, so 0.999 times 100
	 * truncates to 99. Every pool holds exactly 100 entries, so any index is in range.
	 */
	private int GenerateRandomNumber() {
		int start = 0;
		int end = 100;
		int position = start + (int) (Math.random() * end);
		return position;
	}

	/**
	 * Keys match the sound map, so each code shown has both a name and a clip.
	 */
	private void addItemstoListMove() {
		map = new HashMap<>();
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
	 * Binds the views, creates the shared move player with the completion listener that drives the
	 * combination sequence, and reads the round count and title from the launching intent.
	 */
	private void instantiateWidgets() {
		mButton_start = (Button) findViewById(R.id.am_workout_button_begin);
		mTextView_Clock = (TextView) findViewById(R.id.aw_textview_timer);
		mTextView_Command = (TextView) findViewById(R.id.aw_textview_title);
		mTextView_FirstMove = (TextView) findViewById(R.id.aw_textview_First_Move);
		mTextView_SecondMove = (TextView) findViewById(R.id.aw_textview_Second_Move);
		mTextView_ThirdMove = (TextView) findViewById(R.id.aw_textview_Third_Move);
		mTextView_BigSingleMove = (TextView) findViewById(R.id.aw_textview_Big_Single_Move);
		mTextView_noOfRounds = (TextView) findViewById(R.id.aw_textview_round);
		mTextView_BigMoveName = (TextView) findViewById(R.id.aw_textview_Big_Single_Move_name);
		aw_textview_title_main = (TextView) findViewById(R.id.aw_textview_title_main);
		mLinearLayout_Command = (LinearLayout) findViewById(R.id.aw_layout_command);
		imageView_steps = (ImageView) findViewById(R.id.aw_webview_icon);
		gotoStoreImage = (ImageView) findViewById(R.id.aw_webview_icon);
		close = (Button) findViewById(R.id.am_close_btn);

        mButtonDownloadFile = (Button) findViewById(R.id.am_workout_button_download);
        mButtonSetEngine = (Button) findViewById(R.id.am_workout_button_setEngine);
        mButtonSetEngine.setOnClickListener(this);

		// Set here so the first generateCommand draws a new combination instead of replaying one.
		isFirstTimeStarted = true;
		imageView_steps.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://punchtrainer.example/")));
			}
		});
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		recordAudio = new RecordAudio();
		marshmallowPermission = new MarshmallowPermission(WorkoutActivity.this);
		motivationalFileList = new ArrayList<>();
		techniqueFileList = new ArrayList<>();
		// After each move clip, positions 1 and 2 advance and play the next move, while position 3
		// wraps to 1 and draws a new combination. The speed saved under "SPEED" in "MyPref" sets
		// the wait, and each delayed task re-checks isPaused, since a pause can come during the
		// wait.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {

                SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                // An absent speed reads as the empty string, which the branches below treat like
                // 100.
                String homeScreenSpeedValue = prefs.getString("SPEED", "");

				// Gap between moves inside a combination: none at 160, then 80, 130, 170, 800 and
				// 1000 ms at 140, 120, 100, 80 and 60.
				if (currentPosition < 3) {
					currentPosition++;
					if (!isPaused) {
                        if (homeScreenSpeedValue.equalsIgnoreCase("160")) {
                            playSound();
                        } else if (homeScreenSpeedValue.equalsIgnoreCase("140")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 80);
                        } else if (homeScreenSpeedValue.equalsIgnoreCase("120")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 130);
                        } else if (homeScreenSpeedValue.equalsIgnoreCase("100") || homeScreenSpeedValue.equals("")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 170);
                        } else if (homeScreenSpeedValue.equalsIgnoreCase("80")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 800);
                        } else if (homeScreenSpeedValue.equalsIgnoreCase("60")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 1000);
                        }
					}
				} else {
					// Wrapping to 1 marks the combination as finished, so a later resume draws a
					// new one.
					currentPosition = 1;
					if (!isPaused) {
                        // The gap before a new combination grows as the speed drops: 1000 ms at
                        // 160, up to 2000 ms at 60. An empty setting is handled like 100.
                        if (homeScreenSpeedValue.equalsIgnoreCase("160")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1000);
                        } else if (homeScreenSpeedValue.equalsIgnoreCase("140")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1200);
                        } else if (homeScreenSpeedValue.equalsIgnoreCase("120")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1400);
                        } else if (homeScreenSpeedValue.equalsIgnoreCase("100") || homeScreenSpeedValue.equals("")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1600);
                        } else if (homeScreenSpeedValue.equalsIgnoreCase("80")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1800);
                        } else if (homeScreenSpeedValue.equalsIgnoreCase("60")) {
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

		isPaused = false;
		Intent intent = getIntent();
		// The launching intent must carry extras; a missing "noOfRounds" reads as 0.
		noOfRounds = intent.getExtras().getInt("noOfRounds");
		String title = intent.getExtras().getString("title");
		aw_textview_title_main.setText(title);
		// A one-round workout hides the download and engine buttons; ClockTimer also skips
		// motivational breaks for it.
		if (noOfRounds == 1) {
			mButtonDownloadFile.setVisibility(View.INVISIBLE);
			mButtonSetEngine.setVisibility(View.INVISIBLE);
		}
		// Shows ROUND 1/n before anything starts.
		updateRoundNumber();
	}

	/**
	 * Fills the weighted pools. Each loop count is how many copies of a code go in, which is its
	 * chance in percent because every pool ends at exactly 100 entries; mList_after4, for example,
	 * gets C 5, 5 15, SR 20, DR 20 and 3 40. Changing a count needs a matching change elsewhere in
	 * that pool, or GenerateRandomNumber will reach past its end or never reach some entries.
	 */
	private void initializeLists() {
		mList_starting = new ArrayList<>();
		mList_after1 = new ArrayList<>();
		mList_after2 = new ArrayList<>();
		mList_after3 = new ArrayList<>();
		mList_after4 = new ArrayList<>();
		mList_after5 = new ArrayList<>();
		mList_after6 = new ArrayList<>();
		mList_after7 = new ArrayList<>();
		mList_after8 = new ArrayList<>();
		mList_afterCover = new ArrayList<>();
		mList_afterDL = new ArrayList<>();
		mList_afterDR = new ArrayList<>();
		mList_afterSL = new ArrayList<>();
		mList_afterSR = new ArrayList<>();

        //for set repeatability of moves according to the percentage x executes y number of times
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
		// Sixty copies make 1 the most likely opening move.
		for (int i = 0; i < 60; i++) {
			mList_starting.add("1");
		}
	}

	/**
	 * Plays the motivational file at pos, then resumes the round. If MediaPlayer.create returns
	 * null, as it does when the file cannot be opened, the round resumes at once; otherwise
	 * resuming waits for the clip's completion, which also releases it.
	 */
	private void startMotivationalSound() {
		// The file name comes from the database and is looked up under the
		// BowerBoxing/Motivational File folder built in onCreate.
		mpMotivational = MediaPlayer.create(this, Uri.parse(path + "/" + motivationalArrayList.get(pos).toString()));

		if (mpMotivational == null) {
			isPaused = false;
			timerHasStarted = true;
			// startTime is in milliseconds and is multiplied by 1000 before going through its
			// decimal string into an int: 119000 gives 119000000, and the 180000 maximum gives
			// 180000000, still under Integer.MAX_VALUE.
			int msec = Integer.valueOf(String.valueOf(startTime * 1000));
			mediaPlayer.seekTo(msec);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
				}
			});
			// generateCommand clears the pause, restarts the clock from startTime and replays or
			// redraws the interrupted move.
			generateCommand();
		} else {
			mpMotivational.start();
			mpMotivational.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mpMotivational.stop();
					mpMotivational.release();
					isPaused = false;
					timerHasStarted = true;

					int msec = Integer.valueOf(String.valueOf(startTime * 1000));
					mediaPlayer.seekTo(msec);

					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mediaPlayer.start();
						}
					});
					generateCommand();
				}
			});
		}
	}

	/**
	 * Each call makes its own bell player and releases it once the bell has played.
	 */
	private void startLastBellSound() {
		mpBell = MediaPlayer.create(this, R.raw.bell);
		mpBell.start();
		mpBell.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
	 * isBackPressed and isPaused are set first so callbacks arriving during teardown start neither
	 * sound nor a new move.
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
		// isRecordWorkout still false means the recording never reached the save dialog, so it is
		// discarded; back-button exits take this path, since onBackPressed stops the recording but
		// offers no save.
		if (!isRecordWorkout) {
			recordAudio.deleteRecording();
			isRecordWorkout = true;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows the round counter, such as "ROUND 2/4"; currentRound is raised at each round end,
	 * before the rest timer calls this.
	 */
	public void updateRoundNumber() {
		Log.v("TAG", "updating round number : currentRound is " + currentRound);
		mTextView_noOfRounds.setText("ROUND " + currentRound + "/" + noOfRounds);
	}

	/**
	 * Clears isBackPressed so sound can start again once the screen is back in front.
	 */
	@Override
	protected void onResume() {
		isBackPressed = false;
		super.onResume();
	}

	/**
	 * Counts the rest between rounds in the large move view, then resumes with a fresh
	 * three-minute round.
	 */
	private class RestTimer extends CountDownTimer {
		public RestTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			mTextView_Command.setVisibility(View.GONE);
			mLinearLayout_Command.setVisibility(View.VISIBLE);
			updateRoundNumber();
			// Reset before generateCommand, which builds the next ClockTimer from startTime; the
			// finished round left it near zero.
			startTime = 180000;
			// isFirstTimeStarted is false by now, so this draws a new combination only when
			// currentPosition is 1 and otherwise replays the move at currentPosition.
			generateCommand();
			mButton_start.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long seconds = millisUntilFinished / 1000;
			// Started at 20100 ms, the first tick reads 20 rather than 19, so the display counts
			// down from 20.
			mTextView_BigSingleMove.setText("" + seconds);
		}
	}

	/**
	 * Round clock: ticks store the remaining time in startTime and trigger the motivational
	 * breaks; finishing starts a rest or ends the workout.
	 */
	private class ClockTimer extends CountDownTimer {
		public ClockTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// The checks on countDownTimer skip callbacks after close or back have cleared it.
			if (countDownTimer != null) {
				currentRound++;
				// Pausing halts the move chain during the rest and after the last round.
				isPaused = true;
				mTextView_Clock.setText("");
				mTextView_Command.setVisibility(View.VISIBLE);
				mLinearLayout_Command.setVisibility(View.GONE);
				Log.v("TAG", "currentRound = " + currentRound);
				// currentRound was just raised, so with 4 rounds the fourth round's end gives 5
				// and takes the completion branch.
				if (currentRound <= noOfRounds) {
					mTextView_Command.setText("Round has ended");
					mTextView_BigMoveName.setText("REST");
					// The start button is hidden during the rest, so the rest cannot be paused.
					restTimer = new RestTimer(20100, 1000);
					restTimer.start();
					mButton_start.setVisibility(View.INVISIBLE);
					startLastBellSound();
				} else {
					startLastBellSound();
					// A recording still running at the end is stopped and offered for saving; the
					// screen stays open, since saveWorkout gets false.
					if (!isRecordWorkout) {
						isRecordWorkout = true;
						recordAudio.stopRecording();
						saveWorkout(false);
					}
					mTextView_Command.setText("Workout Complete");
					mButton_start.setText("DONE");
					// The start button now only closes the screen; this replaces the activity as
					// its listener.
					mButton_start.setOnClickListener(new OnClickListener() {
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
				// Keeping the remaining time lets pause, breaks and rests restart the clock from
				// here.
				startTime = millisUntilFinished;
				Log.e("startTime", startTime + "");
				long second = millisUntilFinished / 1000;
				minutesLeft = (second / 60);
				second = (second % 60);
				// Minutes and seconds are not zero-padded: 125000 ms shows "2 : 5".
				mTextView_Clock.setText(minutesLeft + " : " + second);
				Log.e("minutesLeft", minutesLeft + " : " + second);
				Log.e("startTime", startTime + "");
				if (!isBackPressed && !isPaused && noOfRounds != 1) {
                    // at each full minute, pause the moves and play the next motivational file
                    if (second == 00 && minutesLeft != 0) {
                        // Taking off a second makes the restarted clock begin below the full
                        // minute, so the break does not fire again at once: 120400 ms, shown 2 :
                        // 0, becomes 119400, shown 1 : 59.
                        startTime = startTime - 1000;
                        motivationalArrayList = dbController.getMotivationalFileDB();
                        // An empty list in the database skips the break, and the round goes on.
                        if (motivationalArrayList.size() != 0) {
                            // The move player is paused and the clock cancelled while the clip
                            // plays; startMotivationalSound resumes the round through
                            // generateCommand.
                            mediaPlayer.pause();
                            isPaused = true;
                            timerHasStarted = false;
                            countDownTimer.cancel();
                            // pos starts at -1 and is advanced before each play, so the first break
                            // plays index 0. Once the last index is reached, that file repeats at
                            // every later minute.
                            if (pos + 1 < motivationalArrayList.size()) {
                                pos = pos + 1;
                            } else {
                                pos = motivationalArrayList.size() - 1;
                            }
                            startMotivationalSound();
                        }
                    }
					Log.v("array", "" + motivationalArrayList);
				}
			}
		}
	}

	/**
	 * Asks whether to record the workout. Start records only if RecordingItemCount allows
	 * unlimited recordings or has a positive count, and otherwise offers a purchase; Dismiss
	 * starts without recording. Either answer that starts the round clears isRecording, so later
	 * start taps skip this dialog.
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
			public void onClick(View view) {
				dialog.dismiss();
				RecordingItemCount recordingItemCount = new RecordingItemCount(WorkoutActivity.this);
				if (recordingItemCount.isDownloadUnlimited()) {
					isRecordWorkout = false;
					isRecording = false;
					// A recorder still running is stopped and restarted, so a fresh recording
					// begins.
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
						// isRecording stays true here, so the next start tap shows the start
						// dialog again.
						purchaseDialog();
					}
				}
			}
		});
		buttonDismissWorkout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				isRecording = false;
				generateCommand();
			}
		});
		dialog.show();
	}

	/**
	 * Shown when no recordings remain: Purchase opens the purchase screen and leaves the round
	 * unstarted, while Dismiss starts it without recording.
	 */
	private void purchaseDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_purchase);
		Button buttonPurchase = (Button) dialog.findViewById(R.id.buttonPurchase);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);
		buttonPurchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				startActivity(new Intent(WorkoutActivity.this, PurchaseActivity.class));
			}
		});
		buttonDismissWorkout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				isRecording = false;
				generateCommand();
			}
		});
		dialog.show();
	}

	/**
	 * Asks whether to keep the recording that was just stopped. Save keeps the file and shows
	 * where it went or, once the notice's checkbox has been ticked, just a toast; Dismiss deletes
	 * it. isFinishActivity closes the screen afterwards, which the close button asks for and the
	 * workout's natural end does not.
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
			public void onClick(View view) {
				dialog.dismiss();
				SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
				// True once the checkbox in notifyDownload was ticked; the default false shows
				// that notice.
				boolean isShowDialog = pref.getBoolean("isCheckedNotifySaved", false);
				if (isShowDialog == false) {
					notifyDownload(isFinishActivity);
				} else {
					if (isFinishActivity) {
						finish();
					}
					Toast.makeText(getApplicationContext(), "File saved", Toast.LENGTH_SHORT).show();
				}
			}
		});

		buttonDismissWorkout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The file is deleted before any close, so only Save keeps a recording.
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
	 * Shows the saved recording's path from recordAudio.outputFile. The checkbox stores its state
	 * under "isCheckedNotifySaved" in "MyPref", and a ticked box makes later saves show a toast
	 * instead of this dialog.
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
			public void onClick(View view) {
				dialog.dismiss();
				if (isFinishActivity) {
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Stops a running recording and the clock before the default handling closes the screen;
	 * onDestroy then deletes a recording started from the start dialog, as isRecordWorkout is
	 * still false for it.
	 */
	@Override
	public void onBackPressed() {
		if (recordAudio.isRecording()) {
			recordAudio.stopRecording();
		}
		if(countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onBackPressed();
	}

}
