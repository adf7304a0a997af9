/*
 * Validates a betting ticket against the logged-in user's limits, then expands it into every
 * simple ticket its system sections allow, and prices each one. The constructor reads the limits
 * from UserParams and checks the ticket and stake. It then calls run() directly, not start(), so
 * the expansion runs on the caller's thread. Last, it checks the stake against the number of
 * simple tickets. Expansion picks one pair per section and slices the ticket into consecutive
 * groups by those pairs. It combines matches within each group, crosses the groups, splits every
 * match into one entry per tip, and stores the results in the fields the getters return.
 */
package com.application.kombinatorika;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.application.Ogranicenje;
import com.application.kombinatorika.exceptions.EmptySectionException;
import com.application.kombinatorika.exceptions.EmptyTiketException;
import com.application.kombinatorika.exceptions.EmptyUplataException;
import com.application.kombinatorika.exceptions.LengthSectionException;
import com.application.kombinatorika.exceptions.NullSectionException;
import com.application.kombinatorika.exceptions.NullTiketException;
import com.application.kombinatorika.exceptions.SizeSectionException;
import com.application.kombinatorika.struct.ParStruct;
import com.application.kombinatorika.struct.ProstTiketStruct;
import com.application.kombinatorika.struct.ProstaUtakmicaStruct;
import com.application.kombinatorika.struct.UtakmicaStruct;
import com.application.myprofile.UserData;
import com.application.myprofile.UserParams;
import com.application.myprofile.userparamsstruct.BonusStruct;
import com.application.myprofile.userparamsstruct.MinimalnaKvotaSportStruct;
import com.valvovel.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.security.auth.login.LoginException;

public class Algoritam extends Thread implements Ogranicenje {

	  /**
	   * The amount limits start at 0 and are public static, so one value is shared by all
	   * instances. Validation compares the stake with whatever MIN_UPLATA, MAX_UPLATA and
	   * MIN_UPLATA_SINGL hold when it runs.
	   */
	  public static double	MAX_DOBITAK						= 0;
	  public static double	MIN_UPLATA						= 0;
	  public static double	MAX_UPLATA						= 0;
	  public static double	MIN_UPLATA_KOMBINACIJA			= 0;
	  public static double	MIN_UPLATA_SINGL				= 0;
	
	  /**
	   * These are defaults until a constructor overwrites them from UserParams. Because they are
	   * static, each new Algoritam changes them for every other instance too.
	   */
	  public static int		MAX_BROJ_UTAKMICA				= 30;
	  public static int		MAX_BROJ_VISEZNAK				= 3;
	  public static int		MAX_BROJ_SEKCIJA				= 5;
	  public static int		MAX_BROJ_SISTEMA_U_SEKCIJI		= 4;
	 
	  public static String	ID_RADNIKA						= "227";
	  public static String	ID_MESTA						= "231";

	public Algoritam() {

	}
	
	public ArrayList<ArrayList<UtakmicaStruct>> getSistemi() {
		return sistemi;
	}

	public void setSistemi(ArrayList<ArrayList<UtakmicaStruct>> sistemi) {
		this.sistemi = sistemi;
	}

	public ArrayList<ArrayList<UtakmicaStruct>> getUtakmice() {
		return utakmice;
	}

	public void setUtakmice(ArrayList<ArrayList<UtakmicaStruct>> utakmice) {
		this.utakmice = utakmice;
	}

	public ArrayList<ProstTiketStruct> getProstiTiketi() {
		return prostiTiketi;
	}

	public void setProstiTiketi(ArrayList<ProstTiketStruct> prostiTiketi) {
		this.prostiTiketi = prostiTiketi;
	}

	public ArrayList<Double> getProstiTiketiKvote() {
		return prostiTiketiKvote;
	}

	public void setProstiTiketiKvote(ArrayList<Double> prostiTiketiKvote) {
		this.prostiTiketiKvote = prostiTiketiKvote;
	}

	public ArrayList<Double> getProstiTiketiDobitak() {
		return prostiTiketiDobitak;
	}

	public void setProstiTiketiDobitak(ArrayList<Double> prostiTiketiDobitak) {
		this.prostiTiketiDobitak = prostiTiketiDobitak;
	}
	
	/**
	 * Each inner list of sekcija is one section of alternative (key, value) pairs, read as "key of
	 * value matches". Validation may append sections to this list, which is the caller's own list.
	 */
	private ArrayList<UtakmicaStruct> tiket;
	private ArrayList<ArrayList<ParStruct>> sekcija;
	private double uplata;
	
