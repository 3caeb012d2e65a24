/*
 * Groups parameter key strings in one place as constants. Unlike Argument, several names here
 * share one string, and similar names in the two classes can carry different strings.
 */
package com.zaltetec.zhiqianapp.dic;

public class Param {
    public final static String CODE = "code";
    public final static String IMGBYTE = "imgByte";
    public final static String FILE= "file";
    /**
     * FILENAME and FILE_NAME are both "fileName", so either constant names the same key.
     */
    public final static String FILENAME = "fileName";
    public final static String FILE_NAME = "fileName";
    public final static String FILE_I = "fileI";
    public final static String FILE_NAME_I = "fileNameI";
    public final static String OPEN = "open";
    public final static String BOOK_GROUP = "group";
    public final static String BOOK_SORT = "sort";
    /**
     * These differ from Argument's constants with matching names: BOOK_OUTLINE here is "syllabus"
     * and BOOK_INTRO is "introduce", while Argument uses "bookOutline" and "bookIntro".
     */
    public final static String BOOK_OUTLINE = "syllabus";
    public final static String BOOK_INTRO = "introduce";
    public final static String BOOK_ID = "bookId";
    public final static String NAME = "name";
    public final static String COMPANY_NAME = "companyName";
    public final static String COMPANY_ID = "companyId";
    public final static String TOKEN = "token";
    public final static String REAL_NAME = "realName";
    public final static String REMARK = "remark";
    public final static String PSEUDONYM = "pseudonym";
    public final static String TAGS = "tags";
    public final static String USERID = "userId";
    public final static String TITLE = "title";
    public final static String PLATFORM_NAME = "webSiteName";
    public final static String WEBSITE_ID = "webSiteId";
    public final static String BOOK_RELATION_FILE = "userRelation";
    public final static String BOOK_RELATION_FILE_NAME = "userRelationName";
    public final static String CONTENT = "content";
    public final static String BOOK_COVER_FILE = "bookIcon";
    public final static String BOOK_COVER_FILE_NAME = "bookIconName";
    /**
     * CHAPTER_NAME equals NAME ("name") and CHAPTER_CONTENT equals CONTENT ("content"), so a map
     * keyed by these strings holds one entry per pair.
     */
    public final static String CHAPTER_NAME = "name";
    public final static String CHAPTER_CONTENT = "content";
    public final static String PAGENUM = "pageNum";
    public final static String CHAPTER_ID = "chapterId";
    public final static String PRICE = "price";
    public final static String EDITOR_TYPE = "auEditType";
    public final static String BOOK_NAME_ARRAY = "bookNameArray";
    public final static String BOOK_LINK_ARRAY = "bookLinkArray";
    public final static String SUBJECT_ID = "subjectId";
    public final static String PARA = "para";
    public final static String MOBILE = "mobile";
    public final static String APK_TYPE = "apkType";
    /**
     * BOOK_WORDS_RANGE_ID maps to "expectFinishWords", and BOOK_COPYRIGHT_IDS below maps to
     * "authorizeType".
     */
    public final static String BOOK_WORDS_RANGE_ID = "expectFinishWords";
    public final static String BOOK_CHARACTER_STORY = "authorStory";
    public final static String BOOK_COPYRIGHT_IDS = "authorizeType";

}
