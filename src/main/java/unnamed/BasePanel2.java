package unnamed;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The base of the tool panels beside the main split pane: the view context, the split pane (with its
 * divider buttons) at the given position, and the sizes and font of the buttons.
 */
public abstract class BasePanel2 extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so shared by every panel; null until setCounters is called.
	 */
	private static Counter[] counters;

	protected final Font touchFont = new Font(Font.SANS_SERIF, Font.PLAIN, 16);

	private final AppContext3 context;
	private final JSplitPane splitPane = new JSplitPane();

	/** Runs the command of a pressed button through the context. */
	protected final ActionListener actionListener;

	public BasePanel2(AppContext3 context, int splitterPosition) {
		this.context = context;
		// A button's action command string is what reaches the context, so each button needs one
		// set.
		this.actionListener = e -> context.handleAction(e.getActionCommand());
		// One-touch expandable gives the divider its collapse buttons.
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(splitterPosition);
	}

	/** Builds the panel's buttons; false when that failed. */
	public abstract boolean initialize();

	/** Brings the buttons up to date with the context; false when that failed. */
	public abstract boolean updateVisibility();

	protected void refreshVisibility() {
		revalidate();
		repaint();
	}

	public AppContext3 getContext() {
		return context;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public int getIconSize() {
		return 24;
	}

	public int getButtonSize() {
		return 32;
	}

	public int getButtonStyle() {
		return 32;
	}

	public void refreshToggle(AbstractButton toggle, boolean selected, boolean enabled) {
		// Selection is set before enabling, so a disabled toggle still shows its state.
		toggle.setSelected(selected);
		toggle.setEnabled(enabled);
	}

	/** Guard values; null on the normal path. */
	public static Counter[] getCounters() {
		return counters;
	}

	public static void setCounters(Counter[] values) {
		// Replaces the shared array for all panels at once.
		counters = values;
	}
}
