/*
 * The stand-in backend's data: named tables of rows (field to text), loaded from the seed file, where
 * "[table]" starts a table and each further line is one row of "field=value" pairs split by " | ".
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();

	static Store load(String file) throws IOException {
		Store store = new Store();
		List<Map<String, String>> table = null;
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[")) {
				table = store.table(line.substring(1, line.length() - 1));
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (String field : line.split(" \\| ")) {
				int index = field.indexOf('=');
				row.put(field.substring(0, index).trim(), field.substring(index + 1).trim());
			}
			table.add(row);
		}
		return store;
	}

	synchronized void reset(Store seed) {
		tables.clear();
		tables.putAll(seed.tables);
	}

	public synchronized List<String> names() {
		return new ArrayList<String>(tables.keySet());
	}

	/** The rows of a table, created empty when missing. */
	public synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			tables.put(name, rows);
		}
		return rows;
	}

	public synchronized List<Map<String, String>> select(String name, Predicate<Map<String, String>> filter) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(name)) {
			if (filter.test(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The first row whose field has the value, or null. */
	public synchronized Map<String, String> find(String name, String field, String value) {
		for (Map<String, String> row : table(name)) {
			if (value.equals(row.get(field))) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row, giving it the next free number in its id field. */
	public synchronized Map<String, String> insert(String name, String idField, Map<String, String> row) {
		int max = 0;
		for (Map<String, String> r : table(name)) {
			max = Math.max(max, Integer.parseInt(r.get(idField)));
		}
		row.put(idField, String.valueOf(max + 1));
		table(name).add(row);
		return row;
	}

	public synchronized boolean delete(String name, Predicate<Map<String, String>> filter) {
		return table(name).removeIf(filter);
	}
}
