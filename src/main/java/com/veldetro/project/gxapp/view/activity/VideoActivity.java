/*
 * Shows one article's detail page: a video player in a collapsing app bar, the body HTML in a
 * WebView, a read count and a comment list with a box for posting. initView finds the views, reads
 * the article id from the intent and fires three requests: the detail through httpCent, whose
 * answer comes back to dataBack with order 1, plus direct xUtils calls for the read count and the
 * comments. The detail bean feeds showContent, which cleans the HTML, applies the saved text size
 * and sets up the player, and the bean is kept for sharing. Posting a comment goes through
 * httpCent with order 3, after which the list is fetched again. The player's width follows the app
 * bar's collapse state, and all videos are released when the activity pauses.
 */
package com.veldetro.project.gxapp.view.activity;

import android.content.SharedPreferences;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.sobey.umeng_social_sdk_res_lib.SocialShareControl;
import com.sobey.umeng_social_sdk_res_lib.SocialShareInfo;
import com.veldetro.project.gxapp.MyApplication;
import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.api.BaseApi;
import com.veldetro.project.gxapp.model.api.params.MyRequestParams;
import com.veldetro.project.gxapp.model.beans.CommentBean;
import com.veldetro.project.gxapp.model.beans.CommentResponse;
import com.veldetro.project.gxapp.model.beans.DetailBean;
import com.veldetro.project.gxapp.model.beans.ReadCount;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.beans.VideoBean;
import com.veldetro.project.gxapp.model.tag.NewsType;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.model.utils.SizeUtils;
import com.veldetro.project.gxapp.view.activity.user.LoginActivity;
import com.veldetro.project.gxapp.view.adapter.CommentsAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;
import com.veldetro.project.gxapp.view.defindview.AllListView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 自定义内容页 <br>
 */
public class VideoActivity extends BaseActivity {
    private SizeUtils sizeUtils;
    /**
     * Article id taken from the launching intent; 0 until initView reads it, then used in the
     * detail, read-count, comment-list and comment-post requests and passed on to the all-comments
     * screen.
     */
    private int id = 0;

    ImageView back;
    AppBarLayout appBar;
    CollapsingToolbarLayout coll_view;
    NestedScrollView scrollView;
    TextView tvDTitle;
    TextView tvDTime, tvNameTime;
    WebView tvDContent;
    ImageView ivDTag;
    TextView tvDCount;
    TextView tvMessageCount;
    TextView tvEvlaute;
    TextView tvShare;
    EditText edtComment;
    LinearLayout ll_edt;
    JCVideoPlayerStandard jcVideoPlayerStandard;
    TextView line;
    AllListView listView;
    /**
     * Parsed detail from dataBack order 1; stays null until it arrives, which share checks before
     * building the share card.
     */
    DetailBean bean;
    /**
     * Comments from the latest getComment response; onClick treats null or empty as nothing to
     * open.
     */
    List<CommentBean> list;
    /**
     * Last applied collapse state of the app bar; null until the first offset callback, so that
     * first callback always lays out the player.
     */
    private Boolean fullScreen;

