/*
 * Runs every test once per workout screen. Each screen is identified by its home-list entry and
 * the prefixes of its view ids, because the eight screens follow one id pattern with different
 * names. Workouts open exactly as the home screen opens them, through fromHome. They are then
 * driven with idle, which moves the main looper's clock forward so that timers, rounds and rests
 * play out without real waiting. Setup gives every media source a duration so that playback ends
 * by itself, records the sources played, grants storage and audio permissions, saves
 * advanced-trainer mode and clears recording credit.
 */
package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.provider.DBController;
import com.obromex.natefitness.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The workouts as the home screen starts them, with the looper advanced and MediaPlayer given media info. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WorkoutsTest {

    /**
     * name = "{0}" labels each run with the workout's class name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> workouts() {
        // Each row holds the class name, the home-list entry, the view-id prefix, the button-id
        // prefix and the full id of the close control, which follows no single pattern.
        return Arrays.asList(new Object[][]{
                {"WorkoutActivity", 0, "aw", "am", "am_close_btn"},
                {"Workout4Activity", 1, "aw4", "am4", "aw4_close_btn"},
                {"Workout6Activity", 2, "aw6", "am6", "aw6_close_btn"},
                {"Workout8Activity", 3, "aw8", "am8", "aw8_close_btn"},
                {"WorkoutActivityWithAdvacedNotation", 4, "awwan", "amwan", "amwan_close_btn"},
                {"WorkoutActivity4WithAdvancedNotation", 5, "aw4wan", "am4wan", "am4wan_close_btn"},
                {"Workout6ActivityWithAdvancedNotation", 6, "aw6wan", "am6wan", "am6wan_close_btn"},
                {"Workout8ActivityWithAdvancedNotation", 7, "aw8wan", "am8wan", "am8wan_close_btn"},
        });
    }

    private final int homeEntry;
    private final String view, button, close;
    private Activity workout;
    /**
     * Sources handed to the default media-info provider, used to tell which files were played.
     */
    private final Set<DataSource> played = new HashSet<>();

    public WorkoutsTest(String name, int homeEntry, String view, String button, String close) {
        this.homeEntry = homeEntry;
        this.view = view;
        this.button = button;
        this.close = close;
    }

    @Before
    public void grantAndGiveMediaInfo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Each source reports 500 ms and no preparation delay, so sounds are brief and finish on
        // their own.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        // Saved so that every entry opens its workout rather than the purchase screen.
        CommonUtils.saveAdvancedTrainer(RuntimeEnvironment.getApplication());
        // Clears credit so that each test sets only the credit it needs.
        new RecordingItemCount(RuntimeEnvironment.getApplication()).clear();
    }

    /** The intent the home screen starts for this workout, with the given rounds entry. */
    static Intent fromHome(int entry, int roundsIndex) {
        // A fresh home screen per call; the spinner is set before the click so the intent carries
        // that rounds choice.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) home.findViewById(R.id.main_rounds)).setSelection(roundsIndex);
        ((ListView) home.findViewById(R.id.main_list)).performItemClick(null, entry, entry);
        // Returns the intent rather than an activity, and the caller builds the activity from it.
        return shadowOf(home).getNextStartedActivity();
    }

    private ActivityController<? extends Activity> start(int roundsIndex) throws Exception {
        Intent intent = fromHome(homeEntry, roundsIndex);
        // Built from the class the intent names, so the test covers whatever screen the entry
        // actually starts.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Kept for the id helpers, which look up views on the latest started workout.
        workout = controller.get();
        return controller;
    }

    private TextView text(String id) {
        // Ids are found by name at run time because each workout has its own prefix; a missing
        // name gives id 0 and a null view.
        return workout.findViewById(workout.getResources().getIdentifier(id, "id", workout.getPackageName()));
    }

    private String shown(String id) {
        return text(id).getText().toString();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void begin(boolean record) {
        text(button + "_workout_button_begin").performClick();
        // Begin opens a dialog where Start Workout records and Dismiss runs without recording.
        ShadowDialog.getLatestDialog().findViewById(record ? R.id.buttonStartWorkout : R.id.buttonDismissWorkout).performClick();
    }

    @Test
    public void roundsRunIntoRestAndEndInWorkoutComplete() throws Exception {
        // Rounds index 1 gives four rounds, as the label shows.
        start(1);
        assertEquals("ROUND 1/4", shown(view + "_textview_round"));
        begin(false);
        idle(3);
        ArrayList<View> steps = new ArrayList<>();
        workout.getWindow().getDecorView().findViewsWithText(steps, "Steps", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the word goes with its shape", 0, steps.get(0).getWidth());
        String move = shown(view + "_textview_Big_Single_Move");
        assertFalse(move.isEmpty());
        assertFalse(shown(view + "_textview_Big_Single_Move_name").contains("null"));
        assertEquals("ROUND 1/4", shown(view + "_textview_round"));
        // Round 1 is now over, and during the rest the big move field counts down with two digits
        // starting with 1.
        idle(180);
        assertEquals("Round has ended", shown(view + "_textview_title"));
        assertTrue(shown(view + "_textview_Big_Single_Move").matches("1[0-9]"));
        // Twenty more seconds end the rest and start round 2.
        idle(20);
        assertEquals("ROUND 2/4", shown(view + "_textview_round"));
        // Enough simulated time for rounds 2 to 4 to finish.
        idle(3 * 205);
        assertEquals("Workout Complete", shown(view + "_textview_title"));
        assertEquals("DONE", shown(button + "_workout_button_begin"));
        // A run begun without recording offers no save dialog at the end.
        assertEquals(0, saveDialogs());
        // The begin button, now reading DONE, closes the workout.
        text(button + "_workout_button_begin").performClick();
        assertTrue(workout.isFinishing());
    }

    @Test
    public void stepsWordDownloadAndAudioFilesButtonsOpenTheirScreens() throws Exception {
        start(1);
        AboutActivityTest.tapWord(workout, "Steps");
        Intent steps = shadowOf(workout).getNextStartedActivity();
        // Only entry 0 links Steps to a page; on the other entries the tap starts nothing, which
        // is compared as null.
        assertEquals(homeEntry == 0 ? "http://punchtrainer.example/" : null, steps == null ? null : steps.getDataString());
        text(button + "_workout_button_download").performClick();
        assertEquals(DownloadMp3Activity.class.getName(), shadowOf(workout).getNextStartedActivity().getComponent().getClassName());
        text(button + "_workout_button_setEngine").performClick();
        assertEquals(CustomizeMotivationalTechniqueFileActivity.class.getName(),
                shadowOf(workout).getNextStartedActivity().getComponent().getClassName());
    }

    private static long saveDialogs() {
        // Counts every dialog shown so far that contains a save button.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.buttonSaveWorkout) != null).count();
    }

    @Test
    public void pauseKeepsTheTimeLeft() throws Exception {
        start(0);
        begin(false);
        idle(10);
        // Pressing begin while the workout runs pauses it, and the label turns to Resume.
        text(button + "_workout_button_begin").performClick();
        assertEquals("Resume", shown(button + "_workout_button_begin"));
        String left = shown(view + "_textview_timer");
        // The timer stays frozen through thirty seconds of pause.
        idle(30);
        assertEquals(left, shown(view + "_textview_timer"));
        text(button + "_workout_button_begin").performClick();
        idle(2);
        // 10 s before the pause plus 2 s after it take 12 s off three minutes, giving 2 : 48, so
        // paused time is not counted.
        assertEquals("2 : 48", shown(view + "_textview_timer"));
    }

    @Test
    public void unsetSpeedKeepsDealingCombinations() throws Exception {
        start(0);
        // Removing SPEED from MyPref makes the workout run with no saved speed.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().remove("SPEED").commit();
        begin(false);
        Set<String> combinations = new HashSet<>();
        for (int i = 0; i < 60; i++) {
            idle(1);
            combinations.add(shown(view + "_textview_First_Move") + shown(view + "_textview_Second_Move")
                    + shown(view + "_textview_Third_Move"));
        }
        // More than two distinct triples within a minute show that combinations keep changing.
        assertTrue(combinations.size() > 2);
    }

    @Test
    public void motivationalFilesPlayInTurnAtTheFullMinutesAndTheRoundResumes() throws Exception {
        // Two motivational files are stored in the order go, on.
        File first = motivational("go.mp3"), second = motivational("on.mp3");
        start(1);
        begin(false);
        // Just past the first full minute, only the first file has played.
        idle(62);
        assertTrue(played.contains(DataSource.toDataSource(workout, Uri.parse(first.getPath()))));
        assertFalse(played.contains(DataSource.toDataSource(workout, Uri.parse(second.getPath()))));
        idle(5);
        // At 67 s a running three-minute clock reads 1 : 5x, showing that the round went on after
        // the clip.
        assertTrue(shown(view + "_textview_timer"), shown(view + "_textview_timer").startsWith("1 : 5"));
        idle(60);
        // The next full minute plays the second file.
        assertTrue(played.contains(DataSource.toDataSource(workout, Uri.parse(second.getPath()))));
        // with the list cut to one file, the next break plays that file
        new DBController(RuntimeEnvironment.getApplication()).deleteMotivationalFileDB("on.mp3");
        played.clear();
        idle(150);
        assertTrue(played.contains(DataSource.toDataSource(workout, Uri.parse(first.getPath()))));
    }

    private static File motivational(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "BowerBoxing/Motivational File/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The file exists on storage and its name is in the motivational table, both of which the
        // workout reads.
        new DBController(RuntimeEnvironment.getApplication()).insertMotivationalFileDB(name);
        return file;
    }

    /** Motivational clips of five seconds, moves of half a second; counts the players made. */
    private List<Long> fiveSecondClip(File clip) {
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip.getPath()));
        List<Long> made = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            // Records the simulated time each time media info is asked for, one entry per source
            // set on a player.
            made.add(SystemClock.elapsedRealtime());
            // Five seconds for the clip and half a second for everything else.
            return new ShadowMediaPlayer.MediaInfo(ds.equals(source) ? 5000 : 500, 0);
        });
        return made;
    }

    @Test
    public void startTappedDuringAMotivationalClipKeepsOneClock() throws Exception {
        fiveSecondClip(motivational("go.mp3"));
        start(1);
        begin(false);
        // At 61 s the five-second clip is still playing when begin is tapped.
        idle(61);
        text(button + "_workout_button_begin").performClick();
        idle(150);
        // With one clock, 211 s lands in round 2; a second timer would move the rounds off
        // schedule.
        assertEquals("ROUND 2/4", shown(view + "_textview_round"));
    }

    @Test
    public void aMotivationalFileThatCannotBeOpenedLetsTheRoundGoOn() throws Exception {
        DataSource broken = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(motivational("go.mp3").getPath()));
        // Returning null for the clip makes the shadow player fail to open it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(broken) ? null : new ShadowMediaPlayer.MediaInfo(500, 0));
        start(1);
        begin(false);
        idle(65);
        // A timer that has moved past the first minute shows the failed open did not stall the
        // round.
        assertTrue(shown(view + "_textview_timer"), shown(view + "_textview_timer").startsWith("1 : 5"));
    }

    @Test
    public void leavingDuringAMotivationalClipOrTheRestStopsTheWorkout() throws Exception {
        List<Long> made = fiveSecondClip(motivational("go.mp3"));
        ActivityController<? extends Activity> controller = start(1);
        begin(false);
        idle(61);
        workout.onBackPressed();
        controller.pause().stop().destroy();
        int before = made.size();
        // No new source is requested once the workout is destroyed.
        idle(10);
        assertEquals(before, made.size());

        controller = start(1);
        begin(false);
        // At 195 s the workout is in the rest after round 1.
        idle(195);
        assertEquals("Round has ended", shown(view + "_textview_title"));
        text(close).performClick();
        controller.pause().stop().destroy();
        before = made.size();
        idle(30);
        // The round label stays at 1, so the rest did not go on into round 2 after closing.
        assertEquals("ROUND 1/4", shown(view + "_textview_round"));
        assertEquals(before, made.size());
    }

    @Test
    public void aMoveDueJustAfterTheBellStaysSilentThroughTheRest() throws Exception {
        start(1);
        // Round 1 lasts three minutes, so the bell falls 180 000 ms after this point.
        long bell = SystemClock.elapsedRealtime() + 180_000;
        List<Long> clips = new ArrayList<>();
        // the clip that would run over the bell ends 20 ms before it, in the gap before the next move
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            long now = SystemClock.elapsedRealtime();
            clips.add(now);
            // For example, a clip starting at bell - 300 gets 280 ms.
            return new ShadowMediaPlayer.MediaInfo((int) (now < bell - 20 && now + 500 > bell - 20 ? bell - 20 - now : 500), 0);
        });
        begin(false);
        idle(190);
        assertEquals("Round has ended", shown(view + "_textview_title"));
        assertEquals("REST", shown(view + "_textview_Big_Single_Move_name"));
        // No clip may start between 100 ms and 19 s after the bell, so nothing is dealt during the
        // rest.
        assertTrue(clips.stream().noneMatch(t -> t > bell + 100 && t < bell + 19_000));
    }

    @Test
    public void recordingWithCreditOffersSaveAtTheEndAndWithoutCreditOffersPurchase() throws Exception {
        start(0);
        begin(true);
        // Credit was cleared in setup, so choosing to record offers purchase instead.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.buttonPurchase));

        // One credit, then a second workout within the same test.
        new RecordingItemCount(RuntimeEnvironment.getApplication()).setDownload(1);
        start(0);
        begin(true);
        idle(185);
        assertEquals("Workout Complete", shown(view + "_textview_title"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.buttonSaveWorkout));
        // Across both runs exactly one dialog with a save button has been shown.
        assertEquals(1, saveDialogs());
    }

    @Test
    public void closeStopsTheRoundAndASavedRecordingIsKept() throws Exception {
        // Unlimited credit so that recording goes ahead.
        new RecordingItemCount(RuntimeEnvironment.getApplication()).setDownloadUnlimited(true);
        ActivityController<? extends Activity> controller = start(0);
        begin(true);
        idle(5);
        // Close stops the clock, so the timer text stays the same through 20 more seconds.
        text(close).performClick();
        String left = shown(view + "_textview_timer");
        idle(20);
        assertEquals(left, shown(view + "_textview_timer"));

        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSaveWorkout).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice shows the recording's path; createNewFile returning true shows no file was
        // there yet.
        File recording = new File(((TextView) notice.findViewById(R.id.textViewPath)).getText().toString());
        assertTrue(recording.createNewFile());
        notice.findViewById(R.id.buttonDismiss).performClick();
        assertTrue(workout.isFinishing());
        controller.pause().stop().destroy();
        // Tearing down the finished workout leaves the recording in place.
        assertTrue(recording.exists());
    }

    @Test
    public void advancedNotationMergesASlipOrDuckBeforeAPunchIntoOneToken() throws Exception {
        // Only advanced-notation screens, whose prefixes contain "wan", run this check.
        if (!view.contains("wan")) {
            return;
        }
        String[] moves = {"First", "Second", "Third", "fourth", "fifth", "sixth", "seventh", "eighth"};
        // Dashes sit between moves, so there is one fewer dash id than move ids.
        String[] dashes = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh"};
        start(0);
        begin(false);
        int merged = 0;
        // 1200 steps of 100 ms sample two minutes of play.
        for (int step = 0; step < 1200; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Stops at the first missing dash, which marks the last slot that screen has.
            for (int i = 0; i + 1 < moves.length && text(view + "_" + dashes[i] + "_desh") != null; i++) {
                String move = shown(view + "_textview_" + moves[i] + "_Move");
                String next = shown(view + "_textview_" + moves[i + 1] + "_Move");
                boolean joins = move.matches("SL|SR|DL|DR") && next.matches("[1-8]");
                // A slip or duck followed by a numbered punch hides the dash between them, and any
                // other pair shows it; for example, SL then 2 merges into SL2.
                assertEquals(move + "-" + next, joins, !text(view + "_" + dashes[i] + "_desh").isShown());
            }
            String token = shown(view + "_textview_Big_Single_Move");
            if (token.matches("(SL|SR|DL|DR)[1-8]")) {
                merged++;
                // A merged token's name joins both moves with " + ".
                assertTrue(shown(view + "_textview_Big_Single_Move_name").contains(" + "));
            }
            // A punch or C followed by a slip or duck is never merged.
            assertFalse(token, token.matches("[1-8C](SL|SR|DL|DR)"));
        }
        assertTrue(merged > 0);
    }

    @Test
    public void lockedEntryOpensThePurchaseScreen() {
        // Entry 0 is left out; only the other entries are expected to lock.
        if (homeEntry == 0) {
            return;
        }
        new RecordingItemCount(RuntimeEnvironment.getApplication()).clear();
        // Clears the mode flags saved in setup so that the entry is locked again.
        RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.pref_title), 0).edit().clear().commit();
        assertEquals("com.obromex.natefitness.boxing.PurchaseActivity",
                fromHome(homeEntry, 0).getComponent().getClassName());
    }
}
