/*
 * A match reduced to one chosen odds pair, unlike UtakmicaStruct, which keeps every pair. The
 * three-argument constructor fills only idMeca, utakmica and tip_kvota.
 */
package com.application.kombinatorika.struct;

//stuktura jedne utakmice koja ima samo jedan, odabrani tip kvote
public class ProstaUtakmicaStruct {

    private String idMeca;
    /**
     * Left null by both constructors until setIdSporta is called.
     */
    private String idSporta;
    private String utakmica;
    /**
     * Kept as a String, not a boolean, and likewise null until its setter runs.
     */
    private String ide_u_bonus;
    /**
     * The single selected key/value pair for this match.
     */
    private ParStruct tip_kvota;

    public ProstaUtakmicaStruct(){}
    public ProstaUtakmicaStruct(String idMeca, String utakmica, ParStruct tip_kvota) {
        this.idMeca = idMeca;
        this.utakmica = utakmica;
        this.tip_kvota = tip_kvota;
    }

    public ParStruct getTip_kvota() {
        return tip_kvota;
    }

    public void setTip_kvota(ParStruct tip_kvota) {
        this.tip_kvota = tip_kvota;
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

    public String getIde_u_bonus() {
        return ide_u_bonus;
    }

    public void setIde_u_bonus(String ide_u_bonus) {
        this.ide_u_bonus = ide_u_bonus;
    }
}
