// Stand-in for the live-streaming cloud SDK (com.pgc.flive.manager.FLApiManager). There is no live cloud here:
// the signed-in user's rooms are kept on the device (SharedPreferences, a JSON array per mobile number), and
// every call answers at once: onSuccess or tips + onError, then onCompleted.
package com.pgc.flive.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pgc.flive.base.BaseCallBack;
import com.pgc.flive.base.BaseMain;
import com.pgc.flive.model.ResponseList;
import com.pgc.flive.model.Room;
import com.pgc.flive.model.RoomId;
import com.pgc.flive.model.UserLogin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FLApiManager {
    private final SharedPreferences prefs;

    private FLApiManager(Context context) {
        prefs = context.getSharedPreferences("flive", Context.MODE_PRIVATE);
    }

    public static FLApiManager getInstance(Context context) {
        return new FLApiManager(context);
    }

    /** Signs in the app's user by mobile number; the other values name the user and the app. */
    public void loginOtherItem(String type, String nickName, String item, String mobile, BaseCallBack<BaseMain<UserLogin>> callBack) {
        if (TextUtils.isEmpty(mobile)) {
            fail(callBack, "请先绑定手机号");
            return;
        }
        prefs.edit().putString("user", mobile).apply();
        succeed(callBack, new UserLogin());
    }

    public void createLiveRoom(String name, BaseCallBack<BaseMain<RoomId>> callBack) {
        JSONArray rooms = rooms();
        if (rooms == null) {
            fail(callBack, "请先登录");
        } else if (TextUtils.isEmpty(name)) {
            fail(callBack, "请输入直播间名称");
        } else {
            JSONObject room = new JSONObject();
            room.put("room_id", UUID.randomUUID().toString().replace("-", ""));
            room.put("name", name);
            room.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            rooms.add(0, room);
            save(rooms);
            succeed(callBack, new RoomId());
        }
    }

    /** Page (from 1) of size rooms whose name contains search (all when empty), newest first. */
    public void myLiveRoomList(int page, int size, String search, BaseCallBack<BaseMain<ResponseList<List<Room>>>> callBack) {
        JSONArray rooms = rooms();
        if (rooms == null) {
            fail(callBack, "请先登录");
            return;
        }
        List<Room> found = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            JSONObject o = rooms.getJSONObject(i);
            if (TextUtils.isEmpty(search) || o.getString("name").contains(search)) {
                found.add(new Room(o.getString("room_id"), o.getString("name"), o.getString("create_time")));
            }
        }
        int from = Math.min((page - 1) * size, found.size());
        int to = Math.min(from + size, found.size());
        succeed(callBack, new ResponseList<List<Room>>(String.valueOf(found.size()), new ArrayList<>(found.subList(from, to))));
    }

    public void deleteRoom(String roomId, BaseCallBack<BaseMain<RoomId>> callBack) {
        JSONArray rooms = rooms();
        if (rooms == null) {
            fail(callBack, "请先登录");
            return;
        }
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.getJSONObject(i).getString("room_id").equals(roomId)) {
                rooms.remove(i);
                save(rooms);
                succeed(callBack, new RoomId());
                return;
            }
        }
        fail(callBack, "直播间不存在");
    }

    /** The signed-in user's rooms, or null when nobody signed in. */
    private JSONArray rooms() {
        String user = prefs.getString("user", null);
        if (user == null) return null;
        return JSON.parseArray(prefs.getString("rooms_" + user, "[]"));
    }

    private void save(JSONArray rooms) {
        prefs.edit().putString("rooms_" + prefs.getString("user", null), rooms.toJSONString()).apply();
    }

    private static <T> void succeed(BaseCallBack<BaseMain<T>> callBack, T result) {
        callBack.onSuccess(new BaseMain<>(result));
        callBack.onCompleted();
    }

    private static void fail(BaseCallBack<?> callBack, String msg) {
        callBack.tips(1, msg);
        callBack.onError(msg);
        callBack.onCompleted();
    }
}
