package com.application.json.phpstruct;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one row of the odds screen (layout kvota_child), kept in the row's tag.
 */
public class ViewHolderKvota {
	/**
	 * The suffixes 1, X and 2 are the three columns, as in KvotaStruct.
	 */
	public LinearLayout lay_id, layout1, layoutX, layout2;
	public TextView tip1, tipX, tip2,
			kvota1, kvotaX, kvota2,
			hendikep1, hendikepX, hendikep2,
			id1, idX, id2;
}
