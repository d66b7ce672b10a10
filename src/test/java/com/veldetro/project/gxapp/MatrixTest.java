/*
 * Exercises the matrix account tab, the account page MatrixInfoActivity, subscribing as a
 * logged-in user, and four list adapters bound directly in a bare activity. Account pages are
 * opened by user id, passed as a string extra under the key data. Subscription checks first
 * register a new phone number through HttpCent, using the code the stub server recorded, and then
 * sign in through LoginActivity, so each run works with a fresh account. The home screen helpers
 * come from HomeTest.
 */
package com.veldetro.project.gxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pgc.flive.model.ChannelInfo;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.beans.DefinitionBean;
import com.veldetro.project.gxapp.model.beans.FilterBean;
import com.veldetro.project.gxapp.model.beans.HomeListBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.matrix.MatrixInfoActivity;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.ChannelAdapter;
import com.veldetro.project.gxapp.view.adapter.ChooseAdapter;
import com.veldetro.project.gxapp.view.adapter.DefinitionAdapter;
import com.veldetro.project.gxapp.view.adapter.FilterAdapter;
import com.veldetro.project.gxapp.view.fragment.MatrixFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MatrixTest extends AppTestBase {

    /**
     * Static like in HomeTest, so it is cleared before each test for the same reason.
     */
    @Before
    public void reset() {
        MainActivity.mBufferResponse = null;
    }

    @Test
    public void matrixTabListsAccountsAndSearchesByNickname() throws Exception {
        MainActivity home = HomeTest.home();
        MatrixFragment matrix = HomeTest.tab(home, 3);
        ListView list = matrix.getView().findViewById(R.id.lv_matrix);
        EditText search = matrix.getView().findViewById(R.id.edt_search);
        // At least four rows must be in; quiet then lets the tab's second request land before the
        // names are read.
        waitFor(() -> list.getAdapter().getCount() >= 4);
        HomeTest.quiet();
        String[] names = {"云溪发布", "云溪交警", "云溪文旅", "云溪气象"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(HomeTest.row(list, i), R.id.tv_matrix_name));
        }
        // A nickname fragment submitted with the search IME action narrows the list to the single
        // matching account.
        search.setText("交警");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = HomeTest.row(list, 0);
        assertEquals("路况信息、交通管制、出行提示", text(row, R.id.tv_matrix_des));
        row.performClick();
        Intent page = next(home);
        assertEquals(MatrixInfoActivity.class.getName(), page.getComponent().getClassName());
        // The account id goes to MatrixInfoActivity as a string, here "102".
        assertEquals("102", page.getStringExtra("data"));
        // A query of only spaces must bring back the full list, so it is handled like an empty
        // query.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getCount() >= 4);
    }

    @Test
    public void accountPageShowsProfileAndPagedArticlesAndShares() throws Exception {
        MatrixInfoActivity page = account("101");
        PullToRefreshListView pull = page.findViewById(R.id.listView);
        ListView list = pull.getRefreshableView();
        // Both the five articles and the profile name must be in before anything is compared.
        waitFor(() -> list.getAdapter().getCount() == 5 && "云溪发布".equals(text(page, R.id.tv_u)));
        assertEquals("云溪市人民政府新闻办公室官方账号", text(page, R.id.tv_content));
        assertEquals("已发文章5条", text(page, R.id.tv_n));
        assertEquals("云溪新区首条过江隧道正式通车", text(HomeTest.row(list, 0), R.id.tv_news_title));
        // With all five articles loaded, pull-up must add nothing and pull-down must reload the
        // same five; settle waits for the waiting dialog to close before each count.
        page.onPullUpToRefresh(pull);
        settle();
        assertEquals(5, list.getAdapter().getCount());
        page.onPullDownToRefresh(pull);
        settle();
        assertEquals(5, list.getAdapter().getCount());
        // After this page reply is fed straight to the callback as order 4, the adapter and the
        // list view must still report the same count.
        page.dataBack("{\"meta\":[],\"paging\":{\"total\":0}}", 4); // page 1 comes back empty
        assertEquals(list.getAdapter().getCount(), list.getCount());

        // The share tap opens the popup; its WeChat entry starts a chooser whose wrapped intent
        // carries name, description and link as three lines.
        page.findViewById(R.id.iv_share).performClick();
        assertTrue(page.popupShare.isShowing());
        page.popupShare.getContentView().findViewById(R.id.tv_share_wechat).performClick();
        Intent chooser = next(page);
        assertEquals("分享到微信", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("云溪发布\n云溪市人民政府新闻办公室官方账号\nhttps://www.app.example/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // On an account whose profile failed to load, the same share tap must start nothing.
        MatrixInfoActivity unknown = unknownAccount();
        unknown.findViewById(R.id.iv_share).performClick();
        unknown.popupShare.getContentView().findViewById(R.id.tv_share_wechat).performClick();
        assertNull(next(unknown));
    }

    @Test
    public void subscribingNeedsLoginThenTogglesButNotOnOnesOwnAccount() throws Exception {
        MatrixInfoActivity page = account("102");
        waitFor(() -> "云溪交警".equals(text(page, R.id.tv_u)));
        // Without login the subscribe button sends the user to LoginActivity.
        page.findViewById(R.id.tv_Attention).performClick();
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());

        login();
        unknownAccount().findViewById(R.id.tv_Attention).performClick();
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        // Each call opens a fresh page, so the second page must show the state set through the
        // first one.
        follow(account("102"), "+订阅", "已订阅", "订阅成功");
        follow(account("102"), "已订阅", "+订阅", "已取消订阅");

        // The logged-in user's own id opens their own page, which has no articles; subscribing
        // there is refused and the label stays "+订阅".
        String me = "" + MyUtils.getUser(page).getMeta().getUserid();
        MatrixInfoActivity own = account(me);
        waitFor(() -> "暂无资讯".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已发文章0条", text(own, R.id.tv_n));
        follow(own, "+订阅", "+订阅", "不支持用户自己关注自己");
    }

    @Test
    public void adaptersNoScreenUsesYetBindTheirRows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The view for position 0 is passed as the convertView for position 1, so the recycled row
        // must be rebound with the second channel's values.
        ChannelAdapter channels = new ChannelAdapter(beans(ChannelInfo.class,
                "{channel_no:'CH-01',device_type:2,device_detail:'一号机位'}", "{channel_no:'CH-02',device_type:5,device_detail:'二号机位'}"), activity);
        View row = channels.getView(1, channels.getView(0, null, parent), parent);
        assertEquals("CH-02 5 二号机位", text(row, R.id.tv_equipment_name) + " " + text(row, R.id.tv_equipment_type) + " " + text(row, R.id.tv_equipment_content));

        // Clicking the second row's label moves the check from the first bean to it, changing the
        // list passed in.
        List<DefinitionBean> definitions = beans(DefinitionBean.class, "{definition:'标清',count:800,check:true}", "{definition:'高清',count:1500}");
        row = new DefinitionAdapter(definitions, activity).getView(1, null, parent);
        assertEquals("高清 1500kbps", text(row, R.id.tv_definition) + " " + text(row, R.id.tv_count));
        row.findViewById(R.id.tv_definition).performClick();
        assertFalse(definitions.get(0).isCheck());
        assertTrue(definitions.get(1).isCheck());

        // Icons are resource ids written into the JSON; row 0 is recycled for row 1, and the check
        // mark must be hidden again.
        FilterAdapter filters = new FilterAdapter(beans(FilterBean.class,
                "{icon:" + R.mipmap.ic_launcher + ",check:true}", "{icon:" + R.mipmap.default_icon + "}"), activity);
        row = filters.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_check).getVisibility());
        row = filters.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.iv_check).getVisibility());

        // hitCount 35210 must show as 3.5万, one decimal in units of 10,000; prop4 fills the time
        // field, and tapping this type 2 item must open VideoActivity.
        ChooseAdapter choose = new ChooseAdapter(activity, beans(HomeListBean.class,
                "{id:1001,type:2,title:'云溪新区首条过江隧道正式通车',hitCount:35210,prop4:'02:16',refername:'云溪日报',publishdate:'2024-05-20 09:30:00'}"));
        row = choose.getView(0, null, parent);
        assertEquals("云溪新区首条过江隧道正式通车 3.5万 02:16", text(row, R.id.tv_content) + " " + text(row, R.id.tv_choose_count) + " " + text(row, R.id.tv_choose_time));
        // Only the source name prefix is fixed; the rest of the field is not compared.
        assertTrue(text(row, R.id.tv_name_time).startsWith("云溪日报 "));
        row.performClick();
        assertEquals(VideoActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Starts the account page for userId under the key data and returns without waiting for any
     * reply.
     */
    private static MatrixInfoActivity account(String userId) {
        return start(MatrixInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MatrixInfoActivity.class).putExtra("data", userId));
    }

    /** An account page whose profile request failed. */
    private static MatrixInfoActivity unknownAccount() throws Exception {
        // The profile request for this id fails with the "user not found" toast; settle then waits
        // until the waiting dialog is gone.
        MatrixInfoActivity page = account("999999");
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        return page;
    }

    /**
     * Waits for the expected label and a loaded profile name so the click acts on a known state,
     * then waits for the toast so the reply has arrived before the new label is checked.
     */
    private static void follow(MatrixInfoActivity page, String before, String after, String toast) throws Exception {
        TextView button = page.findViewById(R.id.tv_Attention);
        waitFor(() -> before.equals(button.getText().toString()) && !text(page, R.id.tv_u).isEmpty());
        button.performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(after, button.getText().toString());
    }

    /** Registers a new account through HttpCent and logs it in through the login screen. */
    private static void login() throws Exception {
        // "13" plus nine digits from nanoTime gives an 11-digit number that changes between runs,
        // e.g. a remainder of 42 gives "13000000042", so registration does not meet an existing
        // account.
        String mobile = String.format("13%09d", System.nanoTime() % 1000000000L);
        String[] reply = new String[1];
        // Only replies tagged order 2, the register call, are recorded; the code request uses
        // order 1 and is followed by polling the server instead.
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void solve(String result) {
            }

            @Override
            public void dataBack(Object data, int order) {
                // Success and error both fill reply, so the wait below ends either way; a failed
                // registration then shows up as a login that never completes.
                if (order == 2) reply[0] = "" + data;
            }

            @Override
            public void errorBack(String error, int order) {
                if (order == 2) reply[0] = error;
            }

            @Override
            public void finishBack() {
            }
        };
        HttpCent http = HttpCent.getInstance(RuntimeEnvironment.getApplication());
        http.getCode(mobile, 1, callBack, 1);
        // The code is read back from the stub server, not from any reply.
        waitFor(() -> server.lastCode(mobile) != null);
        http.register(mobile, server.lastCode(mobile), "123456", "", "订阅测试", callBack, 2);
        waitFor(() -> reply[0] != null);
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.tv_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.tv_password)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        // Login counts as done only when the screen is finishing and a token is stored.
        waitFor(() -> login.isFinishing() && MyUtils.getToken(login) != null);
    }

    /** Waits until the request behind the waiting dialog has answered. */
    private static void settle() throws Exception {
        // Also true when no dialog was ever shown, so pages without one are not waited on.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
    }

    /**
     * Parses each JSON string into type, with SupportNonPublicField so private fields without
     * setters are filled too; the single-quoted JSON with unquoted keys depends on fastjson's
     * default lenient parsing.
     */
    private static <T> List<T> beans(Class<T> type, String... json) {
        List<T> list = new ArrayList<>();
        for (String one : json) {
            list.add(JSON.parseObject(one, type, Feature.SupportNonPublicField));
        }
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view so the whole window is covered.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
