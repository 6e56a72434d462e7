/*
 * Runs a timed boxing-combination workout screen. Each round counts down from three minutes while
 * eight-move combinations are drawn from weighted follow-up tables. Each move is shown as a code
 * with its spelled-out name and announced one sound clip at a time. The move player's completion
 * listener drives the sequence: it steps currentPosition from 1 to 8 with a gap taken from the
 * stored speed preference, then draws a new combination. ClockTimer ends each round into a
 * RestTimer until noOfRounds is reached, and in multi-round workouts it can stop the clock at
 * whole-minute marks to play a motivational clip. Pausing, breaks and rest share the isPaused and
 * startTime fields, so the clock is rebuilt from the time left, and the workout can optionally be
 * recorded and then saved or deleted.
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
 * Serves as the click listener for the start, download and setEngine buttons, while the close
 * button and every dialog button get their own anonymous listeners.
 */
public class Workout8Activity extends Activity implements View.OnClickListener {
    /**
     * Total rounds, read from the launching intent's "noOfRounds" extra. A value of 1 hides the
     * download and setEngine buttons and turns off the minute-mark motivational breaks in
     * ClockTimer.onTick.
     */
    private int noOfRounds;

    /**
     * Clock for the running round. Close, back and destroy cancel it and set it to null, and both
     * ClockTimer callbacks check this field for null and do nothing once it is cleared.
     */
    private ClockTimer countDownTimer;
    /**
     * The break between rounds, created by ClockTimer.onFinish. Close and destroy cancel it but
     * leave the field set.
     */
    private RestTimer restTimer;

    public static final String SPEED = "speed";

    private Button mButton_start, mButtonDownloadFile, close;

    private ImageView webviewImage;

    private TextView mTextView_BigSingleMove, mTextView_BigMoveName, mTextView_noOfRounds, aw8_textview_title_main;

    private TextView mTextView_FirstMove, mTextView_SecondMove, mTextView_ThirdMove, mTextView_FourthMove, mTextView_FifthMove, mTextView_SixthMove, mTextView_SeventhMove, mTextView_EighthMove;

    /**
     * True until the first generateCommand call, which then always draws a new combination instead
     * of continuing from currentPosition.
     */
    private Boolean isFirstTimeStarted;

    /**
     * Slot, from 1 to 8, of the move to announce next. playSound reads it, and the completion
     * listener advances it or wraps it back to 1 after the eighth slot.
     */
    protected int currentPosition;

    /**
     * Stops the move chain: the completion listener and every delayed runnable check it before
     * playing. It is set by pause, round end, a minute-mark break, close and destroy, and cleared
     * by generateCommand and by the end of a motivational clip.
     */
    private Boolean isPaused;

    /**
     * One player reused for every move clip. playSound resets it for each move, and onDestroy
     * releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Player for a minute-mark motivational clip; a new one is created per clip and released when
     * the clip completes.
     */
    private MediaPlayer mpMotivational;

    private MediaPlayer mpBell;

    private TextView mTextView_Clock, mTextView_Command;

    /**
     * Milliseconds left in the current round, where 180000 is three minutes. onTick copies the
     * remaining time here every second, so a pause or break can rebuild the clock from it, and
     * RestTimer puts it back to 180000 for the next round.
     */
    private long startTime = 180000L;

    /**
     * Decides what the start button does. False means a tap starts or resumes the round, and true
     * means it pauses.
     */
    private boolean timerHasStarted = false;

    private LinearLayout mLinearLayout_Command;

    /**
     * Maps each move code to its raw sound resource. playSound unboxes the looked-up value, so
     * every code any move list can produce needs an entry here.
     */
    private Map<String, Integer> mHashMap_soundFiles;

    /**
     * Weighted follow-up tables. mList_starting gives the first move, and each mList_afterX gives
     * the move that may follow X. Repeats set the odds, and every list holds exactly 100 entries,
     * so an index from GenerateRandomNumber (0 to 99) is always in range.
     */
    private List<String> mList_starting, mList_after1, mList_after2, mList_after3, mList_after4, mList_after5,
            mList_after6, mList_after7, mList_after8, mList_afterCover, mList_afterDL, mList_afterDR, mList_afterSL,
            mList_afterSR;

