package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** A model entry as it is saved: a name, a time (ms) and its values. */
public class EntryData {
	private final String name;
	private final long time;
	private final double[] values;

	public EntryData(String name, long time, double[] values) {
		this.name = name;
		this.time = time;
		this.values = values;
	}

	public String getName() {
		return name;
	}

	/** Reads an entry written by write. */
	public static EntryData read(java.io.DataInputStream in) throws IOException {
		String name = in.readUTF();
		long time = in.readLong();
		// The count is a signed int read before the values; a negative count makes the array
		// creation throw.
		double[] values = new double[in.readInt()];
		for (int i = 0; i < values.length; i++) values[i] = in.readDouble();
		return new EntryData(name, time, values);
	}

	public void write(DataOutputStream out) throws IOException {
		// Field order must match read: name, time, value count, then each value.
		out.writeUTF(name);
		out.writeLong(time);
		out.writeInt(values.length);
		for (double v : values) out.writeDouble(v);
	}
}
