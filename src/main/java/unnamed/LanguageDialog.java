/*
 * Shows an application-modal dialog with a language box preset to the default language. OK stores
 * the box's code and sets confirmed only when a code is selected. Cancel and closing the window
 * only dispose the dialog, so confirmed stays false. Callers read the two public fields after the
 * dialog closes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** Asks the user for the language of the program; {@link #confirmed} tells whether one was chosen. */
public class LanguageDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public boolean confirmed;
	public String selectedLanguage;

	public LanguageDialog(Window owner, String title, String defaultLanguage) {
		super(owner, title != null ? title : Localizer.translate("Language"), ModalityType.APPLICATION_MODAL);
		LanguageBox languageBox = new LanguageBox();
		languageBox.setDefaultLanguage(defaultLanguage);
		// Reading the box here means that after a cancel, selectedLanguage still holds the preset
		// code, not null.
		selectedLanguage = languageBox.getSelectedLanguage();

		JButton okButton = new JButton(Localizer.translate("OK"));
		okButton.addActionListener(e -> {
			selectedLanguage = languageBox.getSelectedLanguage();
			// A null selection leaves confirmed false even though OK was pressed.
			confirmed = selectedLanguage != null;
			dispose();
		});
		JButton cancelButton = new JButton(Localizer.translate("Cancel"));
		cancelButton.addActionListener(e -> dispose());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		content.add(languageBox, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// OK is the default button, so Enter confirms.
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}
}