	/**
	 * These hold the results of the last startAlgoritam run. The odds and winnings lists follow
	 * the order of prostiTiketi.
	 */
	private ArrayList<ArrayList<UtakmicaStruct>> sistemi;
	private ArrayList<ArrayList<UtakmicaStruct>> utakmice;
	private ArrayList<ProstTiketStruct> prostiTiketi;
	private ArrayList<Double> prostiTiketiKvote;
	private ArrayList<Double> prostiTiketiDobitak;
	/**
	 * Holds each possible choice of one pair per section, as regrouped by preseciListu.
	 */
	private ArrayList<ArrayList<ParStruct>> sveSekcije;
	
	private Activity activity;
	
	/**
	 * The order is required: validation completes the sections before run() reads them, and
	 * ispravnostUplateZaSistem reads prostiTiketi, which only run() fills. The constructor blocks
	 * until the whole expansion finishes, and parseInt throws NumberFormatException if a limit
	 * string is not an integer.
	 */
	public Algoritam(Activity activity,ArrayList<UtakmicaStruct> tiket,ArrayList<ArrayList<ParStruct>> sekcija,double uplata) throws NullTiketException,EmptyTiketException,EmptySectionException,NullSectionException,EmptyUplataException,SizeSectionException,LengthSectionException,OutOfMemoryError,StackOverflowError, LoginException {
		this.activity=activity;
		this.tiket=tiket;
		this.sekcija=sekcija;
		this.uplata=uplata;
		
		MAX_BROJ_UTAKMICA=Integer.parseInt(UserParams.getUserParams().getMax_br_utakmica_na_tiketu());
		MAX_BROJ_VISEZNAK=Integer.parseInt(UserParams.getUserParams().getMax_br_viseznaka());
		MAX_BROJ_SEKCIJA=Integer.parseInt(UserParams.getUserParams().getMax_br_sekcija());
		MAX_BROJ_SISTEMA_U_SEKCIJI=Integer.parseInt(UserParams.getUserParams().getMax_br_sistema_u_sekciji());
		ID_RADNIKA=UserParams.getUserParams().getId_radnika();
		ID_MESTA=UserParams.getUserParams().getId_mesta();
		
		ispravnostTiketa();
		
		run();
		
		ispravnostUplateZaSistem();
	}


	/**
	 * Checks run in a fixed order and the first failure throws, using a message from the app's
	 * string resources.
	 */
	@SuppressLint("NewApi")
	public void ispravnostTiketa() throws NullTiketException,EmptyTiketException,EmptySectionException,NullSectionException,EmptyUplataException,SizeSectionException,LengthSectionException,OutOfMemoryError,StackOverflowError, LoginException{
		if(UserData.getLogedUserData()==null){
			throw new LoginException(activity.getString(R.string.moj_profil_err));
		}else if(tiket==null){
			throw new NullTiketException(activity.getString(R.string.algoritam_tiket_msg_1));//Tiket ne postoji
		}if(tiket.size()==0){
			throw new EmptyTiketException(activity.getString(R.string.algoritam_tiket_msg_2));//Tiket nema ni jednu utakmicu
		}else if(tiket.size()>MAX_BROJ_UTAKMICA){
			throw new EmptyTiketException(activity.getString(R.string.algoritam_tiket_msg_3));//Tiket ima vise utakmica od maksimalne
		}else if(sekcija==null){
			throw new NullSectionException(activity.getString(R.string.algoritam_tiket_msg_4));
		}
		else{

			// An empty section list becomes one section (n, n) for an n-match ticket, so every
			// match must win. This happens before the section-count check, so the added section is
			// counted against MAX_BROJ_SEKCIJA.
			if(sekcija.size()==0){
				ParStruct par=new ParStruct(tiket.size(),tiket.size());
				ArrayList<ParStruct> x=new ArrayList<ParStruct>();
				x.add(par);
				sekcija.add(x);
			}
			if(sekcija.size()>MAX_BROJ_SEKCIJA){
				throw new SizeSectionException(activity.getString(R.string.algoritam_tiket_msg_5));
			}else{
				// Sums the matches the sections cover; for example, sections (2,3) and (1,2) give
				// 5.
				int ukupno=0;
				for (ArrayList<ParStruct> sekc : sekcija) {
					//samo prvi par svake sekcije se racuna
					for (ParStruct par : sekc) {
						ukupno+=(int)par.getValue();
						break;
					}
				}

				// Matches not covered by sections are put into an extra section where all must
				// win, e.g. 7 matches with 5 covered add a (2,2) section. Sections covering more
				// matches than the ticket holds are refused.
				if(ukupno<tiket.size()){//Ispitujem da li je moguce popuniti ostatak utakmica singlovima
					int x=tiket.size()-ukupno;
					ParStruct par=new ParStruct(x,x);
					ArrayList<ParStruct> sistem=new ArrayList<ParStruct>();
					sistem.add(par);
					sekcija.add(sistem);
				}else if(ukupno>tiket.size()){
					throw new LengthSectionException(activity.getString(R.string.algoritam_tiket_msg_4));
				}

				// Stake checks run only once the sections are complete. A one-match ticket must
				// also reach MIN_UPLATA_SINGL.
				if(uplata<=0){
					throw new EmptyUplataException(activity.getString(R.string.algoritam_tiket_msg_6));//Nije uneta uplata
				}else if(uplata<MIN_UPLATA){
					throw new EmptyUplataException(replaceText(activity.getString(R.string.algoritam_tiket_msg_7),MIN_UPLATA));//Uplata je manja od minimalne
				}else if(uplata>MAX_UPLATA){
					throw new EmptyUplataException(replaceText(activity.getString(R.string.algoritam_tiket_msg_8),MAX_UPLATA));//Uplata je veca od maksimalne
				}else 
					if( tiket.size()==1 ){
						if( uplata<MIN_UPLATA_SINGL ){
							throw new EmptyUplataException(replaceText(activity.getString(R.string.algoritam_tiket_msg_9),MIN_UPLATA_SINGL));//Singl uplata je manja od minimalne 
						}
					}
			}
		}
	}

