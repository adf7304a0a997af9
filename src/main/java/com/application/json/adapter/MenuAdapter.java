/*
 * Feeds a menu list in which each row shows the bitmap and the title at the same position in two
 * parallel lists, and the title list sets the row count. Rows are inflated once and reused through
 * a cached holder. Every title scrolls as a single-line marquee, and the row at position 4 takes
 * its colour from a separate string resource.
 */
package com.application.json.adapter;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvovel.android.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private Activity _context;

    private ArrayList<Bitmap> img;
	private ArrayList<String> title;
	
	private LayoutInflater inflater;

    public MenuAdapter(Activity context, ArrayList<Bitmap> img,  ArrayList<String> title) {
        _context = context;
        this.img = img;
        this.title = title;
        
        inflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
    	// The count comes from titles, so img must hold at least as many bitmaps or getView fails
    	// on the index.
    	return title.size();
    }

    @Override
    public Object getItem(int position) {
        return title.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolderMeches viewHolderMeches;

		if (convertView == null) {
               
        	 	viewHolderMeches = new ViewHolderMeches();
        	 	
                convertView = inflater.inflate(R.layout.menu_row, null);
 
                viewHolderMeches.img = (ImageView) convertView.findViewById(R.id.menu_row_img);
                viewHolderMeches.title = (TextView) convertView.findViewById(R.id.menu_row_title);
                
                convertView.setTag(viewHolderMeches);
		} else {
			viewHolderMeches = (ViewHolderMeches) convertView.getTag();
		}
		

		viewHolderMeches.img.setImageBitmap(img.get(position));
		viewHolderMeches.title.setText(title.get(position));
  	    
  	    
		if (position == 4) {
			// Colours come from string resources parsed by Color.parseColor, so those strings must
			// hold colour values such as "#FFFFFF"; the else branch also resets rows recycled from
			// position 4.
			viewHolderMeches.title.setTextColor(Color.parseColor(_context.getResources().getString(R.string.jackpot)));
		} else {
			viewHolderMeches.title.setTextColor(Color.parseColor(_context.getResources().getString(R.string.white)));
		}
		
		
		// A marquee only scrolls while its TextView is selected, so the title is selected here
		// along with single-line mode.
		viewHolderMeches.title.setSelected(true); 
		
		viewHolderMeches.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
 		viewHolderMeches.title.setSingleLine(true);
  	    
  	    
        return convertView;
    }
    
    public class ViewHolderMeches {
    	 ImageView img;
 	    TextView title;
    }
    
}
