package unnamed;

/** How the transparency and propagate rows of an element's property sheet are shown. */
class BaseVisibility {

	final EnabledState transparency;
	final EnabledState propagate;

	/**
	 * Both states are fixed once the object is built.
	 */
	BaseVisibility(EnabledState transparency, EnabledState propagate) {
		this.transparency = transparency;
		this.propagate = propagate;
	}
}
