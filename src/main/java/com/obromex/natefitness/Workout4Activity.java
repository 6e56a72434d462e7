/*
 * Runs a timed boxing combination workout. Each three-minute round shows four-move combos drawn
 * from weighted random tables, speaks each move from a raw sound file, and chains the moves
 * through the MediaPlayer completion listener with gaps set by the saved speed preference.
 * ClockTimer counts the round. When there is more than one round, it also pauses the moves on each
 * full minute to play a motivational file listed in the database. RestTimer counts the rest
 * between rounds and then restarts the clock. The Start button doubles as Pause/Resume, and the
 * shared fields isPaused, timerHasStarted, startTime and currentPosition let queued callbacks,
 * resumes and timers pick up where the round stopped, while an optional audio recording runs
 * alongside and is offered for saving or deletion at the end.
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

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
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
 * The timers, Handler callbacks, dialogs and listeners below all read and write the same fields. A
 * change to one flag, such as isPaused or isRecordWorkout, therefore has to be checked against
 * every place that sets or tests it.
 */
public class Workout4Activity extends Activity implements View.OnClickListener {

    /**
     * Position 1–4 of the move being spoken in the current combo. The completion listener advances
     * it and wraps it back to 1 after the fourth move. generateCommand reads it to choose between
     * a fresh combo and resuming mid-combo.
     */
    protected int currentPosition;
    public static final String SPEED = "speed";
    /**
     * Weighted transition tables. mList_starting holds candidate first moves, and each
     * mList_afterX holds candidates for the move that follows X. initializeLists fills every table
     * to exactly 100 entries, so the number of copies of a code is its chance in percent when
     * indexed by GenerateRandomNumber.
     */
    private List<String> mList_starting, mList_after1, mList_after2, mList_after3, mList_after4, mList_after5,
            mList_after6, mList_after7, mList_after8, mList_afterCover, mList_afterDL, mList_afterDR, mList_afterSL,
            mList_afterSR;

    private TextView mTextView_Command, mTextView_FirstMove, mTextView_SecondMove, mTextView_ThirdMove,
            mTextView_FourthMove, mTextView_BigSingleMove, mTextView_noOfRounds, mTextView_BigMoveName,
            aw4_textview_title_main, mTextView_Clock;

    private Button mButton_start;

    private LinearLayout mLinearLayout_Command;

    /**
     * Move code to spoken raw resource, filled by addItemtoMoveSoundFile. map holds the same 13
     * codes mapped to display names.
     */
    private Map<String, Integer> mHashMap_soundFiles;
    private Map<String, String> map;

    /**
     * A single player is reused for every spoken move through reset(). onDestroy releases it and
     * sets it to null.
     */
    private MediaPlayer mediaPlayer = null;

    private MediaPlayer mpBell, mpMotivational;
    private MarshmallowPermission marshmallowPermission;
    /**
     * Milliseconds left in the current round, 180000 (three minutes) at the start of each round.
     * ClockTimer rewrites it on every tick, so a pause or a motivational clip resumes the round
     * from the same point.
     */
    private long startTime = 180000;
    /**
     * isRecordWorkout turns false only while a recording runs that has not been handed to the save
     * dialog, and onDestroy deletes the recording while it is still false. isPaused is tested by
     * every queued move and by the tick-driven clip logic.
     */
    private Boolean isPaused, isFirstTimeStarted, isRecordWorkout = true;
    /**
     * currentRound counts from 1 and is advanced in ClockTimer.onFinish. noOfRounds is read from
     * the launching Intent.
     */
    private int noOfRounds, currentRound = 1;
    /**
     * True while the round clock runs. It makes the Start button act as Pause.
     */
    private boolean timerHasStarted = false;
    /**
     * The close button and onDestroy cancel both timers, but only countDownTimer is also set to
     * null. That is why ClockTimer's callbacks check the field before doing anything.
     */
    private ClockTimer countDownTimer;
    private RestTimer restTimer;
    private ArrayList<String> motivationalFileList, techniqueFileList;
    private RecordAudio recordAudio;
    /**
     * Stays true until the first Start has passed through the record-or-not dialog. Once it is
     * false, Start resumes the round without asking again.
     */
    private boolean isRecording = true;
    private String folderName = "BowerBoxing";
    private String folderNameMotivational = "Motivational File";

