/*
 * Stand-in for the ShowcaseView library (com.github.amlcurran.showcaseview): only what
 * help/Help.java and help/MyShowCase.java use.
 */
package com.github.amlcurran.showcaseview.targets;

import android.graphics.Point;

/** Ono sto se oznacava: sredina cilja u koordinatama prozora, ili null kad nema cilja. */
public interface Target {
	/**
	 * Returns null here; the library returns a far off-screen point.
	 */
	public static final Target NONE = new Target() {
		public Point getPoint() {
			return null;
		}
	};

	public Point getPoint();
}
