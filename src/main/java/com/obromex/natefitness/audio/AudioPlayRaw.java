/*
 * Plays one round's voice tracks from folders on external storage: motivational tracks for even
 * rounds and technique tracks for odd ones. The constructor computes a start index from the round
 * number, builds the folder path and starts the first track. onCompletion then chains the next
 * track on the same player until five have played or an index passes the list's end. currentTrack
 * is the shared cursor, moved on after each start, and noOfPlayFile is its stop value. stopAudio
 * releases the player, so an instance serves a single round.
 */
package com.obromex.natefitness.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AudioPlayRaw implements MediaPlayer.OnCompletionListener {
	private MediaPlayer mPlayer;
	private Context context;
	private ArrayList<String> trackList;
	/**
	 * Index into trackList of the next track to play; setTrackList sets where it starts and each
	 * successful start moves it on by one.
	 */
	private int currentTrack = 0;
	private int noOfPlayFile;
	private String outputFile;
	private String folderName = "BowerBoxing";
	private String folderNameMotivational = "Motivational File";
	private String folderNameTechnique = "Technique File";

	private File folder = null;
	private File folderMotivational = null;
	private File folderTechnique = null;
	private int rounds;
	private String path;

	private ArrayList<String> motivationalFileList;
	private ArrayList<String> techniqueFileList;

	public AudioPlayRaw(Context context, int round,ArrayList<String> motivationalFileList, ArrayList<String> techniqueFileList) {
		super();
		this.context = context;
		this.motivationalFileList = motivationalFileList;
		this.techniqueFileList = techniqueFileList;
		mPlayer = new MediaPlayer();
		// Replaced in getMp3File by whichever list was passed in for this round's parity.
		trackList = new ArrayList<String>();
		rounds = round;
		setTrackList(round);
	}

	public void playAudio() {
		try {
			// An index past the list's end throws IndexOutOfBoundsException, which is caught
			// below, so nothing plays.
			mPlayer.setDataSource(path + "/" + trackList.get(currentTrack));
			mPlayer.setOnCompletionListener(this);
			mPlayer.prepare();
			mPlayer.start();
			currentTrack++;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException n) {
			n.printStackTrace();
		} catch (IllegalStateException l) {
			l.printStackTrace();
		} catch (IndexOutOfBoundsException in) {
			in.printStackTrace();
		}
	}

	// Each pair of rounds starts five tracks further into the list
	private void setTrackList(int round) {

		System.out.println("Round ::: " + round);
		
		// Round numbers outside 2 to 25 match no branch and keep the start at 0; round 7, for
		// example, starts at index 10.
		if (round == 2 || round == 3) {
			currentTrack = 0;
		} else if (round == 4 || round == 5) {
			currentTrack = 5;
		} else if (round == 6 || round == 7) {
			currentTrack = 10;
		} else if (round == 8 || round == 9) {
			currentTrack = 15;
		} else if (round == 10 || round == 11) {
			currentTrack = 20;
		} else if (round == 12 || round == 13) {
			currentTrack = 25;
		} else if (round == 14 || round == 15) {
			currentTrack = 30;
		} else if (round == 16 || round == 17) {
			currentTrack = 35;
		} else if (round == 18 || round == 19) {
			currentTrack = 40;
		} else if (round == 20 || round == 21) {
			currentTrack = 45;
		} else if (round == 22 || round == 23) {
			currentTrack = 50;
		} else if (round == 24 || round == 25) {
			currentTrack = 55;
		}

		// onCompletion keeps playing while currentTrack < noOfPlayFile, so round 4 plays indices
		// 5 through 9.
		noOfPlayFile = currentTrack + 5;

		// Must run after currentTrack and noOfPlayFile are set, because it starts playback
		// straight away.
		getMp3File();

	}

	public void stopAudio() {
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		// Each round has its own player, freed once the round's audio is stopped.
		mPlayer.release();
	}

	private void getMp3File() {

		outputFile = Environment.getExternalStorageDirectory()
				.getAbsolutePath().toString();
		folder = new File(outputFile, folderName);
		folderMotivational = new File(outputFile + "/" + folderName,
				folderNameMotivational);
		folderTechnique = new File(outputFile + "/" + folderName,
				folderNameTechnique);

		// When the parent folder is missing, both subfolders are created with it; otherwise each
		// is created only if absent.
		if (!folder.exists()) {
			folder.mkdir();
			folderMotivational.mkdir();
			folderTechnique.mkdir();
		} else {
			if (!folderMotivational.exists()) {
				folderMotivational.mkdir();
			}
			if (!folderTechnique.exists()) {
				folderTechnique.mkdir();
			}
		}
		// Round 4 is even, so it plays the motivational list from index 5; round 5 plays the
		// technique list from the same index.
		if (rounds % 2 == 0) {
			System.out.println("Motivation File Play Round : "
					+ String.valueOf(rounds));
			path = Environment.getExternalStorageDirectory().toString()
					+ "/" + folderName + "/" + folderNameMotivational;
			trackList = motivationalFileList;
		} else {
			System.out.println("Technique File Play Round : "
					+ String.valueOf(rounds));
			path = Environment.getExternalStorageDirectory().toString()
					+ "/" + folderName + "/" + folderNameTechnique;
			trackList = techniqueFileList;
		}
		// With an empty list nothing starts, so onCompletion never fires for this round.
		if (trackList.size() > 0) {
			playAudio();
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// reset puts the player back in the idle state, which setDataSource needs before it can
		// load the next track.
		mp.reset();
		if (currentTrack < noOfPlayFile) {
			try {
				System.out.println("path :" + path + "/"
						+ trackList.get(currentTrack));
				mp.setDataSource(path + "/" + trackList.get(currentTrack));
				mp.setOnCompletionListener(this);
				mp.prepare();
				mp.start();
				currentTrack++;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException n) {
				n.printStackTrace();
			} catch (IllegalStateException l) {
				l.printStackTrace();
			} catch (IndexOutOfBoundsException in) {
				in.printStackTrace();
			}
		}

	}
}
