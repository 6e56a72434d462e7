/*
 * Draws rows from a list of string maps, showing the values under KEY_NAME and KEY_NO in two text
 * views and shading a row whose KEY_FLAG value is "true". The adapter reads the caller's list
 * directly, so changes to it show after a redraw.
 */
package com.obromex.natefitness;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class SetAdapter extends BaseAdapter {
	Context context;
	List<HashMap<String,String>> list;
	public static final String KEY_NAME="name";	
	public static final String KEY_NO="no";
	public static final String KEY_FLAG="flag";

	public SetAdapter(Context context,List<HashMap<String,String>> list) {
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as items; every position gives null, and every id below is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Recycled row views are reused, and the background is set in both branches so old shading
		// never carries over.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.trainer_row, null);
		}
		/* assign all the text view for the row from xml. */
		TextView name = (TextView) v.findViewById(R.id.tr_textview_name);
		TextView no=(TextView) v.findViewById(R.id.tr_textview_no);
		
		// String concatenation turns a missing key into the text "null" instead of throwing.
		name.setText(""+list.get(position).get(KEY_NAME));
		no.setText(""+list.get(position).get(KEY_NO));
		String flag=list.get(position).get(KEY_FLAG);
		
		// Each map must hold KEY_FLAG, since equalsIgnoreCase is called on its value; "TRUE" and
		// "True" also shade the row.
		if(flag.equalsIgnoreCase("true")){
			v.setBackgroundColor(Color.parseColor("#eeeeee"));//light gray
		}else{
			v.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		return v;
	}
	
}
