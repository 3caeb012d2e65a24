/*
 * Searches users by name and shows them in a paged list, with one drop-down tab that limits
 * results to either of two roles. The query comes from the intent's "searchStr" extra or from the
 * keyboard's search action. The chosen role position is kept in selectPosition, which
 * getObservable turns into the two filter arguments of Api.searchUser. Each row shows the name,
 * signature, head image and two badge icons, and tapping a row passes that user's id to
 * NavHelper.toOtherUserActivity. The searching flag blocks a new search until the running load's
 * observer completes or fails.
 */
package com.zaltetec.zhiqianapp.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.ListDropDownAdapter;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;
import com.yyydjk.library.DropDownMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class SearchUserActivity extends BaseListActivity<User> {
    private String[] headers = {"身份"};
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter roleAdapter;

    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.edit_search)
    EditText searchEditTextView;

    private String mSearchStr;
    private boolean searching = false;
    /**
     * -1 means no role is picked; 0 and 1 are positions in roleList.
     */
    private int selectPosition = -1;

    @Override
    public int setLayout() {
        return R.layout.activity_search_post;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = (User) parent.getAdapter().getItem(position);
        NavHelper.toOtherUserActivity(this, user.getId());
    }

    @Override
    protected Observable<List<GsonResult<List<User>>>> getObservable(int page) {
        // Maps the role position to the two numeric filters: position 0 sends 2 then 0, position 1
        // sends 0 then 2, and no selection sends 0 and 0.
        return selectPosition == 0 ? Api.searchUser(mSearchStr, 2, 0, page)
                : selectPosition == 1 ? Api.searchUser(mSearchStr, 0, 2, page) :
                Api.searchUser(mSearchStr, 0, 0, page);
    }

    @Override
    protected QuickAdapter<User> getAdapter() {
        if (null == mAdapter) {
            mAdapter = new QuickAdapter<User>(this, R.layout.item_search_user) {
                @Override
                protected void convert(BaseAdapterHelper helper, User item) {
                    helper.setText(R.id.text_user_name, item.getName());
                    helper.setText(R.id.text_user_sign, item.getSignature());
                    ViewUtils.setUserHead(SearchUserActivity.this, helper.getView(R.id.img_user_head), item
                            .getUserImgMiddle());
                    // Each badge shows only when its type value is 3 or more; for example,
                    // authorType 2 hides the author badge and 4 shows it.
                    helper.setVisible(R.id.img_auth_author, item.getAuthorType() >= 3);
                    helper.setVisible(R.id.img_auth_editor, item.getEditorType() >= 3);
                }
            };
        }
        return mAdapter;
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
    protected View getFooterView() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A non-empty query from the intent is prefilled with the cursor at its end and turns auto
        // refresh on; without one, auto refresh stays off.
        mSearchStr = getIntent().getStringExtra("searchStr");
        if (!TextUtils.isEmpty(mSearchStr)) {
            searchEditTextView.setText(mSearchStr);
            searchEditTextView.setSelection(mSearchStr.length());
            setAutoRefresh(true);
        }
        else {
            setAutoRefresh(false);
        }
        // The order of this list fixes the positions that getObservable maps to filters, so
        // reordering it changes which filter each entry sets.
        final List<String> roleList = new ArrayList<String>() {{
            add("作者");
            add("编辑");
        }};
        //init role dropdown view
        final ListView roleListView = new ListView(this);
        roleAdapter = new ListDropDownAdapter<>(this, roleList);
        roleListView.setDividerHeight(0);
        roleListView.setAdapter(roleAdapter);
        roleAdapter.setCheckItem(-1);

        //init content view
        View contentView = View.inflate(this, R.layout.layout_search_content, null);
        //init popupviews
        roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a role only updates the stored position, the check mark and the tab
                // text. Nothing reloads here, so the filter applies from the next search or
                // refresh.
                selectPosition = position;
                roleAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(roleList.get(position).toString());
                mDropDownMenu.closeMenu();
            }
        });
        popupViews.add(roleListView);
        // The content view is handed to the drop-down menu, so the swipe layout and list are then
        // looked up in contentView.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        ButterKnife.bind(this);

        mSwipeToLoadLayout = contentView.findViewById(R.id.swipeToLoadLayout);
        mListView = contentView.findViewById(R.id.swipe_target);

        mAdapter = getAdapter();
        mHeaderView = getHeaderView();
        if (null != mHeaderView) {
            mListView.addHeaderView(mHeaderView);
        }
        mFooterView = getFooterView();
        mListView.setAdapter(mAdapter);
        // Replaces the inherited observer so that searching is cleared on completion or error;
        // only the first GsonResult's data is passed on.
        getDataObserver = new Observer<List<GsonResult<List<User>>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
                searching = false;
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d(TAG, e.getLocalizedMessage());
                onGetDataFailed(e.getLocalizedMessage());
                searching = false;
            }

            @Override
            public void onNext(List<GsonResult<List<User>>> result) {
                LogUtil.d(TAG, "onNext");
                onGetDataSuccess(result.get(0).getData());
            }
        };
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        super.setListener();

        searchEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search action hides the keyboard and closes the menu before searching, and
                // is consumed with true; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    hideSoftInputView(searchEditTextView);
                    mDropDownMenu.closeMenu();
                    searchUser();
                    return true;
                }
                return false;
            }
        });
    }

    /***事件绑定***/
    @OnClick(R.id.toolbar_right)
    void onToolbarRightClick() {
        finish();
    }

    void searchUser() {
        // The call is ignored while a load runs, and a query that trims to empty does nothing.
        // Otherwise searching is set and setRefreshing(true) asks the list to reload with the new
        // mSearchStr.
        if (!searching) {
            mSearchStr = searchEditTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(mSearchStr)) {
                searching = true;
                setRefreshing(true);
            }
        }
    }
}
