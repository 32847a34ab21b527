/*
 * Settings screen that picks the active disk from a spinner, lists categories and opens a color
 * picker. The disk index is read from BaseActivity's shared preferences under "iddisk" when the
 * screen is created. It is written back on every selection, with an analytics event each time.
 * mCreateNewHome records whether the latest selection differs from the index loaded at creation.
 */
package com.quarevex;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.activity.BaseActivity;
import com.adapter.MySpinnerAdapter;
import com.adapter.OptionAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.model.ContentManager;
import com.zq.karaoke.R;

public class OptionFragment extends BaseFragment {
	private Spinner spinner;
	/**
	 * True when the last selected position differs from idDisk; it is reset to false at the start
	 * of each selection.
	 */
	public Boolean mCreateNewHome = false;
	private MySpinnerAdapter mSpinnerAdapter;
	/**
	 * Disk index as loaded in onActivityCreated; the listener never updates it, so every
	 * comparison is against the starting value.
	 */
	private String idDisk;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.option, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TextView mTitle = (TextView) getActivity().findViewById(
				R.id.title_channel);
		mTitle.setText(getActivity().getString(R.string.option));

		spinner = (Spinner) getActivity().findViewById(R.id.spinner_disk);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.spinner_item1, getResources().getStringArray(
						R.array.array_disk));
		spinner.setAdapter(adapter);

		BaseActivity bac = (BaseActivity) getActivity();
		idDisk = bac.mSharedpreferences.getString("iddisk", "0");
		// The stored value must be a numeric string within the array_disk range; the listener only
		// writes String.valueOf(position), and the default is "0".
		spinner.setSelection(Integer.parseInt(idDisk));

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				mCreateNewHome = false;

				// For example, a loaded "2" with position 0 gives true, while picking position 2
				// again gives false.
				if (!idDisk.equalsIgnoreCase(String.valueOf(position))) {
					mCreateNewHome = true;
				}

				// For put and save id disk
				BaseActivity bac = (BaseActivity) getActivity();
				bac.mEditor.putString("iddisk", String.valueOf(position));
				// commit writes synchronously, so the new index is persisted before the handler
				// returns.
				bac.mEditor.commit();

				// Analytics.
				EasyTracker easyTracker = EasyTracker
						.getInstance(getActivity());
				easyTracker.send(MapBuilder.createEvent("View Option",
						"Select Disk", "Spinner", null).build());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		ListView list_category = (ListView) getActivity().findViewById(R.id.list_category);
		// Rows come from the static ContentManager.mListCategory.
		list_category.setAdapter(new OptionAdapter(getActivity(), ContentManager.mListCategory));

		Button btn_color = (Button) getActivity().findViewById(R.id.btn_color);
		btn_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickColorPickerDialog();

			}
		});
	}

	public void onClickColorPickerDialog() {

		// The picker starts from "color_2" in the default shared preferences, or black when that
		// key is unset.
		int mColor = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getInt("color_2", Color.BLACK);

		Log.d("mColorPicker", "initial value:" + mColor);

		ColorPickerDialog colorDialog = new ColorPickerDialog(getActivity(),
				mColor);

		colorDialog.setButton(ColorPickerDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		colorDialog.setButton(ColorPickerDialog.BUTTON_NEGATIVE,
				getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		colorDialog.show();
	}

}
