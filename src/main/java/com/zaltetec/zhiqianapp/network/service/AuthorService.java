/*
 * Retrofit declarations for author endpoints. Each method POSTs the given JsonObject as the
 * request body and returns an RxJava Observable of a list envelope of GsonResult entries, the same
 * shape BaseResponseHandler.onHandle inspects before a payload is read.
 */
package com.zaltetec.zhiqianapp.network.service;

import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.result.GsonResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * authAuthor binds no payload type, so only the envelope's code and message are typed; the five
 * listing calls (recommended, newest, a user's, a user's other, and one author's books) each bind
 * List<Book>.
 */
public interface AuthorService {
    /**
     * 作者认证
     * @param param
     * @return
     */
    @POST("user_authenticationAuthor")
    Observable<List<GsonResult>> authAuthor(@Body JsonObject param);
    /**
     * 推荐书籍
     * @param param
     * @return
     */
    @POST("recommenditems_book")
    Observable<List<GsonResult<List<Book>>>> getRecommendBooks(@Body JsonObject param);

    /**
     * 最新书籍
     * @param param
     * @return
     */
    @POST("book_allbook")
    Observable<List<GsonResult<List<Book>>>> getNewestBooks(@Body JsonObject param);

    /**
     * 某用户的书籍
     * @param param
     * @return
     */
    @POST("book_reader_books")
    Observable<List<GsonResult<List<Book>>>> getUserBooks(@Body JsonObject param);

    /**
     * 用户的其他书籍
     * @param param
     * @return
     */
    @POST("book_user_otherbooks")
    Observable<List<GsonResult<List<Book>>>> getUserOtherBooks(@Body JsonObject param);

    /**
     *某一个作者的作品
     * @param param
     * @return
     */
    @POST("book_writer_books")
    Observable<List<GsonResult<List<Book>>>> getAuthorBooks(@Body JsonObject param);
}
