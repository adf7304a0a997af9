/*
 * Runs a step-by-step help tour on a ShowcaseView, plus a few one-off single highlights. The
 * parallel lists hold, for each step, the target, title, text, whether to show the hand and
 * whether to show the button, and counter indexes into all of them. showCaseAnimation builds the
 * view for the first step through firstAnim. Each later click reaches onClick, which calls action
 * to move the same view to the next target. Once counter passes the end of the lists, quit hides
 * the view. While a tour runs, the menu ViewPager's paging is switched off, and quit and the hide
 * callbacks switch it back on.
 */
package com.application.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.application.mainmenu.MainMenu;
import com.application.mainmenu.MenuFragment;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.valvovel.android.R;

import java.util.List;

public abstract class MyShowCase implements View.OnClickListener, OnShowcaseEventListener {
	public abstract void showCase();
	public abstract void initHelpFooter();
	public abstract void initHelpMenu();
	public abstract void initHelpContent();
	/**
	 * Index of the next step to show; firstAnim and action increment it after building a step, so
	 * it equals the number of steps already shown.
	 */
	private int counter = 0;
	private ShowcaseView showCaseView;
	private Activity activity;
	/**
	 * components, title, desc, hands and buttons are read at the same index, so each must have at
	 * least components.size() entries or get throws and the tour ends through quit.
	 */
	private List<Target> components;
	private List<String> title;
	private List<String> desc;
	private List<Boolean>  hands;
	private List<Boolean> buttons;
	/**
	 * btnKraj is the end label and is loaded only by the list constructor, so it stays null with
	 * the one-argument constructor.
	 */
	private String btnText, btnKraj;
	
	/**
	 * Leaves the step lists unset, so only showCaseSingleShot, showCaseDeffault and showCaseEmpty
	 * fit this constructor.
	 */
	public MyShowCase(Activity activity) {
		this.activity = activity;
	}
	//Navigacija kroz vise objekata redom
	public MyShowCase(Activity activity, List<Target> components,
			List<String> title, List<String> desc, List<Boolean> hands,
			List<Boolean> buttons, String btnText) {
		this.activity = activity;
		this.components = components;
		this.title = title;
		this.desc = desc;
		this.hands = hands;
		this.buttons = buttons;
		this.btnText = btnText;
		this.btnKraj = activity.getResources().getString(R.string.help_btn_end);
	}
	//Provera da li je navi otvorena
	@SuppressLint("NewApi")
	public Boolean isShown(){		
			// Precondition: one of the build methods must have run, since showCaseView is null
			// until then.
			return showCaseView.isShown();	
	}
	//zatvaranje navija
	public void quit() {
		try{	
		// Errors from the static pager are swallowed so that the view is still hidden and counter
		// is still reset.
		MenuFragment.viewPager.setPagingEnabled(true);
		}catch (Exception e) {}
		// Hide comes before the counter reset, so a later showCaseAnimation starts again from step
		// 0. A tour that failed before its first step has no view to hide.
		if (showCaseView != null)
			showCaseView.hide();
		// 0 vracanje
		counter = 0;
	}
	
	/************** NAIVIGACIJA NEZAVISNIH OBJEKATA ******************************/	
	//Pojedinacni objekat demo
	public void showCaseSingleShot(View v, String... text) {
		// text[0] is the title and text[1] the content; ViewTarget looks v up by its id in the
		// activity.
		Target viewTarget = new ViewTarget(v.getId(), activity);
		showCaseView = new ShowcaseView.Builder(activity, true)
		.setTarget(viewTarget).setContentTitle(text[0])
		.setContentText(text[1]).setScaleMultiplier(0.5f).build();
	}
	//Pocetak navigacije sa animiranim dijalogom 
	@SuppressLint("NewApi")
	public void showCaseAnimation(){
		try {
			firstAnim();
		} catch (Exception e) {
			// A failure while building the first step, such as a short list, resets the state
			// instead of propagating.
			quit();
		}
	}
	//Prvi korak navigacije
	@SuppressLint("NewApi")
	private void firstAnim() throws Exception {
		try{
		//Viewpager swipe
		MenuFragment.viewPager.setPagingEnabled(false);
		}catch (Exception e) {}
		showCaseView = new ShowcaseView.Builder(activity)
		.setTarget(components.get(counter))
		.setContentTitle(title.get(counter)).setContentText(desc.get(counter))
		.setScaleMultiplier(0.5f).setOnClickListener(this).build();
		showCaseView.setButtonText(btnText);
		// Passes 0 when the step's hands entry is false and 255 when it is true.
		showCaseView.hideHand((!hands.get(counter)) ? 0 : 255);
		// A one-step tour has no next step, so its button carries the end label and its close
		// button is removed.
		if (components.size() == 1) {
			showCaseView.hideCloseButton();
			showCaseView.setButtonText(btnKraj);
		}
		
		// Steps whose buttons entry is false lose both the main button and the close button.
		if (buttons.get(counter)){
			showCaseView.showButton();			
			if (components.size() == 2) {
			}
		}else{
			showCaseView.hideCloseButton();
			showCaseView.hideButton();
		}
		
		// On first use (no stored anim value) a step without a button keeps it hidden, as in
		// action; help opened later shows it on every step. getAnim must not return null.
		String anim = MainMenu.save.getAnim();
		if (anim.isEmpty()){
			if (buttons.get(counter))
				showCaseView.showButton();
		} else{
			showCaseView.showButton();
		}		
		// Inkrementiranje
		counter++;
	}
	//************ NEZAVISNI OBJEKTI F-JE ************************
	public void showCaseDeffault(View v, String... text) {
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		int margin = Float .valueOf(activity.getResources().getDisplayMetrics().density * 12) .intValue();

		lps.setMargins(margin, margin, margin, margin);

		Target viewTarget = new ViewTarget(v.getId(), activity);
		// Registers only the event listener, not the click listener, so a hide re-enables paging
		// through onShowcaseViewHide.
		showCaseView = new ShowcaseView.Builder(activity)
				.setTarget(viewTarget).setContentTitle(text[0])
				.setContentText(text[1]).setShowcaseEventListener(this)
				.setScaleMultiplier(0.5f).build();
	}
	
