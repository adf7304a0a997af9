/*
 * Stand-in for the ShowcaseView library (com.github.amlcurran.showcaseview): only what
 * help/Help.java and help/MyShowCase.java use.
 */
package com.github.amlcurran.showcaseview.targets;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * View aktivnosti (i action bar-a: android.R.id.home) sa datim id-om; trazi se pri svakom crtanju,
 * pa moze nastati i kasnije. Kad ga nema, nista se ne oznacava.
 */
public class ViewTarget implements Target {
	private final int viewId;
	private final Activity activity;

	public ViewTarget(int viewId, Activity activity) {
		this.viewId = viewId;
		this.activity = activity;
	}

	public Point getPoint() {
		// The library finds the view once, at construction.
		View view = activity.findViewById(viewId);
		if (view == null) {
			return null;
		}
		int[] xy = new int[2];
		view.getLocationInWindow(xy);
		return new Point(xy[0] + view.getWidth() / 2, xy[1] + view.getHeight() / 2);
	}
}
