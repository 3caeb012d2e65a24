/*
 * Builds one shared Retrofit client when the class is first used, and exposes static methods that
 * each turn their arguments into a JSON request for one server endpoint. Most endpoint methods
 * take the same path: create a service proxy from the shared Retrofit, put arguments into a
 * JsonParamBuilder, wrap the built object with getParamJsonObject into a token-plus-para envelope,
 * log it, and return the service's Observable without subscribing to it. Every request then passes
 * through the OkHttp chain set up in the static block: the login interceptor, a fixed-header
 * interceptor, and body logging. Upload methods first read local files fully into byte arrays
 * through getBytes.
 */
package com.zaltetec.zhiqianapp.app;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zaltetec.zhiqianapp.model.AuthBook;
import com.zaltetec.zhiqianapp.model.RealmString;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.Interceptor.LoginInterceptor;
import com.zaltetec.zhiqianapp.network.service.AuthorService;
import com.zaltetec.zhiqianapp.network.service.BookService;
import com.zaltetec.zhiqianapp.network.service.CompanyService;
import com.zaltetec.zhiqianapp.network.service.EditorService;
import com.zaltetec.zhiqianapp.network.service.PlatformService;
import com.zaltetec.zhiqianapp.network.service.PostService;
import com.zaltetec.zhiqianapp.network.service.SystemService;
import com.zaltetec.zhiqianapp.network.service.UserService;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.JsonParamBuilder;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.RealmStringListTypeAdapter;
import com.zaltetec.zhiqianapp.util.StringNullAdapter;

import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/***
 * 统一管理Api
 */
public class Api {
    /**
     * Used as the log tag for every LogUtil.d call in this class, so all request logs from here
     * can be filtered under one tag.
     */
    private static final String TAG = "Api";
    /**
     * Shared by every endpoint method. It is assigned only in the static initializer, which runs
     * before any static method of this class, and it is never reassigned.
     */
    private static Retrofit retrofit;

    static {
        // The JVM runs this block once, on the first use of Api. An exception thrown here would
        // surface as an initialization error on that first call, and later uses of the class would
        // fail as well.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Read and connect timeouts are both 20 seconds. The write timeout is left at the OkHttp
        // default, which matters for the large bodies sent by the image uploads.
        builder.readTimeout(20, TimeUnit.SECONDS);
        //设置连接超时时间
        builder.connectTimeout(20, TimeUnit.SECONDS);
        // Level BODY logs headers and full bodies of requests and responses, so each logged
        // request shows the whole envelope built by getParamJsonObject, including file bytes and
        // chapter text.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        //打印的级别
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        //登录拦截器
        LoginInterceptor loginInterceptor = new LoginInterceptor();
        // OkHttp runs application interceptors in the order they are added. Added first, this one
        // sees each request before the common headers are attached and gets the response last on
        // the way back.
        builder.addInterceptor(loginInterceptor);
        //header参数
        builder.addInterceptor(new Interceptor() {
            // Anonymous application interceptor that rebuilds every outgoing request with a fixed
            // set of CE- headers. It reads no app state, so each request from this client carries
            // the same header values.
            @Override
            public Response intercept(Chain chain) throws IOException {
                // newBuilder copies the original request, so method, URL and body stay unchanged.
                // addHeader appends a value even when a header of that name already exists, so a
                // header of the same name set earlier would be sent twice rather than replaced.
                Request request = chain.request()
                        .newBuilder()
                        //添加公共参数
                        .addHeader("CE-type", "1")
                        .addHeader("CE-osVersion", "")
                        .addHeader("CE-appVersion", "value")
                        .addHeader("CE-deviceName", "value")
                        .addHeader("CE-deviceId", "value")
                        .addHeader("CE-screen", "value")
                        .addHeader("CE-netChannel", "value")
                        .addHeader("CE-sellChannel", "value")
                        .build();
                // proceed hands the amended request to the next interceptor, the logging one, and
                // its response is returned unchanged.
                return chain.proceed(request);
            }
        });
        //logging越靠后,越能拿到经过前面拦截器处理过的请求结果
        builder.addInterceptor(logging);
        // The built client is held only by the Retrofit instance below, so timeouts and
        // interceptors can only be changed by editing this block.
        OkHttpClient client = builder.build();

        // The String adapter applies wherever this Gson converts a String, including every String
        // field in parsed responses. The second adapter is bound to the exact generic type
        // RealmList<RealmString>, and a TypeToken is the only way to express that type at runtime.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringNullAdapter())//处理服务器返回null的情况
                .registerTypeAdapter(
                        new TypeToken<RealmList<RealmString>>() {
                        }.getType(),
                        RealmStringListTypeAdapter.INSTANCE)//过滤realm tag的null值
                .create();

        // Relative paths in the service interfaces resolve against this base URL, which ends with
        // a slash as Retrofit requires. The Gson converter serializes the JsonObject bodies and
        // parses responses. RxJavaCallAdapterFactory.create() adds no scheduler, so a request runs
        // on whichever thread subscribes; callers must choose the threads themselves.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("http://www.novel-service.example/client_api/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

    }

    /***
     * 检查更新
     */
    public static Observable checkUpdateVersion() {
        // Retrofit.create returns a fresh proxy on each call. Retrofit caches the parsed method
        // data, so doing this per request costs little beyond the proxy itself.
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // apkType is the only field. The Observable is raw, so callers cast or map the emitted
        // item to the type the service interface declares.
        jsonParamBuilder.put("apkType", 1);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "checkUpdateVersion-> paramsStr=" + paramsStr);

