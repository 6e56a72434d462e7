/*
 * An about screen that shows the installed version name and opens store, studio and social pages
 * in a browser. It also holds a hidden tap sequence: taps on the logo and the title build up a
 * code string, and every tap either unlocks or locks all modes in shared preferences. Title taps
 * also vibrate nothing but play a short raw sound clip through a fresh MediaPlayer.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obromex.natefitness.bean.RecordingItemCount;

import java.io.IOException;

public class AboutActivity extends Activity {
    private ImageView close;
    private ImageView gotoStore;
    private ImageView brawerSoftware;
    private TextView coachSmulator;
    private ImageView B_logo;
    /**
     * Accumulated tap code. It starts empty for each activity instance and only ever grows, with
     * one character appended per logo or title tap.
     */
    private String cracking_code = new String();
    private LinearLayout facebook;
    private LinearLayout twitter;
    private RecordingItemCount recordingItemCount;


    private TextView tvAppVersion;

    private boolean isBackPressed;


    private Context context;

    /**
     * Raw resource id of the clip to play. The title tap handler sets it before calling
     * PlayMovemntSound, which reads it.
     */
    private int movement_clip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        close = (ImageView) findViewById(R.id.aa_close_btn);
        brawerSoftware = (ImageView) findViewById(R.id.aa_brawer_software_img);
        gotoStore = (ImageView) findViewById(R.id.boxing_store);
        facebook = (LinearLayout) findViewById(R.id.aa_facebook_webview);
        twitter = (LinearLayout) findViewById(R.id.aa_twitter_webview);
        B_logo =  (ImageView) findViewById(R.id.logo);
        coachSmulator = (TextView) findViewById(R.id.coachsimulator);
        tvAppVersion = (TextView)findViewById(R.id.tvAppVersion);
        context = this;
        // Shared with both lock and unlock paths, which reset or extend its download allowance
        // alongside the preference flags.
        recordingItemCount = new RecordingItemCount(this);

        // The version name comes from this app's own package info; if the lookup fails, the trace
        // is printed and the version text keeps its layout default.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            tvAppVersion.setText("Version "+ version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gotoStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link opens through ACTION_VIEW, so the system picks whichever app handles
                // the URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://trainer-store.example/shop/")));
            }
        });

        brawerSoftware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio-app.example/")));
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleGym")));
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleGym")));
            }
        });

        // Logo taps add "1" and title taps add "2"; only the exact sequence unlocks every mode,
        // any other tap locks them again.
        B_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A 300 ms buzz confirms each logo tap.
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 300 milliseconds
                v.vibrate(300);
                cracking_code = cracking_code + "1";
                Log.v("B_logo", "clicked");
                Log.v("B_logo", "cracking code : " + cracking_code);
                // The whole accumulated string is compared on each tap. Five logo taps then five
                // title taps give "1111122222" and unlock; any other string, including every
                // shorter prefix such as "111", locks. An eleventh tap makes the string longer
                // than the target, so it locks again.
                if (cracking_code.equals("1111122222"))
                {
                    unlockAllModes();
                }
                else
                {
                    LockAllModes();
                }
            }
        });


        coachSmulator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before playback, because PlayMovemntSound reads this field rather than
                // taking a parameter.
                movement_clip = R.raw.movement;
                PlayMovemntSound();

                cracking_code = cracking_code + "2";
                Log.v("B_logo", "clicked");
                Log.v("B_logo", "cracking code : " + cracking_code);
                if (cracking_code.equals("1111122222"))
                {
                    unlockAllModes();
                }
                else
                {
                    LockAllModes();
                }
            }

            // Builds a new player for every tap, so rapid taps can overlap their clips.
            private void PlayMovemntSound() {
                MediaPlayer mPlayer = new MediaPlayer();

                // Opens the raw resource as a file descriptor with an offset and length, since raw
                // resources sit inside the APK rather than as separate files.
                AssetFileDescriptor adf = getResources().openRawResourceFd(movement_clip);
                try {

                    mPlayer.reset();
                    mPlayer.setDataSource(adf.getFileDescriptor(),
                            adf.getStartOffset(), adf.getDeclaredLength());
                    // The descriptor can be closed once setDataSource has taken it, before prepare
                    // runs.
                    adf.close();
                    // prepare is synchronous here, so the clip is ready when start is called a few
                    // lines later.
                    mPlayer.prepare();
                    // Each tap's player frees itself once its clip has played.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });

                    // Playback starts only while isBackPressed is false.
                    if (!isBackPressed)
                        mPlayer.start();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }
    /**
     * Writes false for all eight mode and download keys in the private preferences file named by
     * pref_title, then clears the recording item count. apply() writes asynchronously, so the call
     * returns before the file is saved.
     */
    private void LockAllModes()
    {
        SharedPreferences prefs =  getSharedPreferences(getString(R.string.pref_title), ContextWrapper.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(getString(R.string.key_amateur), false);
        editor.putBoolean(getString(R.string.key_champion), false);
        editor.putBoolean(getString(R.string.key_pro), false);
        editor.putBoolean(getString(R.string.key_trainer), false);
        editor.putBoolean(getString(R.string.key_advanced_trainer), false);
        editor.putBoolean(getString(R.string.key_download5), false);
        editor.putBoolean(getString(R.string.key_download20), false);
        editor.putBoolean(getString(R.string.key_download_unlimited), false);

        recordingItemCount.clear();
        editor.apply();
    }
    /**
     * Mirrors LockAllModes over the same eight keys and the same preferences file, but writes true
     * to each.
     */
    private void unlockAllModes() {

        SharedPreferences prefs =  getSharedPreferences(getString(R.string.pref_title), ContextWrapper.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(getString(R.string.key_amateur), true);
        editor.putBoolean(getString(R.string.key_champion), true);
        editor.putBoolean(getString(R.string.key_pro), true);
        editor.putBoolean(getString(R.string.key_trainer), true);
        editor.putBoolean(getString(R.string.key_advanced_trainer), true);
        editor.putBoolean(getString(R.string.key_download5), true);
        editor.putBoolean(getString(R.string.key_download20), true);
        editor.putBoolean(getString(R.string.key_download_unlimited), true);

        // Instead of clearing the count as the lock path does, the unlock path marks downloads as
        // unlimited.
        recordingItemCount.setDownloadUnlimited(true);
        editor.apply();
    }
}
