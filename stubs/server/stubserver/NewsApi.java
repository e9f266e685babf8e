/*
 * Stand-in backend: news (headlines with their banner, categories, a category's news, search), exhibitions,
 * the article pages they link to, and collecting (likes) for every area.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NewsApi {
	static void register(StubServer server) {
		Store store = server.store();
		server.route("/Api/getTopList", request -> {
			List<Map<String, Object>> banners = new ArrayList<Map<String, Object>>();
			for (Map<String, String> n : newest(store.select("news", n -> "1".equals(n.get("banner"))))) {
				banners.add(Json.obj("id", Integer.parseInt(n.get("id")), "title", n.get("title"),
						"pic", server.baseUrl() + n.get("pic"), "url", detail(server, "news", n)));
			}
			Map<String, Object> reply = Json.page(headlines(server, store), request);
			reply.put("data2", reply.get("data"));
			reply.put("data", banners);
			return Json.write(reply);
		});
		server.route("/Api/getDownList", request -> Json.write(Json.page(headlines(server, store), request)));
		server.route("/Api/getCatalogNews", request -> Json.write(Json.page(
				news(server, store.select("news", n -> n.get("catalog_id").equals(request.get("catalog_id")))), request)));
		server.route("/Api/getAllCatalog", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, String> c : store.table("news_catalogs")) {
				rows.add(Json.obj("id", Integer.parseInt(c.get("id")), "name", c.get("name"), "sonnums", 0));
			}
			return Json.write(Json.page(rows, request));
		});
		server.route("/Api/searchNews", request -> {
			String keyword = request.get("keyword").trim();
			if (keyword.isEmpty()) {
				return Json.write(Json.fail("请输入查询的关键字"));
			}
			return Json.write(Json.page(news(server, store.select("news",
					n -> n.get("title").contains(keyword) || n.get("description").contains(keyword))), request));
		});
		server.route("/Api/getDisplay", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, String> s : newest(store.select("shows", s -> s.get("catalog_id").equals(request.get("catalog_id"))))) {
				rows.add(Json.obj("id", Integer.parseInt(s.get("id")), "title", s.get("title"), "description", s.get("description"),
						"publish_time", s.get("publish_time"), "begin_time", s.get("begin_time"), "end_time", s.get("end_time"),
						"location", s.get("location"), "detail", detail(server, "show", s), "pic", server.baseUrl() + s.get("pic")));
			}
			return Json.write(Json.page(rows, request));
		});
		server.route("/Api/likeAdd", request -> {
			String[][] objects = {{"news", "id"}, {"needs", "need_id"}, {"sells", "sell_id"}, {"users", "user_id"}};
			int type = request.getInt("type_id", 0);
			if (store.find("users", "user_id", request.get("user_id")) == null) {
				return Json.write(Json.fail("请先登录"));
			}
			if (type < 1 || type > 4 || store.find(objects[type - 1][0], objects[type - 1][1], request.get("object_id")) == null) {
				return Json.write(Json.fail("收藏的信息不存在"));
			}
			if (!store.select("likes", l -> l.get("user_id").equals(request.get("user_id"))
					&& l.get("type_id").equals(request.get("type_id")) && l.get("object_id").equals(request.get("object_id"))).isEmpty()) {
				return Json.write(Json.fail("您已经收藏过了"));
			}
			Map<String, String> like = new LinkedHashMap<String, String>();
			for (String field : new String[] {"user_id", "type_id", "object_id"}) {
				like.put(field, request.get(field));
			}
			store.insert("likes", "like_id", like);
			return Json.write(Json.ok("收藏成功"));
		});
		server.route("/news/detail", request -> page(store.find("news", "id", request.get("id")), server));
		server.route("/show/detail", request -> page(store.find("shows", "id", request.get("id")), server));
	}

	/** The headlines (top=1), newest first, as news list rows. */
	private static List<Map<String, Object>> headlines(StubServer server, Store store) {
		return news(server, store.select("news", n -> "1".equals(n.get("top"))));
	}

	/** News rows as JsonUtil.parseMsg reads them, newest first. */
	private static List<Map<String, Object>> news(StubServer server, List<Map<String, String>> rows) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> n : newest(rows)) {
			list.add(Json.obj("id", Integer.parseInt(n.get("id")), "title", n.get("title"), "description", n.get("description"),
					"publish_time", n.get("publish_time"), "detail", detail(server, "news", n)));
		}
		return list;
	}

	private static List<Map<String, String>> newest(List<Map<String, String>> rows) {
		rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("publish_time"))
				.thenComparing(r -> Integer.parseInt(r.get("id"))).reversed());
		return rows;
	}

	private static String detail(StubServer server, String kind, Map<String, String> row) {
		return server.baseUrl() + "/" + kind + "/detail?id=" + row.get("id");
	}

	/** The article page of a news item or an exhibition; its picture opens full screen through XfAndroid.showPic. */
	private static Object page(Map<String, String> row, StubServer server) {
		if (row == null) {
			return null;
		}
		String pic = row.get("pic").isEmpty() ? "" : "<p><img src=\"" + server.baseUrl() + row.get("pic")
				+ "\" onclick=\"XfAndroid.showPic(this.src)\"></p>";
		String html = "<html><head><meta charset=\"utf-8\"><title>" + row.get("title") + "</title></head><body><h3>"
				+ row.get("title") + "</h3><p>" + row.get("publish_time") + "</p>" + pic + "<p>" + row.get("description")
				+ "</p></body></html>";
		return new StubServer.Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
