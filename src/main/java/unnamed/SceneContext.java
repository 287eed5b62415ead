package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.DoubleConsumer;

/**
 * The output of an indexing run into a folder: the octree header file, the data file (header, entry
 * table, then the points of the small nodes) and a session file with the run's summary.
 *
 * @param <T> the kind of index (an {@link Octree})
 */
public class SceneContext<T> {

	/** The first bytes of an index data file. */
	public static final byte[] HEADER = "IDX1".getBytes(StandardCharsets.US_ASCII);

	/** Writes the data part of the data file and returns the bytes it wrote. */
	public interface DataWriter {
		long write();
	}

	public final ScanConfig config;

	public BoundsGroup bounds;

	public byte[] header;

	public int entryCount;

	public ByteArrayOutputStream entryTable;

	public long dataLength;

	public DataWriter dataWriter;

	private final Class<T> type;

	private long timestamp;

	private long started;

	private long finished;

	private long stored;

	public SceneContext(Class<T> type, Object source, ScanConfig config) {
		this.type = type;
		this.config = config;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/** Starts the run: makes the output folder. */
	public void begin() {
		started = System.currentTimeMillis();
		// Creates missing parent folders too; an existing folder is left as it is.
		config.outputDir.toFile().mkdirs();
	}

	/** The octree header file. */
	public File getOutputFile() {
		// A null or empty name gives index.oct in the output folder.
		return config.outputDir.resolve((config.name == null || config.name.isEmpty() ? "index" : config.name) + ".oct")
				.toFile();
	}

	/** Checks that the data part is ready to be written. */
	public void prepare() {
		// All three are needed by write; checking here fails before any byte is written.
		if (header == null || entryTable == null || dataWriter == null) {
			throw new IllegalStateException("The index data is not set");
		}
	}

	/**
	 * Writes the header, the entry count and data length, the entry table and the data; reports the
	 * written fraction (0 to 1) and returns the bytes written.
	 */
	public long write(DataOutputStream out, DoubleConsumer progress) throws IOException {
		out.write(header);
		// After the header come a 4-byte entry count and an 8-byte data length, big-endian as
		// DataOutputStream writes them.
		out.writeInt(entryCount);
		out.writeLong(dataLength);
		entryTable.writeTo(out);
		// Reports 1 at once when there is no data, else 0 before the data is written.
		progress.accept(dataLength == 0 ? 1 : 0);
		// The data writer is given no stream; the byte count it returns is only added to the
		// total.
		long data = dataWriter.write();
		progress.accept(1);
		out.flush();
		// 12 is the int count plus the long length; a 4-byte header, a 100-byte table and 1000
		// data bytes give 1116.
		stored = header.length + 12L + entryTable.size() + data;
		return stored;
	}

	/** Ends the run. */
	public void finish() {
		finished = System.currentTimeMillis();
	}

	/** Writes the session file (a summary of the run) next to the octree header. */
	public void save() {
		// Only a trailing .oct is replaced, so the session file sits beside the header file.
		File file = new File(getOutputFile().getPath().replaceFirst("\\.oct$", ".session"));
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath()))) {
			out.println("type=" + type.getSimpleName());
			out.println("timestamp=" + timestamp);
			out.println("started=" + started);
			out.println("finished=" + finished);
			out.println("entries=" + entryCount);
			out.println("dataLength=" + dataLength);
			out.println("stored=" + stored);
			if (bounds != null) {
				out.println("center=" + bounds.getCenter());
				out.println("size=" + bounds.getSize());
			}
		} catch (IOException e) {
			// IO errors are logged, not thrown to the caller.
			Log.LOGGER.error(Log.stackTrace(e));
		}
	}
}
