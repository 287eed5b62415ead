/*
 * Holds one shared set of editing flags, the handle choice and two option slots, reached through
 * getInstance. It also has a helper that makes the vertices of a Java 3D group's shapes render as
 * handle-sized points.
 */
package unnamed;

public class AppState {
	/**
	 * Created when the class loads, so every getInstance call returns this same object.
	 */
	private static final AppState instance = new AppState();

	public Handle handle = Handle.DEFAULT;

	public boolean hideOutlines;

	public boolean skipHandles;

	public Object view;

	public Options options = new Options();

	/**
	 * Starts as the very same Options object as options, so a flag set through one shows through
	 * the other until either field gets a new object.
	 */
	public Options handleOptions = options;

	/**
	 * Nothing in this class assigns dragged, animating or locked, so through their getters they
	 * read null, false and false.
	 */
	private Object dragged;

	private boolean animating;

	private boolean locked;

	private boolean firstSelected;

	private boolean secondSelected;

	private boolean thirdSelected;

	public static AppState getInstance() {
		return instance;
	}

	public boolean isAnimating() {
		return animating;
	}

	public Object getDragged() {
		return dragged;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isFirstSelected() {
		return firstSelected;
	}

	public void setFirstSelected(boolean firstSelected) {
		this.firstSelected = firstSelected;
	}

	public boolean isSecondSelected() {
		return secondSelected;
	}

	public void setSecondSelected(boolean secondSelected) {
		this.secondSelected = secondSelected;
	}

	public boolean isThirdSelected() {
		return thirdSelected;
	}

	public void setThirdSelected(boolean thirdSelected) {
		this.thirdSelected = thirdSelected;
	}

	/** Gives the shapes under the group handle-sized points, so that their vertices show as handles. */
	public static void addToScene(org.jogamp.java3d.BranchGroup group, ConstraintFilter filter, boolean showHandles,
			boolean showFaces, String style, java.awt.Color color, geometry.Matrix4 inverseDisplay, double size) {
		if (!showHandles || group == null) {
			return;
		}
		// One point size, with antialiasing on, is shared by every shape this call touches; only
		// direct children of the group are visited, not deeper nodes.
		org.jogamp.java3d.PointAttributes points = new org.jogamp.java3d.PointAttributes((float) size, true);
		for (int i = 0, n = group.numChildren(); i < n; i++) {
			if (group.getChild(i) instanceof org.jogamp.java3d.Shape3D) {
				org.jogamp.java3d.Shape3D shape = (org.jogamp.java3d.Shape3D) group.getChild(i);
				if (shape.getAppearance() != null) {
					// A deep copy is changed and set back, so an appearance the shape shares with
					// other shapes keeps its point attributes; shapes without an appearance are
					// left as they are.
					org.jogamp.java3d.Appearance own = (org.jogamp.java3d.Appearance) shape.getAppearance().cloneNodeComponent(true);
					own.setPointAttributes(points);
					shape.setAppearance(own);
				}
			}
		}
	}

	public static class Options {
		public boolean snapEnabled;

		public boolean keepRatio;
	}
}
