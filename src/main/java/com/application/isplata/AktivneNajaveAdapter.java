/*
 * Lists the active payout announcements held in a JsonNajavaIsplate, one row per entry, and uses a
 * view holder so recycled rows skip findViewById. Each row shows the id, the valid-until date, the
 * payout code and the amount in RSD. Tapping lay_x opens a yes/no dialog, and the yes answer
 * starts GetOtkazNajave for that entry's id. An entry with id "nema_najave" is drawn as a short
 * message row with its details hidden.
 */
package com.application.isplata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovel.android.R;

public class AktivneNajaveAdapter extends BaseAdapter {
	private Activity _context;
	private JsonNajavaIsplate json;
	private LayoutInflater inflater;

	public AktivneNajaveAdapter(Activity context, JsonNajavaIsplate json) {
		this._context = context;
		this.json = json;
		this.inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Yields 0 when json or its list is null, because the exception is swallowed, so the list
		// shows empty instead of crashing.
		int size = 0;
		try {
			size = json.getAktivne_najave().size();
		} catch (Exception e) {

		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Has no bounds check, so position must be below getCount.
		return json.getAktivne_najave().get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolderInfo holder;
		final JsonAktivneNajave aktivneNajave = ((JsonAktivneNajave) getItem(position));

		if (convertView == null) {
			holder = new ViewHolderInfo();
			convertView = inflater.inflate(R.layout.aktivacija_isplate_aktivne_najave_red, null);

			holder.txt_id_najave = (TextView) convertView.findViewById(R.id.txt_id_najave);
			holder.txt_vazi_do = (TextView) convertView.findViewById(R.id.txt_vazi_do);
			holder.txt_kod_za_isplatu = (TextView) convertView.findViewById(R.id.txt_kod_za_isplatu);
			holder.txt_iznos = (TextView) convertView.findViewById(R.id.txt_iznos);
			holder.lay_x = (LinearLayout) convertView.findViewById(R.id.lay_x);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderInfo) convertView.getTag();
		}

		// Setovanje u viewove
		holder.txt_id_najave.setText(aktivneNajave.getId_najave());
		holder.txt_vazi_do.setText("Vazi do: "+aktivneNajave.getVazi_do());
		holder.txt_kod_za_isplatu.setText("Kod za isplatu: "+aktivneNajave.getKod_za_isplatu());
		holder.txt_iznos.setText(aktivneNajave.getIznos()+" RSD");
		// The listener is created again on each bind, so it captures this position's entry and not
		// the entry the recycled row first held.
		holder.lay_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgYesNo(_context.getString(R.string.registracija_msg), aktivneNajave);
			}
		});
		// The "nema_najave" marker id turns the row into a message row with minimum height 50,
		// against 180 for a real entry.
		if (aktivneNajave.getId_najave().equals("nema_najave")) {
			holder.txt_id_najave.setText(_context.getString(R.string.najave_msg_1));
			holder.txt_vazi_do.setVisibility(View.GONE);
			holder.txt_kod_za_isplatu.setVisibility(View.GONE);
			holder.txt_iznos.setVisibility(View.GONE);
			holder.lay_x.setVisibility(View.GONE);
			convertView.setMinimumHeight(50);
		} else {
			convertView.setMinimumHeight(180);
		}
		// Vraca red 
		return convertView;
	}

	/**
	 * Only the positive answer sends the cancellation, and GetOtkazNajave reports the outcome
	 * through a MenuFragment handler. The negative answer just closes the dialog.
	 */
	private void msgYesNo(String msg, final JsonAktivneNajave aktivneNajave) {
		AlertDialog.Builder alert = new AlertDialog.Builder(_context);
		alert.setTitle(null);
		alert.setMessage(msg);
		String da = _context.getString(R.string.backMsgDa);
		String ne = _context.getString(R.string.backMsgNe);
		alert.setPositiveButton(da, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				new GetOtkazNajave(_context, aktivneNajave.getId_najave()).execute();					  
             }
			});			
		alert.setNegativeButton(ne, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		AlertDialog alertDialog = alert.create();
		// Prikazi
		alertDialog.show();
	}
	
	/**
	 * Cached as the row's tag so that recycled rows reuse these references.
	 */
	public class ViewHolderInfo {
		TextView txt_id_najave;
		TextView txt_vazi_do;
		TextView txt_kod_za_isplatu;
		TextView txt_iznos;
		LinearLayout lay_x;
	}
}