    private ImageView webviewImage;
    private Button close;
    private boolean isBackPressed;
    private Button mButtonDownloadFile, mButtonSetEngine;
    private GoogleApiClient client;
    private DBController dbController;
    private String path;
    private ArrayList<String> motivationalArrayList;
    /**
     * Index into motivationalArrayList of the clip last played. -1 means no clip has played yet,
     * so the first full minute plays entry 0.
     */
    private int pos = -1;
    private TextView tv_recording_time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workout4);

        dbController = new DBController(this);
        // Built once here. startMotivationalSound appends a file name read from the database to
        // it.
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + folderName + "/" + folderNameMotivational;
        // Order matters. instantiateWidgets creates marshmallowPermission, RecordAudio and the
        // MediaPlayer that permission() and the listeners use. initializeLists must create the
        // file lists before permission() may replace them. Both lookup maps exist before the Start
        // button gets its listener.
        instantiateWidgets();
        initializeLists();
        permission();
        addItemstoListMove();
        addItemtoMoveSoundFile();
        mButton_start.setOnClickListener(this);
        mButtonDownloadFile.setOnClickListener(this);
        close.setOnClickListener(new View.OnClickListener() {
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
                // With isPaused set, any Runnable already posted by the completion listener skips
                // its move when it runs.
                isPaused = true;
                if (recordAudio != null && recordAudio.isRecording()) {
                    // The recording is stopped and kept for the save dialog, whose Dismiss deletes it.
                    recordAudio.stopRecording();
                    // Marking the recording as handed over keeps onDestroy from deleting it while
                    // the user still has to choose in the save dialog.
                    isRecordWorkout = true;
                    // Passing true makes each of the save dialog's outcomes finish the activity
                    // once the user has chosen.
                    saveWorkout(true);
                } else {
                    finish();
                }
            }
        });

        // App Indexing API client
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * The motivational and technique lists are loaded only when both write and read storage
     * permissions are held. Otherwise the first missing permission is requested and the lists stay
     * as the empty lists made in initializeLists. Nothing in the permission callback reloads them;
     * onActivityResult does, after the customize screen returns OK.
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
     * Keys are the same codes the transition tables produce. playSound unboxes the lookup result,
     * so any code added to a table also needs an entry here.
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
     * A granted result needs no action here. Each denial shows a toast naming the permission that
     * was refused.
     */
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
                    Toast.makeText(getApplicationContext(), "External Storage permission needed for additional functionality.",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case MarshmallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(getApplicationContext(), "Read external storage permission is needed.",
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Download opens a new screen, Set Engine opens the customize screen for a result, and any
     * other click comes from the Start/Pause button and falls to the last branch.
     */
    @Override
    public void onClick(View v) {
        if (v == mButtonDownloadFile) {
            Intent intent = new Intent(Workout4Activity.this, DownloadMp3Activity.class);
            startActivity(intent);
        } else if (v == mButtonSetEngine) {
            // Request code 1 is matched in onActivityResult, which then reloads the file lists.
            startActivityForResult(
                    new Intent(Workout4Activity.this, CustomizeMotivationalTechniqueFileActivity.class), 1);
        } else {
            if (webviewImage.getVisibility() == View.VISIBLE) {
                webviewImage.setVisibility(View.GONE);
            }

            // While isRecording is still true, Start first checks storage and microphone
            // permissions before offering to record. If either is missing, it only requests it,
            // and the user has to press Start again after granting. Later presses go straight to
            // generateCommand.
            if (!timerHasStarted) {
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
                // Pausing cancels the clock but keeps startTime, currentPosition and the combo on
                // screen, so Resume continues the same round and combo. A move already playing
                // still finishes, and its completion listener still advances currentPosition, but
                // the isPaused check stops the next move.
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
     * Starts or resumes the round. It builds a fresh ClockTimer from startTime, shows the combo
     * panel, and then either draws a new combo or replays the move at currentPosition.
     */
    private void generateCommand() {

        isPaused = false;
        timerHasStarted = true;
        mButton_start.setText("Pause");
        // startTime holds the milliseconds left, updated on every tick. A new timer after a pause
        // therefore continues the round: pausing at 2 : 15 leaves about 135000 ms.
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
        // The very first start always draws a combo. After that, currentPosition 1 means the last
        // combo was finished, so a new one is drawn. Values 2–4 replay that move of the combo
        // still on screen.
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
     * Asks whether to record this workout, and the dialog can only be closed with its buttons.
     * Every path except the purchase prompt clears isRecording and begins the round. The purchase
     * prompt leaves isRecording true, so the question is asked again on the next Start.
     */
    private void startWorkout() {
        final Dialog dialog = new Dialog(Workout4Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_start_workout);
        Button buttonStartWorkout = (Button) dialog.findViewById(R.id.buttonStartWorkout);
        Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);
        buttonStartWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RecordingItemCount recordingItemCount = new RecordingItemCount(Workout4Activity.this);
                // Recording is allowed when RecordingItemCount reports unlimited or a count above
                // zero. Both branches then do the same work.
                if (recordingItemCount.isDownloadUnlimited()) {
                    // isRecordWorkout false marks the recording as live, so onDestroy deletes it
                    // unless it is later handed to saveWorkout.
                    isRecordWorkout = false;
                    isRecording = false;
                    // A recording already running is stopped and started again rather than started
                    // a second time.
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
                        purchaseDialog();
                    }
                }
            }
        });
        // Declining runs the workout unrecorded and leaves isRecordWorkout as it was.
        buttonDismissWorkout.setOnClickListener(new View.OnClickListener() {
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
     * Shown when recording is not allowed. Purchase leaves isRecording true, so the next Start
     * shows the record dialog again. Dismiss runs the workout without recording.
     */
    private void purchaseDialog() {
        final Dialog dialog = new Dialog(Workout4Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_purchase);
        Button buttonPurchase = (Button) dialog.findViewById(R.id.buttonPurchase);
        Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);
        buttonPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(Workout4Activity.this, PurchaseActivity.class));
            }
        });
        buttonDismissWorkout.setOnClickListener(new View.OnClickListener() {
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
     * Draws a four-move combo as a chain: each move is picked from the table of the move before
     * it, read back from the TextView that was just set. The first move can only be 1, 2, 3, 8, SL
     * or SR, which is exactly the set the second-move branch handles. The second and third moves
     * can be any of the 13 codes, and all of them are covered in the later branches.
     */
    private void generateNewCommand() {

        // Generate the first move
        mTextView_FirstMove.setText("" + mList_starting.get(GenerateRandomNumber()));

        // Generate the second move
        if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("1")) {
            // For example, after a first move of 1, the second move is 2 with 25% chance, 1 with
            // 15%, each of 3, 6 and 8 with 10%, and each of 5, 7, SL, SR, DL and DR with 5%.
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
        // Generate the third move as per what the second move was
        if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("1")) {
            // Unlike the first move, the second can be DL, DR or C, because mList_after1,
            // mList_after2 and others contain them. That is why this chain lists all 13 codes.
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
        // Generate the fourth move as per what the third move was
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
        // Position 1 makes playSound speak the first move. The completion listener then walks
        // positions 2 to 4.
        currentPosition = 1;
        playSound();
    }

    /**
     * Speaks the move at currentPosition and shows it large, with its name below. currentPosition
     * must be 1–4 for a resource id to be set. Case 3 trims the text before the lookup, while the
     * other cases use the text as set.
     */
    private void playSound() {

        if (mTextView_BigSingleMove.getVisibility() != View.VISIBLE) {
            mTextView_BigSingleMove.setVisibility(View.VISIBLE);
        }

        int resId = 0;
        Log.v("TAG", "currentPosition is " + currentPosition);
        switch (currentPosition) {
            case 1:
                // The auto-unboxing here needs the text to be a key of mHashMap_soundFiles. Every
                // code the tables produce is one.
                resId = mHashMap_soundFiles.get(mTextView_FirstMove.getText().toString());
                mTextView_BigSingleMove.setText("" + mTextView_FirstMove.getText().toString().trim());
                break;
            case 2:
                resId = mHashMap_soundFiles.get(mTextView_SecondMove.getText().toString());
                mTextView_BigSingleMove.setText("" + mTextView_SecondMove.getText().toString().trim());
                break;
            case 3:
                final String txt = mTextView_ThirdMove.getText().toString().trim();
                Log.v("TAG", "THird position txt = " + txt);
                resId = mHashMap_soundFiles.get(txt);
                mTextView_BigSingleMove.setText("" + txt);

                break;
            case 4:
                resId = mHashMap_soundFiles.get(mTextView_FourthMove.getText().toString());
                mTextView_BigSingleMove.setText("" + mTextView_FourthMove.getText().toString().trim());
                break;
        }

        if (mTextView_BigMoveName.getVisibility() != View.VISIBLE) {
            mTextView_BigMoveName.setVisibility(View.VISIBLE);
        }

        // The display name is looked up by the code just shown: "3" gives "Left Hook" and "SL"
        // gives "Slip Left".
        mTextView_BigMoveName.setText("" + map.get(mTextView_BigSingleMove.getText().toString()));

        AssetFileDescriptor adf = getResources().openRawResourceFd(resId);
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // The shared player is reset so it can take a new data source. Playback begins in the
            // prepared callback. The completion listener set in instantiateWidgets then schedules
            // the next move.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(adf.getFileDescriptor(), adf.getStartOffset(), adf.getDeclaredLength());
            adf.close();
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // isBackPressed is set in onDestroy, so a move still preparing when the screen
                    // closes is not started.
                    if (!isBackPressed)
                        mediaPlayer.start(); // start the playback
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
     * Returns 0 to 99. Math.random() is below 1, so the product is below 100 and the cast
     * truncates it. Every transition table has exactly 100 entries, so any result is a valid
     * index.
     */
    private int GenerateRandomNumber() {

        int min = 0;
        int position = (min + (int) (Math.random() * 100));
        return position;

    }

    /**
     * Display names per move code, used by playSound for the caption under the big code.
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
     * Binds the views and creates the shared MediaPlayer, RecordAudio and permission helper. It
     * then installs the completion listener that chains moves and reads the round count and title
     * from the launching Intent.
     */
    private void instantiateWidgets() {
        mButton_start = (Button) findViewById(R.id.am4_workout_button_begin);
        mTextView_Clock = (TextView) findViewById(R.id.aw4_textview_timer);
        mTextView_Command = (TextView) findViewById(R.id.aw4_textview_title);
        mTextView_FirstMove = (TextView) findViewById(R.id.aw4_textview_First_Move);
        mTextView_SecondMove = (TextView) findViewById(R.id.aw4_textview_Second_Move);
        mTextView_ThirdMove = (TextView) findViewById(R.id.aw4_textview_Third_Move);
        mTextView_FourthMove = (TextView) findViewById(R.id.aw4_textview_fourth_Move);
        mTextView_BigSingleMove = (TextView) findViewById(R.id.aw4_textview_Big_Single_Move);
        mTextView_noOfRounds = (TextView) findViewById(R.id.aw4_textview_round);
        mTextView_BigMoveName = (TextView) findViewById(R.id.aw4_textview_Big_Single_Move_name);
        aw4_textview_title_main = (TextView) findViewById(R.id.aw4_textview_title_main);


        mLinearLayout_Command = (LinearLayout) findViewById(R.id.aw4_layout_command);
        webviewImage = (ImageView) findViewById(R.id.aw4_webview_icon);
        close = (Button) findViewById(R.id.aw4_close_btn);

        mButtonDownloadFile = (Button) findViewById(R.id.am4_workout_button_download);
        mButtonSetEngine = (Button) findViewById(R.id.am4_workout_button_setEngine);
        mButtonSetEngine.setOnClickListener(this);
        isFirstTimeStarted = true;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        recordAudio = new RecordAudio();
        marshmallowPermission = new MarshmallowPermission(this);

        // Runs after each spoken move and schedules the next one from here. Moves follow one
        // another only while this chain continues; a pause or round end breaks it, and
        // generateCommand restarts it.
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The delay before the next move depends on the chosen speed

                SharedPreferences settings = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // Speed is read again on every completion, so a changed setting applies from the
                // next move. An unset value is treated as 100.
                String speedValue = settings.getString("SPEED", "");
                Log.v("SPEED", "speedd   ----> " + speedValue);
                // Gaps between moves inside a combo: at 160 the next move plays at once, and 140,
                // 120, 100, 80 and 60 wait 200, 400, 600, 800 and 1000 ms.
                if (currentPosition < 4) {
                    currentPosition++;
                    if (!isPaused) {

                        if (speedValue.equalsIgnoreCase("160")) {
                            playSound();
                        } else if (speedValue.equalsIgnoreCase("140")) {
                            // Each posted Runnable checks isPaused again because a pause, a round
                            // end, a motivational clip or closing can happen during the delay.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 200);
                        } else if (speedValue.equalsIgnoreCase("120")) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 400);
                        } else if (speedValue.equalsIgnoreCase("100") || speedValue.equals("")) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 600);
                        } else if (speedValue.equalsIgnoreCase("80")) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 800);
                        } else if (speedValue.equalsIgnoreCase("60")) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 1000);
                        }
                    }
                } else {
                    // After the fourth move the position wraps to 1. The pause before a new combo
                    // is longer than the gap between moves: 160 → 1000 ms, 140 → 1200, 120 → 1400,
                    // 100 or unset → 1500, 80 → 1700, 60 → 2000.
                    currentPosition = 1;
                    if (!isPaused) {
                        if (speedValue.equalsIgnoreCase("160")) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1000);
                        } else if (speedValue.equalsIgnoreCase("140")) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1200);
                        } else if (speedValue.equalsIgnoreCase("120")) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1400);
                        } else if (speedValue.equalsIgnoreCase("100") || speedValue.equals("")) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1500);
                        } else if (speedValue.equalsIgnoreCase("80")) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1700);
                        } else if (speedValue.equalsIgnoreCase("60")) {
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
        // Cleared here so the first completion callbacks are not blocked. generateCommand also
        // clears it on each start.
        isPaused = false;

        final Intent intent = getIntent();
        // getExtras() must return a bundle: whatever starts this screen has to supply noOfRounds
        // and title.
        noOfRounds = intent.getExtras().getInt("noOfRounds");
        final String title = intent.getExtras().getString("title");
        aw4_textview_title_main.setText(title);
        // A single-round workout hides the download and motivational setup buttons, and
        // ClockTimer.onTick plays no motivational clips for it.
        if (noOfRounds == 1) {

            mButtonDownloadFile.setVisibility(View.INVISIBLE);
            mButtonSetEngine.setVisibility(View.INVISIBLE);

        }
        updateRoundNumber();

    }

    /**
     * Fills each transition table to 100 entries, so a code repeated n times is drawn with n%
     * chance. Loops are grouped by repeat count, so one table's entries are spread over several
     * loops. For example, mList_after8 gets SR and DR 10 times each, 5 twenty times, 3 twenty-five
     * times and 7 thirty-five times. Any change to the odds must keep every table at exactly 100
     * entries, since GenerateRandomNumber can return 99.
     */
    private void initializeLists() {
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
        // These start empty so that permission() and onActivityResult can replace or clear them
        // even without storage access.
        motivationalFileList = new ArrayList<>();
        techniqueFileList = new ArrayList<>();

        // Codes added in this loop get five copies each, which is a 5% weight.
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

        // Ten copies each, which is a 10% weight in its table.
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

        // Sixty copies make 1 the first move of 60% of combos.
        for (int i = 0; i < 60; i++) {
            mList_starting.add("1");
        }

    }

    /**
     * Connects the App Indexing client built in onCreate and starts a view action. onStop ends an
     * identical action before disconnecting, so the two must stay in step.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Workout4 Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.obromex.natefitness/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Workout4 Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.obromex.natefitness/http/host/path")
        );
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    /**
     * Only request 1, the customize screen, reloads the motivational and technique lists, and only
     * when it returns RESULT_OK. ClockTimer still re-reads the motivational files from the
     * database on each full minute.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    DBController dbController = new DBController(getApplicationContext());
                    motivationalFileList.clear();
                    techniqueFileList.clear();
                    motivationalFileList = dbController.getMotivationalFileDB();
                    techniqueFileList = dbController.getTechniqueFileDB();

                    break;
            }
        }
    }

    /**
     * Plays the clip at pos while onTick has stopped the clock and moves. When the clip ends, it
     * resumes the round through generateCommand, which builds a new ClockTimer from the startTime
     * left by onTick.
     */
    private void startMotivationalSound() {
        // Motivational files are played from the BowerBoxing/Motivational File folder on external
        // storage, by the name stored in the database.
        mpMotivational = MediaPlayer.create(Workout4Activity.this, Uri.parse(path + "/" + motivationalArrayList.get(pos).toString()));
        // A file that cannot be opened gives no player, and the round goes on at once.
        if (mpMotivational == null) {
            generateCommand();
            return;
        }
        mpMotivational.start();
        mpMotivational.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The clip's player is released here, so each full minute creates a new one.
                mpMotivational.stop();
                mpMotivational.release();
                isPaused = false;
                timerHasStarted = true;
                // startTime is at most 180000, so startTime × 1000 is at most 180000000 and fits
                // in an int.
                int msec = Integer.valueOf(String.valueOf(startTime * 1000));
                mediaPlayer.seekTo(msec);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start(); // start the playback
                    }
                });
                generateCommand();
            }
        });

    }

    /**
     * Creates a fresh bell player for each round end and releases it when the bell finishes.
     */
    private void startLastBellSound() {
        mpBell = MediaPlayer.create(Workout4Activity.this, R.raw.bell);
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
        // A recording that was never handed to the save dialog is deleted when the screen goes
        // away.
        if (!isRecordWorkout) {
            recordAudio.deleteRecording();
        }
        // The player is released last and set to null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /* Updating the round number */
    public void updateRoundNumber() {
        // Shows, for example, "ROUND 2/3". It runs once during setup and again from
        // RestTimer.onFinish, after ClockTimer.onFinish has already advanced currentRound.
        Log.v("TAG", "updating round number : currentRound is " + currentRound);
        mTextView_noOfRounds.setText("ROUND " + currentRound + "/" + noOfRounds);
    }

    /**
     * Round clock ticking once a second from startTime. Its callbacks check countDownTimer against
     * null because the close and back handlers set the field to null after cancelling.
     */
    private class ClockTimer extends CountDownTimer {

        public ClockTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // currentRound is advanced first and then compared with noOfRounds. With 3 rounds,
            // finishing round 1 makes it 2, which leads to a rest, while finishing round 3 makes
            // it 4, which ends the workout.
            if (countDownTimer != null) {
                currentRound++;
                // isPaused stops any move already queued by the completion listener.
                isPaused = true;
                mTextView_Clock.setText("");
                mTextView_Command.setVisibility(View.VISIBLE);
                mLinearLayout_Command.setVisibility(View.GONE);
                Log.v("TAG", "currentRound = " + currentRound);
                if (currentRound <= noOfRounds) {
                    mTextView_Command.setText("Round has ended");
                    mTextView_BigMoveName.setText("REST");
                    // With 20100 ms and one-second ticks, RestTimer's first tick shows 20 and the
                    // display counts down from there.
                    restTimer = new RestTimer(20100, 1000);
                    restTimer.start();
                    // Start stays hidden until RestTimer.onFinish shows it again.
                    mButton_start.setVisibility(View.INVISIBLE);
                    startLastBellSound();
                } else {
                    startLastBellSound();
                    // Only a live recording is handed to the save dialog. Passing false keeps the
                    // finished screen open after the choice.
                    if (!isRecordWorkout) {
                        isRecordWorkout = true;
                        recordAudio.stopRecording();
                        saveWorkout(false);
                    }
                    mTextView_Command.setText("Workout Complete");
                    mButton_start.setText("DONE");
                    // Replaces the Start/Pause handler, so from now on the button only closes the
                    // screen.
                    mButton_start.setOnClickListener(new View.OnClickListener() {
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

        /**
         * Keeps startTime equal to the time left, so a pause or a motivational clip resumes the
         * round from this point. The clock text is not zero-padded: 65000 ms shows "1 : 5".
         */
        @Override
        public void onTick(long millisUntilFinished) {

            if (countDownTimer != null) {
                startTime = millisUntilFinished;
                long seconds = millisUntilFinished / 1000;
                long min = seconds / 60;
                seconds %= 60;
                mTextView_Clock.setText(min + " : " + seconds);
                if (!isBackPressed && !isPaused && noOfRounds != 1) {
                    // On every full minute, pause the moves and play the next motivational file
                    if (seconds == 0 && min != 0) {
                        // This branch fires when the clock shows a whole minute above zero, such
                        // as 2 : 0 and 1 : 0 of a three-minute round; 0 : 0 never fires it. Taking
                        // 1000 ms off makes the resumed timer start below the whole minute, for
                        // example at 1 : 59, so the same minute does not fire twice.
                        startTime = startTime - 1000;
                        // The list is re-read from the database each minute. If it is empty, the
                        // round keeps running with no clip.
                        motivationalArrayList = dbController.getMotivationalFileDB();
                        if (motivationalArrayList.size() != 0) {
                            // Everything that would advance the round stops before the clip plays:
                            // the move player, queued moves through isPaused, and the clock.
                            mediaPlayer.pause();
                            isPaused = true;
                            timerHasStarted = false;
                            countDownTimer.cancel();
                            // pos moves forward one entry per full minute and never goes past the
                            // last index. It starts at -1 and is bumped before playing, so with three
                            // files the minutes play entries 0, 1, 2, 2.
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

    /**
     * Clears the flag that onDestroy sets. onPause does not touch it.
     */
    @Override
    protected void onResume() {
        isBackPressed = false;
        super.onResume();
    }

    /**
     * Offers to keep or delete the recording that was just stopped. isFinishActivity is true from
     * the close button and false at workout end, where the finished screen stays up. Keep shows
     * the saved-path dialog, unless its checkbox was ticked on an earlier save, in which case a
     * toast is shown instead.
     */
    private void saveWorkout(final boolean isFinishActivity) {
        final Dialog dialog = new Dialog(Workout4Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save_workout);
        Button buttonSaveWorkout = (Button) dialog.findViewById(R.id.buttonSaveWorkout);
        Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);
        buttonSaveWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The stored flag is written by the checkbox in notifyDownload.
                final boolean isShowDialog = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                        .getBoolean("isCheckedNotifySaved", false);
                if (isShowDialog) {
                    if (isFinishActivity) {
                        finish();
                    }
                    Toast.makeText(getApplicationContext(), "File saved", Toast.LENGTH_SHORT).show();
                } else {
                    notifyDownload(isFinishActivity);
                }
            }
        });
        buttonDismissWorkout.setOnClickListener(new View.OnClickListener() {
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
     * Shows the path of the saved recording. The checkbox writes isCheckedNotifySaved to MyPref as
     * soon as it changes, and while it is true, later saves show only a toast. Dismiss closes the
     * activity only for a save started from the close button.
     */
    private void notifyDownload(final boolean isFinishActivity) {
        final Dialog dialog = new Dialog(Workout4Activity.this);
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
                    SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    pref.edit().putBoolean("isCheckedNotifySaved", true).apply();
                } else {
                    SharedPreferences pref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    pref.edit().putBoolean("isCheckedNotifySaved", false).apply();
                }
            }
        });
        buttonDismiss.setOnClickListener(new View.OnClickListener() {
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
     * A running recording is stopped and marked as kept, so onDestroy does not delete it; no save
     * dialog appears on this path. The round clock is cancelled and set to null so a late onFinish
     * or onTick does nothing.
     */
    @Override
    public void onBackPressed() {
        if (recordAudio.isRecording()) {
            recordAudio.stopRecording();
            isRecordWorkout = true;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onBackPressed();
    }

    /**
     * Counts the rest between rounds on the big move label. When it ends, it shows the new round
     * number and starts the next round from a full three minutes through generateCommand.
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
            // The reset is required because ClockTimer left startTime near zero when the round
            // ended.
            startTime = 180000;
            generateCommand();
            mButton_start.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left: 12400 ms shows 12.
            long seconds = millisUntilFinished / 1000;

            mTextView_BigSingleMove.setText("" + seconds);

        }

    }
}
