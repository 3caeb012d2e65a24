/*
 * Outline management list built on BaseListActivity. After the base initData, it sets the toolbar
 * and a cache key. It supplies a row adapter that inflates item_list_outline_manage and binds no
 * data, a null data type, and an observable from Api.testApi. getTestData builds fourteen
 * default-constructed Outline objects.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.model.Outline;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class OutlineManageActivity extends BaseListActivity<Outline> {

    @Override
    public void initData() {
        super.initData();
        setupToolbar(true, "大纲管理");
        // setCacheKey runs after super.initData returns, so anything the base initData does
        // happens before this key is set.
        setCacheKey("dd");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    protected QuickAdapter getAdapter() {
        // The adapter uses the raw type, so convert receives Object. Its body is empty, so each
        // row shows only what the layout itself defines.
        return new QuickAdapter(this, R.layout.item_list_outline_manage) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {

            }
        };
    }

    @Override
    protected Type getDataType() {
        return null;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }


    @Override
    protected List getTestData() {
        // A new list of fourteen separate default-constructed instances is built on every call.
        List<Outline> outlines = new ArrayList<>();
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        outlines.add(new Outline());
        return outlines;
    }

    @Override
    protected Observable<List<GsonResult<List<Outline>>>> getObservable(int page) {
        return Api.testApi();
    }
}
