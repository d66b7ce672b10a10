/*
 * Displays the web page whose URL comes in the "data" extra, titled by the "title" extra or a
 * default title when that is empty.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.view.base.BaseActivity;

/**
 * 自定义内容页 <br>
 */
public class H5Activity extends BaseActivity  {
    WebView web;

    @Override
    protected int getLayout() {
        return R.layout.activity_h5;
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitle("详情内容");
        } else {
            setTitle(title);
        }
        web = (WebView)findViewById(R.id.h5);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The shared settings turn file access on, so the three calls below must stay after this
        // one to switch it off for this page.
        setWebviewSetting(web.getSettings(), getApplicationContext().getCacheDir().getAbsolutePath());
        web.getSettings().setAllowFileAccess(false);
        web.getSettings().setAllowFileAccessFromFileURLs(false);
        web.getSettings().setAllowUniversalAccessFromFileURLs(false);
        web.loadUrl(intent.getStringExtra("data"));
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        web.setWebViewClient(new WebViewClient());
    }

    public static void setWebviewSetting(WebSettings settings, String dir) {
        // A fixed 100% text zoom keeps page text from following the system font size.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE always fetches from the network; the database and app cache paths both use
        // dir.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);//DOM Storage API，缓存机制H5才有
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dir);
        settings.setAppCachePath(dir);
        settings.setAppCacheEnabled(true);//缓存相关
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
