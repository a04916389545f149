// A small working replacement of the app's content server, for tests and runs on loopback: it keeps what
// the app sends (users, likes, views, forum posts, friends, chat, logs) and answers from that and from its
// catalogue file, in the XML that the app's parsers read.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ContentServer {
	public static final String CATALOGUE = "stubs/server/catalogue.xml";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final byte[] VIDEO = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};

	interface Handler { String on(Map<String, String> p, Map<String, String> me) throws Fail; }

	static class Fail extends Exception {
		final String code;
		Fail(String code, String msg) { super(msg); this.code = code; }
	}

	/** status: the reply's status element (null: text elements, as the logo server); auth 0 none, 1 optional, 2 required. */
	record Route(String status, int auth, Handler h) {}

	final Map<String, List<Map<String, String>>> cat = new HashMap<>();
	final Map<String, Route> routes = new HashMap<>();
	final Set<String> videos = new HashSet<>();
	final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	final Set<String> likes = new HashSet<>();               // "p|pg|user", "a|art|user"
	final Map<String, Integer> views = new HashMap<>();      // "p|pg", "a|art"
	final List<Map<String, String>> posts = new ArrayList<>();
	final Set<String> invites = new HashSet<>(), friends = new HashSet<>(); // "from|to"
	final List<Map<String, String>> msgs = new ArrayList<>();
	final Map<String, List<Map<String, String>>> logs = new HashMap<>();
	final Map<String, String> failures = new HashMap<>();
	final String started = now();
	int nextUser = 1001, nextMsg = 1;
	HttpServer server;
	ExecutorService pool;
	String base;

	public ContentServer(String catalogueFile) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(catalogueFile)).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element e)) continue;
				Map<String, String> m = new LinkedHashMap<>();
				NamedNodeMap a = e.getAttributes();
				for (int i = 0; i < a.getLength(); i++) m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
				m.put("#text", e.getTextContent().trim());
				cat.computeIfAbsent(e.getTagName(), k -> new ArrayList<>()).add(m);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read catalogue " + catalogueFile, e);
		}
		for (Map<String, String> u : all("user")) {
			Map<String, String> c = new HashMap<>(u);
			c.put("nick_name_can_update", "1");
			c.put("push_state", "1");
			users.put(u.get("user_id"), c);
		}
		for (String k : new String[] {"part/pt_source_url", "episode/ep_source_url"})
			for (Map<String, String> m : all(k.split("/")[0])) if (g(m, k.split("/")[1]).startsWith("/video/")) videos.add(m.get(k.split("/")[1]));
		for (String t : new String[] {"2", "3"}) for (String id : sourceIds(t)) videos.add("/video/" + id + ".mp4");
		routes();
	}

	public synchronized String start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		for (List<Map<String, String>> l : cat.values())
			for (Map<String, String> m : l) m.replaceAll((k, v) -> v.startsWith("/") ? base + v : v);
		pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "content-server"); t.setDaemon(true); return t; });
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
		return base;
	}

	public void stop() {
		if (server != null) server.stop(0);
		if (pool != null) pool.shutdownNow();
	}

	public String appInitUrl() { return base + "/app_system/app_init.php"; }

	/** The logs kept in memory: "view", "error", "match"; each entry is the request's params. */
	public synchronized List<Map<String, String>> logs(String kind) { return new ArrayList<>(logs.getOrDefault(kind, List.of())); }

	/** For tests of the app's error paths: the next request to path answers this error code (the resolver services: 404). */
	public synchronized void failNext(String path, String code) { failures.put(path, code); }

	/** A copy of a user's stored fields (nick_name, social_network, push_state, ...), or null. */
	public synchronized Map<String, String> user(String userId) { return users.containsKey(userId) ? new HashMap<>(users.get(userId)) : null; }

	// ---- transport

	void handle(HttpExchange x) throws IOException {
		try (x) {
			String path = x.getRequestURI().getPath();
			Map<String, String> p = form(x.getRequestURI().getRawQuery());
			p.putAll(form(new String(x.getRequestBody().readAllBytes(), UTF_8)));
			Route r = routes.get(path);
			String html = path.startsWith("/page/") ? page(path.substring(6)) : null, info = r == null ? resolver(path, p) : null;
			if (r != null) send(x, "text/xml; charset=utf-8", reply(path, r, p).getBytes(UTF_8));
			else if (html != null) send(x, "text/html; charset=utf-8", html.getBytes(UTF_8));
			else if (info != null) send(x, info.startsWith("{") ? "application/json" : "text/plain; charset=utf-8", info.getBytes(UTF_8));
			else if (videos.contains(path)) send(x, "video/mp4", VIDEO);
			else {
				x.sendResponseHeaders(404, -1);
			}
		}
	}

	static void send(HttpExchange x, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, b.length);
		x.getResponseBody().write(b);
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null) for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
		return m;
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	synchronized String reply(String path, Route r, Map<String, String> p) {
		String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
		try {
			String failure = failures.remove(path);
			if (failure != null) throw new Fail(failure, "failed on request");
			Map<String, String> me = auth(p);
			if (r.auth == 2 && me == null) throw new Fail("101", "user_id and token do not match");
			String body = r.h.on(p, r.auth == 0 ? null : me);
			return head + (r.status == null ? "<result>" + body + "</result>"
				: "<" + r.status + " error_code=\"000\" error_msg=\"\">" + body + "</" + r.status + ">");
		} catch (Fail f) {
			return head + (r.status == null ? "<result><error_code>" + f.code + "</error_code><error_msg>" + esc(f.getMessage()) + "</error_msg></result>"
				: "<" + r.status + " error_code=\"" + f.code + "\" error_msg=\"" + esc(f.getMessage()) + "\"/>");
		}
	}

	// ---- data helpers

	List<Map<String, String>> all(String tag) { return cat.getOrDefault(tag, List.of()); }

	List<Map<String, String>> where(String tag, String k, String v) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> m : all(tag)) if (g(m, k).equals(v)) l.add(m);
		return l;
	}

	Map<String, String> one(String tag, String k, String v) {
		List<Map<String, String>> l = where(tag, k, v);
		return l.isEmpty() ? null : l.get(0);
	}

	Map<String, String> need(String tag, String k, String v) throws Fail {
		Map<String, String> m = one(tag, k, v);
		if (m == null || v.isEmpty()) throw new Fail("103", "no " + tag + " with " + k + "=" + v);
		return m;
	}

	static String g(Map<String, String> m, String k) {
		String v = m == null ? null : m.get(k);
		return v == null ? "" : v;
	}

	static String now() { return LocalDateTime.now().format(TIME); }

	Map<String, String> auth(Map<String, String> p) {
		Map<String, String> u = users.get(g(p, "user_id"));
		return u != null && g(u, "token").equals(g(p, "token")) ? u : null;
	}

	/** An element: attributes copied from m by the space-separated keys (missing ones as ""), then name/value pairs. */
	static String el(String name, boolean close, Map<String, String> m, String keys, Object... kv) {
		StringBuilder b = new StringBuilder("<").append(name);
		if (!keys.isEmpty()) for (String k : keys.split(" ")) b.append(' ').append(k).append("=\"").append(esc(g(m, k))).append('"');
		for (int i = 0; i < kv.length; i += 2) b.append(' ').append(kv[i]).append("=\"").append(esc(String.valueOf(kv[i + 1]))).append('"');
		return b.append(close ? "/>" : ">").toString();
	}

	static String esc(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) switch (c) {
			case '&' -> b.append("&amp;");
			case '<' -> b.append("&lt;");
			case '>' -> b.append("&gt;");
			case '"' -> b.append("&quot;");
			case '\'' -> b.append("&apos;");
			case '\n' -> b.append("&#10;");
			case '\r' -> b.append("&#13;");
			case '\t' -> b.append("&#9;");
			default -> { if (c >= 0x20 && c < 0xFFFE) b.append(c); }
		}
		return b.toString();
	}

	String page(String name) {
		Map<String, String> pg = one("page", "name", name);
		Map<String, String> art = name.matches("art_\\w+\\.html") ? one("article", "art_id", name.substring(4, name.length() - 5)) : null;
		if (pg == null && art == null) return null;
		String title = pg != null ? g(pg, "title") : g(art, "art_name"), text = pg != null ? g(pg, "body") : g(art, "intro");
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
			+ "</h1><p>" + esc(text) + "</p></body></html>\n";
	}

	/** The source ids of that type (2 YouTube-style, 3 Dailymotion-style) in parts and part-less episodes. */
	Set<String> sourceIds(String type) {
		Set<String> s = new HashSet<>();
		for (Map<String, String> m : where("part", "pt_source_type", type)) s.add(m.get("pt_source_id"));
		for (Map<String, String> m : where("episode", "ep_source_type", type)) s.addAll(Arrays.asList(g(m, "ep_source_id").split(",")));
		return s;
	}

	/** The resolvers' services for those ids, streaming /video/<id>.mp4: YouTube-style /youtube/get_video_info, Dailymotion-style /dailymotion/video/<id> (null: 404). */
	synchronized String resolver(String path, Map<String, String> p) {
		if (failures.remove(path) != null) return null;
		if (path.equals("/youtube/get_video_info")) {
			// Each stream entry here carries only quality, type and url, whereas YouTube's own
			// entries also held an itag and other fields.
			String id = g(p, "video_id"), stream = "quality=medium&type=" + enc("video/webm") + "&url=" + enc(base + "/video/" + id + ".webm")
				+ ",quality=medium&type=" + enc("video/mp4") + "&url=" + enc(base + "/video/" + id + ".mp4");
			return sourceIds("2").contains(id) ? "status=ok&video_id=" + enc(id) + "&url_encoded_fmt_stream_map=" + enc(stream) : "status=fail&errorcode=150&reason=" + enc("This video is unavailable.");
		}
		String id = path.startsWith("/dailymotion/video/") ? path.substring(19) : "";
		return sourceIds("3").contains(id) ? "{\"id\":\"" + id + "\",\"stream_h264_url\":\"" + base + "/video/" + id + ".mp4\"}" : null;
	}

	static String enc(String s) { return URLEncoder.encode(s, UTF_8); }

	int count(String prefix) {
		int n = 0;
		for (String k : likes) if (k.startsWith(prefix)) n++;
		return n;
	}

	int views(String k) { return views.getOrDefault(k, 0); }

	String thread(String pg, String art) { return art.isEmpty() ? "p|" + pg : "a|" + art; }

	List<Map<String, String>> posts(String thread) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> m : posts) if (m.get("thread").equals(thread)) l.add(m);
		return l;
	}

	String lastMsg(String thread) {
		List<Map<String, String>> l = posts(thread);
		return l.isEmpty() ? "" : g(l.get(l.size() - 1), "msg");
	}

	/** The forum's target: the article if art_id is given, else the programme. */
	Map<String, String> target(Map<String, String> p) throws Fail {
		return g(p, "art_id").isEmpty() ? need("program", "pg_id", g(p, "pg_id")) : need("article", "art_id", g(p, "art_id"));
	}

	String mount(String catId) { return g(one("category", "cat_id", catId), "is_mount"); }

	int unread(String userId) {
		int n = 0;
		for (Map<String, String> m : msgs) if (m.get("to").equals(userId) && m.get("delivered").equals("0")) n++;
		return n;
	}

	void log(String kind, Map<String, String> p) { logs.computeIfAbsent(kind, k -> new ArrayList<>()).add(new HashMap<>(p)); }

	Map<String, String> other(String userId, Map<String, String> me) throws Fail {
		Map<String, String> u = users.get(userId);
		if (u == null || u == me) throw new Fail("102", "no such user: " + userId);
		return u;
	}

	int friendStatus(String me, String other) {
		return friends.contains(me + "|" + other) ? 1 : invites.contains(me + "|" + other) ? 2 : invites.contains(other + "|" + me) ? 3 : 0;
	}

	void on(String path, String status, int auth, Handler h) { routes.put(path, new Route(status, auth, h)); }

	// ---- endpoints

	void routes() {
		Map<String, String> app = all("app").get(0);
		on("/app_system/app_init.php", "app_init", 0, (p, me) -> el("init_info", true, null, "", "prefix_url", base, "send_id", g(app, "send_id"), "push_state", "1"));
		on("/app_start.php", "app_start", 0, (p, me) -> {
			String device = g(p, "uid") + "|" + g(p, "macaddress");
			Map<String, String> u = null;
			for (Map<String, String> c : users.values()) if (device.equals(c.get("device"))) u = c;
			if (u == null) {
				String id;
				do id = String.valueOf(nextUser++); while (users.containsKey(id));
				u = new HashMap<>(Map.of("user_id", id, "token", UUID.randomUUID().toString().replace("-", ""), "nick_name", "訪客" + id,
					"nick_name_can_update", "1", "social_network", "1", "social_network_id", "", "push_state", "1", "device", device));
				users.put(id, u);
			}
			u.put("push_id", g(p, "push_id"));
			return el("start_info", true, u, "user_id token nick_name nick_name_can_update social_network_id", "app_init", "1",
				"app_share_link", g(app, "app_share_link"), "email", g(app, "email"), "disclaimer_url", g(app, "disclaimer_url"),
				"hodo_appid", g(app, "hodo_appid"), "hodo_video_appid", g(app, "hodo_video_appid"), "switch_to_mediation", "0",
				"admobid_index", "0", "pg_blog_data_url", g(app, "pg_blog_data_url"), "unread_msg_num", unread(u.get("user_id")));
		});
		on("/request_flip_blog.php", "home_page", 1, (p, me) -> {
			StringBuilder b = new StringBuilder();
			for (Map<String, String> m : all("front_cover"))
				b.append(el("front_cover", true, m, "action params title content img_url display_time cat_id is_mount field_id art_id mode"));
			for (Map<String, String> m : all("popular_item"))
				b.append(el("popular_item", true, m, "mode cat_id pg_id field_id art_id name intro img_url is_mount is_access is_access_url"));
			for (Map<String, String> m : all("category"))
				b.append(el("category", true, m, "mode cat_id field_id art_id name img_url is_mount is_access is_access_url"));
			return b.toString();
		});
		on("/" + g(app, "pg_blog_data_url"), "home_page", 0, (p, me) -> {
			StringBuilder b = new StringBuilder();
			for (Map<String, String> c : all("category")) {
				b.append(el("category", false, c, "cat_id is_mount"));
				for (Map<String, String> pg : where("program", "cat_id", g(c, "cat_id"))) {
					String id = pg.get("pg_id");
					List<Map<String, String>> groups = where("group", "pg_id", id);
					int eps = groups.isEmpty() ? 0 : where("episode", "group_id", groups.get(0).get("group_id")).size();
					b.append(el("program", true, pg, "pg_id pg_name pg_intro img_url year date is_end ep_last_update", "pg_impressions", views("p|" + id),
						"forum_num", posts(thread(id, "")).size(), "pg_like", count("p|" + id + "|"), "ep_count", eps, "view_count", views("p|" + id)));
				}
				b.append("</category>");
			}
			for (Map<String, String> a : all("article"))
				b.append(el("article", true, a, "cat_id field_id art_id art_name is_mount", "mode", "4", "img_url", g(a, "art_img"),
					"source_url", base + "/page/art_" + a.get("art_id") + ".html"));
			return b.toString();
		});
		on("/request_field.php", "request_field", 1, (p, me) -> {
			StringBuilder b = new StringBuilder();
			for (Map<String, String> f : where("field", "cat_id", need("category", "cat_id", g(p, "cat_id")).get("cat_id")))
				b.append(el("field_content", true, f, "field_id field_name field_intro field_img"));
			return b.toString();
		});
		on("/request_arts.php", "request_arts", 1, (p, me) -> {
			StringBuilder b = new StringBuilder();
			String field = g(p, "field_id");
			for (Map<String, String> a : where("article", "cat_id", need("category", "cat_id", g(p, "cat_id")).get("cat_id"))) {
				if (!field.isEmpty() && !field.equals(a.get("field_id"))) continue;
				String id = a.get("art_id");
				b.append(el("articles", true, a, "art_id art_img intro art_name last_update_time data_year", "impression", views("a|" + id),
					"view_count", views("a|" + id), "is_like", likes.contains("a|" + id + "|" + g(me, "user_id")) ? "1" : "0",
					"like_num", count("a|" + id + "|"), "forum_num", posts(thread("", id)).size()));
			}
			return b.toString();
		});
		on("/request_art_web.php", "request_art_web", 1, (p, me) -> {
			Map<String, String> a = need("article", "art_id", g(p, "art_id"));
			String id = a.get("art_id");
			views.merge("a|" + id, 1, Integer::sum);
			return el("single_art_info", true, a, "art_name art_img", "art_source_url", base + "/page/art_" + id + ".html",
				"user_like_state", likes.contains("a|" + id + "|" + g(me, "user_id")) ? "1" : "0");
		});
		on("/update_art_like.php", "update_art_like", 2, (p, me) -> {
			String k = "a|" + need("article", "art_id", g(p, "art_id")).get("art_id") + "|";
			if (g(p, "state").equals("1")) likes.add(k + me.get("user_id")); else likes.remove(k + me.get("user_id"));
			return el("art_info", true, null, "", "art_like", count(k), "user_like_state", likes.contains(k + me.get("user_id")) ? "1" : "0");
		});
		on("/request_group.php", "request_group", 1, (p, me) -> {
			Map<String, String> pg = need("program", "pg_id", g(p, "pg_id"));
			String id = pg.get("pg_id");
			StringBuilder b = new StringBuilder(el("pg_info", true, pg, "pg_name pg_intro pg_intro_source_name pg_intro_source_url pg_intro_htmstr img_url pg_page intro_type",
				"msg_count", posts(thread(id, "")).size(), "pg_like", count("p|" + id + "|"), "user_like_state", likes.contains("p|" + id + "|" + g(me, "user_id")) ? "1" : "0"));
			b.append("<group_info>");
			for (Map<String, String> gr : where("group", "pg_id", id)) b.append(el("group_data", true, gr, "group_id group_name group_img"));
			return b.append("</group_info>").toString();
		});
		on("/request_group_ep.php", "request_group_ep", 1, (p, me) -> {
			String id = need("program", "pg_id", g(p, "pg_id")).get("pg_id"), gid = g(p, "group_id");
			List<Map<String, String>> groups = where("group", "pg_id", id);
			Map<String, String> gr = gid.isEmpty() && !groups.isEmpty() ? groups.get(0) : null;
			for (Map<String, String> m : groups) if (m.get("group_id").equals(gid)) gr = m;
			if (gr == null) throw new Fail("103", "no group " + gid + " in programme " + id);
			String th = thread(id, "");
			StringBuilder b = new StringBuilder(el("ep_info", true, gr, "group_id"));
			for (Map<String, String> ep : where("episode", "group_id", gr.get("group_id"))) {
				List<Map<String, String>> parts = where("part", "ep_id", ep.get("ep_id"));
				b.append(el("episode", false, ep, "ep_id ep_name ep_name_short ep_source_id ep_source_type ep_source_url",
					"msg_count", posts(th).size(), "last_msg", lastMsg(th), "part_count", parts.size()));
				for (Map<String, String> pt : parts) b.append(el("part", true, pt, "pt_source_id pt_source_url pt_source_type"));
				b.append("</episode>");
			}
			return b.toString();
		});
		on("/update_pg_like.php", "update_push_pg", 2, (p, me) -> {
			String k = "p|" + need("program", "pg_id", g(p, "pg_id")).get("pg_id") + "|";
			if (g(p, "state").equals("1")) likes.add(k + me.get("user_id")); else likes.remove(k + me.get("user_id"));
			return el("user_like_state", true, null, "", "pg_like", count(k), "user_like_state", likes.contains(k + me.get("user_id")) ? "1" : "0");
		});
		on("/forum_article_list.php", "forum_list", 1, (p, me) -> {
			Map<String, String> t = target(p);
			String name = g(t, "pg_name") + g(t, "art_name");
			StringBuilder b = new StringBuilder(el("forum_info", true, null, "", "page_total", "1", "pg_name", name, "user_name", g(me, "nick_name"), "forum_name", name));
			b.append(el("item", true, null, "", "user_name", "系統管理員", "msg", "歡迎留言：" + name, "msg_time", started, "social_network", "1", "social_network_id", ""));
			List<Map<String, String>> l = posts(thread(g(t, "pg_id"), g(t, "art_id")));
			for (int i = l.size() - 1; i >= 0; i--) {
				Map<String, String> u = users.get(l.get(i).get("user_id"));
				b.append(el("item", true, u, "social_network social_network_id", "user_name", g(u, "nick_name"), "msg", l.get(i).get("msg"), "msg_time", l.get(i).get("msg_time")));
			}
			return b.toString();
		});
		on("/forum_blog_leave_msg.php", "forum_blog_leave_msg", 2, (p, me) -> {
			Map<String, String> t = target(p);
			if (g(p, "msg").isBlank()) throw new Fail("104", "empty message");
			posts.add(new HashMap<>(Map.of("thread", thread(g(t, "pg_id"), g(t, "art_id")), "user_id", me.get("user_id"), "msg", g(p, "msg"),
				"msg_time", now(), "pg_id", g(t, "pg_id"), "art_id", g(t, "art_id"))));
			return "";
		});
		on("/forum_blog_integ_list.php", "forum_blog_integ_list", 2, (p, me) -> {
			LinkedHashMap<String, Map<String, String>> mine = new LinkedHashMap<>();
			for (int i = posts.size() - 1; i >= 0; i--)
				if (posts.get(i).get("user_id").equals(me.get("user_id"))) mine.putIfAbsent(posts.get(i).get("thread"), posts.get(i));
			StringBuilder b = new StringBuilder();
			for (Map<String, String> m : mine.values()) {
				Map<String, String> t = target(m);
				String th = m.get("thread"), catId = g(t, "cat_id");
				b.append(el("item", true, m, "pg_id art_id", "forum_name", g(t, "pg_name") + g(t, "art_name"), "mode", g(m, "art_id").isEmpty() ? "1" : "4",
					"cat_id", catId, "is_mount", t.containsKey("is_mount") ? g(t, "is_mount") : mount(catId), "img_url", g(t, "img_url") + g(t, "art_img"),
					"msg_count", posts(th).size(), "last_msg", lastMsg(th)));
			}
			return b.toString();
		});
		on("/request_friend.php", "request_friend", 2, (p, me) -> {
			StringBuilder b = new StringBuilder();
			for (Map<String, String> u : users.values()) {
				int s = friendStatus(me.get("user_id"), u.get("user_id"));
				if (s > 0) b.append(el("friend", true, u, "nick_name social_network social_network_id", "user_id_friend", u.get("user_id"),
					"friend_status", s, "talking_group_id", "", "talking_group_name", ""));
			}
			return b.toString();
		});
		on("/request_friend_query.php", "request_friend_query", 2, (p, me) -> {
			StringBuilder b = new StringBuilder();
			String q = g(p, "query_data").trim().toLowerCase();
			for (Map<String, String> u : users.values())
				if (u != me && g(u, "nick_name").toLowerCase().contains(q))
					b.append(el("friend", true, u, "social_network social_network_id nick_name", "user_id_friend", u.get("user_id")));
			return b.toString();
		});
		on("/update_friend_invite.php", "update_friend_invite", 2, (p, me) -> {
			String sn = g(p, "social_network"), sid = g(p, "social_network_id"), my = me.get("user_id");
			Map<String, String> to = null;
			for (Map<String, String> u : users.values()) if (!sid.isEmpty() && sn.equals(u.get("social_network")) && sid.equals(u.get("social_network_id"))) to = u;
			String id = other(to == null ? "" : to.get("user_id"), me).get("user_id");
			if (invites.remove(id + "|" + my)) {
				friends.add(my + "|" + id);
				friends.add(id + "|" + my);
			} else if (!friends.contains(my + "|" + id)) invites.add(my + "|" + id);
			return "";
		});
		on("/update_friend_status.php", "update_friend_status", 2, (p, me) -> {
			String id = other(g(p, "user_id_friend"), me).get("user_id"), my = me.get("user_id");
			if (g(p, "is_agree").equals("1")) {
				if (!invites.remove(id + "|" + my) && !friends.contains(my + "|" + id)) throw new Fail("105", "no invitation from " + id);
				friends.add(my + "|" + id);
				friends.add(id + "|" + my);
			} else {
				for (String k : new String[] {my + "|" + id, id + "|" + my}) {
					invites.remove(k);
					friends.remove(k);
				}
			}
			return "";
		});
		on("/request_talking.php", "request_talking", 2, (p, me) -> {
			String gid = g(p, "talking_group_id"), fid = g(p, "user_id_friend"), my = me.get("user_id");
			StringBuilder b = new StringBuilder();
			String read = "1";
			for (Map<String, String> m : msgs) {
				boolean here = gid.isEmpty() ? m.get("group").isEmpty() : m.get("group").equals(gid);
				if (here && m.get("from").equals(my) && (!gid.isEmpty() || m.get("to").equals(fid)) && m.get("delivered").equals("0")) read = "0";
				if (here && m.get("to").equals(my) && (!gid.isEmpty() || m.get("from").equals(fid)) && m.get("delivered").equals("0"))
					b.append(el("msg_data", true, null, "", "talking_msg_id", m.get("id"), "user_id_send", m.get("from"), "talking_msg", m.get("text"), "data_time", m.get("time")));
			}
			return el("talking_msg_send", true, null, "", "is_read_msg", read) + b;
		});
		on("/request_talking_check.php", "request_talking_check", 2, (p, me) -> {
			List<String> ids = Arrays.asList(g(p, "talking_msg_id").split(","));
			for (Map<String, String> m : msgs) if (m.get("to").equals(me.get("user_id")) && ids.contains(m.get("id"))) m.put("delivered", "1");
			return "";
		});
		on("/send_talking.php", "send_talking", 2, (p, me) -> {
			String to = other(g(p, "user_id_receive"), me).get("user_id");
			if (g(p, "talking_msg").isBlank()) throw new Fail("104", "empty message");
			msgs.add(new HashMap<>(Map.of("id", String.valueOf(nextMsg++), "from", me.get("user_id"), "to", to, "group", g(p, "talking_group_id"),
				"text", g(p, "talking_msg"), "time", now(), "delivered", "0")));
			return "";
		});
		on("/request_user_info.php", "request_user_info", 2, (p, me) -> el("user_info", true, me, "nick_name nick_name_can_update"));
		on("/update_user_info.php", "update_user_info", 2, (p, me) -> {
			me.put("social_network", g(p, "social_network").isEmpty() ? "1" : g(p, "social_network"));
			me.put("social_network_id", g(p, "social_network_id"));
			if (!g(p, "nick_name").isEmpty()) me.put("nick_name", g(p, "nick_name"));
			return "";
		});
		on("/update_push_state.php", "update_push_state", 2, (p, me) -> {
			me.put("push_state", g(p, "state"));
			return "";
		});
		on("/log_user_view.php", "log_user_view", 0, (p, me) -> {
			log("view", p);
			if (!g(p, "pg_id").isEmpty()) views.merge("p|" + g(p, "pg_id"), 1, Integer::sum);
			return "";
		});
		on("/log_user_error.php", "log_user_error", 0, (p, me) -> {
			log("error", p);
			return "";
		});
		on("/logo_detection/image_request.php", null, 0, (p, me) -> {
			Map<String, String> logo = one("logo", "source_id", g(p, "source_id"));
			if (logo == null) throw new Fail("102", "no logo for source_id " + g(p, "source_id"));
			StringBuilder b = new StringBuilder("<error_code>000</error_code><error_msg>ok</error_msg><id>" + esc(logo.get("id")) + "</id><key_point>");
			b.append(esc(String.join("  ", g(logo, "header").split("\\s+"))));
			for (Map<String, String> kp : where("kp", "logo_id", logo.get("id"))) b.append('\n').append(esc(String.join("  ", kp.get("#text").split("\\s+"))));
			return b.append("</key_point>").toString();
		});
		on("/logo_detection/image_match.php", null, 0, (p, me) -> {
			need("logo", "id", g(p, "logo_id"));
			log("match", p);
			return "<error_code>000</error_code><error_msg>ok</error_msg>";
		});
	}
}
