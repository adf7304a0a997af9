/*
 * Shows one check-box row per string in lista and keeps the caller's boolean array in step with
 * the boxes. getView sets each box from checked[position], and every click on the box writes its
 * new state back into that array. A click on the ll view calls performClick on the box, so the
 * same listener runs. The array is shared by reference, so the dialog sees the changes without a
 * callback, and it must be at least as long as lista.
 */
package com.application.json.adapter;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvovel.android.R;

/**
 * Check-box list of the systems dialog on the ticket. Checking a row writes into the given
 * boolean array, which the dialog reads when it is confirmed.
 */
public class MyAdapterMultiCheckDialog extends BaseAdapter {

	private ArrayList<String> lista;
	private boolean[] checked;
	private LayoutInflater inflater;

	public MyAdapterMultiCheckDialog(Activity context, ArrayList<String> lista, boolean[] checked) {
		this.lista = lista;
		this.checked = checked;
		inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Object getItem(int position) {
		return lista.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.multi_choise_single_row, parent, false);

		View ll = convertView.findViewById(R.id.ll);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);

		tv.setText(lista.get(position));
		// A recycled row still shows the previous row's state, so the box is reset from the array
		// before its listeners are replaced.
		cb.setChecked(checked[position]);
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checked[position] = cb.isChecked();
			}
		});
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb.performClick();
			}
		});
		return convertView;
	}
}
