/*
 * Reads an asset file as text through FileUtils, parses it with GsonUtils as a list of EditorType,
 * and copies the entries into a fresh list, giving an empty list when parsing yields null.
 */
package com.zaltetec.zhiqianapp.util;

import com.google.gson.reflect.TypeToken;
import com.zaltetec.zhiqianapp.app.App;
import com.zaltetec.zhiqianapp.model.EditorType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Assets下的Res json字典文件 加载操作具体实现
 */

public class DicAssetResLoadUtil {

    public static ArrayList<EditorType> loadEditorTypes(String assetPath) {

        ArrayList<EditorType> editorTypeList = new ArrayList<>();
        String json = FileUtils.readFileFromAssets(App.getInstance(), assetPath);

        // An anonymous TypeToken subclass keeps the generic element type at runtime, which Gson
        // needs to build EditorType objects instead of plain maps.
        Type type = new TypeToken<List<EditorType>>() {}.getType();

        ArrayList<EditorType> loadList = GsonUtils.json2Bean(json, type);
        if (loadList != null) {
            editorTypeList.addAll(loadList);
        }
        return editorTypeList;
    }
}
