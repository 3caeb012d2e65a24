/*
 * Lazily loads the editor-type dictionary from an asset JSON file on first request and returns the
 * same cached list on every later call.
 */
package com.zaltetec.zhiqianapp.util;

import com.zaltetec.zhiqianapp.model.EditorType;

import java.util.ArrayList;

/**
 * Assets下的Res json字典文件 加载工厂
 */

public class DicAssetRes {

    private static ArrayList<EditorType> mEditorTypes;//编辑类型

    public static ArrayList<EditorType> getEditorTypes(){
        // The loader never returns null, so an empty or failed load caches an empty list and is
        // not retried.
        if (mEditorTypes == null) {
            mEditorTypes = DicAssetResLoadUtil.loadEditorTypes("dic/editorType.json");
        }
        return mEditorTypes;
    }

}
