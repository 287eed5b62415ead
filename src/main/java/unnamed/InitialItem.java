/*
 * Holds one item as plain state. Each setter overwrites one field, and each getter or setter works
 * on that state alone; the no-argument constructor leaves the host and project null.
 */
package unnamed;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A point item made for the project before it is placed: name, location, description, link, type,
 * dates and free properties, and the container it goes into.
 */
public class InitialItem {

	/**
	 * Taken from Log.nextId() once per instance, when the item is built, so the id stays fixed for
	 * the item's life.
	 */
	private final long itemId = Log.nextId();

	private final AppContext host;

	private final Context project;

	/**
	 * A HashMap: setting a key again replaces its value, and reading a key that was never set
	 * gives null.
	 */
	private final Map<String, Object> properties = new HashMap<>();

	private Container2 parent;

	private Date created;

	private Date modified;

	private String name;

	private Point3D location;

	private String description;

	private FileOpener link;

	private String type;

	/**
	 * Chains to the two-argument constructor with a null host and project; the item still gets its
	 * own id.
	 */
	public InitialItem() {
		this(null, null);
	}

	public InitialItem(AppContext host, Context project) {
		this.host = host;
		this.project = project;
	}

	public long getItemId() {
		return itemId;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value, boolean notify) {
		properties.put(key, value);
	}

	public void clearProperty(String key, boolean notify) {
		properties.remove(key);
	}

	public void setParent(Container2 parent, Object before) {
		this.parent = parent;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	public void setName(String name, boolean notify) {
		this.name = name;
	}

	public void setLocation(Point3D location, Object frame, boolean notify) {
		this.location = location;
	}

	public void setDescription(String description, boolean notify, boolean append) {
		this.description = description;
	}

	public void setLink(FileOpener link, boolean notify) {
		this.link = link;
	}

	public void setType(String type, boolean notify, boolean create) {
		this.type = type;
	}
}
