package unnamed;

/** An element that may support transparency. */
public interface Business {

	boolean isTransparencySupported();
}
