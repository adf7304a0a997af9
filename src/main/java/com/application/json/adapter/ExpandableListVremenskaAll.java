/*
 * Feeds an ExpandableListView with one group row per entry in parents and child rows looked up in
 * childrens by that entry's getSport() value. Each child row shows a match with up to three odds
 * cells, named 1, X and 2. Tapping a filled cell runs clicked1, clickedX or clicked2, which add
 * the pick to or remove it from the static MojTiket ticket, recolor the cell, update
 * VremenskaAll's footer views and call notifyDataSetChanged. That redraw runs getChildView again:
 * it paints every cell normal, then check1, checkX and check2 turn blue each cell whose match
 * number, tip and odds appear in MojTiket. Per-group flags live in the tags of the lista1, listaX
 * and lista2 layouts, and chosen child positions in pozicija1, pozicijaX and pozicija2, all
 * indexed by group position.
 */
package com.application.json.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.cashe.ImageLoader;
import com.application.help.Help;
import com.application.json.phpstruct.ViewHolderMeches;
import com.application.json.phpstruct.VremenskaJson;
import com.application.mojtiket.MetchStruct;
import com.application.mojtiket.MojTiket;
import com.application.mojtiket.UtakmicaListaStruct;
import com.application.vremenska.VremenskaAll;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Adapter whose group rows come from parents and whose child rows come from childrens, keyed by
 * each group's sport string.
 */
public class ExpandableListVremenskaAll extends BaseExpandableListAdapter {

	/**
	 * Activity used for resources, new layouts, MojTiket.addUtakmica and the Help calls made from
	 * the click listeners.
	 */
	private Activity _context;
	/**
	 * Group position i maps to parents.get(i), and its getSport() value must be a key in childrens
	 * for getChild and getGroupView to work.
	 */
	private ArrayList<VremenskaJson> parents;
	/**
	 * Read without a null check by getChild, getGroupView and refresh; only getChildrenCount falls
	 * back to 0 when a lookup fails.
	 */
	private HashMap<String, ArrayList<VremenskaJson>> childrens;
	/**
	 * The clicked handlers compare a cell's background with this color to decide between adding
	 * and removing, so it must differ from rowColorBlue.
	 */
	private int rowColorNormal;
	private int rowColorBlue;
	private LayoutInflater inflater;
	private ImageLoader imgLoader;
	/**
	 * Layouts built in the constructor rather than inflated: each one's Boolean tag is the flag
	 * for its column in one group, and getChildView copies that tag into every child cell of the
	 * group.
	 */
	private ArrayList<LinearLayout> lista1;
	private ArrayList<LinearLayout> listaX;
	private ArrayList<LinearLayout> lista2;
	/**
	 * Per group, the child positions picked in column 1: one value is appended on add and one
	 * equal value is dropped on remove.
	 */
	private ArrayList<ArrayList<Integer>> pozicija1 = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<Integer>> pozicijaX = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<Integer>> pozicija2 = new ArrayList<ArrayList<Integer>>();

