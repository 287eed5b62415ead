package unnamed;

import bibliothek.gui.DockStation;
import bibliothek.gui.Dockable;

/**
 * A view buffer of the application: a dockable that can be docked into its station or taken out.
 */
public class BufferWrapper {

	private final Dockable dockable;
	private final DockStation station;

	public BufferWrapper(Dockable dockable, DockStation station) {
		this.dockable = dockable;
		this.station = station;
	}

	/** The station the buffer is docked in; none while it is undocked. */
	public DockStation getDockParent() {
		return dockable.getDockParent();
	}

	public void dock() {
		// Only an undocked buffer is dropped, so a second call does nothing.
		if (dockable.getDockParent() == null)
			station.drop(dockable);
	}

	public void undock() {
		DockStation parent = dockable.getDockParent();
		// A buffer that is already undocked is left as it is.
		if (parent != null)
			parent.drag(dockable);
	}
}
