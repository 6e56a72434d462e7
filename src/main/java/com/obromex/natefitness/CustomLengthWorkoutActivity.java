/*
 * Runs a timed boxing-combo workout: the user picks a set, a number of rounds and a round length,
 * then the screen shows a random combo from that set and calls out its moves one by one with raw
 * sound clips. Each move sound's completion calls CompletionListener, which plays the next move
 * or, after a delay that depends on the "SPEED" preference, a new combo, so the move sequence is
 * driven by audio and not by the clock. MyTimer counts the round down, keeps the remaining time in
 * startTime and, when more than one round is set, stops at whole minutes to play a motivational
 * clip from external storage. When a round ends, finishTheWorkout either starts RestTimer, whose
 * finish starts the next round, or ends the workout. The isPaused flag is shared by every step:
 * queued callbacks and playSound check it, so setting it stops the sequence without removing
 * callbacks already posted. An optional recording runs through RecordAudio, and the save dialogs
 * and onDestroy decide whether the file is kept.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.obromex.natefitness.audio.MarshmallowPermission;
import com.obromex.natefitness.audio.RecordAudio;
import com.obromex.natefitness.audio.Utils;
import com.obromex.natefitness.bean.ComboBean;
import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.boxing.PurchaseActivity;
import com.obromex.natefitness.impl.ComboListDao;
import com.obromex.natefitness.provider.DBController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * One onClick handles the start/pause button, the download button, the set-engine button and the
 * customize-round button, telling them apart by view identity; the info icon, the close button and
 * the dialogs use their own listeners.
 */
public class CustomLengthWorkoutActivity extends Activity implements OnClickListener {

	private View							awc_button_customize_round;
	private Context							context;
	private SharedPreferences				mPreferences;
	private SeekBar							seekBarLength;
	private SeekBar							seekBarRounds;
	private TextView						tv_round;
	/**
	 * Combos of the chosen set, loaded by selectSet; generateRandomNumber and generateNewCommand
	 * index into it, and onClick refuses to start while it is empty. Being static, it belongs to
	 * the class rather than to one screen.
	 */
	public static List<ComboBean>			mList_combos;
	private TextView						tv_length;
	private TextView						mTextView_Set;
	private TextView						mTextView_Round;
	private TextView						mTextView_Clock;
	private LinearLayout					mLinearLayout_command;
	private TextView						txtTitle;
	private TextView						mTextView_BigSingleMove;
	private TextView						mTextView_BigMoveName;
	private TextView						firstDesh;
	private TextView						secondDesh;
	private TextView						thirdDesh;
	private TextView						fourthDesh;
	private TextView						fifthDesh;
	private TextView						sixthDesh;
	private TextView						seventhDesh;
	private TextView						mTextView_FirstMove;
	private TextView						mTextView_SecondMove;
	private TextView						mTextView_ThirdMove;
	private TextView						mTextView_FourthMove;
	private TextView						mTextView_FifthMove;
	private TextView						mTextView_SixthMove;
	private TextView						mTextView_SeventhMove;
	private TextView						mTextView_EighthMove;
	private Button							mButton_start;
	/**
	 * True until generateCommand runs; while true the start button checks the inputs and begins
	 * the workout instead of pausing or resuming.
	 */
	private boolean							firstTimeClicked	= true;
	/**
	 * True while the round clock runs; onClick uses it to choose between Pause and Resume.
	 */
	private boolean							isTimerStarted		= false;
	/**
	 * Checked by every delayed Runnable and by playSound, so setting it stops the move sequence at
	 * its next step.
	 */
	protected boolean						isPaused;
	/**
	 * Remaining milliseconds of the current round, refreshed on each MyTimer tick; Resume and
	 * generateCommand after a motivational break build a new MyTimer from it.
	 */
	public long								startTime;
	private MyTimer							timer;
	private RestTimer						restTimer;
	/**
	 * 1-based number of the round in progress; RestTimer.onFinish raises it, and finishTheWorkout
	 * compares it with noOfRounds.
	 */
	private int								currentRound;
	private int								noOfRounds;
	private TextView						mTextView_setName;
	private MediaPlayer						mediaPlayer;
	/**
	 * 1-based position of the move being called within the shown combo; generateNewCommand sets it
	 * to 1, and CompletionListener raises it until it reaches lengthOfCommand.
	 */
	private int								currentPositionOfCommand;
	/**
	 * Number of tokens in the shown combo; only 1 to 8 have move views to show them.
	 */
	protected int							lengthOfCommand;
	/**
	 * Move token to raw sound resource; filled once in onCreate by addItemtoMoveSoundFile.
	 */
	private Map<String, Integer>			mHashMap_soundFiles;
	/**
	 * Move token to the move name shown under the big move text; filled by addItemstoListMove.
	 */
	private Map<String, String>				map;
	private Button							mButtonDownloadFile;
	private Button							mButtonSetEngine;
	private DBController					dbController;
	private RecordAudio						recordAudio;
	/**
	 * False while a recording made for this workout has not yet been handed to the save dialog;
	 * onDestroy deletes the recording in that case. It also makes the first tap go through the
	 * permission checks and the record dialog, while false.
	 */
	private Boolean							isRecordWorkout		= true;
	private boolean							isRecording			= true;
	/**
	 * Together with folderNameMotivational, forms path in onCreate, the folder that motivational
	 * clip file names are resolved against.
	 */
	private String							folderName			= "BowerBoxing";
	private String							folderNameMotivational	= "Motivational File";
	private MarshmallowPermission			marshmallowPermission;
	/**
	 * Filled from the database by permission() and reloaded by onActivityResult after the
	 * motivational/technique file screen returns OK.
	 */
	private ArrayList<String>				motivationalFileList;
	private ArrayList<String>				techniqueFileList;
	private ImageView						set_info;
	private MediaPlayer						mpMotivational;
	/**
	 * Index into motivationalArrayList of the file last played, -1 before the first break.
	 */
	private int								pos					= -1;
	/**
	 * Reloaded from the database at every full-minute break, so files added in the meantime count;
	 * pos indexes into it.
	 */
	private ArrayList<String>				motivationalArrayList;
	private String							path;
	/**
	 * Set when a motivational break starts; while true, generateCommand reuses startTime and
	 * currentRound instead of starting round 1 again.
	 */
	private boolean							isMotivationalPlayed = false;
	/**
	 * Minute and second parts of the remaining round time, computed on each MyTimer tick and used
	 * for the display and for the full-minute break check.
	 */
	private long							minutesUntilFinished;
	private long							onlySecondsRemaining;
	private MediaPlayer						mpBell;
	/**
	 * Set in onDestroy and cleared in onResume; while true, a prepared move sound is not started
	 * and MyTimer skips the motivational break.
	 */
	private boolean							isBackPressed;
	private int								currentMove;

