package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of an import file: a line "KIND;name", KIND being an {@link ItemType2}. A line that is not
 * of this form gives no item (null in the list read).
 */
public class ImportItem {

	private final ItemType2 type;
	private final String name;

	ImportItem(ItemType2 type, String name) {
		this.type = type;
		this.name = name;
	}

	public static List<ImportItem> readItems(Path file) {
		List<ImportItem> items = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				// Blank lines give no entry at all, while a malformed line adds null, so callers
				// must skip nulls.
				if (line.isBlank())
					continue;
				items.add(parse(line));
			}
		} catch (IOException e) {
			// readAllLines reads the whole file first, so a read failure leaves the list empty.
			Log.logger.error(Log.stackTrace(e));
		}
		return items;
	}

	private static ImportItem parse(String line) {
		// Split at the first ';', so the name may hold more: "A;b;c" gives name "b;c".
		int split = line.indexOf(';');
		if (split < 0)
			return null;
		try {
			// The kind must match a constant name exactly (case-sensitive, after trimming); an
			// unknown kind gives null.
			return new ImportItem(ItemType2.valueOf(line.substring(0, split).trim()), line.substring(split + 1).trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public ItemType2 getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
