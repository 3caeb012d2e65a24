/*
 * Shows a book search list that is filtered by three drop-down menus: channel group, sort within
 * that group, and contract status. initView copies the stored groups and their sorts into plain
 * lists and builds one popup list per menu tab. It then wires the swipe list found inside the
 * menu's content view and installs the observer that receives each page. Menu picks only update
 * the filter fields, and a search from the keyboard starts a refresh. The `searching` flag keeps a
 * second keyboard search from starting until the observer reports completion or an error.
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
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.BookGroup;
import com.zaltetec.zhiqianapp.model.BookSort;
import com.zaltetec.zhiqianapp.model.ContractStatus;
import com.zaltetec.zhiqianapp.model.SearchBook;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;
import com.yyydjk.library.DropDownMenu;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class SearchBookActivity extends BaseListActivity<SearchBook> {

    /**
     * Both views are looked up by ButterKnife, as the generated binding shows; initView reads them
     * directly.
     */
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    @BindView(R.id.edit_search)
    EditText searchEditTextView;


    /**
     * One adapter per drop-down tab. sortAdapter is replaced whenever a group is picked, so the
     * sort listener must always go through the field rather than a captured reference.
     */
    private ListDropDownAdapter groupAdapter;
    private ListDropDownAdapter<BookSort> sortAdapter;
    private ListDropDownAdapter<ContractStatus> contractAdapter;

    /**
     * Tab titles, in the same order as the popup views added in initView: group, sort, contract.
     */
    private String headers[] = {"频道", "分类", "签约状态"};

    private List<View> popupViews = new ArrayList<>();

    /**
     * The filters sent with each page request. The sort id is -1 while no sort is picked, and it
     * returns to -1 after every group change. The contract id stays 0 until a status is picked,
     * since the two statuses carry 1 and 2.
     */
    private String mSearchStr;
    private int mSelectedGroupId = 0;
    private int mSelectedSortId = -1;
    private int mSelectedContractId;

    /**
     * Index into groupSortList of the last picked group. It stays 0 until a pick, which matches
     * the sort menu showing the first group's sorts at start.
     */
    private int selectGroupPosition = 0;

    /**
     * Set by searchBook and cleared by the data observer on completion or error.
     */
    private boolean searching = false;

    @Override
    public int setLayout() {
        return R.layout.activity_search_book;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the row through the AdapterView's own adapter, so the position is resolved against
        // whatever adapter the list holds. A row without a book opens nothing.
        SearchBook searchBook = (SearchBook) adapterView.getAdapter().getItem(position);
        Book book = searchBook.getBook();
        if (null != book) {
            NavHelper.toBookDetailActivity(this, book.getId());
        }
    }

    @Override
    protected Observable<List<GsonResult<List<SearchBook>>>> getObservable(int page) {
        // Sends the query text and all three filter ids with the page number. With no menu picks
        // the call is searchBook(text, 0, -1, 0, page).
        return Api.searchBook(mSearchStr, mSelectedGroupId, mSelectedSortId, mSelectedContractId, page);
    }

    @Override
    protected QuickAdapter<SearchBook> getAdapter() {
        // Built once and reused, because initView calls this and then sets the same instance on
        // the list.
        if (null == mAdapter) {
            mAdapter = new QuickAdapter<SearchBook>(SearchBookActivity.this, R.layout.item_search_book) {
                @Override
                protected void convert(BaseAdapterHelper helper, SearchBook item) {
                    Book book = item.getBook();
                    if (null != book) {
                        helper.setText(R.id.text_book_name, book.getName());
                        ViewUtils.setBookCover(SearchBookActivity.this, helper.getView(R.id.riv_book_cover), book.getBookImgMiddle());
                    }

                    // Author name comes from the row's user. It is left unset when the user is
                    // missing.
                    User user = item.getUser();
                    if (null != user) {
                        helper.setText(R.id.text_book_author, user.getName());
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
        mSearchStr = getIntent().getStringExtra("searchStr");

        // A non-empty query from the launching screen is copied into the field with the cursor at
        // its end, and auto-refresh is turned on. An empty or missing query leaves auto-refresh
        // off until the user searches.
        if (!TextUtils.isEmpty(mSearchStr)) {
            searchEditTextView.setText(mSearchStr);
            searchEditTextView.setSelection(mSearchStr.length());
            setAutoRefresh(true);
        } else {
            setAutoRefresh(false);
        }


        // Copies each stored group and its sorts into plain lists. Index i in groupSortList holds
        // the sorts of groupList entry i, and both click listeners rely on that pairing.
        RealmResults<BookGroup> bookGroupRealmResults = BookGroupDao.getAll();
        final List<BookGroup> groupList = new ArrayList<>();
        final List<List<BookSort>> groupSortList = new ArrayList<>();
        for (BookGroup bookGroup : bookGroupRealmResults) {
            groupList.add(bookGroup);
            RealmList<BookSort> bookSortRealmList = bookGroup.getSortes();

            List<BookSort> bookSortList = new ArrayList<>();

            for (BookSort bookSort : bookSortRealmList) {
                bookSortList.add(bookSort);
            }

            groupSortList.add(bookSortList);
        }

        ListView groupListView = new ListView(this);
        groupAdapter = new ListDropDownAdapter<>(this, groupList);
        groupListView.setDividerHeight(0);
        groupListView.setAdapter(groupAdapter);
        // -1 leaves no entry checked when a menu first opens.
        groupAdapter.setCheckItem(-1);

        final ListView sortListView = new ListView(this);
        sortListView.setDividerHeight(0);
        // Until a group is picked, the sort menu shows the first group's sorts. With no stored
        // groups yet (first launch, before the sync), the group and sort menus are empty and the
        // search still works.
        sortAdapter = new ListDropDownAdapter<>(this, groupSortList.isEmpty() ? new ArrayList<BookSort>() : groupSortList.get(0));
        sortListView.setAdapter(sortAdapter);
        sortAdapter.setCheckItem(-1);

        // Two fixed statuses with ids 1 and 2. The picked id is sent as the contract filter.
        final List<ContractStatus> contractStatusList = new ArrayList<ContractStatus>() {
            {
                add(new ContractStatus(1, "已签约"));
                add(new ContractStatus(2, "未签约"));
            }
        };

        final ListView contractListView = new ListView(this);
        contractListView.setDividerHeight(0);
        contractAdapter = new ListDropDownAdapter<>(this, contractStatusList);
        contractListView.setAdapter(contractAdapter);
        contractAdapter.setCheckItem(-1);



        // Popup order must match the headers array, because the menu pairs tabs and popups by
        // position.
        popupViews.add(groupListView);
        popupViews.add(sortListView);
        popupViews.add(contractListView);

        // Holds the swipe layout and result list. It is handed to the drop-down menu as its
        // content area.
        View contentView = View.inflate(this, R.layout.layout_search_content, null);

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Saves the position for the sort listener, then swaps in this group's sorts. A
                // new adapter replaces the old one, so earlier sort checks are dropped, and so is
                // the sort id picked under the previous group.
                selectGroupPosition = position;
                groupAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(groupList.get(position).toString());
                mDropDownMenu.closeMenu();
                sortAdapter = new ListDropDownAdapter<>(SearchBookActivity.this, groupSortList.get(position));
                sortListView.setAdapter(sortAdapter);
                mSelectedGroupId = groupList.get(position).getValue();
                mSelectedSortId = -1;
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                sortAdapter.setCheckItem(position);
                // Looks the sort up in the group remembered by the group listener. For example,
                // with group 2 picked, tapping row 1 uses groupSortList.get(2).get(1) for both the
                // tab text and the sort id.
                mDropDownMenu.setTabText(groupSortList.get(selectGroupPosition).get(position).toString());
                mDropDownMenu.closeMenu();
                mSelectedSortId = groupSortList.get(selectGroupPosition).get(position).getValue();
            }
        });

        contractListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                contractAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(contractStatusList.get(position).toString());
                mDropDownMenu.closeMenu();
                // Only stores the filter. The list is not reloaded until the next search.
                mSelectedContractId = contractStatusList.get(position).getValue();
            }
        });

        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);



        // 绑定控件
        ButterKnife.bind(this);

        // The swipe layout and list live inside the inflated content view rather than the activity
        // layout, so they are found there and assigned to the base-class fields.
        mSwipeToLoadLayout = contentView.findViewById(R.id.swipeToLoadLayout);
        mListView = contentView.findViewById(R.id.swipe_target);

        mAdapter = getAdapter();

        // getHeaderView returns null here, so no header is added and list positions map straight
        // to adapter items.
        mHeaderView = getHeaderView();
        if (mHeaderView != null) {
            mListView.addHeaderView(mHeaderView);
        }

        mFooterView = getFooterView();

        mListView.setAdapter(mAdapter);

        // 返回数据观察者
        getDataObserver = new Observer<List<GsonResult<List<SearchBook>>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
                // Clearing the flag lets the next keyboard search go through.
                searching = false;
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d(TAG, e.getLocalizedMessage());
                onGetDataFailed(e.getLocalizedMessage());
                // The flag is also cleared on failure, otherwise searchBook would ignore every
                // later search.
                searching = false;
            }

            @Override
            public void onNext(List<GsonResult<List<SearchBook>>> books) {
                LogUtil.d(TAG, "onNext");
                // Only the first wrapper in the emitted list is read, and its data is passed on as
                // the page content.
                onGetDataSuccess(books.get(0).getData());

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
                boolean result = false;
                // Only the IME search action is handled. Returning true consumes it, and any other
                // action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    hideSoftInputView(searchEditTextView);
                    mDropDownMenu.closeMenu();
                    searchBook();

                    result = true;
                }
                return result;
            }
        });
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightClick() {
        finish();
    }

    /**
     * Reads the trimmed field text as the new query. Blank text does nothing. While a search is
     * still running, a new one is ignored. Otherwise it marks a search as running and sets the
     * list refreshing, which loads with the current filter ids.
     */
    void searchBook() {
        if (!searching) {
            mSearchStr = searchEditTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(mSearchStr)) {
                searching = true;
                setRefreshing(true);
            }
        }
    }
}
