/*
 * Binds the rows of a played ticket to a list view. Each row except the last shows one match: the
 * match number, start time, result, teams, and up to three picks with their odds. The last row
 * shows the ticket summary, and its win state comes from the pogodak and pogodak_kb strings given
 * to the constructor. Both row kinds read the same list: the summary takes its values from the
 * list entry at the final position. getView picks a layout through getItemViewType and reuses
 * recycled rows through view holders stored as tags.
 */
package com.application.json.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.mojtiket.MojTiketRedStruct;
import com.application.mojtiket.MojTiketStruct;
import com.valvovel.android.R;

public class ExpandableListAdapterMojOdigraniTiket extends BaseAdapter
	{
	/**
	 * Used for the inflater service, color and string resources, and as the Toast context.
	 */
	private 		Activity 		_context;
	/**
	 * Holds the row list that is read on every getCount, getItem and getView call.
	 */
	private 		MojTiketStruct 	listaMojiTiketi;
	private 		LayoutInflater 	inflater;
	private 		String 			brojTiketa;
	/**
	 * Compared against "0", "1" and "2" to pick the summary row's win display. It is fixed for the
	 * adapter's lifetime.
	 */
	private 		String 			pogodak;
	/**
	 * Only consulted when pogodak is "2". The value "1" then counts as a win.
	 */
	private 		String 			pogodak_kb;
	/**
	 * Non-greedy pattern that matches each brace-delimited token separately. For "{a} and {b}" it
	 * matches "{a}" and "{b}", not the whole span.
	 */
	private final 	String 			OPIS="\\{(.*?)\\}";


	/**
	 * The inflater is looked up once here and reused for every new row.
	 */
	public ExpandableListAdapterMojOdigraniTiket(Activity context,MojTiketStruct listadata, String br_tiketa, String pg, String pg_kb)
		{
		this._context 		= context;
		this.listaMojiTiketi= listadata;
		this.brojTiketa		= br_tiketa;
		this.pogodak		= pg;
		this.pogodak_kb		= pg_kb;
	    this.inflater 		= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	/**
	 * Any exception while reaching the list, such as a null struct or a null list, is swallowed,
	 * and the adapter then reports zero rows.
	 */
	@Override
	public int getCount()
		{

		int size=0;
		try
			{
			size = listaMojiTiketi.getListaPodaci().size();
			}
		catch (Exception e)
			{
			}
		return size;
		}

	/**
	 * Casts are left to the caller; getView treats every entry as a MojTiketRedStruct, the last
	 * one included.
	 */
	@Override
	public Object getItem(int position)
		{
		return listaMojiTiketi.getListaPodaci().get(position);
		}

	/**
	 * Every row reports id 0, so positions cannot be told apart by id.
	 */
	@Override
	public long getItemId(int position)
		{
		return 0;
		}

	/**
	 * Two layouts, match rows and the summary row. This lets the list hand back only a recycled
	 * view of the matching type.
	 */
	@Override
	public int getViewTypeCount()
		{
	        return 2;
		}


	/**
	 * Only the final position is the summary row. With a one-entry list, that single entry shows
	 * as the summary and no match row appears.
	 */
	@Override
	public int getItemViewType(int position)
		{
	        return position == (getCount()-1) ? 1 : 0;
		}

    /**
     * Inflates or reuses a row for the position's type, then fills it. Match rows get texts, pick
     * visibility and colors, and click handlers. The summary row gets ticket totals and a win
     * state.
     */
    @Override
	public View getView(int position, View view, ViewGroup parent)
    	{
		ViewHolderTiketi viewHolderTiketi = null;
		ViewHolderInfo 	 viewHolderInfo 	= null;

		// Dobijanje trenutnog podatka
		final 	MojTiketRedStruct mojTiket = (MojTiketRedStruct) getItem(position);
		int theType = getItemViewType(position);

		// Ako ne postoji stari red, formiranje novog reda
		if (view == null)
			{
			// The layout is inflated without a parent, so no parent layout params apply at inflate
			// time.
			if (theType == 0)
				{
				viewHolderTiketi = new ViewHolderTiketi();
				view = inflater.inflate(R.layout.moj_odigrani_tiket_red, null);

				viewHolderTiketi.brojMeca	  =(TextView)view.findViewById(R.id.txt_redni_broj);
				viewHolderTiketi.pocetak	  =(TextView) view.findViewById(R.id.txt_datum_vreme);
				viewHolderTiketi.rezultat     =(TextView) view.findViewById(R.id.txt_rezultat);
				viewHolderTiketi.utakmica     =(TextView) view.findViewById(R.id.txt_naziv_utakmice);
				viewHolderTiketi.tip1         =(TextView) view.findViewById(R.id.txt_tip_1);
				viewHolderTiketi.tip2    	  =(TextView) view.findViewById(R.id.txt_tip_2);
				viewHolderTiketi.tip3    	  =(TextView) view.findViewById(R.id.txt_tip_3);
				viewHolderTiketi.kvota1   	  =(TextView) view.findViewById(R.id.txt_kvota_1);
				viewHolderTiketi.kvota2 	  =(TextView) view.findViewById(R.id.txt_kvota_2);
				viewHolderTiketi.kvota3 	  =(TextView) view.findViewById(R.id.txt_kvota_3);
				viewHolderTiketi.razmak1 	  =(TextView) view.findViewById(R.id.txt_razmak_1);
				viewHolderTiketi.razmak2 	  =(TextView) view.findViewById(R.id.txt_razmak_2);
				viewHolderTiketi.razmak3 	  =(TextView) view.findViewById(R.id.txt_razmak_3);
				viewHolderTiketi.lay_hend     =(LinearLayout) view.findViewById(R.id.lay_hend);
				viewHolderTiketi.lay_hend_1   =(LinearLayout) view.findViewById(R.id.lay_hend_1);
				viewHolderTiketi.lay_hend_2   =(LinearLayout) view.findViewById(R.id.lay_hend_2);
				viewHolderTiketi.lay_hend_3   =(LinearLayout) view.findViewById(R.id.lay_hend_3);

				// The holder is kept on the view so a recycled view skips the findViewById
				// lookups.
				view.setTag(viewHolderTiketi);
				}
			else if (theType == 1)
				{
				viewHolderInfo = new ViewHolderInfo();
				view = inflater.inflate(R.layout.moj_odigrani_tiket_last_row, null);
				viewHolderInfo.sistem  				 = (TextView)    view.findViewById(R.id.txt_sistem);
				viewHolderInfo.brojMeceva            = (TextView)    view.findViewById(R.id.txt_broj_meceva);
				viewHolderInfo.maksimalniDobitak     = (TextView)    view.findViewById(R.id.txt_maksimalni_dobitak);
				viewHolderInfo.ulog 		  		 = (TextView)    view.findViewById(R.id.txt_ulog);
				viewHolderInfo.vremeUplate           = (TextView)    view.findViewById(R.id.txt_vreme_uplate);
				viewHolderInfo.brojKombinacija       = (TextView)    view.findViewById(R.id.txt_broj_kombinacija);
				viewHolderInfo.dobitak               = (TextView)    view.findViewById(R.id.txt_dobitak);
				viewHolderInfo.lbl_dobitak           = (TextView)    view.findViewById(R.id.lbl_dobitak);
				viewHolderInfo.lay_max_dobitak       = (LinearLayout)  view.findViewById(R.id.lay_max_dobitak);
				view.setTag(viewHolderInfo);
				}
			}
		else
			{
			// Safe to cast because getViewTypeCount makes the list recycle only views of the same
			// type.
			if (theType == 0)
				{
				viewHolderTiketi = (ViewHolderTiketi) view.getTag();
				}
			else if (theType == 1)
				{
				viewHolderInfo = (ViewHolderInfo) view.getTag();
				}
			}

		// Prikazivanje osnovnih informaacija u redu
		if (theType == 0)
			{

			String mec=mojTiket.getDomacin()+" - "+mojTiket.getGost();
			String rezultat=mojTiket.getRezultat();
			// Match numbers are 1-based, so position 0 shows "1".
			viewHolderTiketi.brojMeca.setText(String.valueOf(position+1));
			viewHolderTiketi.pocetak.setText(mojTiket.getPoc());
			viewHolderTiketi.rezultat.setText(rezultat);
			viewHolderTiketi.utakmica.setText(mec);
			viewHolderTiketi.tip1.setText(mojTiket.getTip1());
			viewHolderTiketi.tip2.setText(mojTiket.getTip2());
			viewHolderTiketi.tip3.setText(mojTiket.getTip3());
			viewHolderTiketi.kvota1.setText(mojTiket.getKvota1());
			viewHolderTiketi.kvota2.setText(mojTiket.getKvota2());
			viewHolderTiketi.kvota3.setText(mojTiket.getKvota3());
			// Colors are read on every bind, green for a hit pick and red otherwise.
			int colorRed=_context.getResources().getColor(R.color.myColorRed);
			int colorGreen=_context.getResources().getColor(R.color.myColorGreen);

			
			// All three pick groups start hidden on every bind, and each is then shown only if its
			// pick is non-empty. A recycled row therefore never keeps a previous match's picks.
			viewHolderTiketi.tip1.setVisibility(View.INVISIBLE);viewHolderTiketi.razmak1.setVisibility(View.INVISIBLE);viewHolderTiketi.kvota1.setVisibility(View.INVISIBLE);
			viewHolderTiketi.tip2.setVisibility(View.INVISIBLE);viewHolderTiketi.razmak2.setVisibility(View.INVISIBLE);viewHolderTiketi.kvota2.setVisibility(View.INVISIBLE);
			viewHolderTiketi.tip3.setVisibility(View.INVISIBLE);viewHolderTiketi.razmak3.setVisibility(View.INVISIBLE);viewHolderTiketi.kvota3.setVisibility(View.INVISIBLE);
			
			// An empty tip hides its tip, spacer and odds together, so the three columns stay
			// aligned as a slot.
			if (listaMojiTiketi.getListaPodaci().get(position).getTip1().equals(""))
				{
				viewHolderTiketi.tip1.setVisibility(View.INVISIBLE);
				viewHolderTiketi.razmak1.setVisibility(View.INVISIBLE);
				viewHolderTiketi.kvota1.setVisibility(View.INVISIBLE);
				}
			else
				{
				viewHolderTiketi.tip1.setVisibility(View.VISIBLE);
				viewHolderTiketi.razmak1.setVisibility(View.VISIBLE);
				viewHolderTiketi.kvota1.setVisibility(View.VISIBLE);
				// Only the exact string "1" colors the pick green. Any other value, including "0",
				// gives red.
				if (listaMojiTiketi.getListaPodaci().get(position).getI1pog().equals("1"))
					{
					viewHolderTiketi.tip1.setTextColor(colorGreen);
					}
				else
					{
					viewHolderTiketi.tip1.setTextColor(colorRed);
					}
				}

			if (listaMojiTiketi.getListaPodaci().get(position).getTip2().equals(""))
				{
				viewHolderTiketi.tip2.setVisibility(View.INVISIBLE);
				viewHolderTiketi.razmak2.setVisibility(View.INVISIBLE);
				viewHolderTiketi.kvota2.setVisibility(View.INVISIBLE);
				}
			else
				{
				viewHolderTiketi.tip2.setVisibility(View.VISIBLE);
				viewHolderTiketi.razmak2.setVisibility(View.VISIBLE);
				viewHolderTiketi.kvota2.setVisibility(View.VISIBLE);
				if (listaMojiTiketi.getListaPodaci().get(position).getI2pog().equals("1"))
					{
					viewHolderTiketi.tip2.setTextColor(colorGreen);
					}
				else
					{
					viewHolderTiketi.tip2.setTextColor(colorRed);
					}
				}

			if (listaMojiTiketi.getListaPodaci().get(position).getTip3().equals(""))
				{
				viewHolderTiketi.tip3.setVisibility(View.INVISIBLE);
				viewHolderTiketi.razmak3.setVisibility(View.INVISIBLE);
				viewHolderTiketi.kvota3.setVisibility(View.INVISIBLE);
				}
			else
				{
				viewHolderTiketi.tip3.setVisibility(View.VISIBLE);
				viewHolderTiketi.razmak3.setVisibility(View.VISIBLE);
				viewHolderTiketi.kvota3.setVisibility(View.VISIBLE);
				if (listaMojiTiketi.getListaPodaci().get(position).getI3pog().equals("1"))
					{
					viewHolderTiketi.tip3.setTextColor(colorGreen);
					}
				else
					{
					viewHolderTiketi.tip3.setTextColor(colorRed);
					}
				}

			// Listeners are set again on each bind and replace the previous ones. Each captures
			// the current mojTiket, so a recycled row always shows its current match's
			// description.
			viewHolderTiketi.lay_hend_1.setOnClickListener(new View.OnClickListener()
				{
				@Override
				public void onClick(View v)
				{
				// An empty description skips the Toast, so tapping does nothing.
				if (!mojTiket.getOpisi1().equals(""))
					{
					String hend = mojTiket.getHend1();
					String opis = mojTiket.getOpisi1();
					String domacin=mojTiket.getDomacin();
					String gost=	mojTiket.getGost();
					// "{d}" and "{g}" are replaced first with the home and away names. Any other
					// brace token is then replaced with the handicap value. For example, "{d} by
					// {x}" with home "A" and handicap "1.5" gives "A by 1.5". The regex step must
					// come last, or it would also replace {d} and {g}.
					opis = opis.replace("{d}",domacin).replace("{g}",gost).replaceAll(OPIS, hend);
					msg(opis);
					}
				}
				});

			viewHolderTiketi.lay_hend_2.setOnClickListener(new View.OnClickListener()
				{
				@Override
				public void onClick(View v)
				{

				if (mojTiket.getOpisi2() != null && !mojTiket.getOpisi2().equals(""))
					{
					String hend = mojTiket.getHend2();
					String opis = mojTiket.getOpisi2();
					String domacin=mojTiket.getDomacin();
					String gost=	mojTiket.getGost();
					opis = opis.replace("{d}",domacin).replace("{g}",gost).replaceAll(OPIS, hend);
					msg(opis);
					}
				}
				});

			viewHolderTiketi.lay_hend_3.setOnClickListener(new View.OnClickListener()
				{
				@Override
				public void onClick(View v)
				{
				if (!mojTiket.getOpisi3().equals(""))
					{
					String hend = mojTiket.getHend3();
					String opis = mojTiket.getOpisi3();
					String domacin=mojTiket.getDomacin();
					String gost=	mojTiket.getGost();
					opis = opis.replace("{d}",domacin).replace("{g}",gost).replaceAll(OPIS, hend);
					msg(opis);
					}
				}
				});
			} // Kraj teme tiketa
		else if (theType == 1)
			{
			// Each "@" in the system string becomes a space. For example, "2@3" shows as "2 3".
			String sys=mojTiket.getSistem().replaceAll("@", " ");
			viewHolderInfo.sistem.setText(sys);
			viewHolderInfo.brojMeceva.setText(mojTiket.getBr_meceva());
			viewHolderInfo.maksimalniDobitak.setText(mojTiket.getMax_dobitak());
			viewHolderInfo.ulog.setText(mojTiket.getUlog());
			viewHolderInfo.vremeUplate.setText(mojTiket.getVremetik());
			viewHolderInfo.brojKombinacija.setText(mojTiket.getBrkomb());
			viewHolderInfo.dobitak.setText(mojTiket.getDobitak());
			int colorRed=_context.getResources().getColor(R.color.myColorRed);
			int colorGreen=_context.getResources().getColor(R.color.myColorGreen);
			int myColorYellowLight=_context.getResources().getColor(R.color.myColorYellowLight);

			// Picks the win display from pogodak. For "0", the max-win block stays visible and an
			// empty yellow amount appears under label msg_11. For "1", or for "2" with pogodak_kb
			// "1", the max-win block is hidden and the amount shows in green. For "2" with any
			// other pogodak_kb, the amount is red and empty with the no-win label. Any other value
			// leaves colors and visibility as the layout or an earlier bind set them.
			if (pogodak.equals("0"))
				{
				//pogodak=0
				viewHolderInfo.lay_max_dobitak.setVisibility(View.VISIBLE);
				viewHolderInfo.dobitak.setTextColor(myColorYellowLight);
				viewHolderInfo.lbl_dobitak.setTextColor(myColorYellowLight);
				viewHolderInfo.dobitak.setText("");
				viewHolderInfo.lbl_dobitak.setText(_context.getResources().getString(R.string.moj_odigran_tiket_msg_11));
				}
			else if (pogodak.equals("1"))
				{
				//pogodak=1
				viewHolderInfo.lay_max_dobitak.setVisibility(View.GONE);
				viewHolderInfo.dobitak.setTextColor(colorGreen);
				viewHolderInfo.lbl_dobitak.setTextColor(colorGreen);
				viewHolderInfo.dobitak.setText(mojTiket.getDobitak());
				viewHolderInfo.lbl_dobitak.setText(_context.getResources().getString(R.string.moj_odigran_tiket_msg_7));
				}
			else if (pogodak.equals("2"))
				{
				//pogodak=2, dobitak zavisi od pogodak_kb
				if (pogodak_kb.equals("1"))
					{
					viewHolderInfo.lay_max_dobitak.setVisibility(View.GONE);
					viewHolderInfo.dobitak.setTextColor(colorGreen);
					viewHolderInfo.lbl_dobitak.setTextColor(colorGreen);
					viewHolderInfo.dobitak.setText(mojTiket.getDobitak());
					viewHolderInfo.lbl_dobitak.setText(_context.getResources().getString(R.string.moj_odigran_tiket_msg_7));
					}
				else
					{
					viewHolderInfo.lay_max_dobitak.setVisibility(View.GONE);
					viewHolderInfo.dobitak.setTextColor(colorRed);
					viewHolderInfo.lbl_dobitak.setTextColor(colorRed);
					viewHolderInfo.dobitak.setText("");
					viewHolderInfo.lbl_dobitak.setText(_context.getResources().getString(R.string.moj_tiket_nema_dobitka));
					}

				}
			}
		return view;
    	}

  /**
   * Caches the match row's subviews. lay_hend is looked up but nothing is bound to it.
   */
  public class ViewHolderTiketi
    {
	TextView   	brojMeca;
    TextView   	pocetak;
	TextView   	rezultat;
	TextView 	utakmica;
	TextView    tip1	;
	TextView    tip2	;
	TextView    tip3	;
	TextView    kvota1	;
	TextView 	kvota2	;
	TextView 	kvota3	;
	TextView 	razmak1	;
	TextView 	razmak2;
	TextView	razmak3;
	LinearLayout lay_hend;
	LinearLayout lay_hend_1;
	LinearLayout lay_hend_2;
	LinearLayout lay_hend_3;

    }

	/**
	 * Caches the summary row's subviews, including the label and max-win block that the win state
	 * changes.
	 */
	public class ViewHolderInfo
		{
		TextView sistem;
		TextView brojMeceva;
		TextView maksimalniDobitak;
		TextView ulog;
		TextView vremeUplate;
		TextView brojKombinacija;
		TextView dobitak;
		TextView lbl_dobitak;
		LinearLayout lay_max_dobitak;
		}

	/**
	 * Shows the text as a long Toast on the adapter's activity. Any exception from creating or
	 * showing it is swallowed.
	 */
	public void msg(String msg)
		{
		try
			{
			Toast toast = Toast.makeText(_context,msg, Toast.LENGTH_LONG);toast.show();
			}
		catch(Exception e)
			{
			}

		}

	}
