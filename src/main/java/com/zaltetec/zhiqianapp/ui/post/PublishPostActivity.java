/*
 * Collects the parts of a post (title, price, category group and sort, tags, content), checks them
 * and submits them with Api.publishPost. Title, content and tags come back from separate input
 * screens through onActivityResult, each keyed by its request code. Price and category come from
 * two options pickers, whose select listeners write the chosen values into fields and labels.
 * initData must run before setListener, because setListener attaches listeners to both pickers and
 * would fail on a null picker. The publish button submits only when every checked field is filled,
 * and it closes the screen when the server answers with code 0.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.BookGroup;
import com.zaltetec.zhiqianapp.model.BookSort;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishPostActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult which child screen a result comes from, so each value
     * must stay distinct.
     */
    private static final int REQUEST_POST_TITLE = 100;
    private static final int REQUEST_POST_TAGS = 101;
    private static final int REQUEST_POST_CONTENT = 102;

    @BindView(R.id.text_post_title)
    TextView postTitleTextView;
    @BindView(R.id.text_post_price)
    TextView postPirceTextView;
    @BindView(R.id.text_post_sort)
    TextView postSortTextView;
    @BindView(R.id.text_post_tags)
    TextView postTagsTextView;
    @BindView(R.id.text_post_content)
    TextView postContentTextView;
    @BindView(R.id.btn_post_publish)
    Button postPublishButton;

    private OptionsPickerView priceOptionsPickerView;
    private OptionsPickerView sortOptionsPickerView;

    private String postTitle;
    private int postPrice;
    /**
     * postSortId and postGroupId stay 0 until a category is picked, and onPostPublish reads 0 as
     * "not chosen".
     */
    private int postSortId;
    private int postGroupId;
    private String postSortName;
    /**
     * Passed to the tag screen as the current selection, then replaced as a whole by the list that
     * screen returns.
     */
    private ArrayList<String> postSortTags = new ArrayList<>();
    private String postContent;

    /**
     * The price picker shows these strings, and its listener maps the selected index back into
     * this list to get the number.
     */
    private ArrayList<String> priceList = new ArrayList<>();


    @Override
    public int setLayout() {
        return R.layout.activity_post_publish;
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        setupToolbar(true, "发布收书贴");
    }

    @Override
    public void initData() {
       // Prices run 4 to 30 in steps of 1, then 40, 50, 100, 200, 300, 400 and 500; the list must
       // be filled before initPriceOptionsPickerView hands it to setPicker.
       priceList.add("4");
        priceList.add("5");
        priceList.add("6");
        priceList.add("7");
        priceList.add("8");
        priceList.add("9");
        priceList.add("10");
        priceList.add("11");
        priceList.add("12");
        priceList.add("13");
        priceList.add("14");
        priceList.add("15");
        priceList.add("16");
        priceList.add("17");
        priceList.add("18");
        priceList.add("19");
        priceList.add("20");
        priceList.add("21");
        priceList.add("22");
        priceList.add("23");
        priceList.add("24");
        priceList.add("25");
        priceList.add("26");
        priceList.add("27");
        priceList.add("28");
        priceList.add("29");
        priceList.add("30");
        priceList.add("40");
        priceList.add("50");
        priceList.add("100");
        priceList.add("200");
        priceList.add("300");
        priceList.add("400");
        priceList.add("500");

        initPriceOptionsPickerView();
        sortOptionsPickerView = ViewUtils.initSortOptionsPickerView(this);
    }

    @Override
    public void setListener() {
        // The first wheel holds book groups and the second holds the sorts of the chosen group.
        // For example, options1=1 and option2=2 select the third sort of the second group, and the
        // label shows "groupDesc-sortDesc".
        sortOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                List<BookGroup> bookGroups = sortOptionsPickerView.getOptions1Items();
                BookGroup selectedBookGroup = bookGroups.get(options1);
                BookSort selectedBookSort = selectedBookGroup.getSortes().get(option2);

                postSortId = selectedBookSort.getValue();
                postGroupId = selectedBookGroup.getValue();

                postSortTextView.setText(String.format("%s-%s",
                        selectedBookGroup.getDesc(), selectedBookSort.getDesc()));
            }
        });

        priceOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The selected string is parsed back to an int; for example, index 0 gives "4", so
                // postPrice becomes 4 and the label reads "4元/千字".
                postPrice = Integer.valueOf(priceList.get(options1));
                postPirceTextView.setText(String.format("%s元/千字", priceList.get(options1)));
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @OnClick(R.id.text_post_title)
    void onPostTitleLayoutClick() {
        // The trimmed label text is passed to the input screen so editing starts from the current
        // title.
        postTitle = postTitleTextView.getText().toString().trim();
        NavHelper.toPostTitleInputActivity(this, REQUEST_POST_TITLE, postTitle);
    }

    @OnClick(R.id.text_post_sort)
    void onPostSortLayoutClick() {
        // A click toggles the picker: it hides the picker if shown, otherwise shows it.
        if (sortOptionsPickerView.isShowing()) {
            sortOptionsPickerView.dismiss();
        } else {
            sortOptionsPickerView.show();
        }
    }


    @OnClick(R.id.text_post_content)
    void onPostContentLayoutClick() {
        postContent = postContentTextView.getText().toString().trim();
        NavHelper.toPostContentInputActivity(this, REQUEST_POST_CONTENT, postContent);
    }

    @OnClick(R.id.text_post_tags)
    void onPostTagsLayoutClick() {
        NavHelper.toBookTagSelectActivityForResult(this, REQUEST_POST_TAGS, postSortTags);
    }


    @OnClick(R.id.btn_post_publish)
    void onPostPublish() {
        // Fields are checked in a fixed order, and the first missing one shows a toast and
        // returns, so the request is sent only when all checks pass.
        if (TextUtils.isEmpty(postTitle)) {
            ToastUtil.show("请填写标题");
            return;
        }
        if (postSortId == 0) {
            ToastUtil.show("请选择分类");
            return;
        }
        if (postGroupId == 0) {
            ToastUtil.show("请选择分类");
            return;
        }
        if (postSortTags.size() == 0) {
            ToastUtil.show("请选择标签");
            return;
        }
        if (TextUtils.isEmpty(postContent)) {
            ToastUtil.show("请填写内容");
            return;
        }

        // onNext reads only the first result; a null or empty list is ignored. Code 0 finishes the
        // activity and shows a success toast, while other codes give no feedback here. Failures
        // show the exception's message.
        Subscriber subscriber = new Subscriber<List<GsonResult<Post>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getLocalizedMessage());
            }

            @Override
            public void onNext(List<GsonResult<Post>> gsonResults) {
                if (gsonResults == null || gsonResults.size() == 0)
                    return;
                GsonResult<Post> gsonResult = gsonResults.get(0);
                if (gsonResult.getCode() == 0) {
                    finish();
                    ToastUtil.show("发布成功");

                }
            }
        };

        // The request runs on the io scheduler and is observed on the main thread, so finish() and
        // the toasts run on the UI thread.
        Api.publishPost(postTitle, postContent, postPrice, postGroupId, postSortId, postSortTags)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @OnClick(R.id.text_post_price)
    void onPostPriceTextViewClick() {
        if (priceOptionsPickerView.isShowing()) {
            priceOptionsPickerView.dismiss();
        } else {
            priceOptionsPickerView.show();
        }
    }

    private void initPriceOptionsPickerView() {

        // The null check creates and configures the picker only once.
        if (priceOptionsPickerView == null) {
            priceOptionsPickerView = new OptionsPickerView(this);
            priceOptionsPickerView.setPicker(priceList);
            //设置标题
            priceOptionsPickerView.setTitleFromHtml(
                    String.format("作品价格范围<small><font color ='#CCCCCC'>(人民币／千字)</font></small>"));
            priceOptionsPickerView.setCyclic(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so a cancelled child screen leaves the stored value and
        // its label unchanged.
        if (requestCode == REQUEST_POST_TITLE && resultCode == Activity.RESULT_OK) {
            postTitle = data.getStringExtra("bookTitle");
            postTitleTextView.setText(postTitle);
        }
        if (requestCode == REQUEST_POST_CONTENT && resultCode == Activity.RESULT_OK) {
            postContent = data.getStringExtra("bookContent");
            postContentTextView.setText(postContent);
        }
        if (requestCode == REQUEST_POST_TAGS && resultCode == Activity.RESULT_OK) {
            postSortTags = data.getStringArrayListExtra("bookTags");
            // Tags are joined with a space after each one, so ["a","b"] becomes "a b ".
            String tagStr = "";
            for (String tag : postSortTags) {
                tagStr += tag + " ";
            }
            postTagsTextView.setText(tagStr);
        }
    }


}
