package vfs;

import java.io.IOException;
import java.io.InputStream;

/** Something whose bytes can be read. */
public interface StreamSource {
	/**
	 * Callers close the stream they get, as getText does.
	 */
	InputStream openStream() throws IOException;
}
