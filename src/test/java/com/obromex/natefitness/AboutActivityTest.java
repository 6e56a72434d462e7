/*
 * Robolectric tests of AboutActivity covering its version text, a hidden tap sequence on the logo
 * and coach simulator that switches on the paid modes and unlimited downloads, and a further logo
 * tap that switches them off. They also check that the words drawn on its shapes start link
 * activities or close it. tapWord sends real down and up touches at a word's centre;
 * CustomLengthWorkoutTest uses it as well.
 */
package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndTapCodeUnlocksThenAnyTapLocks() {
        // Robolectric's MediaPlayer shadow needs media info for every source it is given; this
        // answers each one with a 200 ms clip and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());

        // Five logo taps, then coach simulator taps: after four, amateur mode is still off, and
        // the fifth turns on advanced trainer, champion and unlimited downloads.
        for (int i = 0; i < 5; i++) about.findViewById(R.id.logo).performClick();
        for (int i = 0; i < 4; i++) about.findViewById(R.id.coachsimulator).performClick();
        assertFalse(CommonUtils.isAmateurMode(about));
        about.findViewById(R.id.coachsimulator).performClick();
        assertTrue(CommonUtils.isAdvanceTrainerMode(about));
        assertTrue(CommonUtils.isChampionMode(about));
        assertTrue(new RecordingItemCount(about).isDownloadUnlimited());

        // One more logo tap after unlocking switches every checked mode and the unlimited flag off
        // again.
        about.findViewById(R.id.logo).performClick();
        assertFalse(CommonUtils.isAdvanceTrainerMode(about));
        assertFalse(CommonUtils.isAmateurMode(about));
        assertFalse(new RecordingItemCount(about).isDownloadUnlimited());
    }

    @Test
    public void theWordsOnTheShapesOpenTheirPagesAndClose() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        tapWord(about, "Store");
        // getNextStartedActivity takes the started intent off the queue, so each check sees only
        // the intent from the tap just before it.
        assertEquals("http://trainer-store.example/shop/", shadowOf(about).getNextStartedActivity().getDataString());
        tapWord(about, "Software");
        assertEquals("http://studio-app.example/", shadowOf(about).getNextStartedActivity().getDataString());
        // Close starts nothing and finishes the activity.
        tapWord(about, "Close");
        assertTrue(about.isFinishing());
    }

    /** Taps the middle of the shown word, as a finger would, so the touch goes where the screen sends it. */
    static void tapWord(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is by contained text, and the first match is tapped, so the word must be unique
        // enough to find the intended view first.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // A hidden or unlaid-out view would make the touch land elsewhere, so the test fails here
        // with the word as its message.
        assertTrue(word, view.isShown() && view.getWidth() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, which is what dispatchTouchEvent expects.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and spot form a tap; the view posts its click handling
        // when the up arrives.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the posted click on the main looper so its effects are visible when tapWord
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
