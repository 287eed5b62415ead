package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

final class CanvasPanel extends ImageCanvas {
	final ShapeEditorDialog host;

	CanvasPanel(ShapeEditorDialog owner, BufferedImage image, String sourceName, String sourcePath) {
		super(image, sourceName, sourcePath);
		host = owner;
	}

	@Override
	public void update(Graphics context) {
		super.update(context);
		String[] startArgs = ShapeEditorDialog.getLastArgs();
		Point pointerPos = getMousePosition();
		this.host.transform = getTransform();
		Iterator itr2 = this.host.shapes.iterator();
		boolean cond3 = startArgs != null;
		while (true) {
			if (cond3) {
				if (!itr2.hasNext()) break;
				cond3 = false;
				continue;
			}

			Shape shp = (Shape) itr2.next();
			if (shp instanceof CoordinateShape) {
				CoordinateShape coordShp = (CoordinateShape) shp;
				if (pointerPos != null) {
					Point2D rawPoint = new Point2D.Double(pointerPos.getX(), pointerPos.getY());
					Point2D adjPoint = new Point2D.Double();
					try {
						adjPoint = this.host.transform.inverseTransform(rawPoint, null);
					} catch (NoninvertibleTransformException ex) {
						Log.logger.error(ex);
					}
					coordShp.setMouseCoordinate(adjPoint);
				}
			}

			boolean active = false;
			if (this.host.currentTool == shp && shp.canSelect()) {
				active = true;
			}
			shp.draw(context, this.host.transform, active);
			cond3 = true;
		}
	}

	@Override
	public void mouseMoved(MouseEvent evt) {
		super.mouseMoved(evt);
		if (host.currentTool != null) {
			host.currentTool.reset();
		}
		revalidate();
		repaint();
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		String[] evtTag = ShapeEditorDialog.getLastArgs();

		super.mouseClicked(evt);

		AffineTransform atrans = this.host.canvas.getTransform();

		boolean done = false;

		if (this.host.currentTool == null) {
			selectActiveItem();
			done = evtTag != null;
		}

		if (!done && !this.host.dirty) {
			this.host.setLastDirectory(this.host.currentTool.getDirectory());
			this.host.currentTool.reset();
			if (this.host.currentTool instanceof CoordinateShape) {
				Point2D controlCoord = new Point2D.Double(evt.getX(), evt.getY());
				try {
					controlCoord = atrans.inverseTransform(controlCoord, null);
				} catch (NoninvertibleTransformException ex2) {
					Log.logger.error(ex2);
				}
				((CoordinateShape)(this.host.currentTool)).handleClick(controlCoord);
				done = evtTag != null;
			} else {
				done = true;
			}
		}

		if (!done && !selectActiveItem()) {
			this.host.discardUnfinished();
		}

		this.host.updateControls();
	}

	private boolean selectActiveItem() {
		String[] evtTag = ShapeEditorDialog.getLastArgs();
		Iterator itr = this.host.shapes.iterator();
		boolean cond = evtTag != null;
		while (true) {
			if (cond) {
				if (!itr.hasNext()) break;
				cond = false;
				continue;
			}
			Shape shp = (Shape) itr.next();
			if (shp.canSelect() && shp.isUnderMouse()) {
				this.host.currentTool = shp;
				this.host.dirty = true;
				this.host.currentTool.activate();
				return true;
			}
			cond = true;
		}

		return false;
	}
};
