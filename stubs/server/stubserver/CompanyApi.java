/*
 * Stand-in backend: the company area of the user centre. A company edits its own details (base information,
 * profile, business scope, address, contact), its products with their pictures and its job offers; each change
 * is written to the store, so the company's public page (/Api/userInfo, /Api/userProducts, /Api/hireList) shows it.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CompanyApi {
	static void register(StubServer server) {
		Store store = server.store();
		server.route("/Api/userInfo2", request -> {
			Map<String, String> user = store.find("users", "user_id", request.get("user_id"));
			if (user == null) {
				return Json.write(Json.fail("商家不存在"));
			}
			Map<String, Object> reply = Json.ok("ok");
			reply.put("data", SharedApi.shop(server, user));
			reply.put("message_nums", store.select("messages", m -> m.get("user_id").equals(user.get("user_id"))).size());
			return Json.write(reply);
		});
		server.route("/Api/areaUser", request -> {
			List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
			for (Map<String, String> area : store.table("areas")) {
				areas.add(Json.obj("area_id", area.get("area_id"), "area_name", area.get("area_name")));
			}
			List<Map<String, Object>> catalogs = new ArrayList<Map<String, Object>>();
			for (Map<String, String> top : store.select("user_catalogs", c -> "0".equals(c.get("parent_id")))) {
				List<Map<String, Object>> sons = new ArrayList<Map<String, Object>>();
				for (Map<String, String> son : store.select("user_catalogs", c -> top.get("id").equals(c.get("parent_id")))) {
					sons.add(Json.obj("id", son.get("id"), "name", son.get("name"), "sonnums", 0));
				}
				catalogs.add(Json.obj("id", top.get("id"), "name", top.get("name"), "sonnums", sons.size(), "data", sons));
			}
			Map<String, Object> reply = Json.ok("ok");
			reply.put("data", areas);
			reply.put("data2", catalogs);
			return Json.write(reply);
		});
		server.route("/Api/userInfoEdit", request -> {
			Map<String, String> user = store.find("users", "user_id", request.get("user_id"));
			Map<String, String> top = store.find("user_catalogs", "id", request.get("p_catalog_id"));
			String son = request.get("s_catalog_id");
			Map<String, String> second = store.find("user_catalogs", "id", son);
			if (user == null) {
				return Json.write(Json.fail("商家不存在"));
			} else if (request.get("name").trim().isEmpty()) {
				return Json.write(Json.fail("请输入商家名称"));
			} else if (store.find("areas", "area_id", request.get("area_id")) == null) {
				return Json.write(Json.fail("请选择所属地区"));
			} else if (top == null || !"0".equals(top.get("parent_id"))) {
				return Json.write(Json.fail("请选择一级所属行业"));
			} else if (!"0".equals(son) && (second == null || !top.get("id").equals(second.get("parent_id")))) {
				return Json.write(Json.fail("二级所属行业不属于该一级行业"));
			} else if (!url(request.get("android_url")) || !url(request.get("app_url"))) {
				return Json.write(Json.fail("下载地址请以http://或者https://开头"));
			}
			user.put("name", request.get("name").trim());
			user.put("area_id", request.get("area_id"));
			user.put("pCatalog_id", top.get("id"));
			user.put("sCatalog_id", son);
			user.put("android_url", request.get("android_url"));
			user.put("app_url", request.get("app_url"));
			return Json.write(Json.ok("保存成功"));
		});
		field(server, "/Api/updateAbout", "description", "请填写企业简介");
		field(server, "/Api/updateRound", "around", "请填写经营范围");
		server.route("/Api/updateLocation", request -> {
			Map<String, String> user = store.find("users", "user_id", request.get("user_id"));
			if (user == null) {
				return Json.write(Json.fail("商家不存在"));
			} else if (request.get("location").trim().isEmpty()) {
				return Json.write(Json.fail("请填写商家地址"));
			} else if (!number(request.get("x")) || !number(request.get("y"))) {
				return Json.write(Json.fail("请填写正确的经纬度"));
			}
			user.put("location", request.get("location").trim());
			user.put("x", request.get("x"));
			user.put("y", request.get("y"));
			return Json.write(Json.ok("保存成功"));
		});
		server.route("/Api/updateConnect", request -> {
			Map<String, String> user = store.find("users", "user_id", request.get("user_id"));
			if (user == null) {
				return Json.write(Json.fail("商家不存在"));
			} else if (request.get("contact").trim().isEmpty() || request.get("call").trim().isEmpty()) {
				return Json.write(Json.fail("请填写联系人和联系电话"));
			}
			user.put("contact", request.get("contact").trim());
			user.put("call", request.get("call").trim());
			return Json.write(Json.ok("保存成功"));
		});
		server.route("/Api/productAdd", request -> {
			if (store.find("users", "user_id", request.get("user_id")) == null) {
				return Json.write(Json.fail("商家不存在"));
			} else if (request.get("name").trim().isEmpty()) {
				return Json.write(Json.fail("请填写产品名称"));
			}
			Map<String, String> product = new LinkedHashMap<String, String>();
			product.put("user_id", request.get("user_id"));
			product.put("product_name", request.get("name").trim());
			product.put("content", request.get("description"));
			store.insert("products", "product_id", product);
			addPictures(store, product, request.get("pics"));
			return Json.write(Json.ok("保存成功"));
		});
		server.route("/Api/productEdit", request -> {
			Map<String, String> product = own(store, "products", "product_id", request.get("id"), request.get("user_id"));
			if (product == null) {
				return Json.write(Json.fail("产品不存在"));
			} else if (request.get("name").trim().isEmpty()) {
				return Json.write(Json.fail("请填写产品名称"));
			}
			product.put("product_name", request.get("name").trim());
			product.put("content", request.get("description"));
			addPictures(store, product, request.get("pics"));
			return Json.write(Json.ok("保存成功"));
		});
		server.route("/Api/productDelete", request -> {
			Map<String, String> product = own(store, "products", "product_id", request.get("id"), request.get("user_id"));
			if (product == null) {
				return Json.write(Json.fail("产品不存在"));
			}
			store.delete("product_pics", p -> product.get("product_id").equals(p.get("product_id")));
			store.delete("products", p -> p == product);
			return Json.write(Json.ok("删除成功"));
		});
		server.route("/Api/productPicDelete", request -> {
			Map<String, String> product = own(store, "products", "product_id", request.get("product_id"), request.get("user_id"));
			if (product == null || !store.delete("product_pics", p -> p.get("id").equals(request.get("id"))
					&& p.get("product_id").equals(product.get("product_id")))) {
				return Json.write(Json.fail("图片不存在"));
			}
			return Json.write(Json.ok("删除成功"));
		});
		server.route("/Api/hireAdd", request -> {
			if (store.find("users", "user_id", request.get("user_id")) == null) {
				return Json.write(Json.fail("商家不存在"));
			}
			Map<String, String> job = new LinkedHashMap<String, String>();
			job.put("user_id", request.get("user_id"));
			String refused = job(job, request);
			if (refused != null) {
				return Json.write(Json.fail(refused));
			}
			store.insert("jobs", "id", job);
			return Json.write(Json.ok("保存成功"));
		});
		server.route("/Api/hireEdit", request -> {
			Map<String, String> job = own(store, "jobs", "id", request.get("id"), request.get("user_id"));
			if (job == null) {
				return Json.write(Json.fail("招聘信息不存在"));
			}
			Map<String, String> changed = new LinkedHashMap<String, String>(job);
			String refused = job(changed, request);
			if (refused != null) {
				return Json.write(Json.fail(refused));
			}
			job.putAll(changed);
			return Json.write(Json.ok("保存成功"));
		});
		server.route("/Api/hireDelete", request -> {
			Map<String, String> job = own(store, "jobs", "id", request.get("id"), request.get("user_id"));
			if (job == null) {
				return Json.write(Json.fail("招聘信息不存在"));
			}
			store.delete("jobs", j -> j == job);
			return Json.write(Json.ok("删除成功"));
		});
	}

	/** A path that sets one required field of the company. */
	private static void field(StubServer server, String path, String name, String refusal) {
		server.route(path, request -> {
			Map<String, String> user = server.store().find("users", "user_id", request.get("user_id"));
			if (user == null) {
				return Json.write(Json.fail("商家不存在"));
			} else if (request.get(name).trim().isEmpty()) {
				return Json.write(Json.fail(refusal));
			}
			user.put(name, request.get(name).trim());
			return Json.write(Json.ok("保存成功"));
		});
	}

	/** The row with this id if it belongs to the user, or null. */
	private static Map<String, String> own(Store store, String table, String idField, String id, String userId) {
		Map<String, String> row = store.find(table, idField, id);
		return row != null && row.get("user_id").equals(userId) ? row : null;
	}

	/** Stores the ";"-joined uploaded picture paths under the product. */
	private static void addPictures(Store store, Map<String, String> product, String pics) {
		for (String pic : pics.split(";")) {
			if (!pic.trim().isEmpty()) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("product_id", product.get("product_id"));
				row.put("pic", pic.trim());
				store.insert("product_pics", "id", row);
			}
		}
	}

	/** Copies a job's fields from the request; the refusal when one is empty. */
	private static String job(Map<String, String> job, StubServer.Request request) {
		for (String name : new String[] {"title", "nums", "pay", "content"}) {
			if (request.get(name).trim().isEmpty()) {
				return "请填写完整的招聘信息";
			}
			job.put(name, request.get(name).trim());
		}
		return null;
	}

	private static boolean url(String url) {
		String lower = url.trim().toLowerCase();
		return lower.isEmpty() || lower.startsWith("http://") || lower.startsWith("https://");
	}

	private static boolean number(String text) {
		try {
			Double.parseDouble(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
