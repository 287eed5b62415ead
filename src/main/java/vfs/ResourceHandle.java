/*
 * Pairs a resource path with the archive whose class loader finds that resource. Each openStream
 * call asks the loader again; getText reads the whole stream as UTF-8 and closes it.
 */
package vfs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A resource found in a {@link ResourceArchive}; its bytes are read when asked for. */
public final class ResourceHandle implements StreamSource {

	private final ResourceArchive archive;
	private final ResourcePath path;

	ResourceHandle(ResourceArchive archive, ResourcePath path) {
		this.archive = archive;
		this.path = path;
	}

	public ResourcePath getPath() {
		return path;
	}

	public Object getArchive() {
		return archive;
	}

	public Object getSource() {
		return this;
	}

	public String getText() throws IOException {
		try (InputStream in = openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Override
	public InputStream openStream() throws IOException {
		InputStream in = archive.loader.getResourceAsStream(path.resourceName());
		// When the loader cannot find the resource, the caller gets an IOException instead of a
		// null stream.
		if (in == null)
			throw new IOException("no resource " + path.resourceName());
		return in;
	}
}
