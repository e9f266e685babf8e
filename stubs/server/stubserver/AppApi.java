/*
 * Stand-in backend: the application's own information (/Api/getAppInfo), per channel (admin_user_id).
 */
package stubserver;

import java.util.Map;

final class AppApi {
	static void register(StubServer server) {
		server.route("/Api/getAppInfo", request -> {
			Map<String, String> app = server.store().find("app", "admin_user_id", request.get("admin_user_id"));
			if (app == null) {
				return Json.write(Json.fail("没有该应用"));
			}
			Map<String, Object> reply = Json.ok("ok");
			reply.put("data", Json.obj("logo", server.baseUrl() + app.get("logo"), "description", app.get("description"),
					"reg_mobile", app.get("reg_mobile"), "reg_des", app.get("reg_des")));
			return Json.write(reply);
		});
	}
}
