/*
 * Stand-in for the ShowcaseView library (com.github.amlcurran.showcaseview): only what
 * help/Help.java and help/MyShowCase.java use.
 */
package com.github.amlcurran.showcaseview;

/** Javlja kada je prikaz pokazan i kada se zatvara (pre i posle uklanjanja sa ekrana). */
public interface OnShowcaseEventListener {
	public void onShowcaseViewHide(ShowcaseView showcaseView);

	public void onShowcaseViewDidHide(ShowcaseView showcaseView);

	public void onShowcaseViewShow(ShowcaseView showcaseView);
}
