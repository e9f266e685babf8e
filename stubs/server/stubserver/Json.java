/*
 * Writes the stand-in backend's replies in the JSON shapes common/JsonUtil parses:
 * {"status":0,"param":"..."} (0 = success), lists with "data", "allnums" and "allpages".
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {
	/** An object from alternating names and values. */
	public static Map<String, Object> obj(Object... namesAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			map.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return map;
	}

	public static Map<String, Object> ok(String message) {
		return obj("status", 0, "param", message);
	}

	public static Map<String, Object> fail(String message) {
		return obj("status", 1, "param", message);
	}

	/** One page of rows, paged by the page (from 1) and per parameters the app sends. */
	public static Map<String, Object> page(List<? extends Map<String, ?>> rows, StubServer.Request request) {
		int per = Math.max(1, request.getInt("per", 10));
		int page = Math.max(1, request.getInt("page", 1));
		int from = Math.min(rows.size(), (page - 1) * per);
		Map<String, Object> reply = ok("ok");
		reply.put("data", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + per))));
		reply.put("allnums", rows.size());
		reply.put("allpages", (rows.size() + per - 1) / per);
		return reply;
	}

	public static String write(Object value) {
		StringBuilder out = new StringBuilder();
		write(value, out);
		return out.toString();
	}

	private static void write(Object value, StringBuilder out) {
		if (value == null) {
			out.append("null");
		} else if (value instanceof Number || value instanceof Boolean) {
			out.append(value);
		} else if (value instanceof Map) {
			out.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					out.append(',');
				}
				first = false;
				write(entry.getKey().toString(), out);
				out.append(':');
				write(entry.getValue(), out);
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			boolean first = true;
			for (Object item : (List<?>) value) {
				if (!first) {
					out.append(',');
				}
				first = false;
				write(item, out);
			}
			out.append(']');
		} else {
			out.append('"');
			for (char c : value.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		}
	}
}
