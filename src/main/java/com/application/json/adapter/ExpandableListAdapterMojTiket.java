/*
 * Binds the current ticket's picks to an ExpandableListView, with each match as a group header and
 * each pick on it as a child row, looked up in a map keyed by the header object. getChildView also
 * reads the section lists from MojTiket to decide whether the last pick of a match gets a tall
 * separator labelled with that section's sorted keys and value, and it schedules a delayed help
 * check on every bind. Tapping a pick's remove control runs removeItem, which updates MojTiket,
 * both footers, this adapter's own lists, the list height and the info label, in that order. Every
 * header expands itself when bound, so picks are always visible.
 */
package com.application.json.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.cashe.ImageLoader;
import com.application.help.Help;
import com.application.kombinatorika.struct.ParStruct;
import com.application.mainmenu.MainMenu;
import com.application.mainmenu.MenuFragment;
import com.application.mojtiket.ChildStruct;
import com.application.mojtiket.GroupStruct;
import com.application.mojtiket.MetchStruct;
import com.application.mojtiket.MojTiket;
import com.application.mojtiket.MyTicket;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapterMojTiket extends BaseExpandableListAdapter {

    private Activity _context;
    /**
     * Headers in display order; each one must have a list in _listDataChild, or getChild and
     * getChildrenCount fail on the null lookup.
     */
    private List<GroupStruct> _listDataHeader;
    /**
     * Picks per match, keyed by the same GroupStruct objects as the headers; removeItem removes
     * from these lists directly, so the map passed in by the caller changes too.
     */
    private HashMap<GroupStruct, List<ChildStruct>> _listDataChild;
    private ImageLoader imgLoader;
    
    /**
     * Kept so removeItem can recompute the list height after a row is removed.
     */
    private ExpandableListView expList;

	private LayoutInflater inflater;
    
    private int rowColorNormal;
	private int rowColorBlue;

    /**
     * Constructor.
     * @param context
     * @param listDataHeader  - It contains header data - group
     * @param listChildData - It contains detailed data - children
     * @param expList - ExpandiableList view
     */
    public ExpandableListAdapterMojTiket(Activity context, List<GroupStruct> listDataHeader,
            HashMap<GroupStruct, List<ChildStruct>> listChildData, ExpandableListView expList) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        
        this.expList = expList;
        
        // One loader per adapter serves both images of every pick row.
        imgLoader = new ImageLoader(context);
        
        rowColorNormal = _context.getResources().getColor(R.color.kvotaNormal);
		rowColorBlue = _context.getResources().getColor(R.color.myColorBlue);
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Finds the group's header first, then indexes its pick list, so the map lookup depends on
        // the equality GroupStruct defines.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which fits hasStableIds returning false, since removals shift
        // every later position.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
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

	@Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        final GroupStruct grupa = (GroupStruct) getGroup(groupPosition);

        final ViewHolderGroup viewHolderGroup;

		// Inflates the header layout and caches its three labels once per new view; recycled views
		// get them back through the tag.
		if (convertView == null) {
			 viewHolderGroup = new ViewHolderGroup();
           
            convertView = inflater.inflate(R.layout.moj_tiket_naslov, null);
            
            viewHolderGroup.idMeca = (TextView) convertView.findViewById(R.id.txt_moj_tiket_id_meca);
    		viewHolderGroup.utakmica = (TextView) convertView.findViewById(R.id.txt_moj_tiket_utakmica);
    		viewHolderGroup.pocetakMeca = (TextView) convertView.findViewById(R.id.txt_moj_tiket_pocetak_meca);
            
            convertView.setTag(viewHolderGroup);
		} else {
			viewHolderGroup = (ViewHolderGroup) convertView.getTag();
		}
		
		// Headers get no click sound, are disabled and lose any click handler, so tapping a header
		// does not act on it.
		convertView.setSoundEffectsEnabled(false);
		convertView.setEnabled(false);
		convertView.setOnClickListener(null);
		
		viewHolderGroup.idMeca.setText(grupa.getBrojMeca());
		viewHolderGroup.utakmica.setText(grupa.getUtakmica());
		viewHolderGroup.pocetakMeca.setText(grupa.getPocetakMeca());
		
		// Start times can carry a literal "&nbsp;" entity, which is stripped here so the raw
		// markup never shows.
		viewHolderGroup.pocetakMeca.setText(viewHolderGroup.pocetakMeca.getText().toString().replace("&nbsp;", ""));
		
		// Expands the group on every bind, so a header cannot stay collapsed; the cast requires
		// this adapter to be attached to an ExpandableListView.
		ExpandableListView mExpandableListView = (ExpandableListView) parent;
		mExpandableListView.expandGroup(groupPosition);
		
        return convertView;
    }

    @SuppressLint("NewApi")
	@Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final ChildStruct child = (ChildStruct) getChild(groupPosition, childPosition);
        final GroupStruct grupa = (GroupStruct) getGroup(groupPosition);

        final ViewHolderChild viewHolderChild;

        if (convertView == null) {
        	viewHolderChild = new ViewHolderChild();
			
            convertView = inflater.inflate(R.layout.moj_tiket_child, null);
            
            viewHolderChild.sifraIgre = (TextView) convertView.findViewById(R.id.txt_moj_tiket_mec_sifra_igre);
    		viewHolderChild.tipIgre = (TextView) convertView.findViewById(R.id.txt_moj_tiket_mec_tip);
    		viewHolderChild.kvotaIgre = (TextView) convertView.findViewById(R.id.txt_moj_tiket_mec_kvota);
    		viewHolderChild.mecX = (LinearLayout) convertView.findViewById(R.id.lay_moj_tiket_mec_x);
    		
    		viewHolderChild.imgSport = (ImageView) convertView.findViewById(R.id.img_moj_tiket_slika_sport);
    		viewHolderChild.imgZastava = (ImageView) convertView.findViewById(R.id.img_moj_tiket_slika_zastava);
    		
    		viewHolderChild.separator = (LinearLayout) convertView.findViewById(R.id.lay_moj_tiket_separator);
    		viewHolderChild.txtSeparator = (TextView) convertView.findViewById(R.id.txt_moj_tiket_separator);
            
            convertView.setTag(viewHolderChild);
		} else {
			viewHolderChild = (ViewHolderChild) convertView.getTag();
		}
		
        // Turns the pick code into sentence case, e.g. "ABC" becomes "Abc"; the code must be
        // non-empty because charAt(0) is read.
        String toLover = child.getSifraIgre().toLowerCase();
    	toLover = Character.toUpperCase(toLover.charAt(0)) + toLover.substring(1);
        viewHolderChild.sifraIgre.setText(toLover);
        viewHolderChild.tipIgre.setText(child.getTipIgre());
        viewHolderChild.kvotaIgre.setText(child.getKvotaIgre());
        
        imgLoader.DisplayImage(child.getImgSport(), viewHolderChild.imgSport);
        imgLoader.DisplayImage(child.getImgZastava(), viewHolderChild.imgZastava);
		
		// Resets the separator to a thin 5-pixel strip with "no" tags and no text, since a
		// recycled view may still carry a tall labelled separator from another row.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolderChild.separator.getLayoutParams();
		params.height = 5;
		viewHolderChild.separator.setTag("no");
		viewHolderChild.txtSeparator.setTag("no");
		viewHolderChild.txtSeparator.setText("");
		
		// Builds one label slot per counted row: for each section, value - 1 empty strings and
		// then its label, so a label sits at index (running total - 1). Sections {3,1,2} with
		// value 2 and {5} with value 3 give ["", "1+2+3/2", "", "", "5/3"].
		ArrayList<String> sekcijaElements = new ArrayList<String>();
		// spremamo naslov u odgovarajucu sekciju
		for (ArrayList<ParStruct> sekcija : MojTiket.getSekcija()) {
			// svaka neprazna sekcija se obradjuje samo jednom
			for (ParStruct struct : sekcija) {
		        ArrayList<Integer> myList = new ArrayList<Integer>();
		        
		        int value = 0;
		        int x = 0;
		        for (ParStruct p : sekcija) {
		            myList.add((int) p.getKey());
		 
		            // value ends up as the last pair's value, which becomes the number after the
		            // slash and the count of slots for this section.
		            value = (int) p.getValue();
		        }
		 
		        // uredjujemo sekvencu po rasporedu
		        Collections.sort(myList);
		        
		        String msg = "";
		 
		        for (int broj : myList) {
		        	
		        	// A single key gives "k/value"; otherwise keys are joined with "+" and the
		        	// last sorted key gets "/value", so keys 3,1,2 with value 2 yield "1+2+3/2".
		        	if (myList.size() == 1) {
						msg += broj + "/" + value;
					} else {
		        	
			            if (sekcija.size() - 1 == x) {
			                msg += broj + "/" + value;
			            } else {
			            	
			            	msg += broj + "+";
			            }
		            
		                x++;
					}
		        }
		 
		        // Pads value - 1 empty slots before the label so each label's index lines up with
		        // a group position.
		        for (int i = 1; i < value; i++) {
		        	sekcijaElements.add("");
		 
		        }
		        sekcijaElements.add(msg);
		        
		        break;
			}
		}
		
		final View view = convertView;
		
		// Only a match's last pick can show a section separator; the other picks hide it in the
		// final else branch.
		if (isLastChild) {
			
			view.setSoundEffectsEnabled(true);
			view.setFocusable(false);
			viewHolderChild.separator.setVisibility(View.VISIBLE);
			
			// Adds up the first pair's value of each non-empty section, giving the total row count
			// the sections cover.
			int ukupanBrojValue = 0;
			for (ArrayList<ParStruct> list : MojTiket.getSekcija()) {
				for (ParStruct struct : list) {
					ukupanBrojValue += (int) struct.getValue();
					
					break;
				}
			}
			
			int brSekcija = MojTiket.getSekcija().size();
			
        	// 1-based match number, compared against the running section totals.
        	final int trenutiRed = groupPosition + 1;
        	
			if (brSekcija > 0) {
				
				// Rows before the final boundary walk the running totals to find out whether this
				// row ends a section.
				if (trenutiRed < ukupanBrojValue) {
					
		            // djelimicno
		            ArrayList<Integer> listaSaPresecima = new ArrayList<Integer>();
		            for(ArrayList<ParStruct> list : MojTiket.getSekcija()) {
		                for (ParStruct struct : list) {
		                    listaSaPresecima.add((int) struct.getValue());
		 
		                    break;
		                }
		            }
		 
		            // provjeravamo da li se nalazi
		            int brojSekcije = 0;
		            int zbir = 0;
		            // With section values 2 and 3: row 2 equals the first total and gets a
		            // 50-pixel separator tagged "yes"; the next total 5 is larger, and the "yes"
		            // tag makes it set the label at index 1. Row 1 lies below the first total with
		            // tag "no", so its separator is hidden.
		            for (int presek : listaSaPresecima) {
		                zbir += presek;
		 
		                if (trenutiRed == zbir) {
		                    // linija je nadjena i mogu da je iscrtam
		                    // na ovoj poziciji
		                    
			    	        view.setSoundEffectsEnabled(true);
			    	    	view.setEnabled(false);
			    	    	view.setFocusable(true);
		    	    		
		                    viewHolderChild.separator.setVisibility(View.VISIBLE);
		                    viewHolderChild.separator.setTag("yes");
	         
	                        LinearLayout.LayoutParams paramsNow = (LinearLayout.LayoutParams) viewHolderChild.separator.getLayoutParams();
	                        paramsNow.height = 50;
		                    
		                }else if (trenutiRed < zbir ){
		                	
		                    // trebamo da iscrtamo
		                    // sve ispred
		                	
		                	if (viewHolderChild.separator.getTag().equals("no")) {
		                    	
			    	            view.setSoundEffectsEnabled(false);
			    	    		view.setEnabled(false);
			    	    		view.setFocusable(true);
		                    	
		                    	viewHolderChild.separator.setVisibility(View.GONE);
	                	
	                		} else {
	                				
	                			view.setSoundEffectsEnabled(true);
		                    	view.setEnabled(false);
		                    	view.setFocusable(true);
	                			
	                    		viewHolderChild.separator.setVisibility(View.VISIBLE);
	                    		viewHolderChild.separator.setTag("yes");
	                    		
		                        LinearLayout.LayoutParams paramsNow = (LinearLayout.LayoutParams) viewHolderChild.separator.getLayoutParams();
		                        paramsNow.height = 50;
	                              	
		                        // Index groupPosition holds this section's label because the
		                        // matched total equals groupPosition + 1.
		                        viewHolderChild.txtSeparator.setText(sekcijaElements.get(groupPosition));
		                        viewHolderChild.txtSeparator.setTag("yes");
	                	}
		                	
		            }
		 
		            brojSekcije++;
		            
		        }
				} else if (trenutiRed == ukupanBrojValue) {
					
					// The last counted row closes the final section, so its label is built from
					// the last section list rather than from sekcijaElements.
					view.setSoundEffectsEnabled(true);
			    	view.setEnabled(false);
			    	view.setFocusable(true);
						
	            	viewHolderChild.separator.setVisibility(View.VISIBLE);
	            		
	            	LinearLayout.LayoutParams paramsNow = (LinearLayout.LayoutParams) viewHolderChild.separator.getLayoutParams();
	                paramsNow.height = 50;
						
					// The text tag was reset to "no" earlier in this bind, and nothing in this
					// branch sets it, so the label is built here.
					String myText = viewHolderChild.txtSeparator.getTag().toString();
					if (myText.equals("no")) {
						
		                // ostatak niza nije trebalo da bude nacrtan
		                ArrayList<ParStruct> sekcija = MojTiket.getSekcija().get(MojTiket.getSekcija().size() - 1);
		             
		            	String msg = "";
		                    
		                // Same label rule as for sekcijaElements, applied to the last section
		                // only.
		                ArrayList<Integer> myList = new ArrayList<Integer>();
		            		
		            	int value = 0;
		            	int x = 0;
		                for (ParStruct p : sekcija) {
		                    myList.add((int) p.getKey());
		         
		                    value = (int) p.getValue();
		                }
		         
		                // uredjujemo sekvencu po rasporedu
		                Collections.sort(myList);
		         
		                for (int broj : myList) {
		                    	
		                    if (myList.size() == 1) {
								msg += broj + "/" + value;
							} else {
		                    	
		                        if (sekcija.size() - 1 == x) {
		                            msg += broj + "/" + value;
		                        } else {
		                        	msg += broj + "+";
		                        }
		                        
		                        x++;
		    				}
		                }
		                    
		                viewHolderChild.txtSeparator.setText(msg); // ova je zadnja linija
		                viewHolderChild.txtSeparator.setTag("yes");
							
					}
					
				}
				
			} else {
				
			    // With no sections the last pick keeps the thin visible separator and no label.
			    view.setSoundEffectsEnabled(true);
				view.setFocusable(false);
						
				viewHolderChild.separator.setVisibility(View.VISIBLE);
				
			}
			
		} else {
		        	
		    // Picks that are not the last of their match get no separator at all.
		    view.setSoundEffectsEnabled(false);
		    view.setEnabled(false);
		    view.setFocusable(true);
		        
		    viewHolderChild.separator.setVisibility(View.GONE);
		}
        
        // Removes this pick, then closes any shown help overlay and, when the saved anim string is
        // empty, marks the help as not to be shown again.
        viewHolderChild.mecX.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				removeItem(grupa, child);
				
				Boolean state = Help.isShown();
            	
            	if (state == true) {
            		
            		Help.quit();
            		
            		String anim = MainMenu.save.getAnim();
            				
            		if (anim.isEmpty()) {	
                		
            			Help.dontShowAgain(_context);
            		}
                	
            	}
				
			}
		});
        
        // After 500 ms, decides which help or example to show, based on the overlay state and the
        // number of odds types on the first ticket match. A ticket emptied in the meantime (its
        // last pick removed) has no first match, so the branches that read it are skipped.
        viewHolderChild.separator.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				
				Boolean state = Help.isShown();
            	
            	// Overlay not shown: with an empty anim string and a non-empty ticket, exactly one
            	// odds type on the first match opens the ticket help, and any other count closes
            	// help and adds an example game.
            	if (state == false) {
            		
            		String anim = MainMenu.save.getAnim();
            		
            		if (anim.isEmpty() && !MojTiket.getMojTiket().isEmpty()) {	
            			
            			MetchStruct utakmicaStruct = MojTiket.getMojTiket().get(0);
                    	
                    	if (utakmicaStruct.getTipovi_kvote().size() > 1) {
                    		
                    		Help.quit();
                    		
                    		MainMenu.addExampleGame();
                		} else if (utakmicaStruct.getTipovi_kvote().size() <= 0) {
                			
                			Help.quit();
                			MainMenu.addExampleGame();
                		} else {
                    		
                			Help.mojTiket(_context);
                		}
            		}
            		
            	} else {
            		
             		// Overlay shown: it is closed first, then reopened as the ticket help when the
             		// anim string is empty, or, for a non-empty ticket, replaced by an example
             		// game when the first match has more than one odds type.
             		Help.quit();
             		
            		String anim = MainMenu.save.getAnim();
            		
    	           	 if (anim.isEmpty()) {
    	           		 
    	           		Help.mojTiket(_context);
             		} else if (!MojTiket.getMojTiket().isEmpty()) {
            			
            		MetchStruct utakmicaStruct = MojTiket.getMojTiket().get(0);
            	
        	    	if (utakmicaStruct.getTipovi_kvote().size() > 1) {
        	    		
        	    		MainMenu.addExampleGame();
        	    	
        	    	} else {
                		
            			Help.mojTiket(_context);
                		}
            		}
             		
            	}
			}
		}, 500);
        
		return convertView;
    }

	@Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Removes from the ticket model first, so the footer visibility and counters read its new
     * state, and only then from this adapter's lists, before refreshing the view and resizing the
     * list.
     */
    private void removeItem(GroupStruct mec, ChildStruct pariX) {
		
		MojTiket.removeUtakmica(mec.getIdMeca(), pariX.getTipIgre(), pariX.getKvotaIgre());
			
		MojTiket.size();

		MainMenu.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
		MainMenu.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
		
		MyTicket.txtFooterKrug.setVisibility(MojTiket.getVisibility() ? View.VISIBLE : View.GONE);
		MyTicket.txtFooterBroj.setText(String.valueOf(MojTiket.getCounter()));
		
		   // Removes the pick from its match's list by ChildStruct equality; when the list empties
		   // the header is dropped, while its map entry stays.
		   _listDataChild.get(mec).remove(pariX);
		
		if (_listDataChild.get(mec).size() == 0) {
			    _listDataHeader.remove(mec);
			}
		
		notifyDataSetChanged();
		
		// The list height is recalculated after the refresh, from the rows that remain.
		MenuFragment.setListViewHeightBasedOnChildren(expList); 
		
		Boolean state = MojTiket.hasMatches();
	  	 
      	// The info label is hidden while the ticket holds matches.
      	if (state) {
      		
      		// Ends by showing or hiding the info label from MojTiket.hasMatches, as removing a
      		// pick can leave the ticket empty.
      		MyTicket.lblInfo.setVisibility(View.GONE);
      		
      	} else {
      		
      		MyTicket.lblInfo.setVisibility(View.VISIBLE);
      		
      	}
        
    }

    /**
     * Header labels cached once per inflated header view.
     */
    public class ViewHolderGroup {
    	   TextView idMeca;
    	   TextView utakmica;
    	   TextView pocetakMeca;   
    	}
    
    /**
     * Cached views of a pick row; the "yes"/"no" tags on separator and txtSeparator carry state
     * between the steps of a single bind.
     */
    public class ViewHolderChild {
 	   TextView sifraIgre;
 	   TextView tipIgre;
 	   TextView kvotaIgre;
 	   LinearLayout mecX;
 	   ImageView imgSport;
 	   ImageView imgZastava;
 	   LinearLayout separator;
 	   TextView txtSeparator;
 	}
    
    
}
