package com.application.mojtiket;

import com.application.kombinatorika.struct.ParStruct;
import com.application.kombinatorika.struct.UtakmicaStruct;

import java.util.ArrayList;

/**
 * Process-wide static state for a combination ticket, shared by every screen that uses it; nothing
 * here synchronizes access, so it is meant for the UI thread.
 */
public class MojTiketKomb {
	
	private static ArrayList<UtakmicaStruct> tiket = new ArrayList<UtakmicaStruct>();
	private static ArrayList<ArrayList<ParStruct>> sekcija = new ArrayList<ArrayList<ParStruct>>();
	
	private static double uplata;
	/**
	 * A second stake value kept next to uplata; the setters never sync the two.
	 */
	private static double uplataOld;
	
	public static double getUplataOld() {
		return uplataOld;
	}
	public static void setUplataOld(double uplataOld) {
		MojTiketKomb.uplataOld = uplataOld;
	}
	public static ArrayList<UtakmicaStruct> getTiket() {
		return tiket;
	}
	public static ArrayList<ArrayList<ParStruct>> getSekcija() {
		return sekcija;
	}
	
	/**
	 * Replaces the list reference itself, so a caller keeps sharing the list it passed in.
	 */
	public static void setTiket(ArrayList<UtakmicaStruct> tiket) {
		MojTiketKomb.tiket = tiket;
	}
	public static void setSekcija(ArrayList<ArrayList<ParStruct>> sekcija) {
		MojTiketKomb.sekcija = sekcija;
	}
	public static void setUplata(double uplata) {
		MojTiketKomb.uplata = uplata;
	} 
	
	public static double getUplata() {
		return uplata;
	}
	
	public static void addSekcija(ArrayList<ParStruct> listaSekcija){
		sekcija.add(listaSekcija);
	}
	
	/**
	 * The int overload of ArrayList.remove, so it removes by index and throws for an index out of
	 * range.
	 */
	public static void removeSekcija(int listaSekcija){
		sekcija.remove(listaSekcija);
	}
	
	/**
	 * Clears each inner list before dropping them, which also empties any list a caller still
	 * holds from getSekcija.
	 */
	public static void clearSekcija(){
		for(ArrayList<ParStruct> l:sekcija){
			l.clear();
		}
		sekcija.clear();
	}
	
}
