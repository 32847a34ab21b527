/*
 * Adapts Category items for the side menu, each row showing the category's mName and its mImageId
 * image in the sliding_left_item layout. Rows are recycled through convertView, and both fields
 * are set again on every call.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.db.Category;
import com.zq.karaoke.R;

import java.util.List;

public class SlidingLeftAdapter extends ArrayAdapter<Category> {
	private List<Category> contents = null;
	private int type;
	/**
	 * Static, so each construction replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	public Context context;

	public SlidingLeftAdapter(Context context, List<Category> entries) {
		super(context, R.layout.sliding_left_item, entries);
		this.contents = entries;
		type = R.layout.sliding_left_item;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return this.contents.size();
	}

	public Category getItem(int index) {
		return this.contents.get(index);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(type, null);
		}
		ImageView mLogoRow = (ImageView) view.findViewById(R.id.icon_row);
		Category content = getItem(position);

		TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_name.setText(content.mName);

		// Clearing the background first leaves only this category's image resource on a recycled
		// row.
		mLogoRow.setBackgroundDrawable(null);
		mLogoRow.setImageResource(content.mImageId);

		return view;
	}

}
