/*
 * Lets the user edit one saved combo as a row of up to eight move slots and writes the result back
 * into a shared list. onCreate reads the combo from the launching Intent, splits its dash-joined
 * moves into the slot text views, and wires each slot so that tapping it shows one shared
 * NumberPicker and points that picker's change listener at the slot. The picker index picks a
 * short code from name_picker, which lines up entry by entry with the labels in values. On Done
 * the slots are joined back into a dash string, wrapped in a ComboBean and stored at the received
 * position before finishing with RESULT_OK.
 */
package com.obromex.natefitness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;

import com.obromex.natefitness.bean.ComboBean;

public class UpdateCombosActivity extends Activity {
	
	/**
	 * One picker serves all eight slots; the slot it edits depends on the listener installed by
	 * the last slot tap.
	 */
	private NumberPicker np;
	/**
	 * Holds the last index from whichever slot listener fired, overwritten on every change, so it
	 * keeps no per-slot state.
	 */
	private int picker_value;
	/**
	 * Short move codes written into the slots, index-aligned with values; index 0 is the "-"
	 * placeholder that marks an empty slot.
	 */
	private String[] name_picker;
	/**
	 * Labels the picker displays; its length sets the picker's maximum index, so it must stay the
	 * same length as name_picker.
	 */
	private String[] values;
	
	/**
	 * Per-slot selection markers; after a tap only the tapped slot's marker is visible.
	 */
	private ImageView img1,img2,img3,img4,img5,img6,img7,img8;
	/**
	 * The slot texts are both what the user sees and what is read back when the combo is saved.
	 */
	private TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8;
	private LinearLayout lay_1,lay_2,lay_3,lay_4,lay_5,lay_6,lay_7,lay_8;
	private TextView tv_combos_cancel,tv_combos_done,tv_combos_name;
	
	private String combosNumberStr;
	private String[] combosNumber ;
	/**
	 * Slot texts captured at save time; move_2 to move_8 are tested against "-" to find where the
	 * combo ends.
	 */
	private String move_1,move_2,move_3,move_4,move_5,move_6,move_7,move_8;
	private String combos ;
	
	String combosType,combosSetname,combos_title ;
	
	/**
	 * Index of the edited combo in CustomLengthWorkoutActivity.mList_combos; it is 0 when the
	 * extra is absent.
	 */
	private int pos;
	
	/**
	 * The arrays are filled and the views looked up before getIntents writes into the slots and
	 * before listeners reference them; a different order would use null fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_combos);
		
		addToNamePickerArray();
		addToValueArray();
		initilize();
		getIntents();
		setListnerCombosNumber();
		
		// Indices run 0 to 13 for the 14 labels; wrapping lets the wheel go from the last move
		// back to None.
		np.setMaxValue(values.length-1);
		np.setMinValue(0);
        np.setWrapSelectorWheel(true);
        np.setBackgroundColor(Color.LTGRAY);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // moves are chosen by scrolling rather than typing.
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS) ;
        // The wheel shows labels, but the listeners still receive the index.
        np.setDisplayedValues(values);
        
        // Cancel leaves the shared list untouched and returns the default canceled result.
        tv_combos_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish() ;
			}
		});
        
        tv_combos_done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Reads the slot texts at tap time, so every picker change made before Done is
				// included.
				String combos = getValueFromTextViewAndEdiText();
				
				// Name, type and set name are carried over from the Intent unchanged; only the
				// move string is rebuilt.
				ComboBean bean = new ComboBean();
				bean.setComboName(combos_title);
				bean.setComboNumber(combos);				
				bean.setComboType(combosType);
				bean.setSetname(combosSetname);
				
				// Writes straight into the calling screen's static list; set throws
				// IndexOutOfBoundsException if pos is not a valid index there.
				CustomLengthWorkoutActivity.mList_combos.set(pos, bean);
				
				Intent intent=new Intent();
				// The empty Intent carries no data; the caller learns of the change only through
				// RESULT_OK and the already-updated list.
				UpdateCombosActivity.this.setResult(Activity.RESULT_OK,intent);
				finish();
			} 
		});
        
	}

	/**
	 * Copies the combo's fields from the launching Intent and fills the title and slots, so it
	 * must run after initilize has looked up those views.
	 */
	private void getIntents() {
		Intent intent = getIntent();
		combos_title = intent.getStringExtra("combosName");
		combosNumberStr = intent.getStringExtra("combosNumber");
		combosType = intent.getStringExtra("combosType");
		combosSetname = intent.getStringExtra("combosSetname");
		pos = intent.getIntExtra("pos", 0);
		
		tv_combos_name.setText(combos_title);
		
		// split needs a non-null string, so the combosNumber extra must be sent. Splitting
		// "1-2-SL" gives three parts for slots one to three.
		combosNumber = combosNumberStr.split("-");
		setValuesInTextView();
	}

