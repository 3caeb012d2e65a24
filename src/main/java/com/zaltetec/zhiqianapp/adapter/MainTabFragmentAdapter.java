/*
 * Maps the five bottom-tab positions of the main screen to their fragments for a fragment
 * navigator, which reads the count and per-position tags from TABS. Each fragment is created with
 * its own position, and the array length fixes how many tabs exist.
 */
package com.zaltetec.zhiqianapp.adapter;

import android.support.v4.app.Fragment;

import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;
import com.zaltetec.zhiqianapp.ui.main.DiscoverMainTabFragment;
import com.zaltetec.zhiqianapp.ui.main.MeMainTabFragment;
import com.zaltetec.zhiqianapp.ui.main.MessageMainTabFragment;
import com.zaltetec.zhiqianapp.ui.main.SquareMainTabFragment;
import com.zaltetec.zhiqianapp.util.LogUtil;

public class MainTabFragmentAdapter implements FragmentNavigatorAdapter {
    private static final String[] TABS = {"Health", "HealthActivity", "", "Circle", "Me"};
    @Override
    public Fragment onCreateFragment(int position) {
        LogUtil.d("FragmentAdapter", "position=" + position);
        // Position 2 has no branch of its own and, like any unlisted value, falls through to a
        // second SquareMainTabFragment.
        if(position==0)
        {
            return SquareMainTabFragment.newInstance(position);
        }
        else if (position == 1)
            return DiscoverMainTabFragment.newInstance(position);
        else if (position == 3)
            return MessageMainTabFragment.newInstance(position);
        else if (position == 4)
            return MeMainTabFragment.newInstance(position);
        else return SquareMainTabFragment.newInstance(position);
    }

    @Override
    public String getTag(int position) {
        // Positions outside 0 to 4 throw ArrayIndexOutOfBoundsException, although onCreateFragment
        // accepts them.
        return TABS[position];
    }

    @Override
    public int getCount() {
        return TABS.length;
    }
}
