/*
 * Home screen whose list rows map by position onto parallel NAMES and SCREENS arrays. A tap first
 * checks isUnlocked against the purchased modes in CommonUtils and sends locked rows to
 * PurchaseActivity. Otherwise it saves the chosen speed and starts the row's screen with the
 * rounds and row name as extras. The speed spinner is restored from the same preference in
 * onCreate.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.obromex.natefitness.boxing.PurchaseActivity;
import com.obromex.natefitness.util.CommonUtils;

import java.util.Arrays;

/**
 * Home screen: the rounds and speed of a workout, and a list of the app's screens, each entry
 * opening its activity, or the purchase screen while its mode is not bought.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * NAMES[i] labels the row that opens SCREENS[i]; both arrays hold 27 entries, and adding or
	 * reordering one without the other opens the wrong screen or overruns SCREENS.
	 */
	private static final String[] NAMES = {"3 Moves", "4 Moves", "6 Moves", "8 Moves",
			"3 Moves advanced", "4 Moves advanced", "6 Moves advanced", "8 Moves advanced",
			"Custom length", "Combos and sets", "About", "Purchase", "Motivational and technique files",
			"App demo", "Heavy bags", "In home one", "In home two", "Kids", "Left hand", "Metabolic",
			"Overhand right", "Right hand", "Uppercuts", "Website", "Software", "Facebook", "Twitter"};

	private static final Class<?>[] SCREENS = {WorkoutActivity.class, Workout4Activity.class,
			Workout6Activity.class, Workout8Activity.class, WorkoutActivityWithAdvacedNotation.class,
			WorkoutActivity4WithAdvancedNotation.class, Workout6ActivityWithAdvancedNotation.class,
			Workout8ActivityWithAdvancedNotation.class, CustomLengthWorkoutActivity.class,
			ManageCombosActivity.class, AboutActivity.class, PurchaseActivity.class,
			CustomizeMotivationalTechniqueFileActivity.class, AppDemoWebviewActivity.class,
			HeavyBagsWebviewActivity.class, InHomeOneWebviewActivity.class, InHomeTwoWebviewActivity.class,
			KidsWebviewActivty.class, LeftHandWebviewActivity.class, MetabolicWebviewActivity.class,
			OverHandRightWebviewActivity.class, RightHandWebviewActivity.class, UppercutsWebviewActivity.class,
			WebViewActivity.class, WebviewBrawerActivity.class, WebviewFacebookActivity.class,
			WebviewTwitterActivity.class};

	private Spinner rounds, speed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		rounds = (Spinner) findViewById(R.id.main_rounds);
		speed = (Spinner) findViewById(R.id.main_speed);
		// Finds the stored speed string in the speeds array and selects that index; "100" is used
		// when no speed is stored yet.
		speed.setSelection(Arrays.asList(getResources().getStringArray(R.array.speeds))
				.indexOf(getSharedPreferences("MyPref", MODE_PRIVATE).getString("SPEED", "100")));
		ListView list = (ListView) findViewById(R.id.main_list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, NAMES));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A locked row saves nothing and starts no workout; only the purchase screen opens.
		if (!isUnlocked(SCREENS[position])) {
			startActivity(new Intent(this, PurchaseActivity.class));
			return;
		}
		// Every workout reads the speed from "SPEED" and its rounds and title from the extras.
		getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("SPEED", (String) speed.getSelectedItem()).apply();
		// The rounds spinner's items are parsed with Integer.parseInt, so they must be numeric
		// strings; every screen, web pages included, gets both extras.
		startActivity(new Intent(this, SCREENS[position])
				.putExtra("noOfRounds", Integer.parseInt((String) rounds.getSelectedItem()))
				.putExtra("title", NAMES[position]));
	}

	/**
	 * The 3-move workout is free; the others open with the mode that sells them or with trainer,
	 * the advanced-notation ones with advanced trainer, the custom-length workout and the combos
	 * and sets with trainer.
	 */
	private boolean isUnlocked(Class<?> screen) {
		if (screen == Workout4Activity.class) {
			return CommonUtils.isAmateurMode(this) || CommonUtils.isTrainerMode(this);
		} else if (screen == Workout6Activity.class) {
			return CommonUtils.isProMode(this) || CommonUtils.isTrainerMode(this);
		} else if (screen == Workout8Activity.class) {
			return CommonUtils.isChampionMode(this) || CommonUtils.isTrainerMode(this);
		} else if (screen == WorkoutActivityWithAdvacedNotation.class || screen == WorkoutActivity4WithAdvancedNotation.class
				|| screen == Workout6ActivityWithAdvancedNotation.class || screen == Workout8ActivityWithAdvancedNotation.class) {
			return CommonUtils.isAdvanceTrainerMode(this);
		} else if (screen == CustomLengthWorkoutActivity.class || screen == ManageCombosActivity.class) {
			return CommonUtils.isTrainerMode(this);
		}
		// Any screen not listed above, the 3-move workout, about, purchase and the web pages among
		// them, needs no mode.
		return true;
	}
}
