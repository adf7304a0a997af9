/*
 * Shows a titled single-choice dialog as soon as it is constructed, with the first item
 * preselected. The picked index becomes the string "1" or "2" in podatak. The positive button
 * passes that string to GetLogout and closes the dialog. The negative button only closes it.
 */
package com.application.myprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valvovel.android.R;

public class DialogBoxSingle {
	private Activity activity;
	private AlertDialog alertDialog;
	private String title;
	private String da;
	private String ne;
	private String[] data;
	/**
	 * Starts as "1" to match the preselected index 0 at setSingleChoiceItems, so confirming
	 * without tapping an item still sends "1".
	 */
	private String podatak = "1";

	public DialogBoxSingle(Activity activity, String title, String... data) {
		this.activity = activity;
		this.title    = title;
		this.data     = data;
		da            = activity.getString(R.string.backMsgDa);
		ne            = activity.getString(R.string.backMsgNe);
		show();
	}

	private void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setSingleChoiceItems(data, 0,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					// Index 1 maps to "2", and every other index maps to "1"; for example, a third
					// item (index 2) also sends "1".
					switch(item) {
						case 0: podatak = "1"; break;
						case 1: podatak = "2"; break;
						default: podatak = "1";
					}
				} }  );
		builder.setPositiveButton(da,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new GetLogout(activity).execute(new String[]{ podatak });
					alertDialog.dismiss();
				}
			}
		);
		builder.setNegativeButton(ne,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			}
		);
		alertDialog = builder.create();
		alertDialog.show();
	}


}
