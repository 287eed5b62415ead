package unnamed;

import java.util.List;

/** A plugin loaded from a jar or folder: it is set up with the application and adds its contributions for an object. */
public interface Plugin2 {

	String getId();

	boolean isActive();

	boolean isCompatible();

	void setClassLoader(ClassLoader loader);

	void init(AppContext owner, PluginLoader loader);

	/**
	 * Adds to the given list rather than returning one.
	 */
	void collect(Object object, List<Contribution> contributions);
}
