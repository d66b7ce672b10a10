/*
 * Stand-in for the app's two servers, which can't be had here: the outer API (paths "api/...",
 * envelope {"status","message","data"}) and the CMS (every other path, envelope {"state",...}).
 * JDK HttpServer + fastjson. Content comes from stubs/server/seed.json; what users do is kept in
 * memory while it runs. SMS codes are printed to the log and kept for lastCode(mobile).
 * Review by a person at the CMS: POST /admin/review?userId=..&status=3|4&liveStatus=3|4;
 * the version block of api/configuration: POST /admin/app?is_force=1&android_update_version=..
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String CU = "community/communityUser/client/";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final File dir;
    private final JSONObject seed;
    private final Map<String, JSONObject> articles = new LinkedHashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> cmsTokens = new HashMap<>();
    private final Map<String, String> openids = new HashMap<>();
    private final Map<String, Set<String>> sets = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> records = new ArrayList<>();
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final Random random = new Random();
    private int nextUser = 1001;
    private long nextId = 1;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        base = "http://localhost:" + http.getAddress().getPort();
        dir = Files.createTempDirectory("stubserver").toFile();
        File file = new File("stubs/server/seed.json");
        if (!file.exists()) file = new File(System.getProperty("stubserver.seed", file.getPath()));
        seed = JSON.parseObject(new String(read(new FileInputStream(file)), UTF8).replace("{base}", base), Feature.OrderedField);
        for (Object o : seed.getJSONArray("articles")) articles.put(((JSONObject) o).getString("id"), (JSONObject) o);
        for (Object o : seed.getJSONArray("users")) {
            users.put(((JSONObject) o).getString("userId"), (JSONObject) o);
            ((JSONObject) o).put("attrs", new JSONObject(true));
        }
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] list = dir.listFiles();
        for (File f : list == null ? new File[0] : list) f.delete();
        dir.delete();
    }

    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8610);
        System.out.println("[stubserver] listening on " + server.base);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.matches("(img|media|files|page)/.+")) {
                serve(ex, path);
                return;
            }
            Req r = new Req(ex, path);
            JSONObject env = new JSONObject(true);
            String state = path.startsWith("api/") ? "status" : "state";
            env.put(state, 200);
            env.put("message", "成功");
            try {
                Object data;
                synchronized (this) {
                    data = route(r, env);
                }
                env.put("data", data);
            } catch (Fail f) {
                env.clear();
                env.put(state, f.code);
                env.put("message", f.getMessage());
            }
            send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(UTF8));
        }
    }

    private Object route(Req r, JSONObject env) {
        String p = r.path, id = null;
        int k = p.lastIndexOf('/');
        if (k > 0 && p.substring(k + 1).matches("-?\\d+|null")) {
            id = p.substring(k + 1);
            p = p.substring(0, k + 1) + "*";
        }
        switch (p) {
            case "api/configuration":
                return seed.getJSONObject("configuration");
            case "api/content/list/*":
                return contentList(r, id);
            case "api/content/special/*":
                return paged(children(article(id)), r);
            case "api/content/show/*":
                return show(article(id));
            case "api/content/read": {
                JSONObject a = article(r.need("article_id"));
                a.put("hitCount", a.getIntValue("hitCount") + r.num("reads", 1));
                return obj("article_id", a.get("id"), "reads", a.get("hitCount"));
            }
            case "api/content/micro-live/*": {
                JSONArray live = article(id).getJSONArray("live");
                return live == null ? new JSONArray() : live;
            }
            case "api/content/search":
                return search(r.need("query"));
            case "api/content/list-spider/*":
                return paged(items(where("spider", user(id).getString("userId"))), r);
            case "api/content/support":
                return support(r, env);
            case "api/mobile-verify":
                return sendCode(r);
            case "api/register":
                return register(r);
            case "api/login": {
                JSONObject u = byMobile(r.need("mobile"));
                if (u == null || !r.need("password").equals(u.getString("password"))) throw new Fail(400, "手机号或密码错误");
                return userBean(u, "登录成功");
            }
            case "api/outward-modify": {
                JSONObject u = outward(r);
                return obj("meta", obj("openid", r.get("openid"), "platforms", r.get("platform"), "nickname", u.get("userNickName")));
            }
            case "api/outward-login-bind":
                return userBean(outward(r), "登录成功");
            case "api/outward-bind-mobile":
                return bindMobile(r);
            case "api/member/*": {
                JSONObject u = member(r, user(id));
                JSONObject meta = meta(u);
                meta.put("description", u.get("description"));
                return obj("meta", meta);
            }
            case "api/member/nickname": {
                JSONObject u = member(r, user(r.need("user_id")));
                u.put("userNickName", r.need("nickname"));
                env.put("message", "修改成功");
                return obj("meta", meta(u));
            }
            case "api/password":
                return password(r);
            case "api/avatar": {
                JSONObject u = member(r, user(r.need("user_id")));
                u.put("userImage", store(r, "avatar", u));
                env.put("message", "头像已更新");
                return obj("meta", obj("avatarURL", u.get("userImage")));
            }
            case "api/comment/*":
                return commentList(r, article(id), env);
            case "api/comment":
                return comment(r);
            case "api/comment/reply":
                return reply(r);
            case "api/comment/reply-list/*":
                return commentById(id).getJSONArray("replays");
            case "api/comment/upvote":
                return upvote(r);
            case "api/about/statement":
                return obj("statement", seed.get("statement"));
            case "api/about/slogan":
                return obj("slogan", seed.get("slogan"));
            case "api/member/feedback":
                return seed.getJSONArray("feedback");
            case "api/feedback":
                return feedback(r, env);
            case "api/other-interface":
                return seed.getJSONArray("scan");
            case "auth/auth/token":
                return cmsToken(r);
            case "community/authorType/client/getAuthorType":
                return cmsPage(seed.getJSONArray("authorTypes"), r);
            case "utils/fileStorage/upload/file":
            case "utils/videoStorage/upload/video":
                env.put("message", "上传成功");
                return new JSONArray(Arrays.<Object>asList(store(r, "file", cmsUser(r))));
            case CU + "myHome":
                return myHome(cmsUser(r));
            case CU + "upgradeMember":
                return apply(r, "status", "提交成功，等待审核");
            case CU + "liveLicenseCommit":
                return apply(r, "liveStatus", "提交成功，等待审核");
            case CU + "findPage":
            case CU + "findAttributePage":
                return findUsers(r);
            case CU + "myAttention": {
                JSONObject me = cmsUser(r);
                List<Object> list = new ArrayList<>();
                for (String uid : set("follow:" + me.getString("userId"))) list.add(community(users.get(uid), me));
                return cmsPage(list, r);
            }
            case CU + "heHome":
                return community(user(r.need("hisUserId")), viewer(r));
            case CU + "attention":
            case CU + "unAttention":
                return attention(r, p.endsWith("/attention"), env);
            case "cms_api/api/articles/getArticleList":
                return mapArticles(r);
            case "admin/review":
                return review(r);
            case "admin/app": {
                JSONObject app = seed.getJSONObject("configuration").getJSONObject("app");
                app.putAll(r.p);
                return app;
            }
        }
        throw new Fail(404, "接口不存在");
    }

    // ---- content ----

    private JSONObject contentList(Req r, String category) {
        boolean known = false;
        for (Object n : seed.getJSONObject("configuration").getJSONArray("navigate")) known |= category.equals(((JSONObject) n).getString("id"));
        if (!known) throw new Fail(404, "栏目不存在");
        JSONObject o = paged(items(where("category", category)), r);
        JSONArray components = new JSONArray();
        for (Object c : seed.getJSONArray("components")) {
            JSONObject comp = (JSONObject) c;
            if (!category.equals(comp.getString("category"))) continue;
            JSONObject view = comp.clone();
            JSONArray element = new JSONArray();
            for (Object e : comp.getJSONArray("element")) element.add(item(article(e.toString())));
            view.put("element", element);
            components.add(view);
        }
        o.put("components", components);
        return o;
    }

    private JSONObject item(JSONObject a) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"id", "type", "title", "summary", "logo", "url", "publishdate", "refername", "hitCount", "prop4", "longitude", "latitude", "place"})
            o.put(key, a.get(key));
        if (o.get("logo") == null) o.put("logo", base + "/img/a" + a.get("id") + ".png");
        if (o.get("url") == null) o.put("url", base + "/page/" + a.get("id"));
        o.put("supports", set("like:" + a.get("id")).size());
        JSONObject spider = users.get(a.getString("spider"));
        if (spider != null) o.put("spider_user", community(spider, null));
        if (a.containsKey("items")) o.put("speical", children(a));
        return o;
    }

    private List<Object> children(JSONObject special) {
        List<Object> list = new ArrayList<>();
        JSONArray ids = special.getJSONArray("items");
        for (Object i : ids == null ? new JSONArray() : ids) list.add(item(article(i.toString())));
        return list;
    }

    private JSONObject show(JSONObject a) {
        JSONObject m = item(a);
        m.put("content", a.getString("content") == null ? "<p>" + a.getString("summary") + "</p>" : a.getString("content"));
        m.put("spider", m.remove("spider_user"));
        String video = a.getString("video");
        if (video != null) {
            m.put("video", obj("mp4Address", new JSONArray(Arrays.<Object>asList(obj("url", video))), "poster", m.get("logo")));
            m.put("video_arr", new JSONArray(Arrays.<Object>asList(obj("vodAddress", new JSONArray(Arrays.<Object>asList(obj("url", video))), "poster", m.get("logo")))));
        }
        return obj("meta", m);
    }

    private List<Object> search(String query) {
        if (query.trim().isEmpty()) throw new Fail(400, "请输入搜索内容");
        List<Object> list = new ArrayList<>();
        for (JSONObject a : articles.values()) if (a.getString("title").contains(query.trim())) list.add(item(a));
        return list;
    }

    private List<JSONObject> where(String key, String value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : articles.values()) if (value.equals(a.getString(key))) list.add(a);
        return list;
    }

    private List<Object> items(List<JSONObject> list) {
        List<Object> items = new ArrayList<>();
        for (JSONObject a : list) items.add(item(a));
        return items;
    }

    private JSONObject support(Req r, JSONObject env) {
        JSONObject a = article(r.need("article_id"));
        String uid = user(r.need("uid")).getString("userId");
        Set<String> likes = set("like:" + a.get("id"));
        if ("POST".equals(r.method) && "delete".equals(r.get("_method"))) {
            likes.remove(uid);
            env.put("message", "已取消点赞");
        } else if ("POST".equals(r.method)) {
            likes.add(uid);
            env.put("message", "点赞成功");
        }
        return obj("article_id", a.get("id"), "support", likes.contains(uid), "supports", likes.size());
    }

    private JSONObject mapArticles(Req r) {
        List<Object> list = items(where("category", "27"));
        for (Object o : list) ((JSONObject) o).put("publishDate", ((JSONObject) o).remove("publishdate"));
        JSONObject page = paged(list, r.num("page", 1), r.num("pageSize", 10));
        return obj("returnData", obj("articleList", page.get("meta"), "paging", page.get("paging")));
    }

    // ---- accounts ----

    private String sendCode(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[stubserver] 短信验证码 " + mobile + " (type " + r.get("type") + "): " + code);
        return "验证码已发送";
    }

    private void checkCode(Req r, String mobile) {
        if (!r.need("verify").equals(codes.get(mobile))) throw new Fail(400, "验证码错误");
    }

    private JSONObject register(Req r) {
        String mobile = r.need("mobile");
        checkCode(r, mobile);
        if (byMobile(mobile) != null) throw new Fail(400, "该手机号已注册");
        String nickname = r.get("nickname");
        JSONObject u = newUser(nickname == null || nickname.isEmpty() ? "用户" + mobile.substring(7) : nickname, r.get("platform"));
        u.put("mobile", mobile);
        u.put("password", r.need("password"));
        return userBean(u, "注册成功");
    }

    private JSONObject newUser(String nickname, String platform) {
        String id = String.valueOf(nextUser++);
        JSONObject u = obj("userId", id, "userNickName", nickname, "userImage", base + "/img/avatar" + id + ".png", "userType", "1");
        u.put("platforms", platform);
        u.put("mobile", "");
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        u.put("attrs", new JSONObject(true));
        users.put(id, u);
        return u;
    }

    private JSONObject outward(Req r) {
        String key = r.need("platform") + "/" + r.need("openid");
        JSONObject u = users.get(openids.get(key));
        if (u == null) {
            u = newUser(r.need("nickname"), r.get("platform"));
            openids.put(key, u.getString("userId"));
        }
        return u;
    }

    private JSONObject bindMobile(Req r) {
        String mobile = r.need("mobile");
        checkCode(r, mobile);
        String key = r.need("platform") + "/" + r.need("openid");
        JSONObject u = users.get(openids.get(key));
        if (u == null) throw new Fail(404, "第三方账号不存在");
        JSONObject owner = byMobile(mobile);
        if (owner != null) {
            openids.put(key, owner.getString("userId"));
            u = owner;
        } else {
            u.put("mobile", mobile);
        }
        return userBean(u, "绑定成功");
    }

    private String password(Req r) {
        if (!r.need("password").equals(r.get("password_confirmation"))) throw new Fail(400, "两次输入的密码不一致");
        JSONObject u;
        if ("put".equals(r.get("_method"))) {
            u = member(r, user(r.need("user_id")));
            if (!r.need("old_password").equals(u.getString("password"))) throw new Fail(400, "原密码错误");
        } else {
            checkCode(r, r.need("mobile"));
            u = byMobile(r.need("mobile"));
            if (u == null) throw new Fail(404, "该手机号未注册");
        }
        u.put("password", r.need("password"));
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        return "密码修改成功";
    }

    private JSONObject userBean(JSONObject u, String description) {
        return obj("description", description, "meta", meta(u));
    }

    private JSONObject meta(JSONObject u) {
        return obj("userid", u.getIntValue("userId"), "token", u.get("token"), "nickname", u.get("userNickName"),
                "avatar", u.get("userImage"), "mobile", u.get("mobile"), "platforms", u.get("platforms"));
    }

    private JSONObject member(Req r, JSONObject u) {
        String token = r.get("token");
        if (token == null) throw new Fail(401, "请先登录");
        if (!token.equals(u.getString("token"))) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject u : users.values()) if (mobile.equals(u.getString("mobile"))) return u;
        return null;
    }

    // ---- comments and feedback ----

    private JSONArray commentList(Req r, JSONObject a, JSONObject env) {
        List<Object> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) if (a.getString("id").equals(comments.get(i).getString("id"))) list.add(comments.get(i));
        env.put("total", list.size());
        if (r.get("page") != null) {
            JSONObject page = paged(list, r);
            env.put("paging", page.get("paging"));
            return page.getJSONArray("meta");
        }
        return new JSONArray(list);
    }

    private JSONObject comment(Req r) {
        JSONObject u = user(r.need("uid"));
        JSONObject a = article(r.need("id"));
        if (r.need("content").trim().isEmpty()) throw new Fail(400, "评论内容不能为空");
        JSONObject c = obj("commentid", nextId++, "id", a.get("id"), "uid", u.getIntValue("userId"),
                "nickname", r.get("nickname") == null ? u.get("userNickName") : r.get("nickname"));
        c.put("avatar", r.get("avatar") == null ? u.get("userImage") : r.get("avatar"));
        c.put("content", r.get("content"));
        c.put("created", time.format(new Date()));
        c.put("upvotes", 0);
        c.put("replays", new JSONArray());
        comments.add(c);
        return c;
    }

    private JSONObject reply(Req r) {
        JSONObject u = user(r.need("uid"));
        JSONObject c = commentById(r.need("comment_id"));
        if (r.need("content").trim().isEmpty()) throw new Fail(400, "回复内容不能为空");
        JSONObject re = obj("id", nextId++, "comment_id", c.get("commentid"), "rela_id", r.get("rela_id"), "uid", u.getIntValue("userId"));
        re.put("nickName", r.get("nickname") == null ? u.get("userNickName") : r.get("nickname"));
        re.put("avatar", r.get("avatar"));
        re.put("reply_uid", r.get("reply_uid"));
        re.put("reply_nickname", r.get("reply_nickname"));
        re.put("reply_avatar", r.get("reply_avatar"));
        re.put("content", r.get("content"));
        re.put("created", time.format(new Date()));
        c.getJSONArray("replays").add(re);
        return re;
    }

    private JSONObject upvote(Req r) {
        JSONObject c = commentById(r.need("commentid"));
        String uid = user(r.need("uid")).getString("userId");
        Set<String> up = set("upvote:" + c.get("commentid"));
        boolean on = up.add(uid) || !up.remove(uid);
        c.put("upvotes", up.size());
        return obj("commentid", c.get("commentid"), "upvote", on, "upvotes", up.size());
    }

    private JSONObject commentById(String id) {
        for (JSONObject c : comments) if (c.getString("commentid").equals(id)) return c;
        throw new Fail(404, "评论不存在");
    }

    private JSONObject feedback(Req r, JSONObject env) {
        boolean known = false;
        for (Object f : seed.getJSONArray("feedback")) known |= ((JSONObject) f).getString("id").equals(r.need("category"));
        if (!known) throw new Fail(400, "反馈类型不存在");
        if (r.need("content").trim().isEmpty()) throw new Fail(400, "反馈内容不能为空");
        JSONObject f = new JSONObject(true);
        f.put("id", nextId++);
        f.putAll(r.p);
        f.put("created", time.format(new Date()));
        records.add(f);
        env.put("message", "感谢您的反馈");
        return obj("id", f.get("id"));
    }

    // ---- CMS community ----

    private JSONObject cmsToken(Req r) {
        JSONObject u = member(r, user(r.need("uid")));
        String token = UUID.randomUUID().toString().replace("-", "");
        cmsTokens.put(token, u.getString("userId"));
        String grant = r.get("grant_type");
        return obj("access_token", token, "grant_type", grant == null ? "spider_member" : grant, "token_type", "bearer", "expires_in", 7200);
    }

    private JSONObject cmsUser(Req r) {
        JSONObject u = viewer(r);
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    /** The member a valid CMS token names, or null for an anonymous reader. */
    private JSONObject viewer(Req r) {
        return users.get(cmsTokens.get(r.get("access_token")));
    }

    private JSONObject myHome(JSONObject u) {
        JSONObject o = community(u, null);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Object> e : u.getJSONObject("attrs").entrySet()) list.add(obj("attributeCode", e.getKey(), "attributeValue", e.getValue()));
        o.put("communityUserAttributeDtoList", list.isEmpty() ? null : list);
        return o;
    }

    private String apply(Req r, String state, String message) {
        JSONObject u = cmsUser(r);
        if (!u.getString("userId").equals(r.need("userId"))) throw new Fail(403, "用户信息不符");
        JSONObject attrs = u.getJSONObject("attrs");
        for (Object o : JSON.parseArray(r.need("attributes"))) {
            JSONObject a = (JSONObject) o;
            attrs.put(a.getString("attributeCode"), a.getString("attributeValue"));
        }
        attrs.put(state, "2");
        if (r.get("description") != null) u.put("description", r.get("description"));
        if (r.get("userName") != null) u.put("realName", r.get("userName"));
        return message;
    }

    private JSONObject review(Req r) {
        JSONObject u = user(r.need("userId"));
        for (String key : new String[]{"status", "liveStatus"}) {
            String v = r.get(key);
            if (v == null) continue;
            if (!v.matches("[34]")) throw new Fail(400, "审核结果只能是3（未通过）或4（通过）");
            u.getJSONObject("attrs").put(key, v);
            if (key.equals("status") && v.equals("4")) u.put("userType", "2");
        }
        return myHome(u);
    }

    private JSONObject findUsers(Req r) {
        String type = r.get("userType"), recommended = r.get("recommendedStatus"), name = r.get("userNickName");
        JSONObject viewer = viewer(r);
        List<Object> list = new ArrayList<>();
        for (JSONObject u : users.values()) {
            if (type != null && !type.equals(u.getString("userType"))) continue;
            if (recommended != null && !recommended.equals(u.getString("recommendedStatus"))) continue;
            if (name != null && !u.getString("userNickName").contains(name)) continue;
            list.add(community(u, viewer));
        }
        return cmsPage(list, r);
    }

    private JSONObject community(JSONObject u, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"userId", "userNickName", "userImage", "description", "backgroundImageUrl", "personHomePageUrl", "userType"})
            o.put(key, u.get(key));
        if (o.get("backgroundImageUrl") == null) o.put("backgroundImageUrl", base + "/img/bg" + u.get("userId") + ".png");
        o.put("articleCount", where("spider", u.getString("userId")).size());
        o.put("hasAttention", viewer != null && set("follow:" + viewer.getString("userId")).contains(u.getString("userId")));
        return o;
    }

    private String attention(Req r, boolean follow, JSONObject env) {
        JSONObject me = cmsUser(r);
        String his = user(r.need("userId")).getString("userId");
        if (his.equals(me.getString("userId"))) throw new Fail(400, "不支持用户自己关注自己");
        Set<String> follows = set("follow:" + me.getString("userId"));
        if (follow) follows.add(his);
        else follows.remove(his);
        env.put("message", follow ? "订阅成功" : "已取消订阅");
        return env.getString("message");
    }

    // ---- shared helpers ----

    private JSONObject article(String id) {
        JSONObject a = articles.get(id);
        if (a == null) throw new Fail(404, "内容不存在");
        return a;
    }

    private JSONObject user(String id) {
        JSONObject u = users.get(id);
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    private Set<String> set(String key) {
        Set<String> s = sets.get(key);
        if (s == null) sets.put(key, s = new LinkedHashSet<>());
        return s;
    }

    private JSONObject paged(List<Object> list, Req r) {
        return paged(list, r.num("page", 1), r.num("perPage", 10));
    }

    private JSONObject paged(List<Object> list, int page, int per) {
        int from = Math.min(list.size(), Math.max(0, (page - 1) * per));
        JSONObject paging = obj("total", list.size(), "perPage", per, "currentPage", page, "lastPage", Math.max(1, (list.size() + per - 1) / per));
        return obj("meta", new JSONArray(list.subList(from, Math.min(list.size(), from + per))), "paging", paging);
    }

    private JSONObject cmsPage(List<Object> list, Req r) {
        JSONObject page = paged(list, r.num("pageNumber", 1), r.num("pageSize", 10));
        JSONObject paging = page.getJSONObject("paging");
        return obj("pageRecords", page.get("meta"), "totalRecords", list.size(), "pageNumber", paging.get("currentPage"), "totalPages", paging.get("lastPage"));
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Keeps an uploaded part in the temp folder and answers the URL it is served back at. */
    private String store(Req r, String part, JSONObject owner) {
        byte[] data = r.files.get(part);
        if (data == null) throw new Fail(400, "请选择要上传的文件");
        String name = r.names.get(part), ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
        String file = UUID.randomUUID().toString().replace("-", "") + ext;
        try (OutputStream out = new FileOutputStream(new File(dir, file))) {
            out.write(data);
        } catch (IOException e) {
            throw new Fail(500, "文件保存失败");
        }
        String url = base + "/files/" + file;
        records.add(obj("userId", owner.get("userId"), "url", url, "title", r.get("title"), "created", time.format(new Date())));
        return url;
    }

    private void serve(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/') + 1);
        String type = URLConnection.guessContentTypeFromName(name);
        byte[] body;
        if (path.startsWith("img/")) {
            body = png(path);
            type = "image/png";
        } else if (path.startsWith("page/")) {
            JSONObject a;
            synchronized (this) {
                a = articles.get(name);
            }
            if (a == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            body = ("<html><head><meta charset=\"utf-8\"><title>" + a.getString("title") + "</title></head><body><h3>" + a.getString("title")
                    + "</h3>" + (a.containsKey("content") ? a.getString("content") : "<p>" + a.getString("summary") + "</p>") + "</body></html>").getBytes(UTF8);
            type = "text/html;charset=UTF-8";
        } else if (path.startsWith("media/")) {
            // A small stand-in file for the seed's videos and update package.
            body = new byte[4096];
            System.arraycopy("\0\0\0\u0018ftypisom\0\0\u0002\0isommp41".getBytes(UTF8), 0, body, 0, 24);
        } else {
            File f = new File(dir, name);
            if (name.contains("..") || !f.isFile()) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            body = read(new FileInputStream(f));
        }
        send(ex, 200, type == null ? "application/octet-stream" : type, body);
    }

    /**
     * A small solid PNG whose colour follows the path, so different images look different; the
     * share picture of "我的二维码" is a real QR code of the app's download link.
     */
    private synchronized byte[] png(String path) throws IOException {
        byte[] b = images.get(path);
        if (b == null) {
            BitMatrix code = null;
            if (path.equals("img/share_qrcode.png")) {
                try {
                    code = new QRCodeWriter().encode(seed.getJSONObject("configuration").getJSONObject("app").getString("android_update_url"), BarcodeFormat.QR_CODE, 240, 240);
                } catch (WriterException e) {
                    throw new IOException(e);
                }
            }
            int w = code == null ? 160 : code.getWidth(), h = code == null ? 90 : code.getHeight();
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) image.setRGB(x, y, code == null ? rgb : code.get(x, y) ? 0 : 0xffffff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            images.put(path, b = out.toByteArray());
        }
        return b;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** An error answer: its code goes in status/state and its message to the app's errorBack. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: query, form or multipart fields (headers as fallback), and uploaded files. */
    private static class Req {
        final String method, path;
        final Headers headers;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> names = new HashMap<>();

        Req(HttpExchange ex, String path) throws IOException {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.headers = ex.getRequestHeaders();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = read(ex.getRequestBody());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
            } else {
                form(new String(body, UTF8));
            }
        }

        private void form(String text) throws IOException {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(UTF8);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length + 2;
                int next = indexOf(body, sep, start);
                int head = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
                if (next < 0 || head < 0 || head > next) break;
                String headText = new String(body, start, head - start, UTF8);
                byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
                String name = attr(headText, "name"), file = attr(headText, "filename");
                if (file != null) {
                    files.put(name, content);
                    names.put(name, file);
                } else if (name != null) {
                    p.put(name, new String(content, UTF8));
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = from; i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
                return i;
            }
            return -1;
        }

        String get(String key) {
            String v = p.get(key);
            return v != null ? v : headers.getFirst(key);
        }

        String need(String key) {
            String v = get(key);
            if (v == null) throw new Fail(400, "缺少参数：" + key);
            return v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }
}
