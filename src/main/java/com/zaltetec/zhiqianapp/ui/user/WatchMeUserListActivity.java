/*
 * Lists LookMeNotice records page by page inside the list screen that BaseListActivity provides,
 * and sets the title in initData after the base setup has run. Each page comes from
 * Api.getWatchMeUserList(page). The QuickAdapter built in getAdapter draws each record into an
 * item_watch_me row. The header view, footer view and data type are all returned as null, and the
 * click callbacks do nothing.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.view.View;
import android.widget.AdapterView;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.model.LookMeNotice;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;
import com.zaltetec.zhiqianapp.util.DateUtils;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class WatchMeUserListActivity extends BaseListActivity<LookMeNotice> {

    @Override
    public void initData() {
        super.initData();
        setupToolbar(true, "看过我");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    protected QuickAdapter getAdapter() {
        return new QuickAdapter<LookMeNotice>(this, R.layout.item_watch_me) {
            @Override
            protected void convert(BaseAdapterHelper helper, LookMeNotice item) {
                // getTime is read as epoch milliseconds and shown as month, day, hour and minute,
                // with no year.
                helper.setText(R.id.text_operate_time, DateUtils.format(new Date(item.getTime()), "MM月dd日 HH:mm"));
                User user = item.getUser();
                // When the notice has no user attached, only the time is filled in, and the
                // avatar, name, platform and badges are skipped.
                if (user != null) {
                    ViewUtils.setUserHead(WatchMeUserListActivity.this, helper.getView(R.id.img_user_head), user.getUserImgMiddle());
                    helper.setText(R.id.text_user_name, user.getName());
                    helper.setText(R.id.text_user_platform, user.getPlatformName());
                    // Each badge shows only at level 3 or above: an authorType of 3 or 4 shows the
                    // author badge, while 2 hides it.
                    helper.setVisible(R.id.img_auth_author, user.getAuthorType() >= 3);
                    helper.setVisible(R.id.img_auth_editor, user.getEditorType() >= 3);
                }
            }
        };
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected Observable<List<GsonResult<List<LookMeNotice>>>> getObservable(int page) {
        return Api.getWatchMeUserList(page);
    }

    @Override
    protected Type getDataType() {
        return null;
    }

    @Override
    protected View getFooterView() {
        return null;
    }
}
