/*
 * Runs a timed boxing drill screen. Each round counts down from three minutes while six-move
 * combinations are drawn at random, then shown and spoken one move at a time, with rests between
 * rounds and an optional audio recording of the session. Start goes through permission checks and
 * a record-or-skip dialog into generateCommand, which starts ClockTimer and either draws a fresh
 * combination with generateNewCommand or plays the current move through playSound. The shared
 * MediaPlayer's completion listener moves currentPosition from 1 to 6 and schedules the next move
 * after a delay set by the stored speed. ClockTimer stores the time left in startTime, breaks at
 * each full minute for a motivational file, and on finishing starts RestTimer or ends the workout.
 * The flags isPaused and timerHasStarted are shared by the button handler, both timers and the
 * delayed callbacks, and decide whether queued moves still play.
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
 * The activity is its own click listener for the start, download and set-engine buttons, and
 * onClick tells them apart by reference.
 */
public class Workout6Activity extends Activity implements View.OnClickListener {

    /**
     * Maps each move code ("1" to "8", "SL", "SR", "DL", "DR", "C") to the name shown under the
     * big code. It is filled by addItemstoListMove.
     */
    private Map<String, String> map;
    /**
     * Maps the same move codes to raw audio resources. playSound unboxes the value, so every code
     * a move list can produce needs an entry here.
     */
    private Map<String, Integer> mHashMap_soundFiles;

    private Button mButtonDownloadFile, mButtonSetEngine;
    /**
     * The six move views hold the current combination in order, and generateNewCommand reads each
     * one back to pick the next. mTextView_BigSingleMove shows the code being played and, during
     * rest, the seconds left.
     */
    private TextView mTextView_BigMoveName, aw6_textview_title_main, mTextView_Clock, mTextView_noOfRounds, mTextView_Command, mTextView_BigSingleMove, mTextView_FirstMove,
            mTextView_SecondMove, mTextView_ThirdMove, mTextView_FourthMove, mTextView_FifthMove, mTextView_SixthMove;
    private Button mButton_start, close;
    private MediaPlayer mediaPlayer = null, mpMotivational;
    protected int currentPosition;
    /**
     * Weighted pools of next-move codes. initializeLists fills each one to exactly 100 entries, so
     * a random index from 0 to 99 picks a code with a chance in percent equal to its count.
     * mList_starting gives the first move, and each mList_afterX gives the move that follows code
     * X.
     */
    private List <String> mList_starting, mList_after1, mList_after2, mList_after3, mList_after4, mList_after5, mList_after6, mList_after7, mList_after8, mList_afterSL,
            mList_afterSR, mList_afterDL, mList_afterDR;
    private List<String> mList_afterCover;

