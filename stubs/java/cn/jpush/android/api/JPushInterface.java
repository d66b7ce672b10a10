// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface). There is no push server here: the
// device's tags are kept in SharedPreferences and nothing is received.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static void resumePush(Context context) {
        // No push connection to resume.
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putStringSet("tags", new HashSet<>(tags)).apply();
        if (callback != null) callback.gotResult(0, null, tags);
    }
}
