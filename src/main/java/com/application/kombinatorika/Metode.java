/*
 * Declares read access to a combined ticket's figures: combination count, stakes, minimum, maximum
 * and total odds and winnings, bonus, its matches, its section labels as strings and its simple
 * tickets.
 */
package com.application.kombinatorika;

import com.application.kombinatorika.struct.ProstTiketStruct;
import com.application.kombinatorika.struct.UtakmicaStruct;

import java.util.ArrayList;

public interface Metode
{
	
	public int getBrojKombinacija();

		public double getUplata();

		public double getMinimalnaUplata();
		
		public double getUplataPoKombinaciji();

		public double getMinKvota();

		public double getMaxKvota();

		public double getUkupnaKvota();

		public double getMinDobitak();

		public double getMaxDobitak();

		public double getUkupanDobitak();

		public ArrayList<UtakmicaStruct> getTiket();

		public ArrayList<String> getSekcije();

		public int getTiketSize();

		public ArrayList<ProstTiketStruct> getProstiTiketi();
		
		public double getBonus();
}
