package com.zaltetec.zhiqianapp.network.service;

import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.BookChapter;
import com.zaltetec.zhiqianapp.model.result.GsonResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoints for books and chapters. createBook and updateBook both post to book_add, so
 * the JsonObject body alone tells the server whether to create or update.
 */
public interface BookService {

    /**
     * 创建一本草稿
     * @param param
     * @return
     */
    @POST("book_add")
    Observable<List<GsonResult<Book>>> createBook(@Body JsonObject param);
    /**
     * 修改一本草稿
     * @param param
     * @return
     */
    @POST("book_add")
    Observable<List<GsonResult<Book>>> updateBook(@Body JsonObject param);

    /**
     * 获得图书信息
     * @param param
     * @return
     */
    @POST("book_by_id")
    Observable<List<GsonResult<Book>>> getBookById(@Body JsonObject param);

    /**
     * 获得书籍的章节列表
     * @param param
     * @return
     */
    @POST("chapter_list_book")
    Observable<List<GsonResult<List<BookChapter>>>> getBookChapters(@Body JsonObject param);


    /**
     * 增加一本书的章节
     * @param param
     * @return
     */
    @POST("chapter_add")
    Observable<List<GsonResult>> addBookChapter(@Body JsonObject param);

    /**
     * 删除一本书的章节
     * @param param
     * @return
     */
    @POST("chapter_del")
    Observable<List<GsonResult>> deleteBookChapter(@Body JsonObject param);

    /**
     * 删除一本书
     * @param param
     * @return
     */
    @POST("book_delete")
    Observable<List<GsonResult>> deleteBook(@Body JsonObject param);

    /**
     * 关闭开放书籍
     * @param param
     * @return
     */
    @POST("book_update_open")
    Observable<List<GsonResult<Boolean>>> setBookOpen(@Body JsonObject param);

    /**
     * 收藏一本书
     * @param param
     * @return
     */
    @POST("favorite_addbook")
    Observable<List<GsonResult<Boolean>>> collectBook(@Body JsonObject param);

    /**
     * 取消收藏一本书
     * @param param
     * @return
     */
    @POST("favorite_cancelbook")
    Observable<List<GsonResult<Boolean>>> unCollectBook(@Body JsonObject param);

    /**
     * 点赞一本书
     * @param param
     * @return
     */
    @POST("thumbsup_addbook")
    Observable<List<GsonResult<Boolean>>> likeBook(@Body JsonObject param);

    /**
     * 取消赞一本书
     * @param param
     * @return
     */
    @POST("thumbsup_cancelbook")
    Observable<List<GsonResult<Boolean>>> unLikeBook(@Body JsonObject param);

    /**
     * 更改书籍背景图
     * @param param
     * @return
     */
    @POST("book_update_icon")
    Observable<List<GsonResult<Boolean>>> updateBookCoverImg(@Body JsonObject param);

    /**
     * 更改书籍关联图片
     * @param param
     * @return
     */
    @POST("book_update_relation")
    Observable<List<GsonResult<Boolean>>> updateBookRelationImg(@Body JsonObject param);
}
