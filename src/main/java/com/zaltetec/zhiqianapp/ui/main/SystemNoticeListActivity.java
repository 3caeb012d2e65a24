/*
 * Shows a paged list of system notices by filling in the hooks of BaseListActivity: the page
 * request, the Gson element type used to parse a page, and a row adapter that writes each notice's
 * title and content into its row. Refresh and load-more come in through the listener interfaces
 * the class declares. This screen adds no header view, no footer view and no item-click behavior.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.model.SystemNotice;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

public class SystemNoticeListActivity extends BaseListActivity<SystemNotice> implements OnLoadMoreListener, OnRefreshListener {
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "公告");
    }

    @Override
    protected QuickAdapter<SystemNotice> getAdapter() {
        return new QuickAdapter<SystemNotice>(this, R.layout.item_list_system_notice) {
            @Override
            protected void convert(BaseAdapterHelper helper, SystemNotice item) {
                helper.setText(R.id.text_notice_title, item.getTitle());
                helper.setText(R.id.text_notice_content, item.getContent());
            }
        };
    }

    @Override
    protected Observable getObservable(int page) {
        // Each call asks for one page, and the page index is passed to the notice endpoint
        // unchanged.
        return Api.getSystemNoticeList(page);
    }

    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass keeps the generic List<SystemNotice> type, which
        // erasure would otherwise lose, so Gson can parse a notice array.
        return new TypeToken<List<SystemNotice>>() {}.getType();
    }

    @Override
    protected View getHeaderView() {
        // No header view is supplied for this list. getFooterView below likewise returns none.
        return null;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    protected View getFooterView() {
        return null;
    }
}
