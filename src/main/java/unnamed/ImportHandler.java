package unnamed;

import java.io.File;

/** A type of file the import takes: what it allows (grouping, copying, moving, removing) and its name. */
public interface ImportHandler {

	/** Whether files of the type may be imported into sub-groups. */
	boolean supportsGrouping();

	/** Whether the file may be copied into the project. */
	boolean canCopy(File file);

	/** Whether files of the type keep their own placement (no transform is asked for). */
	boolean isFixed();

	/** Whether imported files of the type may be removed again. */
	boolean isRemovable();

	String getName();

	/** What describes the type: the handler itself. */
	default ImportHandler getDescriptor() {
		// Unless overridden, the handler is its own descriptor.
		return this;
	}
}
