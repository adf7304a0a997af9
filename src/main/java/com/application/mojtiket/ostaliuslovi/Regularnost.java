/*
 * Checks a betting ticket (a list of matches) against rules based on each match's numeric
 * regularity code, and against stake limits read from the user parameters. regularnost() parses
 * every code into range buckets. It then picks a rule set depending on whether the ticket holds a
 * code 12, is a single match, holds only code 11, holds some 11, or holds no 11. It returns "true"
 * when the ticket passes, "false" in one blocked case, and otherwise a message for the user. Stake
 * limits come from getMaxUplata, with the condition type derived by getReg, and getRegMec names
 * the match in the message. odobrenje separately compares the stake with the class "4" threshold
 * from naKolikoZvoni.
 */
package com.application.mojtiket.ostaliuslovi;

import android.app.Activity;
import android.util.Log;

import com.application.kombinatorika.struct.UtakmicaStruct;
import com.application.myprofile.UserParams;
import com.application.myprofile.userparamsstruct.KlasaStruct;
import com.application.myprofile.userparamsstruct.UserParamsJson;
import com.application.myprofile.userparamsstruct.UslovStruct;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every loop casts T to UtakmicaStruct, so the list must hold only that type or a
 * ClassCastException is thrown at the first element.
 */
public class Regularnost<T> {

    /**
     * Used only to load the string resource for the too-few-matches message; the no-argument
     * constructor leaves it null, so reaching those branches would then throw.
     */
    private Activity activity;
    private ArrayList<T> tiket;
    /**
     * The stake, compared with the configured maximum in regularnost() and with the class "4"
     * threshold in odobrenje().
     */
    private double uplata;

