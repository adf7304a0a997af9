/*
 * Feeds an expandable list with one league header whose children are that league's matches, each
 * row showing up to three odds cells for columns 1, X and 2. Tapping a cell that shows a tip adds
 * that pick to the static ticket in MojTiket or removes it, recolours the cell, and refreshes the
 * MainMenu footer badge and counter. Per-match pick state lives in three lists of detached
 * LinearLayouts whose Boolean tags survive row recycling, plus three position lists. Every rebind
 * of a row resets its cell colours and then repaints blue any cell whose game id, tip and odd
 * match a pick already on the ticket for that match number.
 */
package com.application.json.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.SplashScreen;
import com.application.cashe.ImageLoader;
import com.application.help.Help;
import com.application.json.phpstruct.Igre;
import com.application.json.phpstruct.LigaJson;
import com.application.json.phpstruct.LigaMeceviJson;
import com.application.json.phpstruct.ViewHolderMeches;
import com.application.mainmenu.MainMenu;
import com.application.mainmenu.MenuFragment;
import com.application.mojtiket.MetchStruct;
import com.application.mojtiket.MojTiket;
import com.application.mojtiket.UtakmicaListaStruct;
import com.valvovel.android.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyAdadpterMatch extends BaseExpandableListAdapter {
	/**
	 * Host activity, used for resources, inflating, the image loader, MojTiket.addUtakmica and
	 * help navigation.
	 */
	private Activity _context;
	/**
	 * The only group. getGroup returns it for any position, and its image URL becomes the flag on
	 * every match row.
	 */
	private LigaJson _listDataHeader;
	/**
	 * Child list. The constructor sizes all six selection lists from it once, so later changes in
	 * its length are not mirrored there.
	 */
	private ArrayList<LigaMeceviJson> _listDataChild;

	private LayoutInflater inflater;
	private ImageLoader imgLoader;
	
	/**
	 * Resolved once here. The click handlers compare a cell's current background against
	 * rowColorNormal to decide whether that cell is already picked.
	 */
	private int rowColorNormal;
	private int rowColorBlue;
	/**
	 * One detached layout per match, never added to any view tree. Its Boolean tag records whether
	 * the column-1 pick is on and outlives the recycling of row views. listaX and lista2 do the
	 * same for the other two columns.
	 */
	private ArrayList<LinearLayout> lista1;
	private ArrayList<LinearLayout> listaX;
	private ArrayList<LinearLayout> lista2;
	/**
	 * One inner list per match. The click handlers index the outer list by group position, which
	 * is always 0 here, so entry 0 gathers the child positions picked in column 1.
	 */
	private ArrayList<ArrayList<Integer>> pozicija1 = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<Integer>> pozicijaX = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<Integer>> pozicija2 = new ArrayList<ArrayList<Integer>>();

	/**
	 * Also builds the per-match selection state. Entry i of every selection list belongs to child
	 * position i of the list passed in.
	 */
	public MyAdadpterMatch(Activity context, LigaJson listDataHeader,
			ArrayList<LigaMeceviJson> list) {
		_context = context;
		_listDataHeader = listDataHeader;
		_listDataChild = list;
		// initialize el
		imgLoader = new ImageLoader(context);
		rowColorNormal = _context.getResources().getColor(R.color.kvotaNormal);
		rowColorBlue = _context.getResources().getColor(R.color.myColorBlue);
		lista1 = new ArrayList<LinearLayout>();
		listaX = new ArrayList<LinearLayout>();
		lista2 = new ArrayList<LinearLayout>();
		// With a null list all six selection lists stay empty, and getChildrenCount then reports 0
		// through its caught exception, so no child row is ever asked for.
		if (_listDataChild != null) {
			for (LigaMeceviJson t : _listDataChild) {
				
				LinearLayout l1 = new LinearLayout(_context);
				LinearLayout lX = new LinearLayout(_context);
				LinearLayout l2 = new LinearLayout(_context);
				// false means the pick in this column is not on the ticket; the click handlers set
				// it to true or back to false.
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
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	/**
	 * Asks the list to rebind its rows, ignoring any exception notifyDataSetChanged throws.
	 */
	public void refresh(){
		
		try{
			notifyDataSetChanged();
		}catch(Exception e){}
		
		if (_listDataChild != null) {
			for (LigaMeceviJson t : _listDataChild) {
				try{
					notifyDataSetChanged();
				}catch(Exception e){}
			}
		}
		
	}
	
	/**
	 * groupPosition is ignored because there is only one group. Returns null when the list is null
	 * or the position is out of range, since both exceptions are caught.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosititon) {

		try {
			return _listDataChild.get(childPosititon);
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Uses the position as the id, which fits hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}
	
	/**
	 * Returns 0 when the child list is null, because the NullPointerException is caught.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {

		try {
			return _listDataChild.size();
		} catch (Exception e) {
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader;
	}

	@Override
	public int getGroupCount() {
		// Fixed at one group, so every groupPosition the list passes in is 0.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public boolean hasStableIds() {

		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}
	
	/**
	 * These lists are returned and replaced by reference. getChildView reads them through these
	 * getters by child position, so a replacement list needs an entry for every child position.
	 */
	public ArrayList<LinearLayout> getLista1() {
		return lista1;
	}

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
	 * Binds the league header: country id, league image through ImageLoader, competition name and
	 * match count. It uses a holder cached in the view's tag.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final LigaJson ligaJson = (LigaJson) getGroup(groupPosition);
		final ViewHolderCountry viewHolderCountry;
		// A new view is inflated only when there is nothing to recycle. Its holder goes into the
		// tag so later binds skip findViewById.
		if (convertView == null) {
			viewHolderCountry = new ViewHolderCountry();

			convertView = inflater.inflate(R.layout.my_adapter_liga_red, null);
			viewHolderCountry.txtId = (TextView) convertView
					.findViewById(R.id.txt_moj_tiket_pocetak_meca);
			viewHolderCountry.imgItemImg = (ImageView) convertView
					.findViewById(R.id.imgItemImg);
			viewHolderCountry.txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitleLiga);
			viewHolderCountry.txtDesc = (TextView) convertView
					.findViewById(R.id.txtDescription);

			convertView.setTag(viewHolderCountry);
		} else {
			viewHolderCountry = (ViewHolderCountry) convertView.getTag();
		}

		viewHolderCountry.txtId.setText(ligaJson.getId_zemlje());

		

		imgLoader.DisplayImage(ligaJson.getImgurl(), viewHolderCountry.imgItemImg);
		viewHolderCountry.txtTitle.setText(ligaJson.getNaziv_takmicenja());
		viewHolderCountry.txtDesc.setText(ligaJson.getBr_meceva());

		return convertView;
	}


	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// Group 0 is passed because there is only one group. A null result makes the first use
		// below throw, and the catch then returns the view only partly bound.
		final LigaMeceviJson meceviJson = (LigaMeceviJson) getChild(0, childPosition);
		
		// Any exception here, for example a child position beyond lista1's size, is swallowed. The
		// row is returned as far as binding got.
		try{
			final ViewHolderMeches viewHolderMeches;
			if (convertView == null) {
				viewHolderMeches = new ViewHolderMeches();
	
				convertView = inflater.inflate(R.layout.my_adapter_metch, null);
				viewHolderMeches.lay_id = (LinearLayout) convertView
						.findViewById(R.id.lay_id);
				viewHolderMeches.txtId = (TextView) convertView
						.findViewById(R.id.txt_moj_tiket_pocetak_meca);
				viewHolderMeches.txtUtakmica = (TextView) convertView
						.findViewById(R.id.txt_moj_tiket_utakmica);
				viewHolderMeches.txtPocetak = (TextView) convertView
						.findViewById(R.id.txtPocetak);
				viewHolderMeches.imgZastava = (ImageView) convertView
						.findViewById(R.id.imgZastava);
				viewHolderMeches.imgSport = (ImageView) convertView
						.findViewById(R.id.imgSport);
				viewHolderMeches.layout1 = (LinearLayout) convertView
						.findViewById(R.id.layout1);
				viewHolderMeches.layoutX = (LinearLayout) convertView
						.findViewById(R.id.layoutX);
				viewHolderMeches.layout2 = (LinearLayout) convertView
						.findViewById(R.id.layout2);
				viewHolderMeches.txtMeceviSifraIgre1 = (TextView) convertView
						.findViewById(R.id.txt_mecevi_sifra_igre_1);
				viewHolderMeches.txtMeceviSifraIgreX = (TextView) convertView
						.findViewById(R.id.txt_mecevi_sifra_igre_X);
				viewHolderMeches.txtMeceviSifraIgre2 = (TextView) convertView
						.findViewById(R.id.txt_moj_tiket_mec_sifra_igre);
				viewHolderMeches.txtMeceviKvota1 = (TextView) convertView
						.findViewById(R.id.txt_mecevi_kvota_1);
				viewHolderMeches.txtMeceviKvotaX = (TextView) convertView
						.findViewById(R.id.txt_mecevi_kvota_X);
				viewHolderMeches.txtMeceviKvota2 = (TextView) convertView
						.findViewById(R.id.txt_mecevi_kvota_2);
				viewHolderMeches.txtMeceviIdKvota1 = (TextView) convertView
						.findViewById(R.id.txt_mecevi_id_igre_1);
				viewHolderMeches.txtMeceviIdKvotaX = (TextView) convertView
						.findViewById(R.id.txt_mecevi_id_igre_X);
				viewHolderMeches.txtMeceviIdKvota2 = (TextView) convertView
						.findViewById(R.id.txt_mecevi_id_igre_2);
	
				convertView.setTag(viewHolderMeches);
			} else {
				viewHolderMeches = (ViewHolderMeches) convertView.getTag();
			}
	
			// The match number stored in this tag is what check1, checkX and check2 compare with
			// each ticket entry's getBrojMeca.
			viewHolderMeches.lay_id.setTag(meceviJson.getBroj_meca());
			viewHolderMeches.txtId.setText(meceviJson.getBroj_meca());
			viewHolderMeches.txtUtakmica.setText(meceviJson.getDomacin() + " - "
					+ meceviJson.getGost());
			viewHolderMeches.txtPocetak.setText(meceviJson.getPocetak());

			// prazna polja za recikliran red
			viewHolderMeches.txtMeceviIdKvota1.setText("");
			viewHolderMeches.txtMeceviSifraIgre1.setText("");
			viewHolderMeches.txtMeceviKvota1.setText("");
			// Sound effects stay off for an empty cell and are switched back on below only when an
			// odd is shown.
			viewHolderMeches.txtMeceviKvota1.setSoundEffectsEnabled(false);
			viewHolderMeches.layout1.setSoundEffectsEnabled(false);
			viewHolderMeches.txtMeceviIdKvotaX.setText("");
			viewHolderMeches.txtMeceviSifraIgreX.setText("");
			viewHolderMeches.txtMeceviKvotaX.setText("");
			viewHolderMeches.txtMeceviKvotaX.setSoundEffectsEnabled(false);
			viewHolderMeches.layoutX.setSoundEffectsEnabled(false);
			viewHolderMeches.txtMeceviIdKvota2.setText("");
			viewHolderMeches.txtMeceviSifraIgre2.setText("");
			viewHolderMeches.txtMeceviKvota2.setText("");
			viewHolderMeches.txtMeceviKvota2.setSoundEffectsEnabled(false);
			viewHolderMeches.layout2.setSoundEffectsEnabled(false);

			// Entry 0 fills column 1, entry 1 fills X, entry 2 fills column 2, and any further
			// entries fall to default and are ignored. With odds "1.85", "null", "3.40", columns 1
			// and 2 show their id, code and odd, while X stays blank and silent.
			for (int i = 0; i < meceviJson.getJson_def_igre().size(); i++) {
	
				switch (i) {
				case 0:
					// The literal text "null" and "0.00" both mean the odd is not offered, so the
					// cell is left blank. A blank cell later makes the click handler skip any
					// ticket change.
					if (!meceviJson.getJson_def_igre().get(i).getKvota()
							.equals("null")
							&& !meceviJson.getJson_def_igre().get(i)
									.getKvota().equals("0.00")) {
						viewHolderMeches.txtMeceviIdKvota1
								.setText(meceviJson.getJson_def_igre().get(i)
										.getId_igre());
						viewHolderMeches.txtMeceviSifraIgre1
								.setText(meceviJson.getJson_def_igre().get(i)
										.getSifra());
						viewHolderMeches.txtMeceviKvota1.setText(meceviJson
								.getJson_def_igre().get(i).getKvota());
						viewHolderMeches.txtMeceviKvota1.setSoundEffectsEnabled(true);
						viewHolderMeches.layout1.setSoundEffectsEnabled(true);
					} else {
						viewHolderMeches.txtMeceviIdKvota1.setText("");
						viewHolderMeches.txtMeceviSifraIgre1.setText("");
						viewHolderMeches.txtMeceviKvota1.setText("");
						viewHolderMeches.txtMeceviKvota1.setSoundEffectsEnabled(false);
						viewHolderMeches.layout1.setSoundEffectsEnabled(false);
					}
					break;
				case 1:
					if (!meceviJson.getJson_def_igre().get(i).getKvota()
							.equals("null")
							&& !meceviJson.getJson_def_igre().get(i)
									.getKvota().equals("0.00")) {
						viewHolderMeches.txtMeceviIdKvotaX
								.setText(meceviJson.getJson_def_igre().get(i)
										.getId_igre());
						viewHolderMeches.txtMeceviSifraIgreX
								.setText(meceviJson.getJson_def_igre().get(i)
										.getSifra());
						viewHolderMeches.txtMeceviKvotaX.setText(meceviJson
								.getJson_def_igre().get(i).getKvota());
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
				case 2:
					if (!meceviJson.getJson_def_igre().get(i).getKvota()
							.equals("null")
							&& !meceviJson.getJson_def_igre().get(i)
									.getKvota().equals("0.00")) {
						viewHolderMeches.txtMeceviIdKvota2
								.setText(meceviJson.getJson_def_igre().get(i)
										.getId_igre());
						viewHolderMeches.txtMeceviSifraIgre2
								.setText(meceviJson.getJson_def_igre().get(i)
										.getSifra());
						viewHolderMeches.txtMeceviKvota2.setText(meceviJson
								.getJson_def_igre().get(i).getKvota());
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
	
			viewHolderMeches.txtPocetak.setText(meceviJson.getPocetak());
			// The flag comes from the league header, and the sport icon from the entry in
			// SplashScreen.arrayListSport chosen by the currently selected tab index.
			imgLoader.DisplayImage(_listDataHeader.getImgurl(),
					viewHolderMeches.imgZastava);
	
			imgLoader.DisplayImage(
					SplashScreen.arrayListSport.get(
							MenuFragment.selected_tab_index).getImgurl(),
					viewHolderMeches.imgSport);
			
			// naziv utakmice se skroluje, a iz pocetka se uklanja '&nbsp;'
			viewHolderMeches.txtUtakmica.setSelected(true);
			// Marquee scrolling in a TextView needs single-line mode and the selected state set
			// above.
			viewHolderMeches.txtUtakmica.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			viewHolderMeches.txtUtakmica.setSingleLine(true);
			
			viewHolderMeches.txtPocetak.setText(viewHolderMeches.txtPocetak.getText().toString().replace("&nbsp;", ""));
			
			
			// proveravamo da li je igrica kliknuta
			viewHolderMeches.layout1.setTag(getLista1().get(childPosition).getTag());
			viewHolderMeches.layoutX.setTag(getListaX().get(childPosition).getTag());
			viewHolderMeches.layout2.setTag(getLista2().get(childPosition).getTag());
			// All three cells are reset to the normal colour before check1/checkX/check2 run, so a
			// recycled view never keeps another match's blue. Only picks found on the ticket are
			// painted back.
			viewHolderMeches.layout1.setBackgroundColor(rowColorNormal);
			viewHolderMeches.layoutX.setBackgroundColor(rowColorNormal);
			viewHolderMeches.layout2.setBackgroundColor(rowColorNormal);
			
			// trazimo po broju meca na tiketu i oznacavamo odabrane tipove
			check1(viewHolderMeches);
			checkX(viewHolderMeches);
			check2(viewHolderMeches);
			
			// dodajemo listenere na tipove
			viewHolderMeches.layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the help overlay is showing, the tap first closes it and moves help to
					// its next step, then the pick is handled as usual.
					Boolean state = Help.isShown();
					if (state) {
						Help.quit();
						Help.kladjenjeListChildNext(_context);
					}
					// The listener is rebuilt on every bind and captures this bind's
					// childPosition, so a recycled view always acts on the match it currently
					// shows.
					clicked1(v, groupPosition, childPosition);
				}
			});
			
			viewHolderMeches.layoutX.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean state = Help.isShown();
					if (state) {
						Help.quit();
						Help.kladjenjeListChildNext(_context);
					}
					clickedX(v, groupPosition, childPosition);
				}
			});
			
			viewHolderMeches.layout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean state = Help.isShown();
					if (state) {
						Help.quit();
						Help.kladjenjeListChildNext(_context);
					}
					clicked2(v, groupPosition, childPosition);
				}
			});
		}
		catch(Exception e){
			
		}

		return convertView;
	}

	// on kada je kliknut ln 1 menja oznaku i dodaje ili uklanja tip sa tiketa
	private void clicked1(View v, int groupPosition, int childPositionFiltered) {
		// The handler reads the cell's first three child views as tip, odd and game id, and uses
		// childPositionFiltered to reach this match's entries in the selection lists.
		Boolean state;
		LinearLayout l = (LinearLayout) v;
		Object tag = lista1.get(childPositionFiltered).getTag();
		state = (Boolean) tag;
		int color = 0;
		Drawable background = l.getBackground();

		if (background instanceof ColorDrawable)
			color = ((ColorDrawable) background).getColor();

		// Whether the pick is on is decided from the cell's background: the normal colour means
		// off, and any other colour means on. A background that is not a ColorDrawable leaves
		// color at 0, which counts as on unless rowColorNormal is itself 0.
		if (color == rowColorNormal) {
			state = false;
		} else {
			state = true;
		}

		// Same match object getChildView bound for this position, so the ticket entry is built
		// from the same data the row shows.
		LigaMeceviJson meceviJson = (LigaMeceviJson) getChild(groupPosition,
				childPositionFiltered);

		TextView tip = (TextView) l.getChildAt(0);
		TextView kvota = (TextView) l.getChildAt(1);
		TextView id = (TextView) l.getChildAt(2);
		// A blank tip means the column offers no odd. Nothing on the ticket changes, but the list
		// is still rebound below.
		if (!tip.getText().equals("")) {
			if (!state) {

				// Adds the child position with no duplicate check, so two adds before a removal
				// leave the value in the list twice.
				pozicija1.get(groupPosition).add(childPositionFiltered);

				lista1.get(childPositionFiltered).setTag(true);
				lista1.get(childPositionFiltered).setBackgroundColor(
						rowColorBlue);
				l.setBackgroundColor(rowColorBlue);
				// Class and game code come from json_def_igre entry 0, the same entry getChildView
				// showed in column 1. Id, tip and odd are taken from the displayed text.
				String klasa = meceviJson.getJson_def_igre().get(0).getKlasa();
				String regularnost = meceviJson.getRegularnost();
				String idSporta = meceviJson.getId_sporta();
				String idMeca = meceviJson.getId_meca();
				String brojMeca = meceviJson.getBroj_meca();
				String utakmica = meceviJson.getDomacin() + " - "
						+ meceviJson.getGost();
				String pocetak = meceviJson.getPocetak();
				String sifraIgre = meceviJson.getJson_def_igre().get(0)
						.getSifra();
				String idIgre = id.getText().toString();
				String tipIgre = tip.getText().toString();
				String kvotaIgre = kvota.getText().toString();
				String urlSport = SplashScreen.arrayListSport.get(
						MenuFragment.selected_tab_index).getImgurl();
				String urlZemlja = _listDataHeader.getImgurl();
				MojTiket.addUtakmica(_context, idSporta, idMeca, brojMeca,
						utakmica, pocetak, idIgre, sifraIgre, tipIgre,
						kvotaIgre, urlSport, urlZemlja, klasa, regularnost);
				// After the ticket changes, the footer badge is shown or hidden according to
				// MojTiket.getVisibility, and its number is set from MojTiket.getCounter.
				MojTiket.size();
				MainMenu.txtFooterKrug
						.setVisibility(MojTiket.getVisibility() ? View.VISIBLE
								: View.GONE);
				MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			} else {
				try{
					// Integer.valueOf makes this remove(Object), which removes the first element
					// equal to the position. For child 3 it removes the value 3, not the element
					// at index 3. A missing value is simply not found.
					pozicija1.get(groupPosition).remove(Integer.valueOf(childPositionFiltered));
				}
				catch(Exception e){}

				lista1.get(childPositionFiltered).setTag(false);
				lista1.get(childPositionFiltered).setBackgroundColor(
						rowColorNormal);
				l.setBackgroundColor(rowColorNormal);
				// The ticket entry to drop is found by match id together with the shown tip and
				// odd text.
				MojTiket.removeUtakmica(meceviJson.getId_meca(), tip.getText()
						.toString(), kvota.getText().toString());
				MojTiket.size();
				MainMenu.txtFooterKrug
						.setVisibility(MojTiket.getVisibility() ? View.VISIBLE
								: View.GONE);
				MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			}
		}
		// Rebinding reruns getChildView, which copies the updated tags and recolours cells from
		// the ticket.
		notifyDataSetChanged();
	}

	// on kada je kliknut ln X menja oznaku i dodaje ili uklanja tip sa tiketa
	private void clickedX(View v, int groupPosition, int childPositionFiltered) {
		// Same logic as clicked1 for the X column, using listaX, pozicijaX and json_def_igre entry
		// 1.
		Boolean state;
		LinearLayout l = (LinearLayout) v;
		Object tag = listaX.get(childPositionFiltered).getTag();
		state = (Boolean) tag;
		int color = 0;
		Drawable background = l.getBackground();
		if (background instanceof ColorDrawable)
			color = ((ColorDrawable) background).getColor();

		if (color == rowColorNormal) {
			state = false;
		} else {
			state = true;
		}

		LigaMeceviJson meceviJson = (LigaMeceviJson) getChild(groupPosition,
				childPositionFiltered);

		TextView tip = (TextView) l.getChildAt(0);
		TextView kvota = (TextView) l.getChildAt(1);
		TextView id = (TextView) l.getChildAt(2);
		if (!tip.getText().equals("")) {
			if (!state) {
				pozicijaX.get(groupPosition).add(childPositionFiltered);

				listaX.get(childPositionFiltered).setTag(true);
				listaX.get(childPositionFiltered).setBackgroundColor(
						rowColorBlue);
				l.setBackgroundColor(rowColorBlue);
				// Entry 1 is the one getChildView showed in the X column, so class and game code
				// match the tapped cell.
				String klasa = meceviJson.getJson_def_igre().get(1).getKlasa();
				String regularnost = meceviJson.getRegularnost();
				String idSporta = meceviJson.getId_sporta();
				String idMeca = meceviJson.getId_meca();
				String brojMeca = meceviJson.getBroj_meca();
				String utakmica = meceviJson.getDomacin() + " - "
						+ meceviJson.getGost();
				String pocetak = meceviJson.getPocetak();
				String sifraIgre = meceviJson.getJson_def_igre().get(1)
						.getSifra();
				String idIgre = id.getText().toString();
				String tipIgre = tip.getText().toString();
				String kvotaIgre = kvota.getText().toString();
				String urlSport = SplashScreen.arrayListSport.get(
						MenuFragment.selected_tab_index).getImgurl();
				String urlZemlja = _listDataHeader.getImgurl();
				MojTiket.addUtakmica(_context, idSporta, idMeca, brojMeca,
						utakmica, pocetak, idIgre, sifraIgre, tipIgre,
						kvotaIgre, urlSport, urlZemlja, klasa, regularnost);
				MojTiket.size();
				MainMenu.txtFooterKrug
						.setVisibility(MojTiket.getVisibility() ? View.VISIBLE
								: View.GONE);
				MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			} else {
				try{
					// Removes the position by value, as in clicked1.
					pozicijaX.get(groupPosition).remove(Integer.valueOf(childPositionFiltered));
				}
				catch(Exception e){}
				

				listaX.get(childPositionFiltered).setTag(false);
				listaX.get(childPositionFiltered).setBackgroundColor(
						rowColorNormal);
				l.setBackgroundColor(rowColorNormal);
				MojTiket.removeUtakmica(meceviJson.getId_meca(), tip.getText()
						.toString(), kvota.getText().toString());
				MojTiket.size();
				MainMenu.txtFooterKrug
						.setVisibility(MojTiket.getVisibility() ? View.VISIBLE
								: View.GONE);
				MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			}
		}
		notifyDataSetChanged();
	}

	// on kada je kliknut ln 2 menja oznaku i dodaje ili uklanja tip sa tiketa
	private void clicked2(View v, int groupPosition, int childPositionFiltered) {
		// Same logic as clicked1 for column 2, using lista2, pozicija2 and json_def_igre entry 2.
		Boolean state;
		LinearLayout l = (LinearLayout) v;

		Object tag = lista2.get(childPositionFiltered).getTag();
		state = (Boolean) tag;

		int color = 0;

		Drawable background = l.getBackground();

		if (background instanceof ColorDrawable)
			color = ((ColorDrawable) background).getColor();

		if (color == rowColorNormal) {
			state = false;
		} else {
			state = true;
		}

		LigaMeceviJson meceviJson = (LigaMeceviJson) getChild(groupPosition,
				childPositionFiltered);

		TextView tip = (TextView) l.getChildAt(0);
		TextView kvota = (TextView) l.getChildAt(1);
		TextView id = (TextView) l.getChildAt(2);

		if (!tip.getText().equals("")) {
			if (!state) {
				pozicija2.get(groupPosition).add(childPositionFiltered);

				lista2.get(childPositionFiltered)
						.setTag(true);
				lista2.get(childPositionFiltered)
						.setBackgroundColor(rowColorBlue);
				l.setBackgroundColor(rowColorBlue);
				// Entry 2 is the one getChildView showed in column 2.
				String klasa = meceviJson.getJson_def_igre().get(2).getKlasa();
				String regularnost = meceviJson.getRegularnost();
				String idSporta = meceviJson.getId_sporta();
				String idMeca = meceviJson.getId_meca();
				String brojMeca = meceviJson.getBroj_meca();
				String utakmica = meceviJson.getDomacin() + " - "
						+ meceviJson.getGost();
				String pocetak = meceviJson.getPocetak();
				String sifraIgre = meceviJson.getJson_def_igre().get(2)
						.getSifra();
				String idIgre = id.getText().toString();
				String tipIgre = tip.getText().toString();
				String kvotaIgre = kvota.getText().toString();
				String urlSport = SplashScreen.arrayListSport.get(
						MenuFragment.selected_tab_index).getImgurl();
				String urlZemlja = _listDataHeader.getImgurl();
				MojTiket.addUtakmica(_context, idSporta, idMeca, brojMeca,
						utakmica, pocetak, idIgre, sifraIgre, tipIgre,
						kvotaIgre, urlSport, urlZemlja, klasa, regularnost);
				MojTiket.size();
				MainMenu.txtFooterKrug
						.setVisibility(MojTiket.getVisibility() ? View.VISIBLE
								: View.GONE);
				MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));

			} else {
				try{
					// Removes the position by value, as in clicked1.
					pozicija2.get(groupPosition).remove(Integer.valueOf(childPositionFiltered));
				}
				catch(Exception e){}

				
				lista2.get(childPositionFiltered)
						.setTag(false);
				lista2.get(childPositionFiltered)
						.setBackgroundColor(rowColorNormal);
				l.setBackgroundColor(rowColorNormal);
				MojTiket.removeUtakmica(meceviJson.getId_meca(), tip.getText()
						.toString(), kvota.getText().toString());
				MojTiket.size();
				MainMenu.txtFooterKrug
						.setVisibility(MojTiket.getVisibility() ? View.VISIBLE
								: View.GONE);
				MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			}
		}
		notifyDataSetChanged();
	}
	
	// proveravamo da li je tip vec na tiketu a nakon toga menjamo boju
	private void check1(ViewHolderMeches holder) {

		// Scans every match on the ticket. Only entries whose match number equals the row's lay_id
		// tag have their picks compared with column 1.
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try{
				if (utakmicaStruct.getBrojMeca().equals(
						holder.lay_id.getTag().toString())) {
					
					for (UtakmicaListaStruct uls : utakmicaStruct
							.getTipovi_kvote()) {
						// Game id, tip and odd must match, so the cell is not marked if the odd on
						// the ticket differs from the one shown or the pick is of another bet type.
						if (uls.getIdIgre().equals(holder.txtMeceviIdKvota1.getText()) && uls.getTip().equals(holder.txtMeceviSifraIgre1.getText()) && uls.getKvota().equals(holder.txtMeceviKvota1.getText())) {
							// Paints the matching cell blue and refreshes the footer badge and
							// counter.
							holder.layout1.setBackgroundColor(rowColorBlue);
							MojTiket.size();
							MainMenu.txtFooterKrug
									.setVisibility(MojTiket.getVisibility() ? View.VISIBLE
											: View.GONE);
							MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket
									.getCounter()));
						}
					}	
				}	
			}
			catch(Exception e){
				// On an exception, such as a null field in a ticket entry, the cell is set back to
				// normal. The loop then moves on to the next ticket match, which can still paint
				// it blue.
				holder.layout1.setBackgroundColor(rowColorNormal);
			}
		}
	}

	// proveravamo da li je tip vec na tiketu a nakon toga menjamo boju
	private void checkX(ViewHolderMeches holder) {
		// Same scan as check1, comparing each pick with the X column's game id, tip and odd.
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try{
				if (utakmicaStruct.getBrojMeca().equals(
						holder.lay_id.getTag().toString())) {
					
					for (UtakmicaListaStruct uls : utakmicaStruct
							.getTipovi_kvote()) {
						if (uls.getIdIgre().equals(holder.txtMeceviIdKvotaX.getText()) && uls.getTip().equals(holder.txtMeceviSifraIgreX.getText()) && uls.getKvota().equals(holder.txtMeceviKvotaX.getText())) {
							holder.layoutX.setBackgroundColor(rowColorBlue);
							MojTiket.size();
							MainMenu.txtFooterKrug
									.setVisibility(MojTiket.getVisibility() ? View.VISIBLE
											: View.GONE);
							MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket
									.getCounter()));
						}
					}	
				}	
			}
			catch(Exception e){
				// An exception for one ticket entry resets the X cell, and later entries can still
				// repaint it.
				holder.layoutX.setBackgroundColor(rowColorNormal);
			}
		}
	}

	// proveravamo da li je tip vec na tiketu a nakon toga menjamo boju
	private void check2(ViewHolderMeches holder) {
		// Same scan as check1 for column 2.
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try{
				if (utakmicaStruct.getBrojMeca().equals(holder.lay_id.getTag().toString())) {
					for (UtakmicaListaStruct uls : utakmicaStruct.getTipovi_kvote()) {
						if (uls.getIdIgre().equals(holder.txtMeceviIdKvota2.getText()) && uls.getTip().equals(holder.txtMeceviSifraIgre2.getText()) && uls.getKvota().equals(holder.txtMeceviKvota2.getText())) {
							holder.layout2.setBackgroundColor(rowColorBlue);
							MojTiket.size();
							MainMenu.txtFooterKrug
									.setVisibility(MojTiket.getVisibility() ? View.VISIBLE
											: View.GONE);
							MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket
									.getCounter()));
						}
					}	
				}	
			}
			catch(Exception e){
				// An exception for one ticket entry resets the column-2 cell, and later entries
				// can still repaint it.
				holder.layout2.setBackgroundColor(rowColorNormal);
			}
		}
	}

	/**
	 * Shows msg as a long toast in the adapter's activity.
	 */
	private void msg(String msg) {
		Toast toast = Toast.makeText(_context, msg, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Holds the header row's views. getGroupView stores it in the row's tag so a recycled header
	 * skips findViewById.
	 */
	public class ViewHolderCountry {
		TextView txtId;
		TextView txtTitle;
		TextView txtDesc;
		ImageView imgItemImg;

	}
}