	/**
	 * Replaces every "@" in the text with newData.toString(); for example, "min @" with 50.0
	 * becomes "min 50.0".
	 */
	private String replaceText(String txt,Object newData){
		return txt.replaceAll("@", newData.toString());
	}
	
	/**
	 * Each simple ticket must get at least MIN_UPLATA_KOMBINACIJA, so 12 simple tickets at 5 each
	 * need a stake of at least 60. This reads getProstiTiketi(), so startAlgoritam must already
	 * have run.
	 */
	private void ispravnostUplateZaSistem() throws EmptyUplataException,OutOfMemoryError,StackOverflowError {
		double minimalnaUplataSistem=getProstiTiketi().size()*MIN_UPLATA_KOMBINACIJA;
		if(uplata<minimalnaUplataSistem){
			throw new EmptyUplataException(replaceText(activity.getString(R.string.algoritam_tiket_msg_10),minimalnaUplataSistem));//Minimalna uplata za sistem je:
		}
		
	}
	
	/**
	 * The instance is built through Thread's no-argument constructor, so it has no Runnable target
	 * and super.run() does nothing. All the work is done by startAlgoritam.
	 */
	@Override
	public void run() {
		super.run();
		startAlgoritam();
	}    
			
	public void startAlgoritam() throws OutOfMemoryError,StackOverflowError{
		
		/*Sekcije se prebacuju u singlove*/
		ArrayList<ParStruct> sekcije=new ArrayList<ParStruct>();
		// Each section becomes a pair (1, s.size()), so the next step picks exactly one of that
		// section's alternative pairs.
		for (ArrayList<ParStruct> s : sekcija) {
			sekcije.add(new ParStruct(1,s.size()));
		}
		
		/*Dohvatane su sve kombinacije namestanja sekcija*/
		final ArrayList<ArrayList<ParStruct>> sveSekcije=getKombinacjia(sekcija, sekcije);
		// getKombinacjia returns the picks flat, as one single-pair list per section in turn.
		// preseciListu regroups them so each entry is one full choice; for example, sections with
		// 2 and 1 pairs give 2 choices.
		this.sveSekcije=preseciListu(sveSekcije,sekcije.size());
		
		/*Definisane su pomocne varijable koje se koriste*/
		ArrayList<ArrayList<UtakmicaStruct>> prostiSistemiAll=new ArrayList<ArrayList<UtakmicaStruct>>();
		ArrayList<ArrayList<UtakmicaStruct>> prosteUtakmiceAll=new ArrayList<ArrayList<UtakmicaStruct>>();
		ArrayList<ProstTiketStruct> prostiTiketiAll=new ArrayList<ProstTiketStruct>();
		
		/*Izvrsavaju se sve kombinacije sekcija kao i da li se svaka od tih kombinacija poklapa
		 * sa mogucim prostim sistemom
		 *  */
		for (final ArrayList<ParStruct> sections : this.sveSekcije) {
			// For each choice, the ticket is sliced by the chosen pairs' values. Combinations of
			// key matches are taken within each slice and crossed across slices, and razbiNaProste
			// then splits the result into one simple ticket per tip combination.
			final ArrayList<ArrayList<UtakmicaStruct>> prostiSistemi=getSistem(tiket,sections);
			
			final ArrayList<ArrayList<UtakmicaStruct>> prosteUtakmice=getKombinacjia(prostiSistemi, sections);
			
			final ArrayList<ProstTiketStruct> prostiTiketi=razbiNaProste(prosteUtakmice,sections);
			
			for (ArrayList<UtakmicaStruct> prostSistem : prostiSistemi) {
				prostiSistemiAll.add(prostSistem);
			}
			
			for (ArrayList<UtakmicaStruct> prostaUtakmica : prosteUtakmice) {
				prosteUtakmiceAll.add(prostaUtakmica);
			}
			
			for (ProstTiketStruct prostTiket : prostiTiketi) {
				prostiTiketiAll.add(prostTiket);
			}
		}
		
		// The results of all choices are concatenated and replace the previous fields. Pricing
		// comes last because it needs the final list.
		setSistemi(prostiSistemiAll);
		setUtakmice(prosteUtakmiceAll);
		setProstiTiketi(prostiTiketiAll);

		izracunajProstTiket(getProstiTiketi());
	}

