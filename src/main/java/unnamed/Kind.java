package unnamed;

import org.jogamp.vecmath.Tuple3f;

public class Kind {
	private Project project;

	public Project getProject() {
		return project;
	}

	/** The kind of an opened project (one whose folder holds files), or null. */
	public static Kind detect(Project project, boolean deep) {
		// A project without a path has no folder, so it gets no kind.
		java.io.File dir = project.getPath() == null ? null : project.getPath().toFile();
		// File.list gives null for a path that is not a readable directory; that and an empty
		// folder both mean not opened.
		String[] names = dir == null ? null : dir.list();
		if (names == null || names.length == 0) {
			return null;
		}
		Kind kind = new Kind();
		kind.project = project;
		return kind;
	}

	public static String format(Tuple3f point) {
		// Coordinates joined by single spaces: (1.0, 2.5, 0.0) gives "1.0 2.5 0.0".
		return point == null ? null : point.x + " " + point.y + " " + point.z;
	}

	/** An optional module of the program that a kind of project can use. */
	public static class Module {
		private boolean active;

		public boolean isActive() {
			return active;
		}
	}

	private Module module;

	/** The module this kind of project uses, or null. */
	public Module getModule() {
		return module;
	}
}
