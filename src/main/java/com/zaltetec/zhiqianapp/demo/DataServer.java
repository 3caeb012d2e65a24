/*
 * Returns an ArrayList of length default-built NovelJob objects; a length of zero or less gives an
 * empty list.
 */
package com.zaltetec.zhiqianapp.demo;

import com.zaltetec.zhiqianapp.model.NovelJob;

import java.util.ArrayList;
import java.util.List;

public class DataServer {

    /**
     * 构建实例数据
     */
    public static List<NovelJob> getSampleData(int length) {
        List<NovelJob> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            list.add(new NovelJob());
        }
        return list;

    }

}
