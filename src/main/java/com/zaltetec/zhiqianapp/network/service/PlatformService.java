/*
 * Retrofit declarations for platform (website) lookups and the posts tied to a platform. Each call
 * POSTs a JsonObject body and returns an Observable of a list envelope, checked the same way as
 * the other services.
 */
package com.zaltetec.zhiqianapp.network.service;

import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.model.Platform;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.result.GsonResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * getPlatformRecommendPosts posts to the same path as PostService.getRecommendPostByWebsite, and
 * both bind List<Post>. getPlatformById returns a single Platform, while getAllPlatform returns a
 * list of them.
 */
public interface PlatformService {
    /**
     * 所有网站
     * @param param
     * @return
     */
    @POST("company_get_allwebsites")
    Observable<List<GsonResult<List<Platform>>>> getAllPlatform(@Body JsonObject param);

    /**
     * 通过id找对应网站
     * @param param
     * @return
     */
    @POST("company_getwebsite")
    Observable<List<GsonResult<Platform>>> getPlatformById(@Body JsonObject param);

    /**
     * 通过网站找对应网站的书单
     * @param param
     * @return
     */
    @POST("buybooksubject_website_list")
    Observable<List<GsonResult<List<Post>>>> getPlatformPosts(@Body JsonObject param);

    /**
     * 获得网站所拥有的推荐
     * @param param
     * @return
     */
    @POST("buybooksubject_list_this_website")
    Observable<List<GsonResult<List<Post>>>> getPlatformRecommendPosts(@Body JsonObject param);


}
