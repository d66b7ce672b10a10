/*
 * Splash screen that fetches the app configuration, shows its start image with a countdown and
 * then opens MainActivity. initView starts location, goes full screen and wires the countdown
 * label as a skip button; initData requests the configuration tagged order 1. dataBack stores the
 * parsed response for MainActivity and in NavigateResponse's statics, then either opens the main
 * screen at once or loads the start image, whose successful load starts the countdown. A failed
 * request, a failed image or an empty image URL opens the main screen directly, and every path to
 * MainActivity finishes this activity.
 */
package com.veldetro.project.gxapp.view.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.NavigateResponse;
import com.veldetro.project.gxapp.model.utils.GlideUtils2;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.base.MapService;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class WelcomeActivity extends BaseActivity {

    TextView tv_time_down;
    Observable<Long> countDown;
    /**
     * Set by startCountDown; null while the configuration or the start image is still loading.
     */
    Subscription subscribe;

    @Override
    protected int getLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        MapService mapService=new MapService(this);
        mapService.initLocation();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideTitleBar();
        tv_time_down = (TextView) findViewById(R.id.tv_time_down);
        tv_time_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the countdown first keeps its completion from launching MainActivity a
                // second time after the skip.
                if (subscribe != null) {
                    subscribe.unsubscribe();
                }
                openMain();
            }
        });
    }

    private void startCountDown() {
        tv_time_down.setVisibility(View.VISIBLE);
        // The tick count comes from the configuration. The first tick fires at once, so with count
        // 3 the label shows 3, 2 and 1 at 0s, 1s and 2s and completion follows the third tick; a
        // count of 0 completes immediately and opens the main screen.
        final int count = NavigateResponse.starting_img_time;
        countDown = Observable.interval(0L, 1, TimeUnit.SECONDS)
                .take(count)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        //输出number值为：count、count-1、count-2、....3、2、1
                        return count - aLong;
                    }
                }).observeOn(AndroidSchedulers.mainThread());

        // Ticks are observed on the main thread so the label can be updated; completion opens
        // MainActivity and finishes, as openMain does.
        subscribe = countDown.subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {
                openActivity(MainActivity.class);
                finish();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                tv_time_down.setText("关闭(" + aLong + "s)");
            }
        });
    }

    @Override
    public void initData() {
        httpCent.getConfiguration(this, 1, 2000);
    }

    @Override
    public void dataBack(Object data, int order) {
        // A parse failure is only logged; the check below then relies on whatever
        // NavigateResponse.starting_img already holds.
        if (order == 1) {
            try{
                NavigateResponse navigateResponse= JSONObject.parseObject((String) data,NavigateResponse.class);
                MainActivity.mBufferResponse=navigateResponse;
                NavigateResponse.parse(new org.json.JSONObject("" + data), this);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(NavigateResponse.starting_img)) {
                openMain();
            } else {
                ImageView welcome = (ImageView) findViewById(R.id.welcome);
                // Only the no-argument success callback starts the countdown; the Drawable variant
                // does nothing here.
                GlideUtils2.loadUrl(NavigateResponse.starting_img, welcome, new GlideUtils2.GlideLoadListener() {
                    @Override
                    public void success(Drawable drawable) {
                    }

                    @Override
                    public void failed() {
                        openMain();
                    }

                    @Override
                    public void success() {
                        startCountDown();
                    }
                });
            }
        }
    }

    void openMain() {
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    public void errorBack(String result, int order) {
        super.errorBack(result, order);
        openMain();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash (back) stops the countdown, so it opens nothing later.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
    }
}
