/*
 * One match with all its offered odds pairs; a list of these forms the tiket handed to
 * ProstiTiketi and counted by Tiket.getTiketSize. The four-argument constructor sets brojMeca,
 * idMeca, utakmica and the pairs list, while idSporta, regularnost, klasa and ide_u_bonus stay
 * null until their setters run.
 */
package com.application.kombinatorika.struct;

import java.util.ArrayList;

//struktura jedne utakmice koja ima listu parova za kvote i tipove tih kvota
public class UtakmicaStruct{

    private String brojMeca;
    private String idMeca;
    private String idSporta;
    private String utakmica;
    private String regularnost;
    private String klasa;
    private String ide_u_bonus;
    /**
     * Every available key/value pair for the match, whereas ProstaUtakmicaStruct holds one chosen
     * pair.
     */
    private ArrayList<ParStruct> tipovi_kvote;

    public UtakmicaStruct(){}
    /**
     * Stores the passed list itself, so later edits to it by the caller show here.
     */
    public UtakmicaStruct(String brojMeca, String idMeca, String utakmica, ArrayList<ParStruct> tipovi_kvote) {
        this.brojMeca = brojMeca;
        this.idMeca = idMeca;
        this.utakmica = utakmica;
        this.tipovi_kvote = tipovi_kvote;
    }


    /**
     * Returns the stored list, not a copy, so callers that modify it change this match.
     */
    public ArrayList<ParStruct> getTipovi_kvote() {
        return tipovi_kvote;
    }

    public void setTipovi_kvote(ArrayList<ParStruct> tipovi_kvote) {
        this.tipovi_kvote = tipovi_kvote;
    }

    public String getBrojMeca() {
        return brojMeca;
    }

    public void setBrojMeca(String brojMeca) {
        this.brojMeca = brojMeca;
    }

    public String getIdMeca() {
        return idMeca;
    }

    public void setIdMeca(String idMeca) {
        this.idMeca = idMeca;
    }

    public String getUtakmica() {
        return utakmica;
    }

    public void setUtakmica(String utakmica) {
        this.utakmica = utakmica;
    }

    public String getIdSporta() {
        return idSporta;
    }

    public void setIdSporta(String idSporta) {
        this.idSporta = idSporta;
    }

    public String getKlasa() {
        return klasa;
    }

    public void setKlasa(String klasa) {
        this.klasa = klasa;
    }

    public String getRegularnost() {
        return regularnost;
    }

    public void setRegularnost(String regularnost) {
        this.regularnost = regularnost;
    }

    public String getIde_u_bonus() {
        return ide_u_bonus;
    }

    public void setIde_u_bonus(String ide_u_bonus) {
        this.ide_u_bonus = ide_u_bonus;
    }
}
