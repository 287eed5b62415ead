/*
 * A modal dialog offers a combo box of only those EntryType values that EntryType.isValid accepts.
 * The given type is preselected when it is valid. The caller shows it, which blocks until it
 * hides, then reads getResult and getMode. Only OK sets the result to OK_OPTION, and Cancel or
 * closing the window leaves it at CANCEL_OPTION.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/** Asks which licence type to activate. getResult() is 0 (OK) or 2 (cancel); getMode() is the chosen type. */
public class ModeSelectionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JComboBox<EntryType> typeBox = new JComboBox<>();
	/**
	 * The starting value means any close other than OK reads as cancel.
	 */
	private int result = JOptionPane.CANCEL_OPTION;

	public ModeSelectionDialog(Window owner, EntryType type) {
		super(owner, ModalityType.APPLICATION_MODAL);
		for (EntryType each : EntryType.values()) {
			if (EntryType.isValid(each)) {
				typeBox.addItem(each);
			}
		}
		// Otherwise the box keeps its first added item selected.
		if (EntryType.isValid(type)) {
			typeBox.setSelectedItem(type);
		}
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(typeBox, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(e -> {
			result = JOptionPane.OK_OPTION;
			setVisible(false);
		});
		JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancelButton.addActionListener(e -> setVisible(false));
		buttons.add(okButton);
		buttons.add(cancelButton);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(owner);
	}

	public int getResult() {
		return result;
	}

	/**
	 * Null when no type was valid, since the box is then empty.
	 */
	public EntryType getMode() {
		return (EntryType) typeBox.getSelectedItem();
	}
}