    /**
     * Clip names fetched from the database again at each minute-mark break; pos indexes into it.
     */
    private ArrayList<String> motivationalArrayList;
    /**
     * Loaded from the database once both storage permissions are granted, and reloaded when the
     * customize screen returns OK. It is created empty first by initializeLists, so the reload can
     * clear it.
     */
    private ArrayList<String> motivationalFileList;
    private ArrayList<String> techniqueFileList;

    /**
     * Maps each move code to the name shown under the big code, for example "SL" to "Slip Left".
     */
    private Map<String, String> map;

    private Button mButtonSetEngine;

    private MarshmallowPermission marshmallowPermission;

    private RecordAudio recordAudio;

    /**
     * False while a recording is running and has not yet been handed to the save dialog, and
     * onDestroy deletes the recording in that state. It starts true because nothing is being
     * recorded yet.
     */
    private Boolean isRecordWorkout = true;

    private DBController dbController;

    /**
     * One-based round number shown in the round label. ClockTimer.onFinish increments it before
     * RestTimer.onFinish displays it.
     */
    private int currentRound = 1;

    /**
     * Set only in onDestroy and cleared in onResume. A move clip that finishes preparing while it
     * is true is not started.
     */
    private boolean isBackPressed;

    /**
     * True until the user makes the first start choice. While it is true, the start button checks
     * permissions and offers the record dialog; afterwards, start and resume go straight to
     * generateCommand.
     */
    private boolean isRecording = true;

    /**
     * Folder holding the motivational clips, built in onCreate as the external storage root plus
     * folderName and folderNameMotivational.
     */
    private String path;
    private String folderName = "BowerBoxing";
    private String folderNameMotivational = "Motivational File";

    /**
     * Index of the last motivational clip played, or -1 before the first break of this screen.
     */
    private int pos = -1;

