/*
 * Feeds a ListView one row per JsonPravila, showing only its name. Each recycled row view carries
 * a ViewHolderInfo in its tag, so the label is looked up once per inflated view rather than on
 * every bind.
 */
package com.application.pravila;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvovel.android.R;

import java.util.ArrayList;

public class AdapterPravila extends BaseAdapter {
	private ArrayList<JsonPravila> json;
	private Activity _context;
	private LayoutInflater inflater;

	public AdapterPravila(Activity context, ArrayList<JsonPravila> json) {
		_context = context;
		this.json = json;
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list makes size() throw, and the catch turns that into zero rows.
	 */
	public int getCount() {
		int size = 0;
		try {
			size = json.size();
		} catch (Exception e) {
			size = 0;
		}
		return size;
	}

	public Object getItem(int position) {
		return json.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final JsonPravila jsonPomoc = (JsonPravila) getItem(position);
		ViewHolderInfo viewInfo;
		// With no recycled view, inflate one and attach a new holder as its tag; otherwise reuse
		// the holder stored there.
		if (view == null) {
			viewInfo = new ViewHolderInfo();
			view = inflater.inflate(R.layout.pravila_red, null);
			viewInfo.lbl_naziv = (TextView) view.findViewById(R.id.lbl_naziv);
			view.setTag(viewInfo);
		} else {
			viewInfo = (ViewHolderInfo) view.getTag();
		}
		viewInfo.lbl_naziv.setText(jsonPomoc.getNaziv());

		// setMinimumHeight takes pixels, so 70 is not scaled by screen density.
		int height = 70;
		view.setMinimumHeight(height);
		return view;
	}

	public class ViewHolderInfo {
		TextView lbl_naziv;
	}
}
