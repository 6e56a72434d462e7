/*
 * Shows the stored combos and sets in two lists from ComboListDao and opens AddNewComboActivity or
 * AddNewSetsActivity for result. A "FLAG" extra tells the editor whether it is a new entry or,
 * with "from list", an existing row whose name, number and serial number are also passed.
 * onActivityResult applies the editor's insert, update or delete through the dao, then showLists
 * reloads both lists. The combos and sets fields are the lists that tapped positions index, so
 * showLists replaces them together with the adapters.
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
import com.obromex.natefitness.bean.ComboBean;
import com.obromex.natefitness.impl.ComboListDao;

import java.util.List;

/**
 * Lists the stored combos and sets, opens the combo and set editors and stores what they hand
 * back.
 */
public class ManageCombosActivity extends Activity {

	/**
	 * Request codes tell onActivityResult which editor is answering.
	 */
	private static final int REQUEST_COMBO = 1;
	private static final int REQUEST_SET = 2;
	private ComboListDao dao;
	private List<ComboBean> combos, sets;
	private ListView comboList, setList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manage_combos);
		dao = new ComboListDao(this);
		comboList = (ListView) findViewById(R.id.manage_combos);
		setList = (ListView) findViewById(R.id.manage_sets);
		findViewById(R.id.manage_add_combo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ManageCombosActivity.this, AddNewComboActivity.class)
						.putExtra("FLAG", "new combo"), REQUEST_COMBO);
			}
		});
		findViewById(R.id.manage_add_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ManageCombosActivity.this, AddNewSetsActivity.class)
						.putExtra("FLAG", "new set"), REQUEST_SET);
			}
		});
		comboList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The serial number is looked up from the dao by the combo's name, not taken from
				// the bean.
				String name = combos.get(position).getComboName();
				startActivityForResult(new Intent(ManageCombosActivity.this, AddNewComboActivity.class)
						.putExtra("FLAG", "from list").putExtra("COMBOS_NAME", name)
						.putExtra("COMBOS_NUM", combos.get(position).getComboNumber())
						.putExtra("SR_NO", dao.getSerialNumber(name)), REQUEST_COMBO);
			}
		});
		setList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = sets.get(position).getComboName();
				startActivityForResult(new Intent(ManageCombosActivity.this, AddNewSetsActivity.class)
						.putExtra("FLAG", "from list").putExtra("SET_NAME", name)
						.putExtra("SET_NUM", sets.get(position).getComboNumber())
						.putExtra("SR_NO", dao.getSetSerialNumber(name)), REQUEST_SET);
			}
		});
		showLists();
	}

	private void showLists() {
		// Re-reads both tables each time, so the lists always show what the dao holds after a
		// change.
		combos = dao.getListCombos();
		comboList.setAdapter(new CustomRoundAdapter(this, combos));
		sets = dao.getListSets();
		setList.setAdapter(new CustomRoundAdapter(this, sets));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The combo editor answers with RESULT_OK, but the set editor uses its own RESULT_SET_OK;
		// a set reply with plain RESULT_OK only triggers the reload.
		if (requestCode == REQUEST_COMBO && resultCode == RESULT_OK) {
			ComboBean combo = new ComboBean();
			combo.setComboName(data.getStringExtra("NAME_COMBO"));
			combo.setComboNumber(data.getStringExtra("SETS_MOVE_COMBO"));
			// The serial number is used by update and delete; insert ignores it.
			String srNo = data.getStringExtra("COMBO_SR_NO");
			// A switch on a null String throws NullPointerException, so the editor must always
			// send a flag; any other value changes nothing.
			switch (data.getStringExtra("COMBO_FLAG")) {
				case "insert":
					dao.insertCombosTable(combo);
					break;
				case "update":
					dao.updateCombos(combo, srNo);
					break;
				case "delete":
					dao.deleteCombos(srNo);
					break;
			}
		} else if (requestCode == REQUEST_SET && resultCode == AddNewSetsActivity.RESULT_SET_OK) {
			String name = data.getStringExtra("SET_NAME");
			String number = data.getStringExtra("SETS_NUMBER");
			switch (data.getStringExtra("SETS_FLAG")) {
				case "insert":
					// The set's combos are already stored by the editor; this adds the set's row.
					ComboBean set = new ComboBean();
					set.setComboName(name);
					set.setComboNumber(number);
					set.setComboType("custom sets");
					dao.insertSetsTable(set);
					break;
				case "update":
					// Updates find the set by the serial number the editor returns.
					dao.updateSetsTable(data.getStringExtra("SETS_SRNO"), name, number);
					break;
				case "delete":
					// Deletion goes by set name through both dao calls, not by serial number.
					dao.deleteCustomSets(name);
					dao.deleteSets(name);
					break;
			}
		}
		// Runs for every result, cancelled or unknown ones too, so the lists are always reloaded
		// on return.
		showLists();
	}
}
