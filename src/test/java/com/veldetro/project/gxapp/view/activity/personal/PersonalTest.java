/*
 * Robolectric tests that drive the personal page and the screens it opens (real-name request,
 * nickname edit, avatar change, live licence, QR code and scanner) and check on-screen text,
 * toasts, started intents and server-side records. Every activity is built through open, which
 * records its controller in the static started list so destroyScreens can tear it down after each
 * test. Tests log in through the base class, then wait with waitFor for asynchronous loads to
 * reach the views before asserting exact values. Some tests also check the server through admin
 * calls or replace the stored token to cover the lapsed-login path.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldetro.project.gxapp.AppTestBase;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.H5Activity;
import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import standin.host.CropActivity;

public class PersonalTest extends AppTestBase {
    /**
     * Shared by open and destroyScreens: each activity built during a test is added here and torn
     * down after that test.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resetScanSettings() {
        // These MyApplication fields are static, so they are reset before each test to keep one
        // test's scan results from reaching the next.
        MyApplication.isQR = MyApplication.isQRCode = 0;
        MyApplication.QRStr = MyApplication.QRCodeStr = MyApplication.QRUrl = null;
    }

    @After
    public void destroyScreens() {
        // Pause, stop and destroy follow the lifecycle order; the list is cleared so screens from
        // one test are not torn down again in the next.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        started.clear();
    }

    @Test
    public void personalPageFromHomeShowsProfileStateAndScanEntries() throws Exception {
        UserBean user = login("123456");
        PersonalActivity page = personalFromHome();
        assertEquals("扫一扫", text(page, R.id.tv_scan));
        assertEquals("我的二维码", text(page, R.id.tv_QRCode));
        // The profile fills in asynchronously, so the test polls until the nickname matches and
        // the state line is non-empty before asserting the exact state text.
        waitFor(() -> text(page, R.id.user_name).equals(user.getMeta().getNickname()) && !text(page, R.id.user_phone).isEmpty());
        assertEquals("未实名认证", text(page, R.id.user_phone));
        // When logged in the login hint is INVISIBLE, not GONE; the logged-out test expects the
        // opposite pattern for the other entries.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_license).getVisibility());
        // clickNext gives the class name of the component in the intent the click started.
        assertEquals(RealNameActivity.class.getName(), clickNext(page, R.id.tv_name));
        // Without an approved real-name check, the licence entry only shows a toast and starts no
        // screen.
        page.findViewById(R.id.tv_license).performClick();
        assertEquals("未通过实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(UploadVideoActivity.class.getName(), clickNext(page, R.id.tv_upload));
        assertEquals(FootprintActivity.class.getName(), clickNext(page, R.id.tv_footprint));
        assertEquals(SettingActivity.class.getName(), clickNext(page, R.id.tv_setting));
    }

    @Test
    public void loggedOutPageHidesUserEntriesAndAsksToLogin() {
        // Opened without a login, so the entries for a signed-in user are expected to be GONE.
        PersonalActivity page = open(PersonalActivity.class, null);
        assertEquals(View.GONE, page.findViewById(R.id.tv_license).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_name).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_upload).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_scan).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_QRCode).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_login).getVisibility());
        assertEquals(LoginActivity.class.getName(), clickNext(page, R.id.user_image));
        assertEquals(LoginActivity.class.getName(), clickNext(page, R.id.edit_name));
    }

    @Test
    public void rejectedRealNameMayApplyAgainButGetsNoLicence() throws Exception {
        UserBean user = login("123456");
        // After this admin call with status=3, the page is expected to show the review-failed
        // state text, which personalWithState waits for.
        admin("review?status=3&userId=" + user.getMeta().getUserid());
        PersonalActivity page = personalWithState("认证审核失败");
        assertEquals(RealNameActivity.class.getName(), clickNext(page, R.id.tv_name));
        page.findViewById(R.id.tv_license).performClick();
        assertEquals("未通过实名认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeAvatarPicksCropsUploadsAndKeepsIt() throws Exception {
        login("123456");
        PersonalActivity page = personalWithState("未实名认证");
        page.findViewById(R.id.user_image).performClick();
        Intent pick = next(page);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A real 60x40 PNG is written to the cache so the crop step gets a file it can decode.
        File photo = new File(page.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the chosen paths in the SELECTED_PHOTOS string-list extra, as a photo
        // picker would return them.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent crop = next(page);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        // The crop screen is built from a copy of the crop intent and is expected to finish with
        // RESULT_OK during setup; its result intent is then handed back to the page.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, new Intent(crop)).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The upload runs in the background, so the test polls until the stored head URL points
        // into the server's files path.
        waitFor(() -> MyUtils.getHead(page).startsWith("http://localhost:8610/files/"));
        String avatar = MyUtils.getHead(page);
        assertEquals(avatar, MyUtils.getUser(page).getMeta().getAvatar());
        byte[] cropped = Files.readAllBytes(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        // ISO-8859-1 maps each byte to exactly one char, so equal strings here mean the cropped
        // file and the downloaded avatar hold the same bytes.
        assertEquals(new String(cropped, "ISO-8859-1"), read(new URL(avatar).openStream(), "ISO-8859-1"));
    }

    @Test
    public void editNicknameChecksThenSavesEverywhere() throws Exception {
        UserBean user = login("123456");
        String token = user.getMeta().getToken();
        // The stored user gets a token the server should refuse; the page is then expected to show
        // the login-expired toast, and the name entry starts nothing.
        user.getMeta().setToken("expired");
        MyUtils.saveUser(RuntimeEnvironment.getApplication(), JSON.toJSONString(user));
        PersonalActivity lapsed = open(PersonalActivity.class, null);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        lapsed.findViewById(R.id.edit_name).performClick();
        assertNull(next(lapsed));
        // The real token is restored so the second page loads normally.
        user.getMeta().setToken(token);
        MyUtils.saveUser(RuntimeEnvironment.getApplication(), JSON.toJSONString(user));
        PersonalActivity page = personalWithState("未实名认证");
        page.findViewById(R.id.edit_name).performClick();
        EditNameActivity edit = open(EditNameActivity.class, next(page));
        EditText field = edit.findViewById(R.id.ev_license);
        assertEquals(user.getMeta().getNickname(), field.getText().toString());
        // Each pair is input and expected toast: empty, one character, 21 characters, and a name
        // containing a space.
        String[][] checks = {{"", "请输入昵称"}, {"名", "输入的昵称不能小于2个字"},
                {"一二三四五六七八九十一二三四五六七八九十一", "输入的昵称不能超出20个字"}, {"新 名字", "不允许输入特殊字符"}};
        for (String[] check : checks) {
            field.setText(check[0]);
            edit.findViewById(R.id.tv_right).performClick();
            assertEquals(check[1], ShadowToast.getTextOfLatestToast());
        }
        // After every rejected input the edit screen must still be open.
        assertFalse(edit.isFinishing());
        String name = "新名字" + user.getMeta().getUserid();
        field.setText(name);
        edit.findViewById(R.id.tv_right).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, MyUtils.getUser(edit).getMeta().getNickname());
        // Advancing the main looper clock by 200 ms lets delayed main-thread work run before the
        // page's name is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> text(page, R.id.user_name).equals(name));
    }

    @Test
    public void realNameRequestChecksUploadsBothPhotosAndWaitsForReview() throws Exception {
        UserBean user = login("123456");
        PersonalActivity page = personalWithState("未实名认证");
        RealNameActivity apply = open(RealNameActivity.class, next(clickOn(page, R.id.tv_name)));
        // Waits until the check data has loaded and the identity type shows its default before
        // changing it.
        waitFor(() -> apply.realNameCheckBean != null && text(apply, R.id.edt_identity_type).equals("个人"));
        apply.findViewById(R.id.edt_identity_type).performClick();
        // The identity types are shown in a popup window; clicking position 1 is expected to
        // select the media type.
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popup);
        types.performItemClick(null, 1, 1);
        assertEquals("媒体", text(apply, R.id.edt_identity_type));
        // Each row is name, introduction and expected toast: 2 and 11 characters fail the 4-10
        // name rule, a 2-character introduction fails the 4-30 rule, and the last row passes both
        // and stops at the missing front photo.
        String[][] checks = {{"张三", "好的简介", "名称4-10个字"}, {"张三丰张三丰张三丰张三", "好的简介", "名称4-10个字"},
                {"张三丰丰", "简介", "简介4-30个字"}, {"张三丰丰", "好的简介", "请上传身份证正面照"}};
        for (String[] check : checks) {
            ((EditText) apply.findViewById(R.id.edt_identity_name)).setText(check[0]);
            ((EditText) apply.findViewById(R.id.edt_identity_introduce)).setText(check[1]);
            apply.findViewById(R.id.btn_commit_apply).performClick();
            assertEquals(check[2], ShadowToast.getTextOfLatestToast());
        }
        // The view id iv_identity_card_contrary takes the front photo (stored in imaPath1) and
        // iv_identity_card_front takes the back (imaPath2), as upload maps them.
        String front = upload(apply, R.id.iv_identity_card_contrary, "front.png");
        apply.findViewById(R.id.btn_commit_apply).performClick();
        assertEquals("请上传身份证背面照", ShadowToast.getTextOfLatestToast());
        String back = upload(apply, R.id.iv_identity_card_front, "back.png");
        apply.findViewById(R.id.btn_commit_apply).performClick();
        waitFor(apply::isFinishing);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        // The attribute list comes back as JSON text, so each code/value pair is matched as a raw
        // substring, which depends on the server writing attributeCode before attributeValue.
        String attrs = JSON.parseObject(admin("review?userId=" + user.getMeta().getUserid())).getJSONObject("data")
                .getString("communityUserAttributeDtoList");
        for (String a : new String[]{"authorTypeId\",\"attributeValue\":\"2", "idCardPositive\",\"attributeValue\":\"" + front,
                "idCardReverse\",\"attributeValue\":\"" + back, "status\",\"attributeValue\":\"2"}) {
            assertTrue(attrs, attrs.contains("\"attributeCode\":\"" + a + "\""));
        }
        // Once the request is pending, the page shows the pending state and the real-name entry
        // only toasts it.
        waitFor(() -> text(page, R.id.user_phone).equals("认证待审核"));
        page.findViewById(R.id.tv_name).performClick();
        assertEquals("认证待审核", ShadowToast.getTextOfLatestToast());

        // expireToken hands back the valid token so it can be restored below.
        String token = expireToken();
        RealNameActivity lapsed = open(RealNameActivity.class, null);
        // Even under the lapsed token, the screen is expected to fall back to the default identity
        // type.
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()) && text(lapsed, R.id.edt_identity_type).equals("个人"));
        // The valid token is restored before submitting, yet this screen, which loaded under the
        // lapsed token, is expected not to finish.
        MyUtils.saveToken(lapsed, token);
        ((EditText) lapsed.findViewById(R.id.edt_identity_name)).setText("张三丰丰");
        ((EditText) lapsed.findViewById(R.id.edt_identity_introduce)).setText("好的简介");
        upload(lapsed, R.id.iv_identity_card_contrary, "front.png");
        upload(lapsed, R.id.iv_identity_card_front, "back.png");
        lapsed.findViewById(R.id.btn_commit_apply).performClick();
        assertFalse(lapsed.isFinishing());
    }

    @Test
    public void liveLicenceRequestAfterApprovedRealName() throws Exception {
        UserBean user = login("123456");
        // After this admin call with status=4, the page is expected to show the success state.
        admin("review?status=4&userId=" + user.getMeta().getUserid());
        PersonalActivity page = personalWithState("认证成功");
        page.findViewById(R.id.tv_name).performClick();
        assertEquals("认证已成功", ShadowToast.getTextOfLatestToast());
        String token = expireToken();
        LicenseActivity lapsed = open(LicenseActivity.class, null);
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting a licence while the token is lapsed must leave the screen open.
        lapsed.evLicense.setText("GX2024001");
        lapsed.tv_confirm.performClick();
        assertFalse(lapsed.isFinishing());
        MyUtils.saveToken(lapsed, token);
        LicenseActivity licence = open(LicenseActivity.class, next(clickOn(page, R.id.tv_license)));
        waitFor(() -> licence.realNameCheckBean != null);
        licence.tv_confirm.performClick();
        assertEquals("请输入直播执照编码", ShadowToast.getTextOfLatestToast());
        // The hyphen counts as a special character; the delete icon appears as soon as the field
        // has text and clears it.
        licence.evLicense.setText("GX-01");
        assertEquals(View.VISIBLE, licence.ivDel.getVisibility());
        licence.tv_confirm.performClick();
        assertEquals("不允许输入特殊字符", ShadowToast.getTextOfLatestToast());
        licence.ivDel.performClick();
        assertEquals("", licence.evLicense.getText().toString());
        assertEquals(View.GONE, licence.ivDel.getVisibility());
        licence.evLicense.setText("GX2024001");
        licence.tv_confirm.performClick();
        waitFor(licence::isFinishing);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        // The licence state reaches the page asynchronously, so the entry is clicked again on each
        // poll until the pending toast appears.
        waitFor(() -> {
            page.findViewById(R.id.tv_license).performClick();
            return "直播执照待审核".equals(ShadowToast.getTextOfLatestToast());
        });
        // The admin response is expected to carry the submitted code; a freshly opened page then
        // reports the approved licence.
        assertTrue(admin("review?liveStatus=4&userId=" + user.getMeta().getUserid()).contains("GX2024001"));
        personalWithState("认证成功").findViewById(R.id.tv_license).performClick();
        assertEquals("直播执照审核成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrPageShowsTheShareCodeAndScanOpensWhatItReads() throws Exception {
        PersonalActivity page = personalFromHome();
        QRActivity qr = open(QRActivity.class, next(clickOn(page, R.id.tv_QRCode)));
        assertEquals("我的二维码", text(qr, R.id.tv_title_center));
        // The code image loads asynchronously, so the test waits for the ImageView to get a
        // drawable.
        waitFor(() -> ((ImageView) qr.findViewById(R.id.qr_code)).getDrawable() != null);
        Intent scanIntent = next(clickOn(page, R.id.tv_scan));
        QRCodeActivity scan = open(QRCodeActivity.class, scanIntent);
        assertEquals("扫一扫", text(scan, R.id.tv_title_center));
        // An all-white frame holds no code, so the scanner must stay open.
        feed(scan, null);
        assertFalse(scan.isFinishing());
        // Reads the image the QR page fetched from MyApplication.QRUrl; the low byte of each RGB
        // value is the blue channel, and below 128 counts as a dark module.
        BufferedImage picture = ImageIO.read(new URL(MyApplication.QRUrl));
        BitMatrix shown = new BitMatrix(picture.getWidth(), picture.getHeight());
        for (int y = 0; y < shown.getHeight(); y++)
            for (int x = 0; x < shown.getWidth(); x++) if ((picture.getRGB(x, y) & 0xff) < 128) shown.set(x, y);
        feed(scan, shown);
        Intent h5 = next(scan);
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        // A scanned code leading to this download URL is expected to open the H5 screen with the
        // URL in the data extra and close the scanner.
        assertEquals("http://localhost:8610/media/gxapp-1.0.8.apk", h5.getStringExtra("data"));
        assertTrue(scan.isFinishing());
        // A second scanner built from the same intent gets a plain-text code: it starts no screen,
        // shows the text as a toast and finishes.
        QRCodeActivity text = open(QRCodeActivity.class, scanIntent);
        feed(text, new QRCodeWriter().encode("GX2024001", BarcodeFormat.QR_CODE, 300, 300));
        assertNull(next(text));
        assertEquals("GX2024001", ShadowToast.getTextOfLatestToast());
        assertTrue(text.isFinishing());
    }

    /** Shows the camera preview one frame holding the code's dark modules (none when null). */
    private static void feed(QRCodeActivity scan, BitMatrix code) throws Exception {
        // surfaceCreated is called by hand so the activity opens its camera, which is then read
        // from the private camera field.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.sv_preview)).getHolder());
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sized for the NV21 preview layout, a width*height luma plane followed by half as many
        // chroma bytes; only luma is written, and 255 is white.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        if (code != null) {
            for (int y = 0; y < code.getHeight(); y++)
                for (int x = 0; x < code.getWidth(); x++) if (code.get(x, y)) frame[(y + 50) * size.width + x + 50] = 0;
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /**
     * Writes a file holding its own name as bytes, returns it as the picker result, then polls the
     * activity's private path field until the upload fills it and returns that stored value.
     */
    private static String upload(RealNameActivity apply, int view, String name) throws Exception {
        apply.findViewById(view).performClick();
        Intent pick = next(apply);
        File photo = new File(apply.getCacheDir(), name);
        Files.write(photo.toPath(), name.getBytes("UTF-8"));
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The front-card view stores into imaPath1 and any other view into imaPath2.
        String field = view == R.id.iv_identity_card_contrary ? "imaPath1" : "imaPath2";
        waitFor(() -> !((String) ReflectionHelpers.getField(apply, field)).isEmpty());
        return ReflectionHelpers.getField(apply, field);
    }

    private PersonalActivity personalFromHome() throws Exception {
        MainActivity home = open(MainActivity.class, null);
        home.findViewById(R.id.user).performClick();
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final; the start is polled because the home screen may start the page later.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = next(home)) != null);
        return open(PersonalActivity.class, intent[0]);
    }

    private PersonalActivity personalWithState(String state) throws Exception {
        PersonalActivity page = open(PersonalActivity.class, null);
        // Polls until the state line equals the wanted text exactly and the name has loaded.
        waitFor(() -> text(page, R.id.user_phone).equals(state) && !text(page, R.id.user_name).isEmpty());
        return page;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start and resume; the controller is recorded for
        // teardown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private static Activity clickOn(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return activity;
    }

    private static String clickNext(Activity activity, int id) {
        // If the click started nothing, next gives null and this throws NullPointerException.
        return next(clickOn(activity, id)).getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String read(InputStream stream, String charset) throws Exception {
        try (InputStream in = stream) {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token; an empty stream makes next throw NoSuchElementException.
            return new Scanner(in, charset).useDelimiter("\\A").next();
        }
    }
}
