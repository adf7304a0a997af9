/*
 * Adapts the change list of a JsonTransakcije to ListView rows inflated from transakcija_red. The
 * row count and items come straight from json.getPromene(), and getView reuses recycled rows
 * through a ViewHolderInfo kept in each view's tag.
 */
package com.application.transaction;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvovel.android.R;

public class TransactionAdapter extends BaseAdapter{

	private Activity _context;	
	private JsonTransakcije json;
	private LayoutInflater inflater;
	
	public TransactionAdapter(Activity context, JsonTransakcije json) {
		this._context = context;
		this.json = json;		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Returns 0 instead of failing when json or its change list is null, so the list shows no
		// rows.
		int s = 0;
		try{
			s = json.getPromene().size();
		}catch(Exception e){}
		return s;	
	}

	@Override
	public Object getItem(int position) {
		return json.getPromene().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {    	
        ViewHolderInfo viewHolderInfo;
        JsonTransakcijePromene promene = (JsonTransakcijePromene)getItem(position);        
        // A null convertView means no recycled row is available, so one is inflated and its four
        // labels are looked up once and cached in the tag; recycled rows reuse that cache.
        if (convertView == null) {      	
        	viewHolderInfo = new ViewHolderInfo();
        	convertView = inflater.inflate(R.layout.transakcija_red, null);         	
			viewHolderInfo.lbl_vreme = (TextView)convertView.findViewById(R.id.lbl_vreme);			
			viewHolderInfo.lbl_ulaz = (TextView)convertView.findViewById(R.id.lbl_ulaz);			
			viewHolderInfo.lbl_izlaz = (TextView)convertView.findViewById(R.id.lbl_izlaz);			
			viewHolderInfo.lbl_opis = (TextView)convertView.findViewById(R.id.lbl_opis);			
			convertView.setTag(viewHolderInfo);
        
        }else{	  
        	viewHolderInfo = (ViewHolderInfo)convertView.getTag();
        }
        
        // The all-empty entry is the placeholder GetTransakcija inserts for an empty change list.
        // The check needs non-null getters, which holds for entries built with getString; saldo
        // takes part in the check but this adapter does not display it.
        if(promene.getVreme().equals("") && promene.getSaldo().equals("") && promene.getUlaz().equals("") 
    			&& promene.getIzlaz().equals("") && promene.getOpis().equals("")){
        	viewHolderInfo.lbl_vreme.setVisibility(TextView.GONE);
			viewHolderInfo.lbl_ulaz.setVisibility(TextView.GONE);
			viewHolderInfo.lbl_izlaz.setVisibility(TextView.GONE);
			viewHolderInfo.lbl_opis.setVisibility(TextView.GONE);        
			convertView.setMinimumHeight(50);   	
        	
        }else{
        	viewHolderInfo.lbl_vreme.setText(promene.getVreme());
        	viewHolderInfo.lbl_ulaz.setText(_context.getString(R.string.transaction_msg_3) + " " + promene.getUlaz());
        	viewHolderInfo.lbl_izlaz.setText(_context.getString(R.string.transaction_msg_4) + " " + promene.getIzlaz());
        	viewHolderInfo.lbl_opis.setText(promene.getOpis());			
        	// Visibility is reset explicitly because a recycled view may come from a placeholder
        	// row whose labels were hidden.
        	viewHolderInfo.lbl_vreme.setVisibility(TextView.VISIBLE);
        	viewHolderInfo.lbl_ulaz.setVisibility(TextView.VISIBLE);        	
        	viewHolderInfo.lbl_izlaz.setVisibility(TextView.VISIBLE);        	
        	viewHolderInfo.lbl_opis.setVisibility(TextView.VISIBLE);      
        	convertView.setMinimumHeight(250);
        }
        return convertView;
    }
    
    public class ViewHolderInfo {
    	 TextView lbl_vreme;    	 
    	 TextView lbl_ulaz;
    	 TextView lbl_izlaz;    	
    	 TextView lbl_opis;    	     
    }

}
