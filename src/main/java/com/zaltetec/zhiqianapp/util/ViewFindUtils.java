package com.zaltetec.zhiqianapp.util;

import android.view.View;

/**
 * findViewById without a cast at the call site.
 */
public class ViewFindUtils {

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
