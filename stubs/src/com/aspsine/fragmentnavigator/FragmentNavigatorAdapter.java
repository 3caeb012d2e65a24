// Stand-in for the FragmentNavigator library (com.aspsine.fragmentnavigator): the adapter contract.
package com.aspsine.fragmentnavigator;

import android.support.v4.app.Fragment;

public interface FragmentNavigatorAdapter {
    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
