/*
 * Stand-in backend: the user centre's own lists (my sell and need items with their editing, product
 * categories, the orders placed on my items, my collections, my message board) and the notice centre.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineApi {
	static void register(StubServer server) {
		Store store = server.store();
		server.route("/Api/userSellList", request -> Json.write(Json.page(items(server,
				newest(store.select("sells", s -> s.get("user_id").equals(request.get("user_id"))), "sell"), "sell"), request)));
		server.route("/Api/userNeedList", request -> Json.write(Json.page(items(server,
				newest(store.select("needs", n -> n.get("user_id").equals(request.get("user_id"))), "need"), "need"), request)));
		server.route("/Api/sellDelete", request -> {
			if (!store.delete("sells", s -> s.get("sell_id").equals(request.get("id")) && s.get("user_id").equals(request.get("user_id")))) {
				return Json.write(Json.fail("信息不存在"));
			}
			store.delete("sell_pics", p -> p.get("sell_id").equals(request.get("id")));
			return Json.write(Json.ok("删除成功"));
		});
		server.route("/Api/needDelete", request -> Json.write(
				store.delete("needs", n -> n.get("need_id").equals(request.get("id")) && n.get("user_id").equals(request.get("user_id")))
						? Json.ok("删除成功") : Json.fail("信息不存在")));
		server.route("/Api/goodCatelogs", request -> {
			List<Map<String, Object>> parents = new ArrayList<Map<String, Object>>();
			for (Map<String, String> p : store.select("goods_catalogs", c -> c.get("parent_id").equals("0"))) {
				List<Map<String, Object>> sons = new ArrayList<Map<String, Object>>();
				for (Map<String, String> s : store.select("goods_catalogs", c -> c.get("parent_id").equals(p.get("id")))) {
					sons.add(Json.obj("id", s.get("id"), "name", s.get("name"), "sonnums", 0));
				}
				parents.add(Json.obj("id", p.get("id"), "name", p.get("name"), "sonnums", sons.size(), "data", sons));
			}
			Map<String, Object> reply = Json.ok("ok");
			reply.put("data2", parents);
			return Json.write(reply);
		});
		server.route("/Api/sellAdd", request -> save(server, request, "sell", null));
		server.route("/Api/sellEdit", request -> save(server, request, "sell",
				owned(store, "sells", "sell_id", request.get("id"), request.get("user_id"))));
		server.route("/Api/sellPicDelete", request -> {
			if (owned(store, "sells", "sell_id", request.get("sell_id"), request.get("user_id")) == null) {
				return Json.write(Json.fail("信息不存在"));
			}
			return Json.write(store.delete("sell_pics", p -> p.get("id").equals(request.get("id")) && p.get("sell_id").equals(request.get("sell_id")))
					? Json.ok("删除成功") : Json.fail("图片不存在"));
		});
		server.route("/Api/needAdd", request -> save(server, request, "need", null));
		server.route("/Api/needEdit", request -> save(server, request, "need",
				owned(store, "needs", "need_id", request.get("id"), request.get("user_id"))));
		server.route("/Api/needOrderList", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, String> o : newest(store.select("sell_orders", o -> o.get("sell_user_id").equals(request.get("user_id"))), "")) {
				Map<String, String> sell = store.find("sells", "sell_id", o.get("sell_id"));
				List<Map<String, String>> pics = store.select("sell_pics", p -> p.get("sell_id").equals(o.get("sell_id")));
				rows.add(Json.obj("id", o.get("id"), "goods_name", sell == null ? "" : sell.get("sell_name"), "price", o.get("price"),
						"time", o.get("time"), "nums", o.get("nums"), "buyer", o.get("buyer"), "buyer_call", o.get("buyer_call"),
						"buyer_location", o.get("buyer_location"), "goods_pic", pics.isEmpty() ? "" : server.baseUrl() + pics.get(0).get("pic")));
			}
			return Json.write(Json.page(rows, request));
		});
		server.route("/Api/buyerOrderList", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, String> o : newest(store.select("need_orders", o -> o.get("need_user_id").equals(request.get("user_id"))), "")) {
				Map<String, String> need = store.find("needs", "need_id", o.get("need_id"));
				rows.add(Json.obj("id", o.get("id"), "goods_name", need == null ? "" : need.get("need_name"), "price", o.get("price"),
						"time", o.get("time"), "nums", o.get("nums"), "buyer", o.get("buyer"), "buyer_call", o.get("buyer_call"),
						"remarks", o.get("remarks")));
			}
			return Json.write(Json.page(rows, request));
		});
		server.route("/Api/sellOrderDelete", request -> Json.write(store.delete("sell_orders",
				o -> o.get("id").equals(request.get("id")) && o.get("sell_user_id").equals(request.get("user_id")))
				? Json.ok("删除成功") : Json.fail("订单不存在")));
		server.route("/Api/needOrderDelete", request -> Json.write(store.delete("need_orders",
				o -> o.get("id").equals(request.get("id")) && o.get("need_user_id").equals(request.get("user_id")))
				? Json.ok("删除成功") : Json.fail("订单不存在")));
		server.route("/Api/likeList", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			List<Map<String, String>> likes = store.select("likes", l -> l.get("user_id").equals(request.get("user_id"))
					&& l.get("type_id").equals(request.get("tag")));
			likes.sort(Comparator.comparing((Map<String, String> l) -> Integer.parseInt(l.get("like_id"))).reversed());
			for (Map<String, String> like : likes) {
				Map<String, Object> row = liked(server, like);
				if (row != null) {
					row.put("like_id", like.get("like_id"));
					rows.add(row);
				}
			}
			return Json.write(Json.page(rows, request));
		});
		server.route("/Api/likeDelete", request -> Json.write(store.delete("likes",
				l -> l.get("like_id").equals(request.get("id")) && l.get("user_id").equals(request.get("user_id")))
				? Json.ok("删除成功") : Json.fail("收藏不存在")));
		server.route("/Api/messageBack", request -> {
			Map<String, String> message = store.find("messages", "id", request.get("id"));
			if (message == null) {
				return Json.write(Json.fail("留言不存在"));
			}
			if (request.get("back_content").trim().isEmpty()) {
				return Json.write(Json.fail("请填写回复内容"));
			}
			message.put("back_content", request.get("back_content").trim());
			return Json.write(Json.ok("回复成功"));
		});
		server.route("/Api/messageDelete", request -> Json.write(store.delete("messages",
				m -> m.get("id").equals(request.get("id")) && m.get("user_id").equals(request.get("user_id")))
				? Json.ok("删除成功") : Json.fail("留言不存在")));
		server.route("/Api/adminMessage", request -> {
			List<Map<String, String>> notices = store.table("notices");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(notices);
			sorted.sort(Comparator.comparing((Map<String, String> n) -> n.get("message_publish_time")).reversed());
			for (Map<String, String> n : sorted) {
				rows.add(Json.obj("message_id", n.get("message_id"), "message_info", n.get("message_info"),
						"detail", server.baseUrl() + n.get("detail"), "message_publish_time", n.get("message_publish_time")));
			}
			return Json.write(Json.page(rows, request));
		});
		server.route("/notice/detail", request -> {
			Map<String, String> notice = store.find("notices", "message_id", request.get("id"));
			if (notice == null) {
				return null;
			}
			String html = "<html><head><meta charset=\"utf-8\"><title>消息中心</title></head><body><h3>" + notice.get("message_info")
					+ "</h3><p>" + notice.get("message_publish_time") + "</p></body></html>";
			return new StubServer.Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});
	}

	/** Sell or need rows, newest first (by time, then by id). */
	private static List<Map<String, String>> newest(List<Map<String, String>> rows, String prefix) {
		String time = prefix.isEmpty() ? "time" : prefix + "_time";
		String id = prefix.isEmpty() ? "id" : prefix + "_id";
		rows.sort(Comparator.comparing((Map<String, String> r) -> r.get(time)).thenComparing(r -> Integer.parseInt(r.get(id))).reversed());
		return rows;
	}

	/** Sell or need rows as the app's list parsers read them, with the seller's phone and the detail address. */
	private static List<Map<String, Object>> items(StubServer server, List<Map<String, String>> rows, String prefix) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, String> r : rows) {
			items.add(item(server, r, prefix));
		}
		return items;
	}

	private static Map<String, Object> item(StubServer server, Map<String, String> row, String prefix) {
		Map<String, Object> item = new LinkedHashMap<String, Object>(row);
		Map<String, String> user = server.store().find("users", "user_id", row.get("user_id"));
		item.put("call", user == null ? "" : user.get("call"));
		item.put("detail", server.baseUrl() + ("sell".equals(prefix) ? "/Api/sellDetail" : "/Api/needDetail") + "?id=" + row.get(prefix + "_id"));
		return item;
	}

	/** The row of a table with this id that belongs to the user, or null. */
	private static Map<String, String> owned(Store store, String table, String idField, String id, String userId) {
		Map<String, String> row = store.find(table, idField, id);
		return row != null && row.get("user_id").equals(userId) ? row : null;
	}

	/**
	 * Adds (row null and no id sent) or edits a sell or need item of the user: a name, a price, the number
	 * wanted (needs), a known first-level category, a second-level one when it has any, and a description.
	 * A sell item's uploaded pictures ("pics", ";"-joined addresses) become its pictures.
	 */
	private static String save(StubServer server, StubServer.Request request, String prefix, Map<String, String> row) {
		Store store = server.store();
		Map<String, String> user = store.find("users", "user_id", request.get("user_id"));
		if (user == null) {
			return Json.write(Json.fail("请先登录"));
		}
		if (row == null && !request.get("id").isEmpty()) {
			return Json.write(Json.fail("信息不存在"));
		}
		Map<String, String> parent = store.find("goods_catalogs", "id", request.get("p_catalog_id"));
		Map<String, String> son = store.find("goods_catalogs", "id", request.get("s_catalog_id"));
		String refused = request.get("name").trim().isEmpty() ? "请填写名称"
				: !request.get("price").trim().matches("\\d+(\\.\\d+)?") ? "价格不正确"
				: "need".equals(prefix) && request.getInt("nums", 0) < 1 ? "数量至少为1"
				: parent == null || !"0".equals(parent.get("parent_id")) ? "请选择一级所属行业"
				: son == null ? (store.select("goods_catalogs", c -> c.get("parent_id").equals(parent.get("id"))).isEmpty() ? null : "请选择二级所属行业")
				: !son.get("parent_id").equals(parent.get("id")) ? "请选择二级所属行业"
				: null;
		if (refused == null && request.get("description").trim().isEmpty()) {
			refused = "请填写描述";
		}
		if (refused != null) {
			return Json.write(Json.fail(refused));
		}
		boolean adding = row == null;
		if (adding) {
			row = new LinkedHashMap<String, String>();
			row.put("user_id", user.get("user_id"));
		}
		row.put(prefix + "_name", request.get("name").trim());
		row.put(prefix + "_price", request.get("price").trim());
		if ("need".equals(prefix)) {
			row.put("need_nums", String.valueOf(request.getInt("nums", 0)));
		}
		row.put(prefix + "_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		row.put(prefix + "_description", request.get("description").trim());
		row.put("pCatalog_id", parent.get("id"));
		row.put("sCatalog_id", son == null ? "0" : son.get("id"));
		if (adding) {
			row.put("area_id", user.get("area_id"));
			row.put("recommend", "0");
			store.insert(prefix + "s", prefix + "_id", row);
		}
		if ("sell".equals(prefix)) {
			for (String pic : request.get("pics").split(";")) {
				if (!pic.trim().isEmpty()) {
					Map<String, String> picture = new LinkedHashMap<String, String>();
					picture.put("sell_id", row.get("sell_id"));
					picture.put("pic", pic.trim().startsWith(server.baseUrl()) ? pic.trim().substring(server.baseUrl().length()) : pic.trim());
					store.insert("sell_pics", "id", picture);
				}
			}
		}
		return Json.write(Json.ok("保存成功"));
	}

	/** The collected news item, need or sell item or company as its list reads it, or null when it is gone. */
	private static Map<String, Object> liked(StubServer server, Map<String, String> like) {
		Store store = server.store();
		String id = like.get("object_id");
		switch (like.get("type_id")) {
		case "1":
			Map<String, String> news = store.find("news", "id", id);
			return news == null ? null : Json.obj("id", news.get("id"), "title", news.get("title"), "description", news.get("description"),
					"publish_time", news.get("publish_time"), "detail", server.baseUrl() + "/news/detail?id=" + id);
		case "2":
			Map<String, String> need = store.find("needs", "need_id", id);
			return need == null ? null : item(server, need, "need");
		case "3":
			Map<String, String> sell = store.find("sells", "sell_id", id);
			return sell == null ? null : item(server, sell, "sell");
		case "4":
			Map<String, String> user = store.find("users", "user_id", id);
			return user == null ? null : SharedApi.shop(server, user);
		default:
			return null;
		}
	}
}