    /*
     *
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workout8);

        // Kept as a field because ClockTimer.onTick queries it for motivational clips at every
        // minute mark.
        dbController = new DBController(this);

        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/" + folderNameMotivational;

        // Order matters here. instantiateWidgets creates marshmallowPermission, which permission()
        // uses, and initializeLists makes the file lists non-null before permission() may replace
        // them from the database.
        instantiateWidgets();
        initializeLists();
        permission();
        // Both lookup maps must be filled before the first playSound, which only happens after a
        // start tap.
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
                isPaused = true;
                if (recordAudio != null && recordAudio.isRecording()) {
                    // The recording is stopped and kept for the save dialog, whose Dismiss deletes it.
                    recordAudio.stopRecording();
                    // Marks the recording as handed over, so onDestroy does not delete it before
                    // the user chooses in the dialog.
                    isRecordWorkout = true;
                    // Passing true means the screen closes after either dialog button.
                    saveWorkout(true);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Maps all 13 move codes, 1 to 8 plus SL, SR, DL, DR and C, to their announcement clips.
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
     * Loads the motivational and technique file lists only when both external-storage permissions
     * are already granted. Otherwise it requests the first missing permission and leaves the lists
     * empty, and a later grant does not reload them here.
     */
    private void permission() {
        if (marshmallowPermission.checkPermissionForExternalStorage()) {
            if (marshmallowPermission.checkPermissionForReadExternalStorage()) {

                // A local controller shadows the field; both are built over the same database
                // helper class.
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
     * Only denials are handled, with a toast that explains the need. A grant triggers nothing
     * here, so the action that asked (such as pressing start) must be repeated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MarshmallowPermission.RECORD_PERMISSION_REQUEST_CODE:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(getApplicationContext(), "Microphone permission needed for recording.", Toast.LENGTH_LONG).show();
                }
                break;
            case MarshmallowPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(getApplicationContext(), "External Storage permission needed for additional functionality.", Toast.LENGTH_LONG).show();
                }
                break;
            case MarshmallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(getApplicationContext(), "Read external storage permission is needed.", Toast.LENGTH_LONG).show();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the customize screen started from mButtonSetEngine. On OK,
        // both file lists are read again from the database, and any other result leaves them
        // unchanged.
        if (resultCode == RESULT_OK) {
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

    @Override
    public void onClick(View v) {

        if (v == mButtonDownloadFile) {

            // Started without a result, so nothing is reloaded when the download screen returns.
            Intent toNextActivity = new Intent(Workout8Activity.this, DownloadMp3Activity.class);
            startActivity(toNextActivity);
        } else if (v == mButtonSetEngine) {
            Intent toNextActivity = new Intent(Workout8Activity.this, CustomizeMotivationalTechniqueFileActivity.class);
            startActivityForResult(toNextActivity, 1);
        } else {
            // The first tap on start hides the icon, and nothing here shows it again.
            if (webviewImage.getVisibility() == View.VISIBLE) {
                webviewImage.setVisibility(View.GONE);
            }

            // Start or resume path. While isRecording is true, storage and record permissions are
            // checked first. A missing permission is requested and the tap does nothing more, so
            // the user taps again after granting it.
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
                    // After the first choice, start and resume go straight here, and the clock is
                    // rebuilt from startTime.
                    generateCommand();
                }
            } else {
                // Pause. The move clip already playing is not stopped. When it completes, the
                // listener advances currentPosition but plays nothing, so Resume goes on with the
                // next move. For example, pausing at 1 : 45 leaves startTime near 105000, and
                // Resume starts a 105-second clock.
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
     * Starts or resumes a round. It unpauses, starts a ClockTimer for startTime, swaps the prompt
     * text for the move layout, and then either draws a new combination or plays the move at
     * currentPosition.
     */
    private void generateCommand() {
        isPaused = false;
        timerHasStarted = true;
        mButton_start.setText("Pause");

        // A clock still running (Start tapped during a motivational clip) is stopped first.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A new timer is made each time because a CountDownTimer's length is fixed at
        // construction; startTime carries the remaining time over.
        countDownTimer = new ClockTimer(startTime, 1000L);
        countDownTimer.start();
        if (mLinearLayout_Command.getVisibility() != View.VISIBLE) {
            mLinearLayout_Command.setVisibility(View.VISIBLE);
            mTextView_Command.setVisibility(View.GONE);
        }
        if (isFirstTimeStarted) {
            isFirstTimeStarted = false;

            generateNewCommand();
        } else {

            // currentPosition names the move to play. After the pause button, the clip finished
            // and the listener advanced it. After a break, the interrupted move is replayed. A
            // value of 1 draws a fresh combination.
            if (currentPosition == 1) {
                generateNewCommand();
            } else {
                playSound();
            }
        }
    }

    /**
     * Asks, before the first round, whether to record it. Recording needs RecordingItemCount to
     * report unlimited downloads or a positive count; without either, the purchase dialog is
     * shown. Declining runs the round without recording.
     */
    private void startWorkout() {

        final Dialog dialog = new Dialog(Workout8Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff909090")));
        // The dialog cannot be cancelled by back or an outside tap, so one of its two buttons
        // decides.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_start_workout);

        Button buttonStartWorkout = (Button) dialog.findViewById(R.id.buttonStartWorkout);
        Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

        buttonStartWorkout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RecordingItemCount recordingItemCount = new RecordingItemCount(Workout8Activity.this);
                if (recordingItemCount.isDownloadUnlimited()) {
                    // isRecordWorkout false marks a live, unsaved recording, and isRecording false
                    // keeps later start taps from showing this dialog again.
                    isRecordWorkout = false;
                    isRecording = false;

                    // A recording still running from before is stopped first, and then a new one
                    // is started.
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
                    // The recording flags stay unchanged, so the next start tap asks again.
                    purchaseDialog();
                }
            }
        });

        buttonDismissWorkout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Only isRecording changes, so isRecordWorkout stays true and onDestroy has no
                // recording to delete.
                isRecording = false;
                generateCommand();
            }
        });
        dialog.show();

    }

    /**
     * Shown when no recording credit is left. Purchase opens PurchaseActivity and leaves the round
     * unstarted with isRecording still true, so the next start tap shows the record dialog again.
     * Dismiss runs the round without recording.
     */
    private void purchaseDialog() {

        final Dialog dialog = new Dialog(Workout8Activity.this);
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
                startActivity(new Intent(Workout8Activity.this, PurchaseActivity.class));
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
     * Draws an eight-move combination as a chain. Each slot picks a random entry from the
     * follow-up list of the move before it and writes it to that slot's TextView, and the next
     * step reads it back from the text. For example, if the first draw is "1", the second comes
     * from mList_after1, where "2" has 25 of 100 entries. It ends by setting currentPosition to 1
     * and announcing the first move.
     */
    private void generateNewCommand() {

        // mList_starting holds only 1, 2, 3, 8, SL and SR, which are exactly the codes the next
        // chain handles, so the second slot is always filled. The odds are 60% "1", 15% "2", 10%
        // "3" and 5% each for 8, SL and SR.
        mTextView_FirstMove.setText("" + mList_starting.get(GenerateRandomNumber()));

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

        // From here on, each chain covers all 13 codes, so every later slot is drawn from some
        // list.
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
        // Reset so that playSound announces the first slot and the completion listener counts on
        // from there.
        currentPosition = 1;
        playSound();
    }

    /**
     * Announces the move in slot currentPosition. It shows the code in the big view and the name
     * from map below it, then plays the clip looked up by the code. Playback is asynchronous, and
     * the completion listener set in instantiateWidgets schedules the next call.
     */
    private void playSound() {
        if (mTextView_BigSingleMove.getVisibility() != View.VISIBLE) {
            mTextView_BigSingleMove.setVisibility(View.VISIBLE);
        }

        int resId = 0;
        Log.v("TAG", "currentPosition is " + currentPosition);

        switch (currentPosition) {
            case 1:
                resId = mHashMap_soundFiles.get(mTextView_FirstMove.getText().toString());
                mTextView_BigSingleMove.setText("" + mTextView_FirstMove.getText().toString().trim());
                break;
            case 2:
                resId = mHashMap_soundFiles.get(mTextView_SecondMove.getText().toString());
                mTextView_BigSingleMove.setText("" + mTextView_SecondMove.getText().toString().trim());
                break;
            case 3:
                // Same lookup as the other cases, but with the text trimmed before the map lookup;
                // the list entries carry no spaces, so both forms find the same key.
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
        // The name is looked up from the big view's text, so "DR" shows "Duck Right".
        mTextView_BigMoveName.setText("" + map.get(mTextView_BigSingleMove.getText().toString()));
        // The raw clip is opened as a file descriptor, so the single reused player can be pointed
        // at it instead of creating a player per move.
        AssetFileDescriptor adf = getResources().openRawResourceFd(resId);
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset() returns the player to its idle state, which setDataSource needs while the
            // player still holds the previous clip.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(adf.getFileDescriptor(), adf.getStartOffset(), adf.getDeclaredLength());
            // The asset descriptor is closed as soon as setDataSource returns, which the player
            // allows.
            adf.close();
            mediaPlayer.prepareAsync();
            // The listener is set just after prepareAsync; the prepared callback is delivered
            // later on the main thread, so it still runs.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Skips starting when onDestroy has already run, so no clip plays during
                    // teardown.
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
     * Returns 0 to 99. Math.random() is below 1, so times 100 and truncated it never reaches 100,
     * which matches the 100 entries in every move list.
     */
    private int GenerateRandomNumber() {
        int min = 0;
        int position = min + (int) (Math.random() * 100);
        return position;
    }

    /**
     * Fills the code-to-name map for all 13 moves, read by playSound for the caption under the big
     * code.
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
     * Finds the views and creates the move player and the RecordAudio and MarshmallowPermission
     * helpers. It also installs the completion listener that paces the moves and reads the round
     * count and title from the intent.
     */
    private void instantiateWidgets() {
        mButton_start = (Button) findViewById(R.id.am8_workout_button_begin);

        mTextView_Clock = (TextView) findViewById(R.id.aw8_textview_timer);
        mTextView_Command = (TextView) findViewById(R.id.aw8_textview_title);

        mTextView_FirstMove = (TextView) findViewById(R.id.aw8_textview_First_Move);
        mTextView_SecondMove = (TextView) findViewById(R.id.aw8_textview_Second_Move);
        mTextView_ThirdMove = (TextView) findViewById(R.id.aw8_textview_Third_Move);
        mTextView_FourthMove = (TextView) findViewById(R.id.aw8_textview_fourth_Move);
        mTextView_FifthMove = (TextView) findViewById(R.id.aw8_textview_fifth_Move);
        mTextView_SixthMove = (TextView) findViewById(R.id.aw8_textview_sixth_Move);
        mTextView_SeventhMove = (TextView) findViewById(R.id.aw8_textview_sevenh_Move);
        mTextView_EighthMove = (TextView) findViewById(R.id.aw8_textview_eighth_Move);

        mTextView_BigSingleMove = (TextView) findViewById(R.id.aw8_textview_Big_Single_Move);
        mTextView_noOfRounds = (TextView) findViewById(R.id.aw8_textview_round);
        mTextView_BigMoveName = (TextView) findViewById(R.id.aw8_textview_Big_Single_Move_name);
        aw8_textview_title_main = (TextView) findViewById(R.id.aw8_textview_title_main);

        mLinearLayout_Command = (LinearLayout) findViewById(R.id.aw8_layout_command);
        webviewImage = (ImageView) findViewById(R.id.aw8_webview_icon);
        close = (Button) findViewById(R.id.aw8_close_btn);
        mButtonDownloadFile = (Button) findViewById(R.id.am8_workout_button_download);
        mButtonSetEngine = (Button) findViewById(R.id.am8_workout_button_setEngine);
        mButtonSetEngine.setOnClickListener(this);
        // Makes the first generateCommand draw a new combination.
        isFirstTimeStarted = true;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        recordAudio = new RecordAudio();
        marshmallowPermission = new MarshmallowPermission(this);
        // Paces the combination by the speed preference. At 160 the next move plays at once, and
        // each step of 20 lower adds 200 ms, up to 1000 ms at 60. An empty value counts as 100 and
        // gives 600 ms. After the eighth move, the gap before a new combination is 1000 ms longer,
        // for example 1600 ms at 100.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {

                // The preference is read on every completion, so a changed speed applies from the
                // next move.
                SharedPreferences preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
                final String speedValue = preferences.getString("SPEED", "");

                // Slots 1 to 7 step to the next slot. After slot 8, the position wraps to 1 even
                // while paused, so a later resume draws a fresh combination.
                if (currentPosition < 8) {
                    currentPosition++;

                    if (!isPaused) {
                        if (speedValue.equalsIgnoreCase("160")) {
                            playSound();
                        } else if (speedValue.equalsIgnoreCase("140")) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Checked again when the delay ends, because a pause can land
                                    // inside the gap.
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
                        } else if (speedValue.equalsIgnoreCase("100") || speedValue.equals("")) {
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
                    // The wrap happens before the pause check, so a pause during the final clip
                    // still leads to a new combination on resume.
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

        // Starts unpaused, although no clip plays until a start tap.
        isPaused = false;

        Intent intent = getIntent();
        // getExtras() must not be null. A missing "noOfRounds" reads as 0, since Bundle.getInt
        // defaults to 0.
        noOfRounds = intent.getExtras().getInt("noOfRounds");
        String title = intent.getExtras().getString("title");
        aw8_textview_title_main.setText(title);
        // One-round workouts hide the download and setEngine buttons, matching the check in onTick
        // that turns off breaks.
        if (noOfRounds == 1) {
            mButtonDownloadFile.setVisibility(View.INVISIBLE);
            mButtonSetEngine.setVisibility(View.INVISIBLE);
        }
        // Shows "ROUND 1/N" before anything starts.
        updateRoundNumber();
    }

    /**
     * Builds the weighted tables by adding each follow-up code once per pass of loops running 5,
     * 10, 15, 20, 25, 30, 35, 40, 45 or 60 times. Every list's counts add up to 100; for example,
     * mList_starting gets 5 each of 8, SL and SR, 10 of 3, 15 of 2 and 60 of 1.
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
        // When changing a weight, keep every list at exactly 100 entries, because
        // GenerateRandomNumber draws indices 0 to 99 for each of them.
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

        // Ten passes here; for example, mList_afterSL gets its 10 "SR" entries, and mList_afterDL
        // and mList_afterDR get 10 of "1" and "6".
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

        // After this loop, mList_afterCover is complete, with 10 each of 1, 6 and 7 and 35 each of
        // 2 and 3.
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

        // These 60 entries make "1" the first move in 60 of 100 draws.
        for (int i = 0; i < 60; i++) {

            mList_starting.add("1");

        }
    }

    /**
     * Plays clip pos from the motivational folder while the round clock is stopped. When the clip
     * ends, the round resumes through generateCommand from the saved startTime.
     */
    private void startMotivationalSound() {

        // MediaPlayer.create prepares the clip itself and returns null when the file cannot be
        // opened or prepared.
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
                // The player is released inside its own completion callback, so this clip's player
                // is not used again.
                mpMotivational.stop();
                mpMotivational.release();

                isPaused = false;
                timerHasStarted = true;

                // startTime * 1000 is turned into an int by way of its decimal string. The largest
                // value, 180000 * 1000 = 180,000,000, fits within int range.
                int msec = Integer.valueOf(String.valueOf(startTime * 1000));
                mediaPlayer.seekTo(msec);

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        mediaPlayer.start();

                    }
                });

                // Restarts the clock from startTime, which the break already cut by one second.
                generateCommand();
            }
        });

    }

    /**
     * Plays the bell at every round end, including the last. A new player is made for each bell
     * and released when it finishes.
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

    @Override
    protected void onDestroy() {
        // Keeps a move clip that finishes preparing during teardown from starting.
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
        // A recording still running and unsaved, such as one stopped by the back button, is
        // deleted with the screen.
        if (!isRecordWorkout) {
            recordAudio.deleteRecording();
        }
        // Released after the flags that stop new plays are set.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }

    /**
     * Shows, for example, "ROUND 2/5". It is called at setup and by RestTimer after currentRound
     * has been incremented.
     */
    public void updateRoundNumber() {
        Log.v("TAG", "updating round number : currentRound is " + currentRound);
        mTextView_noOfRounds.setText("ROUND " + currentRound + "/" + noOfRounds);
    }

    @Override
    protected void onResume() {
        // Cleared so move clips can start again; only onDestroy sets it.
        isBackPressed = false;
        super.onResume();
    }

    /**
     * Offers to keep or delete the stopped recording. isFinishActivity is true from the close
     * button, where the screen closes after either choice, and false at workout end, where the
     * screen stays open.
     */
    private void saveWorkout(final boolean isFinishActivity) {

        final Dialog dialog = new Dialog(Workout8Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_save_workout);

        Button buttonSaveWorkout = (Button) dialog.findViewById(R.id.buttonSaveWorkout);
        Button buttonDismissWorkout = (Button) dialog.findViewById(R.id.buttonDismissWorkout);

        buttonSaveWorkout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
                // Once the user has ticked the box in notifyDownload, later saves show only a
                // toast.
                boolean isShowDialog = pref.getBoolean("isCheckedNotifySaved", false);

                if (!isShowDialog) {
                    notifyDownload(isFinishActivity);
                } else {
                    // Finishing before the toast is fine, since the toast uses the application
                    // context.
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
                // Dismiss deletes the recording file before closing the dialog.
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
     * Shows where the recording was written and lets the user turn this dialog off for later
     * saves.
     */
    private void notifyDownload(final boolean isFinishActivity) {
        final Dialog dialog = new Dialog(Workout8Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_notify_saved_file);

        TextView youdownlaod = (TextView) dialog.findViewById(R.id.youdownlaod);
        TextView textViewPath = (TextView) dialog.findViewById(R.id.textViewPath);
        CheckBox checkboxNotifyMe = (CheckBox) dialog.findViewById(R.id.checkboxNotifyMe);
        Button buttonDismiss = (Button) dialog.findViewById(R.id.buttonDismiss);

        textViewPath.setText(recordAudio.outputFile);
        youdownlaod.setText("File Saved");
        // Each change of the box is written to "isCheckedNotifySaved" at once, so unticking it
        // before dismissing brings the dialog back next time.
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
                if (isFinishActivity) {
                    finish();
                }
            }
        });
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // Back stops the recording but leaves isRecordWorkout false, so onDestroy deletes the
        // recording. Unlike the close button, back offers no save dialog.
        if (recordAudio.isRecording()) {
            recordAudio.stopRecording();
        }
        // Only the round clock stops here; the rest timer and the move chain stop in onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onBackPressed();
    }

    /**
     * Counts one round down. Each tick saves the remaining time into startTime and shows it, and a
     * tick at a whole minute may pause the round for a motivational clip.
     */
    private class ClockTimer extends CountDownTimer {

        public ClockTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {

            // Does nothing once the activity has cleared countDownTimer.
            if (countDownTimer != null) {
                currentRound = currentRound + 1;
                // Paused so the move chain stops during rest and after the last round.
                isPaused = true;
                mTextView_Clock.setText("");
                mTextView_Command.setVisibility(View.VISIBLE);
                mLinearLayout_Command.setVisibility(View.GONE);
                Log.v("TAG", "currentRound = " + currentRound);
                // currentRound has just been incremented. After round 2 of 3 it is 3 and a rest
                // starts; after round 3 it is 4 and the workout ends.
                if (currentRound <= noOfRounds) {
                    mTextView_Command.setText("Round has ended");
                    mTextView_BigMoveName.setText("REST");
                    // 20100 ms rather than 20000, so the first rest tick, a few milliseconds under
                    // the start, still shows 20 instead of 19.
                    restTimer = new RestTimer(20100L, 1000L);
                    restTimer.start();
                    // The start button is hidden for the rest and shown again by
                    // RestTimer.onFinish.
                    mButton_start.setVisibility(View.INVISIBLE);

                    startLastBellSound();
                } else {

                    startLastBellSound();
                    // A recording still open is stopped and offered for saving, and
                    // saveWorkout(false) keeps the screen open.
                    if (!isRecordWorkout) {
                        isRecordWorkout = true;

                        recordAudio.stopRecording();
                        saveWorkout(false);
                    }
                    mTextView_Command.setText("Workout Complete");
                    mButton_start.setText("DONE");
                    // The start button's listener is replaced, so from now on it only closes the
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
                // Saved on every tick; pause, breaks and resume rebuild the clock from this value.
                startTime = millisUntilFinished;
                // For example, 125400 ms gives 125 s, shown as "2 : 5", because the seconds are
                // not zero-padded.
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                seconds = seconds % 60;
                mTextView_Clock.setText(minutes + " : " + seconds);

                // Breaks happen only while moves are running and never in one-round workouts.
                if (!isBackPressed && !isPaused && noOfRounds != 1) {

                    // Fires at whole minutes except zero, so a full round can break at 2 : 0 and
                    // at 1 : 0.
                    if (seconds == 0 && minutes != 0) {
                        // One second is taken off so the rebuilt clock starts at 1 : 59 instead of
                        // ticking 2 : 0 again and replaying a break.
                        startTime = startTime - 1000;
                        // Read again at each break, so clips chosen on the customize screen count
                        // at once.
                        motivationalArrayList = dbController.getMotivationalFileDB();

                        // With no clips listed, the round runs on without a break.
                        if (motivationalArrayList.size() != 0) {
                            if (mediaPlayer != null) {
                                // Pausing rather than resetting leaves currentPosition on the
                                // interrupted move, which generateCommand replays after the clip.
                                mediaPlayer.pause();
                                isPaused = true;
                                timerHasStarted = false;
                            }
                            // The clock stays stopped until the clip ends, and
                            // startMotivationalSound then starts a new one.
                            countDownTimer.cancel();
                            // pos starts at -1, advances before playing and stops at the last index.
                            // With three files the breaks play index 0, 1, 2, then 2 again.
                            if (pos + 1 < motivationalArrayList.size()) {
                                pos = pos + 1;
                            } else {
                                pos = motivationalArrayList.size() - 1;
                            }
                            startMotivationalSound();
                        }
                    }

                    // Logs on every running tick. Before the first break the list is still null,
                    // and String.valueOf logs it as "null".
                    Log.v("array", "" + String.valueOf(motivationalArrayList));
                }

            }

        }

    }

    /**
     * Counts the break between rounds, showing whole seconds left in the big move view, and then
     * starts the next round.
     */
    private class RestTimer extends CountDownTimer {
        public RestTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Restores the move layout that ClockTimer.onFinish swapped for the round-ended text.
            mTextView_Command.setVisibility(View.GONE);
            mLinearLayout_Command.setVisibility(View.VISIBLE);
            // The label now shows the round that ClockTimer.onFinish already counted.
            updateRoundNumber();
            // Each new round gets the full three minutes.
            startTime = 180000L;
            generateCommand();
            mButton_start.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisInFuture) {
            // For example, 15300 ms left shows "15".
            long seconds = (millisInFuture / 1000);
            mTextView_BigSingleMove.setText(seconds + "");
        }
    }
}
