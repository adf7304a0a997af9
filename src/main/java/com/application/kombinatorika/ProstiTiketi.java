/*
 * Keeps its own references to a ticket's match list, section lists and stake after passing them,
 * with the activity, to the Algoritam constructor, whose declared checked exceptions this
 * constructor rethrows unchanged. The getters and setters read and replace only these three
 * fields, so a setter never reruns the superclass constructor or touches anything the superclass
 * stored.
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
import com.application.kombinatorika.struct.UtakmicaStruct;

import java.util.ArrayList;

import javax.security.auth.login.LoginException;

public class ProstiTiketi extends Algoritam {

    private ArrayList<UtakmicaStruct> tiket;
    private ArrayList<ArrayList<ParStruct>> sekcija;
    private double uplata;


    /**
     * Implicitly calls Algoritam's no-argument constructor and leaves tiket and sekcija null and
     * uplata at 0.0.
     */
    public ProstiTiketi(){}

    /**
     * LoginException here is the javax.security.auth.login type from the imports, not the one in
     * this package's exceptions folder.
     */
    public ProstiTiketi(Activity activity, ArrayList<UtakmicaStruct> tiket, ArrayList<ArrayList<ParStruct>> sekcija, double uplata) throws NullTiketException, EmptyTiketException, EmptySectionException, NullSectionException, EmptyUplataException, SizeSectionException, LengthSectionException, OutOfMemoryError, StackOverflowError, LoginException {
        super(activity,tiket,sekcija, uplata);
        this.tiket = tiket;
        this.sekcija = sekcija;
        this.uplata = uplata;

    }

    public ArrayList<UtakmicaStruct> getTiket() {
        return tiket;
    }

    public void setTiket(ArrayList<UtakmicaStruct> tiket) {
        this.tiket = tiket;
    }

    public ArrayList<ArrayList<ParStruct>> getSekcija() {
        return sekcija;
    }

    public void setSekcija(ArrayList<ArrayList<ParStruct>> sekcija) {
        this.sekcija = sekcija;
    }

    public double getUplata() {
        return uplata;
    }

    public void setUplata(double uplata) {
        this.uplata = uplata;
    }
}
