/*
 * Lets the user build a list of at most five book tags. The incoming bookTags list is shown in a
 * flow at the top, where tapping a tag removes it. Below it, each BookSort from BookSortDao
 * becomes a section with its own tag flow. Tapping a tag in any section appends it to the shared
 * selectedTagList and redraws the top flow. The toolbar's right button returns the list as the
 * bookTags result extra and refuses an empty selection.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.BookSortDao;
import com.zaltetec.zhiqianapp.model.BookSort;
import com.zaltetec.zhiqianapp.model.RealmString;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BookTagSelectActivity extends BaseActivity {
    @BindView(R.id.flow_tags)
    TagFlowLayout selectedTagFlowLayout;
    @BindView(R.id.container)
    ViewGroup viewContainer;
    /**
     * Shared by the top flow's adapter and every section's click listener. initData replaces this
     * starting empty list with the one passed in the intent.
     */
    private ArrayList<String> selectedTagList = new ArrayList<>();
    private QuickAdapter<BookSort> tagAdapter;
    private TagAdapter<String> selectedTagAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_select_book_tag;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "选择标签");
    }

    @Override
    public void initData() {
        // The top adapter is built around this same list object, so changing the list and calling
        // notifyDataChanged is enough to redraw the top flow.
        selectedTagList = getIntent().getStringArrayListExtra("bookTags");
        selectedTagAdapter = new TagAdapter<String>(selectedTagList) {
            @Override
            public View getView(FlowLayout parent, final int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_flow_tag_del,
                        selectedTagFlowLayout, false);
                tv.setText(s);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry at the position this tag view was built for, then
                        // redraws the top flow.
                        selectedTagList.remove(position);
                        selectedTagAdapter.notifyDataChanged();
                    }
                });
                return tv;
            }
        };
        selectedTagFlowLayout.setAdapter(selectedTagAdapter);

        // One section is inflated and appended to viewContainer for each BookSort, in the order
        // the query returns them.
        RealmResults<BookSort> bookSortRealmResults = BookSortDao.getAll();
        for (BookSort bookSort :
                bookSortRealmResults) {
            addToView(bookSort);
        }
    }

    private void addToView(BookSort bookSort) {
        // Inflated with no parent, so the section is attached only by the addView call at the end
        // of this method.
        View sortView = getLayoutInflater().inflate(R.layout.item_list_tags, null, false);
        TextView sortTextView = sortView.findViewById(R.id.text_tag_sort);
        sortTextView.setText(bookSort.getDesc());
        final TagFlowLayout tagFlowLayout = sortView.findViewById(R.id.flow_tags);
        RealmList<RealmString> tagList = bookSort.getTags();
        // Copies the Realm tag values into plain strings. The adapter and the click listener both
        // index this list, so a tap's position maps straight back to the tag text.
        final List<String> tagStringList = new ArrayList<>();
        for (RealmString tag :
                tagList) {
            tagStringList.add(tag.getValue());
        }
        TagAdapter<String> tagAdapter = new TagAdapter<String>(tagStringList) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_flow_tag,
                        tagFlowLayout, false);
                tv.setText(tag);
                return tv;
            }
        };
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The limit is five. With five tags already selected, a tap only shows a toast.
                // Tags are not checked for duplicates, so tapping the same tag twice adds it
                // twice.
                if (selectedTagList.size() < 5) {
                    selectedTagList.add(tagStringList.get(position));
                    selectedTagAdapter.notifyDataChanged();
                } else {
                    ToastUtil.show("最多只能选5个标签");
                }
                return false;
            }
        });
        tagFlowLayout.setAdapter(tagAdapter);
        viewContainer.addView(sortView);
    }

    @Override
    public void setListener() {

    }


    /**
     * Returns the list under the same bookTags key it arrived with, sets RESULT_OK and closes the
     * screen.
     */
    private void returnData(ArrayList<String> selectedTagList) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("bookTags", selectedTagList);
        setResult(RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        // An empty selection keeps the screen open and shows a prompt instead of returning.
        if (selectedTagList.size() == 0) {
            ToastUtil.show("请选择标签");
        } else {
            returnData(selectedTagList);
        }

    }
}
