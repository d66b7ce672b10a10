/*
 * Static helpers shared by screens: login data kept as JSON strings in one private preferences
 * file, device and version info, dp and count formatting, toasts, a code countdown, tab spacing,
 * and pull-to-refresh paging that fills list adapters page by page.
 */
package com.veldetro.project.gxapp.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.model.beans.DataList;
import com.veldetro.project.gxapp.model.beans.HomeListBean;
import com.veldetro.project.gxapp.model.beans.HomeListResponse;
import com.veldetro.project.gxapp.model.beans.TokenBean;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.database.FootPrint;
import com.veldetro.project.gxapp.view.adapter.SimpleBaseAdapter;
import com.veldetro.project.gxapp.view.base.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用工具：登录信息（SharedPreferences "user" 中的 JSON）、尺寸、提示、分页列表
 */
public class MyUtils {

    /**
     * Every saved value lives in the one preferences file named "user", so destroy wipes all of
     * these keys at once.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        // commit writes synchronously, so a read right after a save sees the new value.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void saveUser(Context context, String user) {
        save(context, "user", user);
    }

    /** 未登录时为 null */
    public static UserBean getUser(Context context) {
        String user = prefs(context).getString("user", null);
        // Missing or empty text gives null; otherwise the stored JSON is parsed into UserBean.
        return TextUtils.isEmpty(user) ? null : FAST.parseObject(user, UserBean.class);
    }

    public static void saveToken(Context context, String token) {
        save(context, "token", token);
    }

    /** 没有 CMS 令牌时为 null */
    public static TokenBean getToken(Context context) {
        String token = prefs(context).getString("token", null);
        // Same rule as getUser: empty text means no token, otherwise the JSON is parsed.
        return TextUtils.isEmpty(token) ? null : FAST.parseObject(token, TokenBean.class);
    }

    public static void saveHead(Context context, String head) {
        save(context, "head", head);
    }

    public static String getHead(Context context) {
        // Null when no avatar was saved.
        return prefs(context).getString("head", null);
    }

    public static void saveName(Context context, String name) {
        save(context, "name", name);
    }

    /** 退出登录：清除用户、令牌、头像、昵称 */
    public static void destroy(Context context) {
        // Clears the whole file, so any other key written through save is lost too.
        prefs(context).edit().clear().commit();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package lookup fails.
            return "";
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度（px） */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 点击数：过万显示为 "1.2万" */
    public static String getCount(int count) {
        // 12345 gives "1.2万"; 9999 stays "9999".
        return count >= 10000 ? String.format(Locale.CHINA, "%.1f万", count / 10000.0) : String.valueOf(count);
    }

    public static boolean isNullOrEmpty(String str) {
        // Strings of only whitespace count as empty too.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Matches one character outside letters, digits, underscore and the basic CJK range 4E00 to
     * 9FA5.
     */
    private static final Pattern EX_CHAR = Pattern.compile("[^a-zA-Z0-9_\\u4e00-\\u9fa5]");

    /** 含有字母、数字、下划线、汉字以外的字符时为 true */
    public static boolean compileExChar(Context context, String str) {
        // find stops at the first such character, so "abc_中" gives false, "a b" gives true because
        // of the space, and "" gives false.
        return EX_CHAR.matcher(str).find();
    }

    public static void mToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void hideSoftInput(Activity activity) {
        Tools.hideSoftInput(activity);
    }

    /** 获取验证码按钮的 60 秒倒计时，调用方 start() */
    public static CountDownTimer getTimeCount(final TextView textView) {
        return new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick keeps the button disabled and shows the whole seconds left, the
                // division dropping the remainder.
                textView.setEnabled(false);
                textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // The only place the button is enabled again.
                textView.setEnabled(true);
                textView.setText("重新获取");
            }
        };
    }

    /** 记录足迹，同 id 替换 */
    public static void mySql(FootPrint footPrint) {
        MyApplication.sDb.save(footPrint);
    }

    /** 反射取 TabLayout 的标签栏（28.0.0 为 slidingTabIndicator，旧版为 mTabStrip），调整每个标签的间距 */
    public static void reflex(TabLayout tabLayout) {
        try {
            Field field;
            try {
                field = TabLayout.class.getDeclaredField("slidingTabIndicator");
            } catch (NoSuchFieldException e) {
                field = TabLayout.class.getDeclaredField("mTabStrip");
            }
            field.setAccessible(true);
            LinearLayout strip = (LinearLayout) field.get(tabLayout);
            // Each tab gets 10dp on both sides, so neighbours sit 20dp apart; padding is zeroed
            // first so the margins alone set the spacing.
            int margin = dip2px(tabLayout.getContext(), 10);
            // Only tabs already added are adjusted, so call this after the tabs are set.
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tabView = strip.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                tabView.setLayoutParams(params);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /** 碎片中的分页列表：上下都可拉，刷新回调给碎片 */
    public static void initListViewFragment(PullToRefreshListView listView, SimpleBaseAdapter<HomeListBean> adapter, BaseFragment fragment) {
        // The fragment is the refresh listener, so its callbacks decide which page to load on
        // pull-down and pull-up.
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(fragment);
        setPullText(listView);
    }

    /** 第 1 页替换列表，之后的页追加；返回新的分页信息 */
    public static DataList findPage(DataList pageData, int pageNo, int pageSize, PullToRefreshListView listView,
                                    SimpleBaseAdapter<HomeListBean> adapter, HomeListResponse response) {
        List<HomeListBean> list = new ArrayList<>();
        // Page 1 starts from an empty list; later pages copy the adapter's current items first, so
        // the new items land after them.
        if (pageNo > 1) {
            for (int i = 0; i < adapter.getCount(); i++) {
                list.add(adapter.getItem(i));
            }
        }
        list.addAll(response.getMeta());
        adapter.replace(list);
        // Stops the refresh spinner whether or not the page added items.
        listView.onRefreshComplete();
        // Returns the response itself, which carries the paging data later passed to pageHasNext.
        return response;
    }

    public static boolean pageHasNext(DataList pageData, int pageSize, PullToRefreshBase listView) {
        return pageHasNext("暂无更多数据", pageData, pageSize, listView);
    }

    /** 已到最后一页时提示 message 并收起加载 */
    public static boolean pageHasNext(String message, DataList pageData, int pageSize, PullToRefreshBase listView) {
        DataList.PagingBean paging = pageData.getPaging();
        // More pages exist while the current page times the page size is below the total: page 2
        // of size 10 with a total of 25 gives 20 < 25, so true; page 3 gives 30, so the message
        // shows and false is returned.
        if (paging.getCurrentPage() * pageSize < paging.getTotal()) {
            return true;
        }
        mToast(listView.getContext(), message);
        // Stops the loading spinner, since no further page request will end it.
        listView.onRefreshComplete();
        return false;
    }

    public static void closeRefresh(PullToRefreshBase listView) {
        listView.onRefreshComplete();
    }

    public static void setPullText(PullToRefreshBase listView) {
        // (true, false) picks the header layout for pull-down; (false, true) below picks the
        // footer for pull-up.
        ILoadingLayout start = listView.getLoadingLayoutProxy(true, false);
        start.setPullLabel("下拉刷新");
        start.setReleaseLabel("松开刷新");
        start.setRefreshingLabel("正在刷新...");
        ILoadingLayout end = listView.getLoadingLayoutProxy(false, true);
        end.setPullLabel("上拉加载更多");
        end.setReleaseLabel("松开加载");
        end.setRefreshingLabel("正在加载...");
    }
}
