/*
 * Writes the model's serialized bytes to the target file and then, when a header is requested,
 * gives the container a fresh ModelHeader if it has none. The constructor keeps only some of its
 * arguments, and run uses just the container, header flag, target and bytes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Finishes a model export: writes the serialized model into the target file (when there is one), gives the
 * container a header when asked to, and keeps the writer's result.
 */
public class ModelProcessor {

	private final Container2 container;
	private final Format format;
	private final boolean withHeader;
	private final PropertyMap settings;
	private final Layer layer;
	private final File target;
	private final File source;
	private final byte[] data;
	private final Map<String, List<PathEntry>> resources;
	private final MetaData metadata;
	/**
	 * The only mutable field, null until setResult is called; run neither reads nor changes it.
	 */
	private ExportResult result;

	public ModelProcessor(Container2 container, Object parent, Format format, boolean visible, boolean enabled,
			boolean withHeader, PropertyMap settings, boolean append, Layer layer, Object owner, File target,
			File source, byte[] data, boolean overwrite, Map<String, List<PathEntry>> resources, MetaData metadata,
			Object notice) {
		this.container = container;
		this.format = format;
		this.withHeader = withHeader;
		this.settings = settings;
		this.layer = layer;
		this.target = target;
		this.source = source;
		this.data = data;
		this.resources = resources;
		this.metadata = metadata;
	}

	public void setResult(ExportResult result) {
		this.result = result;
	}

	public void run() throws IOException {
		// With no open options, Files.write creates the file or truncates an existing one before
		// writing; nothing is written if either the target or the bytes are null.
		if (target != null && data != null)
			Files.write(target.toPath(), data);
		// A header the container already has is kept, so calling run again does not replace it.
		if (withHeader && container.getHeader() == null)
			container.setHeader(new ModelHeader());
	}
}