	/**
	 * Cuts lista into groups of presek and keeps the first element of each inner list; for
	 * example, [[a],[b],[c],[d]] with presek 2 gives [[a,b],[c,d]]. The size of lista must be a
	 * multiple of presek, or get(i+j) runs past its end.
	 */
	public ArrayList<ArrayList<ParStruct>> preseciListu(ArrayList<ArrayList<ParStruct>> lista,int presek) throws OutOfMemoryError,StackOverflowError{
		ArrayList<ArrayList<ParStruct>> back=new ArrayList<ArrayList<ParStruct>>();
		for (int i = 0; i < lista.size(); i+=presek) {
			ArrayList<ParStruct> newList=new ArrayList<ParStruct>();
			for (int j = 0; j < presek; j++) {
				newList.add(lista.get(i+j).get(0));
			}
			back.add(newList);
		}
		return back;
	}
	
	/**
	 * Sets each simple ticket's id, stake, odds, winnings and bonus, and collects the odds and
	 * winnings into parallel lists.
	 */
	public void izracunajProstTiket(ArrayList<ProstTiketStruct> prostiTiketi) throws OutOfMemoryError,StackOverflowError{//izracunava kvotu i dobitak proste kombinacije
		ArrayList<Double> prostiTiketiKvote=new ArrayList<Double>();
		ArrayList<Double> prostiTiketiDobitak=new ArrayList<Double>();
		// The stake is split evenly, so 100 over 4 tickets gives 25 each.
		double uplata= this.uplata/prostiTiketi.size();
		int x=1;
		for (ProstTiketStruct prostTiket : prostiTiketi) {

			double kvota=1;
			double bonus=0;
			ArrayList<ProstaUtakmicaStruct> pomocniTiket=new ArrayList<ProstaUtakmicaStruct>();
			
			for (Object tipGlas : prostTiket.getUtakmice()) {
				
				ProstaUtakmicaStruct u=(ProstaUtakmicaStruct) tipGlas;
				
				// Each tip's odd is stored as a String in the pair's value and multiplied in, so
				// odds 1.5 and 2.0 give 3.0.
				double k=Double.parseDouble((String) u.getTip_kvota().getValue());
				kvota*=k;
				
				// A match counts toward the bonus only if its sport has a minimum odd in the user
				// params and its odd reaches that minimum. The break keeps a match from being
				// counted twice.
				for (MinimalnaKvotaSportStruct minKvSport : UserParams.getUserParams().getBonusi_min_kv_sport()) {
					if(u.getIdSporta().equals(minKvSport.getId_sporta())){
						double u_k=Double.parseDouble((String) u.getTip_kvota().getValue());
						double m_u_k=Double.parseDouble(minKvSport.getMin_kvota());
						if(u_k>=m_u_k){
							ProstaUtakmicaStruct pus=new ProstaUtakmicaStruct();
							pus.setIdSporta(u.getIdSporta());
							pus.setIdMeca(u.getIdMeca());
							pus.setUtakmica(u.getUtakmica());
							pus.setTip_kvota(u.getTip_kvota());
							pomocniTiket.add(pus);
							break;
						}
					}
				}

			}
			
			double dobitak=kvota*uplata;
			prostiTiketiKvote.add(kvota);
			prostiTiketiDobitak.add(dobitak);
			// Ids number the tickets from 1 in list order.
			prostTiket.setId(x);
			prostTiket.setUplata(uplata);
			prostTiket.setKvota(kvota);
			prostTiket.setDobitak(dobitak);
			
			// Sorting lets index 0 and the last index give the smallest and largest bonus match
			// counts. This requires at least one bonus entry.
			ArrayList<Integer> br_utakmica=new ArrayList<Integer>();
			for (BonusStruct bs : UserParams.getUserParams().getBonusi()){
				br_utakmica.add(Integer.parseInt(bs.getBroj_utakmica()));
			}
			Collections.sort(br_utakmica);
			// An exact count is searched only when the number of qualifying matches lies in that
			// range. For example, odds 3.0, stake 25 and a bonus of 1.05 for 2 matches give 3.0 ×
			// 1.05 × 25 = 78.75.
			if(!(pomocniTiket.size()<br_utakmica.get(0)||pomocniTiket.size()>br_utakmica.get(br_utakmica.size()-1))){
				for (BonusStruct bs : UserParams.getUserParams().getBonusi()){
					int br_u=Integer.parseInt(bs.getBroj_utakmica());
					if(br_u==pomocniTiket.size()){
						double ukupnaKvota=kvota*Double.parseDouble(bs.getIznos_bonusa());
						bonus=ukupnaKvota*uplata;
						break;
					}
				}
			}
			
			// When no bonus applies, the field carries the plain winnings instead of 0.
			if(bonus==0){
				bonus=dobitak;
			}
			prostTiket.setBonus(bonus);
			x++;
		}
		
		setProstiTiketiKvote(prostiTiketiKvote);
		setProstiTiketiDobitak(prostiTiketiDobitak);
	}

	
	/**
	 * Joins each run of sekcija.size() consecutive lists into one ticket's match list, so 6 lists
	 * with 2 sections give 3 tickets. Each new ticket holds stake 0, odds 1 and winnings 1 until
	 * izracunajProstTiket prices it.
	 */
	public <T> ArrayList<ProstTiketStruct> razbiNaProstije(ArrayList<ArrayList<T>> utakmice,ArrayList<ParStruct> sekcija) throws OutOfMemoryError,StackOverflowError { 

		ArrayList<ProstTiketStruct> prostiTiketi=new ArrayList<ProstTiketStruct>();

		for (int i = 0; i < utakmice.size(); i+=sekcija.size()) {
			ProstTiketStruct mec=new ProstTiketStruct();
			ArrayList<T> mecevi=new ArrayList<T>();
			for (int j = 0; j < sekcija.size(); j++) {

				for (T utakmica : utakmice.get(i+j) ) {
					mecevi.add(utakmica);
				}
			}
			mec.setUtakmice(mecevi);
			mec.setUplata(0);
			mec.setKvota(1);
			mec.setDobitak(1);
			prostiTiketi.add(mec);
		}

		return prostiTiketi;
	}
	

