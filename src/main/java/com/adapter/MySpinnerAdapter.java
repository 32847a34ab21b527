/*
 * Adapts a list of Category items for a spinner, showing each item's mName in a spinner_item row.
 * The closed spinner and its drop-down both build their rows through getCustomView, and the closed
 * view additionally has its padding cleared. The inflater is static, so each new instance replaces
 * it for all instances.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.model.db.Category;
import com.zq.karaoke.R;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter<Category> {
	private List<Category> contents = null;
	private int type;
	private static LayoutInflater inflater = null;
	public Context context;

	public MySpinnerAdapter(Context context, List<Category> entries) {
		super(context, R.layout.spinner_item, entries);
		this.contents = entries;
		type = R.layout.spinner_item;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return this.contents.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public Category getItem(int index) {
		return this.contents.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View mSpinner = getCustomView(position, convertView, parent);
		// Padding is removed only for the closed spinner's view; drop-down rows keep the layout's
		// padding.
		mSpinner.setPadding(0, 0, 0, 0);

		return mSpinner;
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is, and only its text is rebound for the new position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_item, null);
		}
		final Category content = getItem(position);

		TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		txt_name.setText(content.mName);

		return convertView;
	}

}
