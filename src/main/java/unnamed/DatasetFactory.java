package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

/**
 * Reads a data set from the model stream: its property map (see {@link Container2#readProperties}), whose
 * entries "id", "parent", "name", "extension" and "length" give the data set's own fields and whose other
 * text entries become its properties.
 */
public final class DatasetFactory {

	private DatasetFactory() {
	}

	public static Dataset create(ModelReader reader, AppContext2 context, String modelId, String namespace, Path archive) throws IOException {
		PropertyMap map = Container2.readProperties(reader, modelId, namespace);
		// When no property map can be read, no data set is made.
		if (map == null) {
			return null;
		}
		Dataset dataset = new Dataset();
		for (Map.Entry<Object, Object> entry : map.getEntries()) {
			String key = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			switch (key) {
			case "id":
				// The entries id, parent and length must hold numbers, and name and extension must
				// hold strings. Any other type ends the read with a ClassCastException.
				dataset.id = ((Number) value).intValue();
				break;
			case "parent":
				dataset.parentId = ((Number) value).longValue();
				break;
			case "name":
				dataset.name = (String) value;
				break;
			case "extension":
				dataset.extension = (String) value;
				break;
			case "length":
				dataset.length = ((Number) value).longValue();
				break;
			default:
				// Other entries become properties in the map's order, without marking the data set
				// dirty.
				dataset.setProperty(key, String.valueOf(value), false);
			}
		}
		// A data set without a name entry is still returned, but marked invalid.
		dataset.valid = dataset.name != null;
		return dataset;
	}
}
