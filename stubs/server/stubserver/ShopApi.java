/*
 * Stand-in backend: the companies area. The company categories (/Api/userCatalog, /Api/userSCatalog), the
 * companies of a category (/Api/userCatalogList) and posting to a company's message board (/Api/messageAdd).
 * A company's own pages (/Api/userInfo, /Api/userProducts, /Api/productPic, /Api/hireList, /Api/message)
 * are in SharedApi.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ShopApi {
	static void register(StubServer server) {
		Store store = server.store();
		server.route("/Api/userCatalog", request -> Json.write(Json.page(catalogs(store, "0"), request)));
		server.route("/Api/userSCatalog", request -> Json.write(Json.page(catalogs(store, request.get("id")), request)));
		server.route("/Api/userCatalogList", request -> {
			String catalog = request.get("id");
			String area = request.get("area_id");
			List<Map<String, String>> users = store.select("users", u ->
					(catalog.isEmpty() || catalog.equals(u.get("pCatalog_id")) || catalog.equals(u.get("sCatalog_id")))
					&& (area.isEmpty() || area.equals(u.get("area_id")))
					&& (!"3".equals(request.get("tag")) || "1".equals(u.get("is_reg"))));
			// 时间（reg_time）或人气（up，被收藏的次数）：1 升序，2 降序
			Comparator<Map<String, String>> order = null;
			String direction = "";
			if (!request.get("reg_time").isEmpty()) {
				order = Comparator.comparing(u -> u.get("publish_time"));
				direction = request.get("reg_time");
			} else if (!request.get("up").isEmpty()) {
				order = Comparator.comparingInt(u -> store.select("likes", l -> "4".equals(l.get("type_id"))
						&& u.get("user_id").equals(l.get("object_id"))).size());
				direction = request.get("up");
			}
			if (order != null) {
				users.sort("2".equals(direction) ? order.reversed() : order);
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, String> user : users) {
				rows.add(SharedApi.shop(server, user));
			}
			return Json.write(Json.page(rows, request));
		});
		server.route("/Api/messageAdd", request -> {
			if (store.find("users", "user_id", request.get("user_id")) == null) {
				return Json.write(Json.fail("商家不存在"));
			}
			if (request.get("name").isEmpty() || request.get("call").isEmpty() || request.get("content").isEmpty()) {
				return Json.write(Json.fail("请填写姓名、电话和留言内容"));
			}
			Map<String, String> row = new java.util.LinkedHashMap<String, String>();
			row.put("user_id", request.get("user_id"));
			row.put("name", request.get("name"));
			row.put("sex", "2".equals(request.get("sex")) ? "2" : "1");
			row.put("call", request.get("call"));
			row.put("content", request.get("content"));
			row.put("back_content", "");
			row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			store.insert("messages", "id", row);
			return Json.write(Json.ok("留言成功"));
		});
	}

	/** The categories under a parent, each with the number of its sub-categories. */
	private static List<Map<String, Object>> catalogs(Store store, String parentId) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> c : store.select("user_catalogs", c -> parentId.equals(c.get("parent_id")))) {
			rows.add(Json.obj("id", c.get("id"), "name", c.get("name"),
					"sonnums", store.select("user_catalogs", s -> c.get("id").equals(s.get("parent_id"))).size()));
		}
		return rows;
	}
}
