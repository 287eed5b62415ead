package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

import geometry.Matrix4;

/** Formats amounts (ms) and numbers, builds form rows, and writes the headers of the saved binary files. */
public class AmountFormatter {
	/** Marks the start of a file of entries and of a file of items. */
	private static final int ENTRY_MAGIC = 0x454E5452;
	/**
	 * Written first by writeItemHeader; entry files start with ENTRY_MAGIC instead.
	 */
	private static final int ITEM_MAGIC = 0x4954454D;
	/**
	 * Written after the magic number; readHeader reads it but accepts any value.
	 */
	private static final int VERSION = 1;

	public static String format(double value) {
		// Up to three decimals, trailing zeros dropped: 2.5 gives "2.5", 1.23456 gives "1.235";
		// the separator follows the default locale.
		return new DecimalFormat("0.###").format(value);
	}

	/** An amount of time (ms) in the largest unit that holds it whole or more. */
	public static String format(long amount) {
		TimeUnit2 unit = unitOf(amount);
		// Whole-number division: any remainder below one unit is dropped before formatting.
		return format(amount / TimeUnit2.convert(1, unit)) + " " + unit.name().toLowerCase();
	}

	/** The largest unit of which the amount (ms) holds at least one. */
	public static TimeUnit2 unitOf(long amount) {
		TimeUnit2 found = TimeUnit2.MILLISECONDS;
		// Relies on values() running from smallest to largest unit; the last one that fits wins.
		for (TimeUnit2 unit : TimeUnit2.values()) {
			// Math.abs lets a negative amount pick the same unit as its positive.
			if (Math.abs(amount) >= TimeUnit2.convert(1, unit)) found = unit;
		}
		return found;
	}

	public static void writeHeader(DataOutputStream out, PropertyMap header) throws IOException {
		out.writeInt(ENTRY_MAGIC);
		out.writeInt(VERSION);
		// A null header is written as a count of 0 and reads back as an empty map.
		out.writeInt(header != null ? header.size() : 0);
		if (header == null) return;
		for (Map.Entry<Object, Object> e : header.getEntries()) {
			// Keys and values are written as text, so they read back as Strings; each must fit
			// writeUTF's 65535-byte limit.
			out.writeUTF(String.valueOf(e.getKey()));
			out.writeUTF(String.valueOf(e.getValue()));
		}
	}

	/** Reads a header written by writeHeader. */
	public static PropertyMap readHeader(java.io.DataInputStream in) throws IOException {
		// Any other first int, such as an item file's magic, is rejected.
		if (in.readInt() != ENTRY_MAGIC) throw new IOException("not an entry file");
		in.readInt();
		PropertyMap header = new PropertyMap();
		// The count comes before the pairs; a count of 0 or less gives an empty map.
		for (int n = in.readInt(); n > 0; n--) header.put(in.readUTF(), in.readUTF());
		return header;
	}

	public static void writeItemHeader(DataOutputStream out) throws IOException {
		out.writeInt(ITEM_MAGIC);
		out.writeInt(VERSION);
	}

	/** Adds a coordinate row (label, text, x/y/z of the matrix's translation) to the panel; the counter numbers the rows. */
	public static CoordinateRow createCoordinateRow(JPanel parent, String label, String text, Matrix4 matrix, AtomicInteger counter, boolean withLabels) {
		// The counter only counts rows made; the row is not given the number.
		counter.incrementAndGet();
		return new CoordinateRow(parent, label, text, matrix, withLabels);
	}

	public static RowPanel createRowPanel(JPanel parent, String label, int index, String minTip, String maxTip, String tickTip, boolean editable, boolean enabled) {
		return new RowPanel(parent, label, index, minTip, maxTip, tickTip, editable, enabled);
	}

	public static void fill(Value value, RowPanel row) {
		row.enabledBox.setSelected(value.enabled);
		row.visibleBox.setSelected(value.visible);
		row.minimum.setValue(value.minimum);
		row.maximum.setValue(value.maximum);
		row.tickSpacing.setValue(value.tickSpacing);
	}

	public static void read(RowPanel row, Value value) {
		value.enabled = row.enabledBox.isSelected();
		value.visible = row.visibleBox.isSelected();
		// The casts need spinner models that hold Integers.
		value.minimum = (Integer) row.minimum.getValue();
		value.maximum = (Integer) row.maximum.getValue();
		value.tickSpacing = (Integer) row.tickSpacing.getValue();
	}

	/** The dataset of a document: the document itself, or the dataset of a container. */
	public static Dataset getDataset(Document2 document) {
		if (document instanceof Dataset) return (Dataset) document;
		if (document instanceof Container2) return ((Container2) document).getDataset();
		// Any other document has no dataset.
		return null;
	}

	/** The document's translation (its position matrix's translation) as a matrix. */
	public static Matrix4 translationOf(PropertyMap values, Document2 document) {
		// Only the translation column (m03, m13, m23) is copied from the position.
		Matrix4 m = new Matrix4();
		m.m03 = document.getPosition().m03;
		m.m13 = document.getPosition().m13;
		m.m23 = document.getPosition().m23;
		return m;
	}
}
