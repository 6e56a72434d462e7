/*
 * Robolectric tests of CustomLengthWorkoutActivity, built from the intent that
 * WorkoutsTest.fromHome makes. Before each test, the setup grants the storage and audio
 * permissions, records every media source played, saves trainer mode and clears
 * RecordingItemCount. Helpers act as a user would: chooseAmateur picks the first row of the Sets
 * dialog, slide moves a seek bar and lifts the finger, and begin starts with or without recording.
 * Time moves only when the main looper is idled, so each assertion sits at a known number of
 * seconds after Begin.
 */
package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obromex.natefitness.bean.ComboBean;
import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.impl.ComboListDao;
import com.obromex.natefitness.provider.DBController;
import com.obromex.natefitness.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CustomLengthWorkoutTest {

    private ActivityController<CustomLengthWorkoutActivity> controller;
    private CustomLengthWorkoutActivity workout;
    /**
     * Collects each data source handed to a MediaPlayer, so tests can check which motivational
     * files were played.
     */
    private final Set<DataSource> played = new HashSet<>();

    @Before
    public void openFromHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        // Trainer mode is the mode the home screen asks for before opening this screen.
        CommonUtils.saveTrainer(RuntimeEnvironment.getApplication());
        new RecordingItemCount(RuntimeEnvironment.getApplication()).clear();
        Intent intent = WorkoutsTest.fromHome(8, 0);
        controller = Robolectric.buildActivity(CustomLengthWorkoutActivity.class, intent).setup();
        workout = controller.get();
    }

    private String shown(int id) {
        return ((TextView) workout.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper's clock by the given seconds, running every task that falls due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Row 0 of the dialog that the Sets word opens is expected to be the Amateur set.
     */
    private void chooseAmateur() {
        AboutActivityTest.tapWord(workout, "Sets");
        ListView sets = ShadowDialog.getLatestDialog().findViewById(R.id.dlv_listview);
        sets.performItemClick(null, 0, 0);
    }

    /**
     * setProgress never calls onStopTrackingTouch, so the listener's call is made by hand, as
     * lifting a finger would.
     */
    private void slide(int bar, int value) {
        SeekBar seekBar = workout.findViewById(bar);
        seekBar.setProgress(value);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    /**
     * Begin opens a dialog; its start button begins a recorded workout and its dismiss button an
     * unrecorded one.
     */
    private void begin(boolean record) {
        workout.findViewById(R.id.awc_button_begin).performClick();
        ShadowDialog.getLatestDialog().findViewById(record ? R.id.buttonStartWorkout : R.id.buttonDismissWorkout).performClick();
    }

    /**
     * Counts every dialog shown so far that has a save button, which is how a recording offer is
     * detected.
     */
    private static long saveDialogs() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.buttonSaveWorkout) != null).count();
    }

    @Test
    public void amateurSetTwoRoundsOfOneMinuteRunToCompletion() {
        // With no stored speed, the workout must still deal its moves.
        workout.getSharedPreferences("MyPref", 0).edit().remove("SPEED").commit();
        chooseAmateur();
        assertEquals("Amateur", shown(R.id.awc_textView_sets));
        slide(R.id.seekBarRounds, 2);
        slide(R.id.seekBarLength, 1);
        begin(false);
        Set<String> names = new HashSet<>();
        for (ComboBean combo : new ComboListDao(workout).getComboNamesOfSet("Amateur")) {
            names.add(combo.getComboName());
        }
        int calls = 0;
        String last = "";
        // 400 steps of 100 ms cover 40 seconds; each change of the big move text counts as one
        // call, and every shown combo name must belong to the Amateur set.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(shown(R.id.awc_textview_set_name), names.contains(shown(R.id.awc_textview_set_name)));
            calls += last.equals(shown(R.id.awc_textview_big_single_move)) ? 0 : 1;
            last = shown(R.id.awc_textview_big_single_move);
        }
        // one combination has at most six calls; an unset speed still deals the next ones
        assertTrue(calls > 7);
        // 40 s sampled plus 21 s is 61 s after Begin, past the one-minute round.
        idle(21);
        assertEquals("Round Has Ended", shown(R.id.awc_textview_title));
        // At 87 s the second of the two rounds is running.
        idle(26);
        assertEquals("2/2", shown(R.id.awc_textview_round));
        // At 149 s the workout has ended, and because begin(false) did not record, no save dialog
        // was shown.
        idle(62);
        assertEquals("Workout Completed", shown(R.id.awc_textview_title));
        assertEquals(0, saveDialogs());
    }

    @Test
    public void customizeRoundChangesAComboForThisWorkout() {
        chooseAmateur();
        workout.findViewById(R.id.awc_button_customize_round).performClick();
        CustomizeRoundActivity round = Robolectric.buildActivity(CustomizeRoundActivity.class,
                shadowOf(workout).getNextStartedActivity()).setup().get();
        ListView list = round.findViewById(R.id.listviewCustomRoundList);
        // The Amateur set holds 7 combos, one row each.
        assertEquals(7, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent edit = shadowOf(round).getNextStartedActivityForResult().intent;

        UpdateCombosActivity update = Robolectric.buildActivity(UpdateCombosActivity.class, edit).setup().get();
        assertEquals("Main Event", ((TextView) update.findViewById(R.id.tv_combos_name)).getText().toString());
        // NumberPicker.setValue does not notify its listener, so the value change to 3 is sent to
        // the listener directly.
        update.findViewById(R.id.lay_2).performClick();
        NumberPicker picker = update.findViewById(R.id.np);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 3);
        update.findViewById(R.id.tv_combos_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());

        // Hands UpdateCombosActivity's OK result back; the first row, rebuilt from the adapter,
        // then shows 2-3-1-2.
        shadowOf(round).receiveResult(edit, Activity.RESULT_OK, new Intent());
        TextView number = list.getAdapter().getView(0, null, list).findViewById(R.id.tr_textview_no);
        assertEquals("2-3-1-2", number.getText().toString());
    }

    @Test
    public void beginNeedsASetRoundsAndLength() {
        workout.findViewById(R.id.awc_button_begin).performClick();
        assertEquals("Please select a set first", ShadowToast.getTextOfLatestToast());
        chooseAmateur();
        workout.findViewById(R.id.awc_button_begin).performClick();
        assertEquals("Select no of rounds", ShadowToast.getTextOfLatestToast());
        slide(R.id.seekBarRounds, 1);
        workout.findViewById(R.id.awc_button_begin).performClick();
        assertEquals("Length of a Round must be greater than zero", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the Sets dialog, which has no start button, so no start
        // dialog appeared.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.buttonStartWorkout));
        assertEquals("Begin", shown(R.id.awc_button_begin));
    }

    @Test
    public void aSavedRecordingIsKept() throws Exception {
        // Unlimited credit is set first, and the one recorded round then ends with exactly one
        // save dialog.
        new RecordingItemCount(workout).setDownloadUnlimited(true);
        chooseAmateur();
        slide(R.id.seekBarRounds, 1);
        slide(R.id.seekBarLength, 1);
        begin(true);
        idle(62);
        assertEquals("Workout Completed", shown(R.id.awc_textview_title));
        assertEquals(1, saveDialogs());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSaveWorkout).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice dialog shows the recording's path; the test creates that file and checks that
        // it survives the activity's destruction.
        File recording = new File(((TextView) notice.findViewById(R.id.textViewPath)).getText().toString());
        assertTrue(recording.createNewFile());
        controller.pause().stop().destroy();
        assertTrue(recording.exists());
    }

    @Test
    public void motivationalBreaksPlayTheFilesInTurnAndKeepTheRoundCount() throws Exception {
        // Two motivational files are created on disk and registered in the database in the order
        // go, then on.
        File first = new File(Environment.getExternalStorageDirectory(), "BowerBoxing/Motivational File/go.mp3");
        File second = new File(first.getParentFile(), "on.mp3");
        first.getParentFile().mkdirs();
        first.createNewFile();
        second.createNewFile();
        new DBController(workout).insertMotivationalFileDB("go.mp3");
        new DBController(workout).insertMotivationalFileDB("on.mp3");
        chooseAmateur();
        slide(R.id.seekBarRounds, 2);
        slide(R.id.seekBarLength, 2);
        begin(false);
        // At 62 s only the first file has played, so the files are used in turn, not all at once.
        idle(62);
        assertTrue(played.contains(DataSource.toDataSource(workout, Uri.parse(first.getPath()))));
        assertFalse(played.contains(DataSource.toDataSource(workout, Uri.parse(second.getPath()))));
        // 62 plus 88 is 150 s, when the second round shows 2/2; at 280 s the workout is complete
        // and the second file has played too.
        idle(88);
        assertEquals("2/2", shown(R.id.awc_textview_round));
        idle(130);
        assertEquals("Workout Completed", shown(R.id.awc_textview_title));
        assertTrue(played.contains(DataSource.toDataSource(workout, Uri.parse(second.getPath()))));
    }

    /** go.mp3 as the one motivational file, played by the given player for it. */
    private void motivational(ShadowMediaPlayer.MediaInfo clip) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "BowerBoxing/Motivational File/go.mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        new DBController(workout).insertMotivationalFileDB("go.mp3");
        DataSource source = DataSource.toDataSource(workout, Uri.parse(file.getPath()));
        // go.mp3 gets the given clip and every other source a 500 ms clip; with null, go.mp3 has
        // no media info.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(source) ? clip : new ShadowMediaPlayer.MediaInfo(500, 0));
        chooseAmateur();
        slide(R.id.seekBarRounds, 2);
        slide(R.id.seekBarLength, 2);
        begin(false);
    }

    @Test
    public void startTappedDuringAMotivationalClipLeavesOneClockForPause() throws Exception {
        motivational(new ShadowMediaPlayer.MediaInfo(5000, 0));
        // At 61 s, inside the 5-second clip, Begin is tapped; 6 s later a second tap pauses, and
        // the timer text must then stay frozen for 10 s.
        idle(61);
        workout.findViewById(R.id.awc_button_begin).performClick();
        idle(6);
        workout.findViewById(R.id.awc_button_begin).performClick();
        String left = shown(R.id.awc_textview_timer);
        idle(10);
        assertEquals(left, shown(R.id.awc_textview_timer));
    }

    @Test
    public void aMotivationalFileThatCannotBeOpenedLetsTheRoundGoOn() throws Exception {
        motivational(null);
        // At 65 s the timer starts with "0:5", so the round ran on although go.mp3 could not be
        // played.
        idle(65);
        assertTrue(shown(R.id.awc_textview_timer), shown(R.id.awc_textview_timer).startsWith("0:5"));
    }

    @Test
    public void leavingDuringTheRestStartsNoNewRound() {
        chooseAmateur();
        slide(R.id.seekBarRounds, 2);
        slide(R.id.seekBarLength, 1);
        begin(false);
        // Closing and destroying during the rest must leave the round label unchanged 30 s later,
        // so no new round starts.
        idle(62);
        assertEquals("Round Has Ended", shown(R.id.awc_textview_title));
        String round = shown(R.id.awc_textview_round);
        workout.findViewById(R.id.awc_button_close).performClick();
        controller.pause().stop().destroy();
        idle(30);
        assertEquals(round, shown(R.id.awc_textview_round));
    }

    @Test
    public void closeStopsTheRoundTimer() {
        chooseAmateur();
        slide(R.id.seekBarRounds, 1);
        slide(R.id.seekBarLength, 1);
        begin(false);
        // Closing 5 s into a single round finishes the activity; 70 s later the timer has not
        // moved and the workout never reports completion.
        idle(5);
        workout.findViewById(R.id.awc_button_close).performClick();
        assertTrue(workout.isFinishing());
        String left = shown(R.id.awc_textview_timer);
        idle(70);
        assertEquals(left, shown(R.id.awc_textview_timer));
        assertFalse("Workout Completed".equals(shown(R.id.awc_textview_title)));
    }
}
