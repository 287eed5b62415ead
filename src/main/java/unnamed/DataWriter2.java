/*
 * Wraps a given output stream in a DataOutputStream and hands that stream to callers for binary
 * writes.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

/** Writes a shape's binary data. */
public class DataWriter2 {
	private final DataOutputStream stream;

	public DataWriter2(OutputStream output) {
		this.stream = new DataOutputStream(output);
	}

	public DataOutputStream getStream() {
		return stream;
	}
}