	/**
	 * Splits each combined ticket so that every resulting simple ticket holds exactly one tip per
	 * match.
	 */
	public ArrayList<ProstTiketStruct> razbiNaProste(ArrayList<ArrayList<UtakmicaStruct>> utakmice,ArrayList<ParStruct> sekcija) throws OutOfMemoryError,StackOverflowError { 
		ArrayList<ProstTiketStruct> backProstiTiketi=new ArrayList<ProstTiketStruct>();
		ArrayList<ProstTiketStruct> prostiTiketi=razbiNaProstije(utakmice, sekcija);
		
		ArrayList<ArrayList<ArrayList<ProstaUtakmicaStruct>>> sviTiketi=new ArrayList<ArrayList<ArrayList<ProstaUtakmicaStruct>>>();//Sve utakmice iz svakog pojedinacnog tiketa svrstava u isti tiket, bez obzira na sekciju

		ArrayList<ArrayList<ParStruct>> sveSekcije=new ArrayList<ArrayList<ParStruct>>();

		for (ProstTiketStruct prostTiket : prostiTiketi) {
			ArrayList<ArrayList<ProstaUtakmicaStruct>> uprosceniTiketi=new ArrayList<ArrayList<ProstaUtakmicaStruct>>();
			ArrayList<ParStruct> sekcije=new ArrayList<ParStruct>();

			// Each match becomes one entry per tip. Its pair (1, number of tips) means exactly one
			// of those tips is chosen.
			for (Object utakmica : prostTiket.getUtakmice()) {
				UtakmicaStruct u=(UtakmicaStruct) utakmica;
				ArrayList<ProstaUtakmicaStruct> uproscenTiket=new ArrayList<ProstaUtakmicaStruct>();
				int x=0;
				for (ParStruct tipKvota : u.getTipovi_kvote()) {

					ProstaUtakmicaStruct prostaUtakmica=new ProstaUtakmicaStruct();
					prostaUtakmica.setIdSporta(u.getIdSporta());
					prostaUtakmica.setIdMeca(u.getIdMeca());
					prostaUtakmica.setUtakmica(u.getUtakmica());
					prostaUtakmica.setTip_kvota(tipKvota);
					
					uproscenTiket.add(prostaUtakmica);
					x++;
				}
				ParStruct sekc=new ParStruct();
				sekc.setKey(1);
				sekc.setValue(x);
				sekcije.add(sekc);
				uprosceniTiketi.add(uproscenTiket);
			}
			sviTiketi.add(uprosceniTiketi);
			sveSekcije.add(sekcije);
		}

		// For each ticket, the tips are flattened, sliced back per match, and one tip per match is
		// crossed across matches. For example, matches with tips [1, X] and [2] give the tickets
		// (1,2) and (X,2).
		for (int i = 0; i < sviTiketi.size(); i++) {
			ArrayList<ProstaUtakmicaStruct> novTiket=new ArrayList<ProstaUtakmicaStruct>();
			ArrayList<ParStruct> noveSekcije=new ArrayList<ParStruct>();
			for (int j = 0; j < sviTiketi.get(i).size(); j++) {
				for (ProstaUtakmicaStruct u : sviTiketi.get(i).get(j)) {
					novTiket.add(u);
					noveSekcije.add(sveSekcije.get(i).get(j));
				}
			}

			ArrayList<ArrayList<ProstaUtakmicaStruct>> novSistem= getSistem(novTiket, sveSekcije.get(i));
			// Every pair in noveSekcije has key 1, so each match's slice gives single-tip
			// combinations whichever entry is read.
			ArrayList<ArrayList<ProstaUtakmicaStruct>> noveKombinacije=getKombinacjia(novSistem, noveSekcije);
			ArrayList<ProstTiketStruct> prostiTiketiOpet=razbiNaProstije(noveKombinacije, sveSekcije.get(i));
			
			for (ProstTiketStruct prostTiket : prostiTiketiOpet) {
				backProstiTiketi.add(prostTiket);
			}
		}

		return backProstiTiketi;
	}
	
