package com.zaltetec.zhiqianapp.network.service;

import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.model.AuthInfo;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.CollectMeNotice;
import com.zaltetec.zhiqianapp.model.Comment;
import com.zaltetec.zhiqianapp.model.Contract;
import com.zaltetec.zhiqianapp.model.HuanXinAccount;
import com.zaltetec.zhiqianapp.model.LookMeNotice;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.model.result.LoginResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * User, contract, comment and contact endpoints. The paths have no leading slash, so Retrofit
 * resolves them against the base URL, which must end with "/".
 */
public interface UserService {
    /**
     * 登陆
     * @param param
     * @return
     */
    @POST("user_mobileLogin")
    Observable<List<GsonResult<LoginResult>>> loginByPhone(@Body JsonObject param);

    /**
     *获得自己的账户信息
     * @param param
     * @return
     */
    @POST("user_loginUser")
    Observable<List<GsonResult<User>>> getSelfInfo(@Body JsonObject param);

    /**
     * 获取环信账号
     * @param param
     * @return
     */
    @POST("huanxin_registHuanXin")
    Observable<List<GsonResult<HuanXinAccount>>> getHuanXinAccount(@Body JsonObject param);

    /**
     * 更新个人信息
     * @param param
     * @return
     */
    @POST("user_changeUserInf")
    Observable<List<GsonResult<User>>> updateSelfInfo(@Body JsonObject param);

    /**
     * 更新用户头像
     * @param param
     * @return
     */
    @POST("user_changeHeaderImg")
    Observable<List<GsonResult>> uploadHeadImage(@Body JsonObject param);

    /**
     * 更新用户昵称
     * @param param
     * @return
     */
    @POST("user_updateNickName")
    Observable<List<GsonResult>> updateSelfName(@Body JsonObject param);

    /**
     * 获得所有联系人列表
     * @param param
     * @return
     */
    @POST("user_getContacts")
    Observable<List<GsonResult<List<User>>>> getAllContacts(@Body JsonObject param);

    /**
     * 获得所有邀请我的合同
     * @param param
     * @return
     */
    @POST("contract_type_list")
    Observable<List<GsonResult<List<Contract>>>> getInviteMeContractList(@Body JsonObject param);
    /**
     * 获得所有我邀请的合同
     * @param param
     * @return
     */
    @POST("contract_type_list")
    Observable<List<GsonResult<List<Contract>>>> getInviteOtherContractList(@Body JsonObject param);

    /**
     * 获得成功的合同
     * @param param
     * @return
     */
    @POST("contract_type_list")
    Observable<List<GsonResult<List<Contract>>>> getSuccessContractList(@Body JsonObject param);
    /**
     * 获得拒绝的合同
     * @param param
     * @return
     */
    @POST("contract_type_list")
    Observable<List<GsonResult<List<Contract>>>> getRefuseContractList(@Body JsonObject param);

    /**
     * 同意合同
     * @param param
     * @return
     */
    @POST("contract_set_type")
    Observable<List<GsonResult<Contract>>> agreeContract(@Body JsonObject param);

    /**
     * 拒绝合同
     * @param param
     * @return
     */
    @POST("contract_set_type")
    Observable<List<GsonResult<Contract>>> refuseContract(@Body JsonObject param);

    /**
     * 邀请合同
     * @param param
     * @return
     */
    @POST("contract_add")
    Observable<List<GsonResult<Contract>>> inviteContract(@Body JsonObject param);

    /**
     *根据ID获得合同
     * @param param
     * @return
     */
    @POST("contract_by_id")
    Observable<List<GsonResult<Contract>>> getContractById(@Body JsonObject param);

    /**
     * 获得用户签约成功的合同
     * @param param
     * @return
     */
    @POST("contract_user_sign")
    Observable<List<GsonResult<List<Contract>>>> getUserSucceedContract(@Body JsonObject param);

    /**
     * 获取登陆验证码
     * @param param
     * @return
     */
    @POST("user_sendCodeForMobile")
    Observable<List<GsonResult>> getLoginCode(@Body JsonObject param);

    /**
     * 添加联系人
     * @param param
     * @return
     */
    @POST("user_addContacts")
    Observable<List<GsonResult>> addContacts(@Body JsonObject param);

    /**
     * 删除联系人
     * @param param
     * @return
     */
    @POST("user_deleteContacts")
    Observable<List<GsonResult>> deleteContacts(@Body JsonObject param);

    /**
     * 书籍评论
     * @param param
     * @return
     */
    @POST("comment_add")
    Observable<List<GsonResult<Comment>>> addBookComment(@Body JsonObject param);
    /**
     * 帖子评论
     * @param param
     * @return
     */
    @POST("comment_add")
    Observable<List<GsonResult<Comment>>> addPostComment(@Body JsonObject param);

    /**
     * 普通关注
     * @param param
     * @return
     */
    @POST("readme_adduser")
    Observable<List<GsonResult>> watchUser(@Body JsonObject param);