	@Override
	protected void onResume() {
		// Only onDestroy sets this flag, so it is cleared again on each resume.
		isBackPressed = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_workout_customlenght);

		// Kept in a field because MyTimer reloads the motivational list through it at each break.
		dbController = new DBController(CustomLengthWorkoutActivity.this);
		// Folder that startMotivationalSound appends the chosen file name to.
		path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/" + folderNameMotivational;
		// Must run before permission(), which uses the MarshmallowPermission object created here,
		// and before any sound is played, since it creates the MediaPlayer and its completion
		// listener.
		instantiate();
		permission();
		addItemtoMoveSoundFile();
		addItemstoListMove();

		// Starting labels for one round of three minutes; the seek bar listeners overwrite them
		// when a bar is released.
		mTextView_Round.setText("ROUND 1/1");
		mTextView_Clock.setText("3:00");

		SetListnerSeekBarLength();
		SetListnerSeekBarRounds();
		SetListnerInfoSetIcon();
	}

	/**
	 * Keys must match the tokens a combo string is split into by "-", because playSound looks up
	 * the shown token here to find its sound.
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
	 * Write access is checked first, then read access; a missing one is requested and the method
	 * returns, so the file lists load here only when both were already granted.
	 * onRequestPermissionsResult does not load them afterwards.
	 */
	private void permission() {
		if (marshmallowPermission.checkPermissionForExternalStorage()) {
			if (marshmallowPermission.checkPermissionForReadExternalStorage()) {
				// A local helper separate from the dbController field, used only to read the two
				// file lists.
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

	private void SetListnerInfoSetIcon() {
	}

	private void instantiate() {
		context = this;
		mPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
		seekBarLength = (SeekBar) findViewById(R.id.seekBarLength);
		seekBarRounds = (SeekBar) findViewById(R.id.seekBarRounds);
		mTextView_Set = (TextView) findViewById(R.id.awc_textView_sets);
		tv_round = (TextView) findViewById(R.id.tv_round);
		tv_length = (TextView) findViewById(R.id.tv_length);
		mTextView_Round = (TextView) findViewById(R.id.awc_textview_round);
		mTextView_Clock = (TextView) findViewById(R.id.awc_textview_timer);
		set_info = (ImageView) findViewById(R.id.awc_info_button);
		mLinearLayout_command = (LinearLayout) findViewById(R.id.awc_layout_command);
		txtTitle = (TextView) findViewById(R.id.awc_textview_title);
		firstDesh = (TextView) findViewById(R.id.awc_first_desh);
		secondDesh = (TextView) findViewById(R.id.awc_second_desh);
		thirdDesh = (TextView) findViewById(R.id.awc_third_desh);
		fourthDesh = (TextView) findViewById(R.id.awc_fourth_desh);
		fifthDesh = (TextView) findViewById(R.id.awc_fifth_desh);
		sixthDesh = (TextView) findViewById(R.id.awc_sixth_desh);
		seventhDesh = (TextView) findViewById(R.id.awc_seventh_desh);
		mTextView_setName = (TextView) findViewById(R.id.awc_textview_set_name);

		// The info icon opens the set picker, which is the only place mList_combos and the set
		// label are set in this class.
		set_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectSet();
			}
		});

		mButton_start = (Button) findViewById(R.id.awc_button_begin);
		mButton_start.setOnClickListener(this);
		mTextView_BigSingleMove = (TextView) findViewById(R.id.awc_textview_big_single_move);
		mTextView_BigMoveName = (TextView) findViewById(R.id.awc_textview_big_single_move_name);
		mTextView_FirstMove = (TextView) findViewById(R.id.awc_textview_First_Move);
		mTextView_EighthMove = (TextView) findViewById(R.id.awc_textview_eighth_Move);
		mTextView_FifthMove = (TextView) findViewById(R.id.awc_textview_fifth_Move);
		mTextView_FourthMove = (TextView) findViewById(R.id.awc_textview_fourth_Move);
		mTextView_SecondMove = (TextView) findViewById(R.id.awc_textview_Second_Move);
		mTextView_SeventhMove = (TextView) findViewById(R.id.awc_textview_sevenh_Move);
		mTextView_SixthMove = (TextView) findViewById(R.id.awc_textview_sixth_Move);
		mTextView_ThirdMove = (TextView) findViewById(R.id.awc_textview_Third_Move);
		mButtonDownloadFile = (Button) findViewById(R.id.awc_button_download);
		awc_button_customize_round = findViewById(R.id.awc_button_customize_round);
		mButtonSetEngine = (Button) findViewById(R.id.awc_workout_button_setEngine);
		mButtonSetEngine.setOnClickListener(this);
		mButtonDownloadFile.setOnClickListener(this);
		awc_button_customize_round.setOnClickListener(this);
		// The move player is created once here and reused; playSound creates a new one only if
		// onDestroy has released and nulled it.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		recordAudio = new RecordAudio();
		marshmallowPermission = new MarshmallowPermission(CustomLengthWorkoutActivity.this);
		motivationalFileList = new ArrayList<>();
		techniqueFileList = new ArrayList<>();

		// The end of each move clip drives the next step of the sequence, so moves advance by
		// audio completion and their pace depends on clip length plus the speed delay.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				CompletionListener();

			}

		});

		findViewById(R.id.awc_button_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Like the back button, closing stops the round timer first; the rest timer and
				// queued moves stop too.
				if (timer != null) {
					timer.cancel();
					timer = null;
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
					// Without a running recording the screen closes at once; onDestroy cancels the
					// clocks and releases the players.
					finish();
				}
			}
		});
	}

	/**
	 * Reads "SPEED" on every call, so a change takes effect at the next move. Inside a combo the
	 * position moves on and the next move plays after 0 ms at "160", 200 at "140", 400 at "120",
	 * 600 at "100" or unset, 800 at "80" and 1000 at "60". Any other stored value matches no
	 * branch and the sequence stops there.
	 */
	private void CompletionListener() {
		String speedValue = getSharedPreferences("MyPref", MODE_PRIVATE).getString("SPEED", "");
		// Position equal to lengthOfCommand means the last move has just played, so the else
		// branch picks a new combo instead.
		if (currentPositionOfCommand < lengthOfCommand) {
			currentPositionOfCommand++;
			// The fastest setting plays the next move straight from the completion callback, with
			// no Handler.
			if (speedValue.equalsIgnoreCase("160")) {
				if (!isPaused) {
					playSound();
				}
			} else if (speedValue.equalsIgnoreCase("140")) {
				// The Runnable checks isPaused again when it runs, because a pause, a round end or
				// a motivational break can happen during the wait.
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							playSound();
						}
					}


				}, 200);

			} else if (speedValue.equalsIgnoreCase("120")) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							playSound();
						}
					}

				}, 400);
			} else if (speedValue.equalsIgnoreCase("100") || speedValue.equals("")) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							playSound();
						}
					}

				}, 600);
			} else if (speedValue.equalsIgnoreCase("80")) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							playSound();
						}
					}

				}, 800);
			} else if (speedValue.equalsIgnoreCase("60")) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							playSound();
						}
					}
				}, 1000);
			}
		} else {

			// Between combos the wait is 1000 ms longer than the wait between moves at the same
			// speed. For example, "120" waits 400 ms between moves and 1400 ms before a new combo;
			// an unset speed waits as "100".
			if (speedValue.equalsIgnoreCase("160")) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							generateNewCommand();
						}
					}
				}, 1000);
			} else if (speedValue.equalsIgnoreCase("140")) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							generateNewCommand();
						}
					}
				}, 1200);
			} else if (speedValue.equalsIgnoreCase("120")) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							generateNewCommand();
						}
					}
				}, 1400);
			} else if (speedValue.equalsIgnoreCase("100") || speedValue.equals("")) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							generateNewCommand();
						}
					}
				}, 1600);
			} else if (speedValue.equalsIgnoreCase("80")) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							generateNewCommand();
						}
					}
				}, 1800);
			} else if (speedValue.equalsIgnoreCase("60")) {
				android.os.Handler handler = new android.os.Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isPaused) {
							generateNewCommand();
						}
					}
				}, 2000);
			}
		}
	}

	/**
	 * Called when a round's clock runs out. If rounds remain, the move sound stops, isPaused makes
	 * any queued move or combo step do nothing, the screen shows REST with the start button hidden
	 * so the rest cannot be paused, and a 25-second RestTimer runs while the bell plays.
	 */
	protected void finishTheWorkout() {
		if (currentRound < noOfRounds) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			}
			isTimerStarted = false;
			isPaused = true;
			timer.cancel();
			txtTitle.setText("Round Has Ended");
			mTextView_BigMoveName.setVisibility(View.VISIBLE);
			mTextView_BigMoveName.setText("REST");
			mTextView_setName.setVisibility(View.INVISIBLE);
			txtTitle.setVisibility(View.VISIBLE);
			mLinearLayout_command.setVisibility(View.INVISIBLE);
			mTextView_Clock.setText("00:00");

			mButton_start.setVisibility(View.INVISIBLE);

			// 25100 ms with 1000 ms ticks; RestTimer shows each tick's whole seconds, so the count
			// starts at 25.
			restTimer = new RestTimer(25100, 1000);
			restTimer.start();

			startLastBellSound();

		} else {
			totallyFinished();
		}
	}

	/**
	 * Ends the last round: stops the move sound, rings the bell, hands a running recording to the
	 * save dialog, freezes the screen on "Workout Completed" and turns the start button into Done.
	 */
	private void totallyFinished() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}

		startLastBellSound();

		if (!isRecordWorkout && recordAudio.isRecording()) {
			// isRecordWorkout is set back to true first, so this stop-and-save runs only once and
			// onDestroy keeps the saved file.
			isRecordWorkout = true;
			recordAudio.stopRecording();
			// false keeps the activity open after the save choice, so the Done screen stays until
			// the user taps Done.
			saveWorkout(false);
		}
		isPaused = true;
		mLinearLayout_command.setVisibility(View.INVISIBLE);
		timer.cancel();
		mTextView_Clock.setText("00:00");
		mTextView_BigMoveName.setVisibility(View.INVISIBLE);
		mTextView_BigSingleMove.setVisibility(View.INVISIBLE);
		txtTitle.setText("Workout Completed");
		txtTitle.setVisibility(View.VISIBLE);
		System.out.println("callFinish1");
		mButton_start.setText("Done");
		// Replaces the activity as the button's listener, so onClick's pause and resume logic no
		// longer reaches this button and it only closes the screen.
		mButton_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Shows the round as current/total, for example "2/3" when the second of three rounds starts.
	 */
	public void updateRoundNumber() {
		mTextView_Round.setText(currentRound + "/" + noOfRounds);

	}

	/**
	 * Lists the sets from ComboListDao in a dialog, one row per set with its name and number.
	 * Picking a row writes the set name into mTextView_Set, which onClick compares with "Select
	 * Set" to know a set was chosen, and loads that set's combos into mList_combos.
	 */
	protected void selectSet() {
		final Dialog mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_list_view);
		ListView lListView = (ListView) mDialog.findViewById(R.id.dlv_listview);
		final List<ComboBean> list = new ComboListDao(context).getListSets();

		ArrayAdapter<ComboBean> adapter = new ArrayAdapter<ComboBean>(context, android.R.layout.simple_list_item_1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = getLayoutInflater().inflate(R.layout.list_row, null);
				TextView txtName = (TextView) v.findViewById(R.id.lr_txt_name);
				TextView txtNo = (TextView) v.findViewById(R.id.lr_txt_no);

				txtName.setText(list.get(position).getComboName());
				txtNo.setText(list.get(position).getComboNumber());
				return v;
			}

		};
		lListView.setAdapter(adapter);

		lListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDialog.cancel();
				String setName = list.get(position).getComboName();
				mTextView_Set.setText("" + setName);
				mList_combos = new ComboListDao(context).getComboNamesOfSet(setName);
			}
		});
		mDialog.show();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		isBackPressed = true; // stop executing the timer
		// The clocks, queued moves and a motivational clip stop with the screen.
		isPaused = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (restTimer != null) {
			restTimer.cancel();
		}
		if (mpMotivational != null) {
			mpMotivational.release();
		}
		// A recording started for this workout and never handed to the save dialog is deleted
		// along with the screen.
		if (!isRecordWorkout) {
			recordAudio.deleteRecording();
		}
		// Nulled after release so that playSound, if it still runs, builds a new player instead of
		// using the released one.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();

	}

	/**
	 * The last progress value is stored in the listener and applied only when the thumb is
	 * released. Releasing at 4 writes "4" to tv_round and "ROUND 1/4" to the header; onClick
	 * rejects "0", and generateCommand parses tv_round into noOfRounds.
	 */
	private void SetListnerSeekBarRounds() {
		seekBarRounds.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int	roundprogress	= 0;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				tv_round.setText("" + roundprogress);
				mTextView_Round.setText("ROUND 1/" + roundprogress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				roundprogress = progress;
			}
		});

	}

	/**
	 * Applied on release, like the rounds bar: releasing at 3 writes "3" and shows "3:00".
	 * generateCommand and RestTimer.onFinish parse tv_length and turn only 1 to 5 into round
	 * times; onClick rejects "0".
	 */
	private void SetListnerSeekBarLength() {
		seekBarLength.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			int	lengthprogress = 0;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				tv_length.setText("" + lengthprogress);
				mTextView_Clock.setText(lengthprogress + ":00");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				lengthprogress = progress;
			}
		});
	}

	/**
	 * A denied or cancelled request (empty results) only shows a toast. Nothing is started from
	 * here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The request codes are the ones MarshmallowPermission asks with; only a refusal gets a
		// toast, and a grant simply waits for the user to tap again.
		switch (requestCode) {
		case MarshmallowPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getApplicationContext(), "External Storage permission needed for additional functionality.", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case MarshmallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getApplicationContext(), "Read external storage permission is needed.", Toast.LENGTH_LONG).show();
			}
			break;
		case MarshmallowPermission.RECORD_PERMISSION_REQUEST_CODE:
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getApplicationContext(), "Microphone permission needed for recording.", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the motivational/technique file screen opened by the set-engine button
		// with startActivityForResult.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				DBController dbController = new DBController(getApplicationContext());
				// The lists are replaced from the database so the choices made on that screen are
				// used by the next breaks.
				motivationalFileList.clear();
				techniqueFileList.clear();
				motivationalFileList = dbController.getMotivationalFileDB();
				techniqueFileList = dbController.getTechniqueFileDB();
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// The three utility buttons are matched first; any other view reaching here is the start
		// button, whose action depends on the set label, firstTimeClicked and isTimerStarted.
		if (view == mButtonDownloadFile) {
			Utils.isFromTrainerMode = true;
			Intent intent = new Intent(CustomLengthWorkoutActivity.this, DownloadMp3Activity.class);
			startActivity(intent);
		} else if (view == mButtonSetEngine) {
			Intent intent = new Intent(CustomLengthWorkoutActivity.this, CustomizeMotivationalTechniqueFileActivity.class);
			startActivityForResult(intent, 1);
		} else if (view == awc_button_customize_round) {
			// "Select Set" is the set label's text until selectSet changes it, so it means no set
			// has been chosen.
			if (mTextView_Set.getText().toString().trim().equalsIgnoreCase("Select Set")) {
				showToastMessage("Please select a set first");
			} else {
				Intent lIntent = new Intent(context, CustomizeRoundActivity.class);
				startActivity(lIntent);
			}
		} else if (mTextView_Set.getText().toString().trim().equalsIgnoreCase("Select Set")) {
			showToastMessage("Please select a set first");
		} else if (firstTimeClicked) {
			if (tv_round.getText().toString().trim().equals("0")) {
				showToastMessage("Select no of rounds");
			} else if (tv_length.getText().toString().trim().equals("0")) {
				showToastMessage("Length of a Round must be greater than zero");
			} else if (mList_combos.size() > 0) {
				// isRecordWorkout is true before the first start, so the first tap goes through
				// the permission chain and the record dialog. A missing permission is requested
				// and the tap ends; the user has to tap again once it is granted.
				if (isRecordWorkout) {
					if (marshmallowPermission.checkPermissionForExternalStorage()) {
						if (marshmallowPermission.checkPermissionForReadExternalStorage()) {
							if (marshmallowPermission.checkPermissionForRecord()) {
								startWorkout();
							} else {
								marshmallowPermission.requestPermissionForRecord();
							}
						} else {
							marshmallowPermission.requestPermissionForReadExternalStorage();
						}
					} else {
						marshmallowPermission.requestPermissionForExternalStorage();
					}
				} else {
					// With a recording already running for this workout, the round starts directly
					// without asking again.
					generateCommand();
				}

			} else {
				showToastMessage("This set does not contain any combo. please select another one");
			}
		} else if (isTimerStarted) {
			isPaused = true;
			timer.cancel();
			mButton_start.setText("Resume");
			isTimerStarted = false;
		} else {
			// Resume builds a new MyTimer from the saved time and replays the move at the current
			// position. For example, paused with 1:42 left, startTime is about 102000 and the new
			// clock counts from there.
			isPaused = false;
			isTimerStarted = true;
			timer = new MyTimer(startTime, 1000);
			timer.start();
			mButton_start.setText("Pause");
			playSound();
		}

	}

	/**
	 * Starts or restarts the running part of the workout: marks the clock as running, hides the
	 * setup controls, sets the round time, starts MyTimer and shows the first combo. It is called
	 * on the first start and again when a motivational clip ends or cannot be played.
	 */
	private void generateCommand() {
		mButton_start.setText("Pause");
		isTimerStarted = true;
		isPaused = false;
		firstTimeClicked = false;
		hideOldLayout();
		// After a motivational break the remaining time saved in startTime is kept, so the round
		// continues from where the break interrupted it, in the same round.
		if (isMotivationalPlayed) {
			startTime = startTime;
		} else {
			// Round length in minutes to milliseconds, for example 2 gives 120000; a value outside
			// 1 to 5 matches no case and startTime keeps its value.
			currentRound = 1;
			int i = Integer.parseInt(tv_length.getText().toString());
			switch (i) {
			case 1:
				startTime = 60000;
				break;
			case 2:
				startTime = 120000;
				break;
			case 3:
				startTime = 180000;
				break;
			case 4:
				startTime = 240000;
				break;
			case 5:
				startTime = 300000;
				break;
			}
		}
		// A clock still running (Start tapped during a motivational clip) is stopped first.
		if (timer != null) {
			timer.cancel();
		}
		timer = new MyTimer(startTime, 1000);
		timer.start();
		mLinearLayout_command.setVisibility(View.VISIBLE);
		txtTitle.setVisibility(View.GONE);
		// The round count is read from the label each time this runs, so the count set before the
		// start is used.
		noOfRounds = Integer.parseInt(tv_round.getText().toString().trim());
		// isPaused was cleared above, so the new combo's first move plays at once.
		generateNewCommand();
	}

	/**
	 * Non-cancellable dialog asking whether to record the workout. Start records only if
	 * RecordingItemCount reports unlimited downloads or a positive count, otherwise it opens the
	 * purchase dialog; Dismiss starts the workout without recording.
	 */
	private void startWorkout() {
		final Dialog dialog = new Dialog(CustomLengthWorkoutActivity.this);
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

				RecordingItemCount recordingItemCount = new RecordingItemCount(CustomLengthWorkoutActivity.this);
				if (recordingItemCount.isDownloadUnlimited()) {
					// Marks the recording as not yet saved, so onDestroy deletes it unless a save
					// dialog takes it over first.
					isRecordWorkout = false;
					isRecording = false;
					if (!recordAudio.isRecording()) {
						recordAudio.startRecording();
					} else {
						// A recording still running is stopped and a fresh one begun, so each
						// workout starts its own file.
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
					purchaseDialog();
				}
			}
		});

		buttonDismissWorkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Also set here, so the next taps of the start button skip the permission chain
				// and the record dialog.
				isRecordWorkout = false;
				generateCommand();
			}
		});
		dialog.show();

	}

	/**
	 * Shown when no recordings remain: Purchase opens PurchaseActivity without starting the
	 * workout, and Dismiss starts it without recording.
	 */
	private void purchaseDialog() {
		final Dialog dialog = new Dialog(CustomLengthWorkoutActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_purchase);
		Button buttonPurchase = (Button) dialog.findViewById(R.id.buttonPurchase);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonPurchase.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(CustomLengthWorkoutActivity.this, PurchaseActivity.class);
				startActivity(intent);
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

	private void showToastMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Picks a random combo and splits its combo number on "-"; for example "1-2-SL" gives three
	 * tokens, so three move views and two dashes are shown. The position is reset to 1, the set
	 * name label shows the combo name, and the first move plays unless the workout is paused. A
	 * combo with more than eight tokens matches no case, so none of its moves is shown.
	 */
	private void generateNewCommand() {
		List<String> tempList = new ArrayList<String>();
		int randomNumber = generateRandomNumber();
		Log.v("TAG", "randomNumber is = " + randomNumber);
		StringTokenizer tokenizer = new StringTokenizer(mList_combos.get(randomNumber).getComboNumber(), "-");
		int noOfTokens = tokenizer.countTokens();
		if (noOfTokens > 0) {
			for (int i = 0; i < noOfTokens; i++) {
				tempList.add(tokenizer.nextToken());
			}
		}
		lengthOfCommand = tempList.size();
		// All move views and dashes are hidden first, so a shorter combo does not leave moves of
		// the previous one on screen.
		setAllMovesToInvisible();
		setAllDeshesToInvisible();
		Log.v("templist-->",tempList.get(0));
		switch (tempList.size()) {
		case 1:
			mTextView_FirstMove.setText(tempList.get(0));
			mTextView_FirstMove.setVisibility(View.VISIBLE);
			break;
		case 2:
			mTextView_FirstMove.setText(tempList.get(0));
			mTextView_SecondMove.setText(tempList.get(1));
			mTextView_FirstMove.setVisibility(View.VISIBLE);
			mTextView_SecondMove.setVisibility(View.VISIBLE);
			firstDesh.setVisibility(View.VISIBLE);
			break;
		case 3:
			mTextView_FirstMove.setText(tempList.get(0));
			mTextView_SecondMove.setText(tempList.get(1));
			mTextView_ThirdMove.setText(tempList.get(2));
			mTextView_FirstMove.setVisibility(View.VISIBLE);
			mTextView_SecondMove.setVisibility(View.VISIBLE);
			mTextView_ThirdMove.setVisibility(View.VISIBLE);
			firstDesh.setVisibility(View.VISIBLE);
			secondDesh.setVisibility(View.VISIBLE);
			break;
		case 4:
			mTextView_FirstMove.setText(tempList.get(0));
			mTextView_SecondMove.setText(tempList.get(1));
			mTextView_ThirdMove.setText(tempList.get(2));
			mTextView_FourthMove.setText(tempList.get(3));
			mTextView_FirstMove.setVisibility(View.VISIBLE);
			mTextView_SecondMove.setVisibility(View.VISIBLE);
			mTextView_ThirdMove.setVisibility(View.VISIBLE);
			mTextView_FourthMove.setVisibility(View.VISIBLE);
			firstDesh.setVisibility(View.VISIBLE);
			secondDesh.setVisibility(View.VISIBLE);
			thirdDesh.setVisibility(View.VISIBLE);
			break;
		case 5:
			mTextView_FirstMove.setText(tempList.get(0));
			mTextView_SecondMove.setText(tempList.get(1));
			mTextView_ThirdMove.setText(tempList.get(2));
			mTextView_FourthMove.setText(tempList.get(3));
			mTextView_FifthMove.setText(tempList.get(4));
			mTextView_FirstMove.setVisibility(View.VISIBLE);
			mTextView_SecondMove.setVisibility(View.VISIBLE);
			mTextView_ThirdMove.setVisibility(View.VISIBLE);
			mTextView_FourthMove.setVisibility(View.VISIBLE);
			mTextView_FifthMove.setVisibility(View.VISIBLE);
			firstDesh.setVisibility(View.VISIBLE);
			secondDesh.setVisibility(View.VISIBLE);
			thirdDesh.setVisibility(View.VISIBLE);
			fourthDesh.setVisibility(View.VISIBLE);
			break;
		case 6:
			mTextView_FirstMove.setText(tempList.get(0));
			mTextView_SecondMove.setText(tempList.get(1));
			mTextView_ThirdMove.setText(tempList.get(2));
			mTextView_FourthMove.setText(tempList.get(3));
			mTextView_FifthMove.setText(tempList.get(4));
			mTextView_SixthMove.setText(tempList.get(5));
			mTextView_FirstMove.setVisibility(View.VISIBLE);
			mTextView_SecondMove.setVisibility(View.VISIBLE);
			mTextView_ThirdMove.setVisibility(View.VISIBLE);
			mTextView_FourthMove.setVisibility(View.VISIBLE);
			mTextView_FifthMove.setVisibility(View.VISIBLE);
			mTextView_SixthMove.setVisibility(View.VISIBLE);
			firstDesh.setVisibility(View.VISIBLE);
			secondDesh.setVisibility(View.VISIBLE);
			thirdDesh.setVisibility(View.VISIBLE);
			fourthDesh.setVisibility(View.VISIBLE);
			fifthDesh.setVisibility(View.VISIBLE);
			break;
		case 7:
			mTextView_FirstMove.setText(tempList.get(0));
			mTextView_SecondMove.setText(tempList.get(1));
			mTextView_ThirdMove.setText(tempList.get(2));
			mTextView_FourthMove.setText(tempList.get(3));
			mTextView_FifthMove.setText(tempList.get(4));
			mTextView_SixthMove.setText(tempList.get(5));
			mTextView_SeventhMove.setText(tempList.get(6));
			mTextView_FirstMove.setVisibility(View.VISIBLE);
			mTextView_SecondMove.setVisibility(View.VISIBLE);
			mTextView_ThirdMove.setVisibility(View.VISIBLE);
			mTextView_FourthMove.setVisibility(View.VISIBLE);
			mTextView_FifthMove.setVisibility(View.VISIBLE);
			mTextView_SixthMove.setVisibility(View.VISIBLE);
			mTextView_SeventhMove.setVisibility(View.VISIBLE);
			firstDesh.setVisibility(View.VISIBLE);
			secondDesh.setVisibility(View.VISIBLE);
			thirdDesh.setVisibility(View.VISIBLE);
			fourthDesh.setVisibility(View.VISIBLE);
			fifthDesh.setVisibility(View.VISIBLE);
			sixthDesh.setVisibility(View.VISIBLE);
			break;
		case 8:
			mTextView_FirstMove.setText(tempList.get(0));
			mTextView_SecondMove.setText(tempList.get(1));
			mTextView_ThirdMove.setText(tempList.get(2));
			mTextView_FourthMove.setText(tempList.get(3));
			mTextView_FifthMove.setText(tempList.get(4));
			mTextView_SixthMove.setText(tempList.get(5));
			mTextView_SeventhMove.setText(tempList.get(6));
			mTextView_EighthMove.setText(tempList.get(7));
			mTextView_FirstMove.setVisibility(View.VISIBLE);
			mTextView_SecondMove.setVisibility(View.VISIBLE);
			mTextView_ThirdMove.setVisibility(View.VISIBLE);
			mTextView_FourthMove.setVisibility(View.VISIBLE);
			mTextView_FifthMove.setVisibility(View.VISIBLE);
			mTextView_SixthMove.setVisibility(View.VISIBLE);
			mTextView_SeventhMove.setVisibility(View.VISIBLE);
			mTextView_EighthMove.setVisibility(View.VISIBLE);
			firstDesh.setVisibility(View.VISIBLE);
			secondDesh.setVisibility(View.VISIBLE);
			thirdDesh.setVisibility(View.VISIBLE);
			fourthDesh.setVisibility(View.VISIBLE);
			fifthDesh.setVisibility(View.VISIBLE);
			sixthDesh.setVisibility(View.VISIBLE);
			seventhDesh.setVisibility(View.VISIBLE);
			break;
		}
		currentPositionOfCommand = 1;
		if (mTextView_setName != null) {
			mTextView_setName.setVisibility(View.VISIBLE);
			mTextView_setName.setText(mList_combos.get(randomNumber).getComboName());
		}

		if (mPreferences.getString("southPaw", "").equalsIgnoreCase("yes")) {
			applySouthPawRule();
		}
		if (!isPaused) {
			playSound();
		}
	}

	private void applySouthPawRule() {

	}

	/**
	 * Uniform index from 0 to size - 1; with four combos, Math.random() * 4 truncated gives 0, 1,
	 * 2 or 3.
	 */
	private int generateRandomNumber() {
		int min = 0;
		int max = mList_combos.size() - 1;
		int randomNumber = min + (int) (Math.random() * ((max - min) + 1));

		return randomNumber;
	}

	/**
	 * Shows the move at currentPositionOfCommand in large text with its name from map, then loads
	 * and plays its raw sound on the shared player. The clip's completion calls
	 * CompletionListener, which continues the chain.
	 */
	private void playSound() {
		if (!isPaused) {
			if (mTextView_BigSingleMove.getVisibility() != View.VISIBLE) {
				mTextView_BigSingleMove.setVisibility(View.VISIBLE);
			}
			int resId = 0;

			// Only writes every token and resource id to the log; it does not change resId.
			for (Map.Entry<String, Integer> entry : mHashMap_soundFiles.entrySet()) {
				String key = entry.getKey();
				int value = entry.getValue();
				Log.v(key + "Key", "Value" + value);
			}
			switch (currentPositionOfCommand) {
			case 1:
				Log.v("PlaySound", "First Move--" + mTextView_FirstMove.getText().toString());
				resId = mHashMap_soundFiles.get(mTextView_FirstMove.getText().toString());
				mTextView_BigSingleMove.setText("" + mTextView_FirstMove.getText().toString().trim());
				break;
			case 2:
				resId = mHashMap_soundFiles.get(mTextView_SecondMove.getText().toString());
				mTextView_BigSingleMove.setText("" + mTextView_SecondMove.getText().toString().trim());
				break;
			case 3:
				String txt = mTextView_ThirdMove.getText().toString().trim();
				resId = mHashMap_soundFiles.get(txt);
				mTextView_BigSingleMove.setText("" + txt);
				break;
			case 4:
				resId = mHashMap_soundFiles.get(mTextView_FourthMove.getText().toString());
				mTextView_BigSingleMove.setText("" + mTextView_FourthMove.getText().toString().trim());
				break;
			case 5:
				resId = mHashMap_soundFiles.get(mTextView_FifthMove.getText().toString());
				mTextView_BigSingleMove.setText("" + mTextView_FifthMove.getText().toString().trim());
				break;
			case 6:
				resId = mHashMap_soundFiles.get(mTextView_SixthMove.getText().toString());
				mTextView_BigSingleMove.setText("" + mTextView_SixthMove.getText().toString().trim());
				break;
			case 7:
				resId = mHashMap_soundFiles.get(mTextView_SeventhMove.getText().toString());
				mTextView_BigSingleMove.setText("" + mTextView_SeventhMove.getText().toString().trim());
				break;
			case 8:
				resId = mHashMap_soundFiles.get(mTextView_EighthMove.getText().toString());
				mTextView_BigSingleMove.setText("" + mTextView_EighthMove.getText().toString().trim());
				break;
			}
			if (mTextView_BigMoveName.getVisibility() != View.VISIBLE) {
				mTextView_BigMoveName.setVisibility(View.VISIBLE);
			}
			// A token with no entry in map shows as the text "null".
			mTextView_BigMoveName.setText("" + map.get(mTextView_BigSingleMove.getText().toString()));
			try {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();

				}
				Log.v("PlaySound", "Res id : " + resId);
				AssetFileDescriptor adf = getResources().openRawResourceFd(resId);
				// reset returns the player to its idle state, where a new data source can be set
				// after the previous clip.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(adf.getFileDescriptor(), adf.getStartOffset(), adf.getDeclaredLength());
				// The player takes its own reference to the descriptor in setDataSource, so the
				// raw resource descriptor can be closed right away.
				adf.close();
				// Preparation runs in the background; playback starts from onPrepared, not here.
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// A clip that finishes preparing after onDestroy has begun is not started.
						if (!isBackPressed) {
							Log.e("PlaySound", "played file.");
							mediaPlayer.start();
						}
					}
				});
			} catch (final NullPointerException nl) {
				Log.e("PlaySound", "NullPointerException : " + nl);
				nl.printStackTrace();
			} catch (final IllegalArgumentException e) {
				Log.e("PlaySound", "IllegalArgumentException : " + e);
				e.printStackTrace();
			} catch (final IllegalStateException ex) {
				Log.e("PlaySound", "IllegalStateException : " + ex);
				ex.printStackTrace();
			} catch (final IOException e) {
				Log.e("PlaySound", "IOException : " + e);
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("PlaySound", "" + e);
			}
		}
	}

	/**
	 * Dashes use GONE so they collapse and take no space, while move views use INVISIBLE and keep
	 * their slots.
	 */
	private void setAllDeshesToInvisible() {
		firstDesh.setVisibility(View.GONE);
		secondDesh.setVisibility(View.GONE);
		thirdDesh.setVisibility(View.GONE);
		fourthDesh.setVisibility(View.GONE);
		fifthDesh.setVisibility(View.GONE);
		sixthDesh.setVisibility(View.GONE);
		seventhDesh.setVisibility(View.GONE);
	}

	private void setAllMovesToInvisible() {
		mTextView_FirstMove.setVisibility(View.INVISIBLE);
		mTextView_SecondMove.setVisibility(View.INVISIBLE);
		mTextView_ThirdMove.setVisibility(View.INVISIBLE);
		mTextView_FourthMove.setVisibility(View.INVISIBLE);
		mTextView_FifthMove.setVisibility(View.INVISIBLE);
		mTextView_SixthMove.setVisibility(View.INVISIBLE);
		mTextView_SeventhMove.setVisibility(View.INVISIBLE);
		mTextView_EighthMove.setVisibility(View.INVISIBLE);

	}

	/**
	 * Hides the set, rounds and length controls and the customize button once the workout starts;
	 * nothing in this class shows them again.
	 */
	private void hideOldLayout() {
		findViewById(R.id.awc_set_select_layout).setVisibility(View.GONE);
		findViewById(R.id.awc_rounds_layout).setVisibility(View.GONE);
		findViewById(R.id.awc_time_layout).setVisibility(View.GONE);
		findViewById(R.id.awc_button_customize_round).setVisibility(View.GONE);
	}

	/**
	 * 25-second break between rounds; its ticks show the seconds left in the big move view, and
	 * its finish starts the next round.
	 */
	private class RestTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive {@link #onTick(long)} callbacks.
		 */
		public RestTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, for example 25100 shows 25 at the first tick.
			long secondUntilFinished = millisUntilFinished / 1000;
			mTextView_BigSingleMove.setText("" + secondUntilFinished);

		}

		@Override
		public void onFinish() {

			// The next round's length is read again from tv_length; the extra 100 ms works like
			// the rest timer's, so a 3-minute round gets a 180100 ms clock.
			currentRound = currentRound + 1;
			mButton_start.setVisibility(View.VISIBLE);
			mLinearLayout_command.setVisibility(View.VISIBLE);
			txtTitle.setVisibility(View.INVISIBLE);
			switch (Integer.parseInt(tv_length.getText().toString().trim())) {
			case 1:
				timer = new MyTimer(60 * 1000 + 100, 1000);
				break;
			case 2:
				timer = new MyTimer(120 * 1000 + 100, 1000);
				break;
			case 3:
				timer = new MyTimer(180 * 1000 + 100, 1000);
				break;
			case 4:
				timer = new MyTimer(240 * 1000 + 100, 1000);
				break;
			case 5:
				timer = new MyTimer(300 * 1000 + 100, 1000);
				break;
			}
			timer.start();
			isTimerStarted = true;
			isPaused = false;
			synchronized (this) {
				mTextView_BigMoveName.setVisibility(View.VISIBLE);
				// The round label is updated after currentRound is raised, so the second of three
				// rounds shows "2/3".
				updateRoundNumber();
				generateNewCommand();
			}
		}

	}

	/**
	 * Round clock. Each tick stores the remaining time, shows it as minutes:seconds and may start
	 * a motivational break; its finish hands over to finishTheWorkout.
	 */
	private class MyTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive {@link #onTick(long)} callbacks.
		 */
		public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The close button and onBackPressed set timer to null after cancelling, so a tick
			// that still arrives does nothing.
			if (timer != null) {
				startTime = millisUntilFinished;

				minutesUntilFinished = millisUntilFinished / (1000 * 60);
				long secondUntilFinished = millisUntilFinished / 1000;
				onlySecondsRemaining = secondUntilFinished % 60;
				// Seconds are not zero-padded: 95000 ms shows "1:35" and 65000 ms shows "1:5".
				mTextView_Clock.setText(minutesUntilFinished + ":" + onlySecondsRemaining);

				Log.v("time--->", minutesUntilFinished + ":" + onlySecondsRemaining);


				if (!isBackPressed) {
					if (!isPaused) {
						// Breaks happen only in workouts of more than one round, and only while
						// the clock runs and the screen is not being destroyed.
						if (noOfRounds != 1) {
							// at each full minute, pause the workout and play a motivational file
							if (onlySecondsRemaining == 0 && minutesUntilFinished != 0) {
								// One second is taken off so the clock restarted after the clip
								// begins just under the minute and does not meet the same
								// zero-second mark and break again.
								startTime = startTime - 1000;
								motivationalArrayList = dbController.getMotivationalFileDB();
								// Without any motivational file in the database the round goes on
								// without a break.
								if(motivationalArrayList.size()!=0){
									mediaPlayer.pause();
									isPaused = true;
									isTimerStarted = false;
									isMotivationalPlayed = true;
									// The clock is replaced by generateCommand once the clip ends.
									timer.cancel();
									// pos starts at -1, moves forward before the file is chosen and
									// stops at the last index. With three files the plays go index
									// 0, 1, 2, 2, and so on.
									if ((pos + 1) < motivationalArrayList.size()) {
										pos++;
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

		}

		@Override
		public void onFinish() {
			// finishTheWorkout decides between rest and the end of the workout by comparing
			// currentRound with noOfRounds.
			if (timer != null) {
				Log.v("TAG", "onFinish()");
				finishTheWorkout();
			}
		}
	}

	/**
	 * Plays the motivational file at pos from the folder under external storage.
	 * MediaPlayer.create returns null if the file cannot be opened; the round then goes on.
	 */
	private void startMotivationalSound() {
		mpMotivational = MediaPlayer.create(CustomLengthWorkoutActivity.this,
				Uri.parse(path + "/" + motivationalArrayList.get(pos).toString()));
		// A file that cannot be opened gives no player, and the round goes on at once.
		if (mpMotivational == null) {
			generateCommand();
			return;
		}
		mpMotivational.start();

		// When the clip ends, its player is released and the round continues through
		// generateCommand.
		mpMotivational.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				mpMotivational.stop();
				mpMotivational.release();
				isPaused = false;
				isTimerStarted = true;
				int msec = Integer.valueOf(String.valueOf(startTime*1000));
				mediaPlayer.seekTo(msec);
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer arg0) {
						mediaPlayer.start();						
					}
				});
				// Because isMotivationalPlayed is true, generateCommand reuses startTime and keeps
				// currentRound, so the same round resumes from where the break began, with a new
				// combo.
				generateCommand();
			}
		});

	}

	/**
	 * Rings the bell at the end of each round and at the end of the workout; each call creates a
	 * new player, which is released when the bell finishes.
	 */
	private void startLastBellSound() {
		mpBell = MediaPlayer.create(CustomLengthWorkoutActivity.this, R.raw.bell);
		mpBell.start();

		mpBell.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				mpBell.stop();
				mpBell.release();
			}
		});

	}

	/**
	 * Names shown for the move tokens; the keys are the same tokens used by the sound map.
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
	 * Asked after a recording stops. Save keeps the file and shows notifyDownload unless
	 * "isCheckedNotifySaved" is set, in which case only a "File saved" toast appears; Dismiss
	 * deletes the recording. isFinishActivity is true from the close button, so the screen closes
	 * after either choice, and false at the workout's end, so the Done screen stays.
	 */
	private void saveWorkout(final boolean isFinishActivity) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_save_workout);
		Button buttonSaveWorkout = (Button) dialog.findViewById(R.id.buttonSaveWorkout);
		Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

		buttonSaveWorkout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				boolean isShowDialog = getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("isCheckedNotifySaved", false);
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
		// No dialog is shown once the activity is finishing, because its window is going away.
		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}


	}

	/**
	 * Shows where the recording was written, using recordAudio.outputFile. Checking the box stores
	 * "isCheckedNotifySaved", so later saves in saveWorkout skip this dialog and show only a
	 * toast.
	 */
	private void notifyDownload(final boolean isFinishActivity) {
		final Dialog dialog = new Dialog(CustomLengthWorkoutActivity.this);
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
				SharedPreferences pref;
				if (isChecked) {
					pref = getSharedPreferences("MyPref", MODE_PRIVATE);
					pref.edit().putBoolean("isCheckedNotifySaved", true).apply();
				} else {

					pref = getSharedPreferences("MyPref", MODE_PRIVATE);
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

		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}


	}

	@Override
	public void onBackPressed() {
		// Unlike the close button, back shows no save dialog: the recording is stopped and, since
		// isRecordWorkout is still false, onDestroy deletes it.
		if (recordAudio.isRecording()) {
			recordAudio.stopRecording();
			isRecording = true;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// The default back handling finishes the activity, and onDestroy then cancels the rest
		// timer and releases the players.
		super.onBackPressed();
	}

}
