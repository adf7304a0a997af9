/*
 * Shows a header followed by payment rows for a JsonListaUplataAktivacija and lets the user start
 * a payment activation from a row. Position 0 uses the header layout filled from the holder's own
 * fields, other positions use the row layout filled from getNea_uplate() at the same index, so the
 * entry at index 0 is not drawn as a row. Tapping a row's lay_ok area opens a PIN dialog whose
 * confirm button starts GetAktivacijaUplate with the entered text.
 */
package com.application.uplata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.mainmenu.MainMenu;
import com.valvovel.android.R;

public class AktivacijaUplateAdapter extends BaseAdapter{

	private Activity _context;
	private JsonListaUplataAktivacija json;
	private LayoutInflater inflater;
	
	public AktivacijaUplateAdapter(Activity context, JsonListaUplataAktivacija json) {
		this._context = context;
		this.json = json;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// The count equals the list size, header slot included; a null holder or list gives 0 and
		// no header.
		int s = 0;
		try{
			s = json.getNea_uplate().size();
		}catch(Exception e){}
		return s;
	}

	@Override
	public Object getItem(int position) {
		return json.getNea_uplate().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
	    // Two layouts, so ListView keeps a separate recycle pool per type and hands back a
	    // convertView of the position's own type, which is what makes the tag casts below hold.
	    return 2;
	}

	@Override
	public int getItemViewType(int position) {
	    return (position == 0) ? 0 : 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderInfo viewHolderInfo = null; 
		ViewHolderRow viewHolderRow = null;
		JsonNeaUplate neaUplate = (JsonNeaUplate)getItem(position);
		
		int theType = getItemViewType(position);
	    if (convertView == null) {
	    	if(theType == 0){
	    		viewHolderInfo = new ViewHolderInfo();
	    		convertView = inflater.inflate(R.layout.aktivacija_uplate_prvi_red, null);         	
				viewHolderInfo.txtBroj = (TextView)convertView.findViewById(R.id.txt_broj_nea);			
				viewHolderInfo.txtTekst = (TextView)convertView.findViewById(R.id.txt_tekst_aktivacija);
				convertView.setTag(viewHolderInfo);
				
	    	}else if(theType == 1){
	    		viewHolderRow = new ViewHolderRow();
		        convertView = inflater.inflate(R.layout.aktivacija_uplate_drugi_red, null);     
		        viewHolderRow.txtId = (TextView)convertView.findViewById(R.id.txt_id_nea_uplate);
		        viewHolderRow.txtIznos = (TextView)convertView.findViewById(R.id.txt_iznos);
		        viewHolderRow.txtDatum = (TextView)convertView.findViewById(R.id.txt_datum_vreme);		        
				viewHolderRow.txtOpis = (TextView)convertView.findViewById(R.id.txt_opis);				
		        viewHolderRow.btn = (LinearLayout)convertView.findViewById(R.id.lay_ok);
				convertView.setTag(viewHolderRow);		        
	    	}        
	    } else {
	        if(theType == 0){
	        	viewHolderInfo = (ViewHolderInfo) convertView.getTag();
	        }else if(theType == 1){
	        	viewHolderRow = (ViewHolderRow) convertView.getTag();
	        }  
	    }	    
	    if(theType == 0){
	    	// Each *nr* marker becomes a blank line, e.g. "A*nr*B" shows as A, an empty line, then
	    	// B.
	    	String txtAkrivacija = json.getText_za_aktivaciju().replace("*nr*", "\n" + "\n");
	        viewHolderInfo.txtBroj.setText(json.getBr_nea_uplata());
	        viewHolderInfo.txtTekst.setText(txtAkrivacija);
	        convertView.setMinimumHeight(50);
	    	
	    }else if(theType == 1){	    	
	        viewHolderRow.txtId.setText(neaUplate.getId_uplate());
	        // The amount gets a fixed " RSD" suffix and the description a fixed "Opis: " prefix.
	        viewHolderRow.txtIznos.setText(neaUplate.getIznos() + " RSD");
	        viewHolderRow.txtDatum.setText(neaUplate.getDatum());	        
			viewHolderRow.txtOpis.setText("Opis: " + neaUplate.getOpis());	
			
			// The listener is replaced on every bind, recycled rows included; showDialog takes no
			// row data, so each row opens the same dialog.
			viewHolderRow.btn.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					showDialog();						
				}
			});	
	        convertView.setMinimumHeight(180);
	    }
	    return convertView;
	}
	
	public class ViewHolderInfo {
    	 TextView txtBroj;
    	 TextView txtTekst;    	          
	}
	
    public class ViewHolderRow {
	   	 TextView txtId;	   	 
	   	 TextView txtIznos;	   	 
	   	 TextView txtDatum;
	   	 TextView txtOpis;
	   	 LinearLayout btn; 
    }
    
    private void showDialog(){    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle(_context.getString(R.string.uplata_msg_1));
        builder.setMessage(_context.getString(R.string.uplata_msg_2));
    	        
    	// Inflated from edit_text and final so the confirm listener can read editText1 from it
    	// when clicked.
    	LayoutInflater li = _context.getLayoutInflater();
        final View layout = li.inflate(R.layout.edit_text, null); 
        builder.setView(layout);
        
        // Labels come through the static MainMenu.activity, which must be non-null when the dialog
        // opens.
        String da = MainMenu.activity.getString(R.string.backMsgDa);
        String ne = MainMenu.activity.getString(R.string.backMsgNe);        
        
        builder.setPositiveButton(da, new DialogInterface.OnClickListener() {        	
            public void onClick(DialogInterface dialog, int which) {
            	EditText txt = (EditText)layout.findViewById(R.id.editText1);
            	String pin = txt.getText().toString();
            	
            	// The entered text is passed unchanged as the PIN, empty input included; the task
            	// reports the outcome itself.
            	GetAktivacijaUplate a = new GetAktivacijaUplate(_context, pin);
 				a.execute();	            	
 				
            }
        });

        // Does nothing beyond the dialog's own dismissal.
        builder.setNegativeButton(ne, new DialogInterface.OnClickListener() {        	
            public void onClick(DialogInterface dialog, int which) {
            }
        });            
        builder.show();
    }

}
