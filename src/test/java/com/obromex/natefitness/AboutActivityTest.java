package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndTapCodeUnlocksThenAnyTapLocks() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvAppVersion)).getText().toString());

        for (int i = 0; i < 5; i++) about.findViewById(R.id.logo).performClick();
        for (int i = 0; i < 4; i++) about.findViewById(R.id.coachsimulator).performClick();
        assertFalse(CommonUtils.isAmateurMode(about));
        about.findViewById(R.id.coachsimulator).performClick();
        assertTrue(CommonUtils.isAdvanceTrainerMode(about));
        assertTrue(CommonUtils.isChampionMode(about));
        assertTrue(new RecordingItemCount(about).isDownloadUnlimited());

        about.findViewById(R.id.logo).performClick();
        assertFalse(CommonUtils.isAdvanceTrainerMode(about));
        assertFalse(CommonUtils.isAmateurMode(about));
        assertFalse(new RecordingItemCount(about).isDownloadUnlimited());
    }
}
