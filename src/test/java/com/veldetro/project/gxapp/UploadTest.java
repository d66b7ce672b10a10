/*
 * Covers the two gated entries of UploadVideoActivity, which refuse with a toast until the user's
 * real-name review or live licence reaches the approved status, then the video pick and upload
 * flow and the live-room list with its paging, search, adding and deleting. tap builds the screen,
 * waits through SettingsTest.settle for its status check, and clicks an entry; refused also checks
 * that no screen opened, tears the instance down and returns the toast. admin calls move a review
 * to a given status on the stub server. The upload test stops that server and starts a new one on
 * port 8610 before it ends.
 */
package com.veldetro.project.gxapp;

import static com.veldetro.project.gxapp.SettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.model.api.HttpCent;
import com.veldetro.project.gxapp.model.beans.RealImage;
import com.veldetro.project.gxapp.model.beans.VideoInfo;
import com.veldetro.project.gxapp.model.event.VideoEventBus;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.activity.PickVideoActivity;
import com.veldetro.project.gxapp.view.activity.personal.ChooseVideoResult;
import com.veldetro.project.gxapp.view.activity.personal.LiveRoomActivity;
import com.veldetro.project.gxapp.view.activity.personal.UploadVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import stubserver.StubServer;

public class UploadTest extends AppTestBase {

