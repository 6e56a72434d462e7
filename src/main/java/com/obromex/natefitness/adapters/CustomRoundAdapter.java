/*
 * Adapts a list of ComboBean entries to list rows that show each combo's name and number in the
 * trainer_row layout. Inflated rows are reused through a ViewHolder kept in each row's tag.
 */
package com.obromex.natefitness.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obromex.natefitness.R;
import com.obromex.natefitness.bean.ComboBean;

import java.util.List;

public class CustomRoundAdapter extends BaseAdapter {
	Context context;
	List<ComboBean> mList_combos;

	public CustomRoundAdapter(Context context, List<ComboBean> mList_combos) {
		super();
		this.context = context;
		this.mList_combos = mList_combos;
	}

	public int getCount() {
		return mList_combos.size();
	}

	/**
	 * Returns the position itself, not the ComboBean, so callers must read the bean from their own
	 * list by index.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		private TextView tr_textview_name, tr_textview_no;
	}

	/**
	 * Inflates and caches the two TextViews only when no recycled row is given, so findViewById
	 * runs once per row view; a recycled row takes its holder from the tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder;
		if (rowView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.trainer_row, parent, false);
			viewHolder.tr_textview_name = (TextView) rowView
					.findViewById(R.id.tr_textview_name);
			viewHolder.tr_textview_no = (TextView) rowView
					.findViewById(R.id.tr_textview_no);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.tr_textview_name.setText(mList_combos.get(position)
				.getComboName());
		viewHolder.tr_textview_no.setText(mList_combos.get(position)
				.getComboNumber());

		return rowView;
	}
}
