/*
 * Lets the user pick one of four text sizes, stored as an index where 0 is largest and 3 is
 * smallest. initView restores the saved index from the private "setting_name" preferences into the
 * radio buttons. It then attaches a listener that maps a new choice to a WebSettings.TextSize in
 * MyApplication.size, saves the index, posts a RefreshEventBus and closes the page.
 */
package com.veldetro.project.gxapp.view.activity.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.event.RefreshEventBus;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 字号设置页面
 */
public class FontSizeActivity extends BaseActivity {

    /**
     * Holds the index last read from preferences or last chosen, and is the value written back on
     * each change.
     */
    int size = 2;//0最大 1大 2中 3小

    @Override
    protected int getLayout() {
        return R.layout.activity_font_size;
    }

    @Override
    public void initView() {
        setTitle("字号");
        init();
        // Checked first so that the middle button stays selected when the stored index is outside
        // 0 to 3, since none of the branches below then match.
        rgMiddle.setChecked(true);
        SharedPreferences share = getSharedPreferences("setting_name", Context.MODE_PRIVATE);
        size = share.getInt("size", 2);
        if (size == 0) {
            rgBiggest.setChecked(true);
        } else if (size == 1) {
            rgBig.setChecked(true);
        } else if (size == 2) {
            rgMiddle.setChecked(true);
        } else if (size == 3) {
            rgSmall.setChecked(true);
        }
        // The listener is attached only after the stored choice has been checked, so restoring it
        // does not save, post an event and finish the page.
        rgFont.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside the four cases leaves size at its last value, and that value is
                // still saved below.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rg_biggest:
                        size = 0;
                        MyApplication.size = WebSettings.TextSize.LARGEST;
                        break;
                    case R.id.rg_big:
                        size = 1;
                        MyApplication.size = WebSettings.TextSize.LARGER;
                        break;
                    case R.id.rg_middle:
                        size = 2;
                        MyApplication.size = WebSettings.TextSize.NORMAL;
                        break;

                    case R.id.rg_small:
                        size = 3;
                        MyApplication.size = WebSettings.TextSize.SMALLER;
                        break;
                }
                SharedPreferences share = getSharedPreferences("setting_name", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();
                editor.putInt("size", size);
                // commit writes synchronously, so the new index is stored before the refresh event
                // is posted and the page closes.
                editor.commit();
                EventBus.getDefault().post(new RefreshEventBus());
                finish();

            }
        });
    }

    @Override
    public void initData() {

    }

    RadioGroup rgFont;
    RadioButton rgBiggest, rgBig, rgMiddle, rgSmall;

    /**
     * Must run before initView touches any of the buttons or the group, since they stay null until
     * found here.
     */
    private void init() {
        rgBiggest = (RadioButton) findViewById(R.id.rg_biggest);
        rgBig = (RadioButton) findViewById(R.id.rg_big);
        rgMiddle = (RadioButton) findViewById(R.id.rg_middle);
        rgSmall = (RadioButton) findViewById(R.id.rg_small);
        rgFont = (RadioGroup) findViewById(R.id.rg_font);
    }
}
