package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import geometry.Transform;

/** A document of the scene as the views see it: its name and title, and where it is shown. */
public class FileContext implements Hierarchical {
	protected String name;
	protected String title;
	/**
	 * A new document is shown in all three views.
	 */
	private boolean shownInMap = true;
	private boolean shownIn3D = true;
	private boolean shownInPov = true;

	public String getName() {
		return name;
	}

	public String getTitle() {
		// Falls back to the name when no title is set; when both are null this gives null.
		return title != null ? title : name;
	}

	/** The name the trees and tables show. */
	@Override
	public String toString() {
		return getName();
	}

	public void setShownInMap(boolean shown, boolean recursive) {
		this.shownInMap = shown;
	}

	public void setShownIn3D(boolean shown, boolean recursive) {
		this.shownIn3D = shown;
	}

	public void setShownInPov(boolean shown, boolean recursive) {
		this.shownInPov = shown;
	}

	public void setShownEverywhere(boolean shown, boolean recursive) {
		setShownInMap(shown, recursive);
		setShownIn3D(shown, recursive);
		setShownInPov(shown, recursive);
	}

	/** Adds this document's line to a report: its title, indented by its depth in the tree. */
	public void appendLines(List<String> lines, int depth, FileContext root, ArrayList<Color> sections,
			Transform transform) {
		// The indent is one tab per level of depth: depth 2 gives "\t\t" before the title.
		lines.add("\t".repeat(depth) + getTitle());
	}

	/** Adds this document's line to a flagged report (the same line as the plain report). */
	public void appendLines(List<String> lines, int depth, FileContext root, Transform transform, String unit,
			boolean includeAll) {
		lines.add("\t".repeat(depth) + getTitle());
	}

	protected boolean readOnly;

	/** Whether the document may be changed through the given handle (not when it is read-only). */
	public boolean canEdit(Object handle, Object reason) {
		// Only the read-only flag decides the result; the handle and the reason do not change it.
		return !readOnly;
	}

	/** Makes the document visible in every view. */
	public void reveal() {
		// Turns every view on for this document alone; children are not changed.
		setShownEverywhere(true, false);
	}

	/** Shows the document where the flag says (point-of-view window, map or 3-D view). */
	public void isolate(DrawFlag flag, boolean recursive) {
		// This only turns one view on and never hides the others. Any flag other than map or 3-D
		// means the point-of-view window.
		switch (flag) {
		case DRAWN_IN_MAP:
			setShownInMap(true, recursive);
			break;
		case DRAWN_IN_3D:
			setShownIn3D(true, recursive);
			break;
		default:
			setShownInPov(true, recursive);
			break;
		}
	}
}
