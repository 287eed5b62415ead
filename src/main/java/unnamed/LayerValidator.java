package unnamed;

/** Checks that a layer can take loaded data. */
public final class LayerValidator {

	private LayerValidator() {
	}

	public static boolean check(Layer layer, AppContext2 context) {
		// Only a non-null layer with a container passes.
		return layer != null && layer.getContainer() != null;
	}
}
