package com.zaltetec.zhiqianapp.ui.book;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.BookWordsRangeDao;
import com.zaltetec.zhiqianapp.db.CopyrightDao;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.BookGroup;
import com.zaltetec.zhiqianapp.model.BookSort;
import com.zaltetec.zhiqianapp.model.BookWordsRange;
import com.zaltetec.zhiqianapp.model.Copyright;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edited values live in this activity's plain fields, not in mBook; mBook supplies only the
 * starting values and the id sent with each update.
 */
public class BookEditPublishActivity extends BaseActivity {

    @BindView(R.id.img_book_name)
    ImageView bookNameImageView;
    @BindView(R.id.img_book_price)
    ImageView bookPriceImageView;
    @BindView(R.id.img_book_words_number)
    ImageView bookWordsRangeImageView;
    @BindView(R.id.img_book_copyright)
    ImageView bookCopyrightImageView;
    @BindView(R.id.img_book_tags)
    ImageView bookTagsImageView;
    @BindView(R.id.img_book_character_story)
    ImageView bookCharacterStoryImageView;
    @BindView(R.id.img_book_outline)
    ImageView bookOutlineImageView;
    @BindView(R.id.img_book_intro)
    ImageView bookIntroImageView;
    @BindView(R.id.img_book_sort)
    ImageView bookSortImageView;
    @BindView(R.id.img_book_relation)
    ImageView bookRelationImageView;
    @BindView(R.id.img_book_cover)
    ImageView bookCoverImageView;
    @BindView(R.id.rl_book_name)
    RelativeLayout mRlBookName;
    @BindView(R.id.rl_book_intro)
    RelativeLayout mRlBookIntro;
    @BindView(R.id.rl_book_cover)
    RelativeLayout mRlBookCover;
    @BindView(R.id.rl_book_tags)
    RelativeLayout mRlBookTags;
    @BindView(R.id.rl_book_price)
    RelativeLayout mRlBookPrice;
    @BindView(R.id.rl_book_words_number)
    RelativeLayout mRlBookWordsRange;
    @BindView(R.id.rl_book_chapter)
    RelativeLayout mRlBookChapter;
    @BindView(R.id.rl_book_outline)
    RelativeLayout mRlBookOutline;
    @BindView(R.id.rl_book_relation)
    RelativeLayout mRlBookRelation;
    @BindView(R.id.rl_book_character_story)
    RelativeLayout mRlBookCharacterStory;
    @BindView(R.id.rl_book_sort)
    RelativeLayout mRlBookSort;
    @BindView(R.id.rl_book_copyright)
    RelativeLayout mRlBookCopyright;


    /**
     * Gives the starting values, the id used by save and publish, and the object passed to the
     * cover, relation and chapter screens; its fields are not changed as the user edits.
     */
    private Book mBook;

    /**
     * onActivityResult matches these codes to route each returned value to its check method.
     */
    private static final int REQUEST_BOOK_NAME = 1;
    private static final int REQUEST_BOOK_INTRO = 2;
    private static final int REQUEST_BOOK_COVER = 3;
    private static final int REQUEST_BOOK_TAG = 4;
    private static final int REQUEST_BOOK_RELATION = 5;
    private static final int REQUEST_BOOK_CHAPTER = 6;
    private static final int REQUEST_BOOK_CHARACTER_STORY = 7;
    private static final int REQUEST_BOOK_OUTLINE = 8;
    private static final int REQUEST_BOOK_WORDS_NUMBER = 9;
    private static final int REQUEST_BOOK_COPYRIGHT = 10;


    private OptionsPickerView mSortOptionsPickerView;
    private OptionsPickerView priceOptionsPickerView;
    /**
     * Prices kept as strings; the picker's selected index maps back into this list and the string
     * is parsed to the int price.
     */
    private ArrayList<String> priceList = new ArrayList<>();

    private ArrayList<BookGroup> mBookGroupList = new ArrayList<>();
    private ArrayList<ArrayList<BookSort>> mBookSortList = new ArrayList<>();
    /**
     * Zero in either id means no category; checkBookGroupSort marks the sort icon only when both
     * are nonzero.
     */
    private int bookGroupId;
    private int bookSortId;
    private ArrayList<String> bookTags = new ArrayList<>();
    private ArrayList<Integer> bookCopyrightIds = new ArrayList<>();

