/*
 * Lets the user build or edit a named set of combos by tapping rows in a list of every stored
 * combo, then reports the outcome to the calling activity. The "FLAG" extra read by getBundleValue
 * picks the mode: "from list" loads the set's stored combos and marks them selected, while any
 * other value starts with nothing chosen. handleListClick keeps each Combo's selected flag and the
 * selectedCombos names in step, and OnListnerDoneClick writes those names through ComboListDao.
 * Done and delete both finish with RESULT_SET_OK and the set's name, number, action flag and
 * serial number, while cancel finishes with no result.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.natefitness.bean.Combo;
import com.obromex.natefitness.bean.ComboBean;
import com.obromex.natefitness.impl.ComboListDao;

import java.util.ArrayList;
import java.util.List;

public class AddNewSetsActivity extends Activity {
	/**
	 * Taken from the "SR_NO" extra and passed back unchanged as "SETS_SRNO" in every result this
	 * screen returns.
	 */
	String sr_no;
	String name;
	String number;
	EditText title;
	List<Combo> list;
	/**
	 * Names of the combos the user has picked, kept alongside each Combo's isSelected flag;
	 * OnListnerDoneClick reads it to decide which rows to insert and which to delete.
	 */
	List<String> selectedCombos;
	ComboListDao mComboListDao;
	ComboBean cb;
	Context context;
	TextView done;
	TextView cancel;
	Button deleteSets;
	Bundle bundle;
	String flag;
	private ListView mListViewCombos;
	private ComboAdapter adapter;

	/**
	 * Value 1, the same as Activity.RESULT_FIRST_USER, so a caller must test for this code rather
	 * than RESULT_OK, which is -1.
	 */
	static final int RESULT_SET_OK = 1;
	String setName="";
	String setNumber="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addnewsets);
		instantiateWidget();
		// Must follow instantiateWidget, which sets context; created earlier, the DAO would get a
		// null context.
		mComboListDao=new ComboListDao(context);

		cb = new ComboBean();
		// Has to run before the flag test below, since flag is only filled from the intent extras.
		getBundleValue();
		if(flag.equalsIgnoreCase("from list")){

			deleteSets.setVisibility(View.VISIBLE);
			done.setTextColor(Color.BLUE);
			title.setText(name);
			// Rebuilds the selection from storage: the stored names go into selectedCombos, then
			// each combo is flagged by membership. For a set holding "A" and "C" and a list A, B,
			// C, rows A and C are flagged and B is cleared.
			selectedCombos=mComboListDao.getcombosOfCusomSets(name);
			list=mComboListDao.getListOfCombos();
			for (int i = 0; i < list.size(); i++) {
				Combo localCombo=list.get(i);
				if(selectedCombos.contains(localCombo.getName())) {
					localCombo.setSelected(true);
				}
				else {
					localCombo.setSelected(false);
				}
			}
			adapter = new ComboAdapter();
			mListViewCombos.setAdapter(adapter);
		}
		else{
			list=mComboListDao.getListOfCombos();
			adapter = new ComboAdapter();
			mListViewCombos.setAdapter(adapter);
			deleteSets.setVisibility(View.GONE);
			// A new set starts with an empty name list, so Done will store only the combos tapped
			// on this screen.
			selectedCombos=new ArrayList<>();
		}


		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnListnerDoneClick();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		deleteSets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the set name from the edit field at click time and fetches its number
				// before returning; this screen stores and removes nothing for a delete and only
				// reports the action "delete".
				String setName=title.getText().toString();
				String setFlag="delete";
				String setNumber=mComboListDao.getListofCustomSetTable(setName);

				Bundle b1=new Bundle();
				b1.putString("SET_NAME", setName);
				b1.putString("SETS_NUMBER", setNumber);
				b1.putString("SETS_FLAG", setFlag);
				b1.putString("SETS_SRNO", sr_no);

				Intent i1=new Intent();
				i1.putExtras(b1);
				setResult(RESULT_SET_OK, i1);
				finish();
			}
		});

		mListViewCombos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				handleListClick(v, position);
			}
		});

	}

	protected void handleListClick(View v, int position) {
		// Toggles the flag and the name membership separately, so the two stay matched only
		// because onCreate made them agree. Tapping an unselected "B" sets its flag and adds "B";
		// tapping it again reverses both.
		Combo combo = list.get(position);
		if(combo.isSelected()){
			combo.setSelected(false);
		}else{
			combo.setSelected(true);
		}
		// The adapter reads the same list, so it must be told to redraw for the row's shading to
		// change.
		adapter.notifyDataSetChanged();
		if(selectedCombos.contains(combo.getName())){
			selectedCombos.remove(combo.getName());
		}else{
			selectedCombos.add(combo.getName());
		}
		System.out.println("selected combos------>"+selectedCombos);
	}

	/**
	 * Holds no copy of its own and reads the activity's list field directly, so a change to that
	 * list shows only after notifyDataSetChanged.
	 */
	private class ComboAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ComboAdapter() {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0; clicks are resolved by position instead.
			return 0;
		}

		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v= inflater.inflate(R.layout.list_row, null);
			}
			TextView txtComboName=(TextView) v.findViewById(R.id.lr_txt_name);
			TextView txtComboNumber=(TextView) v.findViewById(R.id.lr_txt_no);

			txtComboName.setText(list.get(position).getName());
			txtComboNumber.setText(list.get(position).getCommand());
			// The background is set in both branches because a recycled row view would otherwise
			// keep the shading of the combo it showed before.
			if(list.get(position).isSelected()){
				v.setBackgroundColor(Color.parseColor("#CACACA"));
			}else{
				v.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			return v;
		}
	}

	/**
	 * Stores each selected combo that is not yet saved under the typed set name and removes each
	 * combo of the list that is not selected, then returns the result to the caller.
	 */
	private void OnListnerDoneClick() {
		setName=title.getText().toString();

		for (int i = 0; i < selectedCombos.size(); i++) {
			String localComboName=selectedCombos.get(i);

			//check for the existence
			boolean flag=mComboListDao.checkExistanceCombos(localComboName,setName);
			if(!flag){
				ComboBean lCombo=new ComboBean();
				lCombo.setComboName(localComboName);
				// The command is looked up in the displayed list by name, ignoring case, and is
				// null if no combo matches.
				lCombo.setComboNumber(getCommandFromComboName(localComboName));
				lCombo.setSetname(setName);
				mComboListDao.insertCustomSetsTable(lCombo);
			}

		}
		// Deletes a stored entry for every combo in the list that is not selected, including
		// combos that were never in the set, so deselecting a combo removes it from the set. The
		// inserts and deletes never touch the same name, so the order of the two passes does not
		// change the stored result.
		for (Combo combo : list) {
			if (!selectedCombos.contains(combo.getName())) {
				mComboListDao.deleteCustomSetsEntry(combo.getName(), setName);
			}
		}

		// Read after the inserts and removals so the number reflects the stored set.
		setNumber=mComboListDao.getListofCustomSetTable(setName);
		String setFlag;

		// Here flag is the activity's String field again; the boolean named flag in the loop above
		// is local to that loop.
		if(flag.equalsIgnoreCase("from list")){
			setFlag="update";
		}else{
			setFlag="insert";
		}

		Bundle b1=new Bundle();
		b1.putString("SET_NAME", setName);
		b1.putString("SETS_NUMBER", setNumber);
		b1.putString("SETS_FLAG", setFlag);
		b1.putString("SETS_SRNO", sr_no);

		Intent i1=new Intent();
		i1.putExtras(b1);
		setResult(RESULT_SET_OK, i1);
		finish();
	}

	/**
	 * Linear scan of the displayed list; it returns the first case-insensitive name match, or null
	 * when there is none.
	 */
	private String getCommandFromComboName(String localComboName) {
		for (int i = 0; i < list.size(); i++) {
			Combo lCombo=list.get(i);
			if(lCombo.getName().equalsIgnoreCase(localComboName)) {
				return lCombo.getCommand();
			}
		}
		return null;
	}

	private void getBundleValue() {
		Intent i=getIntent();
		bundle=i.getExtras();
		// Without extras every field stays null, including flag, which onCreate dereferences.
		if(bundle!=null){
			flag=bundle.getString("FLAG");
			name=bundle.getString("SET_NAME");
			number=bundle.getString("SET_NUM");
			sr_no=bundle.getString("SR_NO");
		}

	}

	/* Method used to instantiate all the widgets. */

	private void instantiateWidget() {
		// Stored for later use by the DAO and by the adapter's inflater.
		context=this;
		cancel=(TextView)findViewById(R.id.tv_sets_cancel);
		done=(TextView)findViewById(R.id.tv_sets_done);
		title=(EditText)findViewById(R.id.tv_sets_name);
		mListViewCombos=(ListView)findViewById(R.id.aans_listview_combos);
		deleteSets=(Button)findViewById(R.id.delete_set);
	}
}
