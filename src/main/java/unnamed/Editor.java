package unnamed;

import java.util.List;

import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix4d;

import geometry.Vector33;

/** Moves or turns the selected documents of a file along an axis of its edit frame. */
public class Editor {

	/**
	 * Handle.DEFAULT makes displace translate until beginEdit sets ROTATE.
	 */
	private final Frame2 frame = new Frame2();
	private FileContext file;
	private Handle handle = Handle.DEFAULT;

	public Frame2 getFrame() {
		return frame;
	}

	public void beginEdit(FileContext file, Handle handle, AppState.Options options) {
		this.file = file;
		this.handle = handle;
	}

	/** Moves (TRANSLATE: by the amount) or turns (ROTATE: by the amount in radians) each selected document. */
	public void displace(FileContext file, Displacement axis, double amount, Selection3 selection) {
		for (Object item : selection.getItems()) {
			// Items of other kinds in the selection are skipped and left as they are.
			if (!(item instanceof Document2))
				continue;
			Document2 document = (Document2) item;
			// Only ROTATE turns; every other handle translates.
			if (handle == Handle.ROTATE) {
				Transform3D turn = new Transform3D();
				turn.setRotation(new AxisAngle4d(axis, amount));
				Matrix4d matrix = new Matrix4d();
				turn.get(matrix);
				// The result is turn × document matrix, so the turn acts after the document's own
				// transform, about the origin of the frame.
				matrix.mul(document.getMatrix());
				// Written back into the document's own matrix, not replacing the object.
				document.getMatrix().set(matrix);
			} else {
				// The step is the axis scaled by the amount; axis (0, 0, 1) with amount 2 gives
				// (0, 0, 2).
				document.apply(new Vector33(axis.x * amount, axis.y * amount, axis.z * amount));
			}
		}
	}

	/** Tells the model's listeners (views, summaries) that the moved items' matrices changed, when {@code notify} is set. */
	public static void refresh(FileContext file, List<Object> items, boolean notify) {
		// With notify false no event is sent at all.
		if (notify)
			for (Object item : items)
				App.getEvents().apply(ChangeType.MATRIX_MODIFIED, null, false, item);
	}
}
