/*
 * Holds one search result exactly as getJson in GetSearch reads it. Every field is a String copied
 * from the JSON key of the same name, with no checking or conversion, so any numeric value stays
 * text and callers must parse it. A getter returns what the server sent, or null if its setter was
 * never called.
 */
package com.application.search;

public class JsonSearch {
    private String id_meca;
    private String broj_meca;
    private String domacin;
    private String gost;
    private String pocet;
    private String brPonuda;
    private String id_sporta;
    private String id_takmicenja;
    private String id_zemlje;
    private String sport;
    private String takmicenje;
    private String zemlja;
    /**
     * Upper-case to match the JSON keys K1, KX and K2 that getJson reads.
     */
    private String K1;
    private String KX;
    private String K2;
    private String imgurl;
    /**
     * Fields and setters are independent of each other, so the order in which getJson calls them
     * does not matter.
     */
    private String klasa;
    private String regularnost;

    /**
     * Getters and setters are plain field access with no copying or validation.
     */
    public String getRegularnost() {
        return regularnost;
    }

    public void setRegularnost(String regularnost) {
        this.regularnost = regularnost;
    }

    public String getKlasa() {
        return klasa;
    }

    public void setKlasa(String klasa) {
        this.klasa = klasa;
    }

    public String getId_meca() {
        return id_meca;
    }

    public void setId_meca(String id_meca) {
        this.id_meca = id_meca;
    }

    public String getBroj_meca() {
        return broj_meca;
    }

    public void setBroj_meca(String broj_meca) {
        this.broj_meca = broj_meca;
    }

    public String getDomacin() {
        return domacin;
    }

    public void setDomacin(String domacin) {
        this.domacin = domacin;
    }

    public String getGost() {
        return gost;
    }

    public void setGost(String gost) {
        this.gost = gost;
    }

    public String getPocet() {
        return pocet;
    }

    public void setPocet(String pocet) {
        this.pocet = pocet;
    }

    public String getBrPonuda() {
        return brPonuda;
    }

    public void setBrPonuda(String brPonuda) {
        this.brPonuda = brPonuda;
    }

    public String getId_sporta() {
        return id_sporta;
    }

    public void setId_sporta(String id_sporta) {
        this.id_sporta = id_sporta;
    }

    public String getId_takmicenja() {
        return id_takmicenja;
    }

    public void setId_takmicenja(String id_takmicenja) {
        this.id_takmicenja = id_takmicenja;
    }

    public String getId_zemlje() {
        return id_zemlje;
    }

    public void setId_zemlje(String id_zemlje) {
        this.id_zemlje = id_zemlje;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getTakmicenje() {
        return takmicenje;
    }

    public void setTakmicenje(String takmicenje) {
        this.takmicenje = takmicenje;
    }

    public String getZemlja() {
        return zemlja;
    }

    public void setZemlja(String zemlja) {
        this.zemlja = zemlja;
    }

    public String getK1() {
        return K1;
    }

    /**
     * The field is assigned without this because the parameter k1 differs in case and so does not
     * shadow K1. The KX and K2 setters work the same way.
     */
    public void setK1(String k1) {
        K1 = k1;
    }

    public String getKX() {
        return KX;
    }

    public void setKX(String kX) {
        KX = kX;
    }

    public String getK2() {
        return K2;
    }

    public void setK2(String k2) {
        K2 = k2;
    }

    public String getImgurl() {
        return imgurl;
    }

    /**
     * Stores imgurl as given; nothing here parses or loads it.
     */
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