	/**
	 * Slices tiket into consecutive runs whose lengths are the pairs' values, in pair order. For
	 * example, 5 matches with values 3 and 2 give [m0,m1,m2] and [m3,m4]. If the values add up to
	 * more than tiket.size(), get throws IndexOutOfBoundsException.
	 */
	public <T> ArrayList<ArrayList<T>> getSistem(ArrayList<T> tiket, ArrayList<ParStruct> sekcija)throws OutOfMemoryError,StackOverflowError{
		ArrayList<ArrayList<T>> sistemi=new ArrayList<ArrayList<T>>();

		int brojac=0;
		for (ParStruct sekc : sekcija) {
			int key=(Integer) sekc.getKey();
			int value=(Integer) sekc.getValue();
			ArrayList<T> sistem=new ArrayList<T>();

			for (int i = brojac; i < brojac+value; i++) {
				sistem.add(tiket.get(i));
			}
			sistemi.add(sistem);
			brojac+=value;
		}
		return sistemi;

	}

	
	
	/**Funkcije za racunanje permutacija*/
	
	
	public <T> ArrayList<ArrayList<T>> getKombinacjia(ArrayList<ArrayList<T>> system, ArrayList<ParStruct> sekcija) throws OutOfMemoryError,StackOverflowError{
		// The i-th group uses the key of the i-th pair as its combination size, and loop then
		// crosses the groups into one flat list. For example, [a,b,c] with key 2 and [d] with key
		// 1 give ab, d, ac, d, bc, d.
		ArrayList<ArrayList<T>> prostiTiketi=new ArrayList<>();
		ArrayList<ArrayList<ArrayList<T>>> systems=new ArrayList<>();
		ArrayList<Integer> brojaci=new ArrayList<>();

		int brojacSekcija=0;
		for (ArrayList<T> sekcije : system) {
			ArrayList<ArrayList<T>> sistemi=new ArrayList<>();
			permutacija( sekcije,((int)sekcija.get(brojacSekcija).getKey()), 0,new Object[(int)sekcija.get(brojacSekcija).getKey()],sistemi);
			systems.add(sistemi);
			brojaci.add(0);
			brojacSekcija++;
		}

		loop(systems,brojaci,prostiTiketi);

		return prostiTiketi;
	}
	
	
	/**
	 * Builds every combination of len elements in index order, so [a,b,c] with len 2 gives [a,b],
	 * [a,c], [b,c]. result is a reused scratch array, and result.length - len is the slot being
	 * filled. The bound arr.size() - len leaves room for the picks still to come, so a len larger
	 * than the list adds nothing.
	 */
	public <T> void permutacija(ArrayList<T> arr, int len, int startPosition, Object[] result,ArrayList<ArrayList<T>> sistemi)throws OutOfMemoryError,StackOverflowError {
		if (len == 0){
			ArrayList<T> niz=new ArrayList<T>();
			for (Object utakmica : result) {
				niz.add((T) utakmica);
			}
			
			sistemi.add(niz);
			return;
		}
		for (int i = startPosition; i <= arr.size()-len; i++){
			result[result.length - len] = arr.get(i);
			permutacija(arr, len-1, i+1, result,sistemi);
		}
	}
	
