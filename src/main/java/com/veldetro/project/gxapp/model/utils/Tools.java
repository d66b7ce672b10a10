/*
 * Static helpers: one hides an activity's soft keyboard, the other launches an image pick intent
 * whose result returns to that activity's onActivityResult under the given request code.
 */
package com.veldetro.project.gxapp.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘与选图
 */
public class Tools {

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // hideSoftInputFromWindow needs a window token, so with nothing focused the decor view
        // supplies the activity window's token.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 打开图库选图，结果中的 "SELECTED_PHOTOS" 为所选图片路径 */
    public static void startPhotoPicker(Activity activity, int count, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*").putExtra("MAX_COUNT", count), requestCode);
    }
}
