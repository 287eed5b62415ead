package vfs;

/** The program's resources on the class path, looked up by {@link ResourcePath}. */
public final class ResourceArchive {

	final ClassLoader loader;

	ResourceArchive(ClassLoader loader) {
		this.loader = loader;
	}

	/**
	 * Nothing is looked up here; a missing resource only shows when its stream is opened.
	 */
	public ResourceHandle resolve(ResourcePath path) {
		return new ResourceHandle(this, path);
	}

	public ResourceHandle getEntry(ResourcePath path) {
		return resolve(path);
	}
}
