/*
 * Builds Swing buttons and menu items whose icons come from IconLoader at a given size. The static
 * create methods all end in setUp, which maps the positions of an icon list onto button states.
 * setUp also sets the tooltip, command and listener, gives the button a square preferred size and
 * makes it non-focusable. An instance describes one button: getAction builds an Action from the
 * fields that forwards clicks to the handler. createComponent makes a button of the stored class
 * and gives it that action, and createItem makes a menu item from the same fields.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * Makes the toolbar buttons (icon names: normal, rollover/selected, pressed, disabled) and, as an
 * instance, describes one button of a popup button bar.
 */
public class ButtonFactory {

	private final Messages text;
	private final Messages bundle;
	private final String iconName;
	private final int size;
	private final EnabledState state;
	/**
	 * When false, the action gets no name, so a button made from it shows only its icon; the
	 * tooltip is set either way.
	 */
	private final boolean textShown;
	/**
	 * createComponent calls this class's no-argument constructor reflectively, so the class must
	 * declare one.
	 */
	private final Class<? extends AbstractButton> buttonClass;

	/**
	 * size and textShown are unboxed here, so passing null for either throws a
	 * NullPointerException.
	 */
	public ButtonFactory(Messages text, Messages bundle, String iconName, Integer size, EnabledState state,
			Boolean textShown, Class<? extends AbstractButton> buttonClass) {
		this.text = text;
		this.bundle = bundle;
		this.iconName = iconName;
		this.size = size.intValue();
		this.state = state;
		this.textShown = textShown.booleanValue();
		this.buttonClass = buttonClass;
	}

	/* The property-sheet forms (ItemProvider): an EnabledState (only ENABLED is enabled), an icon list whose first
	   icon is shown, and the click handler the button is made with. */

	private ActionListener handler;

	public ButtonFactory(Messages text, Messages bundle, List<String> icons, Integer size, EnabledState state,
			Boolean textShown, Class<? extends AbstractButton> buttonClass) {
		// Only the first icon of the list is kept; a null or empty list leaves the icon name null.
		this(text, bundle, icons == null || icons.isEmpty() ? null : icons.get(0), size, state, textShown, buttonClass);
	}

	public ButtonFactory(Messages text, Messages bundle, String iconName, List<String> icons, Integer size,
			EnabledState state, Boolean textShown, Class<? extends AbstractButton> buttonClass, Object group,
			Object key, ActionListener handler) {
		// An explicit icon name wins over the list: with iconName null and icons ["a", "b"] the
		// name is "a".
		this(text, bundle, iconName != null ? iconName : icons == null || icons.isEmpty() ? null : icons.get(0), size,
				state, textShown, buttonClass);
		// The handler is set after delegating because the delegated constructor has no handler
		// parameter, which is why the field is not final.
		this.handler = handler;
	}

	public ButtonFactory(Messages text, Messages bundle, String iconName, Integer size, EnabledState state,
			Boolean textShown, Class<? extends AbstractButton> buttonClass, Object group, Object key,
			ActionListener handler) {
		this(text, bundle, iconName, size, state, textShown, buttonClass);
		this.handler = handler;
	}

