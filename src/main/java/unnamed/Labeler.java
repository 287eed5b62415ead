package unnamed;

import java.io.PrintWriter;

/** Something that writes its labels to a writer. */
interface Labeler {
	/**
	 * The caller supplies the writer for each call.
	 */
	void writeTo(PrintWriter writer);
}
