/*
 * Exercises the author's side of books through the real screens: creating a book, the paged my
 * works list with shelving and deleting, the editor's input screens and pickers, cover and
 * relation pictures, publishing, chapters, and the reader's trial preview. Each test logs in a
 * fresh phone number and sets up books or chapters directly with call against the backend. It then
 * clicks views, follows the activity each click starts, and waits with idleUntil for asynchronous
 * answers. Results are checked on screen, through toasts and row texts, and on the backend, by
 * reading the book back with the logged-in token. A finished screen hands its result back only
 * when answer is called, so every round trip through an input screen ends with it.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.ui.main.MainActivity;
import com.zaltetec.zhiqianapp.ui.post.BookTagSelectActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.GsonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookEditJobsTest extends AppTestCase {

    // ---------------------------------------------------------------- create

    @Test
    public void createABookAndGoOnToEditIt() {
        MainActivity main = (MainActivity) login(newPhone(), 1);
        tab(main, 2);
        BookCreateActivity create = follow(main);
        // A name of only spaces is refused just like an empty one.
        type(create, R.id.edit_book_name, "   ");
        click(create, R.id.ll_create_next);
        assertEquals("请填写作品名称", latestToast());
        // The padded name is accepted, and it shows up trimmed in the book handed to the editor
        // below.
        type(create, R.id.edit_book_name, " 星河旧梦 ");
        click(create, R.id.ll_create_next);
        // Creation answers asynchronously, so the success toast can only be checked once the
        // create screen has finished.
        idleUntil(create::isFinishing);
        assertEquals("创建成功", latestToast());
        BookEditPublishActivity edit = follow(create);
        Book book = edit.getIntent().getParcelableExtra("book");
        assertEquals("星河旧梦", book.getName());
        // Read back from the backend, the new book belongs to the logged-in user and starts
        // unpublished.
        JsonObject held = book(book.getId());
        assertEquals(UserDao.get().getId(), held.get("userId").getAsInt());
        assertFalse(held.get("open").getAsBoolean());
    }

    // ---------------------------------------------------------------- my works

    @Test
    public void myWorksListsMyBooksToShelveAndDelete() {
        // The list shows newest first, so the book created second is in row 0.
        AuthorBookListActivity list = myWorks("我的第一本", "我的第二本");
        assertEquals(2, count(list));
        assertEquals("我的第二本", text(row(list, 0), R.id.text_book_name));
        assertEquals("我的第一本", text(row(list, 1), R.id.text_book_name));
        // The id of the first-created book is taken before its row is used for shelving.
        int first = ((Book) listOf(list).getItemAtPosition(1)).getId();

        // Each tap toggles shelving. The toast marks when the backend has answered, after which
        // the stored flag and the button label both follow.
        row(list, 1).findViewById(R.id.toggle_book_open).performClick();
        idleUntil(() -> "上架成功".equals(latestToast()));
        assertTrue(book(first).get("open").getAsBoolean());
        assertEquals("已上架", text(row(list, 1), R.id.toggle_book_open));
        row(list, 1).findViewById(R.id.toggle_book_open).performClick();
        idleUntil(() -> "下架成功".equals(latestToast()));
        assertFalse(book(first).get("open").getAsBoolean());

        // Deleting the newest book removes it from the list and from the backend's first page of
        // this writer's books.
        row(list, 0).findViewById(R.id.text_item_del).performClick();
        idleUntil(() -> "删除成功".equals(latestToast()));
        assertEquals(1, count(list));
        assertEquals(1, call(token(), "book_writer_books", "userId", UserDao.get().getId(), "pageNum", 1)
                .getAsJsonArray().size());

        // deleted meanwhile elsewhere: the server's refusal is shown and the shelf state stays
        call(token(), "book_delete", "bookId", first);
        // Row 0 is now the first-created book, the one just deleted through the API.
        row(list, 0).findViewById(R.id.toggle_book_open).performClick();
        idleUntil(() -> "书籍不存在".equals(latestToast()));
        assertEquals("未上架", text(row(list, 0), R.id.toggle_book_open));
    }

    @Test
    public void myWorksLoadsTwentyAPageAndTheRestAtTheEnd() {
        // 21 books are one more than the page size of 20, so the list first shows 第21本 down to
        // 第2本.
        String[] names = new String[21];
        for (int i = 0; i < names.length; i++) {
            names[i] = "第" + (i + 1) + "本";
        }
        AuthorBookListActivity list = myWorks(names);
        assertEquals(20, count(list));
        // Selecting the last loaded row reaches the list's end, which loads the next page holding
        // the one remaining book.
        listOf(list).setSelection(19);
        idleUntil(() -> count(list) == 21);
        // With newest first, the oldest book, 第1本, lands at position 20.
        assertEquals("第1本", ((Book) listOf(list).getItemAtPosition(20)).getName());
    }

    // ---------------------------------------------------------------- edit and save

    @Test
    public void editTheDetailsThroughTheInputScreensAndSave() {
        AuthorBookListActivity list = myWorks("草稿");
        BookEditPublishActivity edit = openEditor(list);
        // The four arrays are parallel. For index i they give the row to tap, the field on the
        // input screen it opens, the toast a blank entry gets, and the value then saved.
        int[] rows = {R.id.rl_book_name, R.id.rl_book_intro, R.id.rl_book_character_story, R.id.rl_book_outline};
        int[] edits = {R.id.edit_book_name, R.id.edit_book_intro, R.id.edit_book_character_story, R.id.edit_book_outline};
        String[] refusals = {"请填写作品名称", "请填写故事梗概", "请填写人物小传", "请填写故事大纲"};
        String[] values = {"长夜将明", "一座城的黎明。", "主角自幼失怙。", "上卷：入城；下卷：破局。"};
        for (int i = 0; i < rows.length; i++) {
            click(edit, rows[i]);
            Activity input = follow(edit);
            // Spaces only are refused with that field's own toast, and the input screen stays
            // open.
            type(input, edits[i], "  ");
            click(input, R.id.toolbar_right);
            assertEquals(refusals[i], latestToast());
            assertFalse(input.isFinishing());
            type(input, edits[i], values[i]);
            click(input, R.id.toolbar_right);
            // The valid value finishes the input screen, and answer passes its result into the
            // editor before the next row is tapped.
            answer(edit, input);
        }
        click(edit, R.id.rl_book_sort);
        // pick takes wheel positions. As the asserts below show, (0, 1) for the sort saves group 1
        // and sort 102, (2, 0) for the price saves 6, and (1, 0) for the word range saves id 2.
        pick(0, 1);
        click(edit, R.id.rl_book_price);
        pick(2, 0);
        click(edit, R.id.rl_book_words_number);
        pick(1, 0);
        click(edit, R.id.rl_book_copyright);
        AlertDialog copyrights = (AlertDialog) ShadowDialog.getLatestDialog();
        copyrights.getListView().performItemClick(null, 0, 0);
        copyrights.getListView().performItemClick(null, 2, 0);
        copyrights.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        click(edit, R.id.rl_book_tags);
        BookTagSelectActivity tags = follow(edit);
        // Confirming before any tag is chosen is refused.
        click(tags, R.id.toolbar_right);
        assertEquals("请选择标签", latestToast());
        // The first child of the tag container holds a flow layout of tag views; its first two are
        // chosen.
        ViewGroup flow = ((ViewGroup) tags.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.flow_tags);
        flow.getChildAt(0).performClick();
        flow.getChildAt(1).performClick();
        click(tags, R.id.toolbar_right);
        answer(edit, tags);

        // Saving goes to the backend before the editor finishes with RESULT_OK.
        click(edit, R.id.ll_book_save);
        idleUntil(edit::isFinishing);
        assertEquals("保存成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject held = book(((Book) edit.getIntent().getParcelableExtra("book")).getId());
        assertEquals(values[0], held.get("name").getAsString());
        assertEquals(values[1], held.get("introduce").getAsString());
        assertEquals(values[2], held.get("characterStory").getAsString());
        assertEquals(values[3], held.get("outline").getAsString());
        assertEquals(1, held.get("group").getAsInt());
        assertEquals(102, held.get("sort").getAsInt());
        assertEquals(6, held.get("price").getAsInt());
        assertEquals(2, held.get("wordsRangeId").getAsInt());
        assertEquals("[1,3]", held.get("copyrightIds").toString());
        assertEquals(2, held.getAsJsonArray("tags").size());

        // Handing the editor's result to the list makes it reload, and the renamed book appears in
        // row 0.
        answer(list, edit);
        idleUntil(() -> values[0].equals(text(row(list, 0), R.id.text_book_name)));
    }

    // ---------------------------------------------------------------- pictures

    @Test
    public void uploadACoverFromTheGalleryAndARelationImageFromTheCamera() throws IOException {
        BookEditPublishActivity edit = openEditor(myWorks("有图的书"));
        int id = ((Book) edit.getIntent().getParcelableExtra("book")).getId();

        click(edit, R.id.rl_book_cover);
        BookCoverInputActivity cover = follow(edit);
        // Confirming before any picture is chosen is refused.
        click(cover, R.id.toolbar_right);
        assertEquals("请选择图片", latestToast());
        click(cover, R.id.rl_photo);
        // Item 1 of the photo source dialog opens the gallery, as the ACTION_GET_CONTENT check
        // shows.
        chooseItem(1);
        Intent gallery = nextIntent(cover);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // No real gallery runs, so a generated PNG is written and its file URI is returned as the
        // gallery result.
        File picture = picture(new File(cover.getCacheDir(), "gallery.png"));
        shadowOf(cover).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        click(cover, R.id.toolbar_right);
        idleUntil(cover::isFinishing);
        assertEquals("图片上传成功", latestToast());
        // The upload leaves a URL under the backend's file location in the book's bookImgMiddle.
        assertTrue(book(id).get("bookImgMiddle").getAsString().startsWith("http://www.novel-service.example/files/"));
        answer(edit, cover);

        click(edit, R.id.rl_book_relation);
        BookRelationInputActivity relation = follow(edit);
        click(relation, R.id.rl_photo);
        // Item 0 starts the camera with an output URI.
        chooseItem(0);
        Intent camera = nextIntent(relation);
        // The camera result intent is empty, so the picture must already be at the EXTRA_OUTPUT
        // path; the test writes it there.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(relation).receiveResult(camera, Activity.RESULT_OK, new Intent());
        click(relation, R.id.toolbar_right);
        idleUntil(relation::isFinishing);
        assertEquals("图片上传成功", latestToast());
        assertTrue(book(id).get("relationImgMiddle").getAsString().startsWith("http://www.novel-service.example/files/"));
    }

    // ---------------------------------------------------------------- publish

    @Test
    public void publishSavesThenOpensTheBookAndNeedsTheSaveToPass() {
        AuthorBookListActivity list = myWorks("待发布", "已删除");
        // openEditor takes row 0, the book created last, and that book is then deleted through the
        // API while the editor is open.
        BookEditPublishActivity gone = openEditor(list);
        call(token(), "book_delete", "bookId", ((Book) gone.getIntent().getParcelableExtra("book")).getId());
        click(gone, R.id.ll_book_publish);
        // Publishing saves first. The backend's refusal stops it, so the editor does not finish.
        idleUntil(() -> "书籍不存在".equals(latestToast()));
        assertFalse(gone.isFinishing());

        // A book owned by another user is given to the editor by intent; publishing it is refused
        // and the book stays unpublished.
        String other = otherUser(newPhone());
        Book foreign = GsonUtils.json2Bean(call(other, "book_add", "name", "别人的草稿").toString(), Book.class);
        Intent intent = new Intent(list, BookEditPublishActivity.class).putExtra("book", foreign);
        BookEditPublishActivity notMine = launch(BookEditPublishActivity.class, intent);
        click(notMine, R.id.ll_book_publish);
        idleUntil(() -> "只能修改自己的作品".equals(latestToast()));
        assertFalse(book(foreign.getId()).get("open").getAsBoolean());

        // The list was not reloaded, so row 1 is still the first-created draft.
        listOf(list).performItemClick(row(list, 1), 1, 0);
        BookEditPublishActivity edit = follow(list);
        click(edit, R.id.ll_book_publish);
        idleUntil(edit::isFinishing);
        assertEquals("发布成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        int id = ((Book) edit.getIntent().getParcelableExtra("book")).getId();
        assertTrue(book(id).get("open").getAsBoolean());
        // Once published, the book is the first one another user sees on page 1 of all books.
        assertEquals(id, call(other, "book_allbook", "pageNum", 1).getAsJsonArray().get(0).getAsJsonObject()
                .get("id").getAsInt());
    }

    // ---------------------------------------------------------------- chapters

    @Test
    public void addAChapterDeleteItAtOnceAndStopPastTen() {
        BookEditPublishActivity edit = openEditor(myWorks("连载"));
        int id = ((Book) edit.getIntent().getParcelableExtra("book")).getId();
        click(edit, R.id.rl_book_chapter);
        BookChapterEditListActivity chapters = follow(edit);
        assertEquals(0, count(chapters));
        addChapter(chapters, "序章");
        // The chapter title is prefixed with the chapter's number in the list.
        assertEquals("第1章 序章", text(row(chapters, 0), R.id.text_chapter));

        row(chapters, 0).findViewById(R.id.text_item_del).performClick();
        idleUntil(() -> "删除成功".equals(latestToast()));
        assertEquals(0, count(chapters));
        // Deletion takes effect at once, both in the list and on the backend.
        assertEquals(0, call(token(), "chapter_list_book", "bookId", id).getAsJsonArray().size());

        // Ten chapters are added directly, then the chapter list is opened anew so that it loads
        // them.
        for (int i = 1; i <= 10; i++) {
            call(token(), "chapter_add", "bookId", id, "name", "第" + i + "节", "content", "正文" + i);
        }
        click(edit, R.id.rl_book_chapter);
        BookChapterEditListActivity full = follow(edit);
        idleUntil(() -> count(full) == 10);
        // An eleventh chapter can still be added through the screen and is numbered 11.
        addChapter(full, "第11节");
        assertEquals("第11章 第11节", text(row(full, 10), R.id.text_chapter));
        // With eleven chapters listed, the add button only shows a toast and starts no input
        // screen.
        click(full, R.id.ll_chapter_add);
        assertEquals("至多添加5个章节哦！", latestToast());
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- preview

    @Test
    public void readTheTrialChaptersFromTheBookPage() {
        // The book, its two chapters and its publishing all come from another author; the reader
        // logs in separately.
        String author = otherUser(newPhone());
        int id = newBook(author, "试读书");
        call(author, "chapter_add", "bookId", id, "name", "开端", "content", "雨夜，城门未关。");
        call(author, "chapter_add", "bookId", id, "name", "转折", "content", "信使没有回来。");
        call(author, "book_update_open", "bookId", id, "open", true);
        Activity main = login(newPhone(), 2);
        NavHelper.toBookDetailActivity(main, id);
        Activity detail = follow(main);
        // The detail page loads asynchronously, so the preview entry is tapped only after the name
        // is shown.
        idleUntil(() -> text(detail.getWindow().getDecorView(), R.id.text_book_name).equals("试读书"));
        click(detail, R.id.text_book_previews);
        BookPreviewActivity preview = follow(detail);
        idleUntil(() -> count(preview) == 2);
        // The preview title is the author name from the backend followed by 的作品, and chapter
        // headings are numbered with Chinese numerals.
        assertEquals(book(id).get("author").getAsString() + "的作品", text(preview.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("一 开端", text(row(preview, 0), R.id.text_chapter_title));
        assertEquals("雨夜，城门未关。", text(row(preview, 0), R.id.text_chapter_content));
        assertEquals("二 转折", text(row(preview, 1), R.id.text_chapter_title));
    }

    // ---------------------------------------------------------------- helpers

    private static String token() {
        // This is the token the app keeps after login; the helpers below act as the logged-in user
        // through it.
        return ConfigUtil.getStringValue("token", "");
    }

    private static int newBook(String token, String name) {
        return call(token, "book_add", "name", name).getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject book(int id) {
        return call(token(), "book_by_id", "bookId", id).getAsJsonObject();
    }

    private static void tab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.bottomNavigatorView)).getChildAt(position).performClick();
        // Settling lets the tab switch run before the caller looks at the resulting screen.
        settle();
    }

    /** A new author with these books (created in this order) on the "my works" screen, as the Me tab opens it. */
    private static AuthorBookListActivity myWorks(String... names) {
        // Each call logs in a new phone number, so only the books named here are expected in the
        // list.
        MainActivity main = (MainActivity) login(newPhone(), 1);
        for (String name : names) {
            // Books are created through the API before the list opens, so its first load includes
            // them.
            newBook(token(), name);
        }
        tab(main, 4);
        click(main, R.id.ll_my_works);
        AuthorBookListActivity list = follow(main);
        // The first page holds at most 20 books, so for a longer list the wait stops at 20.
        idleUntil(() -> count(list) == Math.min(names.length, 20));
        return list;
    }

    /** Taps the last created book of the list and returns its editor. */
    private static BookEditPublishActivity openEditor(AuthorBookListActivity list) {
        // performItemClick needs the row view; position 0 is the newest book.
        listOf(list).performItemClick(row(list, 0), 0, 0);
        return follow(list);
    }

    private static void addChapter(BookChapterEditListActivity chapters, String name) {
        // The count from before the add lets the wait below recognise the reload that brings one
        // more row.
        int before = count(chapters);
        click(chapters, R.id.ll_chapter_add);
        BookChapterInputActivity input = follow(chapters);
        // Name and content are checked in that order: an empty form is refused for the name, then
        // a named one for the content.
        click(input, R.id.toolbar_right);
        assertEquals("请填写章节名称", latestToast());
        type(input, R.id.edit_chapter_name, name);
        click(input, R.id.toolbar_right);
        assertEquals("请填写章节内容", latestToast());
        type(input, R.id.edit_chapter_content, name + "的正文");
        click(input, R.id.toolbar_right);
        idleUntil(input::isFinishing);
        assertEquals("添加成功", latestToast());
        answer(chapters, input);
        idleUntil(() -> count(chapters) == before + 1);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void answer(Activity caller, Activity started) {
        // Results of activities started under Robolectric are not delivered on their own. The
        // started screen's intent, result code and result data are therefore passed to the
        // caller's onActivityResult.
        assertTrue(started.isFinishing());
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        settle();
    }

    /** Chooses the options in the picker just shown and confirms. */
    private static void pick(int option1, int option2) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The picker shows two ListView columns; a position is clicked in the first, then in the
        // second.
        List<ListView> columns = find(root, ListView.class);
        columns.get(0).performItemClick(null, option1, 0);
        columns.get(1).performItemClick(null, option2, 0);
        // The confirm button is found among all buttons in the dialog by its text, 确定.
        for (Button button : find(root, Button.class)) {
            if ("确定".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        settle();
    }

    private static void chooseItem(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, 0);
        settle();
    }

    /**
     * Collects the view itself and every descendant of the type, depth first, whether visible or
     * not.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static File picture(File file) throws IOException {
        // The camera's output directory may not exist yet, so it is created first. The image is a
        // 300 by 420 PNG of black pixels.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(300, 420, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static ListView listOf(Activity activity) {
        return activity.findViewById(R.id.swipe_target);
    }

    private static int count(Activity activity) {
        ListView list = listOf(activity);
        // Header and footer views are adapter items too, so they are subtracted to count only
        // books or chapters.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row the list shows for the item at this position. */
    private static View row(Activity activity, int position) {
        ListView list = listOf(activity);
        // populateItems lays out the rows so that child views exist. The child index is the
        // position shifted by the header count and by the first visible position, so only rows on
        // screen can be returned.
        shadowOf(list).populateItems();
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void copyrightsCheckedEarlierAreCheckedAgainOnTheirOwnRows() {
        BookEditPublishActivity edit = openEditor(myWorks("版权书"));
        click(edit, R.id.rl_book_copyright);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        first.getListView().performItemClick(null, 2, 0);
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(); // the dialog's buttons answer through a message
        click(edit, R.id.rl_book_copyright);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopening the dialog shows the earlier choice checked on its own row.
        assertTrue(again.getListView().isItemChecked(2));
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(edit, R.id.ll_book_save);
        idleUntil(edit::isFinishing);
        assertEquals("[3]", book(((Book) edit.getIntent().getParcelableExtra("book")).getId()).get("copyrightIds").toString());
    }

    @Test
    public void withoutABookSavingPublishingAndPictureUploadsDoNothing() throws IOException {
        login(newPhone(), 1);
        // The editor starts with no book extra, so save, publish and the chapter row do nothing:
        // it stays open and starts nothing.
        BookEditPublishActivity edit = launch(BookEditPublishActivity.class);
        click(edit, R.id.ll_book_save);
        click(edit, R.id.ll_book_publish);
        click(edit, R.id.rl_book_chapter);
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getNextStartedActivity());

        File earlier = picture(new File(edit.getCacheDir(), "earlier.png"));
        // Both extras point at the same file, so one intent serves both picture screens.
        Intent onlyPath = new Intent().putExtra("bookCover", earlier.getPath()).putExtra("bookRelation", earlier.getPath());
        for (Class<? extends Activity> type : List.of(BookCoverInputActivity.class, BookRelationInputActivity.class)) {
            Activity input = launch(type, onlyPath);
            click(input, R.id.rl_photo);
            chooseItem(1);
            Intent gallery = nextIntent(input);
            File picture = picture(new File(input.getCacheDir(), "picked.png"));
            shadowOf(input).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            click(input, R.id.toolbar_right);
            // Even with a new picture picked, confirming without a book leaves the input screen
            // open.
            assertFalse(input.isFinishing());
        }
    }
}
