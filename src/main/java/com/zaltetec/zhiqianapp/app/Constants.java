/*
 * Holds app-wide values: author and editor type codes, role codes, names for config folder, file
 * and preference keys, the API base address, page size and storage paths. Most are compile-time
 * constants, but the two path fields call App.getInstance() when the class is initialized.
 */
package com.zaltetec.zhiqianapp.app;

public class Constants {

    /**
     * Author type codes occupy 201 to 203 and editor type codes 101 to 103, so the two ranges
     * never overlap.
     */
    public static final int AUTHOR_TYPE_DEFAULT = 201;
    public static final int AUTHOR_TYPE_NORMAL = 202;
    public static final int AUTHOR_TYPE_AUTHED = 203;

    public static final int EDITOR_TYPE_DEFAULT = 101;
    public static final int EDITOR_TYPE_NORMAL = 102;
    public static final int EDITOR_TYPE_AUTHED = 103;

    /**
     * As a compile-time constant it is inlined where used, so App.onCreate reading it does not
     * initialize this class.
     */
    public static final String CONFIG_FOLDER = "/DirectSign";
    public static final String CONFIG_FILE_NAME = "config";
    public static final String TOKEN = "token";
    public static final String CONFIG_USER = "config_user";
    public static final String CONFIG_ROLE = "config_role";
    public static final String CONFIG_GUIDE = "config_guide";

    public static final String APP_DOMAIN = "http://www.app.example/client_api/";

    public static final int PAGE_SIZE = 20;

    public static final int ROLE_AUTHOR = 1;
    public static final int ROLE_EDITOR = 2;

    /**
     * Reading this field or CACHE_DIR initializes the class and calls App.getInstance(), so it
     * must happen after App.onCreate has set the instance.
     */
    public static String downloadPath = App.getInstance().getExternalFilesDir(null).toString();

    public static final String CACHE_DIR = App.getInstance().getExternalFilesDir(null).toString();

    public static String UPDATE_URL = "UPDATE_URL";

}