    /**
     * Binds every view field, so it must run before anything in initView touches the views; the
     * activity itself is the click listener for back, comment count and share, which onClick
     * routes by view id.
     */
    private void init() {
        ImmersionBar.with(this).statusBarColor(R.color.bg_color).statusBarDarkFont(true).init();
        listView = findViewById(R.id.listView);
        back = findViewById(R.id.back);
        ivDTag = findViewById(R.id.iv_d_tag);
        tvDCount = findViewById(R.id.tv_d_count);
        tvDTime = findViewById(R.id.tv_d_time);
        tvDTitle = findViewById(R.id.tv_d_title);
        tvNameTime = findViewById(R.id.tv_name_time);
        tvDContent = findViewById(R.id.tv_d_content);
        jcVideoPlayerStandard = findViewById(R.id.videoplayer);
        tvEvlaute = findViewById(R.id.tv_evlaute);
        tvMessageCount = findViewById(R.id.tv_message_count);
        tvShare = findViewById(R.id.tv_share);
        edtComment = findViewById(R.id.edt_comment);
        ll_edt = findViewById(R.id.ll_edt);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        scrollView = findViewById(R.id.scroll);
        coll_view = findViewById(R.id.coll_view);
        line = findViewById(R.id.line);

        back.setOnClickListener(this);
        tvMessageCount.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offsets come with every layout: re-laying the player only when the state changes
                // keeps each layout from asking for the next one.
                boolean full = Math.abs(verticalOffset) == coll_view.getHeight();
                // The bar counts as collapsed when the offset's magnitude equals the collapsing
                // layout's height, e.g. offset -600 with a height of 600.
                if (fullScreen != null && fullScreen == full) {
                    return;
                }
                fullScreen = full;
                // Collapsed: the player spans the full screen width with its back button shown;
                // expanded: it is 24dp narrower with 12dp margins on each side. Height stays 200dp
                // either way.
                if (full) {
                    //全屏
                    jcVideoPlayerStandard.backButton.setVisibility(View.VISIBLE);
                    AppBarLayout.LayoutParams linearParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.MATCH_PARENT);
                    linearParams.width = MyUtils.getWidth(VideoActivity.this);
                    linearParams.height = MyUtils.dip2px(VideoActivity.this, 200);
                    jcVideoPlayerStandard.setLayoutParams(linearParams);
                } else {
                    jcVideoPlayerStandard.backGone();
                    AppBarLayout.LayoutParams linearParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.MATCH_PARENT);
                    linearParams.width = MyUtils.getWidth(VideoActivity.this) - MyUtils.dip2px(VideoActivity.this, 24);
                    linearParams.height = MyUtils.dip2px(VideoActivity.this, 200);
                    linearParams.setMargins(MyUtils.dip2px(VideoActivity.this, 12), 0, MyUtils.dip2px(VideoActivity.this, 12), 0);
                    jcVideoPlayerStandard.setLayoutParams(linearParams);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The comment count opens the full list only once comments have loaded and at least
            // one exists; the id goes across as a string.
            case R.id.tv_message_count:
                if (list == null || list.size() == 0) {
                    mToast("暂无更多评论");
                } else {
                    openActivity(CommentAllActivity.class, id + "");
                }
                break;
            case R.id.tv_share:
                popupShare.showPopupWindow();
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_video;
    }

    @Override
    public void initView() {
        hideTitleBar();
        setTitleBarColor(R.color.white);
        init();
        sizeUtils = new SizeUtils(this);
        SizeUtils.setLayoutSizeHeight(ll_edt, 100);
        SizeUtils.setTextSize(edtComment, 26);
        SizeUtils.setTextSize(tvDTitle, 30);
        SizeUtils.setLayoutSizeHeight(jcVideoPlayerStandard, 400);
        id = getIntent().getIntExtra("", 0);
        // Order 1 tags the detail response so dataBack can tell it apart from a comment post
        // (order 3).
        httpCent.contentShow(id, this, 1);//详情
        contentRead();
        getComment();
        // Enter on key-down posts non-empty text and consumes the key; with an empty box the key
        // is passed on.
        edtComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyword = edtComment.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        comment(keyword);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }


    /**
     * Loads the comments for id and refreshes the header, list and total. The signature is
     * computed over a sorted map holding the same type and uid the request sends, so both must be
     * added in step; uid is included only when a logged-in user with meta exists.
     */
    private void getComment() {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/" + id));
        SortedMap<Object, Object> mapParams = new TreeMap<Object, Object>();
        mapParams.put("type", 1);
        if (MyUtils.getUser(this) != null && MyUtils.getUser(this).getMeta() != null) {
            mapParams.put("uid", MyUtils.getUser(this).getMeta().getUserid());
            params.addParameter("uid", MyUtils.getUser(this).getMeta().getUserid());
        }
        params.setSign(mapParams);
        params.addParameter("type", "1");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommentResponse commentResponse = JSONObject.parseObject(result, CommentResponse.class);
                // Kept in the field so the comment-count click can check it; a new adapter is
                // built on every load rather than updating the old one.
                list = commentResponse.getData();
                if (list == null || list.size() == 0) {
                    tvEvlaute.setText("暂无评论");
                } else {
                    tvEvlaute.setText("最新评论");
                }
                CommentsAdapter adapter = new CommentsAdapter(list, VideoActivity.this);
                listView.setAdapter(adapter);
                // Shows the server's total rather than the size of the returned list.
                tvMessageCount.setText(commentResponse.getTotal() + "");
            }

            // Failures are ignored, leaving the previous header, list and count in place.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Reports one read of the article (reads=1) and shows the count the server returns, formatted
     * by MyUtils.getCount; the signed map and the request carry the same two parameters.
     */
    private void contentRead() {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/read"));
        SortedMap<Object, Object> mapParams = new TreeMap<Object, Object>();
        mapParams.put("article_id", id);
        mapParams.put("reads", 1);
        params.setSign(mapParams);
        params.addParameter("article_id", id);
        params.addParameter("reads", 1);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ReadCount readCount = JSONObject.parseObject(result, ReadCount.class);
                tvDCount.setText(MyUtils.getCount(readCount.getData().getReads()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Closes the keyboard first; without a logged-in user it opens login and leaves the text in
     * the box, otherwise it posts the text under the user's id, nickname and avatar with order 3,
     * whose answer dataBack handles.
     */
    private void comment(String msg) {
        MyUtils.hideSoftInput(this);
        if (MyUtils.getUser(this) == null) {
            openActivity(LoginActivity.class);
        } else {
            UserBean.MetaBean bean = MyUtils.getUser(this).getMeta();
            httpCent.comment(bean.getUserid(), bean.getNickname(), bean.getAvatar(), msg, id, this, 3);
        }
    }


    @Override
    public void dataBack(Object data, int order) {
        super.dataBack(data, order);
        // Orders match the tags given to httpCent calls: 1 is the detail, 3 a successful comment
        // post, which reloads the list and clears the box, and 4 only reloads the list.
        switch (order) {
            case 1://详情
                String s = (String) data;
                bean = JSONObject.parseObject(s, DetailBean.class);
                showContent(bean);
                break;
            case 3://评论返回
                getComment();
                mToast("评论提交成功，正在审核中");
                edtComment.setText("");
                break;
            case 4:
                getComment();
                break;
        }
    }


    /**
     * 共用细节显示
     *
     * @param bean
     */
    private void showContent(DetailBean bean) {
        // Sets the type badge, cleans and loads the body, fills title and byline, applies the
        // saved text size, then picks the video source; each early return further down skips
        // everything after it, including the back-button hookup and autoplay.
        ivDTag.setImageResource(NewsType.getTag(bean.getMeta().getType()));
        if (NewsType.isVideo(bean.getMeta().getType())) {
            if (TextUtils.isEmpty(bean.getMeta().getProp4())) {
                line.setVisibility(View.GONE);
                tvDTime.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.GONE);
                tvDTime.setVisibility(View.GONE);
            }
        } else {
            line.setVisibility(View.GONE);
            tvDTime.setVisibility(View.GONE);
        }

        // Strips script tags that load an external source before the HTML reaches the WebView:
        // <script type="x" src="a.js"> matches and is removed, while a <script> without src is
        // left. Only the opening tag is matched.
        Pattern p_script = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(bean.getMeta().getContent());
        String htmlStr = m_script.replaceAll("");
        // A null base URL loads the cleaned string as a page with no origin of its own;
        // getNewContent also widens images to the view.
        tvDContent.loadDataWithBaseURL(null, getNewContent(htmlStr), "text/html", "UTF-8", null);
        tvDTime.setText(bean.getMeta().getProp4());
        tvDTitle.setText(bean.getMeta().getTitle());
        // The byline uses the nickname of getSpider's user when that record exists, else the refer
        // name, followed by the publish date.
        if (bean.getMeta().getSpider() == null) {
            tvNameTime.setText(bean.getMeta().getReferName() + " " + bean.getMeta().getPublishdate());
        } else {
            tvNameTime.setText(bean.getMeta().getSpider().getUserNickName() + " " + bean.getMeta().getPublishdate());
        }
        // The saved setting maps 0 to LARGEST through 3 to SMALLER, defaulting to 2 (NORMAL); any
        // other value keeps whatever MyApplication.size already held. The result is stored
        // app-wide, so setWebviewSetting also picks it up.
        SharedPreferences sp = getSharedPreferences("setting_name", MODE_PRIVATE);
        int size = sp.getInt("size", 2);
        switch (size) {
            case 0:
                MyApplication.size = WebSettings.TextSize.LARGEST;
                break;
            case 1:
                MyApplication.size = WebSettings.TextSize.LARGER;
                break;
            case 2:
                MyApplication.size = WebSettings.TextSize.NORMAL;
                break;
            case 3:
                MyApplication.size = WebSettings.TextSize.SMALLER;
                break;
        }
        tvDContent.getSettings().setTextSize(MyApplication.size);
        // Clearing both the color and the background alpha makes the WebView transparent over the
        // page.
        tvDContent.setBackgroundColor(0);
        tvDContent.getBackground().setAlpha(0);
        // Returning true keeps the WebView from navigating by itself; a link whose URL differs
        // from the cleaned HTML string makes it reload the article instead.
        tvDContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && url.equals(getNewContent(htmlStr))) {
                    view.loadUrl(url);
                } else {
                    view.loadDataWithBaseURL(null, getNewContent(htmlStr), "text/html", "UTF-8", null);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        //视频显示
        String url = "";
        String poster = "";
        // Video-type articles take the first MP4 address of getVideo; others take the first
        // address of the first getVideo_arr entry. A missing source object returns with the
        // player's visibility untouched, while an empty address list hides the player.
        if (NewsType.isVideo(bean.getMeta().getType())) {
            if (bean.getMeta().getVideo() == null || bean.getMeta().getVideo().getMp4Address() == null) {
                return;
            }
            List<VideoBean.Mp4Address> videoList = bean.getMeta().getVideo().getMp4Address();
            if (videoList == null || videoList.size() == 0) {
                jcVideoPlayerStandard.setVisibility(View.GONE);
                return;
            }

            url = videoList.get(0).getUrl();
            poster = bean.getMeta().getVideo().getPoster();
        } else {
            if (bean.getMeta().getVideo_arr() == null || bean.getMeta().getVideo_arr().size() == 0) {
                return;
            }
            List<VideoBean.Mp4Address> videoList = bean.getMeta().getVideo_arr().get(0).getVodAddress();
            if (videoList == null || videoList.size() == 0) {
                jcVideoPlayerStandard.setVisibility(View.GONE);
                return;
            }

            url = videoList.get(0).getUrl();
            poster = bean.getMeta().getVideo_arr().get(0).getPoster();
        }
        jcVideoPlayerStandard.setVisibility(View.VISIBLE);
        // setUp reports whether the player accepted the URL; only then is the poster loaded into
        // its thumbnail, center-cropped and cached on disk.
        boolean setUp = jcVideoPlayerStandard.setUp(url
                , 0, "");
        if (setUp) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(VideoActivity.this)
                    .load(poster)
                    .apply(options)
                    .into(jcVideoPlayerStandard.thumbImageView);
        }
        // Autoplay follows the saved play preference, which is off by default.
        if (sp.getBoolean("play", false)) {
            jcVideoPlayerStandard.startPlayLogic();
        }
        // The back button is wired to finish but hidden here; the offset listener shows it when
        // the bar collapses.
        jcVideoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        jcVideoPlayerStandard.backGone();
    }


    /**
     * Group 1 captures the src value, but the whole match is what gets replaced.
     */
    private static final String REGEX_SCRIPT = "<script[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";

    /**
     * Turns every "appvideo" substring into "video", so a tag such as <appvideo> becomes <video>,
     * then gives every video and img tag full width and auto height. If parsing throws, the text
     * is returned with the renaming already applied.
     */
    public static String getNewContents(String htmltext) {
        try {
            htmltext = htmltext.replace("appvideo", "video");
            Document doc = Jsoup.parse(htmltext);
            Elements elemen = doc.getElementsByTag("video");
            for (Element element : elemen) {
                element.attr("width", "100%").attr("height", "auto");
            }
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            htmltext = doc.toString();
        } catch (Exception e) {

        }
        return htmltext;
    }

    /**
     * Deletes every "createPlayer" substring, so createPlayer(x) becomes (x), then sets each img
     * to width 100% and auto height and reserializes with Jsoup, which wraps a fragment in html
     * and body. If parsing throws, the text is returned with the removal already applied.
     */
    public static String getNewContent(String htmltext) {
        try {
            htmltext = htmltext.replace("createPlayer", "");
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            htmltext = doc.toString();
        } catch (Exception e) {

        }
        return htmltext;
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the share card from the detail: link and title, the summary or the link when the
     * summary is empty, and the logo or a fixed default icon when the logo is empty. Does nothing
     * until the detail has arrived.
     */
    @Override
    public void share(SHARE_MEDIA type) {
        super.share(type);
        if (bean == null) {//详情未到
            return;
        }
        SocialShareInfo shareInfo = new SocialShareInfo(bean.getMeta().getUrl(), bean.getMeta().getTitle(),
                TextUtils.isEmpty(bean.getMeta().getSummary()) ? bean.getMeta().getUrl() : bean.getMeta().getSummary(),
                TextUtils.isEmpty(bean.getMeta().getLogo()) ? "https://cdn.example/icon.png" : bean.getMeta().getLogo());
        SocialShareControl.share(this, type, shareInfo);
    }

    /**
     * Applies a fixed WebView setup: text zoom 100 with the app-wide text size from
     * MyApplication.size, JavaScript and DOM storage on, no HTTP cache, database and app cache
     * stored under dir, and a wide viewport shown in overview mode so pages fit the view width.
     */
    public static void setWebviewSetting(WebSettings settings, String dir) {
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);//DOM Storage API，缓存机制H5才有
        settings.setTextSize(MyApplication.size);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dir);
        settings.setAppCachePath(dir);
        settings.setAppCacheEnabled(true);//缓存相关
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
