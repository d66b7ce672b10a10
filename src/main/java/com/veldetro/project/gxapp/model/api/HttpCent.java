/*
 * Builds signed HTTP requests for the app's account, content, comment and community endpoints and
 * hands each one to HandleResponseService. Every request method follows the same pattern: it
 * creates a MyRequestParams from a URL (usually built by BaseApi), fills a key-sorted TreeMap with
 * the values to be signed, and passes that map to setSign. It then adds the same values as
 * parameters or headers and calls get or post with the caller's DataCallBack and order. All state
 * is static: each getInstance call replaces the Context and the cached UserBean, so every request
 * uses whatever the latest caller supplied. Methods that read user.getMeta() need a stored user to
 * have been cached first.
 */
package com.veldetro.project.gxapp.model.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.api.net.HandleResponseService;
import com.veldetro.project.gxapp.model.api.params.MyRequestParams;
import com.veldetro.project.gxapp.model.beans.RealImage;
import com.veldetro.project.gxapp.model.beans.UserBean;
import com.veldetro.project.gxapp.model.utils.MyUtils;

import java.io.File;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 描    述： 网络请求实体类
 * ======================================================================
 */

public class HttpCent {
    /**
     * Created lazily by the first getInstance call and returned from then on. Every field is
     * static, so any instance would share the same context and user anyway.
     */
    private static HttpCent httpCent;
    /**
     * Used by every request method to build HandleResponseService and to read stored values
     * through MyUtils. It always holds the Context from the most recent getInstance call.
     */
    private static Context context;
    /**
     * Cached user whose meta supplies the user id and token for many requests. It is refreshed by
     * getInstance, getUser and getPersonalInfo. Only getComment checks it and its meta for null;
     * the other methods that read it expect a stored user to exist.
     */
    private static UserBean user;

    public static HttpCent getInstance(Context context) {
        // The context is replaced before the null check, so every call, not just the first,
        // changes the Context used by all later requests. This includes requests made through
        // instances obtained earlier.
        HttpCent.context = context;
        if (httpCent == null)
            httpCent = new HttpCent();
        // Re-read on every call, so user data stored through MyUtils since the previous call is
        // picked up by requests made afterwards.
        user = MyUtils.getUser(context);
        return httpCent;
    }


    /**
     * Refreshes the cached user without touching the context, so it relies on getInstance having
     * set context first.
     */
    public static void getUser() {
        user = MyUtils.getUser(context);
    }

    /**
     * 获取启动配置接口
     *
     * @param callBack 回调
     */
    public void getConfiguration(final DataCallBack callBack, final int order, int timeOut) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/configuration"));

        // This is the only method that sets timeouts: the one timeOut value is applied to both
        // connecting and reading. All other methods keep the MyRequestParams defaults.
        params.setReadTimeout(timeOut);
        params.setConnectTimeout(timeOut);

        // A TreeMap orders its keys in natural String order, so the signed pairs come out
        // alphabetically whatever order they are put in. TreeMap compares keys with each other,
        // and every key used in this class is a String.
        SortedMap<Object, Object> signParams = new TreeMap<>();
        // The same literal version goes into the sign map and the body. login and upImage instead
        // read the version from MyUtils.getAppVersionName.
        signParams.put("app_version", "1.0.7");
        params.setSign(signParams);

