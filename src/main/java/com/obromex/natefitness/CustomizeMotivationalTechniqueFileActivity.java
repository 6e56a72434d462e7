/*
 * Shows two lists of audio file names read through Utils, motivational and technique, and switches
 * between them with two tab buttons. Each tab has an indicator view below it, and the active tab's
 * indicator is colored. Files are read only while external storage permission is held; when
 * permission is granted in the prompt, initialize runs again to fill the lists. Back always
 * returns RESULT_OK with an empty intent.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.obromex.natefitness.adapters.SelectMp3FileAdapter;
import com.obromex.natefitness.audio.MarshmallowPermission;
import com.obromex.natefitness.audio.Utils;

import java.util.ArrayList;

public class CustomizeMotivationalTechniqueFileActivity extends Activity implements View.OnClickListener{
	
	private Button buttonMotivational;
	private Button buttonTechnique;
	private View viewMotivational;
	private View viewTechnique;
	private ListView listviewSong;
	/**
	 * 1 while the motivational tab is active and 2 while the technique tab is; onClick sets it.
	 */
	private int clickedStatus=1;
	private String folderNameMotivational="Motivational File";
	private String folderNameTechnique="Technique File";

	/**
	 * Wraps the storage permission check and request; initialize creates it and the permission
	 * callback queries it.
	 */
	private MarshmallowPermission marshmallowPermission;



	private ArrayList<String> motivationalList;
	private ArrayList<String> techniqueList;
	private SelectMp3FileAdapter selectMp3FileAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customize_motivational_technique_file);
        initialize();
        listener();
    }

	private void listener() {
		buttonMotivational.setOnClickListener(this);
		buttonTechnique.setOnClickListener(this);	
	}

	private void initialize() {
		buttonMotivational=(Button) findViewById(R.id.buttonMotivational);
		buttonTechnique=(Button) findViewById(R.id.buttonTechnique);
		
		viewMotivational=(View) findViewById(R.id.viewMotivational);
		viewTechnique=(View) findViewById(R.id.viewTechnique);
		listviewSong=(ListView) findViewById(R.id.listviewSong);
		
		// Empty lists rather than null, so a tab tapped before permission is granted gives an
		// adapter with no rows.
		motivationalList=new ArrayList<>();
		techniqueList=new ArrayList<>();
		marshmallowPermission = new MarshmallowPermission(this);
		// Files are read only if storage permission is already held. Otherwise permission is
		// requested, and both lists stay empty until onRequestPermissionsResult sees it granted.
		if(marshmallowPermission.checkPermissionForExternalStorage()){
			motivationalList=Utils.getMotivationalFile();
			techniqueList=Utils.getTechniqueFile();
			// The motivational list is shown first, matching the starting clickedStatus of 1.
			selectMp3FileAdapter=new SelectMp3FileAdapter(getApplicationContext(), motivationalList, "Motivational");
			listviewSong.setAdapter(selectMp3FileAdapter);
		}else{
			marshmallowPermission.requestPermissionForExternalStorage();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonMotivational:
			clickedStatus=1;
			viewMotivational.setBackgroundColor(Color.parseColor("#ffcc0000"));
			viewTechnique.setBackgroundColor(Color.parseColor("#ffffff"));
			// Each tap builds a new adapter over the chosen list and sets it on the shared
			// ListView, and the label string tells the adapter which kind of file it holds.
			selectMp3FileAdapter=new SelectMp3FileAdapter(getApplicationContext(), motivationalList, "Motivational");
			listviewSong.setAdapter(selectMp3FileAdapter);
			break;

		case R.id.buttonTechnique:
			clickedStatus=2;
			// The inactive tab's indicator is set to white, so only one indicator is ever colored.
			viewMotivational.setBackgroundColor(Color.parseColor("#ffffff"));
			viewTechnique.setBackgroundColor(Color.parseColor("#ffcc0000"));
			selectMp3FileAdapter=new SelectMp3FileAdapter(getApplicationContext(), techniqueList, "Technique");
			listviewSong.setAdapter(selectMp3FileAdapter);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Storage granted in the prompt: the lists are read now, as at a start with permission.
		if (requestCode == MarshmallowPermission.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE
				&& marshmallowPermission.checkPermissionForExternalStorage()) {
			// Runs the whole setup again, finding the views, rereading both lists and setting the
			// motivational adapter; the click listeners from onCreate stay attached because the
			// views are the same objects.
			initialize();
		}
	}

	@Override
	public void onBackPressed() {
		Intent backIntent=new Intent();
		setResult(RESULT_OK, backIntent);
		finish();
	}

	
	

	
	
}
