package unnamed;

/** The drawing tools of the {@link ShapeEditorDialog}, and which of its settings each uses. */
public enum ToolType {
	/**
	 * The flags, in order: thickness, font size, stroke colour, fill colour.
	 */
	ARROWS(true, false, true, false),
	RECTANGLES(true, false, true, true),
	CIRCLES(true, false, true, true),
	/**
	 * TEXTS is the only tool that uses font size, and it does not use thickness.
	 */
	TEXTS(false, true, true, true),
	/**
	 * NOTHING uses none of the settings, so all four flags are false.
	 */
	NOTHING(false, false, false, false);

	private final boolean thickness;
	private final boolean fontSize;
	private final boolean strokeColor;
	private final boolean fillColor;

	ToolType(boolean thickness, boolean fontSize, boolean strokeColor, boolean fillColor) {
		this.thickness = thickness;
		this.fontSize = fontSize;
		this.strokeColor = strokeColor;
		this.fillColor = fillColor;
	}

	public boolean usesThickness() {
		return thickness;
	}

	public boolean usesFontSize() {
		return fontSize;
	}

	public boolean usesStrokeColor() {
		return strokeColor;
	}

	public boolean usesFillColor() {
		return fillColor;
	}

	/** No tool has a menu of its own: the editor's tool menu bar stays hidden. */
	public boolean showsMenu() {
		return false;
	}
}
