/*
 * One combination: an id, its generic list of matches, the stake, combined odds, winnings and a
 * bonus. Tiket.getBonus sums getBonus over a list of these, and getUplataPoKombinaciji reads
 * getUplata from the last one.
 */
package com.application.kombinatorika.struct;

import java.util.ArrayList;

//struktura, mojekt podatka kojim baratamo, njena velicina je varijabilna baziramo je oko kostura <T>
public class ProstTiketStruct<T> {

    //atributi strukture
    private int id;
    /**
     * Stored as passed, so the caller's list and this struct see the same changes.
     */
    private ArrayList<T> utakmice;
    private double uplata;
    private double kvota;
    private double dobitak;
    /**
     * Not set by either constructor, so it is 0.0 until setBonus runs.
     */
    private double bonus;

    //konstruktori klase
    public ProstTiketStruct(){}
    public ProstTiketStruct(int id, ArrayList<T> utakmice, double uplata, double kvota, double dobitak) {
        this.id = id;
        this.utakmice = utakmice;
        this.uplata = uplata;
        this.kvota = kvota;
        this.dobitak = dobitak;
    }

    //getter i setter metode klase
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<T> getUtakmice() {
        return utakmice;
    }

    public void setUtakmice(ArrayList<T> utakmice) {
        this.utakmice = utakmice;
    }

    public double getUplata() {
        return uplata;
    }

    public void setUplata(double uplata) {
        this.uplata = uplata;
    }

    public double getKvota() {
        return kvota;
    }

    public void setKvota(double kvota) {
        this.kvota = kvota;
    }

    public double getDobitak() {
        return dobitak;
    }

    public void setDobitak(double dobitak) {
        this.dobitak = dobitak;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }
}
