/*
 * Stand-in for the ShowcaseView library (com.github.amlcurran.showcaseview): only what
 * help/Help.java and help/MyShowCase.java use.
 */
package com.github.amlcurran.showcaseview.targets;

import android.app.Activity;

/** Stavka menija prikazana u action bar-u: njen view nosi id stavke. */
public class ActionItemTarget extends ViewTarget {
	/**
	 * The library finds the item through action bar internals.
	 */
	public ActionItemTarget(Activity activity, int itemId) {
		super(itemId, activity);
	}
}
