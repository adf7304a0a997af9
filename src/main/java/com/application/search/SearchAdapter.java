/*
 * Binds a list of JsonSearch matches to rows that show the match number, teams, start time, flag
 * and three odds columns (1, X, 2). Tapping a column adds that pick to the MojTiket ticket or
 * removes it. getView fills each recycled row, resets all three columns to the normal colour, and
 * then lets check1, checkX and check2 paint blue any column whose code and odds match a ticket
 * entry for that match number. The click handlers choose add or remove from the tapped column's
 * current background, update the ticket and the footer counter, and call notifyDataSetChanged so
 * rows are redrawn from ticket state.
 */
package com.application.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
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
import com.application.json.phpstruct.ViewHolderMeches;
import com.application.mainmenu.MainMenu;
import com.application.mainmenu.MenuFragment;
import com.application.mojtiket.MetchStruct;
import com.application.mojtiket.MojTiket;
import com.application.mojtiket.UtakmicaListaStruct;
import com.valvovel.android.R;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
    /**
     * Rows shown by the adapter; its size is the row count, and each position also indexes the
     * three lista marker lists built from it.
     */
    private ArrayList<JsonSearch> json;
	private LayoutInflater inflater;
	/**
	 * Colours are resolved once from resources; a column counts as picked whenever its background
	 * is anything other than rowColorNormal.
	 */
	private int rowColorNormal;
	private int rowColorBlue;
	private Activity _context;
	private ImageLoader imgLoader;
	/**
	 * One never-attached layout per row for column 1, whose Boolean tag records whether that
	 * column was picked; getView copies the tag onto the visible column. These lists are filled
	 * only in the constructor, so positions stay valid only while json keeps its construction-time
	 * length.
	 */
	private ArrayList<LinearLayout> lista1;
	private ArrayList<LinearLayout> listaX;
	private ArrayList<LinearLayout> lista2;
	/**
	 * Positions picked in column 1, appended on each selection and removed by value on
	 * deselection.
	 */
	private ArrayList<Integer> pozicija1=new ArrayList();
	private ArrayList<Integer> pozicijaX=new ArrayList();
	private ArrayList<Integer> pozicija2=new ArrayList();
	
	/**
	 * Builds one unpicked marker layout per row for each column and resolves colours, image loader
	 * and inflater once, all using the activity as context.
	 */
	public SearchAdapter(Activity context,ArrayList<JsonSearch> json) {
		_context=context;
		this.json=json;
		imgLoader = new ImageLoader(_context);
		rowColorNormal = _context.getResources().getColor(R.color.kvotaNormal);
		rowColorBlue = _context.getResources().getColor(R.color.myColorBlue);
		
		lista1=new ArrayList<LinearLayout>();
		listaX=new ArrayList<LinearLayout>();
		lista2=new ArrayList<LinearLayout>();
		
		// A null list leaves the marker lists empty, but getCount dereferences json, so a non-null
		// list is needed before the adapter is attached to a list view.
		if(json!=null){
			for (JsonSearch moj : json) {
				LinearLayout l1=new LinearLayout(_context);
				LinearLayout lX=new LinearLayout(_context);
				LinearLayout l2=new LinearLayout(_context);
				// Every column starts unpicked whatever the ticket already holds; the real colour
				// is decided later by the check methods in getView.
				l1.setTag(false);
				lX.setTag(false);
				l2.setTag(false);
				lista1.add(l1);
				listaX.add(lX);
				lista2.add(l2);
			}
		}

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Asks attached views to redraw once, then once more per row; exceptions from each call are
	 * swallowed, so refresh never throws from notification.
	 */
	public void refresh(){
		try{
			notifyDataSetChanged();
		}catch(Exception e){
			
		}
		if(json!=null){
			for (JsonSearch moj : json) {
				try{
					notifyDataSetChanged();}
				catch(Exception e){}
			}
		}
	}
	
	@Override
	public int getCount() {
		return json.size();
	}

	@Override
	public Object getItem(int position) {
		return json.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public ArrayList<LinearLayout> getLista1() {
		return lista1;
	}
	/**
	 * A replacement list must hold at least one layout per row, since getView and clicked1 index
	 * it by position.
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
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Shadows the json field with this row's item; the click listeners capture it together
		// with position.
		final JsonSearch json = (JsonSearch) getItem(position);
		ViewHolderMeches viewHolderMeches;
		// Fresh rows are inflated and their view lookups cached in a holder; recycled rows reuse
		// the holder stored in their tag.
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
		
		// This match-number tag is what check1, checkX and check2 compare with ticket entries.
		viewHolderMeches.lay_id.setTag(json.getBroj_meca());
		viewHolderMeches.txtId.setText(json.getBroj_meca());
		viewHolderMeches.txtUtakmica.setText(json.getDomacin()+" - "+json.getGost());
		viewHolderMeches.txtPocetak.setText(json.getPocet());
		Log.i("log", "log GetSearch: "+json.getK1());
		// The literal string "null" marks a missing odd. Example: K1 "1.85" shows id "1", code
		// "K1" and odds "1.85", while K1 "null" shows three empty texts and no click sound, and
		// clicked1 then ignores taps because the code text is empty.
		if (!json.getK1().equals("null")) {
			viewHolderMeches.txtMeceviIdKvota1.setText("1");	
			viewHolderMeches.txtMeceviSifraIgre1.setText("K1");
			viewHolderMeches.txtMeceviKvota1.setText(json.getK1());
			viewHolderMeches.txtMeceviKvota1.setSoundEffectsEnabled(true);
			viewHolderMeches.layout1.setSoundEffectsEnabled(true);
		} else {
			viewHolderMeches.txtMeceviIdKvota1.setText("");
			viewHolderMeches.txtMeceviSifraIgre1.setText("");
			viewHolderMeches.txtMeceviKvota1.setText("");
			viewHolderMeches.txtMeceviKvota1.setSoundEffectsEnabled(false);
			viewHolderMeches.layout1.setSoundEffectsEnabled(false);
		}
		
		// Same rule for the draw column, with hidden id "2" and code "KX".
		if (!json.getKX().equals("null")) {
			viewHolderMeches.txtMeceviIdKvotaX.setText("2");
			viewHolderMeches.txtMeceviSifraIgreX.setText("KX");
			viewHolderMeches.txtMeceviKvotaX.setText(json.getKX());
			viewHolderMeches.txtMeceviKvotaX.setSoundEffectsEnabled(true);
			viewHolderMeches.layoutX.setSoundEffectsEnabled(true);
		} else {
			viewHolderMeches.txtMeceviIdKvotaX.setText("");
			viewHolderMeches.txtMeceviSifraIgreX.setText("");
			viewHolderMeches.txtMeceviKvotaX.setText("");
			viewHolderMeches.txtMeceviKvotaX.setSoundEffectsEnabled(false);
			viewHolderMeches.layoutX.setSoundEffectsEnabled(false);
		}
		
		// Same rule for the away column, with hidden id "3" and code "K2".
		if (!json.getK2().equals("null")) {
			viewHolderMeches.txtMeceviIdKvota2.setText("3");
			viewHolderMeches.txtMeceviSifraIgre2.setText("K2");
			viewHolderMeches.txtMeceviKvota2.setText(json.getK2());
			viewHolderMeches.txtMeceviKvota2.setSoundEffectsEnabled(true);
			viewHolderMeches.layout2.setSoundEffectsEnabled(true);
		} else {
			viewHolderMeches.txtMeceviIdKvota2.setText("");
			viewHolderMeches.txtMeceviSifraIgre2.setText("");
			viewHolderMeches.txtMeceviKvota2.setText("");
			viewHolderMeches.txtMeceviKvota2.setSoundEffectsEnabled(false);
			viewHolderMeches.layout2.setSoundEffectsEnabled(false);
		}
		
		// Slike
		viewHolderMeches.txtPocetak.setText(json.getPocet());
		// Loads the row's flag image into imgZastava.
		imgLoader.DisplayImage(json.getImgurl(), viewHolderMeches.imgZastava);
		// A TextView must be selected for MARQUEE ellipsizing to scroll, so long team names scroll
		// on one line.
		viewHolderMeches.txtUtakmica.setSelected(true);
		viewHolderMeches.txtUtakmica.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		viewHolderMeches.txtUtakmica.setSingleLine(true);
		// The start time is set again and every "&nbsp;" entity is stripped, e.g. "20:45&nbsp;"
		// becomes "20:45".
		viewHolderMeches.txtPocetak.setText(viewHolderMeches.txtPocetak.getText().toString().replace("&nbsp;", ""));
//RESET FOR LISTS
		viewHolderMeches.layout1.setTag(getLista1().get(position).getTag());
		viewHolderMeches.layoutX.setTag(getListaX().get(position).getTag());
		viewHolderMeches.layout2.setTag(getLista2().get(position).getTag());

		// Reset to normal before the checks because a recycled view may still be blue from another
		// row; the checks repaint only picks found on the ticket.
		viewHolderMeches.layout1.setBackgroundColor(rowColorNormal);
		viewHolderMeches.layoutX.setBackgroundColor(rowColorNormal);
		viewHolderMeches.layout2.setBackgroundColor(rowColorNormal);
// Set check status
		check1(viewHolderMeches);
		checkX(viewHolderMeches);
		check2(viewHolderMeches);
		
		// /////////////////////Select columns
		viewHolderMeches.layout1.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// While the help overlay is showing, a tap also closes it and moves help to its
				// next step before the pick is toggled.
				Boolean state=Help.isShown();
				if(state){
					Help.quit();
					Help.kladjenjeListChildNext(_context);}
				clicked1(v,position,json);
			}
		});
		// Listeners are reassigned on every getView, so a recycled row always reports its current
		// position and item.
		viewHolderMeches.layoutX.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Boolean state=Help.isShown();
				if(state){
					Help.quit();
					Help.kladjenjeListChildNext(_context);}
				clickedX(v,position,json);
			}
		});
		viewHolderMeches.layout2.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Boolean state=Help.isShown();
				if(state){
					Help.quit();
					Help.kladjenjeListChildNext(_context);}
				clicked2(v,position,json);
			}
		});		
		return convertView;
	}
	
	/**
	 * Toggles the home-win pick for one row. This relies on the column layout's children being, in
	 * order, the code, odds and hidden id text views that getView fills. Because getView paints
	 * columns from the ticket, the background colour acts as the ticket-membership flag read here.
	 */
	@SuppressLint("NewApi")
	private void clicked1(View v, int position,JsonSearch json) {
		
		LinearLayout l = (LinearLayout) v;
		Boolean state = (Boolean) lista1.get(position).getTag();
		if (state == null)
			state = false;
		int color=0;
		Drawable background1 = l.getBackground();
		if (background1 instanceof ColorDrawable)
			color = ((ColorDrawable) background1).getColor();
		
		// Selection is read from the clicked view's own background colour, so the per-row tag read
		// just above never decides the outcome. Anything that is not exactly rowColorNormal,
		// including a non-colour drawable (color stays 0), counts as already selected and the tap
		// removes the pick.
		state = color == rowColorNormal ? false: true;
		
		final JsonSearch jsonSearch = (JsonSearch) getItem(position);
		final TextView tip = (TextView) l.getChildAt(0);
		final TextView kvota = (TextView) l.getChildAt(1);
		final TextView id = (TextView) l.getChildAt(2);
		// Empty code text means the odd was "null" in getView, so nothing is added or removed.
		if (!tip.getText().equals("")) {
			if (!state) {
				pozicija1.add(position);
				lista1.get(position).setTag(true);
				// Both the per-row marker and the visible column are set, so the state carries
				// over into the redraw triggered at the end.
				lista1.get(position).setBackgroundColor((rowColorBlue));
				l.setBackgroundColor(((rowColorBlue)));
				String klasa=jsonSearch.getKlasa();
				String regularnost=jsonSearch.getRegularnost();
				String idSporta=jsonSearch.getId_sporta();
				String idMeca=jsonSearch.getId_meca();
				String brojMeca=jsonSearch.getBroj_meca();
				String utakmica=(jsonSearch.getDomacin()+" - "+jsonSearch.getGost());
				String pocetak=jsonSearch.getPocet();
				String sifraIgre="K1";
				// Ticket fields come from the tapped column's texts, so the stored tip is the
				// shown code ("K1") and the odds are the shown string, the same values check1
				// later matches against.
				String idIgre=id.getText().toString();
				String tipIgre=tip.getText().toString();
				String kvotaIgre=kvota.getText().toString();
				// The sport icon comes from the sport list at the currently selected menu tab, not
				// from the row.
				String urlSport=(SplashScreen.arrayListSport).get(MenuFragment.selected_tab_index).getImgurl();
				String urlZemlja=json.getImgurl();
				
				MojTiket.addUtakmica(_context,idSporta, idMeca, brojMeca, utakmica, pocetak,idIgre, sifraIgre, tipIgre, kvotaIgre,urlSport, urlZemlja,klasa,regularnost);
			
				MojTiket.size();
	    		// Footer badge visibility and count follow the ticket after the change; these are
	    		// Search's footer views, whereas the check methods update MainMenu's.
	    		Search.txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
		    	Search.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));				
			} else {
				// Removes the entry equal to position, not the one at that index.
				try{pozicija1.remove(Integer.valueOf(position));}catch(Exception e){}
				lista1.get(position).setTag(false);
				lista1.get(position).setBackgroundColor((rowColorNormal));
				l.setBackgroundColor(((rowColorNormal)));
				// Removal is keyed by match id plus the shown code and shown odds, the same texts
				// used when adding.
				MojTiket.removeUtakmica(jsonSearch.getId_meca(), tip.getText().toString(), kvota.getText().toString());
				
				MojTiket.size();
	    		Search.txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
		    	Search.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			}
		}
		// The redraw lets getView repaint every column from the ticket, keeping colour and ticket
		// in step.
		notifyDataSetChanged();
	}	
	
	/**
	 * Same toggle as clicked1 for the draw column, using listaX and pozicijaX; it passes sifraIgre
	 * "Kx", while tipIgre is the shown code.
	 */
	@SuppressLint("NewApi")
	private void clickedX(View v, int position,JsonSearch json) {
		
		LinearLayout l = (LinearLayout) v;
		Boolean state = (Boolean) listaX.get(position).getTag();
		if (state == null)
			state = false;
		int color=0;
		Drawable background1 = l.getBackground();
		if (background1 instanceof ColorDrawable)
			color = ((ColorDrawable) background1).getColor();
		
		state = color == rowColorNormal ? false: true;
		
		final JsonSearch jsonSearch = (JsonSearch) getItem(position);
		final TextView tip = (TextView) l.getChildAt(0);
		final TextView kvota = (TextView) l.getChildAt(1);
		final TextView id = (TextView) l.getChildAt(2);
		// A blank draw column leaves the ticket unchanged.
		if (!tip.getText().equals("")) {
			if (!state) {
				pozicijaX.add(position);
				listaX.get(position).setTag(true);
				listaX.get(position).setBackgroundColor((rowColorBlue));
				l.setBackgroundColor(((rowColorBlue)));
				String klasa=jsonSearch.getKlasa();
				String regularnost=jsonSearch.getRegularnost();
				String idSporta=jsonSearch.getId_sporta();
				String idMeca=jsonSearch.getId_meca();
				String brojMeca=jsonSearch.getBroj_meca();
				String utakmica=(jsonSearch.getDomacin()+" - "+jsonSearch.getGost());
				String pocetak=jsonSearch.getPocet();
				String sifraIgre="Kx";
				String idIgre=id.getText().toString();
				String tipIgre=tip.getText().toString();
				String kvotaIgre=kvota.getText().toString();
				String urlSport=(SplashScreen.arrayListSport).get(MenuFragment.selected_tab_index).getImgurl();
				String urlZemlja=json.getImgurl();
				
				MojTiket.addUtakmica(_context,idSporta, idMeca, brojMeca, utakmica, pocetak,idIgre, sifraIgre, tipIgre, kvotaIgre,urlSport, urlZemlja,klasa,regularnost);
				
				MojTiket.size();
	    		Search.txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
		    	Search.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			} else {
				try{pozicijaX.remove(Integer.valueOf(position));}catch(Exception e){}
				listaX.get(position).setTag(false);
				listaX.get(position).setBackgroundColor((rowColorNormal));
				l.setBackgroundColor(((rowColorNormal)));
				// Keyed the same way as in clicked1, by match id, shown code and shown odds.
				MojTiket.removeUtakmica(jsonSearch.getId_meca(), tip.getText().toString(), kvota.getText().toString());
				
				MojTiket.size();
	    		Search.txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
		    	Search.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Same toggle as clicked1 for the away column, using lista2, pozicija2 and sifraIgre "K2".
	 */
	@SuppressLint("NewApi")
	private void clicked2(View v, int position,JsonSearch json) {
		
		LinearLayout l = (LinearLayout) v;
		Boolean state = (Boolean) lista2.get(position).getTag();
		if (state == null)
			state = false;
		int color=0;
		Drawable background1 = l.getBackground();
		if (background1 instanceof ColorDrawable)
			color = ((ColorDrawable) background1).getColor();
		
		state = color == rowColorNormal ? false: true;
		
		final JsonSearch jsonSearch = (JsonSearch) getItem(position);
		final TextView tip = (TextView) l.getChildAt(0);
		final TextView kvota = (TextView) l.getChildAt(1);
		final TextView id = (TextView) l.getChildAt(2);
		// A blank away column leaves the ticket unchanged.
		if (!tip.getText().equals("")) {
			if (!state) {
				pozicija2.add(position);
				lista2.get(position).setTag(true);
				lista2.get(position).setBackgroundColor((rowColorBlue));
				l.setBackgroundColor(((rowColorBlue)));
				String klasa=jsonSearch.getKlasa();
				String regularnost=jsonSearch.getRegularnost();
				String idSporta=jsonSearch.getId_sporta();
				String idMeca=jsonSearch.getId_meca();
				String brojMeca=jsonSearch.getBroj_meca();
				String utakmica=(jsonSearch.getDomacin()+" - "+jsonSearch.getGost());
				String pocetak=jsonSearch.getPocet();
				String sifraIgre="K2";
				String idIgre=id.getText().toString();
				String tipIgre=tip.getText().toString();
				String kvotaIgre=kvota.getText().toString();
				String urlSport=(SplashScreen.arrayListSport).get(MenuFragment.selected_tab_index).getImgurl();
				String urlZemlja=json.getImgurl();
				
				MojTiket.addUtakmica(_context,idSporta, idMeca, brojMeca, utakmica, pocetak,idIgre, sifraIgre, tipIgre, kvotaIgre,urlSport, urlZemlja,klasa,regularnost);
				
				MojTiket.size();
	    		Search.txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
		    	Search.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			} else {
				try{pozicija2.remove(Integer.valueOf(position));}catch(Exception e){}
				lista2.get(position).setTag(false);
				lista2.get(position).setBackgroundColor((rowColorNormal));
				l.setBackgroundColor(((rowColorNormal)));
				MojTiket.removeUtakmica(jsonSearch.getId_meca(), tip.getText().toString(), kvota.getText().toString());
				
				MojTiket.size();
	    		Search.txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
		    	Search.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
			}
		}
		notifyDataSetChanged();
	}

// ///////////////// check 1
	private void check1(ViewHolderMeches holder) {
		// Paints column 1 blue when a ticket entry for this match number has a tip and odds equal
		// to the column's shown code and odds. Example: an entry for match "104" with tip "K1" at
		// "1.85" turns row 104 showing 1.85 blue, while shown odds of 1.90 leave it normal.
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try {
				// The tag is the match number set in getView; a null tag or null entry field
				// throws and lands in the catch.
				if (utakmicaStruct.getBrojMeca().equals(holder.lay_id.getTag().toString())) {
					for (UtakmicaListaStruct uls : utakmicaStruct.getTipovi_kvote()) {
						if (uls.getTip().equals(holder.txtMeceviSifraIgre1.getText()) && uls.getKvota().equals(holder.txtMeceviKvota1.getText())) {
								
								holder.layout1.setBackgroundColor((rowColorBlue));
								
						    	// Each match found also refreshes MainMenu's footer badge from the
						    	// ticket.
						    	MojTiket.size();
					    		MainMenu.txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
						    	MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));								
							}
					}
				}
			} catch (Exception e) {
				// Any exception during the lookup sets column 1 to the normal colour.
				holder.layout1.setBackgroundColor((rowColorNormal));
				}
		}
	}// end check status1
