/*
 * Stand-in backend: the account area. Login, registration by mobile number and the password change (the
 * passwords and codes an SMS would carry are written to the server log), the count of a user's unseen orders,
 * and the open platform's pages: the about page of the more tab, the update check and the info pages.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

final class UserApi {
	private static final Random random = new Random();

	static void register(StubServer server) {
		Store store = server.store();
		server.route("/Api/login", request -> {
			Map<String, String> user = store.find("users", "phone", request.get("phone"));
			if (user == null || !user.get("password").equals(request.get("password"))) {
				return Json.write(Json.fail("手机号或密码错误"));
			}
			Map<String, Object> reply = Json.ok("登录成功");
			reply.put("user_id", Integer.parseInt(user.get("user_id")));
			reply.put("is_reg", Integer.parseInt(user.get("is_reg")));
			reply.put("name", user.get("name"));
			reply.put("call", user.get("call"));
			return Json.write(reply);
		});
		server.route("/Api/sendMobileReg", request -> {
			String phone = request.get("phone");
			if (!phone.matches("1\\d{10}")) {
				return Json.write(Json.fail("手机号格式不正确"));
			}
			if (store.find("users", "phone", phone) != null) {
				return Json.write(Json.fail("该手机号已注册"));
			}
			sendCode(server, "reg", phone, phone, "注册密码");
			return Json.write(Json.ok("密码已发送到您的手机"));
		});
		server.route("/Api/MobileReg", request -> {
			String phone = request.get("phone");
			if (store.find("users", "phone", phone) != null) {
				return Json.write(Json.fail("该手机号已注册"));
			}
			if (!checkCode(store, "reg", phone, request.get("password"))) {
				return Json.write(Json.fail("密码不正确"));
			}
			Map<String, String> user = row("phone", phone, "password", request.get("password"), "name", "", "description", "",
					"publish_time", LocalDate.now().toString(), "around", "", "is_reg", "0", "pCatalog_id", "0", "sCatalog_id", "0",
					"area_id", "0", "app_url", "", "android_url", "", "call", phone, "location", "", "x", "0", "y", "0", "contact", "");
			store.insert("users", "user_id", user);
			return Json.write(Json.ok("注册成功"));
		});
		server.route("/Api/sendPassword", request -> {
			Map<String, String> user = store.find("users", "user_id", request.get("user_id"));
			if (user == null) {
				return Json.write(Json.fail("请先登录"));
			}
			if (!request.get("password").matches("[A-Za-z0-9]{6,16}")) {
				return Json.write(Json.fail("新密码只能是6至16位字母或数字"));
			}
			sendCode(server, "pwd", user.get("user_id"), user.get("phone"), "修改密码验证码");
			return Json.write(Json.ok("验证码已发送到您的手机"));
		});
		server.route("/Api/resetPassword", request -> {
			Map<String, String> user = store.find("users", "user_id", request.get("user_id"));
			if (user == null || !checkCode(store, "pwd", user.get("user_id"), request.get("tmp_nums"))) {
				return Json.write(Json.fail("验证码不正确"));
			}
			if (!request.get("password").matches("[A-Za-z0-9]{6,16}")) {
				return Json.write(Json.fail("新密码只能是6至16位字母或数字"));
			}
			user.put("password", request.get("password"));
			return Json.write(Json.ok("密码已修改"));
		});
		server.route("/Api/orderUnSee", request -> {
			String userId = request.get("user_id");
			int nums = store.select("sell_orders", o -> userId.equals(o.get("sell_user_id")) && "0".equals(o.get("seen"))).size()
					+ store.select("need_orders", o -> userId.equals(o.get("need_user_id")) && "0".equals(o.get("seen"))).size();
			Map<String, Object> reply = Json.ok("ok");
			reply.put("nums", nums);
			return Json.write(reply);
		});

		// 开放平台（不带 status 的回复）
		server.route("/app/getAboutInfo.do", request -> {
			Map<String, String> about = store.find("abouts", "tenantid", request.get("tenantid"));
			return about == null ? null
					: new StubServer.Reply("text/html; charset=utf-8", about.get("html").getBytes(StandardCharsets.UTF_8));
		});
		server.route("/app/getUpdateVersion.do", request -> {
			Map<String, String> version = store.find("versions", "tenantid", request.get("tenantid"));
			if (version == null) {
				return Json.write(Json.obj());
			}
			return Json.write(Json.obj("title", version.get("title"), "memo", version.get("memo"),
					"updateurl", server.baseUrl() + version.get("file"), "forceupdate", version.get("forceupdate")));
		});
		server.route("/app/getDydInfo.do", request -> {
			for (Map<String, String> info : store.table("open_infos")) {
				if (info.get("infotype").equals(request.get("infotype")) && info.get("infoid").equals(request.get("infoid"))) {
					String pic = info.get("showpic");
					return Json.write(Json.obj("showdydinfo", Json.obj("infoname", info.get("infoname"),
							"infointro", info.get("infointro"), "showpic", pic.isEmpty() ? "" : server.baseUrl() + pic)));
				}
			}
			return Json.write(Json.obj());
		});
	}

	/** Makes a code of six digits for the phone or user and "sends" it: the server log stands for the SMS. */
	private static void sendCode(StubServer server, String kind, String key, String phone, String what) {
		String code = String.format("%06d", random.nextInt(1000000));
		Store store = server.store();
		store.delete("sms", s -> kind.equals(s.get("kind")) && key.equals(s.get("key")));
		store.table("sms").add(row("kind", kind, "key", key, "code", code));
		server.log("SMS to " + phone + ": " + what + " " + code);
	}

	private static Map<String, String> row(String... namesAndValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}

	private static boolean checkCode(Store store, String kind, String key, String code) {
		return !store.select("sms", s -> kind.equals(s.get("kind")) && key.equals(s.get("key")) && s.get("code").equals(code)).isEmpty();
	}
}
