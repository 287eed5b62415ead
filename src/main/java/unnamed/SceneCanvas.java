package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JPanel;

import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;

import geometry.Transform;
import geometry.Vector3;
import geometry.Vector33;

/**
 * The 3-D canvas of a view: its scene root, the eye (view transform, projection, clip distances, screen
 * scale), its section planes and how it is shown. It keeps the scene and the eye; drawing on screen needs
 * a display and is not done here.
 */
public class SceneCanvas extends JPanel {

	private static final long serialVersionUID = 1L;

	private TransformGroup sceneRoot;
	private final ViewParameters view = new ViewParameters();
	private final SectionManager sections = new SectionManager();
	private Transform viewTransform = new Transform();
	private Projection projection = Projection.PERSPECTIVE;
	private double frontClipDistance;
	private double backClipDistance;
	private Color highlightColor;
	private Entity3DView renderStyle;
	private boolean showInfo;
	private boolean showNavigator;

	/** The screen parameters of the eye. */
	public static class ViewParameters {
		private double screenScale = 1.0;

		public void setScreenScale(double screenScale) {
			this.screenScale = screenScale;
		}

		public double getScreenScale() {
			return screenScale;
		}
	}

	/** The section planes of the canvas, by the frame they were placed for. */
	public static class SectionManager {
		/**
		 * Insertion order, so forEachSection visits planes by the order their frames were first
		 * used.
		 */
		private final java.util.Map<Frame2, Sections> byFrame = new LinkedHashMap<>();

		public void forEachSection(Consumer<SectionPlane> action) {
			byFrame.values().forEach(list -> list.planes.forEach(action));
		}

		public Sections sectionsFor(Frame2 frame) {
			// A new frame gets an empty list that is kept, so the result is never null.
			return byFrame.computeIfAbsent(frame, f -> new Sections());
		}
	}

	/** The section planes placed for one frame. */
	public static class Sections {
		private final List<SectionPlane> planes = new ArrayList<>();

		/** Adds the plane (replacing the ones there with replace). */
		public void add(SectionPlane plane, boolean replace) {
			// With replace the frame keeps only the new plane.
			if (replace)
				planes.clear();
			planes.add(plane);
		}
	}

	/** The root of the scene (made on first use, so views that show no scene do not start Java 3D). */
	public TransformGroup getSceneRoot() {
		if (sceneRoot == null) {
			sceneRoot = new TransformGroup();
			// Capabilities must be set before the group is live; they allow children to be added
			// and replaced afterwards.
			sceneRoot.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			sceneRoot.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		}
		return sceneRoot;
	}

	public ViewParameters getView() {
		return view;
	}

	public SectionManager getSectionManager() {
		return sections;
	}

	public void setFrontClipDistance(double distance) {
		frontClipDistance = distance;
	}

	public void setBackClipDistance(double distance) {
		backClipDistance = distance;
	}

	public void setHighlightColor(Color color) {
		highlightColor = color;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	public void setRenderStyle(Entity3DView style) {
		renderStyle = style;
	}

	public void setShowInfo(boolean show) {
		showInfo = show;
	}

	public void setShowNavigator(boolean show) {
		showNavigator = show;
	}

	public void refreshLayout() {
		revalidate();
	}

	/** Places the eye: the transform from eye to scene coordinates. */
	public void setViewTransform(Transform transform, Object options, boolean animate) {
		viewTransform = new Transform(transform);
	}

	/** The eye's viewing direction (its -z axis), position and up direction (its y axis). */
	public void getViewParameters(Vector3 direction, Vector33 eye, Vector3 up, Object options) {
		// Columns of the eye-to-scene matrix: the negated z axis, the position, the y axis; the
		// identity gives direction (0,0,-1), eye at the origin, up (0,1,0).
		direction.set(-viewTransform.m02, -viewTransform.m12, -viewTransform.m22);
		eye.set(viewTransform.m03, viewTransform.m13, viewTransform.m23);
		up.set(viewTransform.m01, viewTransform.m11, viewTransform.m21);
	}

	/** Places the eye at from, looking at center with the given up direction. */
	public void lookAt(Vector33 from, Object fromOptions, Vector33 center, Object centerOptions, Vector3 up,
			Object upOptions, boolean animate, boolean fit) {
		setViewTransform(computeLookAt(from, fromOptions, center, centerOptions, up, null), null, animate);
	}

	/** The view transform of an eye at eye looking at center with the given up direction (scene coordinates). */
	public Transform computeLookAt(Vector33 eye, Object eyeOptions, Vector33 center, Object centerOptions, Vector3 up,
			Frame2 frame) {
		Vector3d direction = new Vector3d();
		direction.sub(center, eye);
		// Eye and center at one point give no direction, so null is returned; lookAt passes that
		// null on to setViewTransform.
		if (direction.lengthSquared() == 0)
			return null;
		Transform3D look = new Transform3D();
		// Transform3D.lookAt builds the scene-to-eye transform; inverting gives eye to scene, as
		// setViewTransform takes.
		look.lookAt(eye, center, up);
		look.invert();
		Matrix4d matrix = new Matrix4d();
		look.get(matrix);
		return new Transform(matrix);
	}
}
