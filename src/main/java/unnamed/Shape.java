package unnamed;

import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.nio.file.Path;

/** A shape drawn over the image of the {@link ShapeEditorDialog}; the tool that draws it is the shape itself. */
public interface Shape {

	/** Draws the shape, its image coordinates mapped by {@code transform}; an active shape shows its outline. */
	void draw(Graphics g, AffineTransform transform, boolean active);

	boolean canSelect();

	boolean isUnderMouse();

	void activate();

	/** Takes the editor's current settings (colours, thickness, font size) while the shape is being drawn. */
	void reset();

	boolean isFinished();

	/**
	 * The cursor the editor shows while this shape is the tool, since the shape is its own tool.
	 */
	int getCursorType();

	ToolType getType();

	Path getDirectory();
}
