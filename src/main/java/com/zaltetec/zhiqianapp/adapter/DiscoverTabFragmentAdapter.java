/*
 * Supplies the three tabs of the discover screen to a fragment navigator, which asks for the tab
 * count, a tag per position and a fragment per position. Every position, whichever branch it
 * takes, yields a CompanyListFragment built with that same position, so the fragments differ only
 * by the index they receive.
 */
package com.zaltetec.zhiqianapp.adapter;

import android.support.v4.app.Fragment;

import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;
import com.zaltetec.zhiqianapp.ui.discover.CompanyListFragment;
import com.zaltetec.zhiqianapp.util.LogUtil;

public class DiscoverTabFragmentAdapter implements FragmentNavigatorAdapter {
    private static final String[] TABS = {"公司", "福利", "热门"};
    @Override
    public Fragment onCreateFragment(int position) {
        LogUtil.d("FragmentAdapter", "position=" + position);
        // Positions 0, 1 and any other value all end in the same call, so a position outside 0 to
        // 2 still gets a fragment; only getTag rejects it.
        if(
                position==0
                )
            return CompanyListFragment.newInstance(position);
        else if(
                position==1
                )
            return CompanyListFragment.newInstance(position);
        else if (position == 1)
            return CompanyListFragment.newInstance(position);
            else return CompanyListFragment.newInstance(position);
    }

    @Override
    public String getTag(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position below 0 or at 3 and above.
        return TABS[position];
    }

    @Override
    public int getCount() {
        return TABS.length;
    }
}