	public Action getAction() {
		// The same translated text serves as the action's name when textShown is true and as its
		// short description below.
		Action action = new AbstractAction(textShown ? translate(bundle, text.toString()) : null,
				icon(iconName, size)) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With no handler a click does nothing.
				if (handler != null)
					handler.actionPerformed(e);
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, translate(bundle, text.toString()));
		// Any state other than ENABLED, including null, disables the action.
		action.setEnabled(state == EnabledState.ENABLED);
		return action;
	}

	public JComponent createComponent() {
		try {
			AbstractButton button = buttonClass.getDeclaredConstructor().newInstance();
			button.setAction(getAction());
			return button;
		} catch (ReflectiveOperationException e) {
			// Any reflective failure, such as a missing or inaccessible no-argument constructor,
			// is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public JMenuItem createItem(Action action) {
		JMenuItem item = new JMenuItem(action);
		// JMenuItem(action) takes text, icon and enabled state from the action; these lines then
		// overwrite them with this factory's values.
		item.setText(translate(bundle, text.toString()));
		item.setIcon(icon(iconName, size));
		item.setEnabled(state == EnabledState.ENABLED);
		return item;
	}

	public static List<String> listOf(String... names) {
		// The list is fixed-size and keeps null entries; setUp passes those on to the icon loader.
		return Arrays.asList(names);
	}

	public static ActionListener listenerFor(Runnable work) {
		return e -> work.run();
	}

	public static Action createAction(Runnable work) {
		return new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				work.run();
			}
		};
	}

	public static JButton createButton(Messages bundle, String icon, String rolloverIcon, String pressedIcon,
			String disabledIcon, String toolTip, String command, ActionListener action, Messages help, int size) {
		// One size serves both as the icon size and as the button's width and height.
		return setUp(new JButton(), bundle, listOf(icon, rolloverIcon, pressedIcon, disabledIcon), size, toolTip,
				command, action, help, size);
	}

	public static JButton createButton(Messages bundle, List<String> icons, String toolTip, String command,
			ActionListener action, Messages help, int size) {
		return setUp(new JButton(), bundle, icons, size, toolTip, command, action, help, size);
	}

	public static JButton createButton(Messages bundle, List<String> icons, int iconSize, String command,
			ActionListener action, Messages help, int size) {
		// No tooltip is passed, so the button gets no text from it, and its tooltip is the help
		// text or null.
		return setUp(new JButton(), bundle, icons, iconSize, null, command, action, help, size);
	}

	public static JRadioButton createRadioButton(Messages bundle, String icon, String selectedIcon,
			String pressedIcon, String disabledIcon, String toolTip, String command, ActionListener action,
			Messages help, int size) {
		return setUp(new JRadioButton(), bundle, listOf(icon, selectedIcon, pressedIcon, disabledIcon), size,
				toolTip, command, action, help, size);
	}

	public static JRadioButton createRadioButton(Messages bundle, List<String> icons, String toolTip,
			String command, ActionListener action, Messages help, int size) {
		return setUp(new JRadioButton(), bundle, icons, size, toolTip, command, action, help, size);
	}

	public static JRadioButton createRadioButton(Messages bundle, List<String> icons, int iconSize,
			String command, ActionListener action, Messages help, int size) {
		return setUp(new JRadioButton(), bundle, icons, iconSize, null, command, action, help, size);
	}

	public static JToggleButton createToggleButton(Messages bundle, List<String> icons, String toolTip,
			String command, ActionListener action, Messages help, int size) {
		return setUp(new JToggleButton(), bundle, icons, size, toolTip, command, action, help, size);
	}

	public static JToggleButton createToggleButton(Messages bundle, List<String> icons, int iconSize,
			String command, ActionListener action, Messages help, int size) {
		return setUp(new JToggleButton(), bundle, icons, iconSize, null, command, action, help, size);
	}

	public static JToggleButton createToggleButton(Messages bundle, List<String> icons, String toolTip,
			Messages help, int size, boolean selected) {
		// No command or listener is attached; the selection is applied after setUp so the button
		// starts in the requested state.
		JToggleButton button = setUp(new JToggleButton(), bundle, icons, size, toolTip, null, null, help, size);
		button.setSelected(selected);
		return button;
	}

	private static <B extends AbstractButton> B setUp(B button, Messages bundle, List<String> icons, int iconSize,
			String toolTip, String command, ActionListener action, Messages help, int size) {
		// Icon list positions: 0 normal, 1 rollover, 2 pressed, 3 disabled; a list of two icons
		// sets only the normal and rollover icons.
		if (icons.size() > 0)
			button.setIcon(icon(icons.get(0), iconSize));
		if (icons.size() > 1) {
			Icon second = icon(icons.get(1), iconSize);
			// JRadioButton extends JToggleButton, so radio buttons also show the second icon when
			// selected.
			if (button instanceof JToggleButton)
				button.setSelectedIcon(second);
			button.setRolloverIcon(second);
		}
		if (icons.size() > 2)
			button.setPressedIcon(icon(icons.get(2), iconSize));
		if (icons.size() > 3)
			button.setDisabledIcon(icon(icons.get(3), iconSize));
		// Text appears only when no normal icon ended up on the button, so an icon-less button
		// still shows its translated tooltip.
		if (button.getIcon() == null && toolTip != null)
			button.setText(translate(bundle, toolTip));
		// Help text takes precedence over the translated tooltip.
		button.setToolTipText(help != null ? help.toString() : translate(bundle, toolTip));
		if (command != null)
			button.setActionCommand(command);
		if (action != null)
			button.addActionListener(action);
		button.setPreferredSize(new Dimension(size, size));
		// Not focusable, so clicking a toolbar button does not take focus from other components.
		button.setFocusable(false);
		return button;
	}

	private static String translate(Messages bundle, String text) {
		// The bundle only decides whether a lookup happens; the lookup itself goes through
		// Messages.get, and null text is returned unchanged.
		return bundle == null || text == null ? text : Messages.get(text);
	}

	private static Icon icon(String name, int size) {
		return IconLoader.load(null, name, size);
	}
}
