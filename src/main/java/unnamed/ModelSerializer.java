package unnamed;

import java.io.IOException;

/** Reads and writes the model stream. */
public final class ModelSerializer {

	private static int state;

	private ModelSerializer() {
	}

	/** Guard value left by the renaming tool: kept, and read back unchanged. */
	public static int getStatus() {
		return state;
	}

	public static void setState(int value) {
		state = value;
	}

	/** Reads the model's run-time options (a property map) from the head of the stream; null when it cannot. */
	public static PropertyMap readModel(ModelReader reader, Reporter reporter) {
		try {
			return Container2.readProperties(reader, null, null);
		}
		catch (IOException e) {
			// The failure goes to the reporter instead of the caller.
			reporter.report(e);
			return null;
		}
	}

	/**
	 * The container as a model stream: its properties as the stream's run-time options (what
	 * {@link #readModel} reads back), then the header's info and details texts.
	 */
	public static byte[] serialize(Container2 container, boolean withDatasets, boolean withLayers, boolean compressed,
			String info, String details) throws IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		// Closing the stream flushes it before the bytes are taken.
		try (java.io.DataOutputStream out = new java.io.DataOutputStream(bytes)) {
			// The options come first, so readModel can read them without the rest.
			writeProperties(out, container.getProperties());
			// writeUTF refuses null, so a missing text is written as empty. A text over 65535
			// encoded bytes makes it throw.
			out.writeUTF(info == null ? "" : info);
			out.writeUTF(details == null ? "" : details);
		}
		return bytes.toByteArray();
	}

	/** A property map in the form Container2.readProperties reads: count, then key, type tag and value. */
	static void writeProperties(java.io.DataOutputStream out, PropertyMap map) throws IOException {
		if (map == null) {
			// -1 marks a null map, which keeps it apart from an empty one written as 0.
			out.writeInt(-1);
			return;
		}
		out.writeInt(map.size());
		for (java.util.Map.Entry<String, Object> entry : map.entrySet()) {
			out.writeUTF(entry.getKey());
			Object value = entry.getValue();
			// Integer and Long are tested before Number, so only other numbers, such as Short,
			// Float or BigDecimal, become doubles. Values a double cannot hold lose precision.
			if (value instanceof Integer) {
				out.writeByte(1);
				out.writeInt((Integer) value);
			} else if (value instanceof Boolean) {
				out.writeByte(2);
				out.writeBoolean((Boolean) value);
			} else if (value instanceof Long) {
				out.writeByte(4);
				out.writeLong((Long) value);
			} else if (value instanceof Number) {
				out.writeByte(5);
				out.writeDouble(((Number) value).doubleValue());
			} else if (value instanceof PropertyMap) {
				// A nested map is written in the same form, recursively.
				out.writeByte(6);
				writeProperties(out, (PropertyMap) value);
			} else if (value != null) {
				// Any other object is written as its toString text.
				out.writeByte(3);
				out.writeUTF(value.toString());
			} else {
				// Tag 0 with no value marks null. The tags 0 to 6 must match what
				// Container2.readProperties expects.
				out.writeByte(0);
			}
		}
	}

	/**
	 * Writes the layer's container as a model file on a thread of its own: the start and end texts as its header,
	 * first into the temporary folder, then moved to {@code output}. The result holds the file, the layer's flags,
	 * its number of data sets (also the notice's count) and of invalid ones (its warnings) with the state FILEOK, or
	 * the state ERROR, one error and the reason.
	 */
	public static java.util.concurrent.CompletableFuture<ExportResult> exportAsync(java.io.File output, String name,
			java.io.File tmpFolder, Layer layer, String version, long lastChange, Settings settings, boolean withDatasets,
			boolean withLayers, String startText, String endText, java.util.function.BiConsumer<Float, String> progress,
			String format) {
		// The work runs on the common fork-join pool, not the Swing event thread, and so do the
		// progress calls. Only I/O failures end in a result; other exceptions complete the future
		// exceptionally.
		return java.util.concurrent.CompletableFuture.supplyAsync(() -> {
			ExportResult result = new ExportResult();
			try {
				progress.accept(0f, name);
				Container2 container = layer.getContainer();
				// The temporary file takes the output's name, so two exports of the same name into
				// one folder share it.
				java.nio.file.Path temporary = tmpFolder.toPath().resolve(output.getName());
				java.nio.file.Files.write(temporary, serialize(container, withDatasets, withLayers, false, startText, endText));
				// Writing aside first means the output is replaced only once the whole file
				// exists.
				java.nio.file.Files.move(temporary, output.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				java.util.List<Dataset> datasets = Container2.datasetsOf(container);
				// Data sets are counted after the move, and each invalid one counts as a warning.
				// For example, 5 sets with 2 invalid give 5 and 2.
				result.written(output, layer, datasets.size(), (int) datasets.stream().filter(dataset -> !dataset.isValid()).count());
				progress.accept(100f, name);
			} catch (IOException e) {
				result.failed(0, e);
			}
			return result;
		});
	}
}
