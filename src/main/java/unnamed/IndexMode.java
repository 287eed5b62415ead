package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Where an indexing run finds its scan files and how it reads them. Text scans hold one point a line:
 * x y z, then optionally intensity and red, green, blue; lines that are not points are skipped.
 * <ul>
 * <li>PTS: the .pts files at the input path (a file or a folder, searched through).</li>
 * <li>LOCATORS: every file at the input path (a file or a folder, searched through).</li>
 * <li>E57: the configured source files; their binary format is not read here.</li>
 * </ul>
 */
public enum IndexMode {
	PTS, LOCATORS, E57;

	/** The scan files to read, each registered with the processor. */
	public List<ScanItem> listItems(ScanProcessor processor, ScanConfig config) {
		List<Path> paths;
		// E57 items come only from the configured list; with no list there are no items.
		if (this == E57) {
			paths = config.sourceFiles == null ? new ArrayList<>()
					: config.sourceFiles.stream().map(item -> item.getFile().toPath()).collect(Collectors.toList());
		} else {
			// Files.walk yields the path itself when it is a file. The stream is closed to release
			// the folders it opened.
			try (Stream<Path> files = Files.walk(config.inputPath)) {
				// The paths are sorted so that items come in path order, whatever order the file
				// system lists them in.
				paths = files.filter(Files::isRegularFile)
						.filter(path -> this != PTS || path.getFileName().toString().toLowerCase().endsWith(".pts"))
						.sorted().collect(Collectors.toList());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		List<ScanItem> items = new ArrayList<>();
		for (Path path : paths) {
			int id = processor.resolveKey(path.toUri().toString());
			// This is a one-element array because a lambda cannot change a local variable. Each
			// file is read once here only to count the points that pass the filter.
			long[] count = new long[1];
			read(path, config, point -> count[0]++);
			items.add(new ScanItem(path, id, count[0]));
		}
		return items;
	}

	/** The bounds of the points of the items: min x, y, z, max x, y, z. */
	public double[] computeBounds(List<ScanItem> items, ScanConfig config) {
		// The box starts inverted so the first point sets every bound; -MAX_VALUE is used because
		// MIN_VALUE is the smallest positive double. With no points, the bounds stay as set here.
		double[] bounds = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE,
				-Double.MAX_VALUE, -Double.MAX_VALUE };
		for (ScanItem item : items) {
			read(item.path, config, p -> {
				bounds[0] = Math.min(bounds[0], p.x);
				bounds[1] = Math.min(bounds[1], p.y);
				bounds[2] = Math.min(bounds[2], p.z);
				bounds[3] = Math.max(bounds[3], p.x);
				bounds[4] = Math.max(bounds[4], p.y);
				bounds[5] = Math.max(bounds[5], p.z);
			});
		}
		return bounds;
	}

	/** Reads the points of a file that pass the configured filter. */
	void read(Path path, ScanConfig config, Consumer<ScanConfig.Point> sink) {
		if (this == E57) {
			throw new UnsupportedOperationException("E57 files are not read: " + path);
		}
		try (BufferedReader reader = Files.newBufferedReader(path)) {
			String line;
			while ((line = reader.readLine()) != null) {
				ScanConfig.Point point = parse(line);
				// Points failing the filter are dropped both for counts and for bounds.
				if (point != null && config.pointFilter.test(point)) {
					sink.accept(point);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static ScanConfig.Point parse(String line) {
		// Runs of whitespace, commas or semicolons count as one separator: "1, 2;3" gives three
		// parts.
		String[] parts = line.trim().split("[\\s,;]+");
		// A blank line or a header line has fewer than three parts and is not a point.
		if (parts.length < 3) {
			return null;
		}
		try {
			ScanConfig.Point point = new ScanConfig.Point();
			point.x = Double.parseDouble(parts[0]);
			point.y = Double.parseDouble(parts[1]);
			point.z = Double.parseDouble(parts[2]);
			// The fourth field is intensity. Colour needs fields five to seven, so six fields give
			// intensity only.
			if (parts.length > 3) {
				point.intensity = Float.parseFloat(parts[3]);
			}
			if (parts.length > 6) {
				// Each channel keeps its low 8 bits, packed as 0xRRGGBB: 255 128 0 gives 0xFF8000.
				point.rgb = (Integer.parseInt(parts[4]) & 0xFF) << 16 | (Integer.parseInt(parts[5]) & 0xFF) << 8
						| (Integer.parseInt(parts[6]) & 0xFF);
			}
			return point;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
