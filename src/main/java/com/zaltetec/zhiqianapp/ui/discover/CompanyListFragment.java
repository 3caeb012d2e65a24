/*
 * A paged company list for a discover tab. BaseListFragment calls getObservable per page, parses
 * with getDataType and binds rows through getAdapter; tapping a row opens that company's detail
 * screen through NavHelper.
 */
package com.zaltetec.zhiqianapp.ui.discover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Company;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListFragment;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

/**
 * Paged company list for a discover tab; a row opens the company.
 */
public class CompanyListFragment extends BaseListFragment<Company> {

    /**
     * Factory that puts the tab type into the argument bundle under "type".
     */
    public static Fragment newInstance(int type) {
        Fragment fragment = new CompanyListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        return R.layout.layout_swipe_list;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected Observable<List<GsonResult<List<Company>>>> getObservable(int page) {
        // Requests the given page of companies.
        return Api.getCompanies(page);
    }

    @Override
    protected QuickAdapter<Company> getAdapter() {
        // A new adapter is built on every call; nothing is cached here.
        return new QuickAdapter<Company>(getActivity(), R.layout.item_company) {
            @Override
            protected void convert(BaseAdapterHelper helper, Company item) {
                helper.setText(R.id.text_company_name, item.getName());
                helper.setText(R.id.text_company_intro, item.getIntroduce());
                // Logo and cover image are loaded through ViewUtils into the row's views.
                ViewUtils.setCompanyLogo(getActivity(), helper.getView(R.id.img_company_logo), item.getLogo());
                ViewUtils.setCompanyImage(getActivity(), helper.getView(R.id.img_company_cover), item.getImg());
            }
        };
    }

    @Override
    protected Type getDataType() {
        // TypeToken keeps the generic List<Company> type for Gson.
        return new TypeToken<List<Company>>() {
        }.getType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's Company object is handed to NavHelper, which opens its detail screen.
        NavHelper.toCompanyDetailActivity(getActivity(), (Company) parent.getAdapter().getItem(position));
    }
}