	/**
	 * Rebuilds the combo from the slots, stopping before the first slot from the second onward
	 * whose text is "-". Slot one is always included, even when it is "-". Example: slots 1, 2,
	 * SL, -, 3 give "1-2-SL", and the 3 after the gap is dropped. If no slot from two to eight
	 * holds "-", all eight are joined.
	 */
	private String getValueFromTextViewAndEdiText() {
		
		move_1 = txt1.getText().toString();
		move_2 = txt2.getText().toString();
		move_3 = txt3.getText().toString();
		move_4 = txt4.getText().toString();
		move_5 = txt5.getText().toString();
		move_6 = txt6.getText().toString();
		move_7 = txt7.getText().toString();
		move_8 = txt8.getText().toString();
		
		if (move_2.equalsIgnoreCase("-")) 
		{
			combos = move_1 ;
		}
		else if (move_3.equalsIgnoreCase("-")) 
		{
			combos = move_1 +"-"+ move_2;
		}
		else if(move_4.equalsIgnoreCase("-"))
		{
			combos = move_1 +"-"+ move_2 +"-"+ move_3;
		}
		else if(move_5.equalsIgnoreCase("-"))
		{
			combos = move_1 +"-"+ move_2 +"-"+ move_3 +"-"+ move_4;
		}
		else if(move_6.equalsIgnoreCase("-"))
		{
			combos = move_1 +"-"+ move_2 +"-"+ move_3 +"-"+ move_4 +"-"+ move_5;
		}
		else if(move_7.equalsIgnoreCase("-"))
		{
			combos = move_1 +"-"+ move_2 +"-"+ move_3 +"-"+ move_4 +"-"+ move_5 +"-"+ move_6;
		}
		else if(move_8.equalsIgnoreCase("-"))
		{
			combos = move_1 +"-"+ move_2 +"-"+ move_3 +"-"+ move_4 +"-"+ move_5 +"-"+ move_6 +"-"+ move_7;
		}
		else
		{
			combos = move_1 +"-"+ move_2 +"-"+ move_3 +"-"+ move_4 +"-"+ move_5 +"-"+ move_6 +"-"+ move_7 +"-"+ move_8;
		}
		return combos;
	} 
	
	/**
	 * Copies each part of combosNumber into the slot at the same position. Slots past the part
	 * count keep their layout text, and a combo with more than eight parts reaches default and
	 * fills no slot.
	 */
	private void setValuesInTextView() {
		
		int len = combosNumber.length;
		
		switch (len) {
		case 1:
			txt1.setText(combosNumber[0]);
			break;
			
		case 2:
			txt1.setText(combosNumber[0]);
			txt2.setText(combosNumber[1]);
			break;
			
		case 3:
			txt1.setText(combosNumber[0]);
			txt2.setText(combosNumber[1]);
			txt3.setText(combosNumber[2]);
			break;
			
		case 4:
			txt1.setText(combosNumber[0]);
			txt2.setText(combosNumber[1]);
			txt3.setText(combosNumber[2]);
			txt4.setText(combosNumber[3]);
			break;
			
		case 5:
			txt1.setText(combosNumber[0]);
			txt2.setText(combosNumber[1]);
			txt3.setText(combosNumber[2]);
			txt4.setText(combosNumber[3]);
			txt5.setText(combosNumber[4]);
			break;
			
		case 6:
			txt1.setText(combosNumber[0]);
			txt2.setText(combosNumber[1]);
			txt3.setText(combosNumber[2]);
			txt4.setText(combosNumber[3]);
			txt5.setText(combosNumber[4]);
			txt6.setText(combosNumber[5]);
			break;
			
		case 7:
			txt1.setText(combosNumber[0]);
			txt2.setText(combosNumber[1]);
			txt3.setText(combosNumber[2]);
			txt4.setText(combosNumber[3]);
			txt5.setText(combosNumber[4]);
			txt6.setText(combosNumber[5]);
			txt7.setText(combosNumber[6]);
			break;
			
		case 8:
			txt1.setText(combosNumber[0]);
			txt2.setText(combosNumber[1]);
			txt3.setText(combosNumber[2]);
			txt4.setText(combosNumber[3]);
			txt5.setText(combosNumber[4]);
			txt6.setText(combosNumber[5]);
			txt7.setText(combosNumber[6]);
			txt8.setText(combosNumber[7]);
			break;

		default:
			break;
		}
		// start with all move texts in black
		txt1.setTextColor(Color.BLACK);
		txt2.setTextColor(Color.BLACK);
		txt3.setTextColor(Color.BLACK);
		txt4.setTextColor(Color.BLACK);
		txt5.setTextColor(Color.BLACK);
		txt6.setTextColor(Color.BLACK);
		txt7.setTextColor(Color.BLACK);
		txt8.setTextColor(Color.BLACK);
	}

