/*
 * Pager adapter giving one TabFragment per sport in arrayListSport, with the page count equal to
 * the list size and each fragment built for its index.
 */
package com.application.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.application.json.phpstruct.SportJson;

import java.util.ArrayList;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<SportJson> arrayListSport;

	public TabsPagerAdapter(FragmentManager fm,
			ArrayList<SportJson> arrayListSport) {
		super(fm);
		this.arrayListSport = arrayListSport;
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {

		default:
			return new TabFragment(arrayListSport.get(index), arrayListSport,
					index);
		}
	}

	@Override
	public int getCount() {
		return arrayListSport.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
		// pages are rebuilt through getItem.
		return POSITION_NONE;
	}
}
