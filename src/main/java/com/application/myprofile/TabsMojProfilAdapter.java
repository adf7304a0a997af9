/*
 * Feeds the profile tabs to a view pager, with one page per title in the list. Each page is a new
 * TabFregmentMojProfil that carries its title and position.
 */
package com.application.myprofile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabsMojProfilAdapter extends FragmentStatePagerAdapter {
	private ArrayList<String> arrayListTabs = null;

	public TabsMojProfilAdapter(FragmentManager fm, ArrayList<String> arrayListTabs) {
		super(fm);
		this.arrayListTabs = arrayListTabs;
	}

	@Override
	public Fragment getItem(int index) {
		// Creates a fresh fragment on each call; the position decides which page it shows.
		return new TabFregmentMojProfil(arrayListTabs.get(index), arrayListTabs, index);
	}

	@Override
	public int getCount() {
		return arrayListTabs.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat each page as changed on a data refresh, so all pages
		// are rebuilt.
		return FragmentStatePagerAdapter.POSITION_NONE;
	}

}