    public ArrayList<T> getRegularnost() {
        return tiket;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * are seen by every check.
     */
    public void setRegularnost(ArrayList<T> tiket) {
        this.tiket = tiket;
    }

    /**
     * Leaves the list null and the stake 0; setRegularnost must be called before regularnost(),
     * odobrenje() or getRegMec(), which all iterate the list.
     */
    public Regularnost() {
    }

    public Regularnost(Activity activity, ArrayList<T> tiket, double uplata) {
        this.activity = activity;
        this.tiket = tiket;
        this.uplata = uplata;
    }

    /**
     * Logs at info level under the tag "msg"; used to record why a ticket is refused, alongside
     * the text returned to the caller.
     */
    public void msg(Object msg) {
        Log.i("msg", "msg: " + msg);
    }

    /**
     * Callers must compare the result with "true", since any other string means refusal. An empty
     * ticket returns "true" because zero code-11 matches equals the list size of zero.
     */
    public String regularnost() {
        String back;
        // Codes outside these buckets (0, 1-10, 57-59, above 85) count nowhere and impose no rule.
        int jedanaest = 0, dvanaest = 0, trinaest_dvadesetosam = 0, dvadesetdevet_cetrdesetcetri = 0, sesdeset_osamdesetpet = 0, pedesetjedan_pedesetsest = 0, cetrdesetpet_pedeset = 0;
        StringBuilder sb = new StringBuilder();
        // Collects the names of all 29-44 matches so the refusal message can list every one of
        // them.
        StringBuilder dvadesetdevet_cetrdesetcetri_sb = new StringBuilder();
        // Only the first entry is shown in the message, even when several matches carry code 12.
        ArrayList<String> dvanaestLista = new ArrayList<>();
        for (T mec : tiket) {
            UtakmicaStruct utakmica = (UtakmicaStruct) mec;
            int regularnost = 0;
            try {
                // A missing or non-numeric code leaves 0 here, which falls into no bucket.
                regularnost = Integer.parseInt(utakmica.getRegularnost());
            } catch (Exception e) {
            }
            if (regularnost == 11) jedanaest++;
            else if (regularnost == 12) {
                dvanaestLista.add(utakmica.getUtakmica());
                dvanaest++;
            } else if (regularnost >= 13 && regularnost <= 28) trinaest_dvadesetosam++;
            else if (regularnost >= 29 && regularnost <= 44) {
                dvadesetdevet_cetrdesetcetri_sb.append(utakmica.getUtakmica() + "; ");
                dvadesetdevet_cetrdesetcetri++;
            } else if (regularnost >= 60 && regularnost <= 85) sesdeset_osamdesetpet++;
            else if (regularnost >= 51 && regularnost <= 56) pedesetjedan_pedesetsest++;
            else if (regularnost >= 45 && regularnost <= 50) cetrdesetpet_pedeset++;
        }
        // Code 12 is checked before every other rule: such a match is allowed only as a single.
        // For example, a code-12 match plus one other yields the message naming the first code-12
        // match.
        if (dvanaest > 0) {
            if (tiket.size() == 1) {
                back = "true";
            } else {
                msg("Ima 12, nema singl. Ne pustaj tiket!");
                back = "Utakmica " + dvanaestLista.get(0) + " se moze igrati samo u singlu.";
            }
        } else if (tiket.size() == 1) {
            // A single match is limited only by stake, and only when its code is 45, 46 or 47; a
            // single code-48 match gets "0" from getReg and passes as "true".
            String klasa = getReg();
            if (klasa.equals("0")) {
                back = "true";
            } else {
                String tip_uslova;
                // Maps the lowest code to a condition type: 47 to "15", 46 to "14", and anything
                // else, including "0" and "45", to "13".
                if (klasa.equals("47")) tip_uslova = "15";
                else if (klasa.equals("46")) tip_uslova = "14";
                else tip_uslova = "13";
                // getMaxUplata returns "0" when no condition of that type exists, so any positive
                // stake is then refused; a non-numeric amount throws NumberFormatException.
                double max_uplata = Double.parseDouble(getMaxUplata(tip_uslova));
                double nkz = Double.parseDouble(naKolikoZvoni("4"));
                // A stake exactly equal to the maximum passes, because only a strictly greater
                // stake is refused.
                if (uplata > max_uplata) {
                    msg("Uplata je veca od " + max_uplata + " din. Ne pustaj tiket!");
                    back = replaceText("Maksimalna uplata na tiketu koji sadrži meč " + getRegMec() + " je @ dinara", max_uplata);
                } else {
                    back = "true";
                }
            }
        } else if (jedanaest == tiket.size()) {
            back = "true";
        } else if (jedanaest > 0) {
            boolean state = true;
            // The per-code recount runs only when at least two matches fall in 13-28, since a
            // repeated code needs two matches.
            if (trinaest_dvadesetosam > 1) {
                int r_13 = 0, r_14 = 0, r_15 = 0, r_16 = 0, r_17 = 0, r_18 = 0, r_19 = 0, r_20 = 0, r_21 = 0, r_22 = 0, r_23 = 0, r_24 = 0, r_25 = 0, r_26 = 0, r_27 = 0, r_28 = 0;
                // sb gathers every match coded 13-28, not only the repeated ones, so the message
                // lists all of them.
                for (T mec : tiket) {
                    UtakmicaStruct utakmica = (UtakmicaStruct) mec;
                    String regularnost = utakmica.getRegularnost();
                    // As in the first pass, a missing or non-numeric code counts as 0.
                    int kod = 0;
                    try {
                        kod = Integer.parseInt(regularnost);
                    } catch (Exception e) {
                    }
                    switch (kod) {
                        case 13:
                            r_13++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 14:
                            r_14++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 15:
                            r_15++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 16:
                            r_16++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 17:
                            r_17++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 18:
                            r_18++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 19:
                            r_19++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 20:
                            r_20++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 21:
                            r_21++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 22:
                            r_22++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 23:
                            r_23++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 24:
                            r_24++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 25:
                            r_25++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 26:
                            r_26++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 27:
                            r_27++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                        case 28:
                            r_28++;
                            sb.append(utakmica.getUtakmica() + "; ");
                            break;
                    }
                }
                // For example, codes 11, 13, 13 and 20 give r_13 = 2, so the method returns a
                // message naming all three matches coded 13 and 20.
                if (r_13 > 1 || r_14 > 1 || r_15 > 1 || r_16 > 1 || r_17 > 1 || r_18 > 1 || r_19 > 1 || r_20 > 1 || r_21 > 1 || r_22 > 1 || r_23 > 1 || r_24 > 1 || r_25 > 1 || r_26 > 1 || r_27 > 1 || r_28 > 1) {
                    msg("Ima 11, ima vise od 1 sa istom regularnoscu. Ne pustaj tiket!");
                    // Returns at once, so none of the later range checks run for this ticket.
                    return "Možete odigrati samo jednu od navedenih mečeva: " + sb.toString();
                }
            }
            // With a code 11 present, two or more 29-44 matches are refused, and all of them are
            // named.
            if (dvadesetdevet_cetrdesetcetri > 1) {
                msg("Ima 11, ima vise od 2 sa istom regularnoscu. Ne pustaj tiket!");
                back = "Možete odigrati samo dva meča od navedenih mečeva: " + dvadesetdevet_cetrdesetcetri_sb.toString();
            } else {
                // Any 60-85 match sets state to false, which yields "false" unless the 51-56
                // message below applies first.
                if (sesdeset_osamdesetpet > 0) {
                    msg("Ima 11, i ima vise sa istom regularnoscu ali mora bez 11. Ne pustaj tiket!");
                    state = false;
                }
                // The 51-56 check is decided before state, so its message replaces "false" when
                // both conditions hold.
                if (pedesetjedan_pedesetsest > 0 && tiket.size() < 3) {
                    msg("Ima 11, ima manje od 3 utakmice. Ne pustaj tiket!");
                    back = activity.getString(R.string.algoritam_tiket_msg_15);
                } else {
                    if (state) {
                        // Only codes 45-50 bring a stake limit; since getReg looks only at 45-47,
                        // a ticket whose only such code is 48 to 50 uses condition type "13".
                        if (cetrdesetpet_pedeset == 0) {
                            back = "true";
                        } else {
                            String klasa = getReg();
                            String tip_uslova;
                            if (klasa.equals("47")) tip_uslova = "15";
                            else if (klasa.equals("46")) tip_uslova = "14";
                            else tip_uslova = "13";
                            double max_uplata = Double.parseDouble(getMaxUplata(tip_uslova));
                            double nkz = Double.parseDouble(naKolikoZvoni("4"));
                            if (uplata > max_uplata) {
                                msg("Uplata je veca od " + max_uplata + " din. Ne pustaj tiket!");
                                back = replaceText("Maksimalna uplata na tiketu koji sadrži meč " + getRegMec() + " je @ dinara", max_uplata);
                            } else {
                                back = "true";
                            }
                        }
                    } else {
                        back = "false";
                    }
                }
            }
        } else {
            // Without a code 11, at least three matches are required; a two-match ticket ends in
            // the else branch with the resource message, because sizes 0 and 1 were resolved
            // above.
            if (tiket.size() >= 3) {
                boolean state = true;
                if (trinaest_dvadesetosam > 1) {
                    int r_13 = 0, r_14 = 0, r_15 = 0, r_16 = 0, r_17 = 0, r_18 = 0, r_19 = 0, r_20 = 0, r_21 = 0, r_22 = 0, r_23 = 0, r_24 = 0, r_25 = 0, r_26 = 0, r_27 = 0, r_28 = 0;
                    for (T mec : tiket) {
                        UtakmicaStruct utakmica = (UtakmicaStruct) mec;
                        String regularnost = utakmica.getRegularnost();
                        int kod = 0;
                        try {
                            kod = Integer.parseInt(regularnost);
                        } catch (Exception e) {
                        }
                        switch (kod) {
                            case 13:
                                r_13++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 14:
                                r_14++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 15:
                                r_15++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 16:
                                r_16++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 17:
                                r_17++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 18:
                                r_18++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 19:
                                r_19++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 20:
                                r_20++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 21:
                                r_21++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 22:
                                r_22++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 23:
                                r_23++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 24:
                                r_24++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 25:
                                r_25++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 26:
                                r_26++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 27:
                                r_27++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                            case 28:
                                r_28++;
                                sb.append(utakmica.getUtakmica() + "; ");
                                break;
                        }
                    }
                    if (r_13 > 1 || r_14 > 1 || r_15 > 1 || r_16 > 1 || r_17 > 1 || r_18 > 1 || r_19 > 1 || r_20 > 1 || r_21 > 1 || r_22 > 1 || r_23 > 1 || r_24 > 1 || r_25 > 1 || r_26 > 1 || r_27 > 1 || r_28 > 1) {
                        msg("Ima 11, ima vise od 1 sa istom regularnoscu. Ne pustaj tiket!");
                        return "Možete odigrati samo jednu od navedenih mečeva: " + sb.toString();
                    }
                }
                // Without a code 11, up to two 29-44 matches are allowed; a third brings the
                // refusal that lists them all.
                if (dvadesetdevet_cetrdesetcetri > 2) {
                    msg("Nema 11, ima vise od 2 sa istom regularnoscu. Ne pustaj tiket!");
                    back = "Možete odigrati samo dva meča od navedenih mečeva: " + dvadesetdevet_cetrdesetcetri_sb.toString();
                } else {
                    // Up to two 60-85 matches are allowed here; three or more make the result
                    // "false" (unlike the code-11 branch, where one is enough).
                    if (sesdeset_osamdesetpet > 2) {
                        msg("Nema 11, i ima vise od 2 sa istom regularnoscu. Ne pustaj tiket!");
                        state = false;
                    }
                    if (pedesetjedan_pedesetsest > 0 && tiket.size() < 3) {
                        msg("Nema 11, ima manje od 3 utakmice. Ne pustaj tiket!");
                        back = activity.getString(R.string.algoritam_tiket_msg_15);
                    } else {
                        if (state) {
                            if (cetrdesetpet_pedeset == 0) {
                                back = "true";
                            } else {
                                String klasa = getReg();
                                String tip_uslova;
                                if (klasa.equals("47")) tip_uslova = "15";
                                else if (klasa.equals("46")) tip_uslova = "14";
                                else tip_uslova = "13";
                                double max_uplata = Double.parseDouble(getMaxUplata(tip_uslova));
                                double nkz = Double.parseDouble(naKolikoZvoni("4"));
                                if (uplata > max_uplata) {
                                    msg("Uplata je veca od " + max_uplata + " din. Ne pustaj tiket!");
                                    back = replaceText("Maksimalna uplata na tiketu koji sadrži meč " + getRegMec() + " je @ dinara", max_uplata);
                                } else {
                                    back = "true";
                                }
                            }
                        } else {
                            back = "false";
                        }
                    }
                }
            } else {
                msg("Nema 11, Tiket ima manje od 3 utakmice. Ne pustaj tiket!");
                back = activity.getString(R.string.algoritam_tiket_msg_15);
            }
        }
        return back;
    }

    /**
     * Returns true whenever any match has class "5". Otherwise the stake must reach the class "4"
     * threshold: with a threshold of "100", a stake of 50 gives false and 100 gives true. An empty
     * ticket has no class "5", so the threshold applies to it.
     */
    public boolean odobrenje() {
        ArrayList<String> klase = new ArrayList<>();
        for (T mec : tiket) {
            UtakmicaStruct utakmica = (UtakmicaStruct) mec;
            String klasa = utakmica.getKlasa();
            klase.add(klasa);
        }
        if (!klase.contains("5")) {
            double nkz = Double.parseDouble(naKolikoZvoni("4"));
            // Written as not-less-than, so a stake exactly equal to the threshold is approved.
            return !(uplata < nkz);
        }
        return true;
    }

    /**
     * Returns the threshold of the first class whose value equals the input, or "0" when none
     * matches; a threshold of 0 then lets any non-negative stake through.
     */
    public String naKolikoZvoni(String input) {
        String back = "0";
        UserParamsJson params = UserParams.getUserParams();
        for (KlasaStruct ks : params.getKlase()) {
            if (ks.getVrednost().equals(input)) {
                back = ks.getNa_koliko_zvoni();
                break;
            }
        }
        return back;
    }

    /**
     * Returns the amount of the first condition whose type equals the input, or "0" when none
     * matches; the result is parsed as a double by regularnost().
     */
    public String getMaxUplata(String input) {
        String back = "0";
        UserParamsJson params = UserParams.getUserParams();
        for (UslovStruct u : params.getOstali_uslovi()) {
            if (u.getTip_uslova().equals(input)) {
                back = u.getIznos();
                break;
            }
        }
        return back;
    }

    /**
     * Picks the lowest of the codes 45, 46 and 47 on the ticket; sorting the strings gives numeric
     * order because all three have two digits.
     */
    private String getReg() {
        String regularnost;
        String back = "0";
        ArrayList<String> regularnosti = new ArrayList<>();
        for (T mec : tiket) {
            UtakmicaStruct utakmica = (UtakmicaStruct) mec;
            regularnost = utakmica.getRegularnost();
            // Codes are compared as exact strings, so "045" is not counted here although
            // regularnost() parses it as 45; a null code throws NullPointerException here, outside
            // the try.
            if (regularnost.equals("45")) regularnosti.add(regularnost);
            else if (regularnost.equals("46")) regularnosti.add(regularnost);
            else if (regularnost.equals("47")) regularnosti.add(regularnost);
        }
        // With no matching codes the list is empty, get(0) throws IndexOutOfBoundsException, and
        // the catch leaves the result "0".
        try {
            Collections.sort(regularnosti);
            back = regularnosti.get(0);
        } catch (Exception e) {
        }
        return back;
    }

    /**
     * Returns the name of the last match whose code is the one that set the limit (getReg), or ""
     * when there is none.
     */
    private String getRegMec() {
        String m = "";
        String regularnost;
        String klasa = getReg();
        for (T mec : tiket) {
            UtakmicaStruct utakmica = (UtakmicaStruct) mec;
            regularnost = utakmica.getRegularnost();
            // When getReg gives "0", only a match whose code string is literally "0" matches, and
            // otherwise m stays empty, so the message then names no match.
            if (klasa.equals(regularnost)) m = utakmica.getUtakmica();
        }
        return m;
    }

    /**
     * replaceAll treats "@" as a regular expression and replaces every occurrence; a limit of 5000
     * produces "... je 5000.0 dinara", because Double.toString keeps the decimal part.
     */
    private String replaceText(String txt, Object newData) {
        return txt.replaceAll("@", newData.toString());
    }
}
