package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The text file that the datasets of a geometry export write themselves into. */
public class ExportWriter extends BufferedWriter {

	public ExportWriter(File file) throws IOException {
		// FileWriter writes in the platform default charset and empties an existing file.
		super(new FileWriter(file));
	}
}
