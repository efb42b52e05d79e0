/*
 * Stand-in for the app's web service: the state (users, tokens, verification codes, tasks, bids,
 * follows, comments, goods, orders, earnings, uploaded files) and one method per called act. Every
 * answer is computed from the state; writes show in later reads. Seeded from stubs/server/seed.json.
 * The transport is WebServiceStandIn.
 */
package webservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Backend {

    /** Every key the app's task parsers (base/JsonParser) read. */
    private static final String[] TASK_KEYS = {"task_id", "task_title", "task_status", "cat_id", "task_desc",
            "task_number", "task_unit", "task_maxprice", "task_days", "task_envprotection", "task_metarial",
            "task_size", "task_membernum", "task_joinnum", "task_commission", "task_area_id", "task_type", "task_sn",
            "admin_id", "item_id", "fastsearch_no", "task_img1", "limittime", "task_pubtime", "bided",
            "is_interest", "is_select", "is_win"};
    private static final String[] BID_KEYS = {"bid_price", "bid_stock", "bid_minimum", "bid_sendtime",
            "bid_company", "bid_contact", "bid_addr", "bid_remarks"};
    private static final String IMG = "http://portal.example";          // images of tasks, bids and goods
    private static final String AVATAR = "http://www.social.example";    // the app rewrites this host

    static final class User {
        String id, name, mobile, pwd, nickname, wechat, email, avatar, province, city, recommend, status;
        int credit;
        final Set<String> closedCats = new LinkedHashSet<String>();
        final List<String> interests = new ArrayList<String>();   // task ids, oldest first
        final List<Earning> earnings = new ArrayList<Earning>();
    }

    static final class Earning {
        String taskId;
        BigDecimal money;
        long created;
    }

    static final class Task {
        String id;
        JSONObject fields = new JSONObject(true);   // the fixed task_* keys from the seed
        long pubtime, deadline;                      // seconds since the epoch
        int joinnum;
        final List<Image> images = new ArrayList<Image>();
    }

    static final class Image {
        String id, tid = "", src, mid, thumb;
    }

    static final class Bid {
        String id, taskId, userId;
        int status;   // 1 bid placed, 2 waiting for shortlist, 3 shortlisted, 4 waiting for award, 5 won
        JSONObject fields = new JSONObject(true);
        final List<Image> images = new ArrayList<Image>();
        long created;
    }

    static final class Comment {
        String id, taskId, userId, content;
        long created;
    }

    static final class Order {
        String id, userId, goodsId, goodsName, member, phone, addr;
        int quantity, subTotal;
        long created;
    }

    static final class Code {
        String code;
        boolean verified;
    }

    private final JSONArray regions;
    private final Map<String, JSONObject> areas = new HashMap<String, JSONObject>();   // id -> area
    private final Map<String, String> cats = new LinkedHashMap<String, String>();       // cat_id -> name
    private final List<Task> tasks = new ArrayList<Task>();
    private final Map<String, JSONObject> goods = new LinkedHashMap<String, JSONObject>();
    private final List<User> users = new ArrayList<User>();
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final Map<String, Code> codes = new HashMap<String, Code>();                  // phone -> code
    private final Map<String, Image> uploads = new HashMap<String, Image>();              // image id -> upload
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();    // path -> bytes
    private final List<Bid> bids = new ArrayList<Bid>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Order> orders = new ArrayList<Order>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;   // for images, bids, comments, orders
    private String lastMessage;

    Backend(JSONObject seed) {
        long now = now();
        regions = seed.getJSONArray("regions");
        for (int i = 0; i < regions.size(); i++) {
            JSONObject p = regions.getJSONObject(i);
            areas.put(p.getString("id"), p);
            JSONArray childs = p.getJSONArray("childs");
            for (int j = 0; j < childs.size(); j++) areas.put(childs.getJSONObject(j).getString("id"), childs.getJSONObject(j));
        }
        for (Object o : seed.getJSONArray("categories")) {
            cats.put(((JSONObject) o).getString("cat_id"), ((JSONObject) o).getString("cat_name"));
        }
        for (Object o : seed.getJSONArray("tasks")) {
            JSONObject s = (JSONObject) o;
            Task t = new Task();
            t.id = s.getString("task_id");
            for (String k : TASK_KEYS) t.fields.put(k, s.containsKey(k) ? s.getString(k) : "");
            t.pubtime = now - s.getLongValue("published_hours_ago") * 3600;
            t.deadline = now + s.getLongValue("bid_hours_left") * 3600;
            t.joinnum = s.getIntValue("task_joinnum");
            addTaskImages(t, s.getIntValue("images"));
            tasks.add(t);
        }
        for (Object o : seed.getJSONArray("goods")) {
            JSONObject g = WebServiceStandIn.obj();
            g.putAll((JSONObject) o);
            String id = g.getString("id");
            g.put("created", String.valueOf(now - 30L * 86400));
            g.put("src", IMG + "/images/goods/" + id + ".jpg");
            g.put("mid", IMG + "/images/goods/" + id + "_mid.jpg");
            g.put("thumb", IMG + "/images/goods/" + id + "_thumb.jpg");
            goods.put(id, g);
        }
        for (Object o : seed.getJSONArray("users")) {
            JSONObject s = (JSONObject) o;
            User u = new User();
            u.id = s.getString("user_id");
            u.name = s.getString("user_name");
            u.mobile = s.getString("mobile");
            u.pwd = s.getString("password_md5").toLowerCase();
            u.nickname = s.getString("nickname");
            u.wechat = s.getString("wechat");
            u.email = s.getString("email");
            u.province = s.getString("province");
            u.city = s.getString("city");
            u.credit = s.getIntValue("credit");
            u.recommend = s.getString("recommend_name");
            u.status = s.getString("status");
            u.avatar = AVATAR + "/images/avatar/" + u.id + ".jpg";
            JSONArray es = s.getJSONArray("earnings");
            for (int i = 0; es != null && i < es.size(); i++) {
                JSONObject e = es.getJSONObject(i);
                Earning earning = new Earning();
                earning.taskId = e.getString("task_id");
                earning.money = e.getBigDecimal("money").setScale(2, java.math.RoundingMode.HALF_UP);
                earning.created = dayInPast(e.getIntValue("months_ago"), e.getIntValue("day"));
                u.earnings.add(earning);
            }
            JSONArray bs = s.getJSONArray("bids");
            for (int i = 0; bs != null && i < bs.size(); i++) {
                JSONObject b = bs.getJSONObject(i);
                Bid bid = newBid(u, task(b.getString("task_id")), b);
                bid.status = b.getIntValue("status");
                for (int n = 1; n <= b.getIntValue("images"); n++) {
                    bid.images.add(image(bid.taskId, "/images/bid/" + bid.id + "_" + n));
                }
            }
            JSONArray is = s.getJSONArray("interests");
            for (int i = 0; is != null && i < is.size(); i++) u.interests.add(is.getString(i));
            JSONArray os = s.getJSONArray("orders");
            for (int i = 0; os != null && i < os.size(); i++) {
                JSONObject so = os.getJSONObject(i);
                JSONObject g = goods.get(so.getString("goods_id"));
                Order order = new Order();
                order.id = String.valueOf(nextId++);
                order.userId = u.id;
                order.goodsId = g.getString("id");
                order.goodsName = g.getString("goods_name");
                order.quantity = so.getIntValue("quantity");
                order.subTotal = order.quantity * g.getIntValue("goods_credit");
                order.member = u.nickname;
                order.phone = u.mobile;
                order.addr = "";
                order.created = now - so.getLongValue("days_ago") * 86400;
                orders.add(order);
            }
            users.add(u);
        }
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject s = (JSONObject) o;
            Comment c = new Comment();
            c.id = String.valueOf(nextId++);
            c.taskId = s.getString("task_id");
            c.userId = s.getString("user_id");
            c.content = s.getString("content");
            c.created = now - s.getLongValue("hours_ago") * 3600;
            comments.add(c);
        }
    }

    /**
     * Wall-clock seconds. java.time rather than System.currentTimeMillis(): under Robolectric the
     * latter is rewritten in instrumented classes to the paused fake clock.
     */
    static long now() {
        return java.time.Instant.now().getEpochSecond();
    }

    // ---- the public hooks of WebServiceStandIn ----

    synchronized String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    synchronized void publishTask(String title) {
        Task first = tasks.get(0);
        Task t = new Task();
        int max = 0;
        long maxPub = 0;
        for (Task o : tasks) {
            max = Math.max(max, Integer.parseInt(o.id));
            maxPub = Math.max(maxPub, o.pubtime);
        }
        t.id = String.valueOf(max + 1);
        t.fields.putAll(first.fields);
        t.fields.put("task_id", t.id);
        t.fields.put("task_title", title);
        t.fields.put("task_status", "1");
        t.fields.put("task_sn", "RW" + t.id);
        // strictly newer than every task already published, so a poll with the newest max_time sees it
        t.pubtime = Math.max(now(), maxPub + 1);
        t.deadline = t.pubtime + 72 * 3600;
        addTaskImages(t, Math.max(1, first.images.size()));
        tasks.add(t);
    }

    synchronized String lastMessage() {
        return lastMessage;
    }

    synchronized String avatarOf(String phone) {
        User u = userByName(phone);
        return u == null || u.avatar.isEmpty() ? null : u.avatar;
    }

    byte[] file(String path) {
        return path == null ? null : files.get(path);
    }

    // ---- dispatch ----

    /** The answer to one call: a JSONObject, a JSONArray or a String (plain text); null = unknown act. */
    synchronized Object call(String ctl, String act, Map<String, String> f, WebServiceStandIn.Part file) {
        Object reply = answer(ctl + "/" + act, f, file);
        if (reply instanceof JSONObject) {
            JSONObject r = (JSONObject) reply;
            if (!"0".equals(r.getString("error")) || !READS.contains(ctl + "/" + act)) lastMessage = r.getString("message");
        }
        return reply;
    }

    /** Calls that only read; their successful answers do not count for lastMessage(). */
    private static final Set<String> READS = new TreeSet<String>(java.util.Arrays.asList(
            "api_user/usercenter", "api_user/months", "api_user/moneyInfo", "api_user/types", "api_task/info",
            "api_task/newtasks", "api_bid/tasks", "api_bid/filter", "api_bid/info", "api_interest/interestList",
            "api_comment/commentList", "api_order/history"));

    private Object answer(String key, Map<String, String> f, WebServiceStandIn.Part file) {
        if (key.equals("api_user/login")) return login(f);
        if (key.equals("api_user/register")) return register(f);
        if (key.equals("api_user/create_verify_code")) return createVerifyCode(f);
        if (key.equals("api_user/verify")) return verify(f);
        if (key.equals("api_user/change_pwd")) return changePwd(f);
        if (key.equals("api_user/regions")) return regions(f);
        if (key.equals("api_bid/upload")) return upload(file, "pic", "/images/upload/");
        User u = tokens.get(value(f, "token"));
        if (key.equals("api_task/heartbeats")) return u == null ? "0" : String.valueOf(newTasks(u, f).size());
        if (key.equals("api_goodsList/getList")) return u == null ? new JSONArray() : goodsList(f);
        if (key.equals("api_goodsList/detail")) return u == null ? new JSONArray() : goodsDetail(f);
        if (!KNOWN.contains(key)) return null;
        if (u == null) return fail("登录已失效，请重新登录");
        if (key.equals("api_user/logout")) return logout(f);
        if (key.equals("api_user/usercenter")) return userCenter(u);
        if (key.equals("api_user/months")) return months(u, f);
        if (key.equals("api_user/changeArea")) return changeArea(u, f);
        if (key.equals("api_user/moneyInfo")) return moneyInfo(u, f);
        if (key.equals("api_user/types")) return types(u);
        if (key.equals("api_user/set_type")) return setType(u, f);
        if (key.equals("api_user/changeName")) return changeName(u, f);
        if (key.equals("api_user/changeWechat")) return changeWechat(u, f);
        if (key.equals("api_user/changeAvatar")) return changeAvatar(u, file);
        if (key.equals("api_task/info")) return taskInfo(u, f);
        if (key.equals("api_task/newtasks")) return newTasksReply(u, f);
        if (key.equals("api_bid/tasks")) return bidTasks(u, f, 0);
        if (key.equals("api_bid/filter")) return bidFilter(u, f);
        if (key.equals("api_bid/info")) return bidInfo(u, f);
        if (key.equals("api_bid/create")) return createBid(u, f);
        if (key.equals("api_interest/doit")) return follow(u, f);
        if (key.equals("api_interest/cancel")) return unfollow(u, f);
        if (key.equals("api_interest/interestList")) return interestList(u, f);
        if (key.equals("api_comment/doit")) return comment(u, f);
        if (key.equals("api_comment/commentList")) return commentList(f);
        if (key.equals("api_order/history")) return orderHistory(u, f);
        if (key.equals("api_order/create")) return createOrder(u, f);
        return null;
    }

    private static final Set<String> KNOWN = new TreeSet<String>(java.util.Arrays.asList(
            "api_user/logout", "api_user/usercenter", "api_user/months", "api_user/changeArea", "api_user/moneyInfo",
            "api_user/types", "api_user/set_type", "api_user/changeName", "api_user/changeWechat",
            "api_user/changeAvatar", "api_task/info", "api_task/newtasks", "api_bid/tasks", "api_bid/filter",
            "api_bid/info", "api_bid/create", "api_interest/doit", "api_interest/cancel", "api_interest/interestList",
            "api_comment/doit", "api_comment/commentList", "api_order/history", "api_order/create"));

    // ---- api_user ----

    private JSONObject login(Map<String, String> f) {
        User u = userByName(value(f, "username"));
        if (u == null) return fail("用户不存在");
        if (!u.pwd.equalsIgnoreCase(value(f, "password"))) return fail("密码错误");
        String token = newToken(u);
        JSONObject user = WebServiceStandIn.obj();
        user.put("user_token", token);
        user.put("user_id", u.id);
        user.put("user_name", u.name);
        user.put("user_nickname", u.nickname);
        user.put("user_mobile", u.mobile);
        user.put("user_email", u.email);
        user.put("user_avatar", u.avatar);
        user.put("user_province", u.province);
        user.put("user_city", u.city);
        user.put("user_credit", String.valueOf(u.credit));
        user.put("user_recommend_name", u.recommend);
        user.put("user_status", u.status);
        user.put("user_wechat", u.wechat);
        return ok("登录成功").fluentPut("user", user);
    }

    private JSONObject logout(Map<String, String> f) {
        tokens.remove(value(f, "token"));
        return ok("已退出登录");
    }

    private JSONObject createVerifyCode(Map<String, String> f) {
        String phone = value(f, "user_name").trim();
        if (!phone.matches("\\d{11}")) return fail("请输入11位手机号码");
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, c);
        System.out.println("[SMS] " + phone + ": " + c.code);
        return ok("验证码已发送");
    }

    private JSONObject verify(Map<String, String> f) {
        Code c = codes.get(value(f, "user_name").trim());
        if (c == null) return fail("请先获取验证码");
        if (!c.code.equals(value(f, "code").trim())) return fail("验证码错误");
        c.verified = true;
        return ok("验证成功");
    }

    private JSONObject register(Map<String, String> f) {
        String phone = value(f, "username").trim();
        if (!phone.matches("\\d{11}")) return fail("请输入11位手机号码");
        if (userByName(phone) != null) return fail("该手机号已注册");
        Code c = codes.get(phone);
        if (c == null || !c.verified) return fail("请先验证手机号码");
        if (value(f, "password").isEmpty()) return fail("请输入密码");
        codes.remove(phone);
        User u = new User();
        int max = 0;
        for (User o : users) max = Math.max(max, Integer.parseInt(o.id));
        u.id = String.valueOf(max + 1);
        u.name = phone;
        u.mobile = phone;
        u.pwd = value(f, "password").toLowerCase();
        u.nickname = value(f, "user_nickname").isEmpty() ? phone : value(f, "user_nickname");
        u.wechat = "";
        u.email = "";
        u.recommend = "";
        u.status = "1";
        JSONObject city = areas.get(value(f, "user_city"));
        u.city = city == null ? "" : city.getString("id");
        u.province = city == null ? "" : city.getString("parent_id");
        u.avatar = "";   // until one is uploaded
        users.add(u);
        return ok("注册成功").fluentPut("user_id", u.id).fluentPut("user_token", newToken(u));
    }

    private JSONObject changePwd(Map<String, String> f) {
        String phone = value(f, "user_name").trim();
        User u = userByName(phone);
        if (u == null) return fail("该手机号未注册");
        Code c = codes.get(phone);
        if (c == null || !c.code.equals(value(f, "code").trim())) return fail("验证码错误");
        if (value(f, "user_pwd").isEmpty()) return fail("请输入新密码");
        u.pwd = value(f, "user_pwd").toLowerCase();
        codes.remove(phone);
        return ok("密码修改成功");
    }

    private JSONObject userCenter(User u) {
        JSONObject info = WebServiceStandIn.obj();
        info.put("user_id", u.id);
        info.put("user_name", u.name);
        info.put("user_avatar", u.avatar);
        info.put("user_email", u.email);
        info.put("user_mobile", u.mobile);
        info.put("user_nickname", u.nickname);
        info.put("user_province", areaName(u.province));   // names: the account screen shows them
        info.put("user_city", areaName(u.city));
        info.put("user_wechat", u.wechat);
        info.put("user_credit", String.valueOf(u.credit));
        JSONArray list = new JSONArray();
        list.add(info);
        return ok("成功").fluentPut("userinfo", list);
    }

    private JSONObject months(User u, Map<String, String> f) {
        TreeSet<String> set = new TreeSet<String>(Collections.reverseOrder());
        for (Earning e : u.earnings) set.add(month(e.created));
        return ok("成功").fluentPut("months", new JSONArray(new ArrayList<Object>(page(new ArrayList<String>(set), f, "page", "pagesize"))));
    }

    private JSONObject changeArea(User u, Map<String, String> f) {
        JSONObject city = areas.get(value(f, "city"));
        if (city == null || "0".equals(city.getString("parent_id"))) return fail("请选择城市");
        u.city = city.getString("id");
        u.province = city.getString("parent_id");   // the city decides the province
        return ok("地区已修改");
    }

    private JSONObject moneyInfo(User u, Map<String, String> f) {
        String date = value(f, "date").isEmpty() ? month(now()) : value(f, "date");
        if (!date.matches("\\d{4}-\\d{2}")) return fail("日期格式不正确");
        List<Earning> inMonth = new ArrayList<Earning>();
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (Earning e : u.earnings) {
            total = total.add(e.money);
            if (month(e.created).equals(date)) inMonth.add(e);
        }
        Collections.sort(inMonth, new java.util.Comparator<Earning>() {
            public int compare(Earning a, Earning b) {
                return Long.compare(b.created, a.created);
            }
        });
        BigDecimal mine = monthMoney(u, date);
        // percent: the share (0-100) of the OTHER users whose money in this month is lower than this user's
        int others = 0, lower = 0;
        for (User o : users) {
            if (o == u) continue;
            others++;
            if (monthMoney(o, date).compareTo(mine) < 0) lower++;
        }
        JSONArray list = new JSONArray();
        for (Earning e : page(inMonth, f, "page", "pagesize")) {
            Task t = task(e.taskId);
            JSONObject o = WebServiceStandIn.obj();
            o.put("task_id", e.taskId);
            o.put("created", String.valueOf(e.created));
            o.put("money_modify", e.money.toPlainString());
            o.put("task_img1", t == null || t.images.isEmpty() ? "" : t.images.get(0).mid);
            o.put("task_title", t == null ? "" : t.fields.getString("task_title"));
            list.add(o);
        }
        return ok("成功").fluentPut("user_nickname", u.nickname).fluentPut("month_money", mine.toPlainString())
                .fluentPut("user_money", total.toPlainString()).fluentPut("percent", others == 0 ? 0 : lower * 100 / others)
                .fluentPut("tasks", list);
    }

    private JSONObject types(User u) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> c : cats.entrySet()) {
            list.add(WebServiceStandIn.obj().fluentPut("cat_id", c.getKey()).fluentPut("cat_name", c.getValue())
                    .fluentPut("is_open", u.closedCats.contains(c.getKey()) ? "0" : "1"));
        }
        return ok("成功").fluentPut("cats", list);
    }

    private JSONObject setType(User u, Map<String, String> f) {
        String cat = value(f, "cat_id");
        if (!cats.containsKey(cat)) return fail("分类不存在");
        if (value(f, "is_open").equals("1")) u.closedCats.remove(cat);
        else if (value(f, "is_open").equals("0")) u.closedCats.add(cat);
        else return fail("参数错误");
        return ok("设置成功");
    }

    private JSONObject changeName(User u, Map<String, String> f) {
        String name = value(f, "nickname").trim();
        if (name.isEmpty()) return fail("昵称不能为空");
        u.nickname = name;
        return ok("昵称已修改");
    }

    private JSONObject changeWechat(User u, Map<String, String> f) {
        String wechat = value(f, "wechat").trim();
        if (wechat.isEmpty()) return fail("微信号不能为空");
        u.wechat = wechat;
        return ok("微信号已修改");
    }

    private JSONObject changeAvatar(User u, WebServiceStandIn.Part file) {
        JSONObject r = upload(file, "upfile", "/images/avatar/upload_");
        if (!"0".equals(r.getString("error"))) return r;
        uploads.remove(r.getString("image_id"));   // an avatar is no bid image
        u.avatar = AVATAR + "/images/avatar/upload_" + r.getString("image_id") + ".jpg";
        return ok("头像已上传").fluentPut("user_avatar", u.avatar);
    }

    private JSONArray regions(Map<String, String> f) {
        String parent = value(f, "parent_id").isEmpty() ? "0" : value(f, "parent_id");
        JSONArray out = new JSONArray();
        for (int i = 0; i < regions.size(); i++) {
            JSONObject p = regions.getJSONObject(i);
            if (parent.equals("0")) {
                out.add(area(p, p.getJSONArray("childs")));
            } else if (parent.equals(p.getString("id"))) {
                for (Object c : p.getJSONArray("childs")) out.add(area((JSONObject) c, new JSONArray()));
            }
        }
        return out;
    }

    private static JSONObject area(JSONObject a, JSONArray childs) {
        JSONArray cs = new JSONArray();
        for (Object c : childs) {
            JSONObject co = (JSONObject) c;
            cs.add(WebServiceStandIn.obj().fluentPut("id", co.getString("id")).fluentPut("area_name", co.getString("area_name"))
                    .fluentPut("parent_id", co.getString("parent_id")));
        }
        return WebServiceStandIn.obj().fluentPut("id", a.getString("id")).fluentPut("area_name", a.getString("area_name"))
                .fluentPut("parent_id", a.getString("parent_id")).fluentPut("childs", cs);
    }

    // ---- api_task ----

    private JSONObject taskInfo(User u, Map<String, String> f) {
        Task t = visibleTask(value(f, "task_id"));
        if (t == null) return fail("任务不存在");
        return ok("成功").fluentPut("task", taskJson(t, u)).fluentPut("bided", bidOf(u, t) == null ? "0" : "1")
                .fluentPut("images", images(t.images));
    }

    /** Visible tasks this user has not bid on, published after max_time, newest first. */
    private List<Task> newTasks(User u, Map<String, String> f) {
        long max = 0;
        try {
            max = Long.parseLong(value(f, "max_time").trim());
        } catch (NumberFormatException e) {
            // anything else counts as "from the start"
        }
        List<Task> out = new ArrayList<Task>();
        long now = now();
        for (Task t : tasks) {
            if (t.pubtime <= now && t.pubtime > max && bidOf(u, t) == null) out.add(t);
        }
        Collections.sort(out, new java.util.Comparator<Task>() {
            public int compare(Task a, Task b) {
                return Long.compare(b.pubtime, a.pubtime);
            }
        });
        return out;
    }

    private JSONObject newTasksReply(User u, Map<String, String> f) {
        JSONArray list = new JSONArray();
        for (Task t : newTasks(u, f)) list.add(taskJson(t, u));
        return ok("成功").fluentPut("tasks", list);
    }

    // ---- api_bid ----

    /** This user's bids (newest first) as tasks whose task_status is the bid's status; filter 0 = all. */
    private JSONObject bidTasks(User u, Map<String, String> f, int filter) {
        List<Bid> mine = new ArrayList<Bid>();
        for (int i = bids.size() - 1; i >= 0; i--) {
            Bid b = bids.get(i);
            if (b.userId.equals(u.id) && (filter == 0 || (b.status + 1) / 2 == filter)) mine.add(b);
        }
        JSONArray list = new JSONArray();
        for (Bid b : page(mine, f, "page", "pagesize")) {
            list.add(taskJson(task(b.taskId), u).fluentPut("task_status", String.valueOf(b.status)));
        }
        return ok("成功").fluentPut("tasks", list);
    }

    private JSONObject bidFilter(User u, Map<String, String> f) {
        String s = value(f, "status");
        if (!s.matches("[123]")) return fail("筛选条件不正确");
        return bidTasks(u, f, Integer.parseInt(s));
    }

    private JSONObject bidInfo(User u, Map<String, String> f) {
        Task t = visibleTask(value(f, "task_id"));
        Bid b = t == null ? null : bidOf(u, t);
        if (b == null) return fail("您尚未参与该任务竞标");
        JSONObject info = WebServiceStandIn.obj();
        info.putAll(b.fields);
        info.put("task_unit", t.fields.getString("task_unit"));
        info.put("task_desc", t.fields.getString("task_desc"));
        info.put("status", b.status);
        return ok("成功").fluentPut("info", info).fluentPut("bid_images", images(b.images)).fluentPut("task_images", images(t.images));
    }

    private JSONObject createBid(User u, Map<String, String> f) {
        Task t = visibleTask(value(f, "task_id"));
        if (t == null) return fail("任务不存在");
        if (!"1".equals(status(t))) return fail("该任务竞标已结束");
        if (bidOf(u, t) != null) return fail("您已参与该任务竞标");
        for (String k : BID_KEYS) {
            if (!k.equals("bid_remarks") && value(f, k).trim().isEmpty()) return fail("请填写完整的报价信息");
        }
        List<Image> imgs = new ArrayList<Image>();
        for (String id : value(f, "imgs").split(",")) {
            if (id.trim().isEmpty()) continue;
            Image img = uploads.get(id.trim());
            if (img == null || !img.tid.isEmpty()) return fail("图片不存在，请重新上传");
            imgs.add(img);
        }
        JSONObject fields = new JSONObject();
        for (String k : BID_KEYS) fields.put(k, value(f, k).trim());
        Bid b = newBid(u, t, fields);
        for (Image img : imgs) {
            img.tid = t.id;
            b.images.add(img);
        }
        t.joinnum++;
        return ok("报价成功").fluentPut("bid_id", b.id);
    }

    /** Stores an uploaded file (served back at IMG + prefix + id + ".jpg") and answers its image_id. */
    private JSONObject upload(WebServiceStandIn.Part file, String part, String prefix) {
        if (file == null || !part.equals(file.name) || file.bytes.length == 0) return fail("没有收到图片");
        Image img = new Image();
        img.id = String.valueOf(nextId++);
        String path = prefix + img.id + ".jpg";
        files.put(path, file.bytes);
        img.src = img.mid = img.thumb = IMG + path;
        uploads.put(img.id, img);
        return ok("上传成功").fluentPut("image_id", img.id);
    }

    // ---- api_interest, api_comment ----

    private JSONObject follow(User u, Map<String, String> f) {
        Task t = visibleTask(value(f, "task_id"));
        if (t == null) return fail("任务不存在");
        if (u.interests.contains(t.id)) return fail("您已关注该任务");
        u.interests.add(t.id);
        return ok("关注成功");
    }

    private JSONObject unfollow(User u, Map<String, String> f) {
        if (!u.interests.remove(value(f, "task_id"))) return fail("您没有关注该任务");
        return ok("已取消关注");
    }

    private JSONObject interestList(User u, Map<String, String> f) {
        List<Task> list = new ArrayList<Task>();
        for (int i = u.interests.size() - 1; i >= 0; i--) {
            Task t = visibleTask(u.interests.get(i));
            if (t != null) list.add(t);
        }
        JSONArray out = new JSONArray();
        for (Task t : page(list, f, "currentPage", "pageSize")) out.add(taskJson(t, u));
        return ok("成功").fluentPut("list", out);
    }

    private JSONObject comment(User u, Map<String, String> f) {
        Task t = visibleTask(value(f, "task_id"));
        if (t == null) return fail("任务不存在");
        String content = value(f, "content").trim();
        if (content.isEmpty()) return fail("评论内容不能为空");
        Comment c = new Comment();
        c.id = String.valueOf(nextId++);
        c.taskId = t.id;
        c.userId = u.id;
        c.content = content;
        c.created = now();
        comments.add(c);
        return ok("评论成功");
    }

    private JSONObject commentList(Map<String, String> f) {
        Task t = visibleTask(value(f, "task_id"));
        if (t == null) return fail("任务不存在");
        List<Comment> list = new ArrayList<Comment>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).taskId.equals(t.id)) list.add(comments.get(i));
        }
        JSONArray out = new JSONArray();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (Comment c : page(list, f, "currentPage", "pageSize")) {
            User author = userById(c.userId);
            out.add(WebServiceStandIn.obj().fluentPut("comments_id", c.id).fluentPut("task_id", c.taskId)
                    .fluentPut("content", c.content).fluentPut("ins_dt", fmt.format(new Date(c.created * 1000)))
                    .fluentPut("user_name", author == null ? "" : author.name)
                    .fluentPut("user_nickname", author == null ? "" : author.nickname)
                    .fluentPut("user_avatar", author == null ? "" : author.avatar));
        }
        return ok("成功").fluentPut("list", out);
    }

    // ---- api_goodsList, api_order ----

    private JSONArray goodsList(Map<String, String> f) {
        return new JSONArray(new ArrayList<Object>(page(new ArrayList<JSONObject>(goods.values()), f, "page", "pagesize")));
    }

    private JSONArray goodsDetail(Map<String, String> f) {
        JSONArray out = new JSONArray();
        JSONObject g = goods.get(value(f, "id"));
        if (g != null) out.add(g);
        return out;
    }

    private JSONObject orderHistory(User u, Map<String, String> f) {
        List<Order> mine = new ArrayList<Order>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).userId.equals(u.id)) mine.add(orders.get(i));
        }
        JSONArray rows = new JSONArray();
        for (Order o : page(mine, f, "page", "pagesize")) {
            JSONObject g = goods.get(o.goodsId);
            rows.add(WebServiceStandIn.obj().fluentPut("id", o.id).fluentPut("goods_id", o.goodsId)
                    .fluentPut("goods_name", o.goodsName).fluentPut("quantity", String.valueOf(o.quantity))
                    .fluentPut("sub_total", String.valueOf(o.subTotal)).fluentPut("created", String.valueOf(o.created))
                    .fluentPut("member", o.member).fluentPut("phone", o.phone).fluentPut("addr", o.addr)
                    .fluentPut("src", g.getString("src")).fluentPut("mid", g.getString("mid")).fluentPut("thumb", g.getString("thumb")));
        }
        return ok("成功").fluentPut("rows", rows);
    }

    private JSONObject createOrder(User u, Map<String, String> f) {
        JSONObject g = goods.get(value(f, "goods_id"));
        if (g == null) return fail("商品不存在");
        int quantity;
        try {
            quantity = Integer.parseInt(value(f, "quantity").trim());
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity <= 0) return fail("请输入兑换数量");
        if (value(f, "member").trim().isEmpty() || value(f, "phone").trim().isEmpty() || value(f, "addr").trim().isEmpty()) {
            return fail("请填写完整的收货信息");
        }
        int stock = g.getIntValue("goods_number");
        if (quantity > stock) return fail("库存不足");
        int total = quantity * g.getIntValue("goods_credit");
        if (total > u.credit) return fail("积分不足，当前积分" + u.credit + "，需要" + total);
        u.credit -= total;
        g.put("goods_number", String.valueOf(stock - quantity));
        Order o = new Order();
        o.id = String.valueOf(nextId++);
        o.userId = u.id;
        o.goodsId = g.getString("id");
        o.goodsName = g.getString("goods_name");
        o.quantity = quantity;
        o.subTotal = total;
        o.member = value(f, "member").trim();
        o.phone = value(f, "phone").trim();
        o.addr = value(f, "addr").trim();
        o.created = now();
        orders.add(o);
        return ok("兑换成功").fluentPut("order_id", o.id).fluentPut("user_credit", String.valueOf(u.credit));
    }

    // ---- helpers ----

    private JSONObject taskJson(Task t, User u) {
        Bid b = bidOf(u, t);
        JSONObject o = WebServiceStandIn.obj();
        o.putAll(t.fields);
        o.put("task_status", status(t));
        o.put("task_joinnum", String.valueOf(t.joinnum));
        o.put("task_img1", t.images.isEmpty() ? "" : t.images.get(0).mid);
        o.put("limittime", String.valueOf(Math.max(0, t.deadline - now())));   // seconds left to bid
        o.put("task_pubtime", String.valueOf(t.pubtime));
        o.put("bided", b == null ? "0" : "1");
        o.put("is_interest", u.interests.contains(t.id) ? "1" : "0");
        o.put("is_select", b != null && b.status >= 3 ? "1" : "0");
        o.put("is_win", b != null && b.status == 5 ? "1" : "0");
        return o;
    }

    /** The stored status, except that an open task ("1") whose bidding time is over is in evaluation ("2"). */
    private static String status(Task t) {
        String s = t.fields.getString("task_status");
        return "1".equals(s) && t.deadline <= now() ? "2" : s;
    }

    private static JSONArray images(List<Image> list) {
        JSONArray out = new JSONArray();
        for (Image i : list) {
            out.add(WebServiceStandIn.obj().fluentPut("id", i.id).fluentPut("tid", i.tid).fluentPut("src", i.src)
                    .fluentPut("mid", i.mid).fluentPut("thumb", i.thumb));
        }
        return out;
    }

    private void addTaskImages(Task t, int count) {
        for (int n = 1; n <= count; n++) t.images.add(image(t.id, "/images/task/" + t.id + "_" + n));
    }

    /** A generated (seeded) image: three sizes under one base path. */
    private Image image(String taskId, String base) {
        Image img = new Image();
        img.id = String.valueOf(nextId++);
        img.tid = taskId;
        img.src = IMG + base + ".jpg";
        img.mid = IMG + base + "_mid.jpg";
        img.thumb = IMG + base + "_thumb.jpg";
        return img;
    }

    private Bid newBid(User u, Task t, JSONObject source) {
        Bid b = new Bid();
        b.id = String.valueOf(nextId++);
        b.taskId = t.id;
        b.userId = u.id;
        b.status = 1;
        for (String k : BID_KEYS) b.fields.put(k, source.containsKey(k) ? source.getString(k) : "");
        b.created = now();
        bids.add(b);
        return b;
    }

    private Bid bidOf(User u, Task t) {
        for (Bid b : bids) {
            if (b.userId.equals(u.id) && b.taskId.equals(t.id)) return b;
        }
        return null;
    }

    private Task task(String id) {
        for (Task t : tasks) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    /** A task whose publish time has come. */
    private Task visibleTask(String id) {
        Task t = task(id);
        return t != null && t.pubtime <= now() ? t : null;
    }

    private User userByName(String name) {
        for (User u : users) {
            if (u.name.equals(name) || u.mobile.equals(name)) return u;
        }
        return null;
    }

    private User userById(String id) {
        for (User u : users) {
            if (u.id.equals(id)) return u;
        }
        return null;
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    private String areaName(String id) {
        JSONObject a = areas.get(id);
        return a == null ? "" : a.getString("area_name");
    }

    private static BigDecimal monthMoney(User u, String month) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Earning e : u.earnings) {
            if (month(e.created).equals(month)) sum = sum.add(e.money);
        }
        return sum;
    }

    private static String month(long seconds) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(seconds * 1000));
    }

    /** Seconds of the given day of the month monthsAgo months back (never later than now). */
    private static long dayInPast(int monthsAgo, int day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now() * 1000);
        c.add(Calendar.MONTH, -monthsAgo);
        c.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH))));
        if (monthsAgo > 0) c.set(Calendar.HOUR_OF_DAY, 10);
        long s = c.getTimeInMillis() / 1000;
        return Math.min(s, now());
    }

    private static <T> List<T> page(List<T> all, Map<String, String> f, String pageKey, String sizeKey) {
        int page = intValue(f.get(pageKey), 1), size = intValue(f.get(sizeKey), 10);
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<T>();
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int intValue(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String value(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static JSONObject ok(String message) {
        return WebServiceStandIn.obj().fluentPut("error", "0").fluentPut("message", message);
    }

    private static JSONObject fail(String message) {
        return WebServiceStandIn.obj().fluentPut("error", "1").fluentPut("message", message);
    }
}
