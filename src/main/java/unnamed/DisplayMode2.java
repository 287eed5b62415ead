package unnamed;

/** The display mode a view's filter puts the shapes in, and the frame a shape is edited in under it. */
public class DisplayMode2 {
	public final int mode;

	public final int dimension;

	public final int rotationCenter;

	public DisplayMode2(ConstraintFilter filter) {
		// No filter gives mode 0, which isActive reports as inactive.
		this.mode = filter != null ? filter.getMode() : 0;
		this.dimension = 3;
		this.rotationCenter = -1;
	}

	/** The display mode of a 3-D view's canvas (the view's own mode). */
	public DisplayMode2(SceneCanvas canvas) {
		this.mode = 0;
		// Dimension 3 only with a canvas; 0 otherwise, so isAvailable is false.
		this.dimension = canvas != null ? 3 : 0;
		this.rotationCenter = -1;
	}

	/** Whether the view shows 3-D (has a canvas). */
	public boolean isAvailable() {
		return dimension == 3;
	}

	public boolean isActive() {
		return mode != 0;
	}

	public Frame2 frameFor(BaseShape shape) {
		// A null shape has no frame, so the result is null.
		return shape != null ? shape.getFrame() : null;
	}

	public static Frame2 findFrame(BaseShape shape, String modeName, boolean detection) {
		return shape != null ? shape.getFrame() : null;
	}

	/** Guard left by the renaming tool (OptionDialog); does nothing. */
	public static void load() {
	}

	/** Guard left by the renaming tool (OptionDialog); does nothing. */
	public static void save(String[] values) {
	}
}