    /**
     *  通过ID找人
     * @param param
     * @return
     */
    @POST("user_by_id")
    Observable<List<GsonResult<User>>> getUserById(@Body JsonObject param);

    /**
     * 收藏一个用户
     * @param param
     * @return
     */
    @POST("favorite_add_user")
    Observable<List<GsonResult>> collectUser(@Body JsonObject param);
    /**
     * 取消收藏一个用户
     * @param param
     * @return
     */
    @POST("favorite_cancel_user")
    Observable<List<GsonResult>> unCollectUser(@Body JsonObject param);

    /**
     * 请求交换手机号
     * @param param
     * @return
     */
    @POST("message_exchange_mobile")
    Observable<List<GsonResult>> requestExchangePhone(@Body JsonObject param);

    /**
     * 查询交换手机号
     * @param param
     * @return
     */
    @POST("message_get_exchangeinf")
    Observable<List<GsonResult<String>>> getExchangeInfo(@Body JsonObject param);
    /**
     * 同意交换手机号
     * @param param
     * @return
     */
    @POST("message_agree_mobile")
    Observable<List<GsonResult<String>>> agreeExchangePhone(@Body JsonObject param);

    /**
     * 不同意交换手机号
     * @param param
     * @return
     */
    @POST("message_disagree")
    Observable<List<GsonResult<String>>> disagreeExchangeInfo(@Body JsonObject param);

    /**
     * 通过二维码网页登陆
     * @param param
     * @return
     */
    @POST("user_qrcodeLogin")
    Observable<List<GsonResult<Boolean>>> webLoginByQrCode(@Body JsonObject param);

    /**
     * 获得用户提交的书籍评论
     * @param param
     * @return
     */
    @POST("comment_book_list_user")
    Observable<List<GsonResult<List<Comment>>>> getMyCommentBooks(@Body JsonObject param);

    /**
     * 获得用户提交的书单评论
     * @param param
     * @return
     */
    @POST("comment_subject_list_user")
    Observable<List<GsonResult<List<Comment>>>> getMyCommentPosts(@Body JsonObject param);

    /**
     * 我的喜欢书籍
     * @param param
     * @return
     */
    @POST("thumbsup_books")
    Observable<List<GsonResult<List<Book>>>> getMyLikeBooks(@Body JsonObject param);

    /**
     * 我的喜欢帖子
     * @param param
     * @return
     */
    @POST("thumbsup_subjects")
    Observable<List<GsonResult<List<Post>>>> getMyLikePosts(@Body JsonObject param);

    /**
     * 我的收藏书籍
     * @param param
     * @return
     */
    @POST("favorite_books")
    Observable<List<GsonResult<List<Book>>>> getMyCollectBooks(@Body JsonObject param);

    /**
     * 我的收藏帖子
     * @param param
     * @return
     */
    @POST("favorite_subjects")
    Observable<List<GsonResult<List<Post>>>> getMyCollectPosts(@Body JsonObject param);

    /**
     * 获得书籍评论
     * @param param
     * @return
     */
    @POST("comment_book_list")
    Observable<List<GsonResult<List<Comment>>>> getBookComments(@Body JsonObject param);

    /**
     * 获得帖子评论
     * @param param
     * @return
     */
    @POST("comment_subject_list")
    Observable<List<GsonResult<List<Comment>>>> getPostComments(@Body JsonObject param);

    /**
     * 获得看我的人
     * @param param
     * @return
     */
    @POST("readme_users")
    Observable<List<GsonResult<List<LookMeNotice>>>> getWatchMeUserList(@Body JsonObject param);

    /**
     * 获得收藏我的人
     * @param param
     * @return
     */
    @POST("favorite_favorite_users")
    Observable<List<GsonResult<List<CollectMeNotice>>>> getCollectMeUserList(@Body JsonObject param);

    /**
     * 设置用户为作者
     * @param param
     * @return
     */
    @POST("user_updateUserToAuthor")
    Observable<List<GsonResult>> setUserToAuthor(@Body JsonObject param);
    /**
     * 设置用户为编辑
     * @param param
     * @return
     */
    @POST("user_updateUserToEditor")
    Observable<List<GsonResult>> setUserToEditor(@Body JsonObject param);

    /**
     * 获得作者的认证信息
     * @param param
     * @return
     */
    @POST("user_getAuthentication")
    Observable<List<GsonResult<AuthInfo>>> getAuthorAuthInfo(@Body JsonObject param);

    /**
     * 获得编辑的认证信息
     * @param param
     * @return
     */
    @POST("user_getAuthentication")
    Observable<List<GsonResult<AuthInfo>>> getEditorAuthInfo(@Body JsonObject param);

    /**
     * 获得用户发布的书单
     * @param param
     * @return
     */
    @POST("buybooksubject_editor")
    Observable<List<GsonResult<List<Post>>>> getUserPosts(@Body JsonObject param);


}
