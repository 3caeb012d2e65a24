/*
 * Sets up process-wide state at startup and exposes it through a static instance: a disk cache,
 * the "config" shared preferences, storage folders, the Hyphenate IM client and the default Realm
 * configuration. It then starts three independent network requests whose first successful result
 * is saved through DAOs, and loads the stored user without waiting for them. Other classes reach
 * the cache, preferences, logged-in user and storage paths through getInstance, which returns null
 * until onCreate has run.
 */
package com.zaltetec.zhiqianapp.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.zaltetec.zhiqianapp.BuildConfig;
import com.zaltetec.zhiqianapp.cache.Cache;
import com.zaltetec.zhiqianapp.db.BookGroupDao;
import com.zaltetec.zhiqianapp.db.BookWordsRangeDao;
import com.zaltetec.zhiqianapp.db.CopyrightDao;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.BookGroupResult;
import com.zaltetec.zhiqianapp.model.result.BookWordsRangeResult;
import com.zaltetec.zhiqianapp.model.result.CopyrightResult;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.util.FileUtil;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class App extends Application {
    private static final String TAG = "App";

    /**
     * Null until onCreate assigns it; Constants reads it in its static initializers.
     */
    public static App instance;//便于其他类直接调用
    protected volatile SharedPreferences sharedPreference;
    //环信SDK是否已初始化
    private boolean isImInit = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Cache and preferences are assigned before instance, so getInstance never hands out an
        // object whose cache or preferences are still null.
        mCache = Cache.get(this);
        sharedPreference = getSharedPreferences("config", Context.MODE_PRIVATE);
        instance = this;
        ToastUtil.init(this);

        // A failure to create the base folder is printed and ignored, and startup continues.
        try {
            FileUtil.createFolder(getBasePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created under the external storage root whatever the mount state, unlike getBasePath,
        // which falls back to internal storage.
        FileUtil.mkdirs(Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.CONFIG_FOLDER);

        // ipc进程判断
        initEasemobIM();

        initRealm();

        // The requests run asynchronously, so loadUser reads whatever the UserDao already holds,
        // not data from these responses.
        getAppData();
        loadUser();
    }

    private User mUser;

    /**
     * Public so it can be called again to refresh the cached user; getLoginUser returns only what
     * the last call loaded.
     */
    public void loadUser() {
        mUser = UserDao.get();
    }

    public User getLoginUser() {
        return mUser;
    }

    /**
     * On a schema change the existing Realm file is deleted rather than migrated, so locally
     * stored data is lost and must be fetched again.
     */
    private void initRealm() {
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(this)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(realmConfig);

    }

    private Cache mCache;

    public Cache getCache() {
        return mCache;
    }

    private void initEasemobIM() {
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        // 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回

        if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName()) || isImInit) {
            return;
        }
        // 环信SDK初始化
        EMOptions options = new EMOptions();
        options.setAutoLogin(true);
        options.setRequireAck(true); // 需要已读回执
        options.setRequireDeliveryAck(true);
        options.setRequireServerAck(true); // 需要服务器回执
        options.setAcceptInvitationAlways(false);//设置是否自动同意好友请求
        options.setAutoAcceptGroupInvitation(false);//设置是否自动同意加群邀请
        options.setDeleteMessagesAsExitGroup(false);//设置退出群组的时候是否删除群聊消息
        options.allowChatroomOwnerLeave(true);//设置是否允许聊天室所有者离开
        EMClient.getInstance().init(this, options);
        // 在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        EMClient.getInstance().setDebugMode(BuildConfig.DEBUG);
        // Set only after init has been called, so an early return leaves it false.
        isImInit = true;
    }

    /**
     * No ordering exists among the three requests; each saves its own data independently when it
     * succeeds.
     */
    private void getAppData() {
        getAllSort();
        getBookCopyrightTypes();
        getBookWordsRanges();
    }

    /**
     * Only the first element of the emitted list is used, and only when its code is 0; for
     * example, a list whose first result has code 1 saves nothing and raises no error.
     */
    private void getAllSort() {
        Api.getSortAll().subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<BookGroupResult>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is shown as a toast and logged, with no retry, leaving
                        // whatever groups were stored before.
                        ToastUtil.show(e.getLocalizedMessage());
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<BookGroupResult>> gsonResults) {
                        LogUtil.d(TAG, "onNext");
                        // A null or empty emission ends quietly without touching stored data.
                        if (null == gsonResults || gsonResults.size() == 0) {
                            return;
                        }
                        GsonResult<BookGroupResult> gsonResult = gsonResults.get(0);
                        if (gsonResult.getCode() == 0) {
                            BookGroupDao.save(gsonResult.getData().getGroups());
                        }
                    }
                });
    }

    private void getBookCopyrightTypes() {
        Api.getBookCopyrightTypes().subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<CopyrightResult>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getLocalizedMessage());
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<CopyrightResult>> gsonResults) {
                        LogUtil.d(TAG, "onNext");
                        if (null == gsonResults || gsonResults.size() == 0) {
                            return;
                        }
                        GsonResult<CopyrightResult> gsonResult = gsonResults.get(0);
                        if (gsonResult.getCode() == 0) {
                            CopyrightDao.save(gsonResult.getData().getCopyrights());
                        }
                    }
                });
    }

    /**
     * Same flow as getAllSort: the first result with code 0 has its word-count ranges saved
     * through BookWordsRangeDao.
     */
    private void getBookWordsRanges() {
        Api.getBookWordsRanges().subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<BookWordsRangeResult>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(e.getLocalizedMessage());
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<BookWordsRangeResult>> gsonResults) {
                        LogUtil.d(TAG, "onNext");
                        if (null == gsonResults || gsonResults.size() == 0) {
                            return;
                        }
                        GsonResult<BookWordsRangeResult> gsonResult = gsonResults.get(0);
                        if (gsonResult.getCode() == 0) {
                            BookWordsRangeDao.save(gsonResult.getData().getBookWordsRanges());
                        }
                    }
                });
    }

    /**
     * Scans the running processes linearly and returns the first name whose pid equals pID, or
     * null when none matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            // An exception while reading one entry is printed and the scan moves to the next
            // process.
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    public static App getInstance()
    {
        return instance;
    }

    public File getBaseFile() {
        return new File(getBasePath());
    }

    /**
     * Prefers the app's external files directory when storage is mounted and that directory is
     * available, otherwise the internal files directory; for example, with no SD card mounted the
     * result is getFilesDir's absolute path.
     */
    public String getBasePath() {
        String basePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = getExternalFilesDir(null);
            if (file != null) {
                basePath = file.getAbsoluteFile().getPath();
            } else {
                basePath = getFilesDir().getAbsolutePath();
            }
        } else {
            basePath = getFilesDir().getAbsolutePath();
        }
        return basePath;
    }

    /**
     * Same choice as getBasePath applied to cache directories: external cache when mounted and
     * non-null, internal cache otherwise.
     */
    public String getBaseCachePath() {
        String basePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = getExternalCacheDir();
            if (file != null) {
                basePath = file.getAbsoluteFile().getPath();
            } else {
                basePath = getCacheDir().getAbsolutePath();
            }
        } else {
            basePath = getCacheDir().getAbsolutePath();
        }
        return basePath;
    }

    public SharedPreferences getSharedPreference() {
        return sharedPreference;
    }
}
