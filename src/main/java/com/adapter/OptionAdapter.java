/*
 * Adapts Category items into rows that each offer a remove button and a download button for that
 * category. Both buttons go through the karaoke database from ContentManager: remove passes the
 * category's mId, and download passes the whole Category. Rows use the remove_or_download_data
 * layout and are inflated anew on every getView call, so each row's listeners are bound only to
 * its own category.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.model.ContentManager;
import com.model.db.Category;
import com.zq.karaoke.R;

import java.util.List;

public class OptionAdapter extends ArrayAdapter<Category> {
	private List<Category> contents = null;
	private int type;
	/**
	 * Static, so every construction replaces the inflater shared by all instances.
	 */
	private static LayoutInflater inflater = null;
	public Context context;

	public OptionAdapter(Context context, List<Category> entries) {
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
		// convertView is not reused, so a row never carries listeners over from another category.
		View view = inflater.inflate(R.layout.remove_or_download_data, null);
		final Category content = getItem(position);

		TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_name.setText(content.mName);

		ImageButton btn_remove = (ImageButton) view
				.findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row's category is captured as final when the row is built, so a click acts
				// on the category that row shows.
				ContentManager.getInstance().getKaraokeDatabase()
						.removeCategory(content.mId);

			}
		});

		ImageButton btn_download = (ImageButton) view
				.findViewById(R.id.btn_download);
		btn_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ContentManager.getInstance().getKaraokeDatabase()
						.DownloadDataCategory(content);

			}
		});

		return view;
	}

}
