/*
 * Shows MP3 file names as checkboxes and keeps the checked set in step with the database list
 * chosen by key, "Motivational" or "Technique". The constructor loads the names stored for that
 * key into checkedItem. getView checks a box when its name is in that list, and toggling a box
 * adds or removes the name both in checkedItem and in the matching table. checkedItem is the
 * in-memory copy that later binds read, so it has to change together with the database.
 */
package com.obromex.natefitness.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obromex.natefitness.R;
import com.obromex.natefitness.provider.DBController;

import java.util.ArrayList;

public class SelectMp3FileAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> mp3List;
	private String key;
	private DBController dbController;
	/**
	 * Names stored for the current key; whether a row's box starts checked depends on membership
	 * in this list.
	 */
	private ArrayList<String> checkedItem;

	public SelectMp3FileAdapter(Context context, ArrayList<String> mp3List, String key) {
		super();
		this.context = context;
		this.mp3List = mp3List;
		this.key = key;
		
		dbController = new DBController(context);
		
		// The key picks which stored list is loaded; the same two strings choose the insert and
		// delete calls in the listener below.
		if (key.equals("Motivational")) {
			checkedItem = dbController.getMotivationalFileDB();
		}else if (key.equals("Technique")) {
			checkedItem = dbController.getTechniqueFileDB();
		}
		
			
	}

	@Override
	public int getCount() {
		return mp3List.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		private CheckBox checkBoxSelectFile;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder;
		if (rowView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.custom_file_select_adapter,
					parent, false);
			viewHolder.checkBoxSelectFile = (CheckBox) rowView
					.findViewById(R.id.checkBoxSelectFile);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.checkBoxSelectFile.setText(mp3List.get(position));

		// Detach the listener of a recycled row so restoring the state does not write to the DB
		viewHolder.checkBoxSelectFile.setOnCheckedChangeListener(null);
		// Membership is an exact, case-sensitive match on the file name.
		if (checkedItem.contains( mp3List.get(position))) {
			viewHolder.checkBoxSelectFile.setChecked(true);
		}else {
			viewHolder.checkBoxSelectFile.setChecked(false);
		}
		// A new listener is made on every bind and captures this row's position, so a recycled
		// checkbox writes for the file it now shows.
		viewHolder.checkBoxSelectFile
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Updating checkedItem as well as the database keeps the box right
							// when the row scrolls away and is bound again.
							checkedItem.add(mp3List.get(position));
							if (key.equals("Motivational")) {
								dbController.insertMotivationalFileDB(mp3List
										.get(position));
							}
							if (key.equals("Technique")) {
								dbController.insertTechniqueFileDB(mp3List
										.get(position));
							}

						} else {
							checkedItem.remove(mp3List.get(position));
							if (key.equals("Motivational")) {
								dbController.deleteMotivationalFileDB(mp3List
										.get(position));
							}
							if (key.equals("Technique")) {
								dbController.deleteTechniqueFileDB(mp3List
										.get(position));
							}

						}
					}
				});
		return rowView;
	}

}
