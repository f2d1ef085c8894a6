// Stands in for the platform's permission service, over a plain text store: the file named by the
// system property perm.store, one grant a line, "holder formId permItemId".
package kd.bos.servicehelper.permission;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionServiceHelper {
	/**
	 * Each row {oldFormId, oldPermItemId, newFormId, newPermItemId, Long[] entryIds}: every holder of
	 * the old item on the old form, and each entry id, gets the new item on the new form.
	 */
	public static void appendPermItemAuthUpgrade(List<Object[]> rows, StringBuilder processInfo) throws IOException {
		Path store = Paths.get(System.getProperty("perm.store"));
		List<String> lines = new ArrayList<>(Files.readAllLines(store, StandardCharsets.UTF_8));
		Set<String> grants = new LinkedHashSet<>();
		for (String line : lines) {
			grants.add(String.join(" ", line.trim().split("\\s+")));
		}
		for (Object[] row : rows) {
			if (row.length < 5) {
				continue;
			}
			Set<String> holders = new LinkedHashSet<>();
			for (String grant : grants) {
				String[] g = grant.split(" ");
				if (g.length == 3 && g[1].equals(row[0]) && g[2].equals(row[1])) {
					holders.add(g[0]);
				}
			}
			for (Long entryId : (Long[]) row[4]) {
				holders.add(String.valueOf(entryId));
			}
			for (String holder : holders) {
				String grant = holder + " " + row[2] + " " + row[3];
				if (grants.add(grant)) {
					lines.add(grant);
					processInfo.append(grant).append('\n');
				}
			}
		}
		Files.write(store, lines, StandardCharsets.UTF_8);
	}
}
