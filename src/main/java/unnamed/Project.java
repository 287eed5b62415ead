package unnamed;

import java.nio.file.Path;

import geometry.Transform;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Vector3;
import geometry.Vector33;

/** An opened project: its folder (as a {@link Context}) and its name. */
public class Project extends Context implements ProjectBase {

	private AbstractViewPanel activeView;
	/**
	 * Built with the application context that is current when the project is made.
	 */
	private final Container2 rootContainer = new Container2(AppContext.current());

	/** The change transaction of the project: the application's model changes. */
	public Transaction getTransaction() {
		// This is the application's transaction, not one owned by this project.
		return App.getEvents();
	}

	/** The container at the root of the project's data. */
	public Container2 getRootContainer() {
		return rootContainer;
	}

	/** The document that owns the project's data: its root container. */
	public Container2 getOwner() {
		return rootContainer;
	}

	/** The view the project is shown in last; none before one is. */
	public AbstractViewPanel getActiveView() {
		return activeView;
	}


	private final String name;
	private QueryService queryService;

	public Project(Path root, String name) {
		super(root);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Where the project stands in the world: no placement is stored, so the identity. */
	public Transform getTransform(boolean inverse) {
		// A new identity each call, so callers may change it. The inverse of the identity is the
		// identity, so the flag changes nothing.
		return new Transform();
	}

	/** A scale in the coordinates of a custom format (scaled by it); the scale itself when there is none. */
	public static Displacement convertScale(Displacement scale, CustomFormat format, Context context) {
		// Always returns a new Displacement, so the caller's scale is never changed.
		if (format == null)
			return new Displacement(scale.x, scale.y, scale.z);
		Displacement factor = format.getScale();
		// Per axis, e.g. scale (2, 2, 2) with format scale (0.5, 1, 3) gives (1, 2, 6).
		return new Displacement(scale.x * factor.x, scale.y * factor.y, scale.z * factor.z);
	}

	/** Brings the project up to date with its folder: it keeps nothing read from it, so there is nothing to read again. */
	public void refresh() {
	}

	/** Where the project's tagged containers are queried. */
	@Override
	public synchronized QueryService getQueryService() {
		// Made on first use. The method is synchronized, so two threads get the same service.
		if (queryService == null)
			queryService = new QueryService(AppContext.getInstance());
		return queryService;
	}

	public Path getDirectory() {
		return getPath();
	}

	/** True when the project's folder is gone. */
	public boolean hasErrors() {
		// Also true when the project has no path at all.
		return getPath() == null || !getPath().toFile().isDirectory();
	}

	/** The project the application works on now (null before one is opened). */
	/** A point given in the frame, in scene coordinates (the point itself when there is no frame). */
	public static Vector33 toGlobal(org.jogamp.vecmath.Tuple3d point, Frame2 frame) {
		// Without a frame a copy is returned, so the result never shares the caller's point.
		return frame == null ? new Vector33(point) : frame.toWorld(point.x, point.y, point.z);
	}

	public static Vector33 toGlobal(org.jogamp.vecmath.Tuple3f point, Frame2 frame) {
		// The float point is widened to double first, then handled like a double point.
		return toGlobal(new Vector33(point), frame);
	}

	/** A direction given in the frame, in scene coordinates. */
	public static Vector3 toGlobalDirection(org.jogamp.vecmath.Tuple3f direction, Frame2 frame) {
		// Without a frame, the direction is copied unchanged.
		if (frame == null)
			return new Vector3(direction);
		Vector3 global = new Vector3(frame.toWorld(direction.x, direction.y, direction.z));
		// Directions take no translation, so the image of the origin is subtracted. E.g. with a
		// frame moved by (10, 0, 0) and not turned, (1, 0, 0) maps to (11, 0, 0) - (10, 0, 0) =
		// (1, 0, 0).
		global.sub(frame.toWorld(0, 0, 0));
		return global;
	}

	/** The project the item belongs to (the project open now). */
	public static Project of(Object item) {
		return AppContext2.getProject(item);
	}

	/** True when the session opened more than one project. */
	private MouseInfo currentNode;

	/** The node shown last (a new one with create, when there is none). */
	public MouseInfo getCurrentNode(boolean create) {
		// With create false this may return null. Once made, the node is kept and returned on
		// every later call.
		if (currentNode == null && create)
			currentNode = new MouseInfo();
		return currentNode;
	}

	public static boolean isMultiProject() {
		// A single project or none gives false.
		return AppContext2.getProjectCount() > 1;
	}

	public static Project current() {
		return AppContext2.getInstance().getCurrentProject();
	}

	/** A project point in display coordinates (the project has no display offset of its own). */
	public Vector33 toDisplayPoint(Tuple3d point, boolean local) {
		// Always a copy of the point, and local makes no difference here.
		return new Vector33(point);
	}

	public Vector33 toDisplayPoint(Tuple3f point, boolean local) {
		return new Vector33(point);
	}

	/** A project direction in display coordinates. */
	public Vector3 toDisplayDirection(Tuple3f direction, boolean local) {
		return new Vector3(direction);
	}

	// Asked for by the detection jobs and the scan import: transforms of the reference system, points
	// between frames and contexts.

	/** The transform of a reference system (a project): its placement, or the identity when there is none. */
	public static Transform createTransform(Object context, Project referenceSystem, boolean inverse) {
		// The context is not read; only the reference system decides.
		return referenceSystem == null ? new Transform() : referenceSystem.getTransform(inverse);
	}

	/** A point of the frame in scene coordinates, then in the context's display coordinates. */
	public static Vector33 toGlobal(Tuple3d point, Frame2 frame, Context context) {
		// Frame to scene first, then scene to display. toLocal undoes these steps in reverse
		// order.
		Vector33 p = toGlobal(point, frame);
		return context == null ? p : context.toDisplay(p.x, p.y, p.z, true);
	}

	/** A point in the context's display coordinates as a point of the frame. */
	public static Vector33 toLocal(Tuple3d point, Frame2 frame, Context context) {
		// Display to internal coordinates first, then into the frame, which is the reverse of
		// toGlobal.
		Vector33 p = context == null ? new Vector33(point) : context.toInternal(point.x, point.y, point.z, true);
		return frame == null ? p : frame.toLocal(p);
	}

	/** A picked scene point in the context's model coordinates (the point itself without a context). */
	public static Vector33 transformPoint(Vector33 point, Context context) {
		// Without a context, a copy of the point is returned.
		return context == null ? new Vector33(point) : context.toInternal(point.x, point.y, point.z, true);
	}
}
