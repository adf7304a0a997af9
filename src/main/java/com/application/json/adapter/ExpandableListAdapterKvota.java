/*
 * Binds a map of odds rows to an ExpandableListView, with one group per header string and one
 * child row per KvotaStruct, each row showing three picks labelled 1, X and 2. getChildView fills
 * a recycled row from its KvotaStruct, then check1, checkX and check2 repaint a pick blue when the
 * static MojTiket ticket already holds it, so the ticket decides what is lit after each rebind.
 * Tapping a pick runs clicked1, clickedX or clicked2, which read the pick's current background
 * colour to choose between adding it to MojTiket and removing it. They then refresh the Kvota
 * footer counter and call notifyDataSetChanged so every visible row is bound again. The match
 * details given to the constructor are copied into every ticket entry that is added.
 */
package com.application.json.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.help.Help;
import com.application.json.phpstruct.ViewHolderKvota;
import com.application.kvote.Kvota;
import com.application.kvote.KvotaStruct;
import com.application.mojtiket.MetchStruct;
import com.application.mojtiket.MojTiket;
import com.application.mojtiket.UtakmicaListaStruct;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requires _listDataChild to hold a list for every string in _listDataHeader: getChild and
 * getChildrenCount look the header up and call straight on the result, so a missing key throws
 * NullPointerException.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ExpandableListAdapterKvota extends BaseExpandableListAdapter {

	/**
	 * Used for resources, the layout inflater and toasts, and passed as the context to
	 * MojTiket.addUtakmica.
	 */
	private Activity _context;
	/**
	 * Group order comes from this list; its strings are the keys into _listDataChild and are
	 * passed to MojTiket.addUtakmica with each pick.
	 */
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, list of odds
	private HashMap<String, List<KvotaStruct>> _listDataChild;
	/**
	 * Resolved once from R.color.kvotaNormal; a pick with exactly this background is treated as
	 * unselected by the click handlers, and any other colour counts as selected.
	 */
	private int rowColorNormal;
	/**
	 * Background of a pick that is on the ticket, set by the click handlers and by check1, checkX
	 * and check2.
	 */
	private int rowColorBlue;
	
	/**
	 * Flat lists with one layout per KvotaStruct across all groups, built by the constructor; each
	 * layout is kept for its Boolean selection tag and background colour.
	 */
	private ArrayList<LinearLayout> list1;
	private ArrayList<LinearLayout> listX;
	private ArrayList<LinearLayout> list2;

	public ArrayList<LinearLayout> getList1() {
		return list1;
	}

	/**
	 * Replacing a list also replaces the tags that getChildView and clicked1 read by index, so the
	 * new list must be long enough for every group and child position used on it.
	 */
	public void setList1(ArrayList<LinearLayout> list1) {
		this.list1 = list1;
	}

	public ArrayList<LinearLayout> getListX() {
		return listX;
	}

	public void setListX(ArrayList<LinearLayout> listX) {
		this.listX = listX;
	}

	public ArrayList<LinearLayout> getList2() {
		return list2;
	}

	public void setList2(ArrayList<LinearLayout> list2) {
		this.list2 = list2;
	}
	

	/**
	 * Stores the match details and builds the flat pick lists and position lists; with two groups
	 * of 3 and 4 rows, list1, listX, list2 and each pozicija list end up with 7 entries.
	 */
	public ExpandableListAdapterKvota(Activity context, List<String> listDataHeader,
			HashMap<String, List<KvotaStruct>> listChildData, String id_sporta, 
			String id_meca, String broj_meca, String domacin, String gost, 
			String pocetak, String urlSport, String urlZemlja, String regularnost) {
		
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.id_sporta = id_sporta;
		this.id_meca = id_meca;
		this.broj_meca = broj_meca;
		this.domacin = domacin;
		this.gost = gost;
		this.regularnost = regularnost;
		this.pocetakUtakmice = pocetak;
		this.urlSportImg = urlSport;
		this.urlZemljaImg = urlZemlja;
		
		// Read once here so every bind and click compares against the same two int values.
		rowColorNormal = _context.getResources().getColor(R.color.kvotaNormal);
		rowColorBlue = _context.getResources().getColor(R.color.myColorBlue);
		
		list1 = new ArrayList<LinearLayout>();
		listX = new ArrayList<LinearLayout>();
		list2 = new ArrayList<LinearLayout>();

		// Rows are visited in the HashMap's iteration order, which need not match _listDataHeader,
		// so flat index k is the k-th row in that order rather than anything tied to group k.
		for (Map.Entry<String, List<KvotaStruct>> entry : _listDataChild.entrySet()) {
			String key = entry.getKey();
			ArrayList<LinearLayout> lista = new ArrayList<LinearLayout>();

			for (KvotaStruct value : entry.getValue()) {
				LinearLayout l1 = new LinearLayout(context);
				LinearLayout lX = new LinearLayout(context);
				LinearLayout l2 = new LinearLayout(context);
				
				// A false tag marks a pick as not selected; getChildView copies these tags onto a
				// row's pick layouts.
				l1.setTag(false);
				lX.setTag(false);
				l2.setTag(false);
				
				// myLay groups one row's three layouts and is kept only in the local lista.
				LinearLayout myLay = new LinearLayout(context);
				myLay.addView(l1);
				myLay.addView(lX);
				myLay.addView(l2);

				lista.add(myLay);
				
				list1.add(l1);
				listX.add(lX);
				list2.add(l2);
				
				// One empty list per row for each pick type; the click handlers later add and
				// remove child positions in the list found at the group index.
				ArrayList<Integer> pos1 = new ArrayList<Integer>();
				ArrayList<Integer> posX = new ArrayList<Integer>();
				ArrayList<Integer> pos2 = new ArrayList<Integer>();

				pozicija1.add(pos1);
				pozicijaX.add(posX);
				pozicija2.add(pos2);
			}
		}

		// Used by getGroupView and getChildView to inflate kvota_naslov and kvota_child; it stays
		// null until this line runs.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Looks the header string up in the map and then indexes its list; a child index past the
	 * list's end throws IndexOutOfBoundsException.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	/**
	 * Ids are plain positions, so the same id repeats in every group; hasStableIds returning false
	 * is consistent with that.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Every row reports itself selectable; the pick layouts handle their own taps through the
	 * listeners set in getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reuses convertView and its ViewHolderCountry tag when given one; a newly inflated header
	 * gets its holder tag before the shared read below.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		String title = (String) getGroup(groupPosition);

		if (convertView == null) {
			ViewHolderCountry viewHolderCountry = new ViewHolderCountry();
			
			convertView = inflater.inflate(R.layout.kvota_naslov, null);

			viewHolderCountry.txtTitle = (TextView) convertView.findViewById(R.id.txt_naslov);
			
			convertView.setTag(viewHolderCountry);
		}
		
		final ViewHolderCountry viewHolderCountry = (ViewHolderCountry) convertView.getTag();
		
		// Lower-cases the whole title in the default locale, then upper-cases its first character,
		// so "FIRST HALF" becomes "First half"; an empty title makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		String toLover = title.toLowerCase();
		toLover = Character.toUpperCase(toLover.charAt(0)) + toLover.substring(1);
		viewHolderCountry.txtTitle.setText(toLover);

		return convertView;
	}

	/**
	 * Binds one odds row in a fixed order: texts and tags, handicap and pick visibility, a reset
	 * of all three backgrounds, the ticket check, equal handicap heights, and finally the tap and
	 * long-press listeners.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		final KvotaStruct kvotaStruct = (KvotaStruct) getChild(groupPosition, childPosition);
		
		final ViewHolderKvota viewHolderKvota;

		// A fresh row is inflated from kvota_child, and its views are looked up once and kept in a
		// ViewHolderKvota tag that a recycled row reuses.
		if (convertView == null) {
			viewHolderKvota = new ViewHolderKvota();
			
			convertView = inflater.inflate(R.layout.kvota_child, null);
			
			//lay_id 1
			viewHolderKvota.lay_id = (LinearLayout) convertView.findViewById(R.id.lay_id);
			
			//labele
			viewHolderKvota.tip1 = (TextView) convertView.findViewById(R.id.tip1);
			//labele
			viewHolderKvota.tipX = (TextView) convertView.findViewById(R.id.tipX);
			//labele
			viewHolderKvota.tip2 = (TextView) convertView.findViewById(R.id.tip2);
			
			// tekst
			viewHolderKvota.kvota1 = (TextView) convertView.findViewById(R.id.kvota1);
			// tekst
			viewHolderKvota.kvotaX = (TextView) convertView.findViewById(R.id.kvotaX);
			// tekst
			viewHolderKvota.kvota2 = (TextView) convertView.findViewById(R.id.kvota2);
			
			viewHolderKvota.hendikep1 = (TextView) convertView.findViewById(R.id.hendikep_1);
			viewHolderKvota.hendikepX = (TextView) convertView.findViewById(R.id.hendikep_X);
			viewHolderKvota.hendikep2 = (TextView) convertView.findViewById(R.id.hendikep_2);
			
			viewHolderKvota.id1 = (TextView) convertView.findViewById(R.id.id1);
			viewHolderKvota.idX = (TextView) convertView.findViewById(R.id.idX);
			viewHolderKvota.id2 = (TextView) convertView.findViewById(R.id.id2);

			viewHolderKvota.layout1 = (LinearLayout) convertView.findViewById(R.id.lay1);
			viewHolderKvota.layoutX = (LinearLayout) convertView.findViewById(R.id.layX);
			viewHolderKvota.layout2 = (LinearLayout) convertView.findViewById(R.id.lay2);

			convertView.setTag(viewHolderKvota);
		} else
			viewHolderKvota = (ViewHolderKvota) convertView.getTag();
		
		
		//lay_id 1
				viewHolderKvota.lay_id.setTag(broj_meca);
		
		// Texts must be set before check1, checkX and check2, because those methods compare these
		// TextViews' contents with the ticket entries.
		viewHolderKvota.tip1.setText(kvotaStruct.getTip1());
		viewHolderKvota.tipX.setText(kvotaStruct.getTipX());
		viewHolderKvota.tip2.setText(kvotaStruct.getTip2());
		
		viewHolderKvota.kvota1.setText(kvotaStruct.getKvota1());
		viewHolderKvota.kvotaX.setText(kvotaStruct.getKvotaX());
		viewHolderKvota.kvota2.setText(kvotaStruct.getKvota2());

		viewHolderKvota.id1.setText(kvotaStruct.getId1());
		viewHolderKvota.idX.setText(kvotaStruct.getIdX());
		viewHolderKvota.id2.setText(kvotaStruct.getId2());

		// Copies the Boolean selection tag from the flat lists at index groupPosition onto the
		// three pick layouts of this row.
		viewHolderKvota.layout1.setTag(getList1().get(groupPosition).getTag());
		viewHolderKvota.layoutX.setTag(getListX().get(groupPosition).getTag());
		viewHolderKvota.layout2.setTag(getList2().get(groupPosition).getTag());
		
		// A handicap counts as absent when it is null or the literal string "null"; in both cases
		// the view is blanked and made INVISIBLE, so it keeps its space for now.
		if (kvotaStruct.getHendikep1() == null) {
			viewHolderKvota.hendikep1.setText("");
			viewHolderKvota.hendikep1.setVisibility(View.INVISIBLE);
		} else if (kvotaStruct.getHendikep1().equals("null")) {
			viewHolderKvota.hendikep1.setText("");
			viewHolderKvota.hendikep1.setVisibility(View.INVISIBLE);
		} else {
			viewHolderKvota.hendikep1.setText(kvotaStruct.getHendikep1());
			viewHolderKvota.hendikep1.setVisibility(View.VISIBLE);
		}
		
		if (kvotaStruct.getHendikepX() == null) {
			viewHolderKvota.hendikepX.setText("");
			viewHolderKvota.hendikepX.setVisibility(View.INVISIBLE);
		} else if (kvotaStruct.getHendikepX().equals("null")) {
			viewHolderKvota.hendikepX.setText("");
			viewHolderKvota.hendikepX.setVisibility(View.INVISIBLE);
		} else {
			viewHolderKvota.hendikepX.setText(kvotaStruct.getHendikepX());
			viewHolderKvota.hendikepX.setVisibility(View.VISIBLE);
		}
		
		if (kvotaStruct.getHendikep2() == null) {
			viewHolderKvota.hendikep2.setText("");
			viewHolderKvota.hendikep2.setVisibility(View.INVISIBLE);
		} else if (kvotaStruct.getHendikep2().equals("null")) {
			viewHolderKvota.hendikep2.setText("");
			viewHolderKvota.hendikep2.setVisibility(View.INVISIBLE);
		} else {
			viewHolderKvota.hendikep2.setText(kvotaStruct.getHendikep2());
			viewHolderKvota.hendikep2.setVisibility(View.VISIBLE);
		}
		
		viewHolderKvota.kvota1.setText(kvotaStruct.getKvota1());
		viewHolderKvota.kvotaX.setText(kvotaStruct.getKvotaX());
		viewHolderKvota.kvota2.setText(kvotaStruct.getKvota2());
		
		// A pick is unavailable when its tip or its odds is null: both views are blanked and
		// hidden and click sounds are turned off, but the layout keeps its click listener, and the
		// empty tip text is what makes clicked1 ignore a tap there.
		if(kvotaStruct.getTip1() == null || kvotaStruct.getKvota1() == null) {
			viewHolderKvota.tip1.setText("");
			viewHolderKvota.kvota1.setText("");
			viewHolderKvota.tip1.setVisibility(View.INVISIBLE);
			viewHolderKvota.kvota1.setVisibility(View.INVISIBLE);
			viewHolderKvota.tip1.setSoundEffectsEnabled(false);
			viewHolderKvota.kvota1.setSoundEffectsEnabled(false);
			viewHolderKvota.layout1.setSoundEffectsEnabled(false);
		} else {
			viewHolderKvota.tip1.setVisibility(View.VISIBLE);
			viewHolderKvota.kvota1.setVisibility(View.VISIBLE);
			viewHolderKvota.tip1.setSoundEffectsEnabled(true);
			viewHolderKvota.kvota1.setSoundEffectsEnabled(true);
			viewHolderKvota.layout1.setSoundEffectsEnabled(true);
		}
		
		if(kvotaStruct.getTipX() == null || kvotaStruct.getKvotaX() == null) {
			viewHolderKvota.tipX.setText("");
			viewHolderKvota.kvotaX.setText("");
			viewHolderKvota.tipX.setVisibility(View.INVISIBLE);
			viewHolderKvota.kvotaX.setVisibility(View.INVISIBLE);
			viewHolderKvota.tipX.setSoundEffectsEnabled(false);
			viewHolderKvota.kvotaX.setSoundEffectsEnabled(false);
			viewHolderKvota.layoutX.setSoundEffectsEnabled(false);
		} else {
			viewHolderKvota.tipX.setVisibility(View.VISIBLE);
			viewHolderKvota.kvotaX.setVisibility(View.VISIBLE);
			viewHolderKvota.tipX.setSoundEffectsEnabled(true);
			viewHolderKvota.kvotaX.setSoundEffectsEnabled(true);
			viewHolderKvota.layoutX.setSoundEffectsEnabled(true);
		}
		
		if(kvotaStruct.getTip2() == null || kvotaStruct.getKvota2() == null) {
			viewHolderKvota.tip2.setText("");
			viewHolderKvota.kvota2.setText("");
			viewHolderKvota.tip2.setVisibility(View.INVISIBLE);
			viewHolderKvota.kvota2.setVisibility(View.INVISIBLE);
			viewHolderKvota.tip2.setSoundEffectsEnabled(false);
			viewHolderKvota.kvota2.setSoundEffectsEnabled(false);
			viewHolderKvota.layout2.setSoundEffectsEnabled(false);
		} else {
			viewHolderKvota.tip2.setVisibility(View.VISIBLE);
			viewHolderKvota.kvota2.setVisibility(View.VISIBLE);
			viewHolderKvota.tip2.setSoundEffectsEnabled(true);
			viewHolderKvota.kvota2.setSoundEffectsEnabled(true);
			viewHolderKvota.layout2.setSoundEffectsEnabled(true);
		}
		
		// Reset before the ticket check, because a recycled row still carries the colours of the
		// row it last showed.
		viewHolderKvota.layout1.setBackgroundColor(rowColorNormal);
		viewHolderKvota.layoutX.setBackgroundColor(rowColorNormal);
		viewHolderKvota.layout2.setBackgroundColor(rowColorNormal);
		
		check1(viewHolderKvota);
		checkX(viewHolderKvota);
		check2(viewHolderKvota);

		// Handicaps collapse to GONE only when all three are empty, so a row with a single
		// handicap keeps the other two as INVISIBLE space and its columns stay aligned.
		if (viewHolderKvota.hendikep1.getText().equals("") && viewHolderKvota.hendikepX.getText().equals("") && viewHolderKvota.hendikep2.getText().equals("")) {
			viewHolderKvota.hendikep1.setVisibility(View.GONE);
			viewHolderKvota.hendikepX.setVisibility(View.GONE);
			viewHolderKvota.hendikep2.setVisibility(View.GONE);
		}

		// After sorting, the last entry is the largest of the three layout heights, and all three
		// views get it; with 30, WRAP_CONTENT (-2) and 30, all become 30, while MATCH_PARENT (-1)
		// or WRAP_CONTENT are used only when no height is positive.
		ViewGroup.LayoutParams params1 = viewHolderKvota.hendikep1.getLayoutParams();
		ViewGroup.LayoutParams paramsX = viewHolderKvota.hendikepX.getLayoutParams();
		ViewGroup.LayoutParams params2 = viewHolderKvota.hendikep2.getLayoutParams();

		ArrayList<Integer> heightList = new ArrayList<Integer>();
		heightList.add(params1.height);
		heightList.add(paramsX.height);
		heightList.add(params2.height);
		Collections.sort(heightList);
		int height = heightList.get(heightList.size() - 1);

		params1.height = height;
		paramsX.height = height;
		params2.height = height;

		viewHolderKvota.hendikep1.setLayoutParams(params1);
		viewHolderKvota.hendikepX.setLayoutParams(paramsX);
		viewHolderKvota.hendikep2.setLayoutParams(params2);
		
		// Taps are ignored while Help.isShown() returns true; the listener is set again on every
		// bind, so a recycled view always captures the current row's groupPosition and
		// childPosition.
		viewHolderKvota.layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Boolean state = Help.isShown();
	    		if (!state)
	    			clicked1(v, groupPosition, childPosition);
			}
		});
		
		viewHolderKvota.layoutX.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Boolean state = Help.isShown();
	    		if (!state)
	    			clickedX(v, groupPosition, childPosition);
			}
		});
		
		viewHolderKvota.layout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Boolean state = Help.isShown();
	    		if (!state)
	    			clicked2(v, groupPosition, childPosition);
			}
		});
		
		// A long press shows the pick's description as a long Toast when there is one, and returns
		// true in every case so the press is consumed and does not also count as a tap.
		viewHolderKvota.layout1.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (kvotaStruct.getOpis1() != null)
					msg(kvotaStruct.getOpis1());
				return true;
			}
		});
		
		viewHolderKvota.layoutX.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (kvotaStruct.getOpisX() != null)
					msg(kvotaStruct.getOpisX());
				return true;
			}
		});
		
		viewHolderKvota.layout2.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (kvotaStruct.getOpis2() != null)
					msg(kvotaStruct.getOpis2());
				return true;
			}
		});

		return convertView;
	}


	/**
	 * 
	 * @param groupPos [group.size()]
	 * @param childPos [mapa.List(groupPos).size()]
	 */
	@SuppressLint("NewApi")
	private void clicked1(View v, int groupPos, int childPos) {
		// Toggles the 1 pick of one row on the ticket. The clicked layout v must hold a row layout
		// whose first three children are the tip, odds and game id TextViews, and those texts, not
		// the KvotaStruct fields, are what is sent to MojTiket.
		LinearLayout l = (LinearLayout) v;
		LinearLayout lay = getList1().get(childPos);

		// The tag read here is overwritten by the colour test below, so the background colour
		// alone decides between adding and removing.
		Boolean state = (Boolean) lay.getTag();
		if (state)
			state = true;
		else
			state = false;

		TextView tip, kvota, id;
		int color = 0;
		// A background that is not a ColorDrawable leaves color at 0, which counts as selected
		// unless rowColorNormal is itself 0.
		Drawable background = l.getBackground();
		if (background instanceof ColorDrawable)
		    color = ((ColorDrawable) background).getColor();

		if (color == rowColorNormal)
			state = false;
		else
			state = true;

		// kvotaStruct is used here only for the class and regularity values passed to the ticket.
		KvotaStruct kvotaStruct = (KvotaStruct) getChild(groupPos, childPos);

		LinearLayout rowLayout = (LinearLayout) l.getChildAt(0);
		tip = (TextView) rowLayout.getChildAt(0);
		kvota = (TextView) rowLayout.getChildAt(1);
		id = (TextView) rowLayout.getChildAt(2);

		// An empty tip marks an unavailable pick, so such a tap changes nothing except the rebind
		// at the end.
		if (!tip.getText().equals("")) {
			if (!state) {
				// Records childPos in the position list at index groupPos, marks the flat layout
				// selected and paints both it and v blue.
				pozicija1.get(groupPos).add(childPos);
				lay.setTag(true);
				lay.setBackgroundColor(rowColorBlue);
				l.setBackgroundColor(rowColorBlue);

				// Each getter call is wrapped so that any exception leaves the value as the empty
				// string and the pick is still added.
				String klasa = "";
				try {
					klasa = kvotaStruct.getKlasa1();
				} catch (Exception ex) {
				}

				String regularnost = "";
				try {
					regularnost = kvotaStruct.getRegularnost1();
				} catch (Exception ex) {
				}

				// The match name is built as domacin + " - " + gost; afterwards the footer
				// circle's visibility and the count are refreshed from MojTiket.
				MojTiket.addUtakmica(_context, id_sporta, id_meca, broj_meca, domacin + " - " + gost, pocetakUtakmice, id.getText().toString(), (String) getGroup(groupPos), tip.getText().toString(), kvota.getText().toString(), urlSportImg, urlZemljaImg, klasa, regularnost);
				MojTiket.size();
				Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
				Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				
			} else {
				// Removal finds the entry by id_meca plus the tip and odds text, so the row's game
				// id plays no part in which entry is removed.
				if (state) {
					try {
						// The position is removed by value. Any exception is swallowed, so the
						// ticket update below still runs.
						pozicija1.get(groupPos).remove(Integer.valueOf(childPos));
					} catch (Exception e) {}
					lay.setTag(false);
					lay.setBackgroundColor(rowColorNormal);
					l.setBackgroundColor(rowColorNormal);

					MojTiket.removeUtakmica(id_meca, tip.getText().toString(), kvota.getText().toString());
					MojTiket.size();
					Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
					Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				} else {
					pozicija1.get(groupPos).add(childPos);
					lay.setTag(true);
					lay.setBackgroundColor(rowColorBlue);
					l.setBackgroundColor(rowColorBlue);

					String klasa = "";
					try {
						klasa = kvotaStruct.getKlasa1();
					} catch (Exception ex) {
					}

					String regularnost = "";
					try {
						regularnost = kvotaStruct.getRegularnost1();
					} catch (Exception ex) {
					}

					MojTiket.addUtakmica(_context, id_sporta, id_meca, broj_meca, domacin + " - " + gost, pocetakUtakmice, id.getText().toString(), (String) getGroup(groupPos), tip.getText().toString(), kvota.getText().toString(), urlSportImg, urlZemljaImg, klasa, regularnost);
					MojTiket.size();
					Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
					Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				}
			}
		}
		// Runs on every tap, including ignored ones, so getChildView rebinds all visible rows and
		// recolours them from the ticket.
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	private void clickedX(View v, int groupPos, int childPos) {
		// Same steps as clicked1 for the X pick, using listX, pozicijaX and the X class and
		// regularity getters.
		LinearLayout l = (LinearLayout) v;
		LinearLayout lay = getListX().get(childPos);

		Boolean state = (Boolean) lay.getTag();
		if (state)
			state = true;
		else
			state = false;

		TextView tip, kvota, id;
		int color = 0;
		Drawable background = l.getBackground();
		if (background instanceof ColorDrawable)
		    color = ((ColorDrawable) background).getColor();

		if (color == rowColorNormal)
			state = false;
		else
			state = true;

		KvotaStruct kvotaStruct = (KvotaStruct) getChild(groupPos, childPos);

		LinearLayout rowLayout = (LinearLayout) l.getChildAt(0);
		tip = (TextView) rowLayout.getChildAt(0);
		kvota = (TextView) rowLayout.getChildAt(1);
		id = (TextView) rowLayout.getChildAt(2);

		if (!tip.getText().equals("")) {
			if (!state) {
				pozicijaX.get(groupPos).add(childPos);
				lay.setTag(true);
				lay.setBackgroundColor(rowColorBlue);
				l.setBackgroundColor(rowColorBlue);

				String klasa = "";
				try {
					klasa = kvotaStruct.getKlasaX();
				} catch (Exception ex) {
				}

				String regularnost = "";
				try {
					regularnost = kvotaStruct.getRegularnostX();
				} catch (Exception ex) {
				}

				MojTiket.addUtakmica(_context, id_sporta, id_meca, broj_meca, domacin + " - " + gost, pocetakUtakmice, id.getText().toString(), (String) getGroup(groupPos), tip.getText().toString(), kvota.getText().toString(), urlSportImg, urlZemljaImg, klasa, regularnost);
				MojTiket.size();
				Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
				Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				
			} else {
				if (state) {
					try {
						pozicijaX.get(groupPos).remove(Integer.valueOf(childPos));
					} catch (Exception e) {}
					lay.setTag(false);
					lay.setBackgroundColor(rowColorNormal);
					l.setBackgroundColor(rowColorNormal);

					MojTiket.removeUtakmica(id_meca, tip.getText().toString(), kvota.getText().toString());
					MojTiket.size();
					Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
					Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				} else {
					pozicijaX.get(groupPos).add(childPos);
					lay.setTag(true);
					lay.setBackgroundColor(rowColorBlue);
					l.setBackgroundColor(rowColorBlue);

					String klasa = "";
					try {
						klasa = kvotaStruct.getKlasaX();
					} catch (Exception ex) {
					}

					String regularnost = "";
					try {
						regularnost = kvotaStruct.getRegularnostX();
					} catch (Exception ex) {
					}

					MojTiket.addUtakmica(_context, id_sporta, id_meca, broj_meca, domacin + " - " + gost, pocetakUtakmice, id.getText().toString(), (String) getGroup(groupPos), tip.getText().toString(), kvota.getText().toString(), urlSportImg, urlZemljaImg, klasa, regularnost);
					MojTiket.size();
					Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
					Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				}
			}
		}
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	private void clicked2(View v, int groupPos, int childPos) {
		// Same steps as clicked1 for the 2 pick, using list2, pozicija2 and the 2 class and
		// regularity getters.
		LinearLayout l = (LinearLayout) v;
		LinearLayout lay = getList2().get(childPos);

		Boolean state = (Boolean) lay.getTag();
		if (state)
			state = true;
		else
			state = false;

		TextView tip, kvota, id;
		int color = 0;
		Drawable background = l.getBackground();
		if (background instanceof ColorDrawable)
		    color = ((ColorDrawable) background).getColor();

		if (color == rowColorNormal)
			state = false;
		else
			state = true;

		KvotaStruct kvotaStruct = (KvotaStruct) getChild(groupPos, childPos);

		LinearLayout rowLayout = (LinearLayout) l.getChildAt(0);
		tip = (TextView) rowLayout.getChildAt(0);
		kvota = (TextView) rowLayout.getChildAt(1);
		id = (TextView) rowLayout.getChildAt(2);

		if (!tip.getText().equals("")) {
			if (!state) {
				pozicija2.get(groupPos).add(childPos);
				lay.setTag(true);
				lay.setBackgroundColor(rowColorBlue);
				l.setBackgroundColor(rowColorBlue);

				String klasa = "";
				try {
					klasa = kvotaStruct.getKlasa2();
				} catch (Exception ex) {
				}

				String regularnost = "";
				try {
					regularnost = kvotaStruct.getRegularnost2();
				} catch (Exception ex) {
				}

				MojTiket.addUtakmica(_context, id_sporta, id_meca, broj_meca, domacin + " - " + gost, pocetakUtakmice, id.getText().toString(), (String) getGroup(groupPos), tip.getText().toString(), kvota.getText().toString(), urlSportImg, urlZemljaImg, klasa, regularnost);
				MojTiket.size();
				Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
				Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				
			} else {
				if (state) {
					try {
						pozicija2.get(groupPos).remove(Integer.valueOf(childPos));
					} catch (Exception e) {}
					lay.setTag(false);
					lay.setBackgroundColor(rowColorNormal);
					l.setBackgroundColor(rowColorNormal);

					MojTiket.removeUtakmica(id_meca, tip.getText().toString(), kvota.getText().toString());
					MojTiket.size();
					Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
					Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				} else {
					pozicija2.get(groupPos).add(childPos);
					lay.setTag(true);
					lay.setBackgroundColor(rowColorBlue);
					l.setBackgroundColor(rowColorBlue);
					
					String klasa = "";
					try {
						klasa = kvotaStruct.getKlasa2();
					} catch (Exception ex) {
					}

					String regularnost = "";
					try {
						regularnost = kvotaStruct.getRegularnost2();
					} catch (Exception ex) {
					}

					MojTiket.addUtakmica(_context, id_sporta, id_meca, broj_meca, domacin + " - " + gost, pocetakUtakmice, id.getText().toString(), (String) getGroup(groupPos), tip.getText().toString(), kvota.getText().toString(), urlSportImg, urlZemljaImg, klasa, regularnost);
					MojTiket.size();
					Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
					Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
				}
			}
		}
		notifyDataSetChanged();
	}


	/**
	 * Paints the "1" pick blue when the ticket already holds an entry for this match with the same
	 * game id, tip and odds text. Because the ticket is the source of truth, a selection survives
	 * scrolling and rebinding.
	 */
	private void check1(ViewHolderKvota holder) {
		// Each ticket entry is checked on its own; an exception from one entry, such as a null
		// match id, repaints the pick normal even if an earlier entry had lit it.
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try {
				// Matching is by id_meca, then by the pick's game id, so a pick of another bet type
				// with identical tip and odds text stays unlit.
				if (utakmicaStruct.getIdMeca().equals(id_meca)) {
					for (final UtakmicaListaStruct uls : utakmicaStruct.getTipovi_kvote()) {
						if (uls.getIdIgre().equals(holder.id1.getText()) && uls.getTip().equals(holder.tip1.getText()) && uls.getKvota().equals(holder.kvota1.getText())) {
							holder.layout1.setBackgroundColor(rowColorBlue);
							// The footer visibility and count are refreshed from MojTiket each
							// time a matching entry is found.
							MojTiket.size();
							Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
							Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
						}
					}
				}
			}catch (Exception e) {
				holder.layout1.setBackgroundColor(rowColorNormal);
			}
		}
	}

	/**
	 * Same matching as check1, applied to the X pick's game id, tip and odds texts and to layoutX.
	 */
	private void checkX(ViewHolderKvota holder) {
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try {
				if (utakmicaStruct.getIdMeca().equals(id_meca)) {
					for (final UtakmicaListaStruct uls : utakmicaStruct.getTipovi_kvote()) {
						if (uls.getIdIgre().equals(holder.idX.getText()) && uls.getTip().equals(holder.tipX.getText()) && uls.getKvota().equals(holder.kvotaX.getText())) {
							holder.layoutX.setBackgroundColor(rowColorBlue);
							MojTiket.size();
							Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
							Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
						}
					}
				}
			}catch (Exception e) {
				holder.layoutX.setBackgroundColor(rowColorNormal);
			}
		}
	}

	/**
	 * Same matching as check1, applied to the 2 pick's game id, tip and odds texts and to layout2.
	 */
	private void check2(ViewHolderKvota holder) {
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try {
				if (utakmicaStruct.getIdMeca().equals(id_meca)) {
					for (final UtakmicaListaStruct uls : utakmicaStruct.getTipovi_kvote()) {
						if (uls.getIdIgre().equals(holder.id2.getText()) && uls.getTip().equals(holder.tip2.getText()) && uls.getKvota().equals(holder.kvota2.getText())) {
							holder.layout2.setBackgroundColor(rowColorBlue);
							MojTiket.size();
							Kvota.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
							Kvota.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
						}
					}
				}
			}catch (Exception e) {
				holder.layout2.setBackgroundColor(rowColorNormal);
			}
		}
	}
	
	/**
	 * Shows the text as a long Toast on _context; called only from the long-press listeners, and
	 * only with a non-null description.
	 */
	private void msg(String msg) {
		Toast toast = Toast.makeText(_context, msg, Toast.LENGTH_LONG);
		toast.show();
	}
	/**
	 * Assigned at the end of the constructor and used by both view methods.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Kept as a header view's tag so that a recycled header needs no further findViewById.
	 */
	public class ViewHolderCountry {
		TextView txtTitle;
	}

	/**
	 * One list per row created by the constructor, read at the group position by the click
	 * handlers; each holds child positions added on select and removed by value on deselect.
	 */
	private ArrayList<ArrayList<Integer>> pozicija1 = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<Integer>> pozicijaX = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<Integer>> pozicija2 = new ArrayList<ArrayList<Integer>>();
	/**
	 * Match details copied into every ticket entry; id_meca also picks the ticket entries the
	 * check methods compare and the entry a deselect removes, and broj_meca becomes the lay_id
	 * tag. The constructor replaces each empty default.
	 */
	private String id_sporta 		= "";
	private String id_meca 			= "";
	private String broj_meca 		= "";
	private String domacin 			= "";
	private String gost 			= "";
	private String regularnost 		= "";
	private String pocetakUtakmice	= "";
	private String urlSportImg 		= "";
	private String urlZemljaImg 	= "";
	
}
