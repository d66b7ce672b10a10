/*
 * Drives the content pages end to end against the local server on port 8610. Each test opens a
 * real activity with the intent the app would send and waits on the main looper until the server's
 * reply has filled the views. It then checks texts, toasts, started intents and popups. Pages are
 * built through open so closePages can tear all of them down afterwards. Helpers at the end
 * simulate Enter presses, pull-up gestures, reply dialogs, push broadcasts and share popups.
 */
package com.veldetro.project.gxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.view.activity.CommentAllActivity;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Jobs 7-11, 28, 29: article, all comments, live, special and H5 pages, push, share. */
public class ContentPagesTest extends AppTestBase {
    private static final String BASE = "http://localhost:8610/";
    /**
     * Every controller built by open, in order; a test may remove its last entry to destroy that
     * page early.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closePages() {
        // Pausing, stopping and destroying each page ends its timers and callbacks, so they cannot
        // act during the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Undoes the scheduler swap made by the live test; otherwise later tests' computation
        // timers would run on a TestScheduler that never advances.
        RxJavaHooks.reset();
    }

    @Test
    public void articlePagePlaysItsVideo() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets empty media info, so the shadow player accepts any URL the page
        // sets.
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo());
        // Collects each shadow player as the page creates it, so the test can read the first one's
        // source and state.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        // Stores true under play in the setting_name preferences before the page is built; the
        // last assertion expects the player to be STARTED with it.
        app().getSharedPreferences("setting_name", 0).edit().putBoolean("play", true).commit();
        VideoActivity page = open(VideoActivity.class, new Intent().putExtra("", 1010));
        TextView title = page.findViewById(R.id.tv_d_title);
        waitFor(() -> title.length() > 0);
        assertEquals("非遗竹编：一根竹篾里的百年手艺", title.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.videoplayer).getVisibility());
        // Compared as a DataSource, the form the shadow records, built from the same base address
        // the server uses.
        assertEquals(DataSource.toDataSource(BASE + "media/v1010.mp4"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void articlePageCountsReadsAndTakesCommentsAfterLogin() throws Exception {
        VideoActivity page = open(VideoActivity.class, new Intent().putExtra("", 1013));
        TextView title = page.findViewById(R.id.tv_d_title), reads = page.findViewById(R.id.tv_d_count),
                label = page.findViewById(R.id.tv_evlaute), total = page.findViewById(R.id.tv_message_count);
        // The wait covers all three views, since any one of them may fill before the others.
        waitFor(() -> title.length() > 0 && reads.length() > 0 && label.length() > 0);
        assertEquals("云溪夜市烟火气回来了", title.getText().toString());
        assertEquals("暂无评论", label.getText().toString());
        // With no comments yet, tapping the count only shows a toast and must start no activity.
        total.performClick();
        assertEquals("暂无更多评论", ShadowToast.getTextOfLatestToast());
        assertNull(next(page));

        EditText edit = page.findViewById(R.id.edt_comment);
        edit.setText("夜市真热闹");
        // Enter on the field submits, but without a login the page starts LoginActivity instead of
        // sending.
        enter(edit);
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        // login stores a fresh account and token as LoginActivity would, so the same field can
        // submit again without restarting the page.
        login("123456");
        enter(edit);
        // The count reaching 1 marks the server's reply; the toast, cleared field and label are
        // checked only after it.
        waitFor(() -> "1".equals(total.getText().toString()));
        assertEquals("评论提交成功，正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals("", edit.getText().toString());
        assertEquals("最新评论", label.getText().toString());
        ListView latest = page.findViewById(R.id.listView);
        assertEquals("夜市真热闹", text(latest.getAdapter(), 0, R.id.tv_comment_content));
        total.performClick();
        Intent all = next(page);
        assertEquals(CommentAllActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1013", all.getStringExtra("data"));

        // A second page on the same article must show one more read than the first, so each
        // opening counts one read.
        VideoActivity again = open(VideoActivity.class, new Intent().putExtra("", 1013));
        TextView reads2 = again.findViewById(R.id.tv_d_count);
        waitFor(() -> reads2.length() > 0);
        assertEquals(Integer.parseInt(reads.getText().toString()) + 1, Integer.parseInt(reads2.getText().toString()));
    }

    @Test
    public void allCommentsArePagedAndAReplyNeedsLogin() throws Exception {
        UserBean.MetaBean u = register("123456").getMeta();
        HttpCent http = HttpCent.getInstance(app());
        // Eleven comments, one more than the ten rows of the first load that the waits below
        // expect.
        for (int i = 1; i <= 11; i++) {
            String text = "第" + i + "条";
            req(c -> http.comment(u.getUserid(), u.getNickname(), u.getAvatar(), text, 1102, c, 1));
        }
        CommentAllActivity page = open(CommentAllActivity.class, new Intent().putExtra("data", "1102"));
        PullToRefreshListView pull = page.findViewById(R.id.lv_comment);
        ListView list = pull.getRefreshableView();
        waitFor(() -> list.getCount() == 10);
        // Newest first: the last comment sent sits at position 0.
        assertEquals("第11条", text(list.getAdapter(), 0, R.id.tv_comment_content));
        // The next page appends the one remaining comment, the oldest, at position 10.
        pullUp(pull);
        waitFor(() -> list.getCount() == 11);
        assertEquals("第1条", text(list.getAdapter(), 10, R.id.tv_comment_content));
        pullUp(pull);
        // A third pull finds nothing; the toast appears and the count stays at 11.
        waitFor(() -> "暂无更多评论".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getCount());
        // Pulling down reloads from the first page, which drops the list back to ten rows.
        pull.setRefreshing();
        waitFor(() -> list.getCount() == 10);

        // Before login, the reply dialog's Enter starts LoginActivity. After login the same steps
        // post the reply, which then appears first under the top comment.
        reply(list, "说得好");
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        login("123456");
        reply(list, "说得好");
        waitFor(() -> "说得好".equals(firstReply(list)));
    }

    @Test
    public void livePageShowsDetailMessagesAndRefreshesCommentsOnItsTimer() throws Exception {
        // The page's refresh timer runs on RxJava's computation scheduler. With this TestScheduler
        // its 30-second ticks happen only when advanceTimeBy is called.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        LiveInfoActivity page = open(LiveInfoActivity.class, new Intent().putExtra("", 2001));
        TextView title = page.findViewById(R.id.tv_title), count = page.findViewById(R.id.tv_comment_count);
        ListView messages = page.findViewById(R.id.lv_live_message);
        waitFor(() -> messages.getAdapter() != null && count.length() > 0 && title.length() > 2);
        assertEquals("直播｜云溪马拉松鸣枪开跑", title.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.videoplayer).getVisibility());
        assertEquals(3, messages.getAdapter().getCount());
        // Each live message row is its time and text joined by a newline.
        assertEquals("2024-05-20 07:30:00\n7点30分，比赛鸣枪开跑！", messages.getAdapter().getItem(0));
        String before = count.getText().toString();
        // The count text wraps the number in words; removing every non-digit leaves n, e.g. 共5条发言
        // gives 5.
        int n = Integer.parseInt(before.replaceAll("\\D", ""));

        UserBean.MetaBean u = register("123456").getMeta();
        req(c -> HttpCent.getInstance(app()).comment(u.getUserid(), u.getNickname(), u.getAvatar(), "现场人好多", 2001, c, 1));
        // A new comment on the server leaves the count unchanged until the timer fires.
        assertEquals(before, count.getText().toString());
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        // After 30 simulated seconds the page fetches again and shows n + 1.
        waitFor(() -> ("共" + (n + 1) + "条发言").equals(count.getText().toString()));

        // Removed from opened so that closePages does not destroy this page a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy(); // the timer stops with the page
        req(c -> HttpCent.getInstance(app()).comment(u.getUserid(), u.getNickname(), u.getAvatar(), "终点见", 2001, c, 1));
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        // The looper is idled, half a second is left for any reply still in flight, and the looper
        // is idled again, so a late update would land before the check.
        waitFor(() -> true);
        Thread.sleep(500);
        waitFor(() -> true);
        // Still n + 1: the second comment is never fetched, because the timer stopped with the
        // page.
        assertEquals("共" + (n + 1) + "条发言", count.getText().toString());
    }

    @Test
    public void liveCommentNeedsLoginAndAReplyShowsUnderItsComment() throws Exception {
        LiveInfoActivity page = open(LiveInfoActivity.class, new Intent().putExtra("", 2002));
        TextView count = page.findViewById(R.id.tv_comment_count);
        waitFor(() -> count.length() > 0);
        // Same digit extraction as the live test above gives n.
        int n = Integer.parseInt(count.getText().toString().replaceAll("\\D", ""));
        EditText edit = page.findViewById(R.id.edt_comment);
        edit.setText("东湖队加油");
        // As on the article page, the first Enter only opens LoginActivity, and the second, after
        // login, posts the comment.
        enter(edit);
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        login("123456");
        enter(edit);
        waitFor(() -> ("共" + (n + 1) + "条发言").equals(count.getText().toString()));
        assertEquals("评论提交成功，正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals("", edit.getText().toString());
        ListView list = page.findViewById(R.id.listView);
        assertEquals("东湖队加油", text(list.getAdapter(), 0, R.id.tv_comment_content));
        reply(list, "谢谢支持");
        waitFor(() -> "谢谢支持".equals(firstReply((ListView) page.findViewById(R.id.listView))));
    }

    @Test
    public void specialPageListsItsItemsOpensThemAndShares() throws Exception {
        // The special page takes its id, title, link and summary from extras; title, summary and
        // link come back in the shared text below.
        Intent intent = new Intent().putExtra("", 1003).putExtra("title", "专题｜2024云溪樱花节")
                .putExtra("url", BASE + "page/1003").putExtra("des", "赏花指南").putExtra("img", "");
        SelectAllActivity page = open(SelectAllActivity.class, intent);
        assertEquals("专题｜2024云溪樱花节", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        PullToRefreshListView pull = page.findViewById(R.id.lv_select);
        ListView list = pull.getRefreshableView();
        waitFor(() -> list.getCount() == 3);
        assertEquals("樱花节开幕，这份赏花指南请收好", text(list.getAdapter(), 0, R.id.tv_politice_content));
        pullUp(pull);
        // The special has three items, so pulling up shows a toast and adds nothing.
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getCount());
        // Tapping the row at position 2 opens VideoActivity with that item's id, 1103, under the
        // empty key.
        list.getAdapter().getView(2, null, list).performClick();
        Intent item = next(page);
        assertEquals(VideoActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(1103, item.getIntExtra("", 0));

        // tv_right opens the share popup; the shared text is the title, summary and link joined by
        // newlines.
        page.findViewById(R.id.tv_right).performClick();
        assertEquals("专题｜2024云溪樱花节\n赏花指南\n" + BASE + "page/1003", share(page, R.id.tv_share_wechat, "分享到微信"));
    }

    @Test
    public void h5PageLoadsTheItemsUrl() {
        Bundle extras = new Bundle();
        extras.putString("title", "一图读懂：今年的十件民生实事");
        extras.putString("data", BASE + "page/1004");
        H5Activity page = open(H5Activity.class, new Intent().putExtras(extras));
        assertEquals("一图读懂：今年的十件民生实事", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The WebView shadow records the URL given to it, which is compared here.
        assertEquals(BASE + "page/1004", shadowOf((WebView) page.findViewById(R.id.h5)).getLastLoadedUrl());
        // With no title extra the page falls back to its own default title.
        H5Activity untitled = open(H5Activity.class, new Intent().putExtra("data", BASE + "page/1004"));
        assertEquals("详情内容", ((TextView) untitled.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anOpenedPushOpensThePageOfItsType() throws Exception {
        // Each row pairs a push type number with the page it must open; every push carries article
        // 1004.
        Object[][] cases = {{15, LiveInfoActivity.class}, {8, SelectAllActivity.class}, {4, H5Activity.class}, {2, VideoActivity.class}};
        for (Object[] c : cases) {
            Intent page = push("cn.jpush.android.intent.NOTIFICATION_OPENED", (Integer) c[0]);
            assertEquals(((Class<?>) c[1]).getName(), page.getComponent().getClassName());
            assertEquals(1004, page.getIntExtra("", 0));
            // The receiver starts pages from a non-activity context, which Android allows only
            // with NEW_TASK set.
            assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // Live and article pages get only the id; the special page gets the link under url,
            // and the H5 page under data.
            if (c[1] != LiveInfoActivity.class && c[1] != VideoActivity.class) {
                assertEquals("标题", page.getStringExtra("title"));
                assertEquals(BASE + "page/1004", page.getStringExtra(c[1] == H5Activity.class ? "data" : "url"));
            }
        }
        // A notification that is only received, not opened, starts nothing.
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", 4));
    }

    @Test
    public void sharingFromAPageSendsItsTitleSummaryAndLinkOrCancels() throws Exception {
        VideoActivity page = open(VideoActivity.class, new Intent().putExtra("", 1002));
        TextView title = page.findViewById(R.id.tv_d_title);
        waitFor(() -> title.length() > 0);
        page.findViewById(R.id.tv_share).performClick();
        // Robolectric keeps the latest shown PopupWindow on the application shadow, so the share
        // popup is reachable without a field on the page.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Cancel closes the popup and starts no share intent.
        popup.getContentView().findViewById(R.id.tv_share_cancel).performClick();
        assertFalse(popup.isShowing());
        assertNull(next(page));
        page.findViewById(R.id.tv_share).performClick();
        assertEquals("市民服务中心推出周末延时办理服务\n社保、公积金等86项业务周末可办。\n" + BASE + "page/1002",
                share(page, R.id.tv_share_qq, "分享到QQ"));

        // An id the server does not hold: the page toasts, and sharing from it afterwards starts
        // nothing.
        VideoActivity missing = open(VideoActivity.class, new Intent().putExtra("", 99999));
        waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        missing.findViewById(R.id.tv_share).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_qq).performClick();
        assertNull(next(missing));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Recorded before setup, so a page that fails during setup is still torn down by
        // closePages.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        opened.add(c);
        return c.setup().get();
    }

    private static void enter(View view) {
        // Only ACTION_DOWN is sent, and that alone triggers the pages' Enter handling in these
        // tests.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static String text(ListAdapter adapter, int position, int id) {
        // Builds a fresh row view with a null parent and reads one TextView in it; works for any
        // adapter whose rows contain that id.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    /** Scrolls to the end and drags the list up past the release distance. */
    private static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // The looper is idled after the selection so the list has scrolled before the gesture
        // starts.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger moves 30 pixels, then 270 more, 300 in all, and lifts where it stopped.
        int[] ys = {400, 370, 100, 100};
        // All four events share the time stamp t, and x stays at 100.
        for (int i = 0; i < 4; i++) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
    }

    /** Taps the first comment and sends a reply from the dialog it opens. */
    private static void reply(ListView comments, String text) {
        comments.getAdapter().getView(0, null, comments).performClick();
        // The dialog is taken as the latest one shown, so nothing else may open a dialog between
        // the tap and this lookup.
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.edt_reploy);
        edit.setText(text);
        enter(edit);
    }

    private static String firstReply(ListView comments) {
        // The reply list lives inside a freshly built first row, so it reflects current data; null
        // means the comment has no reply.
        ListView replies = comments.getAdapter().getView(0, null, comments).findViewById(R.id.lv_replay);
        return replies.getAdapter().getCount() == 0 ? null : text(replies.getAdapter(), 0, R.id.tv_replay_content);
    }

    /** Delivers the push as Android does to the receivers the manifest declares for it. */
    private static Intent push(String action, int type) throws Exception {
        // The JSON the receivers parse: type picks the page, while article_id, title and url fill
        // its extras.
        String extra = "{\"type\":" + type + ",\"article_id\":1004,\"title\":\"标题\",\"url\":\"" + BASE + "page/1004\",\"summary\":\"摘要\"}";
        Intent intent = new Intent(action).setPackage(app().getPackageName()).putExtra("cn.jpush.android.EXTRA", extra);
        // Each match is created by class name through its no-argument constructor, and onReceive
        // is called directly, one after another.
        for (ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app(), intent);
        }
        // Null when no receiver started a page.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Taps a platform in the open share popup; answers the shared text after checking the chooser. */
    private static String share(Activity page, int platform, String chooserTitle) {
        // The latest popup must be the share popup the caller has just opened.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(platform).performClick();
        Intent chooser = next(page);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(chooserTitle, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the real ACTION_SEND intent, whose EXTRA_TEXT holds the title, summary
        // and link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
