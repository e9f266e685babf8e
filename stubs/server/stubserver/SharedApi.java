/*
 * Stand-in backend: the paths that several areas of the app read (a company's information, products, jobs and
 * message board, a sell item's details, picture upload), and the JSON objects of a company and a sell item.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SharedApi {
	static void register(StubServer server) {
		Store store = server.store();
		server.route("/Api/userInfo", request -> {
			Map<String, String> user = store.find("users", "user_id", request.get("user_id"));
			if (user == null) {
				return Json.write(Json.fail("商家不存在"));
			}
			Map<String, Object> reply = Json.ok("ok");
			reply.put("data", shop(server, user));
			reply.put("message_nums", store.select("messages", m -> m.get("user_id").equals(user.get("user_id"))).size());
			return Json.write(reply);
		});
		server.route("/Api/userProducts", request -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, String> p : store.select("products", p -> p.get("user_id").equals(request.get("id")))) {
				List<Map<String, String>> pics = store.select("product_pics", pic -> pic.get("product_id").equals(p.get("product_id")));
				rows.add(Json.obj("product_id", p.get("product_id"), "product_name", p.get("product_name"),
						"pic", pics.isEmpty() ? "" : server.baseUrl() + pics.get(0).get("pic")));
			}
			return Json.write(Json.page(rows, request));
		});
		server.route("/Api/productPic", request -> {
			Map<String, String> product = store.find("products", "product_id", request.get("id"));
			if (product == null) {
				return Json.write(Json.fail("产品不存在"));
			}
			Map<String, Object> reply = Json.ok("ok");
			reply.put("title", product.get("product_name"));
			reply.put("content", product.get("content"));
			reply.put("data", pictures(server, store.select("product_pics", p -> p.get("product_id").equals(product.get("product_id")))));
			return Json.write(reply);
		});
		server.route("/Api/hireList", request ->
				Json.write(Json.page(store.select("jobs", j -> j.get("user_id").equals(request.get("user_id"))), request)));
		server.route("/Api/message", request -> {
			List<Map<String, String>> rows = store.select("messages", m -> m.get("user_id").equals(request.get("user_id")));
			java.util.Collections.reverse(rows);
			return Json.write(Json.page(rows, request));
		});
		server.route("/Api/sellDetail", request -> {
			Map<String, String> sell = store.find("sells", "sell_id", request.get("id"));
			if (sell == null) {
				return Json.write(Json.fail("信息不存在"));
			}
			Map<String, Object> reply = Json.ok("ok");
			reply.put("data", sell(server, sell));
			return Json.write(reply);
		});
		server.route("/Api/uploadPic", request -> {
			Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(request.body, StandardCharsets.ISO_8859_1));
			byte[] file = multipartFile(request);
			if (!name.find() || file == null) {
				return Json.write(Json.fail("上传失败"));
			}
			String stored;
			synchronized (server.files()) {
				stored = "up_" + (server.files().size() + 1) + "_" + name.group(1).replaceAll("[^A-Za-z0-9._-]", "");
				server.files().put(stored, file);
			}
			Map<String, Object> reply = Json.ok("上传成功");
			reply.put("url", "/files/" + stored);
			return Json.write(reply);
		});
	}

	/** A company as the app reads it (JsonUtil.parseShop). */
	static Map<String, Object> shop(StubServer server, Map<String, String> user) {
		Map<String, String> catalog = server.store().find("user_catalogs", "id",
				"0".equals(user.get("sCatalog_id")) ? user.get("pCatalog_id") : user.get("sCatalog_id"));
		Map<String, String> area = server.store().find("areas", "area_id", user.get("area_id"));
		String android = user.get("android_url");
		return Json.obj("user_id", user.get("user_id"), "name", user.get("name"), "description", user.get("description"),
				"publish_time", user.get("publish_time"), "around", user.get("around"), "is_reg", user.get("is_reg"),
				"catalog_name", catalog == null ? "" : catalog.get("name"), "app_url", user.get("app_url"),
				"android_url", android.startsWith("/") ? server.baseUrl() + android : android, "call", user.get("call"),
				"location", user.get("location"), "x", user.get("x"), "y", user.get("y"), "contact", user.get("contact"),
				"area_id", user.get("area_id"), "area_name", area == null ? "" : area.get("area_name"),
				"pCatalog_id", user.get("pCatalog_id"), "sCatalog_id", user.get("sCatalog_id"));
	}

	/** A sell item's details with its seller and pictures (JsonUtil.parseSellDetail). */
	static Map<String, Object> sell(StubServer server, Map<String, String> sell) {
		Map<String, String> user = server.store().find("users", "user_id", sell.get("user_id"));
		return Json.obj("sell_id", sell.get("sell_id"), "sell_name", sell.get("sell_name"), "sell_price", sell.get("sell_price"),
				"sell_description", sell.get("sell_description"), "name", user.get("name"), "location", user.get("location"),
				"x", user.get("x"), "y", user.get("y"), "call", user.get("call"), "user_id", user.get("user_id"),
				"pCatalog_id", sell.get("pCatalog_id"), "sCatalog_id", sell.get("sCatalog_id"),
				"pics", pictures(server, server.store().select("sell_pics", p -> p.get("sell_id").equals(sell.get("sell_id")))));
	}

	/** Pictures as {id, pic} with their full address. */
	static List<Map<String, Object>> pictures(StubServer server, List<Map<String, String>> rows) {
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (Map<String, String> row : rows) {
			pics.add(Json.obj("id", row.get("id"), "pic", server.baseUrl() + row.get("pic")));
		}
		return pics;
	}

	/** The bytes of the multipart body's file part. */
	private static byte[] multipartFile(StubServer.Request request) {
		if (request.contentType == null || !request.contentType.contains("boundary=")) {
			return null;
		}
		byte[] boundary = ("--" + request.contentType.substring(request.contentType.indexOf("boundary=") + 9))
				.getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = request.body;
		int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (start < 0) {
			return null;
		}
		start += 4;
		int end = indexOf(body, boundary, start);
		if (end < 0) {
			return null;
		}
		end -= 2;
		return java.util.Arrays.copyOfRange(body, start, Math.max(start, end));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