	/**
	 * Builds the per-group state once, in parents order, so the six state lists line up with group
	 * positions only while parents keeps its size and order.
	 */
	public ExpandableListVremenskaAll(Activity context, ArrayList<VremenskaJson> parents, HashMap<String, ArrayList<VremenskaJson>> childrens) {
		imgLoader = new ImageLoader(context);

		this._context = context;
		this.parents = parents;
		this.childrens = childrens;

		// Both colors are resolved once here and reused on every bind and click.
		rowColorNormal = _context.getResources().getColor(R.color.kvotaNormal);
		rowColorBlue = _context.getResources().getColor(R.color.myColorBlue);

		lista1 = new ArrayList<LinearLayout>();
		listaX = new ArrayList<LinearLayout>();
		lista2 = new ArrayList<LinearLayout>();

		// create a new "State" object for each list item
		if (parents != null) {
			// Adds one layout and one empty position list per parent for each column; with null
			// parents, all six lists stay empty.
			for (VremenskaJson json : parents) {

				LinearLayout l1 = new LinearLayout(_context);
				LinearLayout lX = new LinearLayout(_context);
				LinearLayout l2 = new LinearLayout(_context);

				// A false tag means nothing is picked in that column for the group; clicked1 and
				// the other handlers also treat a null tag as false.
				l1.setTag(false);
				lX.setTag(false);
				l2.setTag(false);

				lista1.add(l1);
				listaX.add(lX);
				lista2.add(l2);
				
				ArrayList<Integer> pos1 = new ArrayList<Integer>();
				ArrayList<Integer> posX = new ArrayList<Integer>();
				ArrayList<Integer> pos2 = new ArrayList<Integer>();
				pozicija1.add(pos1);
				pozicijaX.add(posX);
				pozicija2.add(pos2);
			}
		}

		// Shared inflater for the group and child row layouts.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Calls notifyDataSetChanged once, then once more for every child of every group, ignoring any
	 * exception. With groups of 3 and 2 children, that makes 1 + 5 = 6 calls. childrens must be
	 * non-null, because entrySet() sits outside the try blocks.
	 */
	public void refresh() {

		try {
			notifyDataSetChanged();
		} catch (Exception e) {
		}

		Iterator<Map.Entry<String, ArrayList<VremenskaJson>>> it = childrens
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ArrayList<VremenskaJson>> pairs = it.next();
			ArrayList<VremenskaJson> value = pairs.getValue();
			for (VremenskaJson json : value) {
				try {
					notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Throws when the group's sport has no entry in childrens or childPosition is past the end of
	 * its list.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return childrens
				.get(parents.get(groupPosition).getSport()).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Returns 0 when the sport key is missing, its list is null or any other exception occurs, so
	 * an unknown sport shows as an empty group.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int x = 0;
		try {
			x = childrens.get(parents.get(groupPosition).getSport()).size();
		} catch (Exception e) {
		}
		return x;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parents.get(groupPosition);
	}

	/**
	 * parents must be non-null here, unlike in the constructor, which tolerates null.
	 */
	@Override
	public int getGroupCount() {
		return parents.size();
	}

	/**
	 * Ids are plain positions; with hasStableIds false, the list does not rely on them across data
	 * changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Rows report selectable, but picks are handled by the per-cell listeners set in getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The getters return the live state lists, so changes made through them show on the next bind.
	 */
	public ArrayList<LinearLayout> getLista1() {
		return lista1;
	}

	/**
	 * A replacement list needs one layout per group, because getChildView and clicked1 index it by
	 * group position.
	 */
	public void setLista1(ArrayList<LinearLayout> lista1) {
		this.lista1 = lista1;
	}

	public ArrayList<LinearLayout> getListaX() {
		return listaX;
	}

	public void setListaX(ArrayList<LinearLayout> listaX) {
		this.listaX = listaX;
	}

	public ArrayList<LinearLayout> getLista2() {
		return lista2;
	}

	public void setLista2(ArrayList<LinearLayout> lista2) {
		this.lista2 = lista2;
	}

	/**
	 * Reuses convertView when present and finds its views through the ViewHolderCountry tag;
	 * otherwise it inflates the header layout and stores a new holder.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		final VremenskaJson vremenskaJson = (VremenskaJson) getGroup(groupPosition);
		final ViewHolderCountry viewHolderCountry;

		if (convertView == null) {
			viewHolderCountry = new ViewHolderCountry();

			// Inflated with no parent, so the row is attached later by the list itself.
			convertView = inflater.inflate(R.layout.vremenska_all_naslov, null);
			viewHolderCountry.txtId = (TextView) convertView.findViewById(R.id.txt_moj_tiket_pocetak_meca);
			viewHolderCountry.imgItemImg = (ImageView) convertView.findViewById(R.id.imgItemImg);
			viewHolderCountry.txtTitle = (TextView) convertView.findViewById(R.id.txtTitleVremenska);
			viewHolderCountry.txtDesc = (TextView) convertView.findViewById(R.id.txtDescription);
			convertView.setTag(viewHolderCountry);

		} else {
			viewHolderCountry = (ViewHolderCountry) convertView.getTag();

		}

		// Fills the sport id, the sport title and, as the description, the number of children in
		// the group: a group with 12 matches shows "12".
		viewHolderCountry.txtId.setText(vremenskaJson.getId_sporta());
		viewHolderCountry.txtTitle.setText(vremenskaJson.getSport());
		// Unlike getChildrenCount, this needs an entry in childrens for the group's sport and
		// throws without one.
		viewHolderCountry.txtDesc.setText(""
				+ childrens.get(parents.get(groupPosition).getSport()).size());
		// Hands the sport image URL and target view to ImageLoader.
		imgLoader.DisplayImage(vremenskaJson.getImgsport(), viewHolderCountry.imgItemImg);

		return convertView;
	}

	/**
	 * Binds one match row in a fixed order: match texts, cleared odds, odds from the first three
	 * def_igre entries, images, per-group tags, normal colors, ticket check, then fresh click
	 * listeners.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// Each child is the VremenskaJson stored at childPosition in the group's childrens list.
		final VremenskaJson meceviJson = (VremenskaJson) getChild(groupPosition, childPosition);
		final ViewHolderMeches viewHolderMeches;
		// A new holder is made only when there is no view to reuse; recycled rows keep theirs in
		// the convertView tag.
		if (convertView == null) {

			viewHolderMeches = new ViewHolderMeches();
			convertView = inflater.inflate(R.layout.my_adapter_metch, null);
			viewHolderMeches.lay_id = (LinearLayout) convertView.findViewById(R.id.lay_id);
			viewHolderMeches.txtId = (TextView) convertView.findViewById(R.id.txt_moj_tiket_pocetak_meca);
			viewHolderMeches.txtUtakmica = (TextView) convertView.findViewById(R.id.txt_moj_tiket_utakmica);
			viewHolderMeches.txtPocetak = (TextView) convertView.findViewById(R.id.txtPocetak);
			viewHolderMeches.imgZastava = (ImageView) convertView.findViewById(R.id.imgZastava);
			viewHolderMeches.imgSport = (ImageView) convertView.findViewById(R.id.imgSport);
			viewHolderMeches.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
			viewHolderMeches.layoutX = (LinearLayout) convertView.findViewById(R.id.layoutX);
			viewHolderMeches.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
			viewHolderMeches.txtMeceviSifraIgre1 = (TextView) convertView.findViewById(R.id.txt_mecevi_sifra_igre_1);
			viewHolderMeches.txtMeceviSifraIgreX = (TextView) convertView.findViewById(R.id.txt_mecevi_sifra_igre_X);
			viewHolderMeches.txtMeceviSifraIgre2 = (TextView) convertView.findViewById(R.id.txt_moj_tiket_mec_sifra_igre);
			viewHolderMeches.txtMeceviKvota1 = (TextView) convertView.findViewById(R.id.txt_mecevi_kvota_1);
			viewHolderMeches.txtMeceviKvotaX = (TextView) convertView.findViewById(R.id.txt_mecevi_kvota_X);
			viewHolderMeches.txtMeceviKvota2 = (TextView) convertView.findViewById(R.id.txt_mecevi_kvota_2);
			viewHolderMeches.txtMeceviIdKvota1 = (TextView) convertView.findViewById(R.id.txt_mecevi_id_igre_1);
			viewHolderMeches.txtMeceviIdKvotaX = (TextView) convertView.findViewById(R.id.txt_mecevi_id_igre_X);
			viewHolderMeches.txtMeceviIdKvota2 = (TextView) convertView.findViewById(R.id.txt_mecevi_id_igre_2);
			convertView.setTag(viewHolderMeches);

		} else {
			viewHolderMeches = (ViewHolderMeches) convertView.getTag();
		}

		// check1, checkX and check2 compare the ticket's getBrojMeca() with this tag, so it must
		// be set before they run.
		viewHolderMeches.lay_id.setTag(meceviJson.getBroj_meca());
		viewHolderMeches.txtId.setText(meceviJson.getBroj_meca());
		viewHolderMeches.txtUtakmica.setText(meceviJson.getDomacin() + " - " + meceviJson.getGost());
		viewHolderMeches.txtPocetak.setText(meceviJson.getPocet());

		// Clears all nine odds fields first, so a recycled row keeps no odds from an earlier match
		// when def_igre has fewer than three entries.
		viewHolderMeches.txtMeceviIdKvota1.setText("");
		viewHolderMeches.txtMeceviSifraIgre1.setText("");
		viewHolderMeches.txtMeceviKvota1.setText("");

		viewHolderMeches.txtMeceviIdKvotaX.setText("");
		viewHolderMeches.txtMeceviSifraIgreX.setText("");
		viewHolderMeches.txtMeceviKvotaX.setText("");

		viewHolderMeches.txtMeceviIdKvota2.setText("");
		viewHolderMeches.txtMeceviSifraIgre2.setText("");
		viewHolderMeches.txtMeceviKvota2.setText("");
		// Entry 0 fills column 1, entry 1 fills X and entry 2 fills 2; later entries are skipped.
		// With odds "1.50", "null", "2.10", the X cell stays blank and a tap on it does nothing.
		for (int i = 0; i < meceviJson.getJson_def_igre().size(); i++) {
			switch (i) {
			case 0:
				// The literal text "null" marks missing odds for the cell.
				if (!meceviJson.getJson_def_igre().get(i).getKvota().equals("null")) {
					viewHolderMeches.txtMeceviIdKvota1.setText(meceviJson.getJson_def_igre().get(i).getId_igre());
					viewHolderMeches.txtMeceviSifraIgre1.setText(meceviJson.getJson_def_igre().get(i).getSifra());
					viewHolderMeches.txtMeceviKvota1.setText(meceviJson.getJson_def_igre().get(i).getKvota());
					// Tap sound stays on only for cells that hold odds.
					viewHolderMeches.txtMeceviKvota1.setSoundEffectsEnabled(true);
					viewHolderMeches.layout1.setSoundEffectsEnabled(true);
				} else {
					// Missing odds leave the cell blank and silent; the clicked handlers treat the
					// empty first child as nothing to do.
					viewHolderMeches.txtMeceviIdKvota1.setText("");
					viewHolderMeches.txtMeceviSifraIgre1.setText("");
					viewHolderMeches.txtMeceviKvota1.setText("");
					viewHolderMeches.txtMeceviKvota1.setSoundEffectsEnabled(false);
					viewHolderMeches.layout1.setSoundEffectsEnabled(false);
				}

				break;
			// Same filling as column 1, for the X cell from entry 1.
			case 1:
				if (!meceviJson.getJson_def_igre().get(i).getKvota().equals("null")) {
					viewHolderMeches.txtMeceviIdKvotaX.setText(meceviJson.getJson_def_igre().get(i).getId_igre());
					viewHolderMeches.txtMeceviSifraIgreX.setText(meceviJson.getJson_def_igre().get(i).getSifra());
					viewHolderMeches.txtMeceviKvotaX.setText(meceviJson.getJson_def_igre().get(i).getKvota());
					viewHolderMeches.txtMeceviKvotaX.setSoundEffectsEnabled(true);
					viewHolderMeches.layoutX.setSoundEffectsEnabled(true);
				} else {
					viewHolderMeches.txtMeceviIdKvotaX.setText("");
					viewHolderMeches.txtMeceviSifraIgreX.setText("");
					viewHolderMeches.txtMeceviKvotaX.setText("");
					viewHolderMeches.txtMeceviKvotaX.setSoundEffectsEnabled(false);
					viewHolderMeches.layoutX.setSoundEffectsEnabled(false);
				}

				break;
			// Same filling as column 1, for the 2 cell from entry 2.
			case 2:
				if (!meceviJson.getJson_def_igre().get(i).getKvota().equals("null")) {
					viewHolderMeches.txtMeceviIdKvota2.setText(meceviJson.getJson_def_igre().get(i).getId_igre());
					viewHolderMeches.txtMeceviSifraIgre2.setText(meceviJson.getJson_def_igre().get(i).getSifra());
					viewHolderMeches.txtMeceviKvota2.setText(meceviJson.getJson_def_igre().get(i).getKvota());
					viewHolderMeches.txtMeceviKvota2.setSoundEffectsEnabled(true);
					viewHolderMeches.layout2.setSoundEffectsEnabled(true);
				} else {
					viewHolderMeches.txtMeceviIdKvota2.setText("");
					viewHolderMeches.txtMeceviSifraIgre2.setText("");
					viewHolderMeches.txtMeceviKvota2.setText("");
					viewHolderMeches.txtMeceviKvota2.setSoundEffectsEnabled(false);
					viewHolderMeches.layout2.setSoundEffectsEnabled(false);
				}

				break;

			default:
				break;
			}
		}
		// Start time is written again here, and the line below strips "&nbsp;" from it, so
		// "18:00&nbsp;" shows as "18:00".
		viewHolderMeches.txtPocetak.setText(meceviJson.getPocet());
		imgLoader.DisplayImage(meceviJson.getImgzemlja(), viewHolderMeches.imgZastava);
		imgLoader.DisplayImage(meceviJson.getImgsport(), viewHolderMeches.imgSport);
		// A marquee scrolls only in a selected single-line TextView, so long team names scroll
		// instead of wrapping.
		viewHolderMeches.txtUtakmica.setSelected(true);
		viewHolderMeches.txtUtakmica.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		viewHolderMeches.txtUtakmica.setSingleLine(true);
		viewHolderMeches.txtPocetak.setText(viewHolderMeches.txtPocetak.getText().toString().replace("&nbsp;", ""));

		// lay tag uzima state layouta iz liste za odredjenu grupu
		viewHolderMeches.layout1.setTag(lista1.get(groupPosition).getTag());
		viewHolderMeches.layoutX.setTag(listaX.get(groupPosition).getTag());
		viewHolderMeches.layout2.setTag(lista2.get(groupPosition).getTag());

		// postavljanje normalne boje na svaki red
		viewHolderMeches.layout1.setBackgroundColor(rowColorNormal);
		viewHolderMeches.layoutX.setBackgroundColor(rowColorNormal);
		viewHolderMeches.layout2.setBackgroundColor(rowColorNormal);

		// The reset to rowColorNormal above must come first, or a recycled cell would keep blue
		// from another match; these calls then paint blue only the picks found in MojTiket.
		check1(viewHolderMeches);
		checkX(viewHolderMeches);
		check2(viewHolderMeches);
		// clicklisteneri za 3 pozicije
		viewHolderMeches.layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each bind sets a new listener that captures this row's positions and match,
				// replacing whatever the recycled view had. When Help.isShown() is true,
				// Help.quit() and Help.kladjenjeListChildNext run before the pick is handled.
				Boolean state = Help.isShown();
				if (state == true) {
					Help.quit();
					Help.kladjenjeListChildNext(_context);
				}
				clicked1(v, groupPosition, childPosition, meceviJson);
			}
		});

		viewHolderMeches.layoutX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean state = Help.isShown();
				if (state == true) {
					Help.quit();
					Help.kladjenjeListChildNext(_context);
				}
				clickedX(v, groupPosition, childPosition, meceviJson);
			}
		});

		viewHolderMeches.layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean state = Help.isShown();
				if (state == true) {
					Help.quit();
					Help.kladjenjeListChildNext(_context);
				}
				clicked2(v, groupPosition, childPosition, meceviJson);
			}
		});
		return convertView;
	}

	/**
	 * Toggles column 1 of one match in the ticket, using the cell's current color as the state,
	 * then redraws so check1 repaints from MojTiket.
	 */
	@SuppressLint("NewApi")
	private void clicked1(View v, int groupPos, int childPos, VremenskaJson vremenskaJson) {
		final LinearLayout l = (LinearLayout) v;
		// This tag value, or false when the tag is null, is replaced by the color test below, so
		// the background alone picks add or remove.
		Boolean state = (Boolean) lista1.get(groupPos).getTag();

		if (state == null) {
			state = false;
		}

		// uzima boju pozadine layouta
		Drawable background = l.getBackground();
		// Stays 0 when the background is not a ColorDrawable, so such a cell counts as picked
		// unless rowColorNormal is also 0.
		int color = 0;
		if (background instanceof ColorDrawable) {
		    ColorDrawable cd = (ColorDrawable) background;
		    color = cd.getColor();
		}
		// ako je boja pozadine normalna tj trenutno nije u tiketu onda je state postavi na false da bi ga dodao u tiket
		if(color == rowColorNormal){
			state = false;
		}else{
			state = true;
		}

		// Reads the match again through getChild, so an out-of-range position throws before any
		// state changes.
		final VremenskaJson meceviJson = (VremenskaJson) getChild(groupPos, childPos);
		// Relies on child order inside the cell: child 0 gives the tip text and the empty check,
		// child 1 the odds and child 2 the game id.
		final TextView tip = (TextView) l.getChildAt(0);
		final TextView kvota = (TextView) l.getChildAt(1);
		final TextView id = (TextView) l.getChildAt(2);

		// A blank cell changes nothing, but notifyDataSetChanged at the end still runs.
		if (tip.getText().equals("")) {
			// ne radi nista
		} else {
			if (state == false) {
				// Group flag, group layout color and cell color all go to the picked state; the
				// flag is shared by every child of the group in this column.
				pozicija1.get(groupPos).add(childPos);
				lista1.get(groupPos).setTag(true); // stavljanje state-a na true
				lista1.get(groupPos).setBackgroundColor(rowColorBlue); // boja pozadine u plavu
				l.setBackgroundColor(rowColorBlue); // boja pozadine u plavu
				
				// ---------------------utakmice json-----------------------------------------------
				String klasa = meceviJson.getJson_def_igre().get(0).getKlasa();
				String regularnost = meceviJson.getRegularnost();
				
				String idSporta = meceviJson.getId_sporta();
				String idMeca = meceviJson.getId_meca();
				String brojMeca = meceviJson.getBroj_meca();
				String utakmica = meceviJson.getDomacin() + " - " + meceviJson.getGost();
				String pocetak = meceviJson.getPocet();
				// sifraIgre stays "0.00" only if reading entry 0's sifra throws, while klasa above
				// is read from entry 0 with no such guard.
				String sifraIgre = "0.00";
				try {
					sifraIgre = meceviJson.getJson_def_igre().get(0).getSifra();
				} catch (Exception e) {
				}
				String idIgre = id.getText().toString();
				String tipIgre = tip.getText().toString();
				String kvotaIgre = kvota.getText().toString();
				String urlSport = meceviJson.getImgsport();
				String urlZemlja = meceviJson.getImgzemlja();

				// Stores the pick with match fields from the JSON and tip, odds and id from the
				// cell's texts.
				MojTiket.addUtakmica(_context, idSporta, idMeca, brojMeca, utakmica, pocetak, idIgre, sifraIgre, tipIgre, kvotaIgre, urlSport, urlZemlja, klasa, regularnost);
				MojTiket.size();
				// Footer update: txtFooterKrug is visible when MojTiket.getVisibility() is true,
				// and txtFooterBroj shows MojTiket.getCounter().
				VremenskaAll.txtFooterKrug.setVisibility(MojTiket.getVisibility() == true ? View.VISIBLE : View.GONE);
				VremenskaAll.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			} else {
				// Only the first equal entry goes, and any exception here is ignored.
				try {
					// Drops the element equal to childPos, not the one at that index.
					pozicija1.get(groupPos).remove(Integer.valueOf(childPos));
				} catch (Exception e) {
				}
				// Undo mirrors the add: flag false and normal colors, then MojTiket.removeUtakmica
				// finds the entry by match id plus the cell's tip and odds texts.
				lista1.get(groupPos).setTag(false); // stavljanje state-a na false
				lista1.get(groupPos).setBackgroundColor(rowColorNormal); // normalna boja pozadine
				l.setBackgroundColor(rowColorNormal); // normalna boja pozadine
				// -------------------------skidanje sa liste MojTiket-----------------------------------------------
				MojTiket.removeUtakmica(meceviJson.getId_meca(), tip.getText().toString(), kvota.getText().toString());
				MojTiket.size();
				VremenskaAll.txtFooterKrug.setVisibility(MojTiket.getVisibility() == true ? View.VISIBLE : View.GONE);
				VremenskaAll.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			}
		}

		// Triggers getChildView for the visible rows, where check1 repaints every column 1 cell
		// from the ticket's contents.
		notifyDataSetChanged();
		
	}

	/**
	 * Same toggle as clicked1 for the X column, using listaX, pozicijaX and def_igre entry 1.
	 */
	@SuppressLint("NewApi")
	private void clickedX(View v, int groupPos, int childPos, VremenskaJson vremenskaJson) {
		final LinearLayout l = (LinearLayout) v;
		// Replaced by the color test below, just as in clicked1.
		Boolean state = (Boolean) listaX.get(groupPos).getTag();

		if (state == null) {
			state = false;
		}
		
		// uzima boju pozadine layouta
		Drawable background = l.getBackground();
		int color = 0;
		if (background instanceof ColorDrawable) {
		    ColorDrawable cd = (ColorDrawable) background;
		    color = cd.getColor();
		}
		// ako je boja pozadine normalna tj trenutno nije u tiketu onda je state postavi na false da bi ga dodao u tiket
		if(color == rowColorNormal){
			state = false;
		}else{
			state = true;
		}
		
		final VremenskaJson meceviJson = (VremenskaJson) getChild(groupPos, childPos);
		final TextView tip = (TextView) l.getChildAt(0);
		final TextView kvota = (TextView) l.getChildAt(1);
		final TextView id = (TextView) l.getChildAt(2);

		// A blank X cell changes nothing, but the redraw below still runs.
		if (tip.getText().equals("")) {
			// ne radi nista
		} else {

			if (state == false) {
				pozicijaX.get(groupPos).add(childPos);
				listaX.get(groupPos).setTag(true); // stavljanje state-a na true
				listaX.get(groupPos).setBackgroundColor(rowColorBlue); // boja pozadine u plavu
				l.setBackgroundColor(rowColorBlue); // boja pozadine u plavu
				
				// ---------------------utakmice json-----------------------------------------------
				String klasa = meceviJson.getJson_def_igre().get(1).getKlasa();
				// klasa above comes from entry 1 without a guard; sifraIgre below falls back to
				// "0.00" only if reading entry 1 throws.
				String regularnost = meceviJson.getRegularnost();
				
				String idSporta = meceviJson.getId_sporta();
				String idMeca = meceviJson.getId_meca();
				String brojMeca = meceviJson.getBroj_meca();
				String utakmica = meceviJson.getDomacin() + " - " + meceviJson.getGost();
				String pocetak = meceviJson.getPocet();
				String sifraIgre = "0.00";
				try {
					sifraIgre = meceviJson.getJson_def_igre().get(1).getSifra();
				} catch (Exception e) {
				}
				String idIgre = id.getText().toString();
				String tipIgre = tip.getText().toString();
				String kvotaIgre = kvota.getText().toString();
				String urlSport = meceviJson.getImgsport();
				String urlZemlja = meceviJson.getImgzemlja();
				
				// Same ticket add and footer update as in clicked1, with the X cell's texts.
				MojTiket.addUtakmica(_context, idSporta, idMeca, brojMeca, utakmica, pocetak, idIgre, sifraIgre, tipIgre, kvotaIgre, urlSport, urlZemlja, klasa, regularnost);
				MojTiket.size();
				VremenskaAll.txtFooterKrug.setVisibility(MojTiket.getVisibility() == true ? View.VISIBLE : View.GONE);
				VremenskaAll.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			} else {
				try {
					// Removes the first entry equal to childPos; exceptions are ignored.
					pozicijaX.get(groupPos).remove(Integer.valueOf(childPos));
				} catch (Exception e) {
					
				}
				
				listaX.get(groupPos).setTag(false); // stavljanje state-a na false
				listaX.get(groupPos).setBackgroundColor(rowColorNormal); // normalna boja pozadine
				l.setBackgroundColor(rowColorNormal); // normalna boja pozadine
				// -------------------------skidanje sa liste MojTiket-----------------------------------------------
				MojTiket.removeUtakmica(meceviJson.getId_meca(), tip.getText().toString(), kvota.getText().toString());
				MojTiket.size();
				VremenskaAll.txtFooterKrug.setVisibility(MojTiket.getVisibility() == true ? View.VISIBLE : View.GONE);
				VremenskaAll.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			}
		}
		// Redraw lets checkX repaint the X cells from MojTiket.
		notifyDataSetChanged();
	}

	/**
	 * Same toggle as clicked1 for the 2 column, using lista2, pozicija2 and def_igre entry 2.
	 */
	@SuppressLint("NewApi")
	private void clicked2(View v, int groupPos, int childPos, VremenskaJson vremenskaJson) {
		final LinearLayout l = (LinearLayout) v;
		Boolean state = (Boolean) lista2.get(groupPos).getTag();

		if (state == null) {
			state = false;
		}
		
		// uzima boju pozadine layouta
		Drawable background = l.getBackground();
		int color = 0;
		if (background instanceof ColorDrawable) {
		    ColorDrawable cd = (ColorDrawable) background;
		    color = cd.getColor();
		}
		// ako je boja pozadine normalna tj trenutno nije u tiketu onda je state postavi na false da bi ga dodao u tiket
		if(color == rowColorNormal){
			state = false;
		}else{
			state = true;
		}

		final VremenskaJson meceviJson = (VremenskaJson) getChild(groupPos, childPos);
		final TextView tip = (TextView) l.getChildAt(0);
		final TextView kvota = (TextView) l.getChildAt(1);
		final TextView id = (TextView) l.getChildAt(2);

		// A blank 2 cell changes nothing, but the redraw below still runs.
		if (tip.getText().equals("")) {
			// ne radi nista
		} else {

			if (state == false) {
				pozicija2.get(groupPos).add(childPos);
				lista2.get(groupPos).setTag(true); // stavljanje state-a na true
				lista2.get(groupPos).setBackgroundColor(rowColorBlue); // boja
																		// pozadine
																		// u
																		// plavu
				l.setBackgroundColor(rowColorBlue); // boja pozadine u plavu
				
				// ---------------------utakmice json-----------------------------------------------
				String klasa = meceviJson.getJson_def_igre().get(2).getKlasa();
				// klasa above comes from entry 2 without a guard; sifraIgre below keeps "0.00"
				// only if reading entry 2 throws.
				String regularnost = meceviJson.getRegularnost();
				String idSporta = meceviJson.getId_sporta();
				String idMeca = meceviJson.getId_meca();
				String brojMeca = meceviJson.getBroj_meca();
				String utakmica = meceviJson.getDomacin() + " - " + meceviJson.getGost();
				String pocetak = meceviJson.getPocet();
				String sifraIgre = "0.00";
				try {
					sifraIgre = meceviJson.getJson_def_igre().get(2).getSifra();
				} catch (Exception e) {
				}
				String idIgre = id.getText().toString();
				String tipIgre = tip.getText().toString();
				String kvotaIgre = kvota.getText().toString();
				String urlSport = meceviJson.getImgsport();
				String urlZemlja = meceviJson.getImgzemlja();
				// Same ticket add and footer update as in clicked1, with the 2 cell's texts.
				MojTiket.addUtakmica(_context, idSporta, idMeca, brojMeca, utakmica, pocetak, idIgre, sifraIgre, tipIgre, kvotaIgre, urlSport, urlZemlja, klasa, regularnost);
				MojTiket.size();
				VremenskaAll.txtFooterKrug.setVisibility(MojTiket.getVisibility() == true ? View.VISIBLE : View.GONE);
				VremenskaAll.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			} else {
				try {
					// Removes the first entry equal to childPos; exceptions are ignored.
					pozicija2.get(groupPos).remove(Integer.valueOf(childPos));
				} catch (Exception e) {
					
				}
				lista2.get(groupPos).setTag(false); // stavljanje state-a na false
				lista2.get(groupPos).setBackgroundColor(rowColorNormal); // normalna
																			// boja
																			// pozadine
				l.setBackgroundColor(rowColorNormal); // normalna boja pozadine

				// -------------------------skidanje sa liste MojTiket-----------------------------------------------
				MojTiket.removeUtakmica(meceviJson.getId_meca(), tip.getText().toString(), kvota.getText().toString());
				MojTiket.size();
				VremenskaAll.txtFooterKrug.setVisibility(MojTiket.getVisibility() == true ? View.VISIBLE : View.GONE);
				VremenskaAll.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			}
		}
		// Redraw lets check2 repaint the 2 cells from MojTiket.
		notifyDataSetChanged();
		
	}

	/**
	 * Walks every ticket match. When its number equals the row's lay_id tag and one of its tip and
	 * odds pairs equals column 1's sifra and odds texts, the cell turns blue and the footer is
	 * refreshed on each hit.
	 */
	private void check1(ViewHolderMeches holder) {
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try {
				// A null lay_id tag or null ticket field throws here and lands in the catch.
				if (utakmicaStruct.getBrojMeca().equals(holder.lay_id.getTag().toString())) {
					for (UtakmicaListaStruct uls : utakmicaStruct.getTipovi_kvote()) {
						if (uls.getTip().equals(holder.txtMeceviSifraIgre1.getText()) && uls.getKvota().equals(holder.txtMeceviKvota1.getText())) {
							holder.layout1.setBackgroundColor(rowColorBlue);

							MojTiket.size();
							VremenskaAll.txtFooterKrug.setVisibility(MojTiket.getVisibility() == true ? View.VISIBLE : View.GONE);
							VremenskaAll.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
						}
					}
				}
			} catch (Exception e) {
				// An exception on any ticket entry resets the cell to normal, even if an earlier
				// entry had already painted it blue.
				holder.layout1.setBackgroundColor(rowColorNormal);
			}
		}
	}

	/**
	 * Same ticket check as check1, against the X cell's sifra and odds texts and layoutX.
	 */
	private void checkX(ViewHolderMeches holder) {
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try {
				if (utakmicaStruct.getBrojMeca().equals(holder.lay_id.getTag().toString())) {
					for (UtakmicaListaStruct uls : utakmicaStruct.getTipovi_kvote()) {
						if (uls.getTip().equals(holder.txtMeceviSifraIgreX.getText()) && uls.getKvota().equals(holder.txtMeceviKvotaX.getText())) {
							holder.layoutX.setBackgroundColor(rowColorBlue);

							MojTiket.size();
							VremenskaAll.txtFooterKrug.setVisibility(MojTiket.getVisibility() == true ? View.VISIBLE : View.GONE);
							VremenskaAll.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
						}
					}
				}
			} catch (Exception e) {
				holder.layoutX.setBackgroundColor(rowColorNormal);
			}
		}
	}

	/**
	 * Same ticket check as check1, against the 2 cell's sifra and odds texts and layout2.
	 */
	private void check2(ViewHolderMeches holder) {
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try {
				if (utakmicaStruct.getBrojMeca().equals(holder.lay_id.getTag().toString())) {
					for (UtakmicaListaStruct uls : utakmicaStruct.getTipovi_kvote()) {
						if (uls.getTip().equals(holder.txtMeceviSifraIgre2.getText()) && uls.getKvota().equals(holder.txtMeceviKvota2.getText())) {
							holder.layout2.setBackgroundColor(rowColorBlue);

							MojTiket.size();
							VremenskaAll.txtFooterKrug.setVisibility(MojTiket.getVisibility() == true ? View.VISIBLE : View.GONE);
							VremenskaAll.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
						}
					}
				}
			} catch (Exception e) {
				holder.layout2.setBackgroundColor(rowColorNormal);
			}
		}
	}

	/**
	 * Shows the given text in a long Toast on the adapter's activity.
	 */
	private void msg(String msg) {
		Toast toast = Toast.makeText(_context, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Caches the group row's four views in the convertView tag, so findViewById runs only when a
	 * header is inflated.
	 */
	public class ViewHolderCountry {
		TextView txtTitle, txtDesc, txtId;
		ImageView imgItemImg;
	}

}
