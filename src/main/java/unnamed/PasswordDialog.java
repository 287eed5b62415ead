/*
 * Asks for a password of at most eight characters in a modal utility dialog and returns what was
 * typed. promptPassword centres the dialog on its owner and blocks in setVisible(true) until
 * close() hides it. OK, Enter in the field and the default button close the dialog and keep the
 * text, while Cancel and ESC clear the text first, so the caller gets an empty string. A change
 * listener cuts the input back to maxLength. The labels, fonts, icons and layout constraints come
 * from the strings table filled by the static initializer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JPanel mainPanel = new JPanel();

	JPasswordField passwordField;

	private Component owner;
	/**
	 * Read by truncateText on every change; a value of 8 means the ninth typed character is
	 * removed again at once.
	 */
	private int maxLength = 8; // maximum input length

	/**
	 * Unicode BULLET (U+2022), shown in place of each typed character.
	 */
	private final char bulletChar = 0x2022;

	/**
	 * Clears the text before closing, so promptPassword returns an empty string after a cancel.
	 */
	ActionListener cancelListener = event -> {
		passwordField.setText("");
		close();
	};

	/**
	 * Builds a new String from the field's characters, and the field can still be read after the
	 * dialog is disposed.
	 */
	public String getPassword() {
		return String.valueOf(passwordField.getPassword());
	}

	public static void main(String[] args) {

		try {
			// Manual launch with no owner: the dialog prompts for a password, and the result is
			// shown in a message box.
			PasswordDialog dialog = new PasswordDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			String password = dialog.promptPassword();
			JOptionPane.showMessageDialog(null, strings[9] + password, strings[32], JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	/**
	 * Create the dialog.
	 */
	public PasswordDialog(Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);
		setTitle(strings[7]);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.owner = owner;
		this.setType(Type.UTILITY);
		this.setResizable(false);

		// close on ESC
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		// WHEN_IN_FOCUSED_WINDOW makes ESC cancel the dialog whichever component has focus.
		this.getRootPane().registerKeyboardAction(cancelListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.addWindowListener(new PasswordDialogWindowListener(this));

		getContentPane().setLayout(new BorderLayout());

		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		getContentPane().add(mainPanel, strings[21]);
		mainPanel.setLayout(new MigLayout("", strings[15], strings[11]));
		{
			JLabel lblNewLabel = new JLabel("");
			lblNewLabel.setIcon(IconLoader.load(strings[25], strings[19], 24));
			mainPanel.add(lblNewLabel, strings[8]);
		}
		{
			final JLabel lblTitle = new JLabel(strings[23]);
			lblTitle.setFont(new Font(strings[13],
					Font.BOLD, 16));
			mainPanel.add(lblTitle, strings[22]);
		}
		{
			JButton btnNewButton = new JButton("");
			btnNewButton.addMouseListener(new PasswordDialogMouseListener(this));
			mainPanel.add(btnNewButton, strings[31]);
			btnNewButton.setContentAreaFilled(false);
			btnNewButton.setBorder(null);
			btnNewButton.setIcon(IconLoader.load(strings[16], strings[27], 24));
			btnNewButton.setPressedIcon(IconLoader.load(strings[16], strings[5], 24));
		}
		{
			final JPanel panel = new JPanel();
			mainPanel.add(panel, strings[12]);
			panel.setLayout(new MigLayout(strings[17], strings[28], strings[4]));
			{
				passwordField = new JPasswordField();
				passwordField.setEchoChar(bulletChar);
				passwordField.setText(
						"");
				// Pressing Enter in the field closes the dialog and keeps the text, the same as
				// OK.
				passwordField.addActionListener(event -> this.close());

				passwordField.setHorizontalAlignment(SwingConstants.CENTER);
				passwordField.setFont(new Font(strings[26],
						Font.BOLD, 40));
				passwordField.setText(
						"");

				/**
				 * Truncate the input if it exceeds the allowed length
				 */
				PanelUtil.addChangeListener(passwordField, this::truncateText);

				panel.add(passwordField, strings[20]);
				passwordField.setColumns(10);
			}
		}
		{
			final JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, strings[10]);
			buttonPane.setLayout(new MigLayout("", strings[18], strings[2]));
			{
				JButton cancelButton = new JButton(strings[6]);
				// Behaves the same as cancelListener, clearing the text and then closing.
				cancelButton.addActionListener(event -> {
					passwordField.setText("");
					close();
				});
				cancelButton.setActionCommand(strings[30]);
				cancelButton.setIcon(IconLoader.load(strings[16], strings[0], 16));

				buttonPane.add(cancelButton, strings[3]);
			}
			{
				JButton okButton = new JButton(strings[1]);
				okButton.addActionListener(event -> this.close());
				okButton.setFont(new Font(strings[24],
						Font.BOLD, 14));
				okButton.setActionCommand(strings[33]);
				okButton.setIcon(IconLoader.load(strings[16], strings[14], 16));

				buttonPane.add(okButton, strings[29]);
				// Enter triggers the OK button, which closes the dialog and keeps the input.
				getRootPane().setDefaultButton(okButton);
			}
		}
		passwordField.setText(
				"");
		pack();
	}

	/**
	 * Truncate the text if it exceeds the max length
	 *
	 * @param event
	 */
	private void truncateText(ChangeEvent event) {
		// The event source is cast to JTextField because the listener is registered on
		// passwordField.
		JTextField txt = (JTextField) event.getSource();
		if (txt != null) {
			String text = txt.getText();
			// Example: with "123456789" the field is reset to "12345678"; the change this triggers
			// finds a length of 8 and leaves the text alone.
			if (text.length() > maxLength) {
				txt.setText(text.substring(0, maxLength));
			}
		}
	}

	/**
	 * The method blocks until close() hides the modal dialog and then reads the field.
	 */
	public String promptPassword() {
		setLocationRelativeTo(owner);
		setVisible(true);
		return getPassword();
	}

	/**
	 * Hiding the dialog ends the blocking setVisible call in promptPassword, and dispose releases
	 * the window's native resources.
	 */
	final void close() {
		setVisible(false);
		dispose();
	}

	private static final String[] strings;

	// decodes the string table: two data blocks of length-prefixed, xor-encoded chunks
	static {
		// There are 34 slots, so the two data blocks together must hold at most 34 chunks.
		String[] list = new String[34];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 16;
		int index = -1;
		outer:
		while (true) {
			int key = 72;
			index++;
			String chunk = data.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int j = 0;
				do {
					int salt;
					switch (j % 7) {
					case 0:
						salt = 57;
						break;
					case 1:
						salt = 13;
						break;
					case 2:
						salt = 73;
						break;
					case 3:
						salt = 68;
						break;
					case 4:
						salt = 35;
						break;
					case 5:
						salt = 50;
						break;
					default:
						salt = 27;
						break;
					}
					// The mask is key XOR salt; for the first block, position 0 uses 72 ^ 57 =
					// 113.
					chars[j] = (char) (chars[j] ^ (key ^ salt));
					j++;
				} while (j < chars.length);
				list[count++] = new String(chars).intern();
				index += chunkLength;
				// After the first block, the second block is decoded with key 113, starting with a
				// chunk length of 4, and each chunk is preceded by its length character.
				if (stage == 0) {
					if (index >= dataLength) {
						strings = list;
						break outer;
					}
					chunkLength = data.charAt(index);
				} else {
					if (index < dataLength) {
						chunkLength = data.charAt(index);
						continue outer;
					}
					data = "";
					dataLength = data.length();
					chunkLength = 4;
					index = -1;
				}
				key = 113;
				index++;
				chunk = data.substring(index, index + chunkLength);
				stage = 0;
			}
		}
	}
}