    private String bookName;
    private String bookIntro;
    private String bookCharacterStory;
    private String bookOutline;
    /**
     * Local file paths picked during this session, sent as files on save; the Url fields hold the
     * book's existing images and only drive the icons.
     */
    private String bookCoverPath;
    private String bookRelationPath;
    private String bookCoverUrl;
    private String bookRelationUrl;
    /**
     * Zero means unset for price and word range, as the check methods test.
     */
    private int bookPrice;
    private int bookWordsRangeId;
    private int bookCopyrightId;
    private ListView copyrightListView;

    private OptionsPickerView wordsRangeOptionsPickerView;
    private OptionsPickerView copyrightOptionsPickerView;


    @Override
    public int setLayout() {
        return R.layout.activity_book_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "作品管理");
        // May be null, in which case initData leaves every field unset, and save, publish and the
        // chapter list, which need the book's id, do nothing.
        mBook = getIntent().getParcelableExtra("book");
    }

    /**
     * Each check method stores the value in its field and tints the matching icon: selected when
     * the value is non-empty or nonzero, normal for null, an empty string or zero.
     */
    private void checkBookName(String name) {
        bookName = name;
        setIconSelected(bookNameImageView, !TextUtils.isEmpty(name));
    }

    private void checkBookIntro(String intro) {
        bookIntro = intro;
        setIconSelected(bookIntroImageView, !TextUtils.isEmpty(intro));
    }

    private void checkBookCharacterStory(String characterStory) {
        bookCharacterStory = characterStory;
        setIconSelected(bookCharacterStoryImageView, !TextUtils.isEmpty(characterStory));
    }

    private void checkBookOutline(String outline) {
        bookOutline = outline;
        setIconSelected(bookOutlineImageView, !TextUtils.isEmpty(outline));
    }

    /**
     * Cover path and cover URL share one icon, so whichever check runs last decides its color; a
     * cover screen returning an empty path clears the color even if the book already has a cover
     * URL.
     */
    private void checkBookCoverPath(String path) {
        bookCoverPath = path;
        setIconSelected(bookCoverImageView, !TextUtils.isEmpty(path));
    }

    private void checkBookCoverUrl(String url) {
        bookCoverUrl = url;
        setIconSelected(bookCoverImageView, !TextUtils.isEmpty(url));
    }

    private void checkBookRelationPath(String path) {
        bookRelationPath = path;
        setIconSelected(bookRelationImageView, !TextUtils.isEmpty(path));
    }

    private void checkBookRelationUrl(String url) {
        bookRelationUrl = url;
        setIconSelected(bookRelationImageView, !TextUtils.isEmpty(url));
    }

    private void checkBookPrice(int price) {
        bookPrice = price;
        setIconSelected(bookPriceImageView, price != 0);
    }

    private void checkBookWordsRangeId(int wordsRangeId) {
        bookWordsRangeId = wordsRangeId;
        setIconSelected(bookWordsRangeImageView, wordsRangeId != 0);
    }

    private void checkBookCopyrightId(ArrayList<Integer> copyrightIds) {
        bookCopyrightIds = copyrightIds;
        setIconSelected(bookCopyrightImageView, copyrightIds != null && copyrightIds.size() != 0);
    }

    private void checkBookTags(ArrayList<String> tags) {
        bookTags = tags;
        setIconSelected(bookTagsImageView, tags != null && tags.size() != 0);
    }

    private void checkBookGroupSort(int bookGroupId, int bookSortId) {
        this.bookGroupId = bookGroupId;
        this.bookSortId = bookSortId;
        setIconSelected(bookSortImageView, bookGroupId != 0 && bookSortId != 0);
    }

    @Override
    public void initData() {
        // Without a book the fields keep their defaults, null strings, zero ids and empty lists,
        // and no icon gets tinted.
        if (mBook != null) {
            checkBookName(mBook.getName());
            checkBookPrice(mBook.getPrice());
            checkBookIntro(mBook.getIntroduce());
            checkBookGroupSort(mBook.getGroup(), mBook.getSort());
            checkBookCharacterStory(mBook.getCharacterStory());
            checkBookOutline(mBook.getOutline());
            checkBookWordsRangeId(mBook.getWordsRangeId());
            checkBookCopyrightId(mBook.getCopyrightIds());
            checkBookTags(mBook.getTags());
            // Stored as URLs only, so bookCoverPath and bookRelationPath stay empty. Saving then
            // sends no cover or relation file unless a new one is picked.
            checkBookCoverUrl(mBook.getBookImgMiddle());
            checkBookRelationUrl(mBook.getRelationImgMiddle());
        }

        // setListener attaches listeners to these pickers and to the price picker, so it depends
        // on initData having created them first.
        mSortOptionsPickerView = ViewUtils.initSortOptionsPickerView(this);
        copyrightOptionsPickerView = ViewUtils.initBookCopyrightPickerView(this);
        wordsRangeOptionsPickerView = ViewUtils.initBookWordsRangePickerView(this);

        // The list must be filled before initPriceOptionsPickerView hands it to the picker.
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
    }

    private void initPriceOptionsPickerView() {
        // Builds the picker once; a later call keeps the existing picker and its listener.
        if (priceOptionsPickerView == null) {
            priceOptionsPickerView = new OptionsPickerView<>(this);
            priceOptionsPickerView.setPicker(priceList);
            // The title is parsed from HTML so the unit note after the label shows smaller and
            // grey.
            priceOptionsPickerView.setTitleFromHtml(String.format("作品价格范围<small><font color ='#CCCCCC'>(人民币／千字)</font></small>"));
            // Non-cyclic, so scrolling stops at the first and last price instead of wrapping
            // around.
            priceOptionsPickerView.setCyclic(false);
        }
    }

    @Override
    public void setListener() {
        mSortOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the groups the picker holds and option2 indexes that group's
                // sorts; the ids stored are each item's getValue, not the picker positions.
                List<BookGroup> bookGroups = mSortOptionsPickerView.getOptions1Items();
                BookGroup selectedBookGroup = bookGroups.get(options1);
                BookSort selectedBookSort = selectedBookGroup.getSortes().get(option2);
                int bookSortId = selectedBookSort.getValue();
                int bookGroupId = selectedBookGroup.getValue();
                checkBookGroupSort(bookGroupId, bookSortId);
            }
        });
        priceOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // The index maps straight into priceList; for example options1 27 selects "40",
                // stored as price 40.
                int price = Integer.valueOf(priceList.get(options1));
                checkBookPrice(price);
            }
        });
        wordsRangeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The position is used as an index into BookWordsRangeDao.getAll(), so the
                // picker's rows are taken to be in that same order; the stored id is that range's
                // value parsed as an int.
                RealmResults<BookWordsRange> bookWordsRangeRealmResults = BookWordsRangeDao.getAll();
                int id = Integer.valueOf(bookWordsRangeRealmResults.get(options1).getValue());
                checkBookWordsRangeId(id);
            }
        });
    }

    @OnClick(R.id.rl_book_sort)
    void onBookSortEidtClick() {
        // Each tap toggles the picker, so a second tap while it shows closes it; the price and
        // word range rows behave the same way.
        if (mSortOptionsPickerView.isShowing()) {
            mSortOptionsPickerView.dismiss();
        } else {
            mSortOptionsPickerView.show();
        }
    }


    @OnClick(R.id.rl_book_price)
    void onBookPriceLayoutClick() {
        if (priceOptionsPickerView.isShowing()) {
            priceOptionsPickerView.dismiss();
        } else {
            priceOptionsPickerView.show();
        }
    }


    @OnClick(R.id.rl_book_words_number)
    void onBookWordsRangeLayoutClick() {
        if (wordsRangeOptionsPickerView.isShowing()) {
            wordsRangeOptionsPickerView.dismiss();
        } else {
            wordsRangeOptionsPickerView.show();
        }
    }

    String[] copyrightDescs = {};
    boolean[] copyrightCheckedStates = {};
    SparseBooleanArray checkedCopyrightPositions = new SparseBooleanArray();

    @OnClick(R.id.rl_book_copyright)
    void onBookCopyrightLayoutClick() {
        List<String> stringList = new ArrayList<>();
        final RealmResults<Copyright> bookCopyrightRealmResults = CopyrightDao.getAll();
        for (Copyright copyright : bookCopyrightRealmResults) {
            stringList.add(copyright.getDesc());
        }
        // toArray reuses the passed array when it is large enough and otherwise returns a new one
        // sized to the list.
        copyrightDescs = stringList.toArray(copyrightDescs);
        // A fresh all-false array sized to the current list, filled below from the stored
        // positions.
        copyrightCheckedStates = new boolean[copyrightDescs.length];
        // Restores earlier checks by list position, the key of each stored entry. A position that
        // was never stored stays unchecked.
        for (int i = 0; i < checkedCopyrightPositions.size(); i++) {
            copyrightCheckedStates[checkedCopyrightPositions.keyAt(i)] = checkedCopyrightPositions.valueAt(i);
        }
        // The checked-items array gives the dialog its starting checks; the multi-choice listener
        // does nothing, so the checks are read back from the list view only when OK is pressed.
        AlertDialog ad = new AlertDialog.Builder(this).setTitle("选择要出售的版权")
                .setMultiChoiceItems(copyrightDescs, copyrightCheckedStates, new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton,
                                        boolean isChecked) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The checked positions can hold entries whose value is false for items
                        // that were unchecked, hence the valueAt test below; keeping this array is
                        // what restores the checks on the next opening.
                        checkedCopyrightPositions = copyrightListView.getCheckedItemPositions();
                        bookCopyrightIds.clear();
                        for (int i = 0; i < checkedCopyrightPositions.size(); i++) {
                            if (checkedCopyrightPositions.valueAt(i)) {
                                // the key is the list position of the checked copyright
                                bookCopyrightIds.add(Integer.valueOf(bookCopyrightRealmResults.get(checkedCopyrightPositions.keyAt(i)).getValue()));
                            }
                        }
                        // An empty result, such as unchecking every item, returns the icon to
                        // normal.
                        if (bookCopyrightIds.size() > 0) {
                            setIconSelected(bookCopyrightImageView, true);
                        } else {
                            setIconSelected(bookCopyrightImageView, false);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).create();

        // Captured after create and before show, so the OK handler, which runs later, can read the
        // dialog's checked positions.
        copyrightListView = ad.getListView();
        ad.show();

    }


    /**
     * Each editor gets the current value to prefill its input, and its reply comes back through
     * onActivityResult under the given request code.
     */
    @OnClick(R.id.rl_book_name)
    void onBookNameLayoutClick() {
        NavHelper.toBookNameInputActivity(this, REQUEST_BOOK_NAME, bookName);
    }

    @OnClick(R.id.rl_book_intro)
    void onBookIntroLayoutClick() {
        NavHelper.toBookIntroInputActivity(this, REQUEST_BOOK_INTRO, bookIntro);
    }

    @OnClick(R.id.rl_book_cover)
    void onBookCoverLayoutClick() {
        // The cover and relation screens receive the book as well as any path picked earlier.
        NavHelper.toBookCoverInputActivity(this, REQUEST_BOOK_COVER, mBook, bookCoverPath);
    }

    @OnClick(R.id.rl_book_tags)
    void onBookTagsLayoutClick() {
        NavHelper.toBookTagSelectActivityForResult(this, REQUEST_BOOK_TAG, bookTags);
    }

    @OnClick(R.id.rl_book_character_story)
    void onBookCharacterStroyLayoutClick() {
        NavHelper.toBookCharacterStoryInputActivity(this, REQUEST_BOOK_CHARACTER_STORY, bookCharacterStory);
    }

    @OnClick(R.id.rl_book_outline)
    void onBookOutlineLayoutClick() {
        NavHelper.toBookOutlineInputActivity(this, REQUEST_BOOK_OUTLINE, bookOutline);
    }

    @OnClick(R.id.rl_book_relation)
    void onBookRealationLayoutClick() {
        NavHelper.toBookRelationInputActivity(this, REQUEST_BOOK_RELATION, mBook, bookRelationPath);
    }

    @OnClick(R.id.rl_book_chapter)
    void onBookChapterLayoutClick() {
        // The chapter list needs an existing book, so without one the tap does nothing.
        if (mBook != null) {
            NavHelper.toBookChapterEditListActivity(this, REQUEST_BOOK_CHAPTER, mBook);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch reads data only when the result is RESULT_OK, so a cancelled screen leaves
        // the field and icon unchanged; a result from the chapter list matches none of these
        // branches.
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == REQUEST_BOOK_NAME) && (resultCode == RESULT_OK)) {
            checkBookName(data.getStringExtra("bookName"));
        }
        if ((requestCode == REQUEST_BOOK_INTRO) && (resultCode == RESULT_OK)) {
            checkBookIntro(data.getStringExtra("bookIntro"));
        }
        if ((requestCode == REQUEST_BOOK_CHARACTER_STORY) && (resultCode == RESULT_OK)) {
            checkBookCharacterStory(data.getStringExtra("bookCharacterStory"));
        }
        if ((requestCode == REQUEST_BOOK_OUTLINE) && (resultCode == RESULT_OK)) {
            checkBookOutline(data.getStringExtra("bookOutline"));
        }
        if ((requestCode == REQUEST_BOOK_COVER) && (resultCode == RESULT_OK)) {
            // Cover and relation screens return a local file path, which later becomes the file
            // sent on save.
            checkBookCoverPath(data.getStringExtra("bookCover"));
        }
        if ((requestCode == REQUEST_BOOK_RELATION) && (resultCode == RESULT_OK)) {
            checkBookRelationPath(data.getStringExtra("bookRelation"));
        }
        if ((requestCode == REQUEST_BOOK_TAG) && (resultCode == RESULT_OK)) {
            checkBookTags(data.getStringArrayListExtra("bookTags"));
        }

    }


    private void setIconSelected(ImageView icon, boolean isSelected) {
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same drawable resource; SRC_ATOP colors only the icon's visible
        // pixels.
        Drawable drawable = icon.getDrawable().mutate();
        if (isSelected) {
            drawable.setColorFilter(getResources().getColor(R.color.colorTabSelected), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.setColorFilter(getResources().getColor(R.color.colorTabNormal), PorterDuff.Mode.SRC_ATOP);
        }

    }


    @OnClick(R.id.btn_save)
    void onBookSaveClick() {
        if (mBook == null) {
            return;
        }
        // An empty path means no new image was picked in this session, so null is passed for that
        // image.
        File bookCoverFile = TextUtils.isEmpty(bookCoverPath) ? null : new File(bookCoverPath);
        File bookRealtionFile = TextUtils.isEmpty(bookRelationPath) ? null : new File(bookRelationPath);


        // Every field is sent, edited or not, taken from this activity's fields rather than from
        // mBook; the request runs on the io scheduler and the callbacks run on the main thread,
        // where toasts and finish are allowed.
        Api.updateBook(mBook.getId(), bookName, bookIntro, bookCharacterStory, bookOutline, bookGroupId, bookSortId, bookPrice, bookWordsRangeId, bookCopyrightIds, bookTags, bookCoverFile, bookRealtionFile)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<GsonResult<Book>>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows the error, and the activity stays open with the
                // edits kept.
                ToastUtil.show(e.getLocalizedMessage());
            }

            @Override
            public void onNext(List<GsonResult<Book>> gsonResults) {
                // A true return means the handler dealt with the response itself, so the success
                // toast and finish are skipped.
                if (BaseResponseHandler.onHandle(BookEditPublishActivity.this, gsonResults)) {
                    return;
                }

                ToastUtil.show("保存成功");
                returnData();
            }
        });


    }


    @OnClick(R.id.btn_publish)
    void onPostPublish() {
        if (mBook == null) {
            return;
        }
        File bookCoverFile = TextUtils.isEmpty(bookCoverPath) ? null : new File(bookCoverPath);
        File bookRealtionFile = TextUtils.isEmpty(bookRelationPath) ? null : new File(bookRelationPath);

        // Same update as save; the publish call is made only after this update's response passes
        // the handler.
        Api.updateBook(mBook.getId(), bookName, bookIntro, bookCharacterStory, bookOutline, bookGroupId, bookSortId, bookPrice, bookWordsRangeId, bookCopyrightIds, bookTags, bookCoverFile, bookRealtionFile)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<GsonResult<Book>>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e.getLocalizedMessage());
            }

            @Override
            public void onNext(List<GsonResult<Book>> gsonResults) {
                if (BaseResponseHandler.onHandle(BookEditPublishActivity.this, gsonResults)) {
                    return;
                }

                // The first result's book supplies the id passed to setBookOpen.
                Book book = gsonResults.get(0).getData();
                setBookOpen(book);
            }
        });
    }

    private void setBookOpen(Book book) {
        // The activity finishes only after this second call succeeds; if it fails, the update made
        // by publish has already gone through, but the screen stays open with a failure toast.
        Api.setBookOpen(book.getId(), true)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("操作失败");
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResults) {
                        LogUtil.d(TAG, "createBook onNext");
                        if (BaseResponseHandler.onHandle(BookEditPublishActivity.this, gsonResults)) {
                            return;
                        }
                        ToastUtil.show("发布成功");
                        returnData();
                    }
                });
    }

    void returnData() {
        // Reports RESULT_OK to the starting activity and closes; save and publish reach this only
        // on success.
        setResult(RESULT_OK);
        finish();
    }
}
