/*
 * Reads a delimited file in one go, drops blank lines, picks the delimiter from the first
 * remaining line and splits every line with the same quote-aware splitter into headers and rows.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A delimited text file read whole: the header row and the data rows. The delimiter is the first of
 * tab, semicolon and comma found in the header line; values may be quoted with double quotes.
 */
public class CsvFile {

	private final List<String> headers;

	private final String[][] rows;

	private CsvFile(List<String> headers, String[][] rows) {
		this.headers = headers;
		this.rows = rows;
	}

	public static CsvFile read(Path path) throws IOException {
		List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
		// Blank lines are dropped first, so the header is the first non-blank line.
		lines.removeIf(line -> line.trim().isEmpty());
		if (lines.isEmpty()) {
			return new CsvFile(new ArrayList<>(), new String[0][]);
		}
		String header = lines.get(0);
		// Tab wins over semicolon, which wins over comma: header "a;b,c" gives ';'.
		char delimiter = header.indexOf('\t') >= 0 ? '\t' : header.indexOf(';') >= 0 ? ';' : ',';
		List<String> headers = Arrays.asList(split(header, delimiter));
		// Rows keep their own lengths; nothing pads or cuts them to the header count.
		String[][] rows = new String[lines.size() - 1][];
		for (int i = 1; i < lines.size(); i++) {
			rows[i - 1] = split(lines.get(i), delimiter);
		}
		return new CsvFile(headers, rows);
	}

	private static String[] split(String line, char delimiter) {
		List<String> values = new ArrayList<>();
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				// Inside quotes, a doubled quote stands for one literal quote character.
				if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					value.append('"');
					i++;
				} else {
					// Quote marks themselves are not kept in the value.
					quoted = !quoted;
				}
			} else if (c == delimiter && !quoted) {
				values.add(value.toString());
				value.setLength(0);
			} else {
				value.append(c);
			}
		}
		// The last value is always added, so "a,b," gives "a", "b" and "".
		values.add(value.toString());
		return values.toArray(new String[0]);
	}

	public String[][] getRows() {
		return rows;
	}

	public List<String> getHeaders() {
		return headers;
	}
}
