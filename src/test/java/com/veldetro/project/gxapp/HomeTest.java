/*
 * Drives the splash screen, the home screen and three of its tabs under Robolectric against the
 * stub server on port 8610, checking what each screen shows and which screen each tap starts. Each
 * test builds its screens with start, polls with waitFor until server replies have been applied,
 * and reads the most recently started intent with next. The static helpers home, tab, quiet, row
 * and assertOpens are also called from MatrixTest, so changing their signatures affects both
 * classes.
 */
package com.veldetro.project.gxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.MapListActivity;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.WelcomeActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;
import com.veldetro.project.gxapp.view.base.BaseFragment;
import com.veldetro.project.gxapp.view.fragment.ChooseFragment;
import com.veldetro.project.gxapp.view.fragment.LiveFragment;
import com.veldetro.project.gxapp.view.fragment.MapFragment;
import com.veldetro.project.gxapp.view.fragment.MatrixFragment;
import com.veldetro.project.gxapp.view.widget.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

public class HomeTest extends AppTestBase {

    /**
     * The field is static and so outlives every activity a test creates, so it is set to null
     * before each test and every home screen starts from the same state.
     */
    @Before
    public void reset() {
        MainActivity.mBufferResponse = null;
    }

    @Test
    public void splashCountsDownAndATapGoesStraightOn() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        TextView down = welcome.findViewById(R.id.tv_time_down);
        // The countdown text is set only once the timer has ticked, so the test waits for the
        // prefix before reading it; the first value shown must be 3 seconds.
        waitFor(() -> down.getText().toString().startsWith("关闭("));
        assertEquals("关闭(3s)", down.getText().toString());
        // Tapping the countdown skips the wait, so MainActivity must be started and the splash
        // must finish at once.
        down.performClick();
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // A second splash is left with back and fully destroyed; its countdown must then start
        // nothing.
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> ((TextView) left.get().findViewById(R.id.tv_time_down)).getText().toString().startsWith("关闭("));
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // 3.5 s is longer than the 3 s countdown, so a timer still running would have fired by
        // now; the waitFor with a condition that is already true is used as in quiet, before next
        // is read.
        Thread.sleep(3500);
        waitFor(() -> true);
        assertNull(next(left.get()));
    }

    @Test
    public void splashGoesStraightOnWhenTheConfigurationFails() throws Exception {
        // With the server stopped the configuration request fails, and the splash must still go on
        // to MainActivity.
        server.stop();
        try {
            WelcomeActivity welcome = start(WelcomeActivity.class);
            // A one-element array lets the lambda hand back the intent it found, because a lambda
            // can only capture effectively final locals.
            Intent[] main = new Intent[1];
            waitFor(() -> (main[0] = next(welcome)) != null);
            assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        } finally {
            // The server is restarted on the same port in finally, so later tests find it even if
            // an assertion above failed.
            server = StubServer.start(8610);
        }
    }

    @Test
    public void homeAsksForTheNavigationAndKeepsFourCategoriesInOrder() throws Exception {
        MainActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tab_home);
        ViewPager pager = home.findViewById(R.id.vp_home);
        // Titles and fragment classes are matched index by index, so the tab order is checked as
        // well as the set.
        String[] titles = {"精选", "发现", "直播", "矩阵号"};
        Class<?>[] types = {ChooseFragment.class, MapFragment.class, LiveFragment.class, MatrixFragment.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // getItem is called straight on the adapter, which checks the fragment class created
            // for each position.
            assertEquals(types[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
    }

    @Test
    public void onlyAForcedUpdateOfAnotherVersionPromptsAndItDownloadsTheApk() throws Exception {
        try {
            // The first two configurations each lack one condition: the first keeps 1.0.7 although
            // it is forced, the second names 1.0.8 but is not forced. Neither may show a dialog;
            // only the third, forced and 1.0.8, does.
            admin("app?is_force=1&android_update_version=1.0.7");
            assertNull(versionDialog(home()));
            admin("app?is_force=0&android_update_version=1.0.8");
            assertNull(versionDialog(home()));
            admin("app?is_force=1&android_update_version=1.0.8");
            MainActivity home = home();
            CommonDialog dialog = versionDialog(home);
            assertEquals("新版本上线：首页改版，直播更流畅，请更新后使用。", ((TextView) dialog.findViewById(R.id.edit_write)).getText().toString());
            // Confirming the dialog downloads the package and then starts an install intent with
            // the APK MIME type.
            dialog.findViewById(R.id.text_sure).performClick();
            Intent[] install = new Intent[1];
            waitFor(() -> (install[0] = next(home)) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The file is named after the version in the external cache directory and must be
            // exactly 4096 bytes long.
            assertEquals(4096, new File(home.getExternalCacheDir(), "gxapp-1.0.8.apk").length());
        } finally {
            // The non-forced 1.0.7 configuration is restored even on failure, so other tests that
            // open home see no update dialog.
            admin("app?is_force=0&android_update_version=1.0.7");
        }
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        MainActivity home = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (true) and only shows the hint toast.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2.1 s is past the 2 s window, so the next press counts as a first press again: a second
        // toast and no finish.
        Thread.sleep(2100);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press follows the previous one at once, inside the window, so the activity
        // finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void newsTabPagesUnderItsBannerAndOpensItemsByType() throws Exception {
        MainActivity home = home();
        ChooseFragment news = tab(home, 0);
        PullToRefreshListView pull = news.getView().findViewById(R.id.lv_choose);
        ListView list = pull.getRefreshableView();
        // Adapter row 0 is the header holding the banner and its indicator strip, so 11 rows means
        // the header plus ten items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        View head = list.getAdapter().getView(0, null, list);
        ViewGroup strip = head.findViewById(R.id.lv_line);
        // lit gives one digit per indicator; "1000" means the first of four banner pages is
        // marked.
        assertEquals("1000", lit(strip));
        ConvenientBanner<?> banner = head.findViewById(R.id.banner);
        ((ViewPager) banner.getChildAt(0)).setCurrentItem(1);
        assertEquals("0100", lit(strip));

        // Each item type opens its own screen, and the item id travels as an int extra under the
        // empty key.
        assertOpens(home, row(list, 1), VideoActivity.class, 1001);
        // Row 3 opens SelectAllActivity through its tv_select view, not through a click on the
        // row.
        assertOpens(home, row(list, 3).findViewById(R.id.tv_select), SelectAllActivity.class, 1003);
        // Row 4 opens a web page: instead of an int id the intent carries a URL built from the
        // item id, under the key data.
        row(list, 4).performClick();
        Intent h5 = next(home);
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://localhost:8610/page/1004", h5.getStringExtra("data"));
        assertOpens(home, row(list, 5), LiveInfoActivity.class, 1005);

        // The first pull-up appends the next page (11 + 3 = 14 rows); the second finds no more and
        // only shows a toast.
        news.onPullUpToRefresh(pull);
        waitFor(() -> list.getAdapter().getCount() == 14);
        news.onPullUpToRefresh(pull);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveTabPagesItsLiveList() throws Exception {
        MainActivity home = home();
        LiveFragment live = tab(home, 2);
        PullToRefreshListView pull = live.getView().findViewById(R.id.lv_live);
        ListView list = pull.getRefreshableView();
        // The live tab requests its list twice, so quiet lets the second reply land; the count
        // must stay at 10, meaning that reply does not append.
        waitFor(() -> list.getAdapter().getCount() == 10);
        quiet();
        assertEquals(10, list.getAdapter().getCount());
        assertOpens(home, row(list, 0), LiveInfoActivity.class, 2001);
        // Pull-up adds one row (10 to 11), a second pull-up only shows a toast, and pull-down
        // reloads the first page, back to 10.
        live.onPullUpToRefresh(pull);
        waitFor(() -> list.getAdapter().getCount() == 11);
        live.onPullUpToRefresh(pull);
        assertEquals("暂无更多直播", ShadowToast.getTextOfLatestToast());
        live.onPullDownToRefresh(pull);
        waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void mapPointOpensItsArticlesNewestFirstWithLivesOnTop() throws Exception {
        MainActivity home = home();
        MapFragment map = tab(home, 1);
        ListView points = map.getView().findViewById(R.id.lv_map);
        waitFor(() -> points.getAdapter().getCount() == 3);
        String[][] expected = {{"云溪博物馆", "3篇文章", "直播｜博物馆奇妙夜", "视频｜文物修复师的一天", "云溪博物馆青铜器特展开幕"},
                {"滨江公园", "2篇文章", "直播｜滨江草坪音乐节", "滨江公园完成提质改造"},
                {"云溪火车站", "2篇文章", "火车站东广场改造完工", "视频｜假期返程高峰实拍"}}; // one publish time
        // Point rows may come back in any order, so each expected place is searched among the
        // three rows; a match sets place[0] to null, and the assertNull below fails if no row
        // matched.
        for (String[] place : expected) {
            for (int i = 0; i < 3; i++) {
                View point = row(points, i);
                if (!place[0].equals(((TextView) point.findViewById(R.id.tv_place)).getText().toString())) continue;
                assertEquals(place[1], ((TextView) point.findViewById(R.id.tv_article_count)).getText().toString());
                point.performClick();
                // The intent the click started is used to build MapListActivity directly, so its
                // list can be read.
                MapListActivity articles = start(MapListActivity.class, next(home));
                ListView list = articles.findViewById(R.id.lv_mapList);
                // The number of titles is the entry length minus name and count label, e.g. 5 - 2
                // = 3 for the first place.
                assertEquals(place.length - 2, list.getAdapter().getCount());
                for (int j = 2; j < place.length; j++) {
                    assertEquals(place[j], ((TextView) row(list, j - 2).findViewById(R.id.tv_article_title)).getText().toString());
                }
                place[0] = null;
                break;
            }
            assertNull(place[0]);
        }
    }

    /**
     * Starts MainActivity and waits until all four tabs exist, so callers can read the tabs and
     * the pager right away.
     */
    static MainActivity home() throws Exception {
        MainActivity home = start(MainActivity.class);
        TabLayout tabs = home.findViewById(R.id.tab_home);
        waitFor(() -> tabs.getTabCount() == 4);
        return home;
    }

    /**
     * Selects tab i and returns the adapter's fragment for that position once its view exists; the
     * unchecked cast relies on the caller's T matching the fragment class at i.
     */
    @SuppressWarnings("unchecked")
    static <T extends BaseFragment> T tab(MainActivity home, int i) throws Exception {
        ((TabLayout) home.findViewById(R.id.tab_home)).getTabAt(i).select();
        ViewPager pager = home.findViewById(R.id.vp_home);
        T fragment = (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        waitFor(() -> fragment.getView() != null);
        return fragment;
    }

    /**
     * Builds one digit per child of the strip, 1 where the view_line background equals the theme
     * color; each background must be a ColorDrawable or the cast throws.
     */
    private static String lit(ViewGroup strip) {
        int on = strip.getResources().getColor(R.color.theme_color);
        String s = "";
        for (int i = 0; i < strip.getChildCount(); i++) {
            s += ((ColorDrawable) strip.getChildAt(i).findViewById(R.id.view_line).getBackground()).getColor() == on ? 1 : 0;
        }
        return s;
    }

    /** Lets the replies of requests sent together (a tab loads twice) all arrive. */
    static void quiet() throws Exception {
        // The fixed 500 ms gives the later reply time to come back, and the following waitFor is
        // there so it is applied before returning.
        Thread.sleep(500);
        waitFor(() -> true);
    }

    /**
     * Passes no convertView, so each call binds a fresh row from the adapter instead of reading
     * what is on screen.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Clicks the view and checks the started screen and the int extra under the empty key; a
     * missing extra reads as 0, which matches none of the ids passed in.
     */
    static void assertOpens(MainActivity home, View view, Class<?> screen, int id) {
        view.performClick();
        Intent intent = next(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("", 0));
    }

    /**
     * Returns the first CommonDialog still showing among all dialogs Robolectric has recorded, or
     * null; dialogs from earlier home screens are skipped when they are no longer showing.
     */
    private static CommonDialog versionDialog(MainActivity home) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CommonDialog && d.isShowing()) return (CommonDialog) d;
        }
        return null;
    }
}