        // Nothing is sent until someone subscribes. Each subscription sends its own request, so
        // subscribing twice calls the server twice. The same holds for every Observable returned
        // below.
        return systemService.checkUpdateVersion(paramsStr);

    }

    /***
     * 搜索用户
     *
     * @param searchStr
     * @param authorType
     * @param editType
     * @param page
     * @return
     */
    public static Observable searchUser(@NonNull String searchStr,
                                        int authorType,
                                        int editType,
                                        int page) {
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // The search text travels under the title key. searchPost, searchBook and searchAll use
        // the same key for their search text.
        jsonParamBuilder.put("title", searchStr);
        jsonParamBuilder.put("authorType", authorType);
        jsonParamBuilder.put("editType", editType);
        // The page number is passed on as given. No lower bound is applied here, so 0 or a
        // negative page reaches the server unchanged.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "searchUser-> paramsStr=" + paramsStr);

        return systemService.searchUser(paramsStr);

    }

    /***
     * 搜索帖子
     *
     * @param searchStr
     * @param groupId
     * @param sortId
     * @param page
     * @return
     */
    public static Observable searchPost(@NonNull String searchStr,
                                        int groupId,
                                        int sortId,
                                        int page) {
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("title", searchStr);
        // Unlike searchBook, the group and sort ids go under the short keys group and sort, not
        // groupId and sortId. Copying code between the two search methods must keep each method's
        // own keys.
        jsonParamBuilder.put("group", groupId);
        jsonParamBuilder.put("sort", sortId);
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "searchPost-> paramsStr=" + paramsStr);

        return systemService.searchPost(paramsStr);

    }

    /***
     * 搜索热词
     * @return
     */
    public static Observable getSearchHotWords() {
        SystemService systemService = retrofit.create(SystemService.class);
        // Nothing is put into the builder, yet the call still goes through getParamJsonObject. The
        // body is therefore the full envelope: the stored token plus a para array holding whatever
        // build returns with no fields set.
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getSearchHotWords-> paramsStr=" + paramsStr);

        return systemService.getSearchHotWords(paramsStr);

    }

    /***
     * 根据名字，分组和分类搜索
     *
     * @param searchStr 搜索关键字
     * @param groupId   分组 1作品 2招聘 3求职分组 4免签约作品
     * @param page      页数
     * @return
     */
    public static Observable searchBook(@NonNull String searchStr,
                                        int groupId,
                                        int sortId,
                                        int signed,
                                        int page) {
        // Five fields are sent on every call, zeros included. Unlike updateBook, nothing here is
        // left out when a value is 0.
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("title", searchStr);
        jsonParamBuilder.put("groupId", groupId);
        jsonParamBuilder.put("sortId", sortId);
        // signed is forwarded as a plain int. No check ties it to a range, so the server alone
        // decides what values mean.
        jsonParamBuilder.put("signed", signed);
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "searchBook-> paramsStr=" + paramsStr);

        return systemService.searchBook(paramsStr);

    }

    /***
     * 搜索作品，用戶
     *
     * @param searchStr 搜索关键字
     * @return
     */
    public static Observable searchAll(@NonNull String searchStr) {
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Only the text is sent, with no pageNum key. The server therefore controls how many
        // results come back, unlike the paged search calls above.
        jsonParamBuilder.put("title", searchStr);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "searchAll-> paramsStr=" + paramsStr);

        return systemService.searchAll(paramsStr);

    }

    /***
     * 获取分类
     */
    public static Observable getSortAll() {
        // The service method is named getAllSort while this wrapper is getSortAll, so a search for
        // one name will not find the other.
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getSortAll-> paramsStr=" + paramsStr);

        return systemService.getAllSort(paramsStr);

    }

    /***
     * 获取图书版权类型
     */
    public static Observable getBookCopyrightTypes() {
        // A no-argument lookup like getSortAll. The body carries only the token envelope.
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getBookCopyrightTypes-> paramsStr=" + paramsStr);

        return systemService.getBookCopyrightTypes(paramsStr);

    }

    /***
     * 获取作品预计写完的字数
     */
    public static Observable getBookWordsRanges() {
        // Same empty-body shape as getBookCopyrightTypes. Only the service method decides which
        // list comes back.
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getBookWordsRanges-> paramsStr=" + paramsStr);

        return systemService.getBookWordsRanges(paramsStr);

    }

    /***
     * 获取系统通知
     *
     * @param page
     * @return
     */
    public static Observable getSystemNoticeList(int page) {
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("type", 1);//通知类型 1 系统通知
        jsonParamBuilder.put("status", 0);//公告状态 0正常 1删除
        // Only the page varies between calls. type and status are fixed at 1 and 0, so other
        // notice types or statuses cannot be requested through this method.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getBookWordsRanges-> paramsStr=" + paramsStr);

        return systemService.getSystemNoticeList(paramsStr);

    }

    /***
     * 获取广场banner(static)
     */
    public static Observable getSquareBanners() {
        // No arguments, so every call sends the same body apart from the token read at that
        // moment.
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getSquareBanners-> paramsStr=" + paramsStr);

        return systemService.getSquareBanners(paramsStr);

    }

    /***
     * 获取发现banner
     */
    public static Observable getDiscoverBanners() {
        // Builds the same body as getSquareBanners. Only the service method chooses which banner
        // set comes back.
        SystemService systemService = retrofit.create(SystemService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getDiscoverBanners-> paramsStr=" + paramsStr);

        return systemService.getDiscoverBanners(paramsStr);

    }

    /***
     * 获取作者认证协议
     */
    public static Observable getAuthorAuthInfo() {
        // Goes through UserService. getEditorAuthInfo builds the same body shape with auType 2 and
        // calls its own service method.
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("auType", 1);//作者认证1 编辑认证2

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getAuthorAuthInfo-> paramsStr=" + paramsStr);

        return userService.getAuthorAuthInfo(paramsStr);

    }


    /***
     * 请求约帐号信息
     */
    public static Observable requestExchangePhone(int userId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Keyed by userId. getExchangeInfo, agreeExchangePhone and disagreeExchangeInfo all key by
        // exchangeId, a separate number.
        jsonParamBuilder.put("userId", userId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "requestExchangePhone-> paramsStr=" + paramsStr);

        return userService.requestExchangePhone(paramsStr);

    }

    /***
     * 获取电话提示
     */
    public static Observable getExchangeInfo(int exchangeId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // exchangeId is the only field. The same key and body are used by agreeExchangePhone and
        // disagreeExchangeInfo.
        jsonParamBuilder.put("exchangeId", exchangeId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getExchangeInfo-> paramsStr=" + paramsStr);

        return userService.getExchangeInfo(paramsStr);

    }

    /***
     * 同意请求交换信息
     */
    public static Observable agreeExchangePhone(int exchangeId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Builds the same body as getExchangeInfo and disagreeExchangeInfo. Only the service
        // method makes this an acceptance.
        jsonParamBuilder.put("exchangeId", exchangeId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "agreeExchangePhone-> paramsStr=" + paramsStr);

        return userService.agreeExchangePhone(paramsStr);

    }

    /***
     * 拒绝交换信息
     */
    public static Observable disagreeExchangeInfo(int exchangeId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Identical body to agreeExchangePhone. Passing the wrong exchangeId here gives no local
        // error, since nothing is checked before sending.
        jsonParamBuilder.put("exchangeId", exchangeId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "disagreeExchangeInfo-> paramsStr=" + paramsStr);

        return userService.disagreeExchangeInfo(paramsStr);

    }

    /***
     * 获取编辑认证协议
     */
    public static Observable getEditorAuthInfo() {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Differs from getAuthorAuthInfo in the auType value and the service method it calls. The
        // log line in this method uses the getAuthorAuthInfo label.
        jsonParamBuilder.put("auType", 2);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getAuthorAuthInfo-> paramsStr=" + paramsStr);

        return userService.getEditorAuthInfo(paramsStr);

    }

    /***
     * 设置拥有作者身份
     */
    public static Observable setUserToAuthor() {
        // No fields beyond the envelope, so in the body the caller is identified only by the
        // stored token.
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "setUserToAuthor-> paramsStr=" + paramsStr);

        return userService.setUserToAuthor(paramsStr);

    }

    /***
     * 设置拥有编辑身份
     */
    public static Observable setUserToEditor() {
        // Same token-only body as setUserToAuthor, sent to a different service method.
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "setUserToEditor-> paramsStr=" + paramsStr);

        return userService.setUserToEditor(paramsStr);

    }

    /***
     * 获取手机登录验证码
     *
     * @param phone 手机号
     */
    public static Observable getLoginCode(@NonNull String phone) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // The phone string is sent unchanged under mobile, with no format check here. The envelope
        // still carries whatever token ConfigUtil holds at that moment, or its fallback when none
        // is stored.
        jsonParamBuilder.put("mobile", phone);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getLoginCode-> paramsStr=" + paramsStr);

        return userService.getLoginCode(paramsStr);

    }

    /***
     * 测试接口
     */
    public static Observable testApi() {
        // Emits one empty ArrayList and then completes, without any network call. subscribeOn
        // moves the subscription onto the Android main thread, so the emission happens there.
        return Observable
                .just(new ArrayList<GsonResult>())
                .subscribeOn(AndroidSchedulers.mainThread());

    }

    /***********************************************************************************************
     * 用户
     **********************************************************************************************/
    /***
     * 手机号登录
     *
     * @return
     */
    public static Observable loginByPhone(@NonNull String phone,
                                          @NonNull String code) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Uses the same mobile key as getLoginCode, plus the code under code. Both strings are
        // sent as given.
        jsonParamBuilder.put("mobile", phone);
        jsonParamBuilder.put("code", code);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getLoginCode-> paramsStr=" + paramsStr);

        return userService.loginByPhone(paramsStr);

    }

    /***
     * 扫码登录
     *
     * @return
     */
    public static Observable webLoginByQrCode(@NonNull String code) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // The scanned string is the only field. It reuses the key code, which loginByPhone uses
        // for its verification code.
        jsonParamBuilder.put("code", code);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getLoginCode-> paramsStr=" + paramsStr);

        return userService.webLoginByQrCode(paramsStr);

    }


    /***********************************************************************************************
     * 社交
     **********************************************************************************************/
    /***
     * 获取社交首页 推荐
     *
     * @return
     */
    public static Observable getRecommendPostByWebsite(@NonNull int webSiteId) {
        // Goes through PostService, not PlatformService. The key webSiteId is the same one
        // getPlatformById and the platform post methods use.
        PostService postService = retrofit.create(PostService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("webSiteId", webSiteId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getLoginCode-> paramsStr=" + paramsStr);

        return postService.getRecommendPostByWebsite(paramsStr);

    }

    /***
     * 认证编辑
     *
     * @return
     */
    public static Observable authEditor(@NonNull String realName,
                                        @NonNull int editorType,
                                        @NonNull String companyName,
                                        @NonNull String platformName,
                                        @NonNull String remark,
                                        @NonNull File img) {
        // Certification goes through EditorService. Each argument is renamed for the wire:
        // editorType becomes auEditType and platformName becomes webSiteName.
        EditorService editorService = retrofit.create(EditorService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("realName", realName);
        jsonParamBuilder.put("auEditType", editorType);
        jsonParamBuilder.put("companyName", companyName);
        jsonParamBuilder.put("webSiteName", platformName);
        jsonParamBuilder.put("remark", remark);
        // getName gives only the last path segment, while getBytes reads by absolute path. The
        // server receives the bare file name plus the full contents.
        jsonParamBuilder.put("fileName", img.getName());
        // The file is read on the calling thread before any Observable exists. A large image
        // therefore delays this method's return even if the result is never subscribed. If reading
        // fails, getBytes returns null and that null is handed to the builder.
        jsonParamBuilder.put("file", getBytes(img.getAbsolutePath()));

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "authEditor-> paramsStr=" + paramsStr);

        return editorService.authEditor(paramsStr);

    }

    /***
     * 认证作者
     *
     * @return
     */
    public static Observable authAuthor(@NonNull String realName,
                                        @NonNull String pseudonym,
                                        @NonNull String remark,
                                        @NonNull File identityImg,
                                        @NonNull File bookImg,
                                        @NonNull List<AuthBook> authBooks) {
        // Certification for authors goes through AuthorService, a different service from
        // authEditor's.
        AuthorService authorService = retrofit.create(AuthorService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("realName", realName);
        jsonParamBuilder.put("pseudonym", pseudonym);
        jsonParamBuilder.put("remark", remark);
        // The two lists are filled in one pass over authBooks, so index i of bookNameArray and
        // bookLinkArray always describes the same AuthBook. An empty authBooks gives two empty
        // lists, which are still sent.
        List<String> bookNameList = new ArrayList<>();
        List<String> bookUrlList = new ArrayList<>();
        for (AuthBook authBook : authBooks) {
            bookNameList.add(authBook.getName());
            bookUrlList.add(authBook.getUrl());
        }
        // Names and links go out as two separate string arrays rather than as an array of objects.
        // The server must pair them by position.
        jsonParamBuilder.putStringList("bookNameArray", bookNameList);
        jsonParamBuilder.putStringList("bookLinkArray", bookUrlList);
        // Two images are sent under distinct keys: the identity image as fileName and file, the
        // book image as fileNameI and fileI. Both are read in full before the method returns.
        jsonParamBuilder.put("fileName", identityImg.getName());
        jsonParamBuilder.put("file", getBytes(identityImg.getAbsolutePath()));
        jsonParamBuilder.put("fileNameI", bookImg.getName());
        jsonParamBuilder.put("fileI", getBytes(bookImg.getAbsolutePath()));

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "authAuthor-> paramsStr=" + paramsStr);

        return authorService.authAuthor(paramsStr);

    }


    /***********************************************************************************************
     * 我的作品
     **********************************************************************************************/
    /***
     * 新建作品
     *
     * @param bookName 作品名称
     * @return
     */
    public static Observable createBook(@NonNull String bookName) {
        // Only the name is sent. updateBook later uses the same name key when it renames a book.
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("name", bookName);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "createBook-> paramsStr=" + paramsStr);

        return bookService.createBook(paramsStr);

    }

    /***
     * 删除作品
     *
     * @param bookId 作品id
     * @return
     */
    public static Observable deleteBook(@NonNull int bookId) {
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // bookId is the only field. The same key identifies the book in every book method below,
        // from the image uploads to like and collect.
        jsonParamBuilder.put("bookId", bookId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "deleteBook-> paramsStr=" + paramsStr);

        return bookService.deleteBook(paramsStr);

    }

    /***
     * 上传作品相关图片
     *
     * @param bookId       作品id
     * @param relationFile 相关图片本地文件
     * @return
     */
    public static Observable updateBookRelationImg(@NonNull int bookId,
                                                   File relationFile) {
        // A null relationFile throws NullPointerException at getName, before the builder or any
        // request is involved.
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("bookId", bookId);
        // The bytes go under imgByte here, not file as in the certification uploads.
        // updateBookCoverImg and uploadUserHeadImage use the same imgByte key.
        jsonParamBuilder.put("fileName", relationFile.getName());
        jsonParamBuilder.put("imgByte", getBytes(relationFile.getAbsolutePath()));


        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "deleteBook-> paramsStr=" + paramsStr);

        return bookService.updateBookRelationImg(paramsStr);

    }

    /***
     * 上传作品封面
     *
     * @param bookId        作品id
     * @param bookCoverFile 图书封面图片本地文件
     * @return
     */
    public static Observable updateBookCoverImg(@NonNull int bookId,
                                                File bookCoverFile) {
        // Same null rule as updateBookRelationImg: a null bookCoverFile fails at getName on the
        // calling thread.
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("bookId", bookId);
        // The body has the same shape as updateBookRelationImg. Only the service method tells the
        // server whether this is the cover or the related image.
        jsonParamBuilder.put("fileName", bookCoverFile.getName());
        jsonParamBuilder.put("imgByte", getBytes(bookCoverFile.getAbsolutePath()));


        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "deleteBook-> paramsStr=" + paramsStr);

        return bookService.updateBookCoverImg(paramsStr);

    }


    /***
     * 更新作品
     *
     * @param bookId                  作品id
     * @param bookName                作品名称
     * @param bookIntro               作品简介
     * @param bookCharacterStory      作者的故事
     * @param bookOutline             作品大纲
     * @param bookGroupId             分组
     * @param bookSortId              分类
     * @param bookPrice               价格
     * @param bookWordsRangeId        预计字数
     * @param bookCopyrightIds        版权ids
     * @param bookTags                标签
     * @param bookCoverFile           书封
     * @param bookRelationFile        相关地图
     * @return
     */
    public static Observable updateBook(@NonNull int bookId,
                                        @NonNull String bookName,
                                        @NonNull String bookIntro,
                                        @NonNull String bookCharacterStory,
                                        @NonNull String bookOutline,
                                        @NonNull int bookGroupId,
                                        @NonNull int bookSortId,
                                        @NonNull int bookPrice,
                                        @NonNull int bookWordsRangeId,
                                        @NonNull List<Integer> bookCopyrightIds,
                                        @NonNull List<String> bookTags,
                                        File bookCoverFile,
                                        File bookRelationFile) {
        // The two File parameters at the end of this method are not read anywhere in its body.
        // Covers and related images go through their own upload methods.
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        // bookId is the only field always sent. Every other field is sent only when it has a
        // value, so a caller can leave a field unchanged by passing an empty string, 0, or an
        // empty list.
        jsonParamBuilder.put("bookId", bookId);

        // TextUtils.isEmpty is true for null and for length 0, so both leave the key out. A string
        // of only spaces is not empty and is still sent.
        if(!TextUtils.isEmpty(bookName)){
            jsonParamBuilder.put("name", bookName);
        }
        if(!TextUtils.isEmpty(bookIntro)){
            jsonParamBuilder.put("introduce", bookIntro);
        }
        if(!TextUtils.isEmpty(bookOutline)){
            jsonParamBuilder.put("syllabus", bookOutline);
        }
        // bookCharacterStory is sent under authorStory, and bookOutline above under syllabus. The
        // wire names differ from the parameter names.
        if(!TextUtils.isEmpty(bookCharacterStory)){
            jsonParamBuilder.put("authorStory", bookCharacterStory);
        }
        // For these four ints, 0 means "leave out", so the value 0 itself can never be sent
        // through this method. For example, bookPrice 0 adds no price key, while bookPrice 5 adds
        // price 5.
        if(bookGroupId!=0){
            jsonParamBuilder.put("group", bookGroupId);
        }
        if(bookSortId!=0){
            jsonParamBuilder.put("sort", bookSortId);
        }
        if(bookPrice!=0){
            jsonParamBuilder.put("price", bookPrice);
        }
        // bookWordsRangeId goes under expectFinishWords, the key for the range picked from
        // getBookWordsRanges' options.
        if(bookWordsRangeId!=0){
            jsonParamBuilder.put("expectFinishWords", bookWordsRangeId);
        }
        if(bookCopyrightIds!=null&&bookCopyrightIds.size()>0){
            jsonParamBuilder.putIntList("authorizeType", bookCopyrightIds);
        }
        if(bookTags!=null&&bookTags.size()>0){
            jsonParamBuilder.putStringList("tags", bookTags);
        }

        // Worked case: bookId 7, name "A", every other string empty, every int 0 and both lists
        // empty. Only bookId and name end up in the para object.
        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "updateBook-> paramsStr=" + paramsStr);

        return bookService.updateBook(paramsStr);

    }

    /***
     * 设置作品出版开放
     *
     * @param bookId 作品id
     * @param isOpen 是否开放
     * @return
     */
    public static Observable setBookOpen(@NonNull int bookId,
                                          @NonNull boolean isOpen) {
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("bookId", bookId);
        // The flag is sent for both true and false, so this one call switches the setting either
        // way.
        jsonParamBuilder.put("open", isOpen);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "createBook-> paramsStr=" + paramsStr);

        return bookService.setBookOpen(paramsStr);

    }

    /***
     * 查询章节
     *
     * @param bookId 作品id
     * @return
     */
    public static Observable getBookChapters(@NonNull int bookId) {
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // bookId is the only field. getBookById builds exactly the same body.
        jsonParamBuilder.put("bookId", bookId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getBookChapters-> paramsStr=" + paramsStr);

        return bookService.getBookChapters(paramsStr);

    }

    /***
     * 获取作品by ID
     *
     * @param bookId 作品id
     * @return
     */
    public static Observable getBookById(@NonNull int bookId) {
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same body as getBookChapters. Only the service method decides whether chapters or the
        // book record comes back.
        jsonParamBuilder.put("bookId", bookId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getBookChapters-> paramsStr=" + paramsStr);

        return bookService.getBookById(paramsStr);

    }

    /***
     * 添加新章节
     *
     * @param bookId         作品ID
     * @param chapterName    章节名称
     * @param chapterContent 章节内容
     * @return
     */
    public static Observable addBookChapter(@NonNull int bookId,
                                            @NonNull String chapterName,
                                            @NonNull String chapterContent) {
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // The full chapter text goes inline in the JSON body. Its size adds directly to the
        // request and to the BODY log line.
        jsonParamBuilder.put("bookId", bookId);
        jsonParamBuilder.put("name", chapterName);
        jsonParamBuilder.put("content", chapterContent);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "addBookChapter-> paramsStr=" + paramsStr);

        return bookService.addBookChapter(paramsStr);

    }

    /***
     * 删除章节
     *
     * @param chapterId 章节ID
     * @return
     */
    public static Observable deleteBookChapter(@NonNull int chapterId) {
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Keyed by chapterId alone. No bookId is sent, so the chapter id must identify the chapter
        // by itself.
        jsonParamBuilder.put("chapterId", chapterId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "addBookChapter-> paramsStr=" + paramsStr);

        return bookService.deleteBookChapter(paramsStr);

    }


    /***
     * 获取本人信息
     */
    public static Observable getSelfInfo() {
        // Token-only body. getUserById fetches another user by id instead.
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getSelfInfo-> paramsStr=" + paramsStr);

        return userService.getSelfInfo(paramsStr);

    }

    /***
     * 更新姓名
     *
     * @param userName
     * @return
     */
    public static Observable updateSelfName(@NonNull String userName) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // The display name is sent under nickName. updateSelfSign uses a different key and a
        // different service method.
        jsonParamBuilder.put("nickName", userName);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "updateSelfName-> paramsStr=" + paramsStr);

        return userService.updateSelfName(paramsStr);

    }

    /***
     * 更新签名
     *
     * @param userSign 签名
     * @return
     */
    public static Observable updateSelfSign(@NonNull String userSign) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // signature is the only field. The request goes to the service method updateSelfInfo, not
        // to a sign-specific one.
        jsonParamBuilder.put("signature", userSign);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "updateSelfSign-> paramsStr=" + paramsStr);

        return userService.updateSelfInfo(paramsStr);

    }


    /***
     * 关注个人
     *
     * @param userid
     * @return
     */
    public static Observable watchUser(@NonNull int userid) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // userId is the only field. collectUser and unCollectUser build the same body.
        jsonParamBuilder.put("userId", userid);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "watchUser-> paramsStr=" + paramsStr);

        return userService.watchUser(paramsStr);

    }


    /***
     * 收藏个人
     *
     * @param userid
     * @return
     */
    public static Observable collectUser(@NonNull int userid) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same userId body as watchUser, sent to a different service method.
        jsonParamBuilder.put("userId", userid);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "collectUser-> paramsStr=" + paramsStr);

        return userService.collectUser(paramsStr);

    }

    /***
     * 取消收藏个人
     *
     * @param userid
     * @return
     */
    public static Observable unCollectUser(@NonNull int userid) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same body as collectUser. Only the service method turns it into a removal.
        jsonParamBuilder.put("userId", userid);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "unCollectUser-> paramsStr=" + paramsStr);

        return userService.unCollectUser(paramsStr);

    }


    /***
     * 谁的关注
     *
     * @param page
     * @return
     */
    public static Observable getWatchMeUserList(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Only the page is sent. Which user's watchers come back is taken from the token.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getWatchMeUserList-> paramsStr=" + paramsStr);

        return userService.getWatchMeUserList(paramsStr);

    }

    /***
     * 获取合同
     *
     * @param userId
     * @param editId
     * @param bookId
     * @return
     */
    public static Observable getContractById(@NonNull int userId, int editId, int bookId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // All three ids are sent even when 0. Nothing here skips zero values the way updateBook
        // does.
        jsonParamBuilder.put("userId", userId);
        jsonParamBuilder.put("editId", editId);
        jsonParamBuilder.put("bookId", bookId);
        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getContractById-> paramsStr=" + paramsStr);

        return userService.getContractById(paramsStr);

    }

    /***
     * 获取个人信息
     *
     * @param userId
     * @return
     */
    public static Observable getUserById(@NonNull int userId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // userId is the only field. getSelfInfo needs no id and uses the token instead.
        jsonParamBuilder.put("userId", userId);
        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getContractBgetUserByIdyId-> paramsStr=" + paramsStr);

        return userService.getUserById(paramsStr);

    }

    /***
     * 获取合成功的合同
     *
     * @param userId
     * @param page
     * @return
     */
    public static Observable getUserSucceedContract(@NonNull int userId,
                                                       @NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Both userId and pageNum are always sent, so another user's successful contracts can be
        // paged.
        jsonParamBuilder.put("userId", userId);
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getUserSucceedContract-> paramsStr=" + paramsStr);

        return userService.getUserSucceedContract(paramsStr);

    }

    /***
     * 添加新联系人
     *
     * @param friendUserId
     * @return
     */
    public static Observable addContacts(@NonNull int friendUserId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // The contact's id goes under friendUserId, not userId. deleteContacts uses the same key.
        jsonParamBuilder.put("friendUserId", friendUserId);
        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getAllContacts-> paramsStr=" + paramsStr);

        return userService.addContacts(paramsStr);

    }

    /***
     * 删除联系人
     *
     * @param friendUserId
     * @return
     */
    public static Observable deleteContacts(@NonNull int friendUserId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same friendUserId body as addContacts. Only the service method makes it a deletion.
        jsonParamBuilder.put("friendUserId", friendUserId);
        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getAllContacts-> paramsStr=" + paramsStr);

        return userService.deleteContacts(paramsStr);

    }


    /***
     * 联系和收藏
     *
     * @param page
     * @return
     */
    public static Observable getAllContacts(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Page-only body. Contacts and collected users come back from the same service call.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getAllContacts-> paramsStr=" + paramsStr);

        return userService.getAllContacts(paramsStr);

    }


    /***
     * 谁收藏了我
     *
     * @param page
     * @return
     */
    public static Observable getCollectMeUserList(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Page-only body like getWatchMeUserList, sent to the collect-side service method.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getCollectMeUserList-> paramsStr=" + paramsStr);

        return userService.getCollectMeUserList(paramsStr);

    }

    /***
     * 我喜欢的书籍
     *
     * @param page
     * @return
     */
    public static Observable getMyLikeBooks(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Page-only body. getMyLikePosts and the two getMyCollect methods build the same body.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getMyLikeBooks-> paramsStr=" + paramsStr);

        return userService.getMyLikeBooks(paramsStr);

    }

    /***
     * 我喜欢的帖子
     *
     * @param page
     * @return
     */
    public static Observable getMyLikePosts(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same body as getMyLikeBooks. Only the service method picks posts over books.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getMyLikePosts-> paramsStr=" + paramsStr);

        return userService.getMyLikePosts(paramsStr);

    }

    /***
     * 个人帖子
     *
     * @param userId
     * @param page
     * @return
     */
    public static Observable getUserPosts(@NonNull int userId,
                                          @NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // pageNum is put before userId here. The order has no effect, since JSON object members
        // are looked up by name.
        jsonParamBuilder.put("pageNum", page);
        jsonParamBuilder.put("userId", userId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getUserPosts-> paramsStr=" + paramsStr);

        return userService.getUserPosts(paramsStr);

    }


    /***
     * 获取收藏的书籍
     *
     * @param page
     * @return
     */
    public static Observable getMyCollectBooks(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Page-only body. The book-versus-post choice lives only in the service method, as with
        // getMyCollectPosts.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getMyCollectBooks-> paramsStr=" + paramsStr);

        return userService.getMyCollectBooks(paramsStr);

    }

    /***
     * 获取收藏的帖子
     *
     * @param page
     * @return
     */
    public static Observable getMyCollectPosts(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same body as getMyCollectBooks, sent to the post-side service method.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getMyCollectPosts-> paramsStr=" + paramsStr);

        return userService.getMyCollectPosts(paramsStr);

    }


    /***
     * 获取图书评论
     *
     * @param page
     * @param bookId
     * @return
     */
    public static Observable getBookComments(@NonNull int page,
                                              @NonNull int bookId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("pageNum", page);
        // The book id travels as objectId, the generic key that getPostComments and both
        // add-comment methods also use.
        jsonParamBuilder.put("objectId", bookId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getBookComments-> paramsStr=" + paramsStr);

        return userService.getBookComments(paramsStr);

    }

    /***
     * 获取帖子评论
     *
     * @param page
     * @param postId
     * @return
     */
    public static Observable getPostComments(@NonNull int page,
                                             @NonNull int postId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("pageNum", page);
        // Same keys as getBookComments. The post id fills objectId, and the service method, not a
        // type field, picks post comments.
        jsonParamBuilder.put("objectId", postId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getPostComments-> paramsStr=" + paramsStr);

        return userService.getPostComments(paramsStr);

    }

    /***
     * 获取作品评论
     *
     * @param page
     * @return
     */
    public static Observable getMyCommentBooks(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Page-only body. The comments listed are the token owner's own.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getMyCommentBooks-> paramsStr=" + paramsStr);

        return userService.getMyCommentBooks(paramsStr);

    }

    /***
     * 获取帖子评论
     *
     * @param page
     * @return
     */
    public static Observable getMyCommentPosts(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same body as getMyCommentBooks, sent to the post-side service method.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getMyCommentPosts-> paramsStr=" + paramsStr);

        return userService.getMyCommentPosts(paramsStr);

    }

    /***
     * 发布评论
     *
     * @param bookId
     * @param content
     * @return
     */
    public static Observable addBookComment(@NonNull int bookId,
                                            @NonNull String content) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // objectId plus objectType let one service method accept comments on several kinds of
        // object. addPostComment reuses this with a different objectType.
        jsonParamBuilder.put("objectId", bookId);
        jsonParamBuilder.put("objectType", 2);//1、个人 2、图书 3、帖子 4、广场信息
        jsonParamBuilder.put("content", content);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "addBookComment-> paramsStr=" + paramsStr);

        return userService.addBookComment(paramsStr);

    }

    /***
     * 发布帖子评论
     *
     * @param postId
     * @param content
     * @return
     */
    public static Observable addPostComment(@NonNull int postId,
                                            @NonNull String content) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("objectId", postId);
        jsonParamBuilder.put("objectType", 3);//1、个人 2、图书 3、帖子 4、广场信息
        jsonParamBuilder.put("content", content);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "addBookComment-> paramsStr=" + paramsStr);

        // Goes through userService.addBookComment, so post and book comments share one endpoint
        // and differ only in objectId and objectType.
        return userService.addBookComment(paramsStr);

    }

    /***
     * 获取环信
     */
    public static Observable getHuanXinAccount() {
        // Token-only body. Whatever account data comes back has the shape declared by the service
        // interface.
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getLoginCode-> paramsStr=" + paramsStr);

        return userService.getHuanXinAccount(paramsStr);

    }


    /***********************************************************************************************
     * 公司 账号
     **********************************************************************************************/
    /***
     * 获取公司列表
     */
    public static Observable getCompanies(int page) {
        CompanyService companyService = retrofit.create(CompanyService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Page-only body sent to CompanyService.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getCompanies-> paramsStr=" + paramsStr);

        return companyService.getCompanies(paramsStr);

    }

    /***
     * 获取公司平台
     */
    public static Observable getPlatformOfCompany(int companyId) {
        CompanyService companyService = retrofit.create(CompanyService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // companyId is the only field. The platforms it returns are separate from the paged list
        // in getAllPlatform.
        jsonParamBuilder.put("companyId", companyId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getPlatformOfCompany-> paramsStr=" + paramsStr);

        return companyService.getPlatformOfCompany(paramsStr);

    }


    /***********************************************************************************************
     * 合同
     **********************************************************************************************/
    /***
     * 发起合同
     *
     * @param userId
     * @param bookId
     * @return
     */
    public static Observable inviteContract(@NonNull int userId,
                                            @NonNull int bookId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // The first argument is sent under editId, not userId as in refuseContract and
        // agreeContract. The action type is fixed at 1.
        jsonParamBuilder.put("bookId", bookId);
        jsonParamBuilder.put("editId", userId);
        jsonParamBuilder.put("type", 1);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "inviteContract-> paramsStr=" + paramsStr);

        return userService.inviteContract(paramsStr);

    }

    /***
     * 拒绝合同
     *
     * @param userId
     * @param bookId
     * @return
     */
    public static Observable refuseContract(@NonNull int userId,
                                            @NonNull int bookId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("userId", userId);
        jsonParamBuilder.put("bookId", bookId);
        // Same keys as agreeContract. Only the type value, 3 here and 2 there, and the service
        // method differ.
        jsonParamBuilder.put("type", 3);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "inviteContract-> paramsStr=" + paramsStr);

        return userService.refuseContract(paramsStr);

    }

    /***
     * 同意合同
     *
     * @param userId
     * @param bookId
     * @return
     */
    public static Observable agreeContract(@NonNull int userId,
                                           @NonNull int bookId) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("userId", userId);
        jsonParamBuilder.put("bookId", bookId);
        // userId, bookId and type 2 are always sent. No check confirms that a matching invitation
        // exists before the request.
        jsonParamBuilder.put("type", 2);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "inviteContract-> paramsStr=" + paramsStr);

        return userService.agreeContract(paramsStr);

    }


    /***
     * 获取对方发起的合同
     *
     * @param page
     * @return
     */
    public static Observable getInviteOtherContractList(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("pageNum", page);
        jsonParamBuilder.put("pageNum", page);
        // type picks the list: 1 here, 2 in getInviteMeContractList, 3 in getSuccessContractList
        // and 4 in getRefuseContractList.
        jsonParamBuilder.put("type", 1);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getInviteOtherContractList-> paramsStr=" + paramsStr);

        return userService.getInviteOtherContractList(paramsStr);

    }

    /***
     * 获取发起给我的合同
     *
     * @param page
     * @return
     */
    public static Observable getInviteMeContractList(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("pageNum", page);
        // Same keys as getInviteOtherContractList with type 2. The log line in this method uses
        // the getInviteOtherContractList label.
        jsonParamBuilder.put("type", 2);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getInviteOtherContractList-> paramsStr=" + paramsStr);

        return userService.getInviteMeContractList(paramsStr);

    }

    /***
     * 获取合同拒绝列表
     *
     * @param page
     * @return
     */
    public static Observable getRefuseContractList(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("pageNum", page);
        // These list codes are numbered separately from the action codes in refuseContract and
        // agreeContract. Here 4 asks for the refused list, while refuseContract sends 3 as its
        // action.
        jsonParamBuilder.put("type", 4);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getRefuseContractList-> paramsStr=" + paramsStr);

        return userService.getRefuseContractList(paramsStr);

    }

    /***
     * 获取合同成功列表
     *
     * @param page
     * @return
     */
    public static Observable getSuccessContractList(@NonNull int page) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("pageNum", page);
        // type 3 selects this list and is fixed, so only the page varies between calls.
        jsonParamBuilder.put("type", 3);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getSuccessContractList-> paramsStr=" + paramsStr);

        return userService.getSuccessContractList(paramsStr);

    }





    /***********************************************************************************************
     * 平台
     **********************************************************************************************/
    /***
     * 获取平台by id
     */
    public static Observable getPlatformById(int platformId) {
        PlatformService platformService = retrofit.create(PlatformService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // The platform id goes under webSiteId, the same key getRecommendPostByWebsite and both
        // platform post methods use.
        jsonParamBuilder.put("webSiteId", platformId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getPlatformById-> paramsStr=" + paramsStr);

        return platformService.getPlatformById(paramsStr);

    }


    /***
     * 获取全部平台
     */
    public static Observable getAllPlatform(int page) {
        PlatformService platformService = retrofit.create(PlatformService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Page-only body. Its log line uses the getPlatformById label.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getPlatformById-> paramsStr=" + paramsStr);

        return platformService.getAllPlatform(paramsStr);

    }

    /***
     * 获取平台推荐帖子
     */
    public static Observable getPlatformRecommendPosts(int platformId) {
        PlatformService platformService = retrofit.create(PlatformService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Only the platform id is sent, with no pageNum. The recommended set is not paged from the
        // client side.
        jsonParamBuilder.put("webSiteId", platformId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getPlatformRecommendPosts-> paramsStr=" + paramsStr);

        return platformService.getPlatformRecommendPosts(paramsStr);

    }

    /***
     * 获取平台帖子
     */
    public static Observable getPlatformPosts(int platformId, int pageNum) {
        PlatformService platformService = retrofit.create(PlatformService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Both the platform id and the page are always sent. Page 1 and page 2 of the same
        // platform differ only in pageNum.
        jsonParamBuilder.put("webSiteId", platformId);
        jsonParamBuilder.put("pageNum", pageNum);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getPlatformPosts-> paramsStr=" + paramsStr);

        return platformService.getPlatformPosts(paramsStr);

    }

    /***********************************************************************************************
     * 编辑
     **********************************************************************************************/
    /***
     * 发表文章
     *
     * @param title
     * @param content
     * @param price
     * @param groupId
     * @param sortId
     * @return
     */
    public static Observable publishPost(String title,
                                  String content,
                                  int price,
                                  int groupId,
                                  int sortId,
                                  List<String> tags) {
        EditorService editorService = retrofit.create(EditorService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Unlike updateBook, nothing here is filtered. A 0 price, a null title or an empty tags
        // list is passed straight to the builder.
        jsonParamBuilder.put("title", title);
        jsonParamBuilder.put("content", content);
        jsonParamBuilder.put("price", price);
        jsonParamBuilder.put("sort", sortId);
        jsonParamBuilder.put("group", groupId);
        // Tags go through putStringList under tags, the same call updateBook uses for its tags.
        jsonParamBuilder.putStringList("tags", tags);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getLoginCode-> paramsStr=" + paramsStr);

        return editorService.publishPost(paramsStr);

    }

    /***
     * 获取新帖子
     *
     * @return
     */
    public static Observable getNewPosts(int page) {
        EditorService editorService = retrofit.create(EditorService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Page-only body sent to EditorService.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getNewPosts-> paramsStr=" + paramsStr);

        return editorService.getNewPosts(paramsStr);

    }


    /***
     * 获取推荐帖子
     *
     * @return
     */
    public static Observable getRecommendPosts(int page) {
        EditorService editorService = retrofit.create(EditorService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same pageNum-only body as getNewPosts, also sent through EditorService.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getRecommendPosts-> paramsStr=" + paramsStr);

        return editorService.getRecommendPosts(paramsStr);

    }


    /***********************************************************************************************
     * 发现
     **********************************************************************************************/
    /***
     * 收藏帖子
     *
     * @return
     */
    public static Observable collectPost(int postId) {
        PostService postService = retrofit.create(PostService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Post ids go under subjectId for collect, uncollect, like and unlike, but under id in
        // getPostById. Swapping the keys would send a field the endpoint does not read.
        jsonParamBuilder.put("subjectId", postId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "collectPost-> paramsStr=" + paramsStr);

        return postService.collectPost(paramsStr);

    }

    /***
     * 取消收藏帖子
     *
     * @return
     */
    public static Observable unCollectPost(int postId) {
        PostService postService = retrofit.create(PostService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same subjectId body as collectPost. Only the service method makes it a removal.
        jsonParamBuilder.put("subjectId", postId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "unCollectPost-> paramsStr=" + paramsStr);

        return postService.unCollectPost(paramsStr);

    }


    /***
     * 喜欢帖子
     *
     * @return
     */
    public static Observable likePost(int postId) {
        PostService postService = retrofit.create(PostService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same body shape as collectPost, sent to the like endpoint.
        jsonParamBuilder.put("subjectId", postId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "likePost-> paramsStr=" + paramsStr);

        return postService.likePost(paramsStr);

    }

    /***
     * 取消喜欢帖子
     *
     * @return
     */
    public static Observable unLikePost(int postId) {
        PostService postService = retrofit.create(PostService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same subjectId body as likePost, sent to the unlike endpoint.
        jsonParamBuilder.put("subjectId", postId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "unLikePost-> paramsStr=" + paramsStr);

        return postService.unLikePost(paramsStr);

    }


    /***
     * 获取帖子by id
     *
     * @return
     */
    public static Observable getPostById(int postId) {
        PostService postService = retrofit.create(PostService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Here the post id goes under id, not subjectId.
        jsonParamBuilder.put("id", postId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getPostById-> paramsStr=" + paramsStr);

        return postService.getPostById(paramsStr);

    }

    /***
     * 取消收藏书本
     *
     * @param bookId
     * @return
     */
    public static Observable unCollectBook(int bookId) {
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // bookId is the only field. collectBook, likeBook and unLikeBook build the same body.
        jsonParamBuilder.put("bookId", bookId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "unCollectBook-> paramsStr=" + paramsStr);

        return bookService.unCollectBook(paramsStr);

    }


    /***
     * 收藏书
     *
     * @param bookId
     * @return
     */
    public static Observable collectBook(int bookId) {
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same bookId body as unCollectBook. Only the service method distinguishes adding from
        // removing.
        jsonParamBuilder.put("bookId", bookId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "collectBook-> paramsStr=" + paramsStr);

        return bookService.collectBook(paramsStr);

    }

    /***
     * 喜欢书
     *
     * @param bookId
     * @return
     */
    public static Observable likeBook(int bookId) {
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same body as collectBook, sent to the like endpoint.
        jsonParamBuilder.put("bookId", bookId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "likeBook-> paramsStr=" + paramsStr);

        return bookService.likeBook(paramsStr);

    }

    /***
     * 取消喜欢书
     *
     * @param bookId
     * @return
     */
    public static Observable unLikeBook(int bookId) {
        BookService bookService = retrofit.create(BookService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Identical body to likeBook. Its log line also uses the likeBook label.
        jsonParamBuilder.put("bookId", bookId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "likeBook-> paramsStr=" + paramsStr);

        return bookService.unLikeBook(paramsStr);

    }

    /***
     * 获取最新的书籍
     *
     * @param page
     * @return
     */
    public static Observable getNewestBooks(int page) {
        AuthorService authorService = retrofit.create(AuthorService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Page-only body. Book listings in this section go through AuthorService, not BookService.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getNewestBooks-> paramsStr=" + paramsStr);

        return authorService.getNewestBooks(paramsStr);

    }

    /***
     * 获取推荐的书籍
     *
     * @param page
     * @return
     */
    public static Observable getRecommendBooks(int page) {
        AuthorService authorService = retrofit.create(AuthorService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Same pageNum-only body as getNewestBooks, sent to the recommended-books endpoint.
        jsonParamBuilder.put("pageNum", page);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getRecommendBooks-> paramsStr=" + paramsStr);

        return authorService.getRecommendBooks(paramsStr);

    }

    /***
     * 获取书籍
     *
     * @param page
     * @param userId
     * @return
     */
    public static Observable getAuthorBooks(int userId, int page) {
        AuthorService authorService = retrofit.create(AuthorService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Both pageNum and userId are always sent. getUserBooks builds exactly the same body.
        jsonParamBuilder.put("pageNum", page);
        jsonParamBuilder.put("userId", userId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getLoginCode-> paramsStr=" + paramsStr);

        return authorService.getAuthorBooks(paramsStr);

    }


    /***
     * 获取书籍
     *
     * @param page
     * @param userId
     * @return
     */
    public static Observable getUserBooks(int userId, int page) {
        AuthorService authorService = retrofit.create(AuthorService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Builds the same pageNum and userId body as getAuthorBooks. The two differ only in the
        // service method.
        jsonParamBuilder.put("pageNum", page);
        jsonParamBuilder.put("userId", userId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getUserBooks-> paramsStr=" + paramsStr);

        return authorService.getUserBooks(paramsStr);

    }

    /***
     * 获取其他作品
     *
     * @param bookId
     * @return
     */
    public static Observable getUserOtherBooks(int bookId, int page) {
        AuthorService authorService = retrofit.create(AuthorService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        jsonParamBuilder.put("pageNum", page);
        // Takes a book id, not a user id, and sends it with the page. Which user's other books
        // come back is decided by the server from that bookId.
        jsonParamBuilder.put("bookId", bookId);

        JsonObject paramsStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getUserOtherBooks-> paramsStr=" + paramsStr);

        return authorService.getUserOtherBooks(paramsStr);

    }

    /***
     * 上传用户头像
     *
     * @return
     */
    public static Observable uploadUserHeadImage(@NonNull File photo) {
        UserService userService = retrofit.create(UserService.class);
        JsonParamBuilder jsonParamBuilder = new JsonParamBuilder();
        // Uses the imgByte key shared with the book image uploads. The photo is read on the
        // calling thread before the Observable is returned.
        jsonParamBuilder.put("fileName", photo.getName());
        jsonParamBuilder.put("imgByte", getBytes(photo.getAbsolutePath()));

        JsonObject paramStr = getParamJsonObject(jsonParamBuilder.build());
        LogUtil.d(TAG, "getLoginCode-> paramsStr=" + paramStr);

        // The local variable here is paramStr, but it holds the same envelope object as paramsStr
        // in the other methods.
        return userService.uploadHeadImage(paramStr);

    }

    /***
     * 文件转换2进制
     * @param filePath
     * @return
     */
    private static byte[] getBytes(String filePath){
        // buffer stays null unless the whole file is read. Any open or read error therefore makes
        // this method return null instead of throwing; the stack trace is printed and the caller
        // carries on.
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream  fis = new FileInputStream(file);
            // 1000 is only the starting capacity. ByteArrayOutputStream grows as bytes arrive, so
            // a file of any size fits, as long as memory allows.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            // read returns how many bytes it actually filled, which can be fewer than 1000.
            // Writing only n bytes keeps stale data out of the last partial chunk. A 2500-byte
            // file reads as 1000, 1000, 500, then -1 ends the loop.
            while ((n = fis.read(b)) != -1)
            {
                bos.write(b, 0, n);
            }
            // These closes run only when the loop finishes without an exception. Closing a
            // ByteArrayOutputStream has no effect, so toByteArray still works after it.
            fis.close();
            bos.close();
            // toByteArray returns a new array sized exactly to the bytes written: 2500 in the
            // example above, and 0 for an empty file.
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /***
     * 设置提交后台的参数格式
     *
     * @param argsJsonObject
     * @param <T>
     * @return
     */
    private static <T> JsonObject getParamJsonObject(JsonObject argsJsonObject) {
        //token
        String token = ConfigUtil.getStringValue("token", "");
        //参数最外层
        JsonObject jsonObject = new JsonObject();
        //token值
        jsonObject.add("token", new JsonPrimitive(token));
        //参数
        JsonArray paraJsonArray = new JsonArray();
        // The token is read again from ConfigUtil on every call, so a token saved after login
        // applies to the next request built, without rebuilding Retrofit. The arguments object
        // becomes the single element of para, giving {"token": ..., "para": [{...}]}.
        paraJsonArray.add(argsJsonObject);
        jsonObject.add("para", paraJsonArray);
        // A new envelope is made on each call, so no two requests share an outer JsonObject. The
        // inner arguments object is the one the caller passed in.
        return jsonObject;
    }

    /**
     * Describes the same envelope as a typed class: a token string plus a list serialized under
     * para, matching the keys getParamJsonObject writes.
     */
    static class Params {

        private String token;
        @SerializedName("para")
        private List<Args> param;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public List<Args> getParam() {
            return param;
        }

        public void setParam(List<Args> param) {
            this.param = param;
        }
    }

    /**
     * Element type of the para list in Params. In JSON, each one becomes an object with a single
     * member, params, holding the map's entries.
     */
    static class Args {
        private HashMap params;
    }

}