    /**
     * The close button and onDestroy null countDownTimer, and both ClockTimer callbacks check it,
     * so a late tick or finish after that does nothing.
     */
    private ClockTimer countDownTimer;
    private RestTimer restTimer;
    /**
     * Milliseconds left in the current round, where 180000 is three minutes. ClockTimer.onTick
     * overwrites it on every tick, so a resume continues from there, and RestTimer.onFinish resets
     * it for the next round.
     */
    private long startTime = 180000;
    /**
     * True while the round clock runs. onClick uses it to decide whether the start button starts
     * or pauses.
     */
    private boolean timerHasStarted = false;
    private int noOfRounds;
    /**
     * True until the first generateCommand, which then draws a fresh combination whatever
     * currentPosition holds.
     */
    private Boolean isFirstTimeStarted;
    /**
     * isPaused stops queued moves and combinations from playing. When isRecordWorkout is false, a
     * recording is running or has not yet gone to the save dialog, and onDestroy deletes it.
     */
    private Boolean isPaused, isRecordWorkout = true;
    /**
     * motivationalArrayList is re-read from the database at each minute break.
     * motivationalFileList is loaded by permission() and onActivityResult.
     */
    private ArrayList<String> motivationalArrayList, motivationalFileList;
    private DBController dbController;
    /**
     * Folder of motivational audio files under external storage. startMotivationalSound joins it
     * with each file name.
     */
    private String path;
    /**
     * Round being played, counting from 1. ClockTimer.onFinish raises it, and updateRoundNumber
     * shows it against noOfRounds.
     */
    private int currentRound = 1;
    /**
     * True until the start dialog has been answered once, through either dialog's Dismiss or a
     * recorded start. After that, start and resume go straight to generateCommand.
     */
    private boolean isRecording = true;
    private RecordAudio recordAudio;
    private String folderName = "BowerBoxing", folderNameMotivational = "Motivational File";
    private ImageView webviewImage;
    /**
     * Set only in onDestroy and cleared in onResume. While it is set, a prepared move sound does
     * not start and no motivational break begins.
     */
    private boolean isBackPressed;
    public static final String SPEED = "speed";
    private MarshmallowPermission marshmallowPermission;
    private ArrayList<String> techniqueFileList;
    private LinearLayout mLinearLayout_Command;
    /**
     * Index into motivationalArrayList of the last file played. It is -1 before the first break.
     */
    private int pos=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workout6);
        dbController = new DBController(this);
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/" + folderNameMotivational;
        // instantiateWidgets runs first because it creates marshmallowPermission and recordAudio,
        // which permission() and the close handler use. It also reads the intent extras.
        instantiateWidgets();
        // The lists must exist before permission(). When a permission is missing, the file lists
        // stay as these empty lists, which onActivityResult can still clear.
        initializeLists();
        permission();
        // Both lookup maps are filled here, before any Start tap can reach playSound.
        addItemstoListMove();
        addItemtoMoveSoundFile();
        // The start button's listener is the activity itself until ClockTimer.onFinish replaces it
        // with one that finishes the screen at the end of the workout.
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
                // Cancelling without nulling leaves restTimer reusable for the null check in
                // onDestroy.
                isPaused = true;
                if (recordAudio != null) {
                    if (recordAudio.isRecording()) {
                        // The recording is stopped and kept for the save dialog, whose Dismiss deletes it.
                        recordAudio.stopRecording();
                        // Marking the recording as decided keeps onDestroy from deleting it while
                        // the dialog is open. saveWorkout(true) finishes the activity after either
                        // choice.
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


    /**
     * Each key matches a code used in the move lists and in map, so any drawn code finds its
     * sound.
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
     * Loads the saved motivational and technique file names from the database once both storage
     * permissions are held. Otherwise it asks for the first missing permission, and the lists stay
     * as initializeLists left them.
     */
    private void permission() {
        if (marshmallowPermission.checkPermissionForExternalStorage()) {
            if (marshmallowPermission.checkPermissionForReadExternalStorage()) {
                // A local DBController on the application context is used here, alongside the
                // field created in onCreate.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MarshmallowPermission.RECORD_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(getApplicationContext(), "Microphone permission needed for recording.", Toast.LENGTH_LONG).show();
                }
                break;
            }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    DBController dbController = new DBController(getApplicationContext());
                    // The clear calls need non-null lists, which initializeLists provides even
                    // when permission() did not load them.
                    motivationalFileList.clear();
                    techniqueFileList.clear();
                    motivationalFileList = dbController.getMotivationalFileDB();
                    techniqueFileList = dbController.getTechniqueFileDB();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The start button shares this handler. With the clock stopped it begins or resumes a
        // round, and with the clock running it pauses.
        if (v == mButtonDownloadFile) {
            // The download screen is started without a result, so nothing reloads when it returns.
            startActivity(new Intent(this, DownloadMp3Activity.class));
        } else if (v == mButtonSetEngine) {
            // Started for a result with request code 1, which onActivityResult matches to reload
            // the file lists.
            Intent intentMotivationalTechniqueFile = new Intent(this, CustomizeMotivationalTechniqueFileActivity.class);
            startActivityForResult(intentMotivationalTechniqueFile, 1);
        } else {
            // The icon image is hidden at the first start or pause and stays hidden.
            if (webviewImage.getVisibility() == View.VISIBLE) {
                webviewImage.setVisibility(View.GONE);
            }
            if (!timerHasStarted) {
                // The first start needs write-storage and then microphone permission before the
                // record dialog. A missing one is requested, and the tap does nothing more.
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
                    // Later starts resume directly, because the answered record dialog leaves
                    // isRecording false.
                    generateCommand();
                }
            } else {
                // Pausing cancels the clock but leaves startTime at the last tick's value, and
                // isPaused stops the completion listener and pending Handler callbacks from
                // playing more moves. The move player itself is not paused, so a move already
                // sounding plays to its end.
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
     * Starts or resumes a round. The clock restarts from startTime, which ClockTimer.onTick keeps
     * at the remaining milliseconds, so a pause at 2 : 15 resumes with about 135000 ms. Each call
     * creates a new ClockTimer and first stops one still running.
     */
    private void generateCommand() {
        // isPaused is cleared before any sound starts, so the completion listener keeps the
        // sequence going.
        isPaused = false;
        timerHasStarted = true;
        mButton_start.setText("Pause");
        // A clock still running (Start tapped during a motivational clip) is stopped first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new ClockTimer(startTime, 1000);
        countDownTimer.start();
        // The command area replaces the "Press Resume to Begin" text or the end-of-round text.
        if (mLinearLayout_Command.getVisibility() != View.VISIBLE) {
            mLinearLayout_Command.setVisibility(View.VISIBLE);
            mTextView_Command.setVisibility(View.GONE);
        }
        // The completion listener advances currentPosition even while paused, so a pause during
        // move 4 resumes with move 5. After move 6 it is back at 1, and a new combination is
        // drawn.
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
     * Asks whether to record the session. Start records only when RecordingItemCount allows it, by
     * an unlimited flag or a positive download count, and otherwise shows purchaseDialog. Dismiss
     * runs the round without recording. The dialog cannot be cancelled, so one of its two buttons
     * must be used.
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
            public void onClick(View v) {
                dialog.dismiss();
                RecordingItemCount recordingItemCount = new RecordingItemCount(Workout6Activity.this);
                // The unlimited and positive-count branches do the same thing. A recording already
                // running is stopped and started again, so only this session is captured.
                if (recordingItemCount.isDownloadUnlimited()) {
                    // false marks the new recording as undecided, so leaving without the save
                    // dialog deletes it in onDestroy.
                    isRecordWorkout = false;
                    isRecording = false;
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
                    // If the user goes on to purchase, isRecording stays true, so the next Start
                    // shows the record dialog again.
                    purchaseDialog();
                }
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
     * Offers the purchase screen when no recordings are left. Dismiss starts the round without
     * recording, and Purchase opens PurchaseActivity without starting the round.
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
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(Workout6Activity.this, PurchaseActivity.class));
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
     * Draws a six-move combination as a chain. The first code comes from mList_starting, and each
     * later code comes from the list for the code before it, each through a fresh index from 0 to
     * 99. For example, a first move of "1" (60 of 100 entries) is followed by "2" with 25 chances
     * in 100 from mList_after1. Codes are read back from the views' text, so each view must be
     * filled before the next step.
     */
    private void generateNewCommand() {

        mTextView_FirstMove.setText(mList_starting.get(GenerateRandomNumber()) + "");

        // mList_starting holds only 1, 2, 3, 8, SL and SR, so these six branches cover every first
        // move.
        if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("1")) {
            mTextView_SecondMove.setText(mList_after1.get(GenerateRandomNumber()) + "");
        } else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("2")) {

            mTextView_SecondMove.setText(mList_after2.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("3")) {

            mTextView_SecondMove.setText(mList_after3.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("8")) {

            mTextView_SecondMove.setText(mList_after8.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("SL")) {

            mTextView_SecondMove.setText(mList_afterSL.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FirstMove.getText().toString().trim().equalsIgnoreCase("SR")) {
            mTextView_SecondMove.setText(mList_afterSR.get(GenerateRandomNumber()) + "");
        }

        // From the second move on, any of the 13 codes can appear, so each later step checks all
        // of them.
        if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("1")) {

            mTextView_ThirdMove.setText(mList_after1.get(GenerateRandomNumber()) + "");

        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("2")) {

            mTextView_ThirdMove.setText(mList_after2.get(GenerateRandomNumber()) + "");
        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("3")) {

            mTextView_ThirdMove.setText(mList_after3.get(GenerateRandomNumber()) + "");
        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("4")) {
            mTextView_ThirdMove.setText(mList_after4.get(GenerateRandomNumber()) + "");
        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("5")) {

            mTextView_ThirdMove.setText(mList_after5.get(GenerateRandomNumber()) + "");

        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("6")) {

            mTextView_ThirdMove.setText(mList_after6.get(GenerateRandomNumber()) + "");

        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("7")) {

            mTextView_ThirdMove.setText(mList_after7.get(GenerateRandomNumber()) + "");

        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("8")) {

            mTextView_ThirdMove.setText(mList_after8.get(GenerateRandomNumber()) + "");

        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("SL")) {

            mTextView_ThirdMove.setText(mList_afterSL.get(GenerateRandomNumber()) + "");

        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("SR")) {

            mTextView_ThirdMove.setText(mList_afterSR.get(GenerateRandomNumber()) + "");
        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("DL")) {
            mTextView_ThirdMove.setText(mList_afterDL.get(GenerateRandomNumber()) + "");
        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("DR")) {
            mTextView_ThirdMove.setText(mList_afterDR.get(GenerateRandomNumber()) + "");
        } else if (mTextView_SecondMove.getText().toString().trim().equalsIgnoreCase("C")) {
            mTextView_ThirdMove.setText(mList_afterCover.get(GenerateRandomNumber()) + "");
        }

        if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("1")) {

            mTextView_FourthMove.setText(mList_after1.get(GenerateRandomNumber()) + "");

        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("2")) {

            mTextView_FourthMove.setText(mList_after2.get(GenerateRandomNumber()) + "");

        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("3")) {

            mTextView_FourthMove.setText(mList_after3.get(GenerateRandomNumber()) + "");

        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("4")) {

            mTextView_FourthMove.setText(mList_after4.get(GenerateRandomNumber()) + "");

        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("5")) {

            mTextView_FourthMove.setText(mList_after5.get(GenerateRandomNumber()) + "");

        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("6")) {

            mTextView_FourthMove.setText(mList_after6.get(GenerateRandomNumber()) + "");

        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("7")) {

            mTextView_FourthMove.setText(mList_after7.get(GenerateRandomNumber()) + "");

        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("8")) {

            mTextView_FourthMove.setText(mList_after8.get(GenerateRandomNumber()) + "");

        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("SL")) {

            mTextView_FourthMove.setText(mList_afterSL.get(GenerateRandomNumber()) + "");

        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("SR")) {

            mTextView_FourthMove.setText(mList_afterSR.get(GenerateRandomNumber()) + "");
        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("DL")) {
            mTextView_FourthMove.setText(mList_afterDL.get(GenerateRandomNumber()) + "");
        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("DR")) {
            mTextView_FourthMove.setText(mList_afterDR.get(GenerateRandomNumber()) + "");
        } else if (mTextView_ThirdMove.getText().toString().trim().equalsIgnoreCase("C")) {
            mTextView_FourthMove.setText(mList_afterCover.get(GenerateRandomNumber()) + "");
        }

        if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("1")) {

            mTextView_FifthMove.setText(mList_after1.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("2")) {

            mTextView_FifthMove.setText(mList_after2.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("3")) {

            mTextView_FifthMove.setText(mList_after3.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("4")) {

            mTextView_FifthMove.setText(mList_after4.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("5")) {

            mTextView_FifthMove.setText(mList_after5.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("6")) {

            mTextView_FifthMove.setText(mList_after6.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("7")) {

            mTextView_FifthMove.setText(mList_after7.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("8")) {

            mTextView_FifthMove.setText(mList_after8.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("DL")) {
            mTextView_FifthMove.setText(mList_afterDL.get(GenerateRandomNumber()) + "");
        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("DR")) {
            mTextView_FifthMove.setText(mList_afterDR.get(GenerateRandomNumber()) + "");
        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("SL")) {

            mTextView_FifthMove.setText(mList_afterSL.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("SR")) {

            mTextView_FifthMove.setText(mList_afterSR.get(GenerateRandomNumber()) + "");
        } else if (mTextView_FourthMove.getText().toString().trim().equalsIgnoreCase("C")) {
            mTextView_FifthMove.setText(mList_afterCover.get(GenerateRandomNumber()) + "");
        }

        if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("1")) {

            mTextView_SixthMove.setText(mList_after1.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("2")) {

            mTextView_SixthMove.setText(mList_after2.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("3")) {

            mTextView_SixthMove.setText(mList_after3.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("4")) {

            mTextView_SixthMove.setText(mList_after4.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("5")) {

            mTextView_SixthMove.setText(mList_after5.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("6")) {

            mTextView_SixthMove.setText(mList_after6.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("7")) {

            mTextView_SixthMove.setText(mList_after7.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("8")) {

            mTextView_SixthMove.setText(mList_after8.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("SL")) {

            mTextView_SixthMove.setText(mList_afterSL.get(GenerateRandomNumber()) + "");

        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("SR")) {

            mTextView_SixthMove.setText(mList_afterSR.get(GenerateRandomNumber()) + "");
        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("DL")) {
            mTextView_SixthMove.setText(mList_afterDL.get(GenerateRandomNumber()) + "");
        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("DR")) {
            mTextView_SixthMove.setText(mList_afterDR.get(GenerateRandomNumber()) + "");
        } else if (mTextView_FifthMove.getText().toString().trim().equalsIgnoreCase("C")) {
            mTextView_SixthMove.setText(mList_afterCover.get(GenerateRandomNumber()) + "");
        }

        // The sequence restarts at move 1, and the completion listener then advances through moves
        // 2 to 6.
        currentPosition = 1;
        playSound();

    }

    /**
     * Shows and plays the move at currentPosition (1 to 6). The code goes to the big view, its
     * name from map goes to the name view, and its raw sound goes into the shared player. Each
     * call resets the player, loads the resource by offset and length, and prepares it
     * asynchronously. Playback starts in the prepared callback, and the player's completion
     * listener then calls back here for the next move.
     */
    private void playSound() {
        if (mTextView_BigSingleMove.getVisibility() != View.VISIBLE) {
            mTextView_BigSingleMove.setVisibility(View.VISIBLE);
        }
        int resId = 0;
        Log.v("TAG", "currentPosition is " + currentPosition);
        String txt = "";
        switch (currentPosition) {
            case 1:
                txt = mTextView_FirstMove.getText().toString();
                resId = mHashMap_soundFiles.get(txt);
                mTextView_BigSingleMove.setText(mTextView_FirstMove.getText().toString().trim() + "");
                break;
            case 2:
                txt = mTextView_SecondMove.getText().toString();
                resId = mHashMap_soundFiles.get(txt);
                mTextView_BigSingleMove.setText(mTextView_SecondMove.getText().toString().trim() + "");
                break;
            case 3:
                txt = mTextView_ThirdMove.getText().toString().trim();
                resId = mHashMap_soundFiles.get(txt);
                mTextView_BigSingleMove.setText(txt + "");
                break;
            case 4:
                txt = mTextView_FourthMove.getText().toString();
                resId = mHashMap_soundFiles.get(txt);
                mTextView_BigSingleMove.setText(mTextView_FourthMove.getText().toString().trim() + "");
                break;
            case 5:
                txt = mTextView_FifthMove.getText().toString();
                resId = mHashMap_soundFiles.get(txt);
                mTextView_BigSingleMove.setText(mTextView_FifthMove.getText().toString().trim() + "");
                break;
            case 6:
                txt = mTextView_SixthMove.getText().toString();
                resId = mHashMap_soundFiles.get(txt);
                mTextView_BigSingleMove.setText(mTextView_SixthMove.getText().toString().trim() + "");
                break;
        }
        if (mTextView_BigMoveName.getVisibility() != View.VISIBLE) {
            mTextView_BigMoveName.setVisibility(View.VISIBLE);
        }
        // The name is looked up by the big view's text, so "SL" shows "Slip Left".
        mTextView_BigMoveName.setText(map.get(mTextView_BigSingleMove.getText().toString()) + "");
        AssetFileDescriptor adf = getResources().openRawResourceFd(resId);
        try {
            if (null == mediaPlayer) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns the reused player to its idle state so a new data source can be set.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(adf.getFileDescriptor(), adf.getStartOffset(), adf.getDeclaredLength());
            // setDataSource has taken the file descriptor by this point, so the asset descriptor
            // can be closed.
            adf.close();
            mediaPlayer.prepareAsync();
            // Preparation finishes asynchronously, and this listener starts playback once it does.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // isBackPressed is set only in onDestroy, so this keeps a sound prepared
                    // during teardown from starting.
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

    // Returns an index between 0 and 99 into the move lists
    private int GenerateRandomNumber() {
        int position = 0;
        // Math.random() is below 1.0, so the cast gives 0 to 99; 0.734 gives index 73. Every move
        // list must therefore hold exactly 100 entries.
        position = position + (int) (Math.random() * 100);
        return position;
    }

    /**
     * Display names for each move code, which playSound shows under the big code.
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
     * Looks up the views, creates the shared move player, the recorder and the permission helper,
     * and installs the completion listener that drives each combination. It also reads the round
     * count and the title from the launching intent, which must carry extras because getExtras()
     * is used directly.
     */
    private void instantiateWidgets() {
        mButton_start = (Button) findViewById(R.id.am6_workout_button_begin);
        mTextView_Clock = (TextView) findViewById(R.id.aw6_textview_timer);
        mTextView_Command = (TextView) findViewById(R.id.aw6_textview_title);
        mTextView_FirstMove = (TextView) findViewById(R.id.aw6_textview_First_Move);
        mTextView_SecondMove = (TextView) findViewById(R.id.aw6_textview_Second_Move);
        mTextView_ThirdMove = (TextView) findViewById(R.id.aw6_textview_Third_Move);
        mTextView_FourthMove = (TextView) findViewById(R.id.aw6_textview_fourth_Move);
        mTextView_FifthMove = (TextView) findViewById(R.id.aw6_textview_fifth_Move);
        mTextView_SixthMove = (TextView) findViewById(R.id.aw6_textview_sixth_Move);
        mTextView_BigSingleMove = (TextView) findViewById(R.id.aw6_textview_Big_Single_Move);
        mTextView_noOfRounds = (TextView) findViewById(R.id.aw6_textview_round);
        mTextView_BigMoveName = (TextView) findViewById(R.id.aw6_textview_Big_Single_Move_name);
        aw6_textview_title_main = (TextView) findViewById(R.id.aw6_textview_title_main);
        mLinearLayout_Command = (LinearLayout) findViewById(R.id.aw6_layout_command);
        webviewImage = (ImageView) findViewById(R.id.aw6_webview_icon);
        close = (Button) findViewById(R.id.aw6_close_btn);
        mButtonDownloadFile = (Button) findViewById(R.id.am6_workout_button_download);
        mButtonSetEngine = (Button) findViewById(R.id.am6_workout_button_setEngine);
        mButtonSetEngine.setOnClickListener(this);
        isFirstTimeStarted = true;
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        recordAudio = new RecordAudio();
        marshmallowPermission = new MarshmallowPermission(this);
        // After each move, currentPosition moves on and the next move plays after a delay taken
        // from the "SPEED" preference. The pause within a combination is (160 - speed) x 10 ms: 0
        // ms at 160, 1000 ms at 60, and 600 ms for an empty preference, which counts as 100. After
        // move 6 the position returns to 1, and a new combination follows after 1000 ms more, for
        // example 1600 ms at 100.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The speed is read again on every completion, so a changed setting applies from
                // the next move.
                String speedValue = getSharedPreferences("MyPref", MODE_PRIVATE).getString("SPEED", "");
                Log.v("SPEED", "speedd   ----> " + speedValue);
                if (currentPosition < 6) {
                    currentPosition++;
                    // currentPosition has already advanced even if paused, so resume plays the
                    // move after the one that finished.
                    if (!isPaused) {
                        if (speedValue.equalsIgnoreCase("160")) {
                            playSound();
                        } else if (speedValue.equalsIgnoreCase("140")) {
                            // Each delayed callback checks isPaused again, because a pause can
                            // happen during the wait.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 200);
                        } else if (speedValue.equalsIgnoreCase("120")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 400);
                        } else if (speedValue.equalsIgnoreCase("100")||speedValue.equals("")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 600);
                        } else if (speedValue.equalsIgnoreCase("80")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 800);
                        } else if (speedValue.equalsIgnoreCase("60")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) playSound();
                                }
                            }, 1000);

                        }
                    }
                } else {
                    currentPosition = 1;
                    if (!isPaused) {
                        if (speedValue.equalsIgnoreCase("160")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1000);
                        } else if (speedValue.equalsIgnoreCase("140")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1200);
                        } else if (speedValue.equalsIgnoreCase("120")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1400);
                        } else if (speedValue.equalsIgnoreCase("100") || speedValue.equals("")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1600);
                        } else if (speedValue.equalsIgnoreCase("80")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isPaused) generateNewCommand();
                                }
                            }, 1800);
                        } else if (speedValue.equalsIgnoreCase("60")) {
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
        // isPaused starts false, but nothing plays until Start calls generateCommand.
        isPaused = false;

        Intent intent = getIntent();
        noOfRounds = intent.getExtras().getInt("noOfRounds");
        String title = intent.getExtras().getString("title");
        aw6_textview_title_main.setText(title);
        // A single-round workout hides the download and set-engine buttons, and ClockTimer skips
        // motivational breaks when noOfRounds is 1.
        if (noOfRounds == 1) {
            mButtonDownloadFile.setVisibility(View.INVISIBLE);
            mButtonSetEngine.setVisibility(View.INVISIBLE);
        }

        // Shows "ROUND 1/N" before the first start.
        updateRoundNumber();
    }

    /**
     * Fills the move lists with weighted repeats so that each of the 14 lists ends with exactly
     * 100 entries, where a code's count is its chance in percent. mList_starting gets 5 each of 8,
     * SL and SR, 10 of 3, 15 of 2 and 60 of 1, which totals 100. Any change to a loop count
     * changes the weights and must keep every list at 100 for GenerateRandomNumber's range.
     */
    private void initializeLists() {
        int i = 0;
        mList_starting = new ArrayList<String>();
        mList_after1 = new ArrayList<String>();
        mList_after2 = new ArrayList<String>();
        mList_after3 = new ArrayList<String>();
        mList_after4 = new ArrayList<String>();
        mList_after5 = new ArrayList<String>();
        mList_after6 = new ArrayList<String>();
        mList_after7 = new ArrayList<String>();
        mList_after8 = new ArrayList<String>();
        mList_afterCover = new ArrayList<>();
        mList_afterDL = new ArrayList<>();
        mList_afterDR = new ArrayList<>();
        mList_afterSL = new ArrayList<String>();
        mList_afterSR = new ArrayList<String>();
        // The file lists start empty, so later code can clear or read them even when permission()
        // does not load them.
        motivationalFileList = new ArrayList<String>();
        techniqueFileList = new ArrayList<String>();

        // Each loop count is a repeat count: a code added once in the 5-loop gets 5 entries, a
        // code in the 10-loop gets 10, and so on.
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
        // As a check, mList_after4 ends with 5 of C, 15 of 5, 20 each of SR and DR and 40 of 3,
        // which makes 100.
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
        // These 60 entries make "1" the most common opening, at 60 in 100.
        for (i = 0; i < 60; i++) {
            mList_starting.add("1");
        }
    }

    /**
     * Plays the motivational file at pos during a minute break and resumes the round with
     * generateCommand when it ends. ClockTimer.onTick has already cancelled the clock and advanced
     * pos before this runs.
     */
    private void startMotivationalSound() {

        mpMotivational = MediaPlayer.create(this, Uri.parse(path + "/" + motivationalArrayList.get(pos).toString()));
        // A file that cannot be opened gives no player, and the round goes on at once.
        if (mpMotivational == null) {
            generateCommand();
            return;
        }
        mpMotivational.start();
        mpMotivational.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The clip player is stopped and released, and the break flags are reset before
                // the round resumes.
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

                // generateCommand restarts the clock from startTime, which onTick set one second
                // below the minute mark. It then plays the current move or draws a new
                // combination.
                generateCommand();
            }
        });
    }

    /**
     * Plays the bell at the end of each round and releases its player when the bell ends. It
     * shares the mpMotivational field, which onDestroy also releases.
     */
    private void startLastBellSound() {

        mpMotivational = MediaPlayer.create(this, R.raw.bell);
        mpMotivational.start();
        mpMotivational.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mpMotivational.stop();
                mpMotivational.release();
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
        // Only recordings not yet passed to the save dialog are deleted, because the close button
        // and the workout end set isRecordWorkout to true before showing it.
        if (!isRecordWorkout) {
            recordAudio.deleteRecording();
        }
        if (mediaPlayer != null) {
            // Nulled after release, so the null check in playSound would create a fresh player
            // rather than use the released one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the round as "ROUND current/total", for example "ROUND 2/3". It is called at creation
     * and when a rest ends, after ClockTimer.onFinish has raised currentRound.
     */
    public void updateRoundNumber() {
        Log.v("TAG", "updating round number : " + "currentRound is " + currentRound);
        mTextView_noOfRounds.setText("ROUND " + currentRound + "/" + noOfRounds);
    }

    @Override
    protected void onResume() {
        // Clears the teardown flag so sounds can start again.
        isBackPressed = false;
        super.onResume();
    }

    /**
     * Offers to keep or discard the stopped recording. Save keeps the file and, unless the notify
     * checkbox was ticked earlier, shows notifyDownload with the path; Dismiss deletes the file.
     * With isFinishActivity true, as from the close button, the activity finishes after the
     * choice. At workout end it is false, and the screen stays on "Workout Complete".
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
            public void onClick(View v) {
                dialog.dismiss();
                // The preference is true once the checkbox in notifyDownload was ticked, so later
                // saves only show a toast.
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
     * Shows where the recording was saved, from recordAudio.outputFile, and lets the user turn
     * this notice off for later saves. The checkbox writes the "isCheckedNotifySaved" preference
     * as soon as it is ticked or unticked.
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
            public void onClick(View v) {
                dialog.dismiss();
                // When the save came from the close button, finishing waits until this dialog is
                // dismissed.
                if (isFinishActivity) {
                    finish();
                }
            }
        });
        dialog.show();
    }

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

    /**
     * Counts down the rest between rounds, showing the whole seconds left in the big move view,
     * and then starts the next round.
     */
    private class RestTimer extends CountDownTimer {
        public RestTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the command area, shows the new round number, resets startTime to 180000 ms
            // and starts the round. It also brings back the start button, which was hidden during
            // the rest.
            mTextView_Command.setVisibility(View.GONE);
            mLinearLayout_Command.setVisibility(View.VISIBLE);
            updateRoundNumber();
            startTime = 3 * 60 * 1000;
            generateCommand();
            mButton_start.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so the 20100 ms rest begins at 20.
            long seconds = millisUntilFinished / 1000;
            mTextView_BigSingleMove.setText("" + seconds);
        }
    }

    /**
     * Round clock that ticks once a second. onTick stores the time left in startTime, draws
     * minutes and seconds and triggers the minute breaks. onFinish ends the round by starting a
     * rest or ending the workout.
     */
    private class ClockTimer extends CountDownTimer {
        public ClockTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the close button or onDestroy has nulled the clock, a finish that still
            // arrives does nothing.
            if (countDownTimer != null) {
                // currentRound is raised before the check, so with 3 rounds the end of round 3
                // gives 4. That is past noOfRounds and ends the workout.
                currentRound++;
                isPaused = true;
                mTextView_Clock.setText("");
                mTextView_Command.setVisibility(View.VISIBLE);
                mLinearLayout_Command.setVisibility(View.GONE);

                Log.v("TAG", "currentRound = " + currentRound);

                if (currentRound <= noOfRounds) {
                    mTextView_Command.setText("Round has ended");
                    mTextView_BigMoveName.setText("REST");
                    // The rest lasts 4 * 5 * 1000 + 100 = 20100 ms, and the extra 100 ms lets the
                    // first tick show 20 rather than 19.
                    restTimer = new RestTimer(4 * 5 * 1000 + 100, 1000);
                    restTimer.start();
                    // The start button is hidden during the rest, so the round cannot be paused or
                    // resumed until RestTimer.onFinish shows it again.
                    mButton_start.setVisibility(View.INVISIBLE);
                    startLastBellSound();
                } else {
                    startLastBellSound();
                    // A recording still running is stopped and offered for saving. The activity
                    // stays open because saveWorkout gets false.
                    if (!isRecordWorkout) {
                        isRecordWorkout = true;
                        recordAudio.stopRecording();
                        saveWorkout(false);
                    }
                    mTextView_Command.setText("Workout Complete");
                    mButton_start.setText("DONE");

                    // From here on, the start button only closes the screen.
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
                // Saving the time left on each tick is what lets a pause resume where it stopped.
                startTime = millisUntilFinished;
                long secondsLeft = millisUntilFinished / 1000;
                long minutes = secondsLeft / 60;
                secondsLeft = secondsLeft % 60;
                // Seconds are not zero-padded, so 125000 ms shows "2 : 5".
                mTextView_Clock.setText(minutes + " : " + secondsLeft);
                if (!isBackPressed && !isPaused && noOfRounds != 1) {
                    // At each full minute, pause the moves and play the next motivational file
                    if (secondsLeft == 0 && minutes != 0) {
                        // Moving startTime one second below the mark makes the resumed clock start
                        // at 1 : 59 rather than 2 : 00, so the same minute does not trigger a
                        // second break.
                        startTime = startTime - 1000;
                        // The file list is read again from the database at every break, so changes
                        // from the set-engine screen apply at once. With no files, the round goes
                        // on without a break.
                        motivationalArrayList = dbController.getMotivationalFileDB();
                        if (motivationalArrayList.size() != 0) {
                            if (mediaPlayer != null) {
                                mediaPlayer.pause();
                                isPaused = true;
                                timerHasStarted = false;
                            }
                            // Cancelling the clock from its own tick stops the round until
                            // startMotivationalSound restarts it through generateCommand.
                            countDownTimer.cancel();
                            // pos moves forward before playing and stops at the last index. With
                            // pos starting at -1, the first break plays index 0, and once the end is
                            // reached every later break repeats the last file.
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
