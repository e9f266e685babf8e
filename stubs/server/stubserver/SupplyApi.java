/*
 * Stand-in backend: the supply and demand paths (product categories, sell and need lists with their
 * filters and sorting, a need item's page, the areas, and the two order forms).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SupplyApi {
	static void register(StubServer server) {
		Store store = server.store();
		server.route("/Api/goodsPCatalog", request -> Json.write(Json.page(catalogs(store, "0"), request)));
		server.route("/Api/goodsSCatalog", request -> Json.write(Json.page(catalogs(store, request.get("parent_id")), request)));
		server.route("/Api/goodsArea", request -> {
			Map<String, Object> reply = Json.ok("ok");
			reply.put("data", store.table("areas"));
			return Json.write(reply);
		});
		server.route("/Api/searchSellGoods", request -> Json.write(search(server, request, "sells", "sell")));
		server.route("/Api/searchNeedGoods", request -> Json.write(search(server, request, "needs", "need")));
		server.route("/Api/needDetail", request -> {
			Map<String, String> need = store.find("needs", "need_id", request.get("id"));
			if (need == null) {
				return Json.write(Json.fail("信息不存在"));
			}
			Map<String, String> user = store.find("users", "user_id", need.get("user_id"));
			Map<String, Object> data = new LinkedHashMap<String, Object>(need);
			for (String field : new String[] {"name", "location", "x", "y", "call"}) {
				data.put(field, user.get(field));
			}
			Map<String, Object> reply = Json.ok("ok");
			reply.put("data", data);
			return Json.write(reply);
		});
		server.route("/Api/sellOrderAdd", request -> {
			Map<String, String> sell = store.find("sells", "sell_id", request.get("sell_id"));
			String refused = refuse(store, request, sell, new String[] {"buyer", "buyer_call", "buyer_location"});
			if (refused != null) {
				return Json.write(Json.fail(refused));
			}
			Map<String, String> row = order(request, "sell_id", "sell_user_id", sell.get("user_id"), sell.get("sell_price"));
			row.put("buyer_location", request.get("buyer_location"));
			store.insert("sell_orders", "id", row);
			return Json.write(Json.ok("下单成功"));
		});
		server.route("/Api/needOrderAdd", request -> {
			Map<String, String> need = store.find("needs", "need_id", request.get("need_id"));
			String refused = refuse(store, request, need, new String[] {"buyer_call"});
			if (refused != null) {
				return Json.write(Json.fail(refused));
			}
			if (!request.get("price").matches("\\d+(\\.\\d+)?")) {
				return Json.write(Json.fail("价格不正确"));
			}
			store.insert("need_orders", "id", order(request, "need_id", "need_user_id", need.get("user_id"), request.get("price")));
			return Json.write(Json.ok("提交成功"));
		});
	}

	/** The categories under a parent, each with its number of children. */
	private static List<Map<String, Object>> catalogs(Store store, String parentId) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> c : store.select("goods_catalogs", c -> c.get("parent_id").equals(parentId))) {
			rows.add(Json.obj("id", c.get("id"), "name", c.get("name"),
					"sonnums", store.select("goods_catalogs", s -> s.get("parent_id").equals(c.get("id"))).size()));
		}
		return rows;
	}

	/**
	 * Sell or need items of a category, a keyword and an area; tag 1 sorts by time, tag 2 by unit price
	 * (1 ascending, 2 descending), tag 3 keeps the verified sellers' items, newest first. Page 1 also
	 * names the recommended items ("data2"), which the app shows first.
	 */
	private static Map<String, Object> search(StubServer server, StubServer.Request request, String table, String prefix) {
		Store store = server.store();
		String tag = request.get("tag");
		List<Map<String, String>> rows = store.select(table, r ->
				(request.get("catalog_id").isEmpty() || request.get("catalog_id").equals(r.get("pCatalog_id"))
						|| request.get("catalog_id").equals(r.get("sCatalog_id")))
				&& r.get(prefix + "_name").contains(request.get("keyword"))
				&& (request.get("area_id").isEmpty() || request.get("area_id").equals(r.get("area_id")))
				&& (!"3".equals(tag) || "1".equals(store.find("users", "user_id", r.get("user_id")).get("is_reg"))));
		Comparator<Map<String, String>> order;
		if ("2".equals(tag)) {
			order = Comparator.comparingDouble(r -> Double.parseDouble(r.get(prefix + "_price")));
			order = "2".equals(request.get("price")) ? order.reversed() : order;
		} else {
			order = Comparator.comparing(r -> r.get(prefix + "_time"));
			order = "1".equals(tag) && "1".equals(request.get("time")) ? order : order.reversed();
		}
		rows.sort(order);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> recommended = new ArrayList<Map<String, Object>>();
		for (Map<String, String> r : rows) {
			Map<String, Object> item = new LinkedHashMap<String, Object>(r);
			item.put("call", store.find("users", "user_id", r.get("user_id")).get("call"));
			item.put("detail", server.baseUrl() + ("sell".equals(prefix) ? "/Api/sellDetail" : "/Api/needDetail")
					+ "?id=" + r.get(prefix + "_id"));
			items.add(item);
			if ("1".equals(r.get("recommend"))) {
				recommended.add(item);
			}
		}
		Map<String, Object> reply = Json.page(items, request);
		reply.put("data2", request.getInt("page", 1) == 1 ? recommended : null);
		return reply;
	}

	/** Why an order is refused: no such user or item, no quantity, or a required field left empty. */
	private static String refuse(Store store, StubServer.Request request, Map<String, String> item, String[] required) {
		if (store.find("users", "user_id", request.get("user_id")) == null) {
			return "请先登录";
		}
		if (item == null) {
			return "信息不存在";
		}
		if (request.getInt("nums", 0) < 1) {
			return "数量至少为1";
		}
		for (String field : required) {
			if (request.get(field).trim().isEmpty()) {
				return "请填写完整的订单信息";
			}
		}
		return null;
	}

	/** An order row from the request: the item, its owner, the quantity, the unit price and the buyer. */
	private static Map<String, String> order(StubServer.Request request, String itemField, String ownerField, String owner, String price) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put(itemField, request.get(itemField));
		row.put("user_id", request.get("user_id"));
		row.put(ownerField, owner);
		row.put("nums", request.get("nums"));
		row.put("price", price);
		row.put("buyer", request.get("buyer"));
		row.put("buyer_call", request.get("buyer_call"));
		row.put("remarks", request.get("remarks"));
		row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		row.put("seen", "0");
		return row;
	}
}
