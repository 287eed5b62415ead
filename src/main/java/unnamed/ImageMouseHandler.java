/*
 * On a click in an image canvas, sets the dialog's marker to the clicked image column at the
 * image's vertical middle, then repaints.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import geometry.ClickPoint;

/**
 * Moves the centre marker of a scan import dialog's preview to the image column clicked.
 */
class ImageMouseHandler extends MouseAdapter {

	private final ScanImportDialog host;

	private final BufferedImage image;

	ImageMouseHandler(ScanImportDialog host, BufferedImage image) {
		this.host = host;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (host.imagePanel == null || !(e.getSource() instanceof ImageCanvas)) {
			return;
		}
		ImageCanvas canvas = (ImageCanvas) e.getSource();
		try {
			// Inverting the canvas's last paint transform turns screen pixels into image pixels;
			// it cannot be inverted when the fit scale was zero.
			Point2D point = canvas.getTransform().inverseTransform(new Point2D.Double(e.getX(), e.getY()), null);
			// Clicks in the side margins clamp to the first or last column.
			double x = Math.max(0, Math.min(image.getWidth() - 1, point.getX()));
			host.imagePanel.setCenter(new ClickPoint((float) x, image.getHeight() / 2f));
			canvas.repaint();
		} catch (NoninvertibleTransformException ex) {
			Log.LOGGER.error(Log.stackTrace(ex));
		}
	}
}
