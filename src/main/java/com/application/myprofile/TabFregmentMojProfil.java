/*
 * Builds one of two profile pages for the logged-in user, picked by an integer index. The
 * constructors that take an index also put it in the arguments Bundle under "index". onCreateView
 * reads it back from there and passes it to getPage, which inflates the matching layout. The page
 * builders then fill the text views from the static login data in UserData, so that data must be
 * set before the view is created. Index 0 shows name, id and balance with a button that opens a
 * dialog. Index 1 shows personal details and hides its edit button.
 */
package com.application.myprofile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvovel.android.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TabFregmentMojProfil extends Fragment {
	/**
	 * Tab titles as passed in; the same list reference the adapter holds.
	 */
	private ArrayList<String> arrayListTabs;
	/**
	 * Page number: 0 and 1 have pages. onCreateView overwrites it from the arguments, so a
	 * recreated fragment keeps its page.
	 */
	private int index;
	/**
	 * Title of this page, as passed by the adapter.
	 */
	private String tab;

	/**
	 * Keeps the index both in the field and in the arguments Bundle; the Bundle copy is the one
	 * onCreateView reads.
	 */
	public TabFregmentMojProfil(ArrayList<String> arrayListTabs, int index) {
		this.arrayListTabs = arrayListTabs;
		this.index = index;
		Bundle args = new Bundle();
		args.putInt("index", index);
		setArguments(args);
	}

	/** Used when the system re-creates a saved page; the index comes back from the arguments. */
	public TabFregmentMojProfil() {
	}

	/**
	 * Sets no arguments, so onCreateView leaves index at its default of 0 and shows the first
	 * page.
	 */
	public TabFregmentMojProfil(String tab) {
		this.tab = tab;
	}

	/**
	 * The adapter uses this form: title, full title list and position, with the position also
	 * written to the arguments.
	 */
	public TabFregmentMojProfil(String tab, ArrayList<String> arrayListTabs, int index) {
		this.tab = tab;
		this.arrayListTabs = arrayListTabs;
		this.index = index;
		Bundle args = new Bundle();
		args.putInt("index", index);
		setArguments(args);
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Starts an activity through an implicit intent whose action is the given name, and passes msg
	 * as the "msg" extra.
	 */
	private void openLayout(String name, String msg) {
		Intent open = new Intent(name);
		open.putExtra("msg", msg);
		startActivity(open);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The page is chosen from the index given at construction, kept in the arguments so a
		// recreated fragment rebuilds the same page.
		if (getArguments() != null) index = getArguments().getInt("index");
		// The index is read again here rather than trusted from the field, because only the
		// arguments survive recreation.
		return getPage(inflater, container, index);
	}

	/**
	 * switch page by index
	 */
	private View getPage(LayoutInflater inflater, ViewGroup container, int index) {
		View view;
		// For example, adapter position 1 inflates the podaci layout and fills it in pagePodaci;
		// the inflate calls pass false so the container does not get the view twice.
		switch (index) {
			case 0:
				view = pageOpsteInformacije(inflater.inflate(R.layout.opste, container, false));
				break;
			case 1:
				view = pagePodaci(inflater.inflate(R.layout.podaci, container, false));
				break;
			default:
				// Any index other than 0 or 1 returns no view, leaving the fragment without UI.
				view = null;
				break;
		}
		return view;
	}

	/**
	 * Page Opste Informacije
	 * 
	 * @param rootView View
	 * @return View
	 */
	private View pageOpsteInformacije(View rootView) {
		TextView
				lblIme = (TextView) rootView.findViewById(R.id.lbl_opste_informacije_ime),
				txt_ime = (TextView) rootView.findViewById(R.id.txt_opste_informacije_ime),
				lblId = (TextView) rootView.findViewById(R.id.lbl_opste_informacije_id),
				txt_id = (TextView) rootView.findViewById(R.id.txt_opste_informacije_id),
				lblSaldo = (TextView) rootView.findViewById(R.id.lbl_opste_informacije_saldo),
				txt_saldo = (TextView) rootView.findViewById(R.id.txt_opste_informacije_saldo);

		Button btn_logout = (Button) rootView.findViewById(R.id.btn_podaci_izloguj_se);

		// Each getter call reads the static UserData field again, so a null login here fails on
		// the first lookup.
		txt_ime.setText(UserData.getLogedUserData().getIme_prezime());
		txt_id.setText(UserData.getLogedUserData().getId_clana());
		// The balance is joined to the " RSD" suffix by string concatenation.
		txt_saldo.setText(UserData.getLogedUserData().getSaldo() + " RSD");

		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The outer-class reference is needed because this code runs inside the anonymous
				// listener.
				String title = TabFregmentMojProfil.this.getString(R.string.log_out_dialog_title);
				String desc1 = TabFregmentMojProfil.this.getString(R.string.log_out_dialog_desc_1);
				String desc2 = TabFregmentMojProfil.this.getString(R.string.log_out_dialog_desc_2);

				// Only the constructor call is used; the created object is not kept.
				new DialogBoxSingle(TabFregmentMojProfil.this.getActivity(), title, desc1, desc2);
			}
		});

		return rootView;
	}

	/**
	 * Page Podaci
	 * 
	 * @param rootView View
	 * @return View
	 */
	private View pagePodaci(View rootView) {
		TextView
				lblIme = (TextView) rootView.findViewById(R.id.lbl_podaci_ime),
				txt_ime = (TextView) rootView.findViewById(R.id.txt_podaci_ime),
				lblJmbg = (TextView) rootView.findViewById(R.id.lbl_podaci_jmbg),
				txt_jmbg = (TextView) rootView.findViewById(R.id.txt_podaci_jmbg),
				lblDatum = (TextView) rootView.findViewById(R.id.lbl_podaci_datum),
				txt_datum = (TextView) rootView.findViewById(R.id.txt_podaci_datum),
				lblKorisnicko = (TextView) rootView.findViewById(R.id.lbl_podaci_korisnicko),
				txt_korisnicko = (TextView) rootView.findViewById(R.id.txt_podaci_korisnicko),
				lblMail = (TextView) rootView.findViewById(R.id.lbl_podaci_mail),
				txt_mail = (TextView) rootView.findViewById(R.id.txt_podaci_mail),
				lblTel1 = (TextView) rootView.findViewById(R.id.lbl_podaci_tel_1),
				txt_tel_1 = (TextView) rootView.findViewById(R.id.txt_podaci_tel_1),
				lblTel2 = (TextView) rootView.findViewById(R.id.lbl_podaci_tel_2),
				txt_tel_2 = (TextView) rootView.findViewById(R.id.txt_podaci_tel_2),
				lblTel3 = (TextView) rootView.findViewById(R.id.lbl_podaci_tel_3),
				txt_tel_3 = (TextView) rootView.findViewById(R.id.txt_podaci_tel_3),
				lblGrad = (TextView) rootView.findViewById(R.id.lbl_podaci_grad),
				txt_grad = (TextView) rootView.findViewById(R.id.txt_podaci_grad),
				lblZemlja = (TextView) rootView.findViewById(R.id.lbl_podaci_zemlja),
				txt_zemlja = (TextView) rootView.findViewById(R.id.txt_podaci_zemlja);

		Button btn_zameni_podatke = (Button) rootView.findViewById(R.id.btn_podaci_zameni_podatke);

		// The button is hidden, so the listener set below only matters if its visibility changes
		// back.
		btn_zameni_podatke.setVisibility(View.GONE);

		// Each field is copied from the same login object, which must be non-null when this page
		// is built.
		txt_ime.setText(UserData.getLogedUserData().getIme_prezime());
		txt_jmbg.setText(UserData.getLogedUserData().getMaticni_broj());
		txt_datum.setText(UserData.getLogedUserData().getDatum_rodjenja());
		txt_korisnicko.setText(UserData.getLogedUserData().getKorisnicko());
		txt_mail.setText(UserData.getLogedUserData().getEmail());
		txt_tel_1.setText(UserData.getLogedUserData().getTel1());
		txt_tel_2.setText(UserData.getLogedUserData().getTel2());
		txt_tel_3.setText(UserData.getLogedUserData().getTel3());
		txt_grad.setText(UserData.getLogedUserData().getGrad());
		txt_zemlja.setText(UserData.getLogedUserData().getZemlja());

		btn_zameni_podatke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes "editovanje_podataka" as msg to the screen opened by this action name.
				openLayout("com.application.myprofile.Registracija", "editovanje_podataka");
			}
		});
		return rootView;
	}

}
