/*
 * Retrofit declarations for post endpoints: fetching one post by id, a website's recommended
 * posts, and the like and collect actions with their undo calls. Each method POSTs the given
 * JsonObject as the body and returns an Observable of a list envelope of GsonResult entries.
 */
package com.zaltetec.zhiqianapp.network.service;

import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.result.GsonResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The four like and collect calls bind a Boolean payload rather than a model, so callers get a
 * flag back instead of the updated post. getPostById binds a single Post and
 * getRecommendPostByWebsite binds List<Post>.
 */
public interface PostService {
    /**
     * 通过ID获得书单
     * @param param
     * @return
     */
    @POST("buybooksubject_by_id")
    Observable<List<GsonResult<Post>>> getPostById(@Body JsonObject param);

    /**
     * 获得网址推荐
     * @param param
     * @return
     */
    @POST("buybooksubject_list_this_website")
    Observable<List<GsonResult<List<Post>>>> getRecommendPostByWebsite(@Body JsonObject param);

    /**
     * 对帖子点赞
     * @param param
     * @return
     */
    @POST("thumbsup_add_subject")
    Observable<List<GsonResult<Boolean>>> likePost(@Body JsonObject param);

    /**
     * 收藏一本帖子
     * @param param
     * @return
     */
    @POST("favorite_add_subject")
    Observable<List<GsonResult<Boolean>>> collectPost(@Body JsonObject param);
    /**
     * 取消收藏一本帖子
     * @param param
     * @return
     */
    @POST("favorite_cancel_subject")
    Observable<List<GsonResult<Boolean>>> unCollectPost(@Body JsonObject param);
    /**
     * 取消点赞帖子
     * @param param
     * @return
     */
    @POST("thumbsup_cancel_subject")
    Observable<List<GsonResult<Boolean>>> unLikePost(@Body JsonObject param);
}
