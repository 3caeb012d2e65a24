package com.zaltetec.zhiqianapp.network.service;

import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.result.GsonResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Editor endpoints. authEditor binds no payload type.
 */
public interface EditorService {
    /**
     * 认证编辑
     * @param param
     * @return
     */
    @POST("user_authenticationEditor")
    Observable<List<GsonResult>> authEditor(@Body JsonObject param);

    /**
     * 所有帖子的推荐
     * @param param
     * @return
     */
    @POST("recommenditems_buybooksubject")
    Observable<List<GsonResult<List<Post>>>> getRecommendPosts(@Body JsonObject param);

    /**
     * 所有新帖子
     * @param param
     * @return
     */
    @POST("buybooksubject_all")
    Observable<List<GsonResult<List<Post>>>> getNewPosts(@Body JsonObject param);

    /**
     * 发布带书单
     * @param param
     * @return
     */
    @POST("buybooksubject_add")
    Observable<List<GsonResult<Post>>> publishPost(@Body JsonObject param);

}
