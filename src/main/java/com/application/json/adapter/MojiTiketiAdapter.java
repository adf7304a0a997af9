/*
 * Lists the user's saved tickets from one MojiTiketiStruct, one row per MojiTiketiRedStruct,
 * showing the ticket number, stake, match count, date and an amount. The colour of a status strip,
 * the amount label and which amount is shown are picked from the ticket's pogodak value, and
 * pogodak_kb settles the "2" case. Row views are inflated once and reused through a tag holder.
 */
package com.application.json.adapter;

import android.app.Activity;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.mojtiket.MojiTiketiRedStruct;
import com.application.mojtiket.MojiTiketiStruct;
import com.valvovel.android.R;

public class MojiTiketiAdapter extends BaseAdapter {

    private Activity _context;

    private MojiTiketiStruct listaMojiTiketi;
	private LayoutInflater inflater;

    public MojiTiketiAdapter(Activity context, MojiTiketiStruct listaMojiTiketi) {
        _context = context;
        this.listaMojiTiketi = listaMojiTiketi;
        
        inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
    	
        int brojTiketa = 0;
        
        // Any exception while reading the list makes the count fall back to 0, so the list shows
        // no rows rather than failing.
        try {
        	brojTiketa = listaMojiTiketi.getListaMojiTiketi().size(); // ako ne sadrzi nista bice javist nullpointer
		} catch (Exception e) {

		}
    	
        return brojTiketa;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no guard; the list asks for it only at positions below a count
        // above zero.
        return listaMojiTiketi.getListaMojiTiketi().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MojiTiketiRedStruct mojiTiketi = (MojiTiketiRedStruct) getItem(position);

        final ViewHolderTiketi viewHolderTiketi;

        if (convertView == null) {
              
        	viewHolderTiketi = new ViewHolderTiketi();
        	
            convertView = inflater.inflate(R.layout.moji_tiketi_red, null);
            
            viewHolderTiketi.layState = (LinearLayout) convertView.findViewById(R.id.lay_state);
            viewHolderTiketi.layBg = (LinearLayout) convertView.findViewById(R.id.lay_bg);
            
            viewHolderTiketi.brojTiketa = (TextView) convertView.findViewById(R.id.txt_broj_tiketa);
            viewHolderTiketi.ulog = (TextView) convertView.findViewById(R.id.txt_ulog);
            viewHolderTiketi.brMeceva = (TextView) convertView.findViewById(R.id.txt_broj_meceva);
            viewHolderTiketi.datum = (TextView) convertView.findViewById(R.id.txt_datum);
            viewHolderTiketi.maxDobitak = (TextView) convertView.findViewById(R.id.txt_maksimalni_dobitak);
            
            viewHolderTiketi.moguciDobitak = (TextView) convertView.findViewById(R.id.lbl_moguci_dobitak);
 
            convertView.setTag(viewHolderTiketi);
      	   
        } else {
      	   viewHolderTiketi = (ViewHolderTiketi) convertView.getTag();
        }
        
        // Text fields are filled first; the amount field may be overwritten below depending on the
        // status.
        viewHolderTiketi.brojTiketa.setText(mojiTiketi.getBroj_tiketa());
        viewHolderTiketi.ulog.setText(mojiTiketi.getUlog());
        viewHolderTiketi.brMeceva.setText(mojiTiketi.getBr_meceva());
        viewHolderTiketi.datum.setText(mojiTiketi.getDatum());
        viewHolderTiketi.maxDobitak.setText(mojiTiketi.getMax_dobitak());	
        
        
        // Colours are resolved on every bind rather than kept in fields.
        int colorRed = _context.getResources().getColor(R.color.myColorRed);
        int colorGreen = _context.getResources().getColor(R.color.myColorGreen);
        int colorYellow = _context.getResources().getColor(R.color.myColorYellow);
        
        
        // "0" gives yellow, the possible-win label and the maximum amount; "1" gives green, the
        // winning-amount label and the won amount. Any other value besides "2" keeps the strip
        // colour and label from the view's previous bind, and the maximum amount set above.
        if (listaMojiTiketi.getListaMojiTiketi().get(position).getPogodak().equals("0") == true) {
        	
        	viewHolderTiketi.layState.setBackgroundColor(colorYellow);
        	
        	viewHolderTiketi.moguciDobitak.setText(_context.getString(R.string.moj_tiket_moguci_dobitak));
        	viewHolderTiketi.maxDobitak.setText(mojiTiketi.getMax_dobitak());
        	
        }else if (listaMojiTiketi.getListaMojiTiketi().get(position).getPogodak().equals("1") == true) {
        	
        	viewHolderTiketi.layState.setBackgroundColor(colorGreen);
        	
        	viewHolderTiketi.moguciDobitak.setText(_context.getString(R.string.moj_tiket_dobitni_iznos));
        	viewHolderTiketi.maxDobitak.setText(mojiTiketi.getDobitak());
        	
        }else if (listaMojiTiketi.getListaMojiTiketi().get(position).getPogodak().equals("2") == true) {
        	
        	// For "2", pogodak_kb "1" shows green with the won amount; anything else shows red,
        	// the no-win label and an empty amount.
        	if (listaMojiTiketi.getListaMojiTiketi().get(position).getPogodak_kb().equals("1") == true) {
            	
            	viewHolderTiketi.layState.setBackgroundColor(colorGreen);
            	viewHolderTiketi.moguciDobitak.setText(_context.getString(R.string.moj_tiket_dobitni_iznos));
            	
            	viewHolderTiketi.maxDobitak.setText(mojiTiketi.getDobitak());
            	
    		}else{
            	
            	viewHolderTiketi.layState.setBackgroundColor(colorRed);
            	
            	viewHolderTiketi.moguciDobitak.setText(_context.getString(R.string.moj_tiket_nema_dobitka));
            	viewHolderTiketi.maxDobitak.setText("");
    			
            }
        	
        }
        
        return convertView;
    }
    
    
    public class ViewHolderTiketi {
  	  LinearLayout layState;
  	  LinearLayout layBg;
  	  TextView brojTiketa;
  	  TextView ulog;
  	  TextView brMeceva;
  	  TextView datum;
  	  TextView maxDobitak;
  	  TextView moguciDobitak;  
  	}
    
    
}
