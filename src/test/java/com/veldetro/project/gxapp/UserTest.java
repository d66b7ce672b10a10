/*
 * Covers registration, login, third-party login with phone binding, password reset by code, and a
 * batch of HttpCent requests made without a screen. Each test registers itself on EventBus so
 * onLogin counts LoginEventBus posts in logins, and the After hook unregisters and waits for the
 * waiting dialog to close. Direct requests share the callback cb, which records each answer, or
 * the error prefixed with "error: ", in back under its order number; call clears that key, runs
 * the request, waits for it and fails on an error. mobile hands out numbers from a counter seeded
 * from the clock, so repeated runs against one server register fresh accounts.
 */
package com.veldetro.project.gxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.beans.AuthLogin;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.event.LoginEventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.search.SearchActivity;
import com.veldetro.project.gxapp.view.activity.user.BindActivity;
import com.veldetro.project.gxapp.view.activity.user.FindPassActivity;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.activity.user.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class UserTest extends AppTestBase {
    /**
     * Seeded from nanoTime modulo 10^8, so each run starts at a different 8-digit suffix; static,
     * so numbers stay distinct across the tests of one run.
     */
    private static long seq = System.nanoTime() % 100000000L;
    private static final Map<Integer, String> back = new HashMap<>();
    private static final DataCallBack cb = new DataCallBack() {
        public void solve(String result) {
        }

        public void dataBack(Object data, int order) {
            back.put(order, (String) data);
        }

        public void errorBack(String error, int order) {
            back.put(order, "error: " + error);
        }

        public void finishBack() {
        }
    };
    /**
     * JUnit makes a new instance for each test, so this count starts at 0 in every test.
     */
    private int logins;

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void settle() throws Exception {
        EventBus.getDefault().unregister(this);
        // The waiting dialog is shared across the app, so a test ends only once its requests have
        // answered.
        waitFor(UserTest::noWaitDialog);
    }

    /** The app's waiting dialog is a static: a test ends only once its requests have ended. */
    static boolean noWaitDialog() {
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    @Subscribe
    public void onLogin(LoginEventBus event) {
        logins++;
    }

    private static String mobile() {
        // For example, seq 12345678 becomes 12345679 and gives 13912345679; the modulo keeps the
        // suffix at 8 digits and %08d pads short ones with zeros.
        return String.format("139%08d", ++seq % 100000000L);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Checks that the next started intent targets the expected screen, then starts it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent intent = next(from);
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return start(to, intent);
    }

    /** Types the mobile, asks for a code on the screen and types the code the server sent. */
    private static void code(final Activity a, String mobile) throws Exception {
        type(a, R.id.tv_account, mobile);
        click(a, R.id.tv_getCode);
        // The code button is disabled once the request has gone out, and only then does the server
        // hold a code to read back.
        waitFor(() -> !a.findViewById(R.id.tv_getCode).isEnabled());
        type(a, R.id.tv_code, server.lastCode(mobile));
    }

    private static String call(final int order, Runnable request) throws Exception {
        // Removing the key first keeps a stale answer with the same order number from ending the
        // wait; a failed assertion shows the error text.
        back.remove(order);
        request.run();
        waitFor(() -> back.containsKey(order));
        assertFalse(back.get(order), back.get(order).startsWith("error"));
        return back.get(order);
    }

    /**
     * Registers through HttpCent directly with orders 90 and 91, and no screen; the nickname ends
     * with the mobile's last four digits, substring(7) of 11.
     */
    private static String account(Activity host, final String password) throws Exception {
        final String m = mobile();
        final HttpCent h = HttpCent.getInstance(host);
        call(90, () -> h.getCode(m, 1, cb, 90));
        call(91, () -> h.register(m, server.lastCode(m), password, "", "用户" + m.substring(7), cb, 91));
        return m;
    }

    private static void logIn(LoginActivity login, String mobile, String password) throws Exception {
        type(login, R.id.tv_account, mobile);
        type(login, R.id.tv_password, password);
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
    }

    @Test
    public void registerFromLoginStoresTheUserAndClosesBoth() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_right);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        String m = mobile();
        code(reg, m);
        type(reg, R.id.tv_name, "小云");
        type(reg, R.id.tv_password, "123456");
        // After code has typed the real code, a wrong one makes the server refuse the registration
        // with a toast; the real code then succeeds.
        type(reg, R.id.tv_code, "0");
        click(reg, R.id.tv_login);
        waitFor(UserTest::noWaitDialog);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.tv_code, server.lastCode(m));
        click(reg, R.id.tv_login);
        waitFor(reg::isFinishing);
        // Success closes both the register and the login screen and stores the new user.
        assertTrue(login.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(m, MyUtils.getUser(reg).getMeta().getMobile());
        assertEquals("小云", MyUtils.getUser(reg).getMeta().getNickname());
    }

    @Test
    public void registerChecksCodeNicknameAndPasswordBeforeAsking() {
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.tv_account, mobile());
        // Each round resets all fields to valid values and then breaks one: an empty code, a
        // 1-character nickname, a 21-character nickname, a 5-character password.
        int[] fields = {R.id.tv_code, R.id.tv_name, R.id.tv_name, R.id.tv_password};
        // 21 NUL characters each replaced with 云 give a 21-character nickname.
        String[] values = {"", "云", new String(new char[21]).replace('\0', '云'), "12345"};
        String[] toasts = {"请输入验证码", "输入的昵称不能小于2个字", "输入的昵称不能超出20个字", "密码长度需大于6位"};
        for (int i = 0; i < fields.length; i++) {
            type(reg, R.id.tv_code, "123456");
            type(reg, R.id.tv_name, "小云");
            type(reg, R.id.tv_password, "123456");
            type(reg, fields[i], values[i]);
            click(reg, R.id.tv_login);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // All four checks are local: no waiting dialog appears and no user is stored.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(MyUtils.getUser(reg));
    }

    @Test
    public void loginStoresUserAndTokenTellsOtherScreensAndIsSkippedOnceStored() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        String m = account(login, "secret1");
        logIn(login, m, "secret1");
        assertEquals(m, MyUtils.getUser(login).getMeta().getMobile());
        assertNotNull(MyUtils.getToken(login).getAccess_token());
        assertEquals(1, logins);
        // With a user stored, a new login screen finishes at once and opens MainActivity.
        LoginActivity again = start(LoginActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void loginNeedsAMobileAndTheRightPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        String m = account(login, "secret1");
        // An empty mobile and a 5-character password are refused locally; a wrong password reaches
        // the server, and the screen stays open with no user stored and no login event.
        click(login, R.id.tv_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.tv_account, m);
        type(login, R.id.tv_password, "12345");
        click(login, R.id.tv_login);
        assertEquals("密码长度需大于6位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.tv_password, "secret2");
        click(login, R.id.tv_login);
        waitFor(UserTest::noWaitDialog);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(MyUtils.getUser(login));
        assertEquals(0, logins);
    }

    @Test
    public void thirdPartyLoginWithoutAMobileBindsOneThenLogsStraightIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // A first QQ login with no mobile bound opens BindActivity; binding a mobile checked by
        // code logs in and posts one login event.
        click(login, R.id.qq);
        waitFor(login::isFinishing);
        BindActivity bind = follow(login, BindActivity.class);
        String m = mobile();
        code(bind, m);
        click(bind, R.id.tv_login);
        waitFor(bind::isFinishing);
        UserBean user = MyUtils.getUser(bind);
        assertEquals(m, user.getMeta().getMobile());
        assertNotNull(MyUtils.getToken(bind));
        assertEquals(1, logins);

        // After MyUtils.destroy, the same QQ login logs straight in with no further screen,
        // returns the same userid and posts a second event.
        MyUtils.destroy(bind);
        LoginActivity again = start(LoginActivity.class);
        click(again, R.id.qq);
        waitFor(again::isFinishing);
        assertNull(next(again));
        assertEquals(user.getMeta().getUserid(), MyUtils.getUser(again).getMeta().getUserid());
        assertEquals(2, logins);

        MyUtils.destroy(again);
        LoginActivity wx = start(LoginActivity.class);
        // A WX login opens a screen whose extra carries the platform appfactory_WX.
        click(wx, R.id.wx);
        waitFor(wx::isFinishing);
        AuthLogin.MetaBean bean = next(wx).getParcelableExtra("");
        assertEquals("appfactory_WX", bean.getPlatforms());
    }

    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        String m = account(login, "secret1");
        click(login, R.id.tv_forget);
        FindPassActivity find = follow(login, FindPassActivity.class);
        code(find, m);
        // A 5-character password is refused locally; then newpass is accepted, and logging in with
        // it proves the reset.
        type(find, R.id.tv_password, "12345");
        click(find, R.id.tv_login);
        assertEquals("请输入不少于6位的数字，或字母的密码", ShadowToast.getTextOfLatestToast());
        type(find, R.id.tv_password, "newpass");
        click(find, R.id.tv_login);
        waitFor(find::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        logIn(login, m, "newpass");
    }

    @Test
    public void requestsNoScreenSendsAreAnsweredToTheirOrder() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        logIn(login, account(login, "secret1"), "secret1");
        // The HttpCent instance is taken from a started SearchActivity's httpCent field.
        final HttpCent h = start(SearchActivity.class).httpCent;
        final UserBean.MetaBean me = MyUtils.getUser(login).getMeta();
        final int uid = me.getUserid();

        // Support, check, then remove on item 1002 give true, true and false.
        assertTrue(JSON.parseObject(call(1, () -> h.support(1002, cb, 1))).getBooleanValue("support"));
        assertTrue(JSON.parseObject(call(2, () -> h.isSupport(1002, cb, 2))).getBooleanValue("support"));
        assertFalse(JSON.parseObject(call(3, () -> h.supportDelete(1002, cb, 3))).getBooleanValue("support"));

        // The comment id from the answer feeds the upvote and the reply; one upvote gives upvote
        // true and a count of 1, and the reply comes first in the reply list.
        final int cid = JSON.parseObject(call(4, () -> h.comment(uid, me.getNickname(), me.getAvatar(), "好", 1002, cb, 4))).getIntValue("commentid");
        JSONObject zan = JSON.parseObject(call(5, () -> h.zan(cid, 1002, uid, cb, 5)));
        assertTrue(zan.getBooleanValue("upvote"));
        assertEquals(1, zan.getIntValue("upvotes"));
        call(6, () -> h.reply(uid, me.getNickname(), me.getAvatar(), "同意", 1002, cid, uid, me.getNickname(), me.getAvatar(), cb, 6));
        JSONArray replies = JSON.parseArray(call(7, () -> h.getReplyList(cid, cb, 7)));
        assertEquals("同意", replies.getJSONObject(0).getString("content"));

        String recommended = call(8, () -> h.findPage(cb, 8));
        assertTrue(recommended.contains("云溪发布"));
        assertFalse(recommended.contains("云溪气象"));
        // After following 102, the first record of page 1 of the followed list has userId 102.
        call(9, () -> h.attention("102", cb, 9));
        JSONArray mine = JSON.parseObject(call(10, () -> h.myAttention(1, cb, 10))).getJSONArray("pageRecords");
        assertEquals("102", mine.getJSONObject(0).getString("userId"));

        // The third-party login answer echoes back the openid and the platform it was sent.
        JSONObject outward = JSON.parseObject(call(11, () -> h.outwardLogin("外部用户", "open-" + uid, "appfactory_QQ", cb, 11))).getJSONObject("meta");
        assertEquals("open-" + uid, outward.getString("openid"));
        assertEquals("appfactory_QQ", outward.getString("platforms"));

        // A temp file holding only the four PNG signature bytes serves for both upload calls.
        final File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The image upload answers with meta.avatarURL, and the file upload with an array whose
        // first element is a URL; both start with http.
        assertTrue(JSON.parseObject(call(12, () -> h.upImage(file, cb, 12))).getJSONObject("meta").getString("avatarURL").startsWith("http"));
        assertTrue(JSON.parseArray(call(13, () -> h.uploadFile(file, cb, 13))).getString(0).startsWith("http"));
    }
}
