/*
 * Holds an MP3 count through a getter and setter and keeps an activity; the constructor opens the
 * "mp3Pref" preferences but reads nothing.
 */
package com.obromex.natefitness.audio;

import android.app.Activity;
import android.content.Context;

public class MP3Count {
	int mp3count;

	public int getMp3count() {
		return mp3count;
	}

	public void setMp3count(int mp3count) {
		this.mp3count = mp3count;
	}

	Activity mActivity;

	public MP3Count(Activity mActivity) {
		this.mActivity = mActivity;
		mActivity.getSharedPreferences("mp3Pref", Context.MODE_PRIVATE);
	}
}
