/*
 * Derives summary figures for a ticket from the simple-ticket combinations, odds list and winnings
 * list it reads through getters inherited from Algoritam. Most figures pass through doubleFormat
 * for two-decimal rounding, and winnings and bonus results are clipped to Algoritam.MAX_DOBITAK.
 * The min and max methods sort the list returned by one getter call and then index a later call's
 * result, so they depend on each call returning the same list object, and they leave that list
 * sorted.
 */
package com.application.kombinatorika;

import android.app.Activity;

import com.application.kombinatorika.exceptions.EmptySectionException;
import com.application.kombinatorika.exceptions.EmptyTiketException;
import com.application.kombinatorika.exceptions.EmptyUplataException;
import com.application.kombinatorika.exceptions.LengthSectionException;
import com.application.kombinatorika.exceptions.NullSectionException;
import com.application.kombinatorika.exceptions.NullTiketException;
import com.application.kombinatorika.exceptions.SizeSectionException;
import com.application.kombinatorika.struct.ParStruct;
import com.application.kombinatorika.struct.ProstTiketStruct;
import com.application.kombinatorika.struct.UtakmicaStruct;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;

import javax.security.auth.login.LoginException;

public class Tiket extends ProstiTiketi implements Metode{


    public Tiket(){}

    public Tiket(Activity activity, ArrayList<UtakmicaStruct> tiket, ArrayList<ArrayList<ParStruct>> sekcija, double uplata) throws NullTiketException, EmptyTiketException, EmptySectionException, NullSectionException, EmptyUplataException, SizeSectionException, LengthSectionException, OutOfMemoryError, StackOverflowError, LoginException {
        super(activity, tiket, sekcija, uplata);
    }

    /**
     * Formats with at most two fraction digits and parses the text back, so 3.14159 becomes 3.14
     * and 2.5 stays 2.5; DecimalFormat rounds half-even by default. The separator is forced to '.'
     * so parseDouble can read the text whatever separator the device locale would supply.
     */
    public static double doubleFormat(double d){
        DecimalFormat df = new DecimalFormat("#.##");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        String str = df.format(d);
        return Double.parseDouble(str);
    }


    @Override
    public ArrayList<UtakmicaStruct> getTiket() {
        return super.getTiket();
    }

    @Override
    public double getUplata() {
        return super.getUplata();
    }

    /**
     * Any exception from getTiket or size, such as a null list, is swallowed and reported as 0.
     */
    @Override
    public int getTiketSize(){
        int velicinaTiketa = 0;
        try{
            velicinaTiketa = getTiket().size();
        }
        catch(Exception e){};
        return velicinaTiketa;
    }

    /**
     * Builds one label per section: the int-truncated keys joined by '+', then '/' and the last
     * pair's value, so keys 2 and 3 with a last value printing as 5 give "2+3/5"; an empty section
     * yields just "/".
     */
    @Override
    public ArrayList<String> getSekcije() {
        ArrayList<String> sistemi = new ArrayList<>();
        for(ArrayList<ParStruct> sekcije : getSekcija()){
            String sekc = "";
            String ukupnoSekc = "";
            int x = 0;
            for(ParStruct par : sekcije){
                int key = (int)par.getKey();
                if(x == (sekcije.size() - 1)){
                    sekc += key;
                    ukupnoSekc = String.valueOf(par.getValue());
                }
                else{
                    sekc += key + "+";
                }
                x++;
            }
            sistemi.add(sekc + "/" + ukupnoSekc);
        }
        return sistemi;
    }

    @Override
    public int getBrojKombinacija() {
        return getProstiTiketi().size();
    }

    @Override
    public double getMinKvota() {
        // Ascending sort puts the lowest odds at index 0; an empty list throws
        // IndexOutOfBoundsException.
        Collections.sort(getProstiTiketiKvote());
        return doubleFormat(getProstiTiketiKvote().get(0));
    }

    @Override
    public double getMaxKvota() {
        Collections.sort(getProstiTiketiKvote());
        return doubleFormat(getProstiTiketiKvote().get( getProstiTiketiKvote().size() - 1 ));
    }

    @Override
    public double getMinDobitak() {
        Collections.sort(getProstiTiketiDobitak());
        // The cap is checked on the rounded value, so any winnings at or above MAX_DOBITAK are
        // reported as MAX_DOBITAK itself.
        return (doubleFormat(getProstiTiketiDobitak().get(0)) >= Algoritam.MAX_DOBITAK) ? doubleFormat(Algoritam.MAX_DOBITAK) : doubleFormat(getProstiTiketiDobitak().get(0));
    }

    @Override
    public double getMaxDobitak() {
        Collections.sort(getProstiTiketiDobitak());
        return (doubleFormat(getProstiTiketiDobitak().get( getProstiTiketiDobitak().size() - 1 )) >= Algoritam.MAX_DOBITAK) ? doubleFormat(Algoritam.MAX_DOBITAK) : doubleFormat(getProstiTiketiDobitak().get( getProstiTiketiDobitak().size() - 1 ));
    }

    @Override
    public double getUkupnaKvota() {
        // Sums the odds of all combinations without any cap, unlike the winnings and bonus totals.
        double ukupno = 0;
        for(double kvota : getProstiTiketiKvote()){
            ukupno += kvota;
        }
        return doubleFormat(ukupno);
    }

    @Override
    public double getUkupanDobitak() {
        double ukupno = 0;
        for(double dobitak : getProstiTiketiDobitak()){
            ukupno += dobitak;
        }
        return (doubleFormat(ukupno) >= Algoritam.MAX_DOBITAK ) ? doubleFormat(Algoritam.MAX_DOBITAK) : doubleFormat(ukupno);
    }

    @Override
    public double getMinimalnaUplata() {
        return 0;
    }

    @Override
    public double getUplataPoKombinaciji() {
        // Returns the stake stored on the last combination only; an empty list throws
        // IndexOutOfBoundsException.
        return getProstiTiketi().get( getProstiTiketi().size() - 1 ).getUplata();
    }

    @Override
    public double getBonus() {
        double bonus = 0;
        // Elements are raw ProstTiketStruct; each bonus stays 0.0 unless setBonus was called on
        // it.
        for(ProstTiketStruct prostiTiketi : getProstiTiketi()){
            bonus += prostiTiketi.getBonus();
        }
        return (doubleFormat(bonus) >= Algoritam.MAX_DOBITAK ) ? doubleFormat(Algoritam.MAX_DOBITAK) : doubleFormat(bonus);
    }

    @Override
    public ArrayList<ProstTiketStruct> getProstiTiketi() {
        return super.getProstiTiketi();
    }
}
