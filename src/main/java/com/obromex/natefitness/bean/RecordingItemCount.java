package com.obromex.natefitness.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Bean class to keep the recording download information like remaining downloads and whether downloads are unlimited</br>
 * We are maintaining it on shared preference.
 */
public class RecordingItemCount {
    /**
     * Both values live in the private "recording_pref" file, so every instance sees the same data.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Initializing shared preference instance.
     */
    public RecordingItemCount(Context context) {
        sharedPreferences =
                context.getSharedPreferences("recording_pref", Context.MODE_PRIVATE);
    }

    /***
     * Getting downloads of media from sharedPreferences
     *
     * @return - returning downloads
     */
    public int getDownload() {
        // Returns 0 when nothing has been stored yet or after clear().
        return sharedPreferences.getInt("download", 0);
    }

    /**
     * Update downloads in sharedPreferences
     *
     * @param download - total downloads
     */
    public void setDownload(int download) {
        // apply() writes to disk in the background, but the new value is readable from this
        // instance right away.
        sharedPreferences.edit().putInt("download", download).apply();
    }

    /**
     * Is downloads unlimited or limited.
     */
    public boolean isDownloadUnlimited() {
        // Defaults to false, so downloads count as limited until set.
        return sharedPreferences.getBoolean("downloadUnlimited", false);
    }

    public void setDownloadUnlimited(boolean downloadUnlimited) {
        sharedPreferences.edit().putBoolean("downloadUnlimited", downloadUnlimited).apply();
    }

    /**
     * Clearing all the data from sharedPreferences
     */
    public void clear() {
        // Removes both keys, so the getters fall back to 0 and false.
        sharedPreferences.edit().clear().apply();
    }
}
