/*
 * Retrofit declarations for app-wide data: searches, search hot words, banners, lookup tables used
 * when describing a book, system notices and the Android update check. Every method POSTs a
 * JsonObject body and returns an Observable of a list envelope of GsonResult entries, the shape
 * BaseResponseHandler.onHandle checks. searchAll returns one combined SearchResult, while
 * searchBook, searchPost and searchUser each return a typed list. The three lookup calls bind
 * wrapper classes rather than plain lists, because the server nests those lists under named JSON
 * keys.
 */
package com.zaltetec.zhiqianapp.network.service;

import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.model.BannerItem;
import com.zaltetec.zhiqianapp.model.SearchBook;
import com.zaltetec.zhiqianapp.model.SearchPost;
import com.zaltetec.zhiqianapp.model.SearchResult;
import com.zaltetec.zhiqianapp.model.SystemNotice;
import com.zaltetec.zhiqianapp.model.UpdateInfo;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.BookGroupResult;
import com.zaltetec.zhiqianapp.model.result.BookWordsRangeResult;
import com.zaltetec.zhiqianapp.model.result.CopyrightResult;
import com.zaltetec.zhiqianapp.model.result.GsonResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SystemService {

    /**
     * 获得全平台搜索数据
     * @param param
     * @return
     */
    @POST("book_searchall")
    Observable<List<GsonResult<SearchResult>>> searchAll(@Body JsonObject param);

    /**
     * 搜索书籍
     * @param param
     * @return
     */
    @POST("book_booksearch")
    Observable<List<GsonResult<List<SearchBook>>>> searchBook(@Body JsonObject param);

    /**
     * 搜索帖子
     * @param param
     * @return
     */
    @POST("buybooksubject_search")
    Observable<List<GsonResult<List<SearchPost>>>> searchPost(@Body JsonObject param);

    /**
     * 搜索用户
     * @param param
     * @return
     */
    @POST("user_search")
    Observable<List<GsonResult<List<User>>>> searchUser(@Body JsonObject param);

    /**
     * 获得搜索热词
     * @param param
     * @return
     */
    @POST("recommenditems_hot_words")
    Observable<List<GsonResult<List<String>>>> getSearchHotWords(@Body JsonObject param);

    /**
     * 获得发现栏banner
     * @param param
     * @return
     */
    @POST("recommenditems_recommend_find")
    Observable<List<GsonResult<List<BannerItem>>>> getDiscoverBanners(@Body JsonObject param);

    /**
     * 获得书单广场banner
     * @param param
     * @return
     */
    @POST("recommenditems_recommend")
    Observable<List<GsonResult<List<BannerItem>>>> getSquareBanners(@Body JsonObject param);

    /**
     * 获得所有分类
     * @param param
     * @return
     */
    @POST("sort_all")
    Observable<List<GsonResult<BookGroupResult>>> getAllSort(@Body JsonObject param);

    /**
     * 获得版权类型
     * @param param
     * @return
     */
    @POST("book_get_authorize_type")
    Observable<List<GsonResult<CopyrightResult>>> getBookCopyrightTypes(@Body JsonObject param);

    /**
     * 获得书籍字数范围数据
     * @param param
     * @return
     */
    @POST("book_get_words_range")
    Observable<List<GsonResult<BookWordsRangeResult>>> getBookWordsRanges(@Body JsonObject param);


    /**
     * 获得系统通知列表
     * @param param
     * @return
     */
    @POST("message_all")
    Observable<List<GsonResult<List<SystemNotice>>>> getSystemNoticeList(@Body JsonObject param);

    /**
     * 安卓检查新版本
     * @param param
     * @return
     */
    @POST("android_checkversion")
    Observable<List<GsonResult<UpdateInfo>>> checkUpdateVersion(@Body JsonObject param);
}
