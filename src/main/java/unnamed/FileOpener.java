package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;

/**
 * Opens files, folders and links with the desktop's programs. An instance is a link to open later:
 * its target and the kind of target (a Path or a URI).
 */
public class FileOpener {

	private final Object target;
	private final Class<?> type;

	public FileOpener(Object target, Class<?> type) {
		this.target = target;
		this.type = type;
	}

	public static boolean open(File file) {
		// These checks come before any Desktop call, because on a platform that lacks the action
		// the call would throw.
		if (file == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			Log.logger.warn("cannot open {}", file);
			return false;
		}
		try {
			Desktop.getDesktop().open(file);
			return true;
		} catch (IOException | IllegalArgumentException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	public static boolean open(Path path) {
		// A null path gives false without the warning that open(File) logs.
		return path != null && open(path.toFile());
	}

	public static boolean open(URI uri) {
		if (uri == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Log.logger.warn("cannot browse {}", uri);
			return false;
		}
		try {
			Desktop.getDesktop().browse(uri);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/**
	 * The text as a URI: as it is when it has a scheme; else a web address when {@code web} is set, or
	 * a file path.
	 */
	public static URI toUri(String text, boolean web) {
		URI uri = null;
		try {
			// URI.create rejects spaces, so they are encoded first.
			uri = URI.create(text.trim().replace(" ", "%20"));
		} catch (IllegalArgumentException e) {
			// For a file path a parse failure is tolerated and the text is read as a path below.
			// For a web address the exception goes to the caller.
			if (web)
				throw e;
		}
		// A one-letter scheme is a drive letter: "C:/maps/a.obj" is read as a file path, not as a
		// URI with scheme "C".
		if (uri != null && uri.getScheme() != null && (web || uri.getScheme().length() > 1))
			return uri;
		return web ? URI.create("https://" + text.trim().replace(" ", "%20")) : new File(text.trim()).toURI();
	}
}
