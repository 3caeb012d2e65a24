/*
 * Supplies the view-creation step for fragments. onCreateView keeps the inflater and the inflated
 * root, runs hooks that are empty by default for subclasses to override, and returns rootView to
 * the framework. It also fills a toolbar found inside rootView, and lets a fragment close the
 * loading dialog of a BaseActivity host.
 */
package com.zaltetec.zhiqianapp.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltetec.zhiqianapp.R;

/**
 * Base of every fragment: inflates setLayout into rootView, then runs loadViews, initViews,
 * setupListeners and initData in that order. Subclasses bind their own views.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected String TAG = getClass().getSimpleName();
    protected View rootView;
    protected LayoutInflater mInflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(setLayout(), container, false);
        // Every hook runs before onCreateView returns, so rootView is already inflated inside them
        // but not yet attached to the activity's window.
        loadViews();
        initViews();
        setupListeners();
        initData();
        return rootView;
    }

    protected abstract int setLayout();

    protected void loadViews() {

    }

    protected void initViews() {

    }

    protected void setupListeners() {

    }

    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks inside rootView, so it only works after onCreateView has inflated it.
     */
    protected void setupToolbar(String title) {
        ((TextView) rootView.findViewById(R.id.toolbar_title)).setText(title);
    }

    /**
     * The tab screens have no back arrow; with showBack the arrow closes the host activity.
     */
    protected void setupToolbar(boolean showBack, String title) {
        setupToolbar(title);
        View backView = rootView.findViewById(R.id.toolbar_left);
        if (showBack) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    protected void dismissLoading() {
        // A host that is not a BaseActivity, or a null activity after detaching, makes this call
        // do nothing, because instanceof is false for null.
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
    }
}
