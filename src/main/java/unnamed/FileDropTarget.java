/*
 * Accepts file-list drops on a component and passes the dropped files to the consumer as an array;
 * any other drag is refused. When a hint is given and showHint is set, the hint is added to the
 * component as a file drag enters and removed again on exit or drop.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;

/** Lets files be dropped on a component and hands them to a consumer; can show a hint while files are dragged over it. */
public class FileDropTarget extends DropTargetAdapter {

	private final JComponent component;
	private final JComponent hint;
	private final Consumer<File[]> consumer;

	public FileDropTarget(JComponent component, Consumer<File[]> consumer) {
		this(component, null, false, consumer);
	}

	public FileDropTarget(JComponent component, JComponent hint, boolean showHint, Consumer<File[]> consumer) {
		this.component = component;
		// The hint is kept only when showHint is set; a null hint turns all hint handling off.
		this.hint = showHint ? hint : null;
		this.consumer = consumer;
		// Registers this listener as an active drop target of the component for copy drops; the
		// component holds the DropTarget, so no field keeps it.
		new DropTarget(component, DnDConstants.ACTION_COPY, this, true);
	}

	@Override
	public void dragEnter(DropTargetDragEvent event) {
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrag();
			return;
		}
		if (hint != null) {
			// Revalidate and repaint make the added hint appear at once.
			component.add(hint);
			component.revalidate();
			component.repaint();
		}
	}

	@Override
	public void dragExit(DropTargetEvent event) {
		hideHint();
	}

	@Override
	public void drop(DropTargetDropEvent event) {
		// Hiding first removes the hint whatever the drop's outcome.
		hideHint();
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		// The drop has to be accepted before its data can be read.
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			consumer.accept(files.toArray(new File[0]));
			event.dropComplete(true);
		}
		catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			event.dropComplete(false);
		}
	}

	private void hideHint() {
		// The parent check skips removal when the hint was never added or is already gone, so an
		// exit after a drop does nothing.
		if (hint != null && hint.getParent() == component) {
			component.remove(hint);
			component.revalidate();
			component.repaint();
		}
	}
}
