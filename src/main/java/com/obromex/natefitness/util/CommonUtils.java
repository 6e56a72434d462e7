package com.obromex.natefitness.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obromex.natefitness.R;
import com.obromex.natefitness.bean.RecordingItemCount;

public class CommonUtils {


    /**
     * @param context has take context from which we reach.
     * @return true if user has for advance trainer mode
     */
    public static boolean isAdvanceTrainerMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_title), Context.MODE_PRIVATE);
        return pref.getBoolean(context.getString(R.string.key_advanced_trainer), false);
    }


    /**
     * @param context has take context from which we reach.
     * @return true if user has for trainer mode
     */
    public static boolean isTrainerMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_title), Context.MODE_PRIVATE);
        return pref.getBoolean(context.getString(R.string.key_trainer), false);
    }


    /**
     * @param context has take context from which we reach.
     * @return true if user has for champion mode
     */
    public static boolean isChampionMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_title), Context.MODE_PRIVATE);
        return pref.getBoolean(context.getString(R.string.key_champion), false);
    }


    /**
     * @param context has take context from which we reach.
     * @return true if user has for pro mode
     */
    public static boolean isProMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_title), Context.MODE_PRIVATE);
        return pref.getBoolean(context.getString(R.string.key_pro), false);
    }


    /**
     * @param context has take context from which we reach.
     * @return true if user has for amateur mode
     */
    public static boolean isAmateurMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_title), Context.MODE_PRIVATE);
        return pref.getBoolean(context.getString(R.string.key_amateur), false);
    }


    /**
     * This is used for enable amateur mode.
     */
    public static void saveArmateur(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_title), Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(context.getString(R.string.key_amateur), true);
        editor.apply();
    }


    /**
     * This is used for enable champion mode.
     */
    public static void saveChampion(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_title), Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(context.getString(R.string.key_champion), true);
        editor.apply();
    }


    /**
     * This is used for enable pro mode.
     */
    public static void savePro(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_title), Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(context.getString(R.string.key_pro), true);
        editor.apply();
    }


    /**
     * This is used for enable trainer mode.
     */
    public static void saveTrainer(Context context) {
        RecordingItemCount recordingItemCount = new RecordingItemCount(context);
        recordingItemCount.setDownloadUnlimited(true);
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_title), Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(context.getString(R.string.key_trainer), true);
        editor.apply();
    }


    /**
     * This is used for enable advance trainer mode.
     */
    public static void saveAdvancedTrainer(Context context) {
        unlockAllModes(context);
    }


    /**
     * This is used for enable all modes.
     */
    public static void unlockAllModes(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.pref_title), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(context.getString(R.string.key_amateur), true);
        editor.putBoolean(context.getString(R.string.key_champion), true);
        editor.putBoolean(context.getString(R.string.key_pro), true);
        editor.putBoolean(context.getString(R.string.key_trainer), true);
        editor.putBoolean(context.getString(R.string.key_advanced_trainer), true);
        editor.putBoolean(context.getString(R.string.key_download5), true);
        editor.putBoolean(context.getString(R.string.key_download20), true);
        editor.putBoolean(context.getString(R.string.key_download_unlimited), true);
        editor.apply();
        RecordingItemCount recordingItemCount = new RecordingItemCount(context);
        recordingItemCount.setDownloadUnlimited(true);
    }

}
