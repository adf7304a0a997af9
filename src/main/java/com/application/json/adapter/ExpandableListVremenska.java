/*
 * Binds a list of VremenskaJson items to rows of R.layout.my_adapter_metch. Each row shows the
 * item's broj_meca, domacin - gost, start text and two images, plus three selectable cells (1, X,
 * 2) filled from the first three json_def_igre entries. Selection is kept per position in the
 * parallel lists lista1, listaX and lista2, and in the static MojTiket store. A tap on a cell runs
 * clicked1, clickedX or clicked2, which add the cell's values to MojTiket or remove them, update
 * the Vremenska footer views and call notifyDataSetChanged. Each getView then resets the cells to
 * rowColorNormal and lets check1, checkX and check2 paint blue every cell whose tip and kvota
 * texts match a MojTiket entry with the same broj meca.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.SplashScreen;
import com.application.cashe.ImageLoader;
import com.application.help.Help;
import com.application.json.phpstruct.Igre;
import com.application.json.phpstruct.ViewHolderMeches;
import com.application.json.phpstruct.VremenskaJson;
import com.application.mainmenu.MenuFragment;
import com.application.mojtiket.MetchStruct;
import com.application.mojtiket.MojTiket;
import com.application.mojtiket.UtakmicaListaStruct;
import com.application.vremenska.Vremenska;
import com.valvovel.android.R;

import java.util.ArrayList;

public class ExpandableListVremenska extends BaseAdapter {
	private Activity _context;
	/**
	 * Backing items; getCount, getItem and the click handlers index it by list position.
	 */
	private ArrayList<VremenskaJson> listaVremenska;
	private LayoutInflater inflater;
	private ImageLoader imgLoader;
	/**
	 * Background of an unselected cell; the click handlers treat any other background colour as
	 * selected.
	 */
	public int rowColorNormal;
	private int rowColorBlue;
	/**
	 * Positions selected in columns 1, X and 2: a position is added when its cell is selected and
	 * removed by value, via Integer.valueOf, when it is deselected.
	 */
	private ArrayList<Integer> pozicija1 = new ArrayList<Integer>();
	private ArrayList<Integer> pozicijaX = new ArrayList<Integer>();
	private ArrayList<Integer> pozicija2 = new ArrayList<Integer>();
	/**
	 * One off-screen LinearLayout per item and column, whose tag holds that position's Boolean
	 * selection flag, so the state outlives row recycling. getView and the click handlers call
	 * get(position), so each list must have an entry for every item in listaVremenska.
	 */
	private ArrayList<LinearLayout> lista1;
	private ArrayList<LinearLayout> listaX;
	private ArrayList<LinearLayout> lista2;

	public ExpandableListVremenska(Activity context,
			ArrayList<VremenskaJson> listaVremenska) {
		this._context = context;
		this.listaVremenska = listaVremenska;
		imgLoader = new ImageLoader(context);
		rowColorNormal = _context.getResources().getColor(
				R.color.kvotaNormal);
		rowColorBlue = _context.getResources().getColor(
				R.color.myColorBlue);
		lista1 = new ArrayList<LinearLayout>();
		listaX = new ArrayList<LinearLayout>();
		lista2 = new ArrayList<LinearLayout>();
		// With a null list the three state lists stay empty.
		if (listaVremenska != null) {
			for (VremenskaJson jsonVremenska : listaVremenska) {
				LinearLayout layout1 = new LinearLayout(_context);
				LinearLayout layoutX = new LinearLayout(_context);
				LinearLayout layout2 = new LinearLayout(_context);

				// Every position starts unselected.
				layout1.setTag(false);
				layoutX.setTag(false);
				layout2.setTag(false);
				lista1.add(layout1);
				listaX.add(layoutX);
				lista2.add(layout2);
			}
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Calls notifyDataSetChanged once, then once more per item, discarding any exception that a
	 * call throws.
	 */
	public void refresh() {
		try {
			this.notifyDataSetChanged();
		} catch (Exception ee) {
		}
		if (listaVremenska != null) {
			for (VremenskaJson jsonVremenska : listaVremenska) {
				try {
					this.notifyDataSetChanged();
				} catch (Exception ee) {
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return listaVremenska.size();
	}

	@Override
	public Object getItem(int i) {
		return listaVremenska.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * The list is returned directly, so a caller's changes to it alter this adapter's per-position
	 * state.
	 */
	public ArrayList<LinearLayout> getLista1() {
		return lista1;
	}

	/**
	 * A replacement list must still hold one entry per item, with a Boolean or null tag, because
	 * getView reads get(position) and clicked1 casts the tag to Boolean.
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
	 * Binding order matters: texts are cleared, cells filled, the start text cleaned, backgrounds
	 * reset and only then check1, checkX and check2 re-highlight. The click listeners are replaced
	 * on every bind so that they capture this position and item.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolderMeches holder;
		final VremenskaJson vremenskaJson = (VremenskaJson) getItem(position);
		// Views are looked up only for a newly inflated row; a recycled row gets its
		// ViewHolderMeches back from the view's tag.
		if (view == null) {
			holder = new ViewHolderMeches();
			view = inflater.inflate(R.layout.my_adapter_metch, null);
			holder.lay_id = (LinearLayout) view.findViewById(R.id.lay_id);
			holder.txtId = (TextView) view
					.findViewById(R.id.txt_moj_tiket_pocetak_meca);
			holder.txtUtakmica = (TextView) view
					.findViewById(R.id.txt_moj_tiket_utakmica);
			holder.txtPocetak = (TextView) view.findViewById(R.id.txtPocetak);
			holder.imgZastava = (ImageView) view.findViewById(R.id.imgZastava);
			holder.imgSport = (ImageView) view.findViewById(R.id.imgSport);
			holder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
			holder.layoutX = (LinearLayout) view.findViewById(R.id.layoutX);
			holder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
			holder.txtMeceviSifraIgre1 = (TextView) view.findViewById(R.id.txt_mecevi_sifra_igre_1);
			holder.txtMeceviSifraIgreX = (TextView) view.findViewById(R.id.txt_mecevi_sifra_igre_X);
			holder.txtMeceviSifraIgre2 = (TextView) view.findViewById(R.id.txt_moj_tiket_mec_sifra_igre);
			holder.txtMeceviKvota1 = (TextView) view.findViewById(R.id.txt_mecevi_kvota_1);
			holder.txtMeceviKvotaX = (TextView) view.findViewById(R.id.txt_mecevi_kvota_X);
			holder.txtMeceviKvota2 = (TextView) view.findViewById(R.id.txt_mecevi_kvota_2);
			holder.txtMeceviIdKvota1 = (TextView) view.findViewById(R.id.txt_mecevi_id_igre_1);
			holder.txtMeceviIdKvotaX = (TextView) view.findViewById(R.id.txt_mecevi_id_igre_X);
			holder.txtMeceviIdKvota2 = (TextView) view.findViewById(R.id.txt_mecevi_id_igre_2);
			view.setTag(holder);
		} else {
			holder = (ViewHolderMeches) view.getTag();
		}
		// check1, checkX and check2 read this tag to find the MojTiket entry with the same broj
		// meca.
		holder.lay_id.setTag(vremenskaJson.getBroj_meca());
		holder.txtId.setText(vremenskaJson.getBroj_meca());
		holder.txtUtakmica.setText(vremenskaJson.getDomacin() + " - "
				+ vremenskaJson.getGost());
		holder.txtPocetak.setText(vremenskaJson.getPocet());
		// A recycled row can still show another match's odds, so every cell is cleared before the
		// games are bound.
		holder.txtMeceviIdKvota1.setText("");
		holder.txtMeceviSifraIgre1.setText("");
		holder.txtMeceviKvota1.setText("");
		holder.txtMeceviIdKvotaX.setText("");
		holder.txtMeceviSifraIgreX.setText("");
		holder.txtMeceviKvotaX.setText("");
		holder.txtMeceviIdKvota2.setText("");
		holder.txtMeceviSifraIgre2.setText("");
		holder.txtMeceviKvota2.setText("");
		// Entries 0, 1 and 2 of json_def_igre fill columns 1, X and 2 in that order. Any further
		// entries are ignored, and a column with no entry keeps the empty texts set above.
		for (int i = 0; i < vremenskaJson.getJson_def_igre().size(); i++) {
			switch (i) {
			case 0:
				// A kvota equal to the string "null" leaves the cell's texts empty and turns off
				// its click sound; the empty tip text then makes the click handler ignore taps on
				// that cell.
				if (!vremenskaJson.getJson_def_igre().get(i).getKvota()
						.equals("null")) {
					holder.txtMeceviIdKvota1.setText(vremenskaJson
							.getJson_def_igre().get(i).getId_igre());
					holder.txtMeceviSifraIgre1.setText(vremenskaJson
							.getJson_def_igre().get(i).getSifra());
					holder.txtMeceviKvota1.setText(vremenskaJson
							.getJson_def_igre().get(i).getKvota());
					holder.txtMeceviKvota1.setSoundEffectsEnabled(true);
					holder.layout1.setSoundEffectsEnabled(true);
				} else {
					holder.txtMeceviIdKvota1.setText("");
					holder.txtMeceviSifraIgre1.setText("");
					holder.txtMeceviKvota1.setText("");
					holder.txtMeceviKvota1.setSoundEffectsEnabled(false);
					holder.layout1.setSoundEffectsEnabled(false);
				}
				break;
			case 1:
				if (!vremenskaJson.getJson_def_igre().get(i).getKvota()
						.equals("null")) {
					holder.txtMeceviIdKvotaX.setText(vremenskaJson
							.getJson_def_igre().get(i).getId_igre());
					holder.txtMeceviSifraIgreX.setText(vremenskaJson
							.getJson_def_igre().get(i).getSifra());
					holder.txtMeceviKvotaX.setText(vremenskaJson
							.getJson_def_igre().get(i).getKvota());
					holder.txtMeceviKvotaX.setSoundEffectsEnabled(true);
					holder.layoutX.setSoundEffectsEnabled(true);
				} else {
					holder.txtMeceviIdKvotaX.setText("");
					holder.txtMeceviSifraIgreX.setText("");
					holder.txtMeceviKvotaX.setText("");
					holder.txtMeceviKvotaX.setSoundEffectsEnabled(false);
					holder.layoutX.setSoundEffectsEnabled(false);
				}
				break;
			case 2:
				if (!vremenskaJson.getJson_def_igre().get(i).getKvota()
						.equals("null")) {
					holder.txtMeceviIdKvota2.setText(vremenskaJson
							.getJson_def_igre().get(i).getId_igre());
					holder.txtMeceviSifraIgre2.setText(vremenskaJson
							.getJson_def_igre().get(i).getSifra());
					holder.txtMeceviKvota2.setText(vremenskaJson
							.getJson_def_igre().get(i).getKvota());
					holder.txtMeceviKvota2.setSoundEffectsEnabled(true);
					holder.layout2.setSoundEffectsEnabled(true);
				} else {
					holder.txtMeceviIdKvota2.setText("");
					holder.txtMeceviSifraIgre2.setText("");
					holder.txtMeceviKvota2.setText("");
					holder.txtMeceviKvota2.setSoundEffectsEnabled(false);
					holder.layout2.setSoundEffectsEnabled(false);
				}
				break;
			}
		}
		holder.txtPocetak.setText(vremenskaJson.getPocet());
		imgLoader.DisplayImage(vremenskaJson.getImgzemlja(), holder.imgZastava);
		imgLoader.DisplayImage(vremenskaJson.getImgsport(), holder.imgSport);
		// Marquee scrolling only runs while the TextView is selected, hence setSelected(true)
		// together with single-line mode and MARQUEE ellipsizing.
		holder.txtUtakmica.setSelected(true);
		holder.txtUtakmica.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		holder.txtUtakmica.setSingleLine(true);
		// Strips "&nbsp;" from the start time after it has been set. This must run after the last
		// setText of txtPocetak, or the entity reappears.
		holder.txtPocetak.setText(holder.txtPocetak.getText().toString()
				.replace("&nbsp;", ""));
		// korekcija iscrtavanja prilikom skrolovanja - stanje se pamti po
		// poziciji u listi
		holder.layout1.setTag(lista1.get(position).getTag());
		holder.layoutX.setTag(listaX.get(position).getTag());
		holder.layout2.setTag(lista2.get(position).getTag());
		// Backgrounds are reset before the check calls, so a recycled row drops the previous
		// item's blue. check1, checkX and check2 then paint blue only the cells found in MojTiket;
		// reversing this order would wipe those highlights.
		holder.layout1.setBackgroundColor(rowColorNormal);
		holder.layoutX.setBackgroundColor(rowColorNormal);
		holder.layout2.setBackgroundColor(rowColorNormal);
		check1(holder);
		checkX(holder);
		check2(holder);
		// Each listener first closes a shown Help overlay and advances it with
		// kladjenjeListChildNext, then toggles the cell. The tapped cell arrives as v, while
		// position and item are the values captured at bind time.
		holder.layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ako je Help prikazan, predji na sledeci korak
				Boolean state = Help.isShown();
				if (state) {
					Help.quit();
					Help.kladjenjeListChildNext(_context);
				}
				clicked1(v, position, vremenskaJson);
			}
		});
		holder.layoutX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ako je Help prikazan, predji na sledeci korak
				Boolean state = Help.isShown();
				if (state) {
					Help.quit();
					Help.kladjenjeListChildNext(_context);
				}
				clickedX(v, position, vremenskaJson);
			}
		});
		holder.layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ako je Help prikazan, predji na sledeci korak
				Boolean state = Help.isShown();
				if (state) {
					Help.quit();
					Help.kladjenjeListChildNext(_context);
				}
				clicked2(v, position, vremenskaJson);
			}
		});
		return view;
	}

	/**
	 * Toggles column 1 for the given position. Example: at position 3 with a rowColorNormal
	 * background, state becomes false. So 3 is added to pozicija1, lista1 entry 3 is tagged true,
	 * it and the cell turn rowColorBlue, and the values go to MojTiket. A second tap sees blue, so
	 * the entry is removed and both return to rowColorNormal.
	 */
	@SuppressLint("NewApi")
	private void clicked1(View v, int position, VremenskaJson vremenskaJson) {
		LinearLayout layout = (LinearLayout) v;
		// Reads the stored flag, defaulting to false when no Boolean tag is set; the colour test
		// below then sets state.
		Boolean state = (Boolean) lista1.get(position).getTag();
		if (state == null) {
			state = false;
		}
		int color = 0;
		Drawable background = layout.getBackground();
		if (background instanceof ColorDrawable)
			color = ((ColorDrawable) background).getColor();
		// Any colour other than rowColorNormal, or a non-colour background (color stays 0),
		// counts as selected. So the tap deselects.
		if (color == rowColorNormal)
			state = false;
		else
			state = true;
		VremenskaJson meceviJson = (VremenskaJson) getItem(position);
		// Reads the cell's first three children by index as tip, kvota and game id, so the row
		// layout must keep those TextViews in that order inside layout1, layoutX and layout2.
		TextView txtMeceviSifraLista = (TextView) layout.getChildAt(0);
		TextView txtMeceviKvotaLista = (TextView) layout.getChildAt(1);
		TextView txtMeceviIdKvotaLista = (TextView) layout.getChildAt(2);
		// An empty tip means getView found no entry, or a "null" kvota, for this column, so the
		// tap changes nothing apart from the refresh below.
		if (txtMeceviSifraLista.getText().equals("")) {
			// neaktivni kvoteFrame moduli nisu selektabilni
		} else {
			if (!state) {
				pozicija1.add(position);
				lista1.get(position).setTag(true);
				lista1.get(position).setBackgroundColor(rowColorBlue);
				layout.setBackgroundColor(rowColorBlue);
				String klasaIgre = meceviJson.getJson_def_igre().get(0)
						.getKlasa();
				String regis = meceviJson.getRegularnost();

				String idSporta = meceviJson.getId_sporta();
				String idMeca = meceviJson.getId_meca();
				String brojMeca = meceviJson.getBroj_meca();
				String utakmicaSlip = meceviJson.getDomacin() + " - "
						+ meceviJson.getGost();
				String pocetakMeca = meceviJson.getPocet();
				// Falls back to "0.00" if reading the first entry's sifra throws.
				String sifraIgre = "0.00";
				try {
					sifraIgre = meceviJson.getJson_def_igre().get(0)
							.getSifra();
				} catch (Exception ex) {

				}
				String idIgreSlip = txtMeceviIdKvotaLista.getText().toString();
				String tipSlip = txtMeceviSifraLista.getText().toString();
				String kvotaSlip = txtMeceviKvotaLista.getText().toString();
				// The sport image comes from the sport at MenuFragment.selected_tab_index in
				// SplashScreen.arrayListSport, not from this item.
				String imgSport = SplashScreen.arrayListSport
						.get(MenuFragment.selected_tab_index).getImgurl();
				String imgZemlja = vremenskaJson.getImgzemlja();
				// Tip, kvota and game id are taken from the cell texts, so they are what the row
				// shows, while sifraIgre and klasaIgre come from json_def_igre entry 0.
				MojTiket.addUtakmica(_context, idSporta, idMeca, brojMeca,
						utakmicaSlip, pocetakMeca, idIgreSlip, sifraIgre,
						tipSlip, kvotaSlip, imgSport, imgZemlja, klasaIgre,
						regis);
				MojTiket.size();
				// The Vremenska footer circle is visible only while MojTiket.getVisibility() is
				// true, and the counter text shows MojTiket.getCounter().
				Vremenska.txtFooterKrug
						.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE
								: View.GONE);
				Vremenska.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			} else {
				// Removal is by value; if the position is absent, pozicija1 stays unchanged.
				try {
					pozicija1.remove(Integer.valueOf(position));
				} catch (Exception ex) {
				}
				lista1.get(position).setTag(false);
				lista1.get(position).setBackgroundColor(rowColorNormal);
				layout.setBackgroundColor(rowColorNormal);
				// The entry is looked up by the item's id_meca together with the cell's tip and
				// kvota texts, so those texts must still equal what addUtakmica received.
				MojTiket.removeUtakmica(meceviJson.getId_meca(),
						txtMeceviSifraLista.getText().toString(),
						txtMeceviKvotaLista.getText().toString());
				MojTiket.size();
				Vremenska.txtFooterKrug
						.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE
								: View.GONE);
				Vremenska.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			}
		}
		// Rebinding runs getView again, where check1, checkX and check2 repaint every cell from
		// MojTiket.
		this.notifyDataSetChanged();
	}

	/**
	 * Same toggle as clicked1 for column X, using listaX, pozicijaX and json_def_igre entry 1 for
	 * sifraIgre and klasaIgre.
	 */
	@SuppressLint("NewApi")
	private void clickedX(View v, int position, VremenskaJson vremenskaJson) {
		LinearLayout layout = (LinearLayout) v;
		Boolean state = (Boolean) listaX.get(position).getTag();
		if (state == null) {
			state = false;
		}
		int color = 0;
		Drawable background = layout.getBackground();
		if (background instanceof ColorDrawable)
			color = ((ColorDrawable) background).getColor();
		if (color == rowColorNormal)
			state = false;
		else
			state = true;
		VremenskaJson meceviJson = (VremenskaJson) getItem(position);
		TextView txtMeceviSifraLista = (TextView) layout.getChildAt(0);
		TextView txtMeceviKvotaLista = (TextView) layout.getChildAt(1);
		TextView txtMeceviIdKvotaLista = (TextView) layout.getChildAt(2);
		if (txtMeceviSifraLista.getText().equals("")) {

		} else {
			if (!state) {
				pozicijaX.add(position);
				listaX.get(position).setTag(true);
				listaX.get(position).setBackgroundColor(rowColorBlue);
				layout.setBackgroundColor(rowColorBlue);
				String klasaIgre = meceviJson.getJson_def_igre().get(1)
						.getKlasa();
				String regis = meceviJson.getRegularnost();

				String idSporta = meceviJson.getId_sporta();
				String idMeca = meceviJson.getId_meca();
				String brojMeca = meceviJson.getBroj_meca();
				String utakmicaSlip = meceviJson.getDomacin() + " - "
						+ meceviJson.getGost();
				String pocetakMeca = meceviJson.getPocet();
				String sifraIgre = "0.00";
				try {
					sifraIgre = meceviJson.getJson_def_igre().get(1)
							.getSifra();
				} catch (Exception ex) {

				}
				String idIgreSlip = txtMeceviIdKvotaLista.getText().toString();
				String tipSlip = txtMeceviSifraLista.getText().toString();
				String kvotaSlip = txtMeceviKvotaLista.getText().toString();
				String imgSport = SplashScreen.arrayListSport
						.get(MenuFragment.selected_tab_index).getImgurl();
				String imgZemlja = vremenskaJson.getImgzemlja();
				MojTiket.addUtakmica(_context, idSporta, idMeca, brojMeca,
						utakmicaSlip, pocetakMeca, idIgreSlip, sifraIgre,
						tipSlip, kvotaSlip, imgSport, imgZemlja, klasaIgre,
						regis);
				MojTiket.size();
				Vremenska.txtFooterKrug
						.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE
								: View.GONE);
				Vremenska.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			} else {
				try {
					pozicijaX.remove(Integer.valueOf(position));
				} catch (Exception ex) {
				}
				listaX.get(position).setTag(false);
				listaX.get(position).setBackgroundColor(rowColorNormal);
				layout.setBackgroundColor(rowColorNormal);
				MojTiket.removeUtakmica(meceviJson.getId_meca(),
						txtMeceviSifraLista.getText().toString(),
						txtMeceviKvotaLista.getText().toString());
				MojTiket.size();
				Vremenska.txtFooterKrug
						.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE
								: View.GONE);
				Vremenska.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Same toggle as clicked1 for column 2, using lista2, pozicija2 and json_def_igre entry 2 for
	 * sifraIgre and klasaIgre.
	 */
	@SuppressLint("NewApi")
	private void clicked2(View v, int position, VremenskaJson vremenskaJson) {
		LinearLayout layout = (LinearLayout) v;
		Boolean state = (Boolean) lista2.get(position).getTag();
		if (state == null) {
			state = false;
		}
		int color = 0;
		Drawable background = layout.getBackground();
		if (background instanceof ColorDrawable)
			color = ((ColorDrawable) background).getColor();
		if (color == rowColorNormal)
			state = false;
		else
			state = true;
		VremenskaJson meceviJson = (VremenskaJson) getItem(position);
		TextView txtMeceviSifraLista = (TextView) layout.getChildAt(0);
		TextView txtMeceviKvotaLista = (TextView) layout.getChildAt(1);
		TextView txtMeceviIdKvotaLista = (TextView) layout.getChildAt(2);
		if (txtMeceviSifraLista.getText().equals("")) {
		} else {
			if (!state) {
				pozicija2.add(position);
				lista2.get(position).setTag(true);
				lista2.get(position).setBackgroundColor(rowColorBlue);
				layout.setBackgroundColor(rowColorBlue);
				String klasaIgre = meceviJson.getJson_def_igre().get(2)
						.getKlasa();
				String regis = meceviJson.getRegularnost();

				String idSporta = meceviJson.getId_sporta();
				String idMeca = meceviJson.getId_meca();
				String brojMeca = meceviJson.getBroj_meca();
				String utakmicaSlip = meceviJson.getDomacin() + " - "
						+ meceviJson.getGost();
				String pocetakMeca = meceviJson.getPocet();
				String sifraIgre = "0.00";
				try {
					sifraIgre = meceviJson.getJson_def_igre().get(2)
							.getSifra();
				} catch (Exception ex) {
				}
				String idIgreSlip = txtMeceviIdKvotaLista.getText().toString();
				String tipSlip = txtMeceviSifraLista.getText().toString();
				String kvotaSlip = txtMeceviKvotaLista.getText().toString();
				String imgSport = SplashScreen.arrayListSport
						.get(MenuFragment.selected_tab_index).getImgurl();
				String imgZemlja = vremenskaJson.getImgzemlja();
				MojTiket.addUtakmica(_context, idSporta, idMeca, brojMeca,
						utakmicaSlip, pocetakMeca, idIgreSlip, sifraIgre,
						tipSlip, kvotaSlip, imgSport, imgZemlja, klasaIgre,
						regis);
				MojTiket.size();
				Vremenska.txtFooterKrug
						.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE
								: View.GONE);
				Vremenska.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			} else {
				try {
					pozicija2.remove(Integer.valueOf(position));
				} catch (Exception ex) {
				}
				lista2.get(position).setTag(false);
				lista2.get(position).setBackgroundColor(rowColorNormal);
				layout.setBackgroundColor(rowColorNormal);
				MojTiket.removeUtakmica(meceviJson.getId_meca(),
						txtMeceviSifraLista.getText().toString(),
						txtMeceviKvotaLista.getText().toString());
				MojTiket.size();
				Vremenska.txtFooterKrug
						.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE
								: View.GONE);
				Vremenska.txtFooterBroj.setText(String.valueOf(MojTiket
						.getCounter()));
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Paints layout1 blue when a MojTiket entry with the broj meca stored in lay_id's tag has a
	 * type whose tip and kvota equal the column-1 texts, and then refreshes the Vremenska footer.
	 * The try sits inside the loop, so an exception on one entry sets the cell back to
	 * rowColorNormal and the loop goes on with the next entry.
	 */
	private void check1(ViewHolderMeches holder) {
		// oznaci kvotu ako je vec na tiketu
		for (MetchStruct ms : MojTiket.getMojTiket()) {
			try {
				if (ms.getBrojMeca().equals(holder.lay_id.getTag().toString())) {
					for (UtakmicaListaStruct uls : ms.getTipovi_kvote()) {
						// Both tip and kvota must match, so an entry whose stored kvota differs
						// from the text now shown is not highlighted.
						if (uls.getTip().equals(
								holder.txtMeceviSifraIgre1.getText())
								&& uls.getKvota().equals(
										holder.txtMeceviKvota1.getText())) {
							holder.layout1.setBackgroundColor(rowColorBlue);
							MojTiket.size();
							Vremenska.txtFooterKrug
									.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE
											: View.GONE);
							Vremenska.txtFooterBroj.setText(String
									.valueOf(MojTiket.getCounter()));
						}
					}
				}
			} catch (Exception ex) {
				holder.layout1.setBackgroundColor(rowColorNormal);
			}
		}
	}

	/**
	 * Same check as check1 for column X, comparing against txtMeceviSifraIgreX and
	 * txtMeceviKvotaX.
	 */
	private void checkX(ViewHolderMeches holder) {
		// oznaci kvotu ako je vec na tiketu
		for (MetchStruct ms : MojTiket.getMojTiket()) {
			try {
				if (ms.getBrojMeca().equals(holder.lay_id.getTag().toString())) {
					for (UtakmicaListaStruct uls : ms.getTipovi_kvote()) {
						if (uls.getTip().equals(
								holder.txtMeceviSifraIgreX.getText())
								&& uls.getKvota().equals(
										holder.txtMeceviKvotaX.getText())) {
							holder.layoutX.setBackgroundColor(rowColorBlue);
							MojTiket.size();
							Vremenska.txtFooterKrug
									.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE
											: View.GONE);
							Vremenska.txtFooterBroj.setText(String
									.valueOf(MojTiket.getCounter()));
						}
					}
				}
			} catch (Exception ex) {
				holder.layoutX.setBackgroundColor(rowColorNormal);
			}
		}
	}

	/**
	 * Same check as check1 for column 2, comparing against txtMeceviSifraIgre2 and
	 * txtMeceviKvota2.
	 */
	private void check2(ViewHolderMeches holder) {
		// oznaci kvotu ako je vec na tiketu
		for (MetchStruct ms : MojTiket.getMojTiket()) {
			try {
				if (ms.getBrojMeca().equals(holder.lay_id.getTag().toString())) {
					for (UtakmicaListaStruct uls : ms.getTipovi_kvote()) {
						if (uls.getTip().equals(
								holder.txtMeceviSifraIgre2.getText())
								&& uls.getKvota().equals(
										holder.txtMeceviKvota2.getText())) {
							holder.layout2.setBackgroundColor(rowColorBlue);
							MojTiket.size();
							Vremenska.txtFooterKrug
									.setVisibility((MojTiket.getVisibility()) ? View.VISIBLE
											: View.GONE);
							Vremenska.txtFooterBroj.setText(String
									.valueOf(MojTiket.getCounter()));
						}
					}
				}
			} catch (Exception ex) {
				holder.layout2.setBackgroundColor(rowColorNormal);
			}
		}
	}

	/**
	 * Shows s as a long Toast in the adapter's Activity.
	 */
	private void msg(String s) {
		Toast toast = Toast.makeText(_context, s, Toast.LENGTH_LONG);
		toast.show();
	}
}
