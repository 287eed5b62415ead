/*
 * A text shape for the shape editor: the first click fixes its top left corner, keys then build
 * the text until Enter, and painting adds a caret bar while it is unfinished. configure sets a
 * finished text, its corner and colours in one step. The font size is multiplied by the view's
 * scale, and the laid-out text box is both the outline and the filled background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A text placed by one click (its top left corner) and typed in; Enter finishes it. */
class TextTool extends DrawnShape {

	private final StringBuilder text = new StringBuilder();
	private boolean finished;

	TextTool(ShapeEditorDialog editor) {
		super(editor, ToolType.TEXTS);
	}

	void configure(String text, Point2D position, Color foreground, Color background) {
		this.text.setLength(0);
		this.text.append(text);
		start = position;
		strokeColor = foreground;
		fillColor = background;
		finished = true;
	}

	void setSize(int size) {
		fontSize = size;
	}

	/** Types into the text while it is being written; Enter finishes it. */
	boolean handleKey(KeyEvent event) {
		// Keys do nothing until a click has placed the text, or once it is finished; false means
		// the key was not used.
		if (start == null || finished)
			return false;
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			finished = true;
		else if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if (text.length() > 0)
				text.setLength(text.length() - 1);
		} else if (event.getKeyChar() != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(event.getKeyChar()))
			text.append(event.getKeyChar());
		else
			return false;
		return true;
	}

	@Override
	public void handleClick(Point2D point) {
		// Only the first click counts; later clicks do not move the text.
		if (start == null)
			start = point;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public int getCursorType() {
		return Cursor.TEXT_CURSOR;
	}

	@Override
	void paint(Graphics2D g, Point2D from, Point2D to, double scale) {
		Rectangle2D box = outline(from, to, scale);
		if (isVisible(fillColor)) {
			g.setColor(fillColor);
			g.fill(box);
		}
		g.setColor(strokeColor);
		g.setFont(font(scale));
		// The trailing bar stands for the caret while typing goes on.
		String shown = finished ? text.toString() : text + "|";
		if (!shown.isEmpty())
			g.drawString(shown, (float) from.getX(), (float) from.getY() + layout(shown, scale).getAscent());
	}

	@Override
	Rectangle2D outline(Point2D from, Point2D to, double scale) {
		// A blank is measured when empty, since TextLayout rejects an empty string, so a new text
		// still gets a one-space box.
		String shown = text.length() == 0 ? " " : text.toString();
		TextLayout layout = layout(shown, scale);
		return new Rectangle2D.Double(from.getX(), from.getY(), layout.getAdvance(),
				layout.getAscent() + layout.getDescent());
	}

	private Font font(double scale) {
		// Rounded scaled size, at least 1: size 12 at scale 0.04 gives 0.48, which rounds to 0 and
		// is raised to 1.
		return new Font(Font.DIALOG, Font.PLAIN, Math.max(1, (int) Math.round(fontSize * scale)));
	}

	private TextLayout layout(String shown, double scale) {
		return new TextLayout(shown.isEmpty() ? " " : shown, font(scale), new FontRenderContext(new AffineTransform(), true, true));
	}
}
