/*
 * Supplies the guide pager's pages: position 0 builds a UserBodyInfoFragment, every other position
 * builds a GuideSubjectsFragment, and the page count is fixed at three.
 */
package com.velmefen.fitness.component.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velmefen.fitness.ui.fragment.GuideSubjectsFragment;
import com.velmefen.fitness.ui.fragment.UserBodyInfoFragment;

public class GuideFragmentAdapter extends FragmentPagerAdapter {
	UserBodyInfoFragment userBodyInfoFragment;
	GuideSubjectsFragment guideSubjectsFragment;

	public GuideFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
			if(position==0){
			  return new UserBodyInfoFragment();
		}else{
		    return new GuideSubjectsFragment();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}

}
