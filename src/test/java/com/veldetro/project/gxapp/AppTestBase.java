package com.veldetro.project.gxapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.beans.TokenBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.defindview.SimpleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubserver.StubServer;

/** Starts the stand-in server once and drives the main looper while the app talks to it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(8610);
        }
    }

    /** FileProvider caches its roots statically, and each test has a data folder of its own. */
    @Before
    public void forgetFileProviderRoots() {
        ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new HashMap<>());
    }

    /** The app's waiting dialog is static: a test ends only once its requests have ended. */
    @After
    public void settleRequests() throws Exception {
        waitFor(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof SimpleDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The next activity the given one started, as an intent. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Collects one HttpCent reply. */
    private static class Back implements DataCallBack {
        String data, error;
        boolean done;
        public void solve(String result) {}
        public void dataBack(Object obj, int order) { data = (String) obj; }
        public void errorBack(String err, int order) { error = String.valueOf(err); }
        public void finishBack() { done = true; }
    }

    protected static String req(Consumer<DataCallBack> send) throws Exception {
        final Back b = new Back();
        send.accept(b);
        waitFor(() -> b.done);
        if (b.error != null) throw new AssertionError(b.error);
        return b.data;
    }

    /** Registers a new account through the server. */
    protected static UserBean register(String password) throws Exception {
        HttpCent http = HttpCent.getInstance(RuntimeEnvironment.getApplication());
        String mobile = "15" + String.format("%09d", Math.abs(System.nanoTime()) % 1000000000L);
        req(b -> http.getCode(mobile, 1, b, 1));
        return JSONObject.parseObject(req(b -> http.register(mobile, server.lastCode(mobile), password, null, "用户" + mobile.substring(7), b, 1)), UserBean.class);
    }

    /** Registers a new account and stores it as LoginActivity does. */
    protected static UserBean login(String password) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        UserBean u = register(password);
        MyUtils.saveHead(c, u.getMeta().getAvatar());
        MyUtils.saveUser(c, JSONObject.toJSONString(u));
        HttpCent.getUser();
        MyUtils.saveToken(c, JSONObject.toJSONString(JSONObject.parseObject(req(b -> HttpCent.getInstance(c).getToken(b, 2)), TokenBean.class)));
        return u;
    }

    /** Stores a CMS token the server does not know (as after it lapsed); returns the stored one. */
    protected static String expireToken() {
        Context c = RuntimeEnvironment.getApplication();
        String kept = JSONObject.toJSONString(MyUtils.getToken(c));
        TokenBean token = MyUtils.getToken(c);
        token.setAccess_token("expired");
        MyUtils.saveToken(c, JSONObject.toJSONString(token));
        return kept;
    }

    /** The reviewer's decision at the CMS (admin/review?.., admin/app?..); returns the reply. */
    protected static String admin(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8610/admin/" + query).openConnection();
        c.setRequestMethod("POST");
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(reply, reply.contains("\"state\":200"));
        return reply;
    }
}
