/*
 * Builds one '&'-joined parameter string for a betting ticket from the chosen matches, their tips
 * and odds, the system sections and the user's bonus settings. kreirajKobasicu walks the matches
 * to fill the tip, odds and match-id fields, then adds section data from getSekcije and qualifying
 * bonus matches from getBonusi. It also stamps a ticket number built by getTicketNumber,
 * getDayInWeek and getTime and keeps it in brojTiketa. It reads the UserParams and UserData
 * singletons, so both must be loaded before kreirajKobasicu is called.
 */
package com.application.mojtiket.ostaliuslovi;

import android.annotation.SuppressLint;

import com.application.kombinatorika.Algoritam;
import com.application.kombinatorika.Tiket;
import com.application.kombinatorika.struct.ParStruct;
import com.application.mojtiket.MetchStruct;
import com.application.mojtiket.UtakmicaListaStruct;
import com.application.myprofile.UserData;
import com.application.myprofile.UserParams;
import com.application.myprofile.userparamsstruct.BonusStruct;
import com.application.myprofile.userparamsstruct.MinimalnaKvotaSportStruct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class Kobasica {

	/**
	 * Supplies combination count, stake, bonus, min/max odds and its own section list, which
	 * getTipTiketa uses, while getSekcije reads the separate sekcija field.
	 */
	private Tiket tiket=null;
	private ArrayList<MetchStruct> ticket;
	private ArrayList<ArrayList<ParStruct>> sekcija;
	private String brojTiketa;
	
	/**
	 * '@' closes a record, ';' separates tips inside one match, ',' separates bonus counts, '&'
	 * separates parameters and PLUS is the URL-encoded '+'.
	 */
	private final char NEW_DATA='@';
	private final char NEXT_DATA=';';
	private final char COMMA=',';
	private final char AND='&';
	private final String PLUS="%2B";
	
	@SuppressLint("NewApi")
	public Kobasica(Tiket tiket,ArrayList<MetchStruct> ticket,ArrayList<ArrayList<ParStruct>> sekcija) {
		this.tiket=tiket;
		this.ticket=ticket;
		this.sekcija=sekcija;
	}

	public String getBrojTiketa() {
		return brojTiketa;
	}
	public void setBrojTiketa(String brojTiketa) {
		this.brojTiketa = brojTiketa;
	}
	/**
	 * Each call also overwrites brojTiketa with a freshly generated number, so two calls give
	 * different ticket numbers.
	 */
	public String kreirajKobasicu() {
		String userKey = "uk=";
		String idKola = "bidk=";
		String id_kvote="contentTip=";
		String kvote="contentOdds=";
		String id_meceva="contentSif=";
		String sistemi="contentSis=";
		String kvoteZaBonus="bonus_odds=";
		String idMecevaBonus="bonus_brmecevi=";
		String brojUtakmicaBonus="bonus_brkom=";
		String idMyArr="idMyArr=";
		String brojTiketa="brojTiketa=";
		String tipTiketa="tip=";
		String brojKombinacija="brkomb=";
		String uplata="ulog=";
		String maxDobitak="maxDobitak=";
		String minKvota="minKvota=";
		String maxKvota="maxKvota=";
		String idClana="idClana=";
		String idRadnika="idRadnika=";
		String idMesta="idMesta=";
		String idSviMecevi="contentSifSve=";
		
		//tipovi i kvote
		int br_utakmica=0;
		for(MetchStruct mec:ticket) {
			
			int br_tip=0;
			id_meceva=id_meceva+mec.getBrojMeca()+NEW_DATA;
			for(UtakmicaListaStruct tip:mec.getTipovi_kvote()) {
				// The last tip of a match closes the record with '@'. For example, match 123 with
				// tips 1 and 2 at odds 1.5 and 2.0 adds contentTip=1;2@, contentOdds=1.5;2.0@ and
				// contentSif=123@.
				if(br_tip==mec.getTipovi_kvote().size()-1) {
					id_kvote=id_kvote+tip.getIdIgre()+NEW_DATA;
					kvote+=tip.getKvota()+NEW_DATA;
				}else {
					id_kvote=id_kvote+tip.getIdIgre()+NEXT_DATA;
					kvote+=tip.getKvota()+NEXT_DATA;
				}
				// The match number is repeated once per tip, so the example above adds 123@123@ to
				// contentSifSve.
				idSviMecevi=idSviMecevi+mec.getBrojMeca()+NEW_DATA;
				br_tip++;
			}
			
			br_utakmica++;
		}
		
		//bonus
		int br_bonus=0;
		// Every bonus amount ends with '@', while match counts are comma-joined without a trailing
		// comma: bonuses for 3 and 5 matches give bonus_brkom=3,5.
		for(BonusStruct bs:UserParams.getUserParams().getBonusi()) {
			kvoteZaBonus=kvoteZaBonus+bs.getIznos_bonusa()+NEW_DATA;
			if(br_bonus==UserParams.getUserParams().getBonusi().size()-1) {
				brojUtakmicaBonus+=bs.getBroj_utakmica();
			}else {
				brojUtakmicaBonus+=bs.getBroj_utakmica()+COMMA;
			}
			
			br_bonus++;
			
		}
		
		// Always 0@1@…15@, independent of the ticket.
		for(int i=0;i<16;i++) {
			idMyArr+=String.valueOf(i)+NEW_DATA;
		}
		
		// Four random letters, the weekday digit and HHmmss, e.g. ACDE + 3 + 142530 gives
		// ACDE3142530.
		setBrojTiketa(getTicketNumber()+getDayInWeek()+getTime());
		
		userKey+=UserData.getLogedUserData().getUserkey();
		idKola+=UserParams.getUserParams().getBidk();
		idMecevaBonus+=getBonusi();
		sistemi+=getSekcije();
		brojKombinacija+=String.valueOf(tiket.getBrojKombinacija());
		uplata+=String.valueOf(tiket.getUplata());
		maxDobitak+=String.valueOf(tiket.getBonus());
		minKvota+=String.valueOf(tiket.getMinKvota());
		maxKvota+=String.valueOf(tiket.getMaxKvota());
		idClana+=UserData.getLogedUserData().getId_clana();
		brojTiketa+=getBrojTiketa();
		tipTiketa+=getTipTiketa();
		idRadnika+=Algoritam.ID_RADNIKA;
		idMesta+=Algoritam.ID_MESTA;
		
		String kobasica="";
		// getBonusi returned an empty string, so all three bonus parameters are left out.
		if(idMecevaBonus.equals("bonus_brmecevi=")) {
			//bez bonus meceva, bonus parametri se ne salju
			kobasica=userKey+AND+
					idKola+AND+
					id_kvote+AND+
					kvote+AND+
					id_meceva+AND+
					sistemi+AND+
					idMyArr+AND+
					brojTiketa+AND+
					tipTiketa+AND+
					brojKombinacija+AND+
					uplata+AND+
					maxDobitak+AND+
					minKvota+AND+
					maxKvota+AND+
					idClana+AND+
					idRadnika+AND+
					idMesta+AND+
					idSviMecevi;
		}else {
			kobasica=userKey+AND+
					idKola+AND+
					id_kvote+AND+
					kvote+AND+
					id_meceva+AND+
					sistemi+AND+					
					kvoteZaBonus+AND+
					idMecevaBonus+AND+
					brojUtakmicaBonus+AND+					
					idMyArr+AND+
					brojTiketa+AND+
					tipTiketa+AND+
					brojKombinacija+AND+
					uplata+AND+
					maxDobitak+AND+
					minKvota+AND+
					maxKvota+AND+
					idClana+AND+
					idRadnika+AND+
					idMesta+AND+
					idSviMecevi;
		}
		
		return kobasica;
	}
	
	/**
	 * Each inner list becomes its keys joined by %2B, a slash, then the value of its last pair:
	 * keys 1, 2, 3 with last value 4 give 1%2B2%2B3/4@. An empty inner list yields just "/@".
	 */
	private String getSekcije() {
		//svi sistemi
		ArrayList<String> sistemi=new ArrayList<>();
		for(ArrayList<ParStruct> sekcije:sekcija) {
			String sekc="";
			String ukupnoSekc="";
			int x=0;
			for(ParStruct par:sekcije) {
				// Casting to int drops any fractional part of the key.
				int  key=(int)par.getKey();
				if(x==sekcije.size()-1) {
					sekc+=key;
					ukupnoSekc=String.valueOf(par.getValue());
				}else {					
					//plus izmedju kljuceva
					sekc+=key+PLUS;
				}
				x++;				
			}
			sistemi.add(sekc+"/"+ukupnoSekc);
		}
		String sekcija="";
		for(String sekc:sistemi) {
			sekcija+=sekc+NEW_DATA;
		}
		return sekcija;
	}

	/**
	 * A match qualifies once for every minimum-odds entry of its sport when its lowest odd reaches
	 * that entry's minimum; the comma-joined ids are kept only if their count equals some bonus's
	 * match count.
	 */
	private String getBonusi() {
		//bonus
		
		//ako nisu zadovoljene bonus kvote i broj bonus utakmica,
		//onda ne idu u algoritam
		
		ArrayList<String> bonusi=new ArrayList<>();
		for(MetchStruct mec:ticket) {
			for(MinimalnaKvotaSportStruct min:UserParams.getUserParams().getBonusi_min_kv_sport()) {
				if(mec.getIdSporta().equals(min.getId_sporta())) {
					ArrayList<Double> kvote=new ArrayList<>();
					for(UtakmicaListaStruct uls:mec.getTipovi_kvote()) {
						// A non-numeric odd throws NumberFormatException; a match with no tips
						// makes kvote.get(0) below throw.
						kvote.add(Double.parseDouble(uls.getKvota()));
					}
					//samo najmanja kvota meca se poredi sa minimalnom kvotom za sport
					//dakle prosledjuje se samo broj meca koji ima odredenu kvotu po sportu
					Collections.sort(kvote);
					
					double m_u_k=Double.parseDouble(min.getMin_kvota());
					double m_k=kvote.get(0);
					if(m_k>=m_u_k) {
						bonusi.add(mec.getIdMeca());
					}
					
				}
			}
		}
		
		//ako nije zadovoljen broj utakmica
		//onda se nece poslati na server
		String bonus="";
		int br_bonus=0;
		for(String b:bonusi) {
			if(br_bonus==bonusi.size()-1) {
				bonus+=b;
			}else {
				bonus+=b+',';
			}
			br_bonus++;
		}
		
		//ako ima makar jedan bonus
		boolean check=false;
		if(!bonus.equals("")) {
			
			
			//proverava se da li broj utakmica odgovara nekom bonusu
			ArrayList<Integer> br_utakmica=new ArrayList<>();
			for(BonusStruct bs:UserParams.getUserParams().getBonusi()) {				
				br_utakmica.add(Integer.parseInt(bs.getBroj_utakmica()));
			}
			Collections.sort(br_utakmica);
			
			// The count must lie in the sorted range and match one bonus exactly: with bonuses for
			// 3 and 5 matches, 4 qualifying matches pass the range test but find no match, so the
			// result is empty.
			if(bonusi.size()<br_utakmica.get(0)) {
				check=false;					
			}else if(bonusi.size()>br_utakmica.get(br_utakmica.size()-1)) {
				check=false;
			}else {
				for(BonusStruct bs:UserParams.getUserParams().getBonusi()) {				
					int br_u=Integer.parseInt(bs.getBroj_utakmica());
					if(br_u==bonusi.size()) {
						check=true;
						break;
					}
				}
			}
			
			
			if(!check) {
				bonus="";
			}
			
		}
		
		return bonus;
	}

	private String getTicketNumber() {
		String ticketNumber="";
		char[] characters={'A','C','D','E','F','G','H','I','J','K','L','M','N','P','R','T','U','V','W','X','T' ,'Z'};
		Random rand=new Random();
		for(int i=0;i<4;i++) {
			// Each of the four characters is drawn independently and uniformly from the array.
			int randomInt=rand.nextInt(characters.length);
			ticketNumber+=String.valueOf(characters[randomInt]);
		}
		
		return ticketNumber;
	}
	
	private int getDayInWeek() {
		/*
		  dan u nedelji (cifra 0-6, gde je 0 nedelja)
		 */
		Date date=new Date();
		return date.getDay();
	}
	
	private String getTime() {
		/*
		  vreme u formatu "HHmmss"
		 */
		SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
		Date d = new Date();
		// Formatted in the device's default time zone.
		String time = timeFormat.format(d);
		return time;
	}
	
	private String getTipTiketa() {
		/*
		 * 1 - sistem - pojedinacni (jedna sekcija) - jedna kombinacija
		 * 2 - sistem - pojedinacni (jedna sekcija) - vise kombinacija
		 * 3 - sistem - vise sekcija
		 */
		String tip="";
		// An empty section list leaves tip empty, so the parameter is sent as "tip=".
		ArrayList<ArrayList<ParStruct>> sekcije=tiket.getSekcija();
		if(sekcije.size()==1) {
			if(tiket.getBrojKombinacija()==1) {
				tip="1";
			}else {
				tip="2";
			}
		}else if(sekcije.size()>1) {
			tip="3";
		}
		return tip;
	}
	
}
