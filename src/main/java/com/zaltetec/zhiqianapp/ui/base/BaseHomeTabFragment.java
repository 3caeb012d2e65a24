package com.zaltetec.zhiqianapp.ui.base;

/**
 * Base of the fragments shown by the bottom navigator of the main screen.
 */
public abstract class BaseHomeTabFragment extends BaseFragment {
}
