package unnamed;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Places a loaded data set in a layer (registered in the session when a view takes over the placing). */
public interface DatasetHandler {

	void handle(Dataset dataset, Layer layer, InsertOptions options, boolean overwrite, int length, File source, Map<String, List<PathEntry>> entries);
}
