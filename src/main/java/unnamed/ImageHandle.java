package unnamed;

/** Reads the images a saved view state refers to. */
public interface ImageHandle {
}