	// set listener on move choose layout
		private void setListnerCombosNumber() {  
			
			// Each slot handler clears every marker, shows its own marker and the picker, tints
			// its text blue and routes picker changes to itself. Only setValuesInTextView sets the
			// text colour back to black.
			lay_1.setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View arg0) {
	            	setOtherImageInvisible();
	            	img1.setVisibility(View.VISIBLE);
	            	np.setVisibility(View.VISIBLE);
	            	txt1.setTextColor(Color.parseColor("#001aff"));
	            	// Replacing the listener retargets the shared picker; the wheel keeps its
	            	// current position, so this slot changes only once the wheel is moved.
	            	np.setOnValueChangedListener(new MyListenerOne());
	            }
	        });
			
			 lay_2.setOnClickListener(new OnClickListener() {
		            
		            @Override
		            public void onClick(View v) {
		            	setOtherImageInvisible();
		            	img2.setVisibility(View.VISIBLE);
		            	np.setVisibility(View.VISIBLE);
		            	txt2.setTextColor(Color.parseColor("#001aff"));
		            	np.setOnValueChangedListener(new MyListenerTwo());
		            }
		        });
			 
			 lay_3.setOnClickListener(new OnClickListener() {
		            
		            @Override
		            public void onClick(View v) {
		            	setOtherImageInvisible();
		            	img3.setVisibility(View.VISIBLE);
		            	np.setVisibility(View.VISIBLE);
		            	txt3.setTextColor(Color.parseColor("#001aff"));
		            	np.setOnValueChangedListener(new MyListenerThree());
		            }
		        });
			 
			 lay_4.setOnClickListener(new OnClickListener() {
		            
		            @Override
		            public void onClick(View v) {
		            	setOtherImageInvisible();
		            	img4.setVisibility(View.VISIBLE);
		            	np.setVisibility(View.VISIBLE);
		            	txt4.setTextColor(Color.parseColor("#001aff"));
		            	np.setOnValueChangedListener(new MyListenerFour());
		            }
		        });
			 
			 lay_5.setOnClickListener(new OnClickListener() {
		            
		            @Override
		            public void onClick(View v) {
		            	setOtherImageInvisible();
		            	img5.setVisibility(View.VISIBLE);
		            	np.setVisibility(View.VISIBLE);
		            	txt5.setTextColor(Color.parseColor("#001aff"));
		            	np.setOnValueChangedListener(new MyListenerFive());
		            }
		        });
			 lay_6.setOnClickListener(new OnClickListener() {
		            
		            @Override
		            public void onClick(View v) {
		            	setOtherImageInvisible();
		            	img6.setVisibility(View.VISIBLE);
		            	np.setVisibility(View.VISIBLE);
		            	txt6.setTextColor(Color.parseColor("#001aff"));
		            	np.setOnValueChangedListener(new MyListenerSix());
		            }
		        });

			 lay_7.setOnClickListener(new OnClickListener() {
		            
		            @Override
		            public void onClick(View v) {
		            	setOtherImageInvisible();
		            	img7.setVisibility(View.VISIBLE);
		            	np.setVisibility(View.VISIBLE);
		            	txt7.setTextColor(Color.parseColor("#001aff"));
		            	np.setOnValueChangedListener(new MyListenerSeven());
		            }
		        });

			 lay_8.setOnClickListener(new OnClickListener() {
		            
		            @Override
		            public void onClick(View v) {
		            	setOtherImageInvisible();
		            	img8.setVisibility(View.VISIBLE);
		            	np.setVisibility(View.VISIBLE);
		            	txt8.setTextColor(Color.parseColor("#001aff"));
		            	np.setOnValueChangedListener(new MyListenerEight());
		            }
		        });
		 }	
		
		// hide all selection indicator images
		protected void setOtherImageInvisible() {
			// Runs before each slot shows its own marker, so after a tap only that slot's marker
			// shows.
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.INVISIBLE);
			img3.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.INVISIBLE);
			img5.setVisibility(View.INVISIBLE);
			img6.setVisibility(View.INVISIBLE) ;
			img7.setVisibility(View.INVISIBLE);
			img8.setVisibility(View.INVISIBLE);
			
		}

		// add values shown in the picker
		private void addToValueArray() {
			// Index 0 is None, which maps to the "-" placeholder; for example index 9 shows "SL -
			// Slip Left" and writes "SL" from name_picker.
			values = new String[14];
			
			values[0] = "None";	
			values[1] = "1 - Jab";
			values[2] = "2 - Right";
			values[3] = "3 - Left Hook" ;
			values[4] = "4 - Right Hook";
			values[5] = "5 - Left Uppercut";	
			values[6] = "6 - Right Uppercut";
			values[7] = "7 - Shovel Hook";
			values[8] = "8 - Overhand Right" ;
			values[9] = "SL - Slip Left";
			values[10] = "SR - Slip Right";
			values[11] = "DL - Duck Left";	
			values[12] = "DR - Duck Right";
			values[13] = "C - Cover";
		}

		// add values to NamePicker array
		private void addToNamePickerArray() {
			name_picker = new String[14] ;
			
			name_picker[0] = "-" ;
			name_picker[1] = "1" ;
			name_picker[2] = "2" ;
			name_picker[3] = "3" ;
			name_picker[4] = "4" ;
			name_picker[5] = "5" ;
			name_picker[6] = "6" ;
			name_picker[7] = "7" ;
			name_picker[8] = "8" ;
			name_picker[9] = "SL" ;
			name_picker[10] = "SR" ;
			name_picker[11] = "DL" ;
			name_picker[12] = "DR" ;
			name_picker[13] = "C" ;	
		}

		/**
		 * Every view field stays null until this runs, which is why onCreate calls it before
		 * getIntents and setListnerCombosNumber.
		 */
		private void initilize() {
			
			np = (NumberPicker) findViewById(R.id.np);
			
			//type_img
			img1 = (ImageView) findViewById(R.id.img_1);
			img2 = (ImageView) findViewById(R.id.img_2);
			img3 = (ImageView) findViewById(R.id.img_3);
			img4 = (ImageView) findViewById(R.id.img_4);
			img5 = (ImageView) findViewById(R.id.img_5);
			img6 = (ImageView) findViewById(R.id.img_6) ;
			img7 = (ImageView) findViewById(R.id.img_7);
			img8 = (ImageView) findViewById(R.id.img_8);
			
			//textview 
			txt1 = (TextView) findViewById(R.id.tv_1);
			txt2 = (TextView) findViewById(R.id.tv_2);
			txt3 = (TextView) findViewById(R.id.tv_3);
			txt4 = (TextView) findViewById(R.id.tv_4);
			txt5 = (TextView) findViewById(R.id.tv_5);
			txt6 = (TextView) findViewById(R.id.tv_6);
			txt7 = (TextView) findViewById(R.id.tv_7);
			txt8 = (TextView) findViewById(R.id.tv_8);

			//layout
			lay_1 = (LinearLayout) findViewById(R.id.lay_1);
			lay_2 = (LinearLayout) findViewById(R.id.lay_2);
			lay_3 = (LinearLayout) findViewById(R.id.lay_3);
			lay_4 = (LinearLayout) findViewById(R.id.lay_4);
			lay_5 = (LinearLayout) findViewById(R.id.lay_5);
			lay_6 = (LinearLayout) findViewById(R.id.lay_6);
			lay_7 = (LinearLayout) findViewById(R.id.lay_7);
			lay_8 = (LinearLayout) findViewById(R.id.lay_8);
			
			tv_combos_cancel = (TextView) findViewById(R.id.tv_combos_cancel) ;
			tv_combos_done = (TextView) findViewById(R.id.tv_combos_done) ;
			tv_combos_name = (TextView) findViewById(R.id.tv_combos_name) ;

		}
			
		// class MyListenerOne
		private class MyListenerOne implements OnValueChangeListener {
			/**
			 * Writes the code for the picked index into slot one; the other seven listeners differ
			 * only in their target slot. Index 3 sets "3", while index 0 sets "-" and so ends the
			 * combo there on save.
			 */
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				picker_value = newVal;
				txt1.setText(name_picker[picker_value]);
			}
		}

		// class MyListenerTwo
		private class MyListenerTwo implements OnValueChangeListener {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				picker_value = newVal;
				txt2.setText(name_picker[picker_value]);
			}
		}
		
		// class MyListenerThree
		private class MyListenerThree implements OnValueChangeListener {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				picker_value = newVal;
				txt3.setText(name_picker[picker_value]);
			}
		}
		
		// class MyListenerFour
		private class MyListenerFour implements OnValueChangeListener {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				picker_value = newVal;
				txt4.setText(name_picker[picker_value]);
			}
		}

		// class MyListenerFive
		private class MyListenerFive implements OnValueChangeListener {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				picker_value = newVal;
				txt5.setText(name_picker[picker_value]);
			}
		}

		// class MyListenerSix
		private class MyListenerSix implements OnValueChangeListener {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				picker_value = newVal;
				txt6.setText(name_picker[picker_value]);
			}
		}

		// class MyListenerSeven
		private class MyListenerSeven implements OnValueChangeListener {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				picker_value = newVal;
				txt7.setText(name_picker[picker_value]);
			}
		}

		// class MyListenerEight
		private class MyListenerEight implements OnValueChangeListener {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				picker_value = newVal;
				txt8.setText(name_picker[picker_value]);
			}
		}

}
