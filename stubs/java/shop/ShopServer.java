// Stand-in for the shop's app server (http://<host>/app/?mod=M&ac=A&...): answers every request the app makes from stubs/shop-data.json and state kept in memory.
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ShopServer implements HttpHandler {

	private static final String WEB = "http://www.shop.example/";
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mM4QyJgGNUwqmH4agAAWfdkH0+lDlAAAAAASUVORK5CYII=");
	private static final Set<String> LOGIN = new LinkedHashSet<String>(Arrays.asList("user/sign", "user/task",
			"user/dofav", "user/integral", "user/addaddress", "user/bindpay", "user/avatar", "gift/docash",
			"gift/dolottery", "gift/auction_bid"));
	private static ShopServer instance;

	/** The server already started in this JVM under another class loader (Robolectric sandbox), or null. */
	private final Object other;
	private JSONObject cat;
	private int size;
	private int seq;
	private final long base = System.currentTimeMillis() / 1000;
	private final Random random = new Random();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private final Map<String, List<String>> winners = new HashMap<String, List<String>>();
	/**
	 * Accounts, favourites, points and every log exist only in this process's memory and start
	 * empty on each run, unlike the real server's stored accounts.
	 */
	private final List<User> users = new ArrayList<User>();
	private final List<JSONObject> feedback = new ArrayList<JSONObject>(), cashLog = new ArrayList<JSONObject>(),
			drawLog = new ArrayList<JSONObject>(), bidLog = new ArrayList<JSONObject>();

	static class User {
		int uid, integral, streak;
		long signDay = Long.MIN_VALUE;
		String name, mobile, pwd, api, token, avatar = "", account = "";
		final Set<String> favs = new LinkedHashSet<String>();
		final List<JSONObject> addresses = new ArrayList<JSONObject>(), log = new ArrayList<JSONObject>();
	}

	public static synchronized ShopServer start() {
		if (instance == null) {
			instance = new ShopServer(System.getProperties().get(ShopServer.class.getName()));
		}
		return instance;
	}

	public static void main(String[] args) {
		start();
		System.out.println("shop stand-in listening on http://127.0.0.1:80/");
	}

	private ShopServer(Object other) {
		this.other = other;
		if (other != null) {
			return;
		}
		try {
			cat = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/shop-data.json")), StandardCharsets.UTF_8));
			size = cat.getInt("pageSize");
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", this);
			server.start();
			System.getProperties().put(ShopServer.class.getName(), this);
		} catch (Exception e) {
			throw new IllegalStateException("shop stand-in could not start", e);
		}
	}

	/** Last verification code sent to this phone (null if none). */
	public String lastCode(String phone) {
		if (other != null) {
			try {
				return (String) other.getClass().getMethod("lastCode", String.class).invoke(other, phone);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		synchronized (this) {
			return codes.get(phone);
		}
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/img/")) {
				out = avatars.containsKey(name) ? avatars.get(name) : PNG;
				type = out.length > 0 && out[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
			} else if (path.startsWith("/page/")) {
				String key = name.replaceFirst("\\.html$", "");
				out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + key + "</title></head><body><h1>" + key
						+ "</h1>" + cat.getJSONObject("pages").optString(key) + "</body></html>").getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else if (path.startsWith("/download/")) {
				out = Files.readAllBytes(Paths.get("target/update.apk")); // the app's package, signed by the build (pom.xml)
				type = "application/vnd.android.package-archive";
			} else {
				Map<String, String> q = new HashMap<String, String>();
				String raw = ex.getRequestURI().getRawQuery();
				for (String pair : raw == null ? new String[0] : raw.split("&")) {
					int i = pair.indexOf('=');
					if (i > 0) {
						q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
					}
				}
				JSONObject r = answer(q.get("mod") + "/" + q.get("ac"), q, ex);
				if (r == null) {
					status = 404;
					r = fail("未知接口");
				}
				out = r.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			ex.getResponseBody().write(out);
		}
		ex.close();
	}

	private JSONObject answer(String api, Map<String, String> q, HttpExchange ex) throws Exception {
		User u = user(q.get("uid"));
		if (u == null && LOGIN.contains(api)) {
			return fail("请先登录");
		}
		int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
		String id = q.get("id"), phone = q.get("phone");
		List<JSONObject> r = new ArrayList<JSONObject>();
		switch (api) {
		case "goods/channel":
			for (JSONObject c : items("channels")) {
				String nid = c.getString("nid");
				r.add(copy(c).put("img", img("nav_" + nid)));
			}
			return ok("").put("data", new JSONArray(r));
		case "sys/seting":
			return ok("").put("data", cat.getJSONObject("settings"));
		case "sys/update": {
			JSONObject ver = cat.getJSONObject("version");
			double v = Double.parseDouble(q.get("v"));
			return ok("").put("data", json("needup", v < ver.getInt("code"), "url", WEB + "download/" + ver.getString("file"),
					"newv", ver.getString("name"), "msg", ver.getString("msg")));
		}
		case "goods/ad":
			for (JSONObject a : items("ads")) {
				r.add(copy(a).put("img", img("ad_" + a.getInt("appad_id"))));
			}
			return ok("").put("data", new JSONArray(r));
		case "goods/category":
			for (JSONObject c : items("categories")) {
				String cid = c.getJSONArray("cid").getString(0);
				r.add(copy(c).put("img", "0".equals(cid) ? "" : img("cat_" + cid)));
			}
			return ok("").put("data", new JSONArray(r));
		case "goods/category_ad": {
			String img = "";
			for (JSONObject c : items("categories")) {
				if (c.getJSONArray("cid").getString(0).equals(q.get("cid")) && c.getBoolean("ad")) {
					img = img("cat_ad_" + q.get("cid"));
				}
			}
			return ok("").put("data", json("img", img));
		}
		case "goods/list":
			return ok("").put("data", paged(goodsFor(q.get("type"), q.get("cid"), q.get("nid")), page, "goods"));
		case "goods/search": {
			String k = q.containsKey("keyword") ? q.get("keyword").toLowerCase() : "";
			for (JSONObject g : goodsFor("all", null, null)) {
				if (g.getString("title").toLowerCase().contains(k)) {
					r.add(g);
				}
			}
			return ok("").put("data", paged(r, page, "goods"));
		}
		case "goods/detail": {
			JSONObject g = find("goods", "id", id);
			if (g == null) {
				return fail("商品不存在");
			}
			JSONArray pics = new JSONArray();
			for (int i = 1; i <= g.getInt("pics"); i++) {
				pics.put(img("goods_" + id + "_" + i));
			}
			return ok("").put("data", goods(g).put("isfav", u != null && u.favs.contains(id))
					.put("share_url", "http://m.shop.example/?mod=index&ac=share_goods&id=" + id)
					.put("share_title", g.getString("title")).put("pics", pics)
					.put("comment", g.has("comment") ? g.getJSONArray("comment") : new JSONArray()));
		}
		case "goods/brands":
			for (JSONObject b : items("brands")) {
				r.add(brand(b));
			}
			return ok("").put("data", paged(r, page, "goods").getJSONArray("goods"));
		case "goods/brand": {
			JSONObject b = find("brands", "bid", q.get("bid"));
			if (b == null) {
				return fail("品牌不存在");
			}
			for (JSONObject g : items("goods")) {
				if (g.getString("bid").equals(q.get("bid"))) {
					r.add(goods(g));
				}
			}
			return ok("").put("data", brand(b).put("num", r.size()).put("page", 1).put("pagenum", r.isEmpty() ? 0 : 1)
					.put("goods", new JSONArray(r)));
		}
		case "goods/album": {
			JSONObject a = find("albums", "id", id);
			if (a == null) {
				return fail("专题不存在");
			}
			return ok("").put("data", json("nid", id, "title", a.getString("title"), "type", "album", "img", img("album_" + id),
					"home", a.getString("home"), "data", a.getString("data"), "sort", a.getString("sort")));
		}
		case "user/sendcode":
			return byMobile(phone) != null ? fail("该手机号已注册") : sendCode(phone);
		case "user/forgetcode":
			return byMobile(phone) == null ? fail("该手机号未注册") : sendCode(phone);
		case "user/checkcode":
			return codeOk(q) ? ok("验证成功") : fail("验证码错误");
		case "user/register":
			if (!codeOk(q)) {
				return fail("验证码错误");
			}
			if (byMobile(phone) != null) {
				return fail("该手机号已注册");
			}
			String nick = q.get("nickname");
			newUser(nick == null || nick.isEmpty() ? phone : nick, phone, q.get("pwd"), null);
			return ok("注册成功");
		case "user/modifypwd": {
			User m = byMobile(phone);
			if (!codeOk(q)) {
				return fail("验证码错误");
			}
			if (m == null) {
				return fail("该手机号未注册");
			}
			m.pwd = q.get("psw");
			return ok("修改成功");
		}
		case "user/login": {
			User m = byMobile(phone);
			return m != null && m.pwd.equals(q.get("pwd")) ? login(m) : fail("账号或密码错误");
		}
		case "user/fastlogin": {
			String key = q.get("api") + ":" + q.get("apiuid");
			for (User x : users) {
				if (key.equals(x.api)) {
					return login(x);
				}
			}
			return login(newUser(q.get("username"), "", "", key));
		}
		case "user/faster":
			return ok("").put("data", cat.getJSONObject("faster"));
		case "user/avatar": {
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = ex.getRequestBody().readAllBytes();
			String s = new String(body, StandardCharsets.ISO_8859_1);
			String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			int at = s.indexOf("name=\"avatar\"");
			if (at < 0) {
				return fail("没有收到头像");
			}
			int from = s.indexOf("\r\n\r\n", at) + 4;
			String name = "avatar_" + u.uid + "_" + (++seq);
			avatars.put(name + ".png", Arrays.copyOfRange(body, from, s.indexOf("\r\n" + boundary, from)));
			u.avatar = img(name);
			return ok(u.avatar);
		}
		case "user/sign": {
			long today = LocalDate.now().toEpochDay();
			boolean signed = u.signDay == today;
			int times = signed ? u.streak : u.signDay == today - 1 ? u.streak + 1 : 1;
			if ("1".equals(q.get("type"))) {
				return ok("").put("data", json("integral", u.integral, "hadesing", signed, "add", reward(times), "next",
						reward(times + 1), "times", times));
			}
			if (signed) {
				return fail("今天已经签到");
			}
			u.signDay = today;
			u.streak = times;
			points(u, reward(times), "签到");
			return ok("签到成功，积分+" + reward(times));
		}
		case "user/task": {
			JSONArray tasks = new JSONArray();
			for (JSONObject t : items("tasks")) {
				String k = t.getString("task");
				boolean done = "info".equals(k) ? !u.avatar.isEmpty()
						: "sign".equals(k) ? u.signDay == LocalDate.now().toEpochDay()
						: "phone".equals(k) ? !u.mobile.isEmpty() : "fav".equals(k) && !u.favs.isEmpty();
				tasks.put(json("task", k, "name", t.getString("name"), "url", t.getString("url"), "sort", t.getInt("sort"),
						"status", done, "img", img("task_" + k), "integral", t.getInt("integral")));
			}
			return ok("").put("data", json("token", u.token, "task", tasks));
		}
		case "user/fav":
			if (u != null) {
				for (String gid : u.favs) {
					JSONObject g = goods(find("goods", "id", gid));
					int st = g.getInt("status");
					String t = q.get("type");
					if (t == null || "0".equals(t) || ("1".equals(t) && st == 0) || ("2".equals(t) && st == 1)) {
						r.add(g);
					}
				}
			}
			return ok("").put("data", paged(r, page, "goods"));
		case "user/dofav":
			if (find("goods", "id", id) == null) {
				return fail("商品不存在");
			}
			if (u.favs.remove(id)) {
				return ok("取消成功");
			}
			u.favs.add(id);
			return ok("收藏成功");
		case "user/integral": {
			int add = 0, minus = 0;
			for (JSONObject l : u.log) {
				if (YearMonth.from(Instant.ofEpochSecond(l.getLong("addtime")).atZone(ZoneId.systemDefault())).equals(YearMonth.now())) {
					add += Math.max(0, l.getInt("reward"));
					minus -= Math.min(0, l.getInt("reward"));
				}
			}
			return ok("").put("data", json("integral", u.integral, "month_add", add, "month_minus", minus, "integral_log",
					new JSONArray(u.log)));
		}
		case "user/address":
			return ok("").put("data", new JSONArray(u == null ? r : u.addresses));
		case "user/addaddress":
			u.addresses.add(json("aid", ++seq, "truename", param(q, "truename"), "province", param(q, "province"), "city",
					param(q, "city"), "county", param(q, "county"), "address", param(q, "address"), "mobile", param(q, "mobile"),
					"zipcode", param(q, "zipcode"), "def", u.addresses.isEmpty() ? 1 : 0));
			return ok("添加成功");
		case "user/bindpay":
			u.account = param(q, "account");
			return ok("绑定成功");
		case "sys/dofeed":
			feedback.add(json("id", ++seq, "imei", param(q, "id"), "content", param(q, "conten"), "time",
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "reply", "", "reply_time", "", "contact",
					param(q, "contact"), "is_read", "0"));
			return ok("提交成功");
		case "sys/feedlist":
			for (JSONObject f : feedback) {
				if (f.getString("imei").equals(q.get("imei"))) {
					r.add(f);
				}
			}
			return ok("").put("data", new JSONArray(r));
		case "gift/cash":
			for (JSONObject c : items("cash")) {
				r.add(cashItem(c));
			}
			return ok("").put("data", paged(r, page, "goods"));
		case "gift/cash_detail": {
			JSONObject c = find("cash", "id", id);
			if (c == null) {
				return fail("商品不存在");
			}
			for (JSONObject x : cashLog) {
				if (x.getString("list_id").equals(id)) {
					r.add(x);
				}
			}
			return ok("").put("data", json("rule", cat.getString("cashRule"), "flow", cat.getString("cashFlow"), "detail",
					cashItem(c).put("attr", c.getJSONArray("attr")).put("detail_id", id).put("content", c.getString("content"))
							.put("list_id", id), "cash_info", new JSONArray(r)));
		}
		case "gift/docash": {
			JSONObject c = find("cash", "id", id);
			if (c == null) {
				return fail("商品不存在");
			}
			JSONObject item = cashItem(c);
			int cost = c.getInt("integral");
			if ("2".equals(c.getString("category_id")) && u.account.isEmpty()) {
				return fail("你还没有绑定支付宝");
			}
			if (!"2".equals(c.getString("category_id")) && defaultAddress(u) == null) {
				return fail("你还没有填写默认收货地址");
			}
			if (item.getInt("shop_num") <= 0) {
				return fail("已兑完");
			}
			if (u.integral < cost) {
				return fail("积分不足");
			}
			points(u, -cost, "兑换" + c.getString("title"));
			cashLog.add(0, json("id", String.valueOf(++seq), "list_id", id, "list_title", c.getString("title"), "price",
					c.getString("price"), "image", item.getString("image"), "integral", String.valueOf(cost), "shop_attr",
					param(q, "attr"), "time", now(), "is_send", "0", "is_success", "1",
					"is_report", "0", "agent", "", "urlid", id, "user_id", String.valueOf(u.uid), "user_name", u.name));
			return ok("");
		}
		case "gift/cash_info":
			for (JSONObject x : cashLog) {
				if (u != null && x.getString("user_id").equals(String.valueOf(u.uid))) {
					r.add(x);
				}
			}
			return records(r, page);
		case "gift/lottery":
			for (JSONObject l : items("lottery")) {
				r.add(luckItem(l));
			}
			return ok("").put("data", paged(r, page, "goods"));
		case "gift/lottery_detail": {
			JSONObject l = find("lottery", "id", id);
			if (l == null) {
				return fail("商品不存在");
			}
			int mine = 0;
			for (JSONObject x : drawLog) {
				if (x.getString("lottery_id").equals(id)) {
					r.add(draw(x));
					mine += u != null && x.getString("user_id").equals(String.valueOf(u.uid)) ? 1 : 0;
				}
			}
			return ok("").put("data", json("rule", cat.getString("lotteryRule"), "flow", cat.getString("lotteryFlow"),
					"lottery_num", String.valueOf(mine), "detail", luckItem(l).put("detail_id", id)
							.put("content", l.getString("content")).put("lottery_id", id), "lottery_info", new JSONArray(r)));
		}
		case "gift/dolottery": {
			JSONObject l = find("lottery", "id", id);
			if (l == null) {
				return fail("商品不存在");
			}
			JSONObject item = luckItem(l);
			int mine = 0, cost = l.getInt("integral");
			for (JSONObject x : drawLog) {
				mine += x.getString("lottery_id").equals(id) && x.getString("user_id").equals(String.valueOf(u.uid)) ? 1 : 0;
			}
			if ("1".equals(item.getString("is_open"))) {
				return fail("抽奖已结束");
			}
			if (now() < time(l, "begintime")) {
				return fail("抽奖尚未开始");
			}
			if (mine >= l.getInt("limit_join")) {
				return fail("已达到参与次数上限");
			}
			if (u.integral < cost) {
				return fail("积分不足");
			}
			points(u, -cost, "抽奖" + l.getString("title"));
			int number = 100001 + item.getInt("join_num");
			drawLog.add(0, json("info_id", String.valueOf(++seq), "number", String.valueOf(number), "time", now(),
					"lottery_id", id, "user_id", String.valueOf(u.uid), "user_name", u.name, "title", l.getString("title"),
					"is_report", "0", "is_send", "0", "agent", "", "image", item.getString("image"), "price",
					l.getString("price"), "integral", String.valueOf(cost)));
			return ok("").put("data", json("number", number));
		}
		case "gift/lottery_info":
			for (JSONObject x : drawLog) {
				if (u != null && x.getString("user_id").equals(String.valueOf(u.uid))) {
					r.add(draw(x));
				}
			}
			return records(r, page);
		case "gift/auction": {
			for (JSONObject a : items("auctions")) {
				r.add(auction(a));
			}
			JSONObject d = paged(r, page, "goods");
			if (page > d.getInt("pagenum")) {
				return fail("数据已全部加载");
			}
			return ok("").put("data", d.put("page_toll", d.remove("pagenum")));
		}
		case "gift/auction_info": {
			JSONObject a = find("auctions", "aid", q.get("aid"));
			if (a == null) {
				return fail("商品不存在");
			}
			return ok("").put("data", json("detail", auction(a), "auction_info", new JSONArray(bids(q.get("aid")))));
		}
		case "gift/auction_bid": {
			JSONObject a = find("auctions", "aid", q.get("aid"));
			if (a == null) {
				return fail("商品不存在");
			}
			JSONObject item = auction(a);
			if ("1".equals(item.getString("is_over"))) {
				return fail("竞拍已结束");
			}
			if (defaultAddress(u) == null) {
				return fail("你还没有填写默认收货地址");
			}
			if (u.account.isEmpty()) {
				return fail("你还没有绑定支付宝");
			}
			int bid = Integer.parseInt(q.get("bid")), top = item.getInt("max_integral");
			if (bid <= top) {
				return fail("出价必须高于当前最高价");
			}
			List<JSONObject> bids = bids(q.get("aid"));
			User prev = bids.isEmpty() ? null : user(bids.get(0).getString("uid"));
			if (u.integral + (prev == u ? top : 0) < bid) {
				return fail("积分不足");
			}
			if (prev != null) {
				points(prev, top, "竞拍退还");
			}
			points(u, -bid, "竞拍出价");
			bidLog.add(0, json("aid", q.get("aid"), "bid", String.valueOf(bid), "uid", String.valueOf(u.uid), "user_name",
					u.name, "time", String.valueOf(now())));
			return ok("");
		}
		default:
			return null;
		}
	}

	// ---- envelopes and paging ----

	private static JSONObject json(Object... kv) throws JSONException {
		JSONObject j = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			j.put((String) kv[i], kv[i + 1]);
		}
		return j;
	}

	private static JSONObject ok(String msg) throws JSONException {
		return json("err", true, "errorMsg", msg);
	}

	private static JSONObject fail(String msg) throws JSONException {
		return json("err", false, "errorMsg", msg);
	}

	private static String param(Map<String, String> q, String key) {
		return q.containsKey(key) ? q.get(key) : "";
	}

	private static JSONObject copy(JSONObject j) throws JSONException {
		return new JSONObject(j.toString());
	}

	/** One page of all: {num, page, pagenum, key: [...]}; a page past the last one carries an empty list. */
	private JSONObject paged(List<JSONObject> all, int page, String key) throws JSONException {
		int pagenum = (all.size() + size - 1) / size;
		List<JSONObject> slice = page >= 1 && page <= pagenum
				? all.subList((page - 1) * size, Math.min(all.size(), page * size)) : Collections.<JSONObject>emptyList();
		return json("num", all.size(), "page", page, "pagenum", pagenum, key, new JSONArray(slice));
	}

	/** A user's gift records: err false "数据已全部加载" past the last page. */
	private JSONObject records(List<JSONObject> mine, int page) throws JSONException {
		JSONObject d = paged(mine, page, "info");
		return (mine.isEmpty() || page <= d.getInt("pagenum") ? ok("") : fail("数据已全部加载")).put("data", d);
	}

	// ---- catalogue ----

	private List<JSONObject> items(String key) throws JSONException {
		JSONArray a = cat.getJSONArray(key);
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			r.add(a.getJSONObject(i));
		}
		return r;
	}

	private JSONObject find(String key, String idKey, String id) throws JSONException {
		for (JSONObject x : items(key)) {
			if (x.getString(idKey).equals(id)) {
				return x;
			}
		}
		return null;
	}

	private static String img(String name) {
		return WEB + "img/" + name + ".png";
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Catalogue times are days from the server's start. */
	private long time(JSONObject x, String key) throws JSONException {
		return base + (long) (x.getDouble(key) * 86400);
	}

	/** type "tomorrow": goods not started yet; "album": the goods listed in nid; else goods on sale in channel nid and category cid. */
	private List<JSONObject> goodsFor(String type, String cid, String nid) throws JSONException {
		List<JSONObject> r = new ArrayList<JSONObject>();
		if ("album".equals(type)) {
			for (String gid : nid.split(",")) {
				JSONObject g = find("goods", "id", gid.trim());
				if (g != null) {
					r.add(goods(g));
				}
			}
			return r;
		}
		boolean anyChannel = "tomorrow".equals(type) || nid == null || nid.isEmpty() || "0".equals(nid) || "sort".equals(nid);
		for (JSONObject g : items("goods")) {
			JSONObject item = goods(g);
			int st = item.getInt("status");
			if (("all".equals(type) || st == ("tomorrow".equals(type) ? 0 : 1))
					&& (cid == null || cid.isEmpty() || "0".equals(cid) || cid.equals(g.getString("cat")))
					&& (anyChannel || Arrays.asList(g.getString("channel").split(",")).contains(nid))) {
				r.add(item);
			}
		}
		return r;
	}

	/** status 0 not started, 1 on sale, 2 ended; fav counts the users who keep it. */
	private JSONObject goods(JSONObject g) throws JSONException {
		String id = g.getString("id");
		long start = time(g, "start"), end = time(g, "end"), now = now();
		int status = now < start ? 0 : now < end ? 1 : 2, fav = 0;
		for (User x : users) {
			fav += x.favs.contains(id) ? 1 : 0;
		}
		return json("id", id, "title", g.getString("title"), "discount",
				(int) Math.round(g.getDouble("promotion_price") * 10 / g.getDouble("price")), "promotion_price",
				g.getString("promotion_price"), "price", g.getString("price"), "site", g.getString("site"), "num_iid",
				g.getString("num_iid"), "channel", g.getString("channel"), "cat", g.getString("cat"), "volume",
				g.getString("volume"), "nick", g.getString("nick"), "start", String.valueOf(start), "end", String.valueOf(end),
				"remark", g.getString("remark"), "fav", fav, "status", status, "buttxt",
				new String[] { "即将开始", "去抢购", "已结束" }[status], "click_url", WEB + "page/item_" + id + ".html", "pic",
				img("goods_" + id));
	}

	private JSONObject brand(JSONObject b) throws JSONException {
		String bid = b.getString("bid");
		return json("bid", bid, "title", b.getString("title"), "preferential", b.getString("preferential"), "nick",
				b.getString("nick"), "remark", b.getString("remark"), "logo", img("brand_" + bid + "_logo"), "pic",
				img("brand_" + bid), "start", String.valueOf(time(b, "start")), "end", String.valueOf(time(b, "end")),
				"addtime", String.valueOf(time(b, "addtime")), "sort", b.getString("sort"), "cover", img("brand_" + bid + "_cover"));
	}

	private JSONObject cashItem(JSONObject c) throws JSONException {
		String id = c.getString("id");
		int done = 0;
		for (JSONObject x : cashLog) {
			done += x.getString("list_id").equals(id) ? 1 : 0;
		}
		int left = c.getInt("stock") - done;
		String begin = String.valueOf(time(c, "begintime"));
		return json("id", id, "title", c.getString("title"), "price", c.getString("price"), "integral", c.getString("integral"),
				"shop_num", String.valueOf(left), "cash_num", String.valueOf(done), "addtime", begin, "begintime", begin,
				"overtime", String.valueOf(time(c, "overtime")), "upimg", img("cash_" + id + "_up"), "image", img("cash_" + id),
				"category_id", c.getString("category_id"), "urlid", id, "_order", id, "shop_state",
				left > 0 ? "立即兑换" : "已兑完", "new_img", img("new"));
	}

	/** Winning numbers once the lottery has ended (drawn at random from the numbers handed out), else null. */
	private List<String> winners(JSONObject l) throws JSONException {
		String id = l.getString("id");
		if (now() < time(l, "endtime")) {
			return null;
		}
		if (!winners.containsKey(id)) {
			List<String> numbers = new ArrayList<String>();
			for (JSONObject x : drawLog) {
				if (x.getString("lottery_id").equals(id)) {
					numbers.add(x.getString("number"));
				}
			}
			Collections.shuffle(numbers, random);
			winners.put(id, numbers.subList(0, Math.min(numbers.size(), l.getInt("winning_num"))));
		}
		return winners.get(id);
	}

	private JSONObject luckItem(JSONObject l) throws JSONException {
		String id = l.getString("id");
		int joined = 0;
		for (JSONObject x : drawLog) {
			joined += x.getString("lottery_id").equals(id) ? 1 : 0;
		}
		List<String> win = winners(l);
		String begin = String.valueOf(time(l, "begintime"));
		return json("id", id, "title", l.getString("title"), "price", l.getString("price"), "integral", l.getString("integral"),
				"limit_join", l.getString("limit_join"), "join_num", String.valueOf(joined), "winning_num",
				l.getString("winning_num"), "addtime", begin, "begintime", begin, "upimg", img("lottery_" + id + "_up"),
				"image", img("lottery_" + id), "endtime", String.valueOf(time(l, "endtime")), "category_id",
				l.getString("category_id"), "is_open", win != null ? "1" : "0", "lottery_num",
				win != null ? String.join(",", win) : "", "urlid", id, "_lott", id, "shop_state",
				win != null ? "已开奖" : now() < time(l, "begintime") ? "即将开始" : "立即抽奖", "new_img", img("new"));
	}

	private JSONObject draw(JSONObject x) throws JSONException {
		List<String> win = winners(find("lottery", "id", x.getString("lottery_id")));
		boolean won = win != null && win.contains(x.getString("number"));
		return copy(x).put("is_open", win != null ? "1" : "0").put("lottery_num", win != null ? String.join(",", win) : "")
				.put("win", won ? "1" : "0").put("is_gain", won ? "1" : "0");
	}

	private JSONObject auction(JSONObject a) throws JSONException {
		String aid = a.getString("aid");
		List<JSONObject> bids = bids(aid);
		boolean over = now() >= time(a, "overtime");
		String begin = String.valueOf(time(a, "begintime"));
		return json("aid", aid, "title", a.getString("title"), "price", a.getString("price"), "image", img("auction_" + aid),
				"upimg", img("auction_" + aid + "_up"), "start_integral", a.getString("start_integral"), "max_integral",
				bids.isEmpty() ? a.getString("start_integral") : bids.get(0).getString("bid"), "least_integral",
				a.getString("least_integral"), "addtime", begin, "begintime", begin, "overtime",
				String.valueOf(time(a, "overtime")), "is_over", over ? "1" : "0", "shop_state", over ? "已结束" : "正在竞拍",
				"new_img", img("new"));
	}

	/** Bids on one auction, newest (= highest) first. */
	private List<JSONObject> bids(String aid) throws JSONException {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject x : bidLog) {
			if (x.getString("aid").equals(aid)) {
				r.add(x);
			}
		}
		return r;
	}

	// ---- users ----

	private User user(String uid) {
		try {
			int i = Integer.parseInt(uid);
			return i >= 1 && i <= users.size() ? users.get(i - 1) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private User byMobile(String phone) {
		for (User x : users) {
			if (phone != null && !phone.isEmpty() && phone.equals(x.mobile)) {
				return x;
			}
		}
		return null;
	}

	private User newUser(String name, String mobile, String pwd, String api) throws JSONException {
		User x = new User();
		x.uid = users.size() + 1;
		x.name = name;
		x.mobile = mobile;
		x.pwd = pwd;
		x.api = api;
		x.token = Long.toHexString(random.nextLong());
		users.add(x);
		points(x, cat.getInt("registerIntegral"), "注册赠送");
		return x;
	}

	private JSONObject login(User x) throws JSONException {
		return ok("登录成功").put("data", json("uid", String.valueOf(x.uid), "user_name", x.name, "mobile", x.mobile, "integral",
				String.valueOf(x.integral), "signdays", x.signDay >= LocalDate.now().toEpochDay() - 1 ? x.streak : 0,
				"avatar", x.avatar));
	}

	/**
	 * Only prints the six-digit code to standard output and keeps it in codes, so no text message
	 * reaches the phone as it would from the real server; lastCode is how a caller learns the
	 * code.
	 */
	private JSONObject sendCode(String phone) throws JSONException {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[SMS stand-in] to " + phone + ": 验证码 " + code);
		return ok("验证码已发送");
	}

	private boolean codeOk(Map<String, String> q) {
		return q.get("code") != null && q.get("code").equals(codes.get(q.get("phone")));
	}

	/** Every points change goes through here and into the user's log (newest first). */
	private void points(User x, int delta, String title) throws JSONException {
		x.integral += delta;
		x.log.add(0, json("uid", String.valueOf(x.uid), "reward", delta, "title", title, "addtime", String.valueOf(now()),
				"type", delta >= 0 ? "1" : "2"));
	}

	private int reward(int day) throws JSONException {
		JSONArray r = cat.getJSONArray("signRewards");
		return r.getInt(Math.min(day, r.length()) - 1);
	}

	private JSONObject defaultAddress(User x) throws JSONException {
		for (JSONObject a : x.addresses) {
			if (a.getInt("def") == 1) {
				return a;
			}
		}
		return null;
	}
}
