package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/** Reads the binary model stream (counts, flags, UTF strings). */
public class ModelReader extends DataInputStream {

	public ModelReader(InputStream in) {
		super(in);
	}
}
