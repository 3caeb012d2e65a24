/*
 * Supplies BaseListActivity with a paged request and a row adapter for CollectMeNotice items.
 * getObservable fetches a given page, and getAdapter fills item_collect_me rows with the notice
 * time and the user's head, badges, name and platform. Clicks on views and items do nothing.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.model.CollectMeNotice;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;
import com.zaltetec.zhiqianapp.util.DateUtils;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class CollectMeUserListActivity extends BaseListActivity<CollectMeNotice> {


    @Override
    public void initData() {
        super.initData();
        setupToolbar(true, "收藏我");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    protected QuickAdapter getAdapter() {
        return new QuickAdapter<CollectMeNotice>(this, R.layout.item_collect_me) {
            @Override
            protected void convert(BaseAdapterHelper helper, CollectMeNotice item) {
                // getTime is read as epoch milliseconds for Date; a notice at 14:05 on 7 March
                // shows "03月07日 14:05".
                helper.setText(R.id.text_operate_time, DateUtils.format(new Date(item.getTime()), "MM月dd日 HH:mm"));
                User user = item.getUser();
                // Without a user, only the time is set and the user views are left untouched.
                if (user != null) {
                    ViewUtils.setUserHead(CollectMeUserListActivity.this, helper.getView(R.id.img_user_head), user.getUserImgMiddle());
                    // Same rule as the detail screens: a type of 3 or more shows the badge, and 2
                    // hides it.
                    helper.setVisible(R.id.img_auth_author, user.getAuthorType() >= 3);
                    helper.setVisible(R.id.img_auth_editor, user.getEditorType() >= 3);
                    helper.setText(R.id.text_user_name, user.getName());
                    helper.setText(R.id.text_user_platform, user.getPlatformName());
                }
            }
        };
    }

    @Override
    protected Type getDataType() {
        // No data type, header or footer is supplied; each of these three methods returns null.
        return null;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected Observable<List<GsonResult<List<CollectMeNotice>>>> getObservable(int page) {
        // The page number from BaseListActivity is passed straight to the request.
        return Api.getCollectMeUserList(page);
    }

    @Override
    protected View getFooterView() {
        return null;
    }
}
