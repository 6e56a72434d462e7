package com.obromex.natefitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obromex.natefitness.boxing.PurchaseActivity;

/**
 * Home screen: a list of the app's screens, each entry opening its activity.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final String[] NAMES = {"About", "Purchase", "Motivational and technique files",
			"App demo", "Heavy bags", "In home one", "In home two", "Kids", "Left hand", "Metabolic",
			"Overhand right", "Right hand", "Uppercuts", "Website", "Software", "Facebook", "Twitter"};

	private static final Class<?>[] SCREENS = {AboutActivity.class, PurchaseActivity.class,
			CustomizeMotivationalTechniqueFileActivity.class, AppDemoWebviewActivity.class,
			HeavyBagsWebviewActivity.class, InHomeOneWebviewActivity.class, InHomeTwoWebviewActivity.class,
			KidsWebviewActivty.class, LeftHandWebviewActivity.class, MetabolicWebviewActivity.class,
			OverHandRightWebviewActivity.class, RightHandWebviewActivity.class, UppercutsWebviewActivity.class,
			WebViewActivity.class, WebviewBrawerActivity.class, WebviewFacebookActivity.class,
			WebviewTwitterActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		ListView list = (ListView) findViewById(R.id.main_list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, NAMES));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(this, SCREENS[position]));
	}
}
