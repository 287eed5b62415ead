package unnamed;

/**
 * What last had the focus of the application: something with a path.
 */
public interface FocusData {

	java.nio.file.Path getPath();
}
