/*
 * Adapts a list of MP3 file names to single-text rows in the adpater_list_item layout, reusing
 * inflated rows through a ViewHolder kept in the row's tag. The constructor also reads an int from
 * the "mp3Pref" preferences.
 */
package com.obromex.natefitness.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obromex.natefitness.R;

import java.util.ArrayList;

public class Mp3Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> mp3Name;
	private int mp3size;
	/**
	 * Preference file and key names; the same "mp3Pref" file name is opened in MP3Count.
	 */
	String MP3_PREF = "mp3Pref";
	String MP3_PURCHASE_ITEM = "PurchaseItem";

	public static class ViewHolder {
		private TextView textViewName;
	}

	public Mp3Adapter(Context context, ArrayList<String> mp3Name) {
		super();
		this.context = context;
		this.mp3Name = mp3Name;
		SharedPreferences sp = context.getSharedPreferences(MP3_PREF,
				Context.MODE_PRIVATE);
		// Falls back to 4 when nothing has been stored under the key.
		mp3size = sp.getInt(MP3_PURCHASE_ITEM, 4);
	}

	@Override
	public int getCount() {
		return mp3Name.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the file name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder;
		// A new row is inflated only when the list offers no recycled view to reuse.
		if (rowView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.adpater_list_item, parent,
					false);
			viewHolder.textViewName = (TextView) rowView
					.findViewById(R.id.textViewName);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.textViewName.setText(mp3Name.get(position));
		return rowView;
	}

}
