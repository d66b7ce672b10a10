/*
 * Exercises the personal screens: footprints recorded by opening items, the settings page's font
 * size, autoplay switch and image-cache clearing, the disclaimer, about and feedback pages,
 * password change and logout. The static helpers settle, msg and click are shared by the tests,
 * and UploadTest imports settle. Settings are kept between screen instances, which the cache test
 * checks by opening a second SettingActivity. Expected texts and ids are the answers of the stub
 * server the base class runs.
 */
package com.veldetro.project.gxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.SelectAllActivity;
import com.veldetro.project.gxapp.view.activity.VideoActivity;
import com.veldetro.project.gxapp.view.activity.live.LiveInfoActivity;
import com.veldetro.project.gxapp.view.activity.personal.AboutUsActivity;
import com.veldetro.project.gxapp.view.activity.personal.DisclaimerActivity;
import com.veldetro.project.gxapp.view.activity.personal.FeedBackActivity;
import com.veldetro.project.gxapp.view.activity.personal.FontSizeActivity;
import com.veldetro.project.gxapp.view.activity.personal.FootprintActivity;
import com.veldetro.project.gxapp.view.activity.personal.SettingActivity;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.activity.user.RestPswActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsTest extends AppTestBase {

    /** Waits until the request's waiting dialog is gone. */
    static void settle() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    static String msg(Activity a, int id) {
        // Each settings row holds its value in a child tv_msg, so the lookup runs inside the row
        // with the given id.
        return ((TextView) a.findViewById(id).findViewById(R.id.tv_msg)).getText().toString();
    }

    /**
     * Returns the intent the click started, ready to hand to start.
     */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return next(a);
    }

    @Test
    public void footprintsGroupedByDayNewestFirstAndOpenTheirPage() throws Exception {
        SelectAllActivity special = start(SelectAllActivity.class, new Intent().putExtra("", 1003));
        ListView list = ((PullToRefreshListView) special.findViewById(R.id.lv_select)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Row 0 is opened twice, so three opens of two distinct rows must leave two footprints for
        // today; the 5 ms pause keeps their timestamps apart, so their newest-first order is
        // fixed.
        for (int row : new int[]{0, 2, 0}) {
            list.getAdapter().getView(row, null, list).performClick();
            assertEquals(VideoActivity.class.getName(), next(special).getComponent().getClassName());
            Thread.sleep(5);
        }
        // A live footprint is built by hand; timestr is private, so reflection sets it to 86400000
        // ms (one day) before now, which puts it in yesterday's group.
        FootPrint live = new FootPrint("2002".hashCode(), "2002", 15, "直播｜端午龙舟邀请赛决赛");
        Field t = FootPrint.class.getDeclaredField("timestr");
        t.setAccessible(true);
        t.setLong(live, System.currentTimeMillis() - 86400000L);
        // It is saved before FootprintActivity starts, so the screen loads it with the rest.
        MyUtils.mySql(live);

        FootprintActivity foot = start(FootprintActivity.class);
        ExpandableListView view = foot.findViewById(R.id.expandable_list);
        ExpandableListAdapter a = view.getExpandableListAdapter();
        SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
        // Two day groups, today first; each header is the day formatted as yyyy年MM月dd日.
        assertEquals(2, a.getGroupCount());
        assertEquals(day.format(new Date()), ((TextView) a.getGroupView(0, true, null, view)).getText().toString());
        assertEquals(day.format(new Date(live.getTimestr())), ((TextView) a.getGroupView(1, true, null, view)).getText().toString());
        assertEquals(2, a.getChildrenCount(0));
        String[] titles = {"樱花节开幕，这份赏花指南请收好", "视频｜樱花雨下的汉服巡游"};
        for (int i = 0; i < 2; i++) {
            TextView row = a.getChildView(0, i, false, null, view).findViewById(R.id.tv_foot_title);
            assertEquals(titles[i], row.getText().toString());
        }
        // Item positions count across the expanded groups: 0 is today's header, 1 and 2 today's
        // footprints, 3 yesterday's header and 4 the live footprint. So position 1 opens
        // VideoActivity with id 1101, and position 4 opens LiveInfoActivity with 2002.
        view.performItemClick(null, 1, 0);
        Intent open = next(foot);
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1101, open.getIntExtra("", 0));
        view.performItemClick(null, 4, 0);
        open = next(foot);
        assertEquals(LiveInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2002, open.getIntExtra("", 0));
    }

    @Test
    public void settingsKeepFontSizeAndSwitchesAndClearTheCache() throws Exception {
        // Glide's singleton is torn down before its disk cache folder is filled by hand with one
        // file of 2 × 1048576 bytes.
        Glide.tearDown();
        Context c = RuntimeEnvironment.getApplication();
        File cache = new File(c.getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img.0"))) {
            out.write(new byte[2 * 1048576]);
        }
        SettingActivity s = start(SettingActivity.class);
        assertEquals("中", msg(s, R.id.tv_font_size));
        FontSizeActivity f = start(FontSizeActivity.class, click(s, R.id.tv_font_size));
        ((RadioButton) f.findViewById(R.id.rg_big)).performClick();
        assertTrue(f.isFinishing());
        assertEquals(WebSettings.TextSize.LARGER, MyApplication.size);
        assertEquals("大", msg(s, R.id.tv_font_size));
        s.findViewById(R.id.cb_play).performClick();
        assertTrue(MyApplication.isPlay);

        // The 2097152 bytes show as 2.00M, so the size is divided by 1048576 and shown with two
        // decimals.
        assertEquals("2.00M", msg(s, R.id.tv_cache));
        s.findViewById(R.id.tv_cache).performClick();
        // The left button of the confirm dialog cancels and leaves 2.00M; the right one clears the
        // cache.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_left).performClick();
        assertEquals("2.00M", msg(s, R.id.tv_cache));
        s.findViewById(R.id.tv_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_right).performClick();
        assertEquals("0.00M", msg(s, R.id.tv_cache));
        // The label drops to 0.00M at once, but the file is deleted apart from that, so the test
        // waits for it to go.
        waitFor(() -> !new File(cache, "img.0").exists());

        // A fresh settings screen must read back every saved choice: 大, autoplay on, notifications
        // off and an empty cache.
        SettingActivity again = start(SettingActivity.class);
        assertEquals("大", msg(again, R.id.tv_font_size));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_play)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_notify)).isChecked());
        assertEquals("0.00M", msg(again, R.id.tv_cache));
        f = start(FontSizeActivity.class);
        // Opening the font screen again shows big as checked without closing it, so restoring the
        // choice does not run the pick path.
        assertTrue(((RadioButton) f.findViewById(R.id.rg_big)).isChecked());
        assertFalse(f.isFinishing());
    }

    @Test
    public void settingsOpenDisclaimerAboutAndFeedback() throws Exception {
        SettingActivity s = start(SettingActivity.class);
        // With no user stored, the logout and change-password rows stay hidden.
        assertEquals(View.GONE, s.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.modifyPsw).getVisibility());

        Activity d = start(DisclaimerActivity.class, click(s, R.id.tv_disclaimer));
        TextView statement = d.findViewById(R.id.web_h5);
        // The disclaimer HTML is rendered into a TextView, so its text appears without raw <p>
        // tags.
        waitFor(() -> statement.getText().toString().contains("本客户端所载内容仅供参考"));
        assertFalse(statement.getText().toString().contains("<p>"));
        Activity about = start(AboutUsActivity.class, click(s, R.id.tv_about_us));
        waitFor(() -> "云溪新闻，身边事早知道".equals(((TextView) about.findViewById(R.id.tv_about_title)).getText().toString()));

        FeedBackActivity fb = start(FeedBackActivity.class, click(s, R.id.tv_feedback));
        TextView type = fb.findViewById(R.id.tv_feedback_type);
        // The feedback type shows its first loaded option; item 2 of the popup list then picks
        // 使用故障.
        waitFor(() -> "功能建议".equals(type.getText().toString()));
        type.performClick();
        AdapterView<?> types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popup);
        types.performItemClick(null, 2, 0);
        assertEquals("使用故障", type.getText().toString());
        // Empty content is refused with a toast; once text is typed, sending the feedback closes
        // the screen.
        fb.findViewById(R.id.btn_commit_feedback).performClick();
        assertEquals("请输入内容意见", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.tv_feedback_content)).setText("夜间模式看不清");
        fb.findViewById(R.id.btn_commit_feedback).performClick();
        waitFor(fb::isFinishing);
    }

    @Test
    public void changePasswordWithinBoundsThenLogsOut() throws Exception {
        UserBean user = login("abc123");
        SettingActivity s = start(SettingActivity.class);
        s.findViewById(R.id.modifyPsw).performClick();
        // The password screen is started for a result, so its intent is kept to return a result
        // later.
        ShadowActivity.IntentForResult reset = shadowOf(s).getNextStartedActivityForResult();
        RestPswActivity r = start(RestPswActivity.class, reset.intent);
        EditText current = r.findViewById(R.id.currentpsw), password = r.findViewById(R.id.password);
        View submit = r.findViewById(R.id.submitbtn);
        current.setText("wrong1");
        // Submit is enabled only for a new password of 6 to 16 characters: 5 is off, 6 and 16 are
        // on, 17 is off.
        String[] tries = {"12345", "123456", "1234567890123456", "12345678901234567"};
        boolean[] enabled = {false, true, true, false};
        for (int i = 0; i < tries.length; i++) {
            password.setText(tries[i]);
            assertEquals(tries[i], enabled[i], submit.isEnabled());
        }
        // The current password must also have at least 6 characters: abc12 disables submit and
        // abc123 enables it.
        current.setText("abc12");
        password.setText("newpass1");
        assertFalse(submit.isEnabled());
        current.setText("abc123"); // the current password typed last
        assertTrue(submit.isEnabled());
        current.setText("wrong1");
        password.setText("newpass1");
        // A wrong current password passes the length checks, but the server refuses it: the
        // failure toast shows and the user stays stored.
        submit.performClick();
        waitFor(() -> r.getString(R.string.modify_faield).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(MyUtils.getUser(r));
        current.setText("abc123");
        password.setText("newpass1");
        // The right password closes the screen with RESULT_OK and the relogin toast, and removes
        // the stored user.
        submit.performClick();
        waitFor(r::isFinishing);
        assertEquals(r.getString(R.string.update_userinfo_relogin), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertNull(MyUtils.getUser(r));
        // Handing that result back to settings makes it open LoginActivity and finish.
        shadowOf(s).receiveResult(reset.intent, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
        assertTrue(s.isFinishing());
        HttpCent http = HttpCent.getInstance(r);
        // Logging in with the new password through HttpCent shows that the server accepted the
        // change.
        req(b -> http.login(user.getMeta().getMobile(), "newpass1", b, 1));
    }

    @Test
    public void logoutClearsTheStoredUser() throws Exception {
        login("abc123");
        SettingActivity s = start(SettingActivity.class);
        // Being logged in shows the change-password row, and tv_login then logs out: user and
        // token are cleared and the screen closes.
        assertEquals(View.VISIBLE, s.findViewById(R.id.modifyPsw).getVisibility());
        s.findViewById(R.id.tv_login).performClick();
        assertNull(MyUtils.getUser(s));
        assertNull(MyUtils.getToken(s));
        assertTrue(s.isFinishing());
    }
}
