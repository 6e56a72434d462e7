/*
 * Runs a screen for creating or editing one combo of up to eight moves, stored as short codes
 * separated by "-". The launching intent's extras choose the mode: "from list" fills the slots
 * from an existing combo and shows Delete, while "new combo" clears them. Tapping a slot row
 * points the single shared NumberPicker at that slot's TextView, and each picker change writes the
 * matching short code there. Done checks the name against names from ComboListDao, joins the slots
 * into one string and returns it in the activity result with an insert or update flag. Delete
 * returns the same result keys with a delete flag.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obromex.natefitness.impl.ComboListDao;

import java.util.ArrayList;
import java.util.List;

public class AddNewComboActivity extends Activity {

	private TextView cancel;
	private TextView done;
	private TextView txt1;
	private TextView txt2;
	private TextView txt3;
	private TextView txt4;
	private TextView txt5;
	private TextView txt6;
	private TextView txt7;
	private TextView txt8;
	private TextView comboHeading;
	private EditText comboName;
	private LinearLayout lay_1;
	private LinearLayout lay_2;
	private LinearLayout lay_3;
	private LinearLayout lay_4;
	private LinearLayout lay_5;
	private LinearLayout lay_6;
	private LinearLayout lay_7;
	private LinearLayout lay_8;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	private ImageView img6;
	private ImageView img7;
	private ImageView img8;
	private Button delete;
	private int i1, i2, i3, i4, i5, i6, i7, i8;
	private String[] values;
	private String[] name_picker;
	private int picker_value;
	private String flag;
	private String combos;
	private String move_1, move_2, move_3, move_4, move_5, move_6, move_7, move_8;
	private String name_combo, combos_name;
	private String sr_no;
	private String number_combo;
	private Bundle bundle;
	private Context context;
	private String combos_flag;

	private NumberPicker np;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be removed before setContentView, and instantiateWidget must run
		// after it, because every view field below is looked up in this layout.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_addnewcombo);

		instantiateWidget();

		context = this;
		Intent intent = getIntent();

		// getExtras may be null, and then every received field stays null.
		bundle = intent.getExtras();

		if (bundle != null) {
			name_combo = bundle.getString("COMBOS_NAME");
			number_combo = bundle.getString("COMBOS_NUM");
			flag = bundle.getString("FLAG");
			sr_no = bundle.getString("SR_NO");
			Log.v("addNewComboActivity", "name - " + name_combo + "number - " + number_combo + "flag - "
					+ flag + "Sr_no - " + sr_no);
		}

		// Callers are expected to send FLAG as "from list" or "new combo", with case ignored. Any
		// other value only logs and leaves the slots as the layout defines them.
		if (flag.equalsIgnoreCase("from list")) {

			delete.setVisibility(View.VISIBLE);
			setValuesInEditTextAndTextView();

		} else if (flag.equalsIgnoreCase("new combo")) {

			delete.setVisibility(View.GONE);
			setValuesBlank();

		} else {
			Log.v("null value", "null value");
		}
		// Listeners are attached before the picker arrays exist, but they only read name_picker
		// when the picker changes, which happens after onCreate has filled it.
		setListnerCombosNumber();

		addToValueArray();
		// Picker indices run from 0 to 13, one for each label in values. The same index is later
		// used to read name_picker, so both arrays must stay the same length and in the same
		// order.
		np.setMaxValue(values.length - 1);
		np.setMinValue(0);
		np.setWrapSelectorWheel(true);
		np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		// The picker shows long labels such as "3 - Left Hook", but only the short code from
		// name_picker is stored. This keeps "-" free to act as the move separator.
		np.setDisplayedValues(values);
		addToNamePickerArray();

		done.setTextColor(Color.parseColor("#001aff"));

		done.setOnClickListener(new View.OnClickListener() {

			Boolean done_flag;

			@Override
			public void onClick(View arg0) {

				ComboListDao dao = new ComboListDao(context);
				List<String> combo_list = dao.getListComboName();

				// The duplicate check covers the raw text as typed, including surrounding spaces,
				// and an empty name is not rejected here.
				String enterd_combo = comboName.getText().toString();

				// Names are compared exactly and case-sensitively against every stored combo
				// name; an edited combo may keep its own name.
				if (combo_list.contains(enterd_combo) && !enterd_combo.equals(name_combo)) {

					Toast.makeText(context, "please enter another name", Toast.LENGTH_SHORT).show();
					done.setTextColor(Color.GRAY);

				} else {

					done.setEnabled(true);
					done.setTextColor(Color.BLUE);
					// On success this call builds the result and finishes the activity, so nothing
					// after it in this listener would run on a visible screen.
					getValueFromTextViewAndEdiText();
				}

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();

			}
		});

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the same four keys a save sends, with COMBO_FLAG "delete" and the SR_NO
				// received at launch, so the caller can tell which stored combo to remove.
				Bundle bundle = new Bundle();
				bundle.putString("NAME_COMBO", combos_name);
				bundle.putString("SETS_MOVE_COMBO", combos);
				bundle.putString("COMBO_FLAG", "delete");
				bundle.putString("COMBO_SR_NO", sr_no);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();

			}
		});
	}

	/**
	 * Puts "-" in every slot, which getValueFromTextViewAndEdiText reads as the end of the combo.
	 */
	private void setValuesBlank() {
		comboName.setText("");
		txt1.setText("-");
		txt2.setText("-");
		txt3.setText("-");
		txt4.setText("-");
		txt5.setText("-");
		txt6.setText("-");
		txt7.setText("-");
		txt8.setText("-");

	}

	/**
	 * Splits the stored string on "-" and fills that many slots from the left. For example,
	 * "1-2-SL" becomes the list [1, 2, SL], and choice 3 sets txt1 to txt3. Slots beyond the count
	 * keep their layout text. An empty string splits to one empty item and blanks only txt1. More
	 * than eight items match no case, so no slot is filled.
	 */
	private void setValuesInEditTextAndTextView() {
		comboName.setText(name_combo);
		comboHeading.setText(name_combo);
		List<String> mlist = new ArrayList<String>();

		for (String retval : number_combo.split("-")) {

			mlist.add(retval);
		}

		Log.v("combo number ", "list number - " + mlist);

		int choice = mlist.size();

		switch (choice) {

		case 1:
			txt1.setText(mlist.get(0));
			break;
		case 2:
			txt1.setText(mlist.get(0));
			txt2.setText(mlist.get(1));
			break;
		case 3:
			txt1.setText(mlist.get(0));
			txt2.setText(mlist.get(1));
			txt3.setText(mlist.get(2));
			break;
		case 4:
			txt1.setText(mlist.get(0));
			txt2.setText(mlist.get(1));
			txt3.setText(mlist.get(2));
			txt4.setText(mlist.get(3));
			break;
		case 5:
			txt1.setText(mlist.get(0));
			txt2.setText(mlist.get(1));
			txt3.setText(mlist.get(2));
			txt4.setText(mlist.get(3));
			txt5.setText(mlist.get(4));
			break;
		case 6:
			txt1.setText(mlist.get(0));
			txt2.setText(mlist.get(1));
			txt3.setText(mlist.get(2));
			txt4.setText(mlist.get(3));
			txt5.setText(mlist.get(4));
			txt6.setText(mlist.get(5));
			break;
		case 7:
			txt1.setText(mlist.get(0));
			txt2.setText(mlist.get(1));
			txt3.setText(mlist.get(2));
			txt4.setText(mlist.get(3));
			txt5.setText(mlist.get(4));
			txt6.setText(mlist.get(5));
			txt7.setText(mlist.get(6));
			break;
		case 8:
			txt1.setText(mlist.get(0));
			txt2.setText(mlist.get(1));
			txt3.setText(mlist.get(2));
			txt4.setText(mlist.get(3));
			txt5.setText(mlist.get(4));
			txt6.setText(mlist.get(5));
			txt7.setText(mlist.get(6));
			txt8.setText(mlist.get(7));
			break;

		}

	}

	/**
	 * Builds the combo by reading slots in order and stopping at the first slot that shows "-".
	 * For example, with slots 1, 3, -, SL the result is "1-3", and the later SL is dropped. When
	 * slot 2 is "-", only slot 1 is used, whatever it holds.
	 */
	private void getValueFromTextViewAndEdiText() {

		move_1 = txt1.getText().toString();
		move_2 = txt2.getText().toString();
		move_3 = txt3.getText().toString();
		move_4 = txt4.getText().toString();
		move_5 = txt5.getText().toString();
		move_6 = txt6.getText().toString();
		move_7 = txt7.getText().toString();
		move_8 = txt8.getText().toString();
		combos_name = comboName.getText().toString();

		if (move_2.equalsIgnoreCase("-")) {
			combos = move_1;
		} else if (move_3.equalsIgnoreCase("-")) {

			combos = move_1 + "-" + move_2;

		} else if (move_4.equalsIgnoreCase("-")) {
			combos = move_1 + "-" + move_2 + "-" + move_3;
		} else if (move_5.equalsIgnoreCase("-")) {
			combos = move_1 + "-" + move_2 + "-" + move_3 + "-" + move_4;
		} else if (move_6.equalsIgnoreCase("-")) {
			combos = move_1 + "-" + move_2 + "-" + move_3 + "-" + move_4 + "-" + move_5;
		} else if (move_7.equalsIgnoreCase("-")) {
			combos = move_1 + "-" + move_2 + "-" + move_3 + "-" + move_4 + "-" + move_5 + "-" + move_6;
		} else if (move_8.equalsIgnoreCase("-")) {
			combos = move_1 + "-" + move_2 + "-" + move_3 + "-" + move_4 + "-" + move_5 + "-" + move_6 + "-"
					+ move_7;
		} else {
			combos = move_1 + "-" + move_2 + "-" + move_3 + "-" + move_4 + "-" + move_5 + "-" + move_6 + "-"
					+ move_7 + "-" + move_8;
		}

		Log.v("combos : - ", "" + combos);
		Log.v("combos name : - ", "" + combos_name);

		// If FLAG matches neither mode, combos_flag is not assigned here and keeps whatever value
		// it already had.
		if (flag.equalsIgnoreCase("from list")) {

			combos_flag = "update";
		} else if (flag.equalsIgnoreCase("new combo")) {
			combos_flag = "insert";
		} else {
			Log.v("null value", "null value");
		}

		Bundle bundle = new Bundle();
		bundle.putString("NAME_COMBO", combos_name);
		bundle.putString("SETS_MOVE_COMBO", combos);
		bundle.putString("COMBO_FLAG", combos_flag);
		bundle.putString("COMBO_SR_NO", sr_no);

		// The result goes back to whichever activity started this one for a result, and finish
		// closes the screen straight after.
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();

	}

	/**
	 * Long labels shown on the picker wheel. Each index lines up with the same index in
	 * name_picker, where 0 means no move.
	 */
	private void addToValueArray() {

		values = new String[14];

		values[0] = "None";
		values[1] = "1 - Jab";
		values[2] = "2 - Right";
		values[3] = "3 - Left Hook";
		values[4] = "4 - Right Hook";
		values[5] = "5 - Left Uppercut";
		values[6] = "6 - Right Uppercut";
		values[7] = "7 - Shovel Hook";
		values[8] = "8 - Overhand Right";
		values[9] = "SL - Slip Left";
		values[10] = "SR - Slip Right";
		values[11] = "DL - Duck Left";
		values[12] = "DR - Duck Right";
		values[13] = "C - Cover";

	}

	/**
	 * Short codes written into the slot TextViews and joined into the stored combo. Index 0 gives
	 * "-", the end-of-combo marker.
	 */
	private void addToNamePickerArray() {

		name_picker = new String[14];

		name_picker[0] = "-";
		name_picker[1] = "1";
		name_picker[2] = "2";
		name_picker[3] = "3";
		name_picker[4] = "4";
		name_picker[5] = "5";
		name_picker[6] = "6";
		name_picker[7] = "7";
		name_picker[8] = "8";
		name_picker[9] = "SL";
		name_picker[10] = "SR";
		name_picker[11] = "DL";
		name_picker[12] = "DR";
		name_picker[13] = "C";

	}

	/**
	 * Each row click hides every marker, shows that row's marker and replaces the picker's single
	 * value-change listener. As a result, only the most recently tapped slot receives later picker
	 * changes. The picker's current position is not reset when the slot changes, so the new slot
	 * is written only on the next change. Only row 1 makes the picker visible, and only rows 2 to
	 * 8 tint their text.
	 */
	private void setListnerCombosNumber() {

		lay_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				setOtherImageInvisible();
				img1.setVisibility(View.VISIBLE);
				np.setVisibility(View.VISIBLE);
				np.setOnValueChangedListener(new MyListenerOne());

			}
		});

		lay_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOtherImageInvisible();
				img2.setVisibility(View.VISIBLE);
				txt2.setTextColor(Color.parseColor("#001aff"));
				np.setOnValueChangedListener(new MyListenerTwo());
			}
		});

		lay_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOtherImageInvisible();
				img3.setVisibility(View.VISIBLE);
				txt3.setTextColor(Color.parseColor("#001aff"));
				np.setOnValueChangedListener(new MyListenerThree());
			}
		});

		lay_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOtherImageInvisible();
				img4.setVisibility(View.VISIBLE);
				txt4.setTextColor(Color.parseColor("#001aff"));
				np.setOnValueChangedListener(new MyListenerFour());
			}
		});

		lay_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOtherImageInvisible();
				img5.setVisibility(View.VISIBLE);
				txt5.setTextColor(Color.parseColor("#001aff"));
				np.setOnValueChangedListener(new MyListenerFive());
			}
		});

		lay_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOtherImageInvisible();
				img6.setVisibility(View.VISIBLE);
				txt6.setTextColor(Color.parseColor("#001aff"));
				np.setOnValueChangedListener(new MyListenerSix());

			}
		});

		lay_7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setOtherImageInvisible();
				img7.setVisibility(View.VISIBLE);
				txt7.setTextColor(Color.parseColor("#001aff"));
				np.setOnValueChangedListener(new MyListenerSeven());

			}
		});

		lay_8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOtherImageInvisible();
				img8.setVisibility(View.VISIBLE);
				txt8.setTextColor(Color.parseColor("#001aff"));
				np.setOnValueChangedListener(new MyListenerEight());

			}
		});
	}

	/**
	 * Uses INVISIBLE rather than GONE so the hidden markers keep their space and the rows do not
	 * shift. Callers then show the one marker for the selected row.
	 */
	protected void setOtherImageInvisible() {

		img1.setVisibility(View.INVISIBLE);
		img2.setVisibility(View.INVISIBLE);
		img3.setVisibility(View.INVISIBLE);
		img4.setVisibility(View.INVISIBLE);
		img5.setVisibility(View.INVISIBLE);
		img6.setVisibility(View.INVISIBLE);
		img7.setVisibility(View.INVISIBLE);
		img8.setVisibility(View.INVISIBLE);

	}

	/**
	 * Binds every view field by id. Any id missing from activity_addnewcombo leaves its field
	 * null, and later calls on that field would throw.
	 */
	private void instantiateWidget() {

		img1 = (ImageView) findViewById(R.id.img_1);
		img2 = (ImageView) findViewById(R.id.img_2);
		img3 = (ImageView) findViewById(R.id.img_3);
		img4 = (ImageView) findViewById(R.id.img_4);
		img5 = (ImageView) findViewById(R.id.img_5);
		img6 = (ImageView) findViewById(R.id.img_6);
		img7 = (ImageView) findViewById(R.id.img_7);
		img8 = (ImageView) findViewById(R.id.img_8);

		txt1 = (TextView) findViewById(R.id.tv_1);
		txt2 = (TextView) findViewById(R.id.tv_2);
		txt3 = (TextView) findViewById(R.id.tv_3);
		txt4 = (TextView) findViewById(R.id.tv_4);
		txt5 = (TextView) findViewById(R.id.tv_5);
		txt6 = (TextView) findViewById(R.id.tv_6);
		txt7 = (TextView) findViewById(R.id.tv_7);
		txt8 = (TextView) findViewById(R.id.tv_8);

		cancel = (TextView) findViewById(R.id.tv_combos_cancel);
		done = (TextView) findViewById(R.id.tv_combos_done);
		comboName = (EditText) findViewById(R.id.tv_combos_name);
		comboHeading = (TextView) findViewById(R.id.tv_combos_title);
		lay_1 = (LinearLayout) findViewById(R.id.lay_1);
		lay_2 = (LinearLayout) findViewById(R.id.lay_2);
		lay_3 = (LinearLayout) findViewById(R.id.lay_3);
		lay_4 = (LinearLayout) findViewById(R.id.lay_4);
		lay_5 = (LinearLayout) findViewById(R.id.lay_5);
		lay_6 = (LinearLayout) findViewById(R.id.lay_6);
		lay_7 = (LinearLayout) findViewById(R.id.lay_7);
		lay_8 = (LinearLayout) findViewById(R.id.lay_8);
		np = (NumberPicker) findViewById(R.id.np);
		delete = (Button) findViewById(R.id.button_delete_combo);
	}

	/**
	 * Each of the eight listener classes below copies newVal into the shared picker_value and
	 * writes name_picker[newVal] into one fixed slot. newVal stays in 0 to 13 because of the
	 * picker's min and max, so the array index is always valid.
	 */
	private class MyListenerEight implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			// picker_value only records the last index written by whichever slot listener ran most
			// recently.
			picker_value = newVal;
			txt8.setText(name_picker[picker_value]);

		}

	}

	private class MyListenerSeven implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			picker_value = newVal;
			txt7.setText(name_picker[picker_value]);

		}
	}

	private class MyListenerSix implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			picker_value = newVal;
			txt6.setText(name_picker[picker_value]);

		}
	}

	private class MyListenerFive implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			picker_value = newVal;
			txt5.setText(name_picker[picker_value]);

		}
	}

	private class MyListenerFour implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			picker_value = newVal;
			txt4.setText(name_picker[picker_value]);

		}
	}

	private class MyListenerThree implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			picker_value = newVal;
			txt3.setText(name_picker[picker_value]);

		}
	}

	private class MyListenerTwo implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			picker_value = newVal;
			txt2.setText(name_picker[picker_value]);

		}
	}

	/**
	 * Slot 1 listener, attached when row 1 is tapped. Its handler also makes the picker visible.
	 */
	private class MyListenerOne implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

			picker_value = newVal;

			// For example, turning the wheel to "9" shows "SL - Slip Left" and writes "SL" into
			// slot 1.
			txt1.setText(name_picker[picker_value]);

		}
	}

}
