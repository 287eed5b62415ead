package unnamed;

/** How the style rows of an element's property sheet are shown. */
class ColorVisibility {

	final EnabledState name;
	final EnabledState color;
	final EnabledState drawn;
	final EnabledState drawnInMap;
	final EnabledState drawnIn3d;
	final EnabledState localize;

	/**
	 * The parameter order differs from the field order: color comes first, name last.
	 */
	ColorVisibility(EnabledState color, EnabledState drawn, EnabledState drawnInMap, EnabledState drawnIn3d,
			EnabledState localize, EnabledState name) {
		this.color = color;
		this.drawn = drawn;
		this.drawnInMap = drawnInMap;
		this.drawnIn3d = drawnIn3d;
		this.localize = localize;
		this.name = name;
	}
}
