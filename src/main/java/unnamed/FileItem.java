package unnamed;

import java.io.File;

/** A kind of file known by its extension. */
public interface FileItem {

	String getExtension();

	boolean accepts(File file);
}