    private static File video() throws Exception {
        // 300000 zero bytes written as clip.mp4 in the app's files folder serve as the local
        // video.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[300000]);
        }
        return f;
    }

    /** Opens the upload screen once its check has answered and taps an entry. */
    private static ActivityController<UploadVideoActivity> tap(int id) throws Exception {
        // The controller is returned, not the activity, so callers can drive pause, stop and
        // destroy.
        ActivityController<UploadVideoActivity> c = Robolectric.buildActivity(UploadVideoActivity.class).setup();
        settle();
        c.get().findViewById(id).performClick();
        return c;
    }

    /** The toast of a refused entry; the user leaves the screen. */
    private static String refused(int id) throws Exception {
        ActivityController<UploadVideoActivity> c = tap(id);
        assertNull(next(c.get()));
        // Each refused instance is destroyed, so the next tap builds a fresh screen that checks
        // the status again.
        c.pause().stop().destroy();
        return ShadowToast.getTextOfLatestToast();
    }

    private static HttpCent http() {
        return HttpCent.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void uploadsAPickedVideoOnlyOnceRealNameIsApproved() throws Exception {
        String id = "" + login("abc123").getMeta().getUserid();
        // The real-name gate runs through four states: none, submitted and pending, status 3
        // refused, and status 4, which lets the entry open PickVideoActivity.
        assertEquals("未实名认证", refused(R.id.rl_local));
        req(b -> http().realName(Arrays.asList(new RealImage("authorTypeId", "1", "作者类型")), "本地记者", id, "张三", b, 1));
        assertEquals("认证待审核", refused(R.id.rl_local));
        admin("review?userId=" + id + "&status=3");
        assertEquals("认证审核失败", refused(R.id.rl_local));
        admin("review?userId=" + id + "&status=4");
        ActivityController<UploadVideoActivity> upload = tap(R.id.rl_local);
        Intent pick = next(upload.get());
        assertEquals(PickVideoActivity.class.getName(), pick.getComponent().getClassName());

        PickVideoActivity none = start(PickVideoActivity.class, pick);
        // With the media store still empty, the picker shows the no-videos toast.
        waitFor(() -> none.getString(R.string.no_videos).equals(ShadowToast.getTextOfLatestToast()));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.Video.Media.DURATION, 65000L);
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // One video row of 65000 ms is inserted and 300000 bytes are written to it, so the second
        // picker lists exactly one entry.
        try (OutputStream out = media.openOutputStream(media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values))) {
            out.write(new byte[300000]);
        }
        PickVideoActivity picker = start(PickVideoActivity.class, pick);
        GridView grid = picker.findViewById(R.id.gv_video);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).performClick();
        // Picking it closes the picker, and the upload runs until the success toast, with the
        // progress popup left at 100% and hidden.
        assertTrue(picker.isFinishing());
        waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("正在上传 100%", ((TextView) progress.getContentView().findViewById(R.id.tv_upload_progress)).getText().toString());
        assertFalse(progress.isShowing());
        // With the server stopped, a VideoEventBus posted directly starts another upload, which
        // fails: the toast changes and the popup stays hidden. finally puts a server back so that
        // later tests have one.
        server.stop();
        try {
            EventBus.getDefault().post(new VideoEventBus(new VideoInfo(video().getPath(), "clip.mp4", 65000)));
            waitFor(() -> !"上传成功！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(progress.isShowing());
        } finally {
            server = StubServer.start(8610);
        }
        upload.pause().stop().destroy();
    }

    @Test
    public void chooseVideoResultUploadsUnderItsName() throws Exception {
        login("abc123");
        ChooseVideoResult r = start(ChooseVideoResult.class,
                new Intent().putExtra(Intent.ACTION_ATTACH_DATA, new VideoInfo(video().getPath(), "clip.mp4", 65000)));
        r.findViewById(R.id.sure).performClick();
        // An empty album name is refused before any request.
        assertEquals(r.getString(R.string.uploadvideo_nameempty), ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.albumNameTxt)).setText("樱花节航拍");
        // Until saveToken puts the returned token back, the upload is refused with the
        // login-expired toast: the popup is hidden and the screen stays open.
        String token = expireToken();
        r.findViewById(R.id.sure).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(r.isFinishing());
        MyUtils.saveToken(r, token);
        r.findViewById(R.id.sure).performClick();
        waitFor(r::isFinishing);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
    }

    private static String row(ListView list, int i) {
        // Reads the room name from a freshly built row.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_room_name)).getText().toString();
    }

    @Test
    public void liveRoomsOnlyWithAnApprovedLicence() throws Exception {
        String id = "" + login("abc123").getMeta().getUserid();
        // The live gate runs through no submission, licence pending and liveStatus 4, which opens
        // LiveRoomActivity.
        assertEquals("未提交直播审核", refused(R.id.rl_live));
        req(b -> http().liveLicenseCommit(Arrays.asList(new RealImage("liveLicenseCode", "GX2024001", "直播执照编码")), id, b, 1));
        assertEquals("直播执照待审核", refused(R.id.rl_live));
        admin("review?userId=" + id + "&liveStatus=4");
        ActivityController<UploadVideoActivity> gate = tap(R.id.rl_live);
        Intent open = next(gate.get());
        assertEquals(LiveRoomActivity.class.getName(), open.getComponent().getClassName());
        gate.pause().stop().destroy();

        LiveRoomActivity rooms = start(LiveRoomActivity.class, open);
        PullToRefreshListView pull = rooms.findViewById(R.id.lv_live);
        ListView list = pull.getRefreshableView();
        assertEquals(0, list.getAdapter().getCount());
        // Twelve rooms are added, the last named 读书会; only the first page of 10 shows, newest
        // first.
        for (int k = 1; k <= 12; k++) {
            add(rooms, k == 12 ? "读书会" : "房间" + k);
        }
        assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("读书会", row(list, 0));

        EditText search = rooms.findViewById(R.id.edt_room_name);
        // Searching 读书 leaves one room; an empty search shows the first page again, and deleting
        // 读书会 puts 房间11 on top.
        search.setText("读书");
        rooms.findViewById(R.id.tv_search).performClick();
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        rooms.findViewById(R.id.tv_search).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_room_delete).performClick();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("房间11", row(list, 0));

        // Eleven rooms remain, so the next page adds one row, 房间1 at index 10; a further pull
        // finds nothing.
        rooms.onPullUpToRefresh(pull);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("房间1", row(list, 10));
        rooms.onPullUpToRefresh(pull);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        search.setText("房间1");
        rooms.findViewById(R.id.tv_search).performClick();
        // 房间1 matches 房间1, 房间10 and 房间11, which makes three.
        assertEquals(3, list.getAdapter().getCount());
        search.setText("");
        rooms.onPullDownToRefresh(pull);
        // Pulling down reloads only the first page of 10.
        assertEquals(10, list.getAdapter().getCount());
        rooms.onPullUpToRefresh(pull);
        add(rooms, "房间12");
        // Adding a room reloads the first page, so after paging the count is back to 10 with the
        // new room on top.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("房间12", row(list, 0));
        rooms.onPullUpToRefresh(pull);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_room_delete).performClick();
        // Deleting also reloads the first page: 12 rooms less one still fill 10 rows.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("房间11", row(list, 0));

        // With the user removed from the flive preferences, a refresh shows the login toast and
        // ends at once, so the header reads 下拉刷新 again.
        RuntimeEnvironment.getApplication().getSharedPreferences("flive", 0).edit().remove("user").commit();
        pull.setRefreshing();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("下拉刷新", ((TextView) pull.getChildAt(0)).getText().toString());
    }

    private static void add(LiveRoomActivity rooms, String name) {
        // Opens the add-room dialog, types the name and confirms.
        rooms.findViewById(R.id.tv_add_room).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_edit_content)).setText(name);
        d.findViewById(R.id.tv_edit_ok).performClick();
    }
}
