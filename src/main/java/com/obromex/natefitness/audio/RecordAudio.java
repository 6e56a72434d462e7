/*
 * Records microphone audio to a file named by its start time, in the BowerBoxing folder on
 * external storage. startRecording builds a new MediaRecorder each time, configures it, and then
 * prepares and starts it. stopRecording stops and releases it, and deleteRecording removes the
 * last file once a recording has been started.
 */
package com.obromex.natefitness.audio;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordAudio {

	private MediaRecorder mediaRecorder;
	/**
	 * Holds the storage root until startRecording replaces it with the full path of the current
	 * file.
	 */
	public String outputFile = "";
	private String fileName = "";
	private String folderName="BowerBoxing";
	private boolean isRecording = false;
	private File folder=null;
	
	public RecordAudio() {
		outputFile = Environment.getExternalStorageDirectory()
				.getAbsolutePath().toString();
		folder = new File(outputFile, folderName);
		
	}
	
	
	public void startRecording(){
				
			mediaRecorder = new MediaRecorder();
			// The name carries the start time to the second, so recordings started in different
			// seconds get separate files.
			fileName = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss'.mp3'").format(new Date());
			
			if(!folder.exists()){
				folder.mkdir(); 
			}
			
			outputFile=Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+folderName+"/"+fileName;
			
			// MediaRecorder needs this order: audio source, then output format, then encoder and
			// output file, all before prepare.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setOutputFile(outputFile);
			
			try {
				// The flag is set before prepare, so it stays true even when prepare or start
				// throws.
				isRecording=true;
				mediaRecorder.prepare();
				mediaRecorder.start();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
	}
	
	public void stopRecording(){
		if(mediaRecorder != null){
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				// stop throws when prepare or start failed; the recorder is released all the same.
				e.printStackTrace();
			}
			mediaRecorder.release();
			// Clearing the field turns a second stop call into a no-op.
			mediaRecorder = null;
		} 
	}
	public void deleteRecording() {
		if (isRecording) {
			File file = new File(outputFile);
			// Deletes the file at the last path startRecording built.
			file.delete();
		}
		
	}
	public boolean isRecording() {
		return isRecording;
	}
	

	
	
}
