/*
 * Maps scene points to screen positions and back through one screen transform, and holds the view
 * state a filter reports: mode, view key, style name, pointer, picker and scene centre. Its static
 * helpers pick colours and appearances through AppearanceFactory. Appearances come from one
 * factory made on first use and shared by every filter.
 */
package unnamed;

import java.awt.Color;
import java.awt.geom.Point2D;

import org.jogamp.java3d.Appearance;
import org.jogamp.vecmath.Tuple3d;

import geometry.Matrix4;
import geometry.Vector33;

public class ConstraintFilter {
	private static AppearanceFactory appearances;

	private int mode;

	private String viewKey;

	private String styleName;

	private Vector33 pointer;

	private Matrix4 screenTransform = new Matrix4();

	private AbstractViewPanel picker;

	private final Vector33 center = new Vector33();

	public int getMode() {
		return mode;
	}

	public String getViewKey() {
		return viewKey;
	}

	public String getStyleName() {
		return styleName;
	}

	public Vector33 getPointer(Object target) {
		return pointer;
	}

	/** The view that picks scene points under screen positions. */
	public AbstractViewPanel getPicker() {
		return picker;
	}

	/** The centre of the scene the filter looks at. */
	public Vector33 getCenter(Context context) {
		return new Vector33(center);
	}

	/** Where a scene point shows on the screen. */
	public Point2D toScreen(Tuple3d point) {
		// Only x and y of the transformed point form the screen position; its depth (z) is
		// dropped.
		Vector33 p = new Vector33(point);
		screenTransform.transform(p);
		return new Point2D.Double(p.x, p.y);
	}

	/** The scene point under a screen position at the given depth (0 near, 1 far). */
	public Vector33 fromScreen(double x, double y, double depth) {
		// Runs toScreen backwards: the inverse of the screen transform takes the screen position,
		// with the depth as z, back into the scene.
		Matrix4 inverse = new Matrix4(screenTransform);
		inverse.invert();
		Vector33 p = new Vector33(x, y, depth);
		inverse.transform(p);
		return p;
	}

	public static Color colorFor(ColorRole role, String label, Color fallback, Appearance appearance, ConstraintFilter filter) {
		return AppearanceFactory.getColor(role, label, fallback, appearance);
	}

	public static Color colorOf(ColorRole role, String label, boolean highlighted, Appearance appearance, ConstraintFilter filter) {
		// A highlighted item uses the HOVERED role with a yellow fallback. Any other item keeps
		// its role with a white fallback.
		return AppearanceFactory.getColor(highlighted ? ColorRole.HOVERED : role, label,
				highlighted ? AppearanceFactory.yellowColor : AppearanceFactory.whiteColor, appearance);
	}

	public static Appearance resolveAppearance(String key, boolean selected, boolean hovered, float progress, String role,
			String phase, Color color, ConstraintFilter filter, boolean constrain) {
		// The factory is made on the first call and reused after that.
		if (appearances == null) {
			appearances = new AppearanceFactory();
		}
		return appearances.resolveAppearance(key, selected, hovered, progress, role, phase, color, filter, constrain);
	}
}
