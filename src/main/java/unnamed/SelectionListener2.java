/*
 * Declares one callback per kind of scene change: session, selection, item, group, view and layer.
 * All twenty-three take the same ClockEvent type, so the method called is what tells the changes
 * apart, and an implementer must provide every one of them.
 */
package unnamed;

/** Receives the selection, item, group and layer events of the scene. */
public interface SelectionListener2 {
	void sessionOpened(ClockEvent evt);
	void sessionClosed(ClockEvent evt);
	void sessionSaved(ClockEvent evt);
	void selectionChanged(ClockEvent evt);
	void itemMoved(ClockEvent evt);
	void itemRenamed(ClockEvent evt);
	void itemShown(ClockEvent evt);
	void itemHidden(ClockEvent evt);
	void itemLocked(ClockEvent evt);
	void itemUnlocked(ClockEvent evt);
	void groupSelected(ClockEvent evt);
	void groupRenamed(ClockEvent evt);
	void groupAdded(ClockEvent evt);
	void groupMoved(ClockEvent evt);
	void groupRemoved(ClockEvent evt);
	void itemAdded(ClockEvent evt);
	void itemSelected(ClockEvent evt);
	void itemRemoved(ClockEvent evt);
	void viewChanged(ClockEvent evt);
	void layerAdded(ClockEvent evt);
	void layerRemoved(ClockEvent evt);
	void layerChanged(ClockEvent evt);
	void sessionReset(ClockEvent evt);
}
