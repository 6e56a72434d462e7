/*
 * Lists the rounds held in CustomLengthWorkoutActivity.mList_combos, a static list shared with
 * that activity, through CustomRoundAdapter. Tapping a row opens UpdateCombosActivity with that
 * entry's name, number, type, set name and position. On a RESULT_OK reply to request 1, the
 * adapter is told to redraw. It wraps the same shared list, so the rows then show whatever those
 * entries currently hold.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obromex.natefitness.adapters.CustomRoundAdapter;

public class CustomizeRoundActivity extends Activity {
	private ListView listviewCustomRoundList;
	private CustomRoundAdapter customRoundAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customize_round);    
        listviewCustomRoundList=(ListView) findViewById(R.id.listviewCustomRoundList);
        // The adapter is given the static list itself, so it reads the entries the tap handler
        // later passes on by position.
        customRoundAdapter=new CustomRoundAdapter(getApplicationContext(), CustomLengthWorkoutActivity.mList_combos);
        listviewCustomRoundList.setAdapter(customRoundAdapter);
        
        listviewCustomRoundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
				Intent i = new Intent(CustomizeRoundActivity.this, UpdateCombosActivity.class);
				i.putExtra("combosName", CustomLengthWorkoutActivity.mList_combos.get(position).getComboName());
				i.putExtra("combosNumber", CustomLengthWorkoutActivity.mList_combos.get(position).getComboNumber());
				i.putExtra("combosType", CustomLengthWorkoutActivity.mList_combos.get(position).getComboType());
				i.putExtra("combosSetname", CustomLengthWorkoutActivity.mList_combos.get(position).getSetname());
				// The position is sent along so the result can be tied back to the same entry in
				// the shared list.
				i.putExtra("pos", position);
				// Request code 1 is the only one onActivityResult acts on.
				startActivityForResult(i, 1);
			}
        });
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other results leave the list as drawn.
		if (resultCode==RESULT_OK){
			if(requestCode==1) {
				customRoundAdapter.notifyDataSetChanged();
			}
		}
	}

	
    
}
