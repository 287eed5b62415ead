package unnamed;

import java.nio.file.Path;

import geometry.Transform;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Vector3;
import geometry.Vector33;

/** An opened project: its folder (as a {@link Context}) and its name. */
public class Project extends Context {

	private AbstractViewPanel activeView;
	private final Container2 rootContainer = new Container2(AppContext.current());

	/** The container at the root of the project's data. */
	public Container2 getRootContainer() {
		return rootContainer;
	}

	/** The view the project is shown in last; none before one is. */
	public AbstractViewPanel getActiveView() {
		return activeView;
	}


	private final String name;

	public Project(Path root, String name) {
		super(root);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Where the project stands in the world: no placement is stored, so the identity. */
	public Transform getTransform(boolean inverse) {
		return new Transform();
	}

	/** A scale in the coordinates of a custom format (scaled by it); the scale itself when there is none. */
	public static Displacement convertScale(Displacement scale, CustomFormat format, Context context) {
		if (format == null)
			return new Displacement(scale.x, scale.y, scale.z);
		Displacement factor = format.getScale();
		return new Displacement(scale.x * factor.x, scale.y * factor.y, scale.z * factor.z);
	}

	public Path getDirectory() {
		return getPath();
	}

	/** True when the project's folder is gone. */
	public boolean hasErrors() {
		return getPath() == null || !getPath().toFile().isDirectory();
	}

	/** The project the application works on now (null before one is opened). */
	/** A point given in the frame, in scene coordinates (the point itself when there is no frame). */
	public static Vector33 toGlobal(org.jogamp.vecmath.Tuple3d point, Frame2 frame) {
		return frame == null ? new Vector33(point) : frame.toWorld(point.x, point.y, point.z);
	}

	public static Vector33 toGlobal(org.jogamp.vecmath.Tuple3f point, Frame2 frame) {
		return toGlobal(new Vector33(point), frame);
	}

	/** A direction given in the frame, in scene coordinates. */
	public static Vector3 toGlobalDirection(org.jogamp.vecmath.Tuple3f direction, Frame2 frame) {
		if (frame == null)
			return new Vector3(direction);
		Vector3 global = new Vector3(frame.toWorld(direction.x, direction.y, direction.z));
		global.sub(frame.toWorld(0, 0, 0));
		return global;
	}

	public static Project current() {
		return AppContext2.getInstance().getCurrentProject();
	}

	/** A project point in display coordinates (the project has no display offset of its own). */
	public Vector33 toDisplayPoint(Tuple3d point, boolean local) {
		return new Vector33(point);
	}

	public Vector33 toDisplayPoint(Tuple3f point, boolean local) {
		return new Vector33(point);
	}

	/** A project direction in display coordinates. */
	public Vector3 toDisplayDirection(Tuple3f direction, boolean local) {
		return new Vector3(direction);
	}
}
