/*
 * Holds a project's publishing metadata: name, description, date, target version, demo mode,
 * design state, publish path and a modified flag. The setters only store values and none of them
 * marks the project modified, so callers set the flag with markModified and reset it with
 * clearModified, and needsRebuild reads it. fireChanged asks the game configuration to refresh.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The publishing metadata of a project. */
public class ProjectData {
	private String name;
	private String description;
	private Date date;
	/**
	 * Starts as NONE, which getTargets reports as an empty list.
	 */
	private TargetVersion target = TargetVersion.NONE;
	private DemoMode demoMode = DemoMode.DISABLED;
	private DesignState state = DesignState.DESIGN;
	/**
	 * Starts false, so a new instance needs no rebuild until markModified is called.
	 */
	private boolean modified;
	private Path publishPath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public TargetVersion getTarget() {
		return target;
	}

	public void setTarget(TargetVersion target) {
		this.target = target;
	}

	/** The versions the project is published for. */
	public List<TargetVersion> getTargets() {
		// Null and NONE both give no targets; any other value gives a one-element list, so a set
		// target T yields [T].
		return target == null || target == TargetVersion.NONE ? Collections.emptyList()
				: Collections.singletonList(target);
	}

	public DemoMode getDemoMode() {
		return demoMode;
	}

	public void setDemoMode(DemoMode demoMode) {
		this.demoMode = demoMode;
	}

	public DesignState getState() {
		return state;
	}

	public void setState(DesignState state) {
		this.state = state;
	}

	/** Has the project changed since it was last compiled? */
	public boolean needsRebuild() {
		return modified;
	}

	public void markModified() {
		modified = true;
	}

	public void clearModified() {
		modified = false;
	}

	/** Lets the configuration take up the changed project. */
	public void fireChanged() {
		GameConfig.instance().refresh();
	}

	public void setPublishPath(Path publishPath) {
		this.publishPath = publishPath;
	}
}
