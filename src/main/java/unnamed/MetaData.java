package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Named metadata: a name, a value and further named entries. */
public class MetaData {

	private final Map<String, Object> entries = new LinkedHashMap<>();
	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void put(String key, Object entry) {
		// Putting a key again replaces its value but keeps its first position.
		entries.put(key, entry);
	}

	/** The entries, in the order they were put. */
	public Set<Map.Entry<String, Object>> entries() {
		return entries.entrySet();
	}

	/** Takes the attributes of an XML element as entries. */
	public void load(Element element) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			// An attribute name already present overwrites the earlier value. The name and value
			// fields are not touched.
			entries.put(attribute.getNodeName(), attribute.getNodeValue());
		}
	}
}
