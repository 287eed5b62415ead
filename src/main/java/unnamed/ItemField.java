package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

/** The input field of a property row: its labels, state, component class, width and whether it is editable. */
public class ItemField {

	/** The click handler of a toggle button; the button changes its own state. */
	public static final ActionListener TOGGLE = e -> {
	};

	private final Messages label;
	private final Messages hint;
	private final EnabledState state;
	private final Class<? extends JComponent> componentClass;
	/**
	 * Null means no width was given.
	 */
	private final Integer width;
	private final boolean editable;

	public ItemField(Messages label, Messages hint, EnabledState state, Class<? extends JComponent> componentClass,
			Integer width, boolean editable) {
		this.label = label;
		this.hint = hint;
		this.state = state;
		this.componentClass = componentClass;
		this.width = width;
		this.editable = editable;
	}

	public ItemField(Messages label, Messages hint, EnabledState state, Class<? extends JComponent> componentClass) {
		// There is no width; the field is editable only when the state is ENABLED.
		this(label, hint, state, componentClass, null, state == EnabledState.ENABLED);
	}

	public EnabledState getState() {
		return state;
	}
}
