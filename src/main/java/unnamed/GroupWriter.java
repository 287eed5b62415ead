package unnamed;

import java.nio.file.Path;
import java.util.List;

/** Writes the files of one group of datasets into a folder. */
final class GroupWriter {

	private GroupWriter() {
	}

	static boolean write(Path directory, String group, List<Dataset> datasets, Defaults2 mode) {
		// The alternate file is written only when the first write succeeds.
		return ExportUtil.writeGroupFile(directory, group, datasets)
				&& ExportUtil.writeGroupFileAlt(directory, group, datasets);
	}
}
