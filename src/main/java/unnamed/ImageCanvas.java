/*
 * Shows one image fitted and centred in the panel, with markers painted over it. Each paint
 * recomputes the image-to-screen transform, stores it, and passes it to every node so the markers
 * stay aligned with the image. The panel registers itself for mouse events, but its own handlers
 * are empty.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A panel that shows an image scaled to fit, centred, with markers (nodes) drawn over it. The
 * image-to-screen transform of the last paint is kept for callers that map mouse positions.
 */
public class ImageCanvas extends JPanel implements MouseListener, MouseMotionListener {

	private static final long serialVersionUID = 1L;

	private BufferedImage image;

	private final String sourceName;

	private final String sourcePath;

	private final List<ImageNode> nodes = new ArrayList<>();

	/**
	 * Stays the identity until the first paint with an image, so callers that invert it before
	 * then get screen points back unchanged.
	 */
	private AffineTransform transform = new AffineTransform();

	public ImageCanvas(BufferedImage image, String sourceName, String sourcePath) {
		this(image, sourceName, sourcePath, null);
	}

	public ImageCanvas(BufferedImage image, String sourceName, String sourcePath, Color background) {
		this.image = image;
		this.sourceName = sourceName;
		this.sourcePath = sourcePath;
		if (background != null) {
			setBackground(background);
		}
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	public AffineTransform getTransform() {
		return transform;
	}

	public void clearNodes() {
		nodes.clear();
		repaint();
	}

	public void addNode(int index, ImageNode node, boolean repaint) {
		// An index past the end is clamped, so the node is appended; a negative index still
		// throws.
		nodes.add(Math.min(index, nodes.size()), node);
		if (repaint) {
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		update(g);
	}

	/** Draws the image and its markers; subclasses draw more over them. */
	@Override
	public void update(Graphics g) {
		if (image == null) {
			return;
		}
		// Fits the whole image by the smaller ratio, then centres it in the leftover space: a
		// 200x200 image in a 400x300 panel gets scale 1.5, size 300x300 and offset (50, 0).
		double scale = Math.min(getWidth() / (double) image.getWidth(), getHeight() / (double) image.getHeight());
		AffineTransform t = new AffineTransform();
		t.translate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
		t.scale(scale, scale);
		transform = t;
		// Drawing on a copy keeps node colours and settings from reaching the caller's graphics;
		// the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.drawImage(image, t, null);
		for (ImageNode node : nodes) {
			node.paint(g2, t);
		}
		g2.dispose();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}
}