	/**
	 * Works like an odometer: counters holds the current index into each section's combinations.
	 * Each pass appends one pick per section, then advances. The output therefore has one group
	 * per element of the cross product.
	 */
	public <T> void loop(ArrayList<ArrayList<ArrayList<T>>> sections,ArrayList<Integer> counters,ArrayList<ArrayList<T>> simpleTickets) throws OutOfMemoryError,StackOverflowError{
		//Loop through sections
		int size = sections.size();
		int preSize = size - 1;
		 
		for (int start=0; start < size; start++) {
			//Read the active section
			if(start < size){
				
				ArrayList<ArrayList<T>> sekcija=sections.get(start);
				ArrayList<T> utakmica=sekcija.get(counters.get(start));
				simpleTickets.add(utakmica);
			}
			
			// states records which counters sat at their last index before advancing. The loop
			// stops after the pass in which all of them did.
			if(start==preSize){
				
				ArrayList<Boolean> states = new ArrayList<Boolean>();

				for (int i = 0; i < counters.size(); i++) {
					ArrayList<ArrayList<T>> sekc=sections.get(i);
					int len=sekc.size()-1;
					//States
					if(counters.get(i)>=len){
						states.add(true);
					}else{
						states.add(false);
					}
				}

				ArrayList<ArrayList<T>> sekcija=sections.get(preSize);
				int sekcijaSize=sekcija.size()-1;
			
				//Increment counter for last section
				if(counters.get(preSize) < sekcijaSize) {
					counters.set(preSize, counters.get(preSize) + 1);
				} else {
					//Reset all possible counters starting from previous section to first section
					for (int i = preSize; i >= 0; i--) {
						ArrayList<ArrayList<T>> sekc=sections.get(i);
						int sekcSize=sekc.size()-1;
						
						if(counters.get(i) >=sekcSize) {
							//Check if current section is first section
							if(i!=0){
								//Reset current section
								counters.set(i, 0);
							}
									
						}else{
							if( (i+1)<size && counters.get(i+1)==0){
								counters.set(i, counters.get(i)+1);
								break;
							}
						}
					}
				}

				//Restart unless all section's counters are full
				if( states.contains(false) || states.isEmpty()){
					// Setting start to -1 makes the for-increment restart at section 0.
					start=-1;
				}
			}
		}
		
	}
}
