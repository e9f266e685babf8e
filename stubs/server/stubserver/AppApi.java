/*
 * Stand-in backend: the application's own information (/Api/getAppInfo), per channel (admin_user_id).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class AppApi {
	/** A plain blue picture for each picture the seed data names under /files/, and the app's installer. */
	static void seedFiles(Store store, Map<String, byte[]> files) {
		for (String table : store.names()) {
			for (Map<String, String> row : store.table(table)) {
				for (String value : row.values()) {
					if (value.startsWith("/files/") && (value.endsWith(".png") || value.endsWith(".jpg"))) {
						files.put(value.substring("/files/".length()), plainPng(16, 16));
					}
				}
			}
		}
		files.put("app.apk", "hangye installer".getBytes(StandardCharsets.UTF_8));
	}

	/** A PNG picture of the given size, all one blue (#5B84B1), set apart from the app's light grey-blue placeholder. */
	static byte[] plainPng(int width, int height) {
		byte[] blue = {0x5b, (byte) 0x84, (byte) 0xb1};
		try {
			byte[] raw = new byte[(width * 3 + 1) * height];
			for (int i = 0; i < raw.length; i++) {
				int x = i % (width * 3 + 1);
				raw[i] = x == 0 ? 0 : blue[(x - 1) % 3];
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw);
			deflater.finish();
			byte[] buffer = new byte[raw.length + 64];
			byte[] compressed = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(header);
			data.writeInt(width);
			data.writeInt(height);
			data.write(new byte[] {8, 2, 0, 0, 0});
			chunk(out, "IHDR", header.toByteArray());
			chunk(out, "IDAT", compressed);
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(body.length);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		data.write(name);
		data.write(body);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(body);
		data.writeInt((int) crc.getValue());
	}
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
