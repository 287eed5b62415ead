package unnamed;

import java.nio.file.Path;

import geometry.Transform;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Vector3;
import geometry.Vector33;

/** An opened project: its folder (as a {@link Context}) and its name. */
public class Project extends Context {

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

	public Path getDirectory() {
		return getPath();
	}

	/** True when the project's folder is gone. */
	public boolean hasErrors() {
		return getPath() == null || !getPath().toFile().isDirectory();
	}

	/** The project the application works on now (null before one is opened). */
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
