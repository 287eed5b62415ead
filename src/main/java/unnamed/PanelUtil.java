package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Helpers for panels: text change listeners, labels that fit, enabling whole panels. */
public final class PanelUtil {

	private PanelUtil() {
	}

	/**
	 * Calls the listener after each change of the component's text, with the component as the event's
	 * source. The call comes after the change is done, so the listener may set the text itself.
	 */
	public static void addChangeListener(JTextComponent component, Consumer<ChangeEvent> listener) {
		// One edit can fire several events (a replace gives a remove and then an insert), so the
		// listener may run more than once per edit.
		component.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				changed();
			}

			private void changed() {
				// invokeLater defers the call until the document has finished changing. Changing
				// the text inside a DocumentListener would throw IllegalStateException.
				SwingUtilities.invokeLater(() -> listener.accept(new ChangeEvent(component)));
			}
		});
	}

	public static void onChange(JTextComponent component, Consumer<ChangeEvent> listener) {
		addChangeListener(component, listener);
	}

	public static void onTextChange(JTextComponent component, Consumer<ChangeEvent> listener) {
		addChangeListener(component, listener);
	}

	/**
	 * Shortens the label's text with "..." in the middle until it fits the label's maximum width (or the
	 * window's), and shows the full value as the label's tool tip.
	 */
	public static void fitLabel(Window window, JLabel label, Object fullValue) {
		String full = label.getText();
		// The tool tip is set even when the method returns early below.
		label.setToolTipText(String.valueOf(fullValue));
		// A label without a maximum size falls back to the window's width.
		int width = label.getMaximumSize() != null ? label.getMaximumSize().width : window.getWidth();
		if (width <= 0 || full == null)
			return;
		FontMetrics metrics = label.getFontMetrics(label.getFont());
		String text = full;
		int keep = full.length();
		// Each pass keeps one fewer original character and splits the rest between head and tail.
		// For 10 characters, keep 9 gives 4 before the dots and 5 after. The loop stops at 4 kept
		// characters even if the text still does not fit.
		while (metrics.stringWidth(text) > width && keep > 4) {
			keep--;
			int head = keep / 2;
			text = full.substring(0, head) + "..." + full.substring(full.length() - (keep - head));
		}
		label.setText(text);
	}

	public static void setEnabled(Component component, boolean enabled) {
		component.setEnabled(enabled);
	}

	/** Enables or disables the component and everything in it. */
	public static void setEnabledRecursive(Component component, boolean enabled) {
		component.setEnabled(enabled);
		if (component instanceof Container) {
			// Goes depth first through every nested container, so the deepest children are
			// switched too.
			for (Component child : ((Container) component).getComponents())
				setEnabledRecursive(child, enabled);
		}
	}

	public static void setEnabledRecursively(Component component, boolean enabled) {
		setEnabledRecursive(component, enabled);
	}

	public static void setAllEnabled(Component component, boolean enabled) {
		setEnabledRecursive(component, enabled);
	}

	public static Window getWindow(Component component) {
		return SwingUtilities.getWindowAncestor(component);
	}

	/** Colours the component's text by severity: 0 normal, 1 information, 2 warning, 3 error. */
	public static void setSeverity(JComponent component, int severity) {
		// Indexed by severity. Out-of-range values are clamped, so -1 shows the normal colour and
		// 7 shows red.
		Color[] colors = { UIManager.getColor("Label.foreground"), new Color(0, 0, 160), new Color(200, 110, 0),
				Color.RED };
		component.setForeground(colors[Math.max(0, Math.min(severity, colors.length - 1))]);
	}

	/** Repaints every window of the program. */
	public static void refresh() {
		for (Window window : Window.getWindows()) {
			window.repaint();
		}
	}

	/** A label in the given colour. */
	public static JLabel createLabel(Color color, String text) {
		JLabel label = new JLabel(text);
		label.setForeground(color);
		return label;
	}
}
