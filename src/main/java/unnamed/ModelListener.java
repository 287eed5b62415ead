package unnamed;

/** A listener to changes of a model. */
public interface ModelListener {
}