        params.addBodyParameter("app_version", "1.0.7");
        // Drops any parameter named serialVersionUID from the request before it is sent; no other
        // method in this class does this.
        params.removeParameter("serialVersionUID");
        // Every endpoint built with getOuterAbsoluteUrl passes 1 as the last argument. Every
        // getCMSUrl endpoint, plus getArticleList, passes 2.
        HandleResponseService.init(context, false).get(params, callBack, order, 1);

    }






    /**
     * 获取直播列表
     *
     * @param categoryID 流水表栏目ID
     * @param page       第几页
     * @param perPage    每页行数
     * @param callBack   回调
     */
    public void getLiveList(int categoryID, int page, int perPage, DataCallBack callBack, final int order) {
        // The category id becomes part of the path; for example, categoryID 3 gives
        // api/content/list/3, and only paging goes in the body.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/list/" + categoryID));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        // Paging values are turned into strings before signing, so page 2 is signed and sent as
        // "2". spiderList and the CMS methods put Integer values in their maps instead.
        signParams.put("page", page + "");
        signParams.put("perPage", perPage + "");
        params.setSign(signParams);

        // This method, getMore and getConfiguration use addBodyParameter, while most other methods
        // use addParameter. The sign map is built separately in both cases.
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("perPage", perPage + "");

        HandleResponseService.init(context, false).get(params, callBack, order, 1);
    }

    /**
     * 获取滚动更多列表
     *
     * @param articleID 滚动更多列表ID
     * @param page      第几页
     * @param perPage   每页行数
     * @param callBack  回调
     */
    public void getMore(int articleID, int page, int perPage, DataCallBack callBack, final int order) {
        // Same paging scheme as getLiveList, but the path carries the article id instead of a
        // category id; for example, articleID 7 gives api/content/special/7.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/special/" + articleID));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("page", page + "");
        signParams.put("perPage", perPage + "");
        params.setSign(signParams);

        params.addBodyParameter("page", page + "");
        params.addBodyParameter("perPage", perPage + "");

        HandleResponseService.init(context, false).get(params, callBack, order, 1);
    }


    /**
     * 获取验证码的接口
     *
     * @param mobile   手机号
     * @param type     验证码类型   1: 注册 2: 登陆(外部登陆需绑定)  3: 修改密码 4: 验证身份 5: 修改手机号
     * @param callBack 回调
     */
    public void getCode(String mobile, int type, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/mobile-verify"));

        // Values keep their Java types in the sign map: mobile is a String and type an Integer.
        // The TreeMap still orders them as mobile, then type.
        SortedMap<Object, Object> signParams = new TreeMap<>();

        params.addParameter("mobile", mobile);
        params.addParameter("type", type);

        signParams.put("mobile", mobile);
        signParams.put("type", type);
        params.setSign(signParams);

        HandleResponseService.init(context)
                .get(params, callBack, order, 1);

    }

    /**
     * 注册接口
     *
     * @param mobile          手机号
     * @param verify          验证码
     * @param password        登陆密码
     * @param invitation_code 邀请码 非必填
     * @param callBack        回调
     */
    public void register(String mobile, String verify, String password, String invitation_code, String nickname, DataCallBack callBack, int order) {
        // Registration sends device_flag, mobile, verify, password, platform and nickname, plus
        // invitation_code when present. Each value is mirrored into the sign map.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/register"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // The Android id is read twice, once for the parameter and once for the sign map, so both
        // carry whatever MyUtils returns on each read.
        params.addParameter("device_flag", MyUtils.getAndroidId(context));
        params.addParameter("mobile", mobile);
        params.addParameter("verify", verify);
        params.addParameter("password", password);
        params.addParameter("platform", "appfactory_mobile");

        // The optional invitation code goes into the request, and into the sign map below, only
        // when it is non-empty, so a null or empty code leaves the key out of both. nickname has
        // no such check and is always included.
        if (!TextUtils.isEmpty(invitation_code))
            params.addParameter("invitation_code", invitation_code);

        params.addParameter("nickname", nickname);

        signParams.put("device_flag", MyUtils.getAndroidId(context));
        signParams.put("mobile", mobile);
        signParams.put("verify", verify);
        signParams.put("password", password);
        signParams.put("platform", "appfactory_mobile");

        if (!TextUtils.isEmpty(invitation_code))
            signParams.put("invitation_code", invitation_code);

        signParams.put("nickname", nickname);
        params.setSign(signParams);

        // Sent as a POST through the single-argument init, like the other account-changing calls
        // in this class.
        HandleResponseService.init(context)
                .post(params, callBack, order, 1);
    }


    /**
     * 登陆的接口
     *
     * @param mobile   手机号
     * @param password 密码
     * @param callBack 回调
     */
    public void login(String mobile, String password, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/login"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // The version comes from MyUtils.getAppVersionName. It is read separately for the
        // parameter and the sign map, unlike the literal used by getConfiguration and feedback.
        params.addParameter("app_version", MyUtils.getAppVersionName(context));
        params.addParameter("mobile", mobile);
        params.addParameter("password", password);
        // The platform value is the same literal that register sends.
        params.addParameter("platform", "appfactory_mobile");

        signParams.put("app_version", MyUtils.getAppVersionName(context));
        signParams.put("mobile", mobile);
        signParams.put("password", password);
        signParams.put("platform", "appfactory_mobile");
        params.setSign(signParams);

        HandleResponseService.init(context)
                .post(params, callBack, order, 1);

    }


    /**
     * 外部登陆
     *
     * @param nickname 昵称
     * @param openid   需登陆的ID
     * @param platform 平台
     * @param callBack 回调
     */
    public void outwardLogin(String nickname, String openid, String platform, DataCallBack callBack, int order) {
        // External accounts are identified by openid plus platform, with nickname alongside.
        // outwardLoginBind sends exactly these three fields to a different path.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/outward-modify"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        params.addParameter("nickname", nickname);
        params.addParameter("openid", openid);
        params.addParameter("platform", platform);

        signParams.put("nickname", nickname);
        signParams.put("openid", openid);
        signParams.put("platform", platform);
        params.setSign(signParams);

        HandleResponseService.init(context)
                .post(params, callBack, order, 1);

    }


    /**
     * 绑定手机号后登陆
     *
     * @param nickname 需要登陆的昵称
     * @param openid   需要登陆的id
     * @param platform 需要登陆的平台
     * @param callBack 回调
     */
    public void outwardLoginBind(String nickname, String openid, String platform, DataCallBack callBack, int order) {
        // Same three fields and signing as outwardLogin; only the path differs.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/outward-login-bind"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        params.addParameter("nickname", nickname);
        params.addParameter("openid", openid);
        params.addParameter("platform", platform);

        signParams.put("nickname", nickname);
        signParams.put("openid", openid);
        signParams.put("platform", platform);
        params.setSign(signParams);

        HandleResponseService.init(context)
                .post(params, callBack, order, 1);

    }


    /**
     * 外部绑定手机
     *
     * @param mobile   手机号
     * @param openid   需绑定的ID
     * @param platform 平台
     * @param code     验证码
     * @param callBack 回调
     */
    public void outwardBindMobile(String mobile, String openid, String platform, String code, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/outward-bind-mobile"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        params.addParameter("mobile", mobile);
        params.addParameter("openid", openid);
        params.addParameter("platform", platform);
        // The code argument is sent under the key verify, the same key that register and
        // changePass use for verification codes.
        params.addParameter("verify", code);

        signParams.put("mobile", mobile);
        signParams.put("openid", openid);
        signParams.put("platform", platform);
        signParams.put("verify", code);
        params.setSign(signParams);

        HandleResponseService.init(context)
                .post(params, callBack, order, 1);

    }


    /**
     * 获取个人信息的接口
     *
     * @param callBack 回调
     */
    public void getPersonalInfo(DataCallBack callBack, int order) {
        // Re-reads the user before building the URL, so this method sees a user stored after the
        // last getInstance call. The user id goes into the path; for example, userid 42 gives
        // api/member/42.
        user = MyUtils.getUser(context);

        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/member/" + user.getMeta().getUserid()));
        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("token", user.getMeta().getToken());
        params.setSign(signParams);
        // The token is signed and also sent as a parameter, and the request goes out as a POST.
        params.addParameter("token", user.getMeta().getToken());

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }


    /**
     * 修改用户昵称的接口
     *
     * @param nickname 需要修改的名字
     * @param callBack 回调
     */
    public void nickname(String nickname, DataCallBack callBack, int order) {
        // Uses the cached user without re-reading it, so the token and user_id are those from the
        // last getInstance, getUser or getPersonalInfo call.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/member/nickname"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("nickname", nickname);
        signParams.put("token", user.getMeta().getToken());
        signParams.put("user_id", user.getMeta().getUserid());
        // _method carries put while the request itself is a POST. The logged-in changePass and
        // supportDelete use the same form for put and delete.
        signParams.put("_method", "put");
        params.setSign(signParams);

        params.addParameter("nickname", nickname);
        params.addParameter("token", user.getMeta().getToken());
        params.addParameter("user_id", user.getMeta().getUserid());
        params.addParameter("_method", "put");

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }


    /**
     * 搜索的接口
     *
     * @param content  搜索内容
     * @param callBack 回调
     */
    public void searchList(String content, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/search"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // No check is made on content before it is signed and sent as query.
        params.addParameter("query", content);

        signParams.put("query", content);
        params.setSign(signParams);

        HandleResponseService.init(context).get(params, callBack, order, 1);
    }


    /**
     * 修改密码的接口(忘记密码)
     *
     * @param mobile   手机号
     * @param password 新密码
     * @param verify   验证码
     * @param callBack 回调
     */
    public void changePass(String mobile, String password, String verify, DataCallBack callBack, int order) {
        // Forgot-password form. The user is identified by mobile and verification code, and
        // password is sent twice, as password and as password_confirmation, so the confirmation
        // always equals the new password.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/password"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("mobile", mobile);
        signParams.put("password", password);
        signParams.put("password_confirmation", password);
        signParams.put("verify", verify);
        params.setSign(signParams);

        params.addParameter("mobile", mobile);
        params.addParameter("password", password);
        params.addParameter("password_confirmation", password);
        params.addParameter("verify", verify);

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }

    /**
     * 修改密码的接口(登入状态)
     *
     * @param old_password 旧密码
     * @param password     新密码
     * @param token        token
     * @param user_id      用户ID
     * @param callBack     回调
     */
    public void changePass(String old_password, String password, String token, String user_id, DataCallBack callBack, int order) {
        // Logged-in form of the same endpoint. token and user_id come from the caller rather than
        // from the cached user, and _method put sets it apart from the other overload, which posts
        // to the same URL.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/password"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("user_id", user_id);
        signParams.put("_method", "put");
        signParams.put("old_password", old_password);
        signParams.put("token", token);
        signParams.put("password", password);
        signParams.put("password_confirmation", password);
        params.setSign(signParams);

        params.addParameter("user_id", user_id);
        params.addParameter("_method", "put");
        params.addParameter("old_password", old_password);
        params.addParameter("token", token);
        params.addParameter("password", password);
        params.addParameter("password_confirmation", password);

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }

    /**
     * 修改头像的接口
     *
     * @param callBack 回调
     */
    public void upImage(File file, DataCallBack callBack, int order) {
        // Sends the avatar as a File parameter together with the cached user's token and user id.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/avatar"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // Only app_version, token and user_id are signed. The avatar File is added to the request
        // but not to the sign map, unlike uploadFile, which signs its File too.
        signParams.put("app_version", MyUtils.getAppVersionName(context));
        signParams.put("token", user.getMeta().getToken());
        signParams.put("user_id", user.getMeta().getUserid());
        params.setSign(signParams);

        params.addParameter("app_version", MyUtils.getAppVersionName(context));
        params.addParameter("avatar", file);
        params.addParameter("token", user.getMeta().getToken());
        params.addParameter("user_id", user.getMeta().getUserid());

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }


    /**
     * 蜘蛛详情列表接口
     *
     * @param page       第几页
     * @param hisUserId  需要查询的用户ID
     * @param callBack   回调
     */
    public void spiderList(int page, String hisUserId, DataCallBack callBack, int order) {
        // hisUserId is appended to the path; for example, "u1" gives api/content/list-spider/u1.
        // Page size is fixed at 15, and page and perPage go in as Integers.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/list-spider/" + hisUserId));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("page", page);
        signParams.put("perPage", 15);
        params.setSign(signParams);

        params.addParameter("page", page);
        params.addParameter("perPage", 15);

        HandleResponseService.init(context).get(params, callBack, order, 1);
    }


    /**
     * 获取token
     *
     * @param callBack 回调
     */
    public void getToken(DataCallBack callBack, int order) {
        // Targets the CMS base URL. grant_type and token are signed like the parameters but sent
        // as headers, while uid and tenantId go as parameters. The cached user's id and token are
        // read here, so a user must be stored.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("auth/auth/token"));
        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("uid", user.getMeta().getUserid());
        signParams.put("tenantId", "gxapp");
        signParams.put("grant_type", "spider_member");
        signParams.put("token", user.getMeta().getToken());
        params.setSign(signParams);
        params.addParameter("uid", user.getMeta().getUserid());
        params.addParameter("tenantId", "gxapp");
        params.setHeader("grant_type", "spider_member");
        params.setHeader("token", user.getMeta().getToken());

        HandleResponseService.init(context, false).get(params, callBack, order, 2);
    }


    /**
     * 获取用户身份列表
     *
     * @param callBack 回调
     */
    public void getAuthorType(DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/authorType/client/getAuthorType"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // Requests only page 1 with a page size of 100; this method never asks for another page.
        signParams.put("pageNumber", 1);
        signParams.put("pageSize", 100);
        signParams.put("tenantId", "gxapp");
        params.setSign(signParams);

        params.addParameter("pageNumber", 1);
        params.addParameter("pageSize", 100);
        params.addParameter("tenantId", "gxapp");

        HandleResponseService.init(context).get(params, callBack, order, 2);
    }


    /**
     * 上传图片和文件
     *
     * @param callBack 回调
     */
    public void uploadFile(File file, DataCallBack callBack, int order) {
        // From here on, the CMS requests take access_token from MyUtils.getToken(context) rather
        // than from the cached user. It is read separately for the sign map and for the header.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("utils/fileStorage/upload/file"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("file", file);
        signParams.put("access_token", MyUtils.getToken(context).getAccess_token());
        signParams.put("user_id", user.getMeta().getUserid());
        params.setSign(signParams);

        // The File is added with addBodyParameter and also placed in the sign map, while user_id
        // uses addParameter and access_token travels as a header.
        params.addBodyParameter("file", file);
        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.addParameter("user_id", user.getMeta().getUserid());

        HandleResponseService.init(context).post(params, callBack, order, 2);
    }


    /**
     * 上传视频
     *
     * @param callBack 回调
     */
    public void uploadVideo(File video, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("utils/videoStorage/upload/video"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("file", video);
        signParams.put("access_token", MyUtils.getToken(context).getAccess_token());
        signParams.put("user_id", user.getMeta().getUserid());
        // The key keeps the spelling thranscode and is signed and sent as Boolean true. Unlike
        // uploadFile, the video File is added with addParameter.
        signParams.put("thranscode", true);
        params.setSign(signParams);

        params.addParameter("file", video);
        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.addParameter("user_id", user.getMeta().getUserid());
        params.addParameter("thranscode", true);

        HandleResponseService.init(context).post(params, callBack, order, 2);
    }


    /**
     * 查询是否允许修改昵称
     *
     * @param callBack 回调
     */
    public void checkName(DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/myHome"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // Here grant_type is a parameter, but in myAttention, loginHeHome, attention and
        // unAttention it is a header. access_token is a header in each of them.
        signParams.put("access_token", MyUtils.getToken(context).getAccess_token());
        signParams.put("grant_type", MyUtils.getToken(context).getGrant_type());
        params.setSign(signParams);

        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.addParameter("grant_type", MyUtils.getToken(context).getGrant_type());

        HandleResponseService.init(context).post(params, callBack, order, 2);
    }


    /**
     * 获取实名认证
     *
     * @param callBack 回调
     */
    public void realName(List<RealImage> attributes, String text, String userId, String userName, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/upgradeMember"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // The image list is turned into a JSON array string with fastjson twice, once for the sign
        // map and once for the request. Both calls read the same list, so the strings match; an
        // empty list gives [].
        signParams.put("attributes", JSONArray.toJSONString(attributes));
        signParams.put("description", text);
        signParams.put("userId", userId);
        signParams.put("userName", userName);
        signParams.put("access_token", MyUtils.getToken(context).getAccess_token());
        params.setSign(signParams);

        params.addParameter("attributes", JSONArray.toJSONString(attributes));
        params.addParameter("description", text);
        params.addParameter("userId", userId);
        params.addParameter("userName", userName);
        // The token is added with addHeader, where most other CMS methods use setHeader.
        // liveLicenseCommit does the same.
        params.addHeader("access_token", MyUtils.getToken(context).getAccess_token());

        HandleResponseService.init(context).post(params, callBack, order, 2);
    }


    /**
     * 获取直播资质认证（公共)
     *
     * @param callBack 回调
     */
    public void liveLicenseCommit(List<RealImage> attributes, String userId, DataCallBack callBack, int order) {
        // Same shape as realName, but only attributes and userId are signed and sent; there is no
        // description or userName.
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/liveLicenseCommit"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("attributes", JSONArray.toJSONString(attributes));
        signParams.put("userId", userId);
        signParams.put("access_token", MyUtils.getToken(context).getAccess_token());
        params.setSign(signParams);

        params.addParameter("attributes", JSONArray.toJSONString(attributes));
        params.addParameter("userId", userId);
        params.addHeader("access_token", MyUtils.getToken(context).getAccess_token());

        HandleResponseService.init(context).post(params, callBack, order, 2);
    }


    /**
     * 获取推荐的蜘蛛列表
     *
     * @param callBack 回调
     */
    public void findPage(DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/findPage"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // Fixed query: page 1 of 20, tenant gxapp, userType "2" and recommendedStatus "1". Each
        // value is sent with the same type it is signed with.
        signParams.put("pageNumber", 1);
        signParams.put("pageSize", 20);
        signParams.put("tenantId", "gxapp");
        signParams.put("userType", "2");
        signParams.put("recommendedStatus", "1");
        params.setSign(signParams);

        params.addParameter("pageNumber", 1);
        params.addParameter("pageSize", 20);
        params.addParameter("tenantId", "gxapp");
        params.addParameter("userType", "2");
        params.addParameter("recommendedStatus", "1");

        HandleResponseService.init(context, false).post(params, callBack, order, 2);
    }


    /**
     * 获取用户中心列表
     *
     * @param callBack 回调
     */
    public void getUserInfoPage(DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/findAttributePage"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // Asks for up to 1000 entries on page 1, filtered by userType "2"; the overload below
        // swaps that filter for userNickName.
        signParams.put("pageNumber", 1);
        signParams.put("pageSize", 1000);
        signParams.put("tenantId", "gxapp");
        signParams.put("userType", "2");
        params.setSign(signParams);

        params.addParameter("pageNumber", 1);
        params.addParameter("pageSize", 1000);
        params.addParameter("tenantId", "gxapp");
        params.addParameter("userType", "2");

        HandleResponseService.init(context, false).post(params, callBack, order, 2);
    }


    /**
     * Same endpoint and paging as the no-argument overload, but it filters by the given nickname
     * instead of userType, so userType is neither signed nor sent.
     */
    public void getUserInfoPage(String userNickName, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/findAttributePage"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("pageNumber", 1);
        signParams.put("pageSize", 1000);
        signParams.put("tenantId", "gxapp");
        signParams.put("userNickName", userNickName);
        params.setSign(signParams);

        params.addParameter("pageNumber", 1);
        params.addParameter("pageSize", 1000);
        params.addParameter("tenantId", "gxapp");
        params.addParameter("userNickName", userNickName);

        HandleResponseService.init(context, false).post(params, callBack, order, 2);
    }


    /**
     * 获取我的关注列表
     *
     * @param pageNumber 分页页码
     * @param callBack   回调
     */
    public void myAttention(int pageNumber, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/myAttention"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        // The caller chooses the page; the page size of 100, type "2" and tenant are fixed. The
        // token and grant type travel as headers.
        signParams.put("pageNumber", pageNumber);
        signParams.put("pageSize", 100);
        signParams.put("type", "2");
        signParams.put("tenantId", "gxapp");
        signParams.put("access_token", MyUtils.getToken(context).getAccess_token());
        signParams.put("grant_type", MyUtils.getToken(context).getGrant_type());
        params.setSign(signParams);

        params.addParameter("pageNumber", pageNumber);
        params.addParameter("pageSize", 100);
        params.addParameter("type", "2");
        params.addParameter("tenantId", "gxapp");
        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.setHeader("grant_type", MyUtils.getToken(context).getGrant_type());

        HandleResponseService.init(context, false).post(params, callBack, order, 2);
    }


    /**
     * 获取他人的主页信息
     *
     * @param hisUserId   用户ID
     * @param callBack    回调
     */
    public void heHome(String hisUserId, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/heHome"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        // Anonymous form: only hisUserId and tenantId are sent, with no token headers. loginHeHome
        // posts to the same URL and adds access_token and grant_type as headers.
        signParams.put("hisUserId", hisUserId);
        signParams.put("tenantId", "gxapp");
        params.setSign(signParams);

        params.addParameter("hisUserId", hisUserId);
        params.addParameter("tenantId", "gxapp");

        HandleResponseService.init(context).post(params, callBack, order, 2);
    }


    /**
     * 获取他人的主页信息(登录状态)
     *
     * @param hisUserId   用户ID
     * @param callBack    回调
     */
    public void loginHeHome(String hisUserId, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/heHome"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("hisUserId", hisUserId);
        signParams.put("tenantId", "gxapp");
        signParams.put("access_token", MyUtils.getToken(context).getAccess_token());
        signParams.put("grant_type", MyUtils.getToken(context).getGrant_type());
        params.setSign(signParams);

        params.addParameter("hisUserId", hisUserId);
        params.addParameter("tenantId", "gxapp");
        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.setHeader("grant_type", MyUtils.getToken(context).getGrant_type());

        HandleResponseService.init(context).post(params, callBack, order, 2);
    }


    /**
     * 关注用户
     *
     * @param userId   用户ID
     * @param callBack 回调
     */
    public void attention(String userId, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/attention"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // Adds tenantId along with userId; unAttention signs and sends userId without a tenantId.
        signParams.put("access_token", MyUtils.getToken(context).getAccess_token());
        signParams.put("grant_type", MyUtils.getToken(context).getGrant_type());
        signParams.put("userId", userId);
        signParams.put("tenantId", "gxapp");
        params.setSign(signParams);

        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.setHeader("grant_type", MyUtils.getToken(context).getGrant_type());
        params.addParameter("userId", userId);
        params.addParameter("tenantId", "gxapp");

        HandleResponseService.init(context, false).post(params, callBack, order, 2);
    }


    /**
     * 取关用户
     *
     * @param userId   用户ID
     * @param callBack 回调
     */
    public void unAttention(String userId, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getCMSUrl("community/communityUser/client/unAttention"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // Same token handling as attention; the body carries only userId.
        signParams.put("access_token", MyUtils.getToken(context).getAccess_token());
        signParams.put("grant_type", MyUtils.getToken(context).getGrant_type());
        signParams.put("userId", userId);
        params.setSign(signParams);

        params.setHeader("access_token", MyUtils.getToken(context).getAccess_token());
        params.setHeader("grant_type", MyUtils.getToken(context).getGrant_type());
        params.addParameter("userId", userId);

        HandleResponseService.init(context, false).post(params, callBack, order, 2);
    }


    /**
     * 获取发现页列表接口
     *
     * @param pageNumber 第几页
     * @param pageSize   分页的页数
     * @param callBack   回调
     */
    public void getArticleList(int pageNumber, int pageSize, DataCallBack callBack, int order) {
        // The full URL is written out here instead of being built by BaseApi, yet get still
        // receives 2 as its last argument, like the getCMSUrl endpoints.
        MyRequestParams params = new MyRequestParams("http://cms-dev.example:8610/cms_api/api/articles/getArticleList");

        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("access_token", "");
        // The caller's pageNumber is sent under the key page, alongside the fixed siteId and
        // articleState values; each is signed with the same type it is sent as.
        signParams.put("page", pageNumber);
        signParams.put("pageSize", pageSize);
        signParams.put("siteId", 1);
        signParams.put("articleState", "30");
        params.setSign(signParams);

        params.setHeader("access_token", "");
        params.addParameter("page", pageNumber);
        params.addParameter("pageSize", pageSize);
        params.addParameter("siteId", 1);
        params.addParameter("articleState", "30");

        HandleResponseService.init(context).get(params, callBack, order, 2);
    }


    /**
     * 获取item的详情的接口
     *
     * @param id       TAG_1   ID
     * @param callBack 回调
     */
    public void contentShow(int id, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/show/" + id));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        // There are no parameters here, but an empty sign map is still passed to setSign. Every
        // request goes through the same signing step; contentLive, getReplyList, getStatement,
        // getAboutUs, getFeedBack and isScan do the same.
        params.setSign(signParams);

        HandleResponseService.init(context, false).get(params, callBack, order, 1);
    }


    /**
     * 设置阅读量的接口
     *
     * @param id       TAG_2   ID
     * @param callBack 回调
     */
    public void contentRead(int id, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/read"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        // Each call sends the article id with reads fixed at 1, as a POST.
        signParams.put("article_id", id);
        signParams.put("reads", 1);
        params.setSign(signParams);

        params.addParameter("article_id", id);
        params.addParameter("reads", 1);

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }


    /**
     * 获取TAG_3 (Item点击的数据)
     *
     * @param id         TAG_3   ID
     * @param pageNumber 第几页
     * @param pageSize   分页的页数
     * @param callBack   回调
     */
    public void contentShow(int id, int pageNumber, int pageSize, DataCallBack callBack, int order) {
        // Same path as the single-argument contentShow, set apart only by paging; for example, id
        // 5, page 2 and size 10 give api/content/show/5 with page=2 and perPage=10.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/show/" + id));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        signParams.put("page", pageNumber);
        signParams.put("perPage", pageSize);
        params.setSign(signParams);

        params.addParameter("page", pageNumber);
        params.addParameter("perPage", pageSize);

        HandleResponseService.init(context, false).get(params, callBack, order, 1);
    }


    /**
     * 获取一件直播的滚动消息
     *
     * @param id       一键直播的ID
     * @param callBack 回调
     */
    public void contentLive(int id, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/micro-live/" + id));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        params.setSign(signParams);

        HandleResponseService.init(context, false).get(params, callBack, order, 1);
    }


    /**
     * 获取评论的接口
     *
     * @param id       对应类型ID
     * @param type     0：内容 ; 1：直播贴 ; 2：微博 ;
     * @param callBack 回调
     */
    public void getComment(int id, int type, DataCallBack callBack, int order) {
        // The id becomes part of the path; for example, 12 gives api/comment/12, and type is the
        // only value that is always sent.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/" + id));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("type", type);

        // uid is included only when a user with meta is cached, so comments can be fetched without
        // one. The check reads the static field as it was last refreshed.
        if (user != null && user.getMeta() != null) {
            signParams.put("uid", user.getMeta().getUserid());
            params.addParameter("uid", user.getMeta().getUserid());
        }
        params.setSign(signParams);

        // type is signed as an Integer but sent as a string, for example 1 and "1"; the paged
        // overload uses strings in both places.
        params.addParameter("type", type + "");

        HandleResponseService.init(context, false).get(params, callBack, order, 1);
    }


    /**
     * 获取评论的接口
     *
     * @param id         对应类型ID
     * @param type       0：内容 ; 1：直播贴 ; 2：微博 ;
     * @param pageNumber 第几页
     * @param pageSize   分页的页数
     * @param callBack   回调
     */
    public void getComment(int id, int type, int pageNumber, int pageSize, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/" + id));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // All three paging and type values are turned into strings before signing and sending, so
        // page 3 goes out as "3".
        signParams.put("type", type + "");
        signParams.put("page", pageNumber + "");
        signParams.put("perPage", pageSize + "");

        if (user != null && user.getMeta() != null) {
            signParams.put("uid", user.getMeta().getUserid());
            params.addParameter("uid", user.getMeta().getUserid());
        }
        params.setSign(signParams);

        params.addParameter("type", type + "");
        params.addParameter("page", pageNumber + "");
        params.addParameter("perPage", pageSize + "");

        HandleResponseService.init(context).get(params, callBack, order, 1);
    }


    /**
     * 发布评论的接口
     *
     * @param uid      用户id
     * @param nickname 用户昵称
     * @param content  内容
     * @param id       对应类型ID
     * @param callBack 回调
     */
    public void comment(int uid, String nickname, String avatar, String content, int id, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        // uid, nickname and avatar come from the caller rather than from the cached user, so the
        // caller decides which identity is posted with the comment.
        signParams.put("uid", uid);
        signParams.put("nickname", nickname);
        signParams.put("content", content);
        signParams.put("id", id);
        signParams.put("avatar", avatar);
        params.setSign(signParams);

        params.addParameter("uid", uid);
        params.addParameter("nickname", nickname);
        params.addParameter("content", content);
        params.addParameter("id", id);
        params.addParameter("avatar", avatar);

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }


    /**
     * 回复用户接口
     *
     * @param uid            login user id
     * @param nickname       login user name
     * @param avatar         login uder avatar
     * @param content        回复的内容
     * @param id             被回复人的ID (TAG_ID)
     * @param comment_id     该回复所属的评论的ID
     * @param reply_uid      被回复用户的ID
     * @param reply_nickname 被回复用户的用户名
     * @param reply_avatar   被回复用户的头像
     * @param callBack       回调
     */
    public void reply(int uid, String nickname, String avatar, String content, int id, long comment_id, int reply_uid, String reply_nickname, String reply_avatar, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/reply"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("uid", uid);
        signParams.put("nickname", nickname);
        signParams.put("content", content);
        // The id argument goes out under the key rela_id, not id as in comment. comment_id is a
        // long, while both user ids are ints.
        signParams.put("rela_id", id);
        signParams.put("avatar", avatar);
        signParams.put("comment_id", comment_id);
        signParams.put("reply_uid", reply_uid);
        signParams.put("reply_nickname", reply_nickname);
        signParams.put("reply_avatar", reply_avatar);
        params.setSign(signParams);

        params.addParameter("uid", uid);
        params.addParameter("nickname", nickname);
        params.addParameter("content", content);
        params.addParameter("rela_id", id);
        params.addParameter("avatar", avatar);
        params.addParameter("comment_id", comment_id);
        params.addParameter("reply_uid", reply_uid);
        params.addParameter("reply_nickname", reply_nickname);
        params.addParameter("reply_avatar", reply_avatar);

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }


    /**
     * 获取评论的回复列表
     *
     * @param comment_id 回复对应的评论id
     * @param callBack   回调
     */
    public void getReplyList(int comment_id, DataCallBack callBack, int order) {
        // comment_id becomes part of the path; for example, 9 gives api/comment/reply-list/9, and
        // nothing else is sent.
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/reply-list/" + comment_id));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        params.setSign(signParams);

        HandleResponseService.init(context).get(params, callBack, order, 1);
    }


    /**
     * 用户声明
     *
     * @param callBack 回调
     */
    public void getStatement(DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/about/statement"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        params.setSign(signParams);

        HandleResponseService.init(context).get(params, callBack, order, 1);
    }


    /**
     * 关于我们的页面
     *
     * @param callBack 回调
     */
    public void getAboutUs(DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/about/slogan"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        params.setSign(signParams);

        HandleResponseService.init(context).get(params, callBack, order, 1);
    }


    /**
     * 获取意见反馈的标签
     *
     * @param callBack 回调
     */
    public void getFeedBack(DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/member/feedback"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        params.setSign(signParams);

        HandleResponseService.init(context).get(params, callBack, order, 1);
    }


    /**
     * 意见反馈的接口
     *
     * @param category 分类 通过调用 feedback 获取
     * @param contact  联系方式
     * @param content  内容
     * @param callBack 回调
     */
    public void feedback(int category, String contact, String content, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/feedback"));
        SortedMap<Object, Object> signParams = new TreeMap<>();

        // The app version is a literal and system_name is fixed at 2, while system_version is the
        // device's release string from Build.VERSION.RELEASE.
        signParams.put("category", category);
        signParams.put("content", content);
        signParams.put("app_version", "1.0.7");
        signParams.put("system_name", 2);
        signParams.put("system_version", Build.VERSION.RELEASE);

        // As with register's invitation code, contact is added to the sign map and to the request
        // only when it is non-empty, so the two stay in step.
        if (!TextUtils.isEmpty(contact))
            signParams.put("contact", contact);

        params.setSign(signParams);

        params.addParameter("category", category);
        if (!TextUtils.isEmpty(contact))
            params.addParameter("contact", contact);
        params.addParameter("content", content);
        params.addParameter("app_version", "1.0.7");
        params.addParameter("system_name", 2);
        params.addParameter("system_version", Build.VERSION.RELEASE);

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }

    /**
     * 点赞或取消点赞的接口
     *
     * @param topicid  对应类型ID
     * @param uid      点赞的用户ID
     * @param callBack 回调
     */
    public void zan(int commentid, int topicid, int uid, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/comment/upvote"));

        SortedMap<Object, Object> signParams = new TreeMap<>();

        // All three ids are ints supplied by the caller, and no cached user is read. The request
        // has no field that chooses between adding and removing a like.
        signParams.put("commentid", commentid);
        signParams.put("topicid", topicid);
        signParams.put("uid", uid);
        params.setSign(signParams);

        params.addParameter("commentid", commentid);
        params.addParameter("topicid", topicid);
        params.addParameter("uid", uid);

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }

    //============================  内容的点赞接口  ============================

    /**
     * 点赞内容的接口
     *
     * @param article_id 内容的ID
     * @param callBack   回调
     */
    public void support(int article_id, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/support"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        // support, supportDelete and isSupport share one URL and differ only in verb: POST, POST
        // with _method delete, and GET. All three read the user id from the cached user.
        signParams.put("article_id", article_id);
        signParams.put("uid", user.getMeta().getUserid());
        params.setSign(signParams);

        params.addParameter("article_id", article_id);
        params.addParameter("uid", user.getMeta().getUserid());

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }


    /**
     * 取消点赞内容的接口
     *
     * @param article_id 内容的ID
     * @param callBack   回调
     */
    public void supportDelete(int article_id, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/support"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("article_id", article_id);
        signParams.put("uid", user.getMeta().getUserid());
        // delete travels in _method on a POST, matching the way nickname sends put.
        signParams.put("_method", "delete");
        params.setSign(signParams);

        params.addParameter("article_id", article_id);
        params.addParameter("uid", user.getMeta().getUserid());
        params.addParameter("_method", "delete");

        HandleResponseService.init(context).post(params, callBack, order, 1);
    }


    /**
     * 判断没个内容是否是点了赞的接口
     *
     * @param article_id 内容的ID
     * @param callBack   回调
     */
    public void isSupport(int article_id, DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/content/support"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("article_id", article_id);
        signParams.put("uid", user.getMeta().getUserid());
        params.setSign(signParams);

        params.addParameter("article_id", article_id);
        params.addParameter("uid", user.getMeta().getUserid());

        // Same fields as support, but sent with get rather than post.
        HandleResponseService.init(context).get(params, callBack, order, 1);
    }


    /**
     * 请求 other-interface 接口
     *
     * @param callBack 回调
     */
    public void isScan(DataCallBack callBack, int order) {
        MyRequestParams params = new MyRequestParams(BaseApi.getOuterAbsoluteUrl("api/other-interface"));

        SortedMap<Object, Object> signParams = new TreeMap<>();
        params.setSign(signParams);

        HandleResponseService.init(context).get(params, callBack, order, 1);
    }


}
