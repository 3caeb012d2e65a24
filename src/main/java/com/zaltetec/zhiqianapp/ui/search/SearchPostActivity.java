/*
 * Shows a paged list of post search results that can be narrowed by a book group and by one of
 * that group's sorts, both read from Realm into two drop-down tabs. A query comes either from the
 * launching intent's "searchStr" extra or from the keyboard's search action. The query, group id
 * and sort id live in fields that getObservable reads whenever the inherited list logic asks for a
 * page. The adapter renders each SearchPost's title, up to three tags and the editor name. A
 * searching flag, set in searchPost and cleared by the observer, keeps repeated search actions
 * from starting overlapping loads.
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
import com.zaltetec.zhiqianapp.db.BookGroupDao;
import com.zaltetec.zhiqianapp.model.BookGroup;
import com.zaltetec.zhiqianapp.model.BookSort;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.SearchPost;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.yyydjk.library.DropDownMenu;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class SearchPostActivity extends BaseListActivity<SearchPost> {
    /**
     * Tab labels for the group and sort popups, in the same order as popupViews is filled in
     * initView.
     */
    private String[] headers = {"频道", "分类"};
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter groupAdapter;
    private ListDropDownAdapter sortAdapter;

    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.edit_search)
    EditText searchEditTextView;

    /**
     * Group id sent with each request, 0 until a group is picked. mSelectedSortId uses -1 for no
     * sort. selectGroupPosition indexes groupSortList and starts at 0, matching the sort list
     * shown before any group is picked.
     */
    private int mSelectedGroupId;
    private int mSelectedSortId = -1;
    private int selectGroupPosition = 0;
    private String mSearchStr;
    /**
     * True from searchPost until the load's observer completes or fails, which blocks a second
     * search action in between.
     */
    private boolean searching = false;

    @Override
    public int setLayout() {
        return R.layout.activity_search_post;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Navigation uses the id of the wrapped Post, not of the SearchPost itself.
        SearchPost searchPost = (SearchPost) parent.getAdapter().getItem(position);
        NavHelper.toPostDetailActivity(this, searchPost.getPost().getId());
    }

    @Override
    protected Observable<List<GsonResult<List<SearchPost>>>> getObservable(int page) {
        // Every page request reads the current query and filter fields, so a changed filter takes
        // effect on the next refresh without rebuilding anything.
        return Api.searchPost(mSearchStr, mSelectedGroupId, mSelectedSortId, page);
    }

    @Override
    protected QuickAdapter<SearchPost> getAdapter() {
        if (null == mAdapter) {
            mAdapter = new QuickAdapter<SearchPost>(this, R.layout.item_search_post) {
                @Override
                protected void convert(BaseAdapterHelper helper, SearchPost item) {
                    // A null post leaves the row's views untouched.
                    Post post = item.getPost();
                    if (null != post) {
                        helper.setText(R.id.text_post_title, post.getTitle());

                        // All three tag slots are hidden first and only the filled ones are shown
                        // again, so slots beyond the tag count stay hidden. With two tags, tags 1
                        // and 2 show and tag 3 stays hidden; with five tags, only the first three
                        // show.
                        helper.setVisible(R.id.text_post_tag_1, false);
                        helper.setVisible(R.id.text_post_tag_2, false);
                        helper.setVisible(R.id.text_post_tag_3, false);
                        List<String> tags = post.getTags();
                        for (int i = 0; i < Math.min(tags.size(), 3); i ++) {
                            if (i == 0) {
                                helper.setText(R.id.text_post_tag_1, tags.get(i));
                                helper.setVisible(R.id.text_post_tag_1, true);
                            }
                            if (i == 1) {
                                helper.setText(R.id.text_post_tag_2, tags.get(i));
                                helper.setVisible(R.id.text_post_tag_2, true);
                            }
                            if (i == 2) {
                                helper.setText(R.id.text_post_tag_3, tags.get(i));
                                helper.setVisible(R.id.text_post_tag_3, true);
                            }
                        }
                        // The editor name is set only when a user is attached; otherwise the text
                        // view keeps whatever it already held.
                        User user = item.getUser();
                        if (null != user) {
                            helper.setText(R.id.text_post_editor, user.getName());
                        }
                    }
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
        // Auto refresh is turned on only when the intent carried a non-empty query, which is
        // prefilled with the cursor at its end.
        mSearchStr = getIntent().getStringExtra("searchStr");
        if (!TextUtils.isEmpty(mSearchStr)) {
            searchEditTextView.setText(mSearchStr);
            searchEditTextView.setSelection(mSearchStr.length());
            setAutoRefresh(true);
        }
        else {
            setAutoRefresh(false);
        }
        // load book groups and their sorts from realm
        RealmResults<BookGroup> bookGroupRealmResults = BookGroupDao.getAll();
        // groupList and groupSortList are parallel lists copied out of Realm: entry i of
        // groupSortList holds the sorts of entry i of groupList. Both click listeners rely on this
        // pairing.
        List<BookGroup> groupList = new ArrayList<>();
        List<List<BookSort>> groupSortList = new ArrayList<>();
        for (BookGroup bookGroup : bookGroupRealmResults) {
            groupList.add(bookGroup);
            RealmList<BookSort> bookSortRealmList = bookGroup.getSortes();
            List<BookSort> bookSortList = new ArrayList<>();
            for (BookSort bookSort : bookSortRealmList) {
                bookSortList.add(bookSort);
            }
            groupSortList.add(bookSortList);
        }
        //init group dropdown view
        final ListView groupListView = new ListView(this);
        groupAdapter = new ListDropDownAdapter<>(this, groupList);
        groupListView.setDividerHeight(0);
        groupListView.setAdapter(groupAdapter);
        // A check index of -1 starts the menu with nothing checked.
        groupAdapter.setCheckItem(-1);
        //init sort dropdown view
        final ListView sortListView = new ListView(this);
        sortListView.setDividerHeight(0);
        // Until a group is picked, the sort tab shows the first group's sorts. With no stored groups
        // yet (first launch, before the sync), both menus are empty and the search still works.
        sortAdapter = new ListDropDownAdapter<>(this, groupSortList.isEmpty() ? new ArrayList<BookSort>() : groupSortList.get(0));
        sortListView.setAdapter(sortAdapter);
        sortAdapter.setCheckItem(-1);
        popupViews.add(groupListView);
        popupViews.add(sortListView);

        //init content view
        View contentView = View.inflate(this, R.layout.layout_search_content, null);
        //init popupviews
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved so that later sort clicks index the right group's sort
                // list.
                selectGroupPosition = position;
                groupAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(groupList.get(position).toString());
                mDropDownMenu.closeMenu();
                // The new adapter replaces the field, so the sort listener, which reads
                // sortAdapter at click time, checks items in the current group's list.
                sortAdapter = new ListDropDownAdapter<>(SearchPostActivity.this, groupSortList.get(position));
                sortListView.setAdapter(sortAdapter);
                // The sort picked under the previous group is dropped with its adapter.
                mSelectedGroupId = groupList.get(position).getValue();
                mSelectedSortId = -1;
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortAdapter.setCheckItem(position);
                // Sort lookups go through selectGroupPosition. For example, after picking group 2,
                // tapping sort 1 takes the tab text and mSelectedSortId from
                // groupSortList.get(2).get(1).
                mDropDownMenu.setTabText(groupSortList.get(selectGroupPosition).get(position).toString());
                mDropDownMenu.closeMenu();
                mSelectedSortId = groupSortList.get(selectGroupPosition).get(position).getValue();
            }
        });
        // The content view is handed to the drop-down menu, which is why the swipe layout and list
        // below are looked up in contentView.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        ButterKnife.bind(this);

        mSwipeToLoadLayout = contentView.findViewById(R.id.swipeToLoadLayout);
        mListView = contentView.findViewById(R.id.swipe_target);

        // The base list fields are filled here by hand from the inflated content. The header is
        // null in this class, so no header is added.
        mAdapter = getAdapter();
        mHeaderView = getHeaderView();
        if (null != mHeaderView) {
            mListView.addHeaderView(mHeaderView);
        }
        mFooterView = getFooterView();
        mListView.setAdapter(mAdapter);
        // Replaces the inherited observer so that searching is cleared when a load completes or
        // fails. onNext passes on only the data of the first GsonResult in the emitted list.
        getDataObserver = new Observer<List<GsonResult<List<SearchPost>>>>() {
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
            public void onNext(List<GsonResult<List<SearchPost>>> result) {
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
                // Only the keyboard's search action is consumed with true; other actions return
                // false and are left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    hideSoftInputView(searchEditTextView);
                    mDropDownMenu.closeMenu();
                    searchPost();
                    return true;
                }
                return false;
            }
        });
    }

    /***事件绑定***/
    @OnClick(R.id.toolbar_right)
    void onToolbarRightClick() {
        // The right toolbar item closes the search screen.
        finish();
    }

    void searchPost() {
        // A call made while a load is running is ignored, and a query that trims to empty is
        // dropped without setting searching. Otherwise setRefreshing(true) asks the list to
        // refresh, and getObservable reads the new mSearchStr for that request.
        if (!searching) {
            mSearchStr = searchEditTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(mSearchStr)) {
                searching = true;
                setRefreshing(true);
            }
        }
    }
}