	/**
	 * Expects four strings: title, content, button text and close-button label. The main button is
	 * hidden, so only the close button is visible.
	 */
	public void showCaseEmpty(String... text){
		showCaseView = new ShowcaseView.Builder(activity)
		.setTarget(Target.NONE).setContentTitle(text[0])
		.setContentText(text[1]).setShowcaseEventListener(this)
		.setOnClickListener(this).build();

		showCaseView.setButtonText(text[2]);
		showCaseView.hideButton();
		showCaseView.showCloseButton(text[3]);						
	}
	/****************************  klik prvi put ok *******************************************/
	//Klikom na dugme ide action 
	@Override
	public void onClick(View v) {
		// Assumes each click comes from a Button. A tagged button ends the tour and stores "da"
		// for animation, so later tours find getAnim non-empty and show the button on every step.
		// An untagged button advances the tour.
		Button btn = (Button)v;
		String tag  = (String)btn.getTag();
		String text  = (String)btn.getText();
		
		if(tag != null){
			MainMenu.settings_user.writeDataString("animation", "da");
			MainMenu.save.setAnim("da");		
			quit();
		}else{
			try{
			// Errors in action, such as lists shorter than components, end the tour through quit.
			action();
			}catch (Exception e) {
				quit();
			}
		}	
	}
	/***~~~~~~~~~~ CENTRALA AKCIJE NAVI ~~~~~~~~~~*************/
	/* Akcija prolaz*/
	@SuppressLint("NewApi")
	public void action() throws Exception {
		// counter equals size once every step has been shown, so paging is freed before the quit
		// below.
		if (counter == components.size()) {
			try{
			MenuFragment.viewPager.setPagingEnabled(true);
			}catch (Exception e) {}
		} else {
			try{
			MenuFragment.viewPager.setPagingEnabled(false);
			}catch (Exception e) {}
		}

		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		int margin = Float.valueOf(activity.getResources()
				.getDisplayMetrics().density * 50).intValue();
		lps.setMargins(margin, margin, margin, margin);
		
		// Example with three components: the click with counter 1 shows step 1, the click with
		// counter 2 shows step 2 with the end label, and the click with counter 3 falls to quit.
		if (counter < components.size()) {
			showCaseView.setShowcase(components.get(counter), true);
			showCaseView.setContentTitle(title.get(counter));
			showCaseView.setContentText(desc.get(counter));
			showCaseView.hideHand((!hands.get(counter)) ? 0 : 255);
			
			if (buttons.get(counter)){
				// Only the last index, size-1, switches to the end label; the step before it keeps
				// the current text.
				if ((counter == components.size() -2)){ 
				}else if (counter == components.size() -1){
					showCaseView.setButtonText(btnKraj);
				}				
				showCaseView.showButton();			
			}else{
				// A step without a button gets the end label, and both buttons are hidden.
				showCaseView.setButtonText(btnKraj);
				showCaseView.hideCloseButton();
				showCaseView.hideButton();
			}
			
			String anim = MainMenu.save.getAnim();
			// On first use only the close button is hidden; otherwise the button is shown even on
			// steps whose buttons entry is false.
			if (anim.isEmpty()){
				showCaseView.hideCloseButton();
			} else{
				showCaseView.showButton();
			}
			counter++;

		} else

		{	
			quit();
		}
	}
	@Override
	public void onShowcaseViewHide(ShowcaseView showcaseView) {
		try{
		MenuFragment.viewPager.setPagingEnabled(true);
		}catch (Exception e) {}
	}

	@Override
	public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
		try{
		MenuFragment.viewPager.setPagingEnabled(true);
		}catch (Exception e) {}
	}

	@Override
	public void onShowcaseViewShow(ShowcaseView showcaseView) {
	}

}
