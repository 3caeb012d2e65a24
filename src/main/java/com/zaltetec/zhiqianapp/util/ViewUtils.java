package com.zaltetec.zhiqianapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.lid.lib.LabelTextView;
import com.zaltetec.zhiqianapp.db.BookGroupDao;
import com.zaltetec.zhiqianapp.db.BookWordsRangeDao;
import com.zaltetec.zhiqianapp.db.CopyrightDao;
import com.zaltetec.zhiqianapp.model.BookGroup;
import com.zaltetec.zhiqianapp.model.BookSort;
import com.zaltetec.zhiqianapp.model.BookWordsRange;
import com.zaltetec.zhiqianapp.model.Copyright;
import com.zaltetec.zhiqianapp.model.EditorType;

import java.util.ArrayList;
import java.util.List;

/**
 * View helpers shared by the screens: image loading, tag and sort labels, and the option pickers
 * filled from the stored dictionaries.
 */
public class ViewUtils {

    /**
     * Label colours of the channels (group 1 作品, 2 招聘, 3 求职, 4 免签约作品); other values get the
     * last one.
     */
    private static final int[] GROUP_COLORS = {0xFF3F7FE0, 0xFFFF8A00, 0xFF4CAF50, 0xFF9C27B0, 0xFF999999};

    /**
     * Loads a picture (a URL or a local file path) into the view; a missing one leaves the view
     * as it is. The load is tied to the application, so a reply that arrives after its screen has
     * gone (or a fragment's null activity) is harmless.
     */
    public static void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // No cross-fade: the shaped image views draw their own bitmap.
        Glide.with(imageView.getContext().getApplicationContext()).load(url).dontAnimate().into(imageView);
    }

    public static void setUserHead(Context context, ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void setBookCover(Context context, ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void setCompanyImage(Context context, ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    public static void setCompanyLogo(Context context, ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /**
     * Shows at most the first three tags, one per view, and hides the views left over.
     */
    public static void setBookTags(List<String> tags, TextView tagView1, TextView tagView2, TextView tagView3) {
        TextView[] tagViews = {tagView1, tagView2, tagView3};
        for (int i = 0; i < tagViews.length; i++) {
            if (tags != null && i < tags.size()) {
                tagViews[i].setText(tags.get(i));
                tagViews[i].setVisibility(View.VISIBLE);
            } else {
                tagViews[i].setVisibility(View.GONE);
            }
        }
    }

    public static void setSortLabelColor(Context context, LabelTextView labelTextView, int group) {
        int index = group >= 1 && group < GROUP_COLORS.length ? group - 1 : GROUP_COLORS.length - 1;
        labelTextView.setLabelBackgroundColor(GROUP_COLORS[index]);
    }

    /**
     * Two linked columns: the channels, then the sorts of the chosen channel. getOptions1Items
     * gives back the BookGroup list.
     */
    public static OptionsPickerView initSortOptionsPickerView(Context context) {
        ArrayList<BookGroup> groups = new ArrayList<>();
        ArrayList<ArrayList<BookSort>> sorts = new ArrayList<>();
        for (BookGroup group : BookGroupDao.getAll()) {
            groups.add(group);
            sorts.add(new ArrayList<>(group.getSortes()));
        }
        OptionsPickerView<BookGroup> pickerView = new OptionsPickerView<>(context);
        pickerView.setPicker(groups, sorts, true);
        pickerView.setTitle("作品分类");
        pickerView.setCyclic(false);
        return pickerView;
    }

    public static OptionsPickerView initBookCopyrightPickerView(Context context) {
        OptionsPickerView<Copyright> pickerView = new OptionsPickerView<>(context);
        pickerView.setPicker(new ArrayList<>(CopyrightDao.getAll()));
        pickerView.setTitle("版权类型");
        pickerView.setCyclic(false);
        return pickerView;
    }

    /**
     * Lists the ranges in BookWordsRangeDao.getAll() order, which the select listener relies on.
     */
    public static OptionsPickerView initBookWordsRangePickerView(Context context) {
        OptionsPickerView<BookWordsRange> pickerView = new OptionsPickerView<>(context);
        pickerView.setPicker(new ArrayList<>(BookWordsRangeDao.getAll()));
        pickerView.setTitle("预计完本字数");
        pickerView.setCyclic(false);
        return pickerView;
    }

    public static OptionsPickerView initEditorOptionsPickerView(Context context) {
        OptionsPickerView<EditorType> pickerView = new OptionsPickerView<>(context);
        pickerView.setPicker(DicAssetRes.getEditorTypes());
        pickerView.setTitle("编辑类型");
        pickerView.setCyclic(false);
        return pickerView;
    }
}
