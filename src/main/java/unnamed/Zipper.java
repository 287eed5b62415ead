package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes zip archives. */
final class Zipper {

	private Zipper() {
	}

	/**
	 * Zips {@code source} (a file, or a folder with all below it) into {@code <targetDir>/<source name>.zip}, the
	 * entries named by their paths relative to {@code baseDir}. Returns 0 when the archive was written, 1 if not.
	 */
	static int zip(String source, String baseDir, String targetDir) {
		Path from = Paths.get(source);
		Path base = Paths.get(baseDir);
		// The archive is named after the last element of the source path, e.g. reports gives
		// reports.zip in targetDir.
		Path archive = Paths.get(targetDir).resolve(from.getFileName() + ".zip");
		// The archive file is created before the walk collects, so it can show up in the walk when
		// it lies below the source.
		try (Stream<Path> walk = Files.walk(from);
				OutputStream out = Files.newOutputStream(archive);
				ZipOutputStream zip = new ZipOutputStream(out)) {
			// Only regular files get entries, so empty folders are not stored, and the archive
			// never zips itself.
			List<Path> files = walk.filter(Files::isRegularFile).filter(p -> !p.equals(archive)).collect(Collectors.toList());
			for (Path file : files) {
				// A file outside baseDir keeps only its file name, so two such files with the same
				// name collide.
				Path name = file.startsWith(base) ? base.relativize(file) : file.getFileName();
				// Zip entry names use forward slashes, so backslash separators are replaced.
				zip.putNextEntry(new ZipEntry(name.toString().replace('\\', '/')));
				Files.copy(file, zip);
				zip.closeEntry();
			}
			return 0;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return 1;
		}
	}
}
