package com.application.json.phpstruct;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one match row (layout my_adapter_metch), kept in the row's tag.
 */
public class ViewHolderMeches {
	public LinearLayout lay_id, layout1, layoutX, layout2;
	/**
	 * The suffixes 1, X and 2 name the three odd columns of the row, in the same order as layout1,
	 * layoutX and layout2.
	 */
	public TextView txtId, txtUtakmica, txtPocetak,
			txtMeceviSifraIgre1, txtMeceviSifraIgreX, txtMeceviSifraIgre2,
			txtMeceviKvota1, txtMeceviKvotaX, txtMeceviKvota2,
			txtMeceviIdKvota1, txtMeceviIdKvotaX, txtMeceviIdKvota2;
	public ImageView imgZastava, imgSport;
}