// ///////////////// check X
	private void checkX(ViewHolderMeches holder) {
		// Same lookup for the draw column, compared with the code and odds shown in column X.
		for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
			try {
				if (utakmicaStruct.getBrojMeca().equals(holder.lay_id.getTag().toString())) {
					for (UtakmicaListaStruct uls : utakmicaStruct.getTipovi_kvote()) {
						if (uls.getTip().equals(holder.txtMeceviSifraIgreX.getText()) && uls.getKvota().equals(holder.txtMeceviKvotaX.getText())) {
								
								holder.layoutX.setBackgroundColor((rowColorBlue));
								
						    	MojTiket.size();
					    		MainMenu.txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
						    	MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));								
							}
					}
				}
			} catch (Exception e) {
				// An exception sets the draw column to the normal colour.
				holder.layoutX.setBackgroundColor((rowColorNormal));
				}
		}
	}// end check statusX
// ///////////////// check 2
private void check2(ViewHolderMeches holder) {
	// Same lookup for the away column, compared with the code and odds shown in column 2.
	for (MetchStruct utakmicaStruct : MojTiket.getMojTiket()) {
		try {
			if (utakmicaStruct.getBrojMeca().equals(holder.lay_id.getTag().toString())) {
				for (UtakmicaListaStruct uls : utakmicaStruct.getTipovi_kvote()) {
					if (uls.getTip().equals(holder.txtMeceviSifraIgre2.getText()) && uls.getKvota().equals(holder.txtMeceviKvota2.getText())) {
							
							holder.layout2.setBackgroundColor((rowColorBlue));
							
					    	MojTiket.size();
				    		MainMenu.txtFooterKrug.setVisibility(MojTiket.getVisibility()?View.VISIBLE:View.GONE);
					    	MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));								
						}
				}
			}
		} catch (Exception e) {
			// An exception sets the away column to the normal colour.
			holder.layout2.setBackgroundColor((rowColorNormal));
			}
	}
}// end check status2

    /**
     * Shows a long toast with the given text on the adapter's activity.
     */
    private void msg(String msg){
    	Toast toast=Toast.makeText(_context, msg, Toast.LENGTH_LONG);
    	toast.show();	
    }
}
