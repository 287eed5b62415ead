/*
 * A modal Swing dialog that edits one Settings object through checkboxes, spinners, a text field
 * and a group of four radio buttons, laid out with MigLayout in a general panel and a cache panel.
 * Every label, tooltip and layout constraint comes from the static strings table, which a static
 * initializer fills once when the class loads. The constructor builds the controls, then calls
 * loadSettings, which copies the Settings fields into the controls. The OK button runs
 * saveSettings, which copies the controls back and hides the dialog. Cancel and Escape only hide
 * it. The master checkbox listener also writes Settings fields as soon as the user clicks it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Registered on the root pane in the constructor, so Escape hides the dialog without running
	 * saveSettings.
	 */
	ActionListener escapeAction = event -> hideDialog();

	private final JPanel mainPanel = new JPanel();
	/**
	 * Created once in the constructor and handed out by getSettings. saveSettings and the master
	 * checkbox listener both write into this same instance.
	 */
	private Settings settings;
	private JCheckBox firstCheck;
	private JCheckBox secondCheck;
	private JCheckBox thirdCheck;
	private JPanel generalPanel;
	private JPanel cachePanel;
	private JSpinner cacheSizeSpinner;
	private JCheckBox cacheOptionCheck;
	private JCheckBox fourthCheck;
	private JCheckBox fifthCheck;
	private JCheckBox sixthCheck;
	private JCheckBox seventhCheck;
	private JSpinner limitSpinner;
	private JCheckBox cacheEnabledCheck;
	private JSpinner cacheLimitSpinner;
	private JCheckBox cacheToggleCheck;
	private JCheckBox masterCheck;
	private JCheckBox dependentToggle;
	private JCheckBox ninthCheck;
	private JCheckBox tenthCheck;
	private JCheckBox eleventhCheck;
	private JCheckBox headerCheck;
	private JTextField pathTextField;
	private JLabel infoLabel;
	private JCheckBox subOptionCheck;
	private JCheckBox tooltipCheck;
	private JPanel innerPanel;
	private JRadioButton radioLeft;
	private JRadioButton radioNone;
	private JLabel radioLabel;
	private JRadioButton radioRight;
	private JRadioButton radioFlip;
	/**
	 * Holds the four rotation radio buttons, so at most one of them is selected when saveSettings
	 * reads them.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JCheckBox extraOptionCheck;
	private JSpinner extraValueSpinner;
	private JCheckBox disabledOptionCheck;
	private JSpinner disabledSizeSpinner;
	private JLabel opacityLabel;
	private JSpinner opacitySpinner;
	private JCheckBox detailOptionCheck;
	private JLabel cacheMaxLabel;
	private JSpinner cacheMaxSpinner;
	private JCheckBox secondaryOptionCheck;
	private JCheckBox unavailableOptionCheck;
	private JSpinner spareSpinner;
	/**
	 * Indexed 0 to 137 by every label, tooltip and constraint lookup in this class, and filled
	 * once by the static initializer below.
	 */
	private static final String[] strings;

	// Decodes the string table used by the dialog.
	static {
		// The array size matches the highest index used in the class (137) plus one.
		String[] decoded = new String[138];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Length of the first part. Each later part takes its length from the char just before it
		// in the data.
		char partLength = '\u0012';
		// Starts at -1 so the increment at the top of the loop lands on index 0 for the first
		// part. For later parts it skips over the length char.
		int offset = -1;
		int key = 28;
		boolean secondBlock = false;
		while (true) {
			offset++;
			// Takes exactly partLength chars after the current offset as one encoded part.
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven chars. For example, index 7 wraps back to case 0,
				// and index 9 uses case 2.
				switch (index % 7) {
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 93;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 98;
					break;
				}
				// Each char is XORed with the block key combined with the position mask. Applying
				// the same XOR a second time gives back the input.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning lets equal entries share one String instance. Parts are stored in the
			// order they appear, which fixes each entry's index.
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			// If data remains, the char at the new offset is the next part's length, and continue
			// steps offset past it.
			if (offset < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			// The loop runs exactly two blocks. After the second block runs out of data, decoding
			// stops.
			if (secondBlock) {
				break;
			}
			// Switches to the second block, which has its own first length (8) and key (71), and
			// restarts the offset at -1.
			data = "";
			dataLength = "".length();
			partLength = '\b';
			offset = -1;
			key = 71;
			secondBlock = true;
		}
		strings = decoded;
	}

	/** The options the dialog edits. */
	public static class Settings {
		/**
		 * All boolean options start false. saveSettings and the master checkbox listener write
		 * them from the matching checkboxes.
		 */
		public boolean masterSelected, firstOption, secondOption, thirdOption, fourthOption, fifthOption, sixthOption,
				seventhOption, ninthOption, tenthOption, eleventhOption, headerEnabled, dependentOption, subOption,
				tooltipOption, detailOption, secondaryOption, extraOption, cacheToggle, cacheOption;
		public String path;
		/**
		 * These defaults equal the initial values of the matching spinner models, and each lies
		 * within its model's bounds. For example, limit 512 is the minimum of the 512 to 4096
		 * model.
		 */
		public int limit = 512, cacheMax = 8192, extraValue = 74, opacity = 255, cacheSize = 4096;
		/**
		 * Set only by saveSettings, in radians: 0, -π/2, π/2 or π, depending on which radio button
		 * is selected.
		 */
		public double rotation;
	}

	/**
	 * Returns the live instance, not a copy. Callers see later edits made by saveSettings or the
	 * master checkbox listener.
	 */
	public Settings getSettings() {
		return settings;

	}

	/**
	 * Create the dialog.
	 */
	public SettingsDialog(Window window) {
		// With APPLICATION_MODAL, a call to setVisible(true) blocks the caller until one of the
		// hide paths runs. After that the caller can read getSettings.
		super(window, Dialog.ModalityType.APPLICATION_MODAL);

		settings = new Settings();

		addComponentListener(new DialogComponentListener(this));

		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		String[] resourceStrings = ResourceStrings.getStrings();

		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
		rootPane.registerKeyboardAction(escapeAction, keyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Fixed position and size in pixels (x 100, y 100, width 642, height 779).
		setBounds(100, 100, 642, 779);
		getContentPane().setLayout(new BorderLayout());
		this.mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(this.mainPanel, SettingsDialog.strings[17]);
		this.mainPanel.setLayout(new MigLayout(strings[46], strings[19], strings[54]));

		this.generalPanel = new JPanel();
		this.generalPanel.setBorder((new TitledBorder(UIManager.getBorder(strings[59]), strings[33], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0))));
		this.mainPanel.add(this.generalPanel, strings[18]);
		this.generalPanel.setLayout(new MigLayout("", strings[66], strings[3]));

		this.masterCheck = new JCheckBox(strings[95]);
		this.masterCheck.setToolTipText(strings[74]);
		// Runs only on user clicks. Programmatic setSelected calls do not fire action events, so
		// loadSettings never triggers it.
		this.masterCheck.addActionListener(event ->{

				final String[] currentStrings = ResourceStrings.getStrings();
				this.settings.masterSelected = this.masterCheck.isSelected();

				// A selected master checkbox disables this set of checkboxes, and deselecting it
				// enables them again. ninthCheck, tenthCheck, tooltipCheck and the other controls
				// are not toggled here.
				this.firstCheck.setEnabled(!this.settings.masterSelected);
				this.secondCheck.setEnabled(!this.settings.masterSelected);
				this.thirdCheck.setEnabled(!this.settings.masterSelected);

				this.fifthCheck.setEnabled(!this.settings.masterSelected);

				this.fourthCheck.setEnabled(!this.settings.masterSelected);
				this.sixthCheck.setEnabled(!this.settings.masterSelected);
				this.seventhCheck.setEnabled(!this.settings.masterSelected);
				this.dependentToggle.setEnabled(!this.settings.masterSelected);
				this.eleventhCheck.setEnabled(!this.settings.masterSelected);
				this.headerCheck.setEnabled(!this.settings.masterSelected);

				// Clears these options only while the master checkbox is selected. The block
				// reaches its own return only when currentStrings is null. Otherwise control falls
				// through to the copies below, which replace the cleared values with the current
				// checkbox states.
				if (this.settings.masterSelected) {
					this.settings.firstOption = false;
					this.settings.secondOption = false;
					this.settings.headerEnabled = false;
					this.settings.thirdOption = false;
					this.settings.fourthOption = false;
					this.settings.fifthOption = false;
					this.settings.ninthOption = false;
					this.settings.sixthOption = false;
					this.settings.dependentOption = false;
					this.settings.eleventhOption = false;

					if (currentStrings == null) {
						return;
					}
				}

				// Copies the checkbox states straight into settings, before OK is pressed. Cancel
				// therefore does not undo these writes.
				this.settings.firstOption = this.firstCheck.isSelected();
				this.settings.secondOption = this.secondCheck.isSelected();
				this.settings.headerEnabled = this.headerCheck.isSelected();
				this.settings.thirdOption = this.thirdCheck.isSelected();
				this.settings.eleventhOption = this.eleventhCheck.isSelected();
				this.settings.fourthOption = this.fourthCheck.isSelected();
				this.settings.fifthOption = this.fifthCheck.isSelected();
				this.settings.ninthOption = this.ninthCheck.isSelected();
				this.settings.sixthOption = this.sixthCheck.isSelected();
				this.settings.dependentOption = this.dependentToggle.isSelected();
				this.settings.tenthOption = this.tenthCheck.isSelected();
				this.settings.tooltipOption = this.tooltipCheck.isSelected();
				this.settings.detailOption = this.detailOptionCheck.isSelected();
				this.settings.secondaryOption = this.secondaryOptionCheck.isSelected();
			}
		);
		this.generalPanel.add(this.masterCheck, SettingsDialog.strings[127]);

		this.tooltipCheck = new JCheckBox(SettingsDialog.strings[14]);
		this.tooltipCheck.setToolTipText(SettingsDialog.strings[81]);
		this.generalPanel.add(this.tooltipCheck, strings[116]);

		this.fourthCheck = new JCheckBox(SettingsDialog.strings[71]);
		this.generalPanel.add(this.fourthCheck, strings[64]);

		this.firstCheck = new JCheckBox(SettingsDialog.strings[37]);
		this.firstCheck.setForeground(new Color(25, 25, 112));
		this.firstCheck.setToolTipText(SettingsDialog.strings[6]);
		this.generalPanel.add(this.firstCheck, strings[117]);

		this.secondCheck = new JCheckBox(SettingsDialog.strings[4]);
		this.generalPanel.add(this.secondCheck, strings[97]);

		// Later overwritten by loadSettings, which sets every checkbox from Settings. Because
		// secondOption defaults to false, this checkbox opens deselected. The same applies to the
		// other setSelected(true) calls on controls that loadSettings covers.
		this.secondCheck.setSelected(true);

		this.detailOptionCheck = new JCheckBox(SettingsDialog.strings[110]);
		// String.valueOf on a String returns it unchanged, or "null" if it is null. The nested
		// calls therefore just join four table entries, and buildTooltip then wraps the result.
		this.detailOptionCheck.setToolTipText(SettingsDialog.buildTooltip(new StringBuilder(
				String.valueOf(String.valueOf(String.valueOf(String
						.valueOf(String.valueOf(String.valueOf(String
								.valueOf(String.valueOf(SettingsDialog.strings[96]))
								.concat(String.valueOf(SettingsDialog.strings[36])))
								.concat(String.valueOf(SettingsDialog.strings[48])))
								.concat(String.valueOf(SettingsDialog.strings[107])))))))
				.toString()));
		this.detailOptionCheck.setSelected(false);
		this.generalPanel.add(detailOptionCheck, strings[61]);

		this.secondaryOptionCheck = new JCheckBox(SettingsDialog.strings[9]);
		this.secondaryOptionCheck.setToolTipText(SettingsDialog.strings[125]);
		this.secondaryOptionCheck.setSelected(false);
		this.generalPanel.add(secondaryOptionCheck, strings[24]);

		this.innerPanel = new JPanel();
		this.innerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		this.generalPanel.add(this.innerPanel, strings[87]);
		innerPanel.setLayout(new MigLayout("", strings[32], strings[65]));

		this.headerCheck = new JCheckBox(SettingsDialog.strings[47]);
		this.innerPanel.add(this.headerCheck, strings[43]);
		// Overwritten by loadSettings from headerEnabled, which defaults to false.
		this.headerCheck.setSelected(true);

		this.pathTextField = new JTextField();
		this.innerPanel.add(this.pathTextField, strings[31]);
		this.pathTextField.setHorizontalAlignment(SwingConstants.CENTER);
		// Replaced by loadSettings with settings.path, which is null until saveSettings stores the
		// field's text.
		this.pathTextField.setText(SettingsDialog.strings[35]);
		this.pathTextField.setColumns(10);

		this.radioLabel = new JLabel(SettingsDialog.strings[7]);
		this.innerPanel.add(this.radioLabel, SettingsDialog.strings[0]);

		this.radioLeft = new JRadioButton(strings[52]);
		this.buttonGroup.add(this.radioLeft);
		this.innerPanel.add(this.radioLeft, SettingsDialog.strings[90]);

		this.radioNone = new JRadioButton(strings[79]);
		this.buttonGroup.add(this.radioNone);
		// radioNone is the only button that leaves rotation at 0 in saveSettings. loadSettings
		// does not touch the radio buttons, so this selection holds until the user changes it.
		this.radioNone.setSelected(true);
		this.innerPanel.add(this.radioNone, SettingsDialog.strings[49]);

		this.radioRight = new JRadioButton(strings[13]);
		this.buttonGroup.add(this.radioRight);
		this.innerPanel.add(this.radioRight, strings[118]);

		this.radioFlip = new JRadioButton(strings[130]);
		this.buttonGroup.add(this.radioFlip);
		this.innerPanel.add(this.radioFlip, strings[135]);


		this.thirdCheck = new JCheckBox(SettingsDialog.strings[11]);
		this.thirdCheck.setSelected(true);
		this.generalPanel.add(this.thirdCheck, strings[122]);


		this.eleventhCheck = new JCheckBox(SettingsDialog.strings[26]);
		this.eleventhCheck.setForeground(Color.BLACK);
		this.generalPanel.add(this.eleventhCheck, strings[72]);


		this.fifthCheck = new JCheckBox(SettingsDialog.strings[21]);
		this.fifthCheck.setToolTipText(SettingsDialog.strings[27]);
		this.fifthCheck.setSelected(true);
		this.generalPanel.add(this.fifthCheck, strings[100]);


		this.ninthCheck = new JCheckBox(SettingsDialog.strings[121]);
		this.ninthCheck.setForeground(Color.BLACK);
		this.ninthCheck.setToolTipText(SettingsDialog.strings[15]);
		this.generalPanel.add(this.ninthCheck, strings[108]);


		this.sixthCheck = new JCheckBox(SettingsDialog.strings[67]);
		this.sixthCheck.setToolTipText(SettingsDialog.strings[56]);
		this.generalPanel.add(this.sixthCheck, strings[136]);

		this.disabledOptionCheck = new JCheckBox(SettingsDialog.strings[51]);
		this.disabledOptionCheck.setEnabled(false);
		this.disabledOptionCheck.setToolTipText(SettingsDialog.strings[88]);
		this.generalPanel.add(this.disabledOptionCheck, strings[111]);

		this.unavailableOptionCheck = new JCheckBox(SettingsDialog.strings[45]);
		this.unavailableOptionCheck.setToolTipText(SettingsDialog.strings[131]);
		this.unavailableOptionCheck.setEnabled(false);
		this.generalPanel.add(this.unavailableOptionCheck, strings[38]);

		this.seventhCheck = new JCheckBox(SettingsDialog.strings[69]);
		this.seventhCheck.setToolTipText(SettingsDialog.strings[131]);
		this.generalPanel.add(this.seventhCheck, strings[91]);

		this.limitSpinner = new JSpinner();
		// Arguments are value, minimum, maximum and step: 512, 512, 4096 and 512. The reachable
		// values are therefore 512, 1024, and so on up to 4096.
		this.limitSpinner.setModel(new SpinnerNumberModel(512, 512, 4096, 512));
		this.limitSpinner.setToolTipText(SettingsDialog.strings[102]);
		this.generalPanel.add(this.limitSpinner, strings[25]);

		this.dependentToggle = new JCheckBox(strings[94]);
		this.dependentToggle.setForeground(new Color(25, 25, 112));
		// Enables subOptionCheck only while this toggle is selected. The listener runs only on
		// user clicks.
		this.dependentToggle.addActionListener(event ->{
			this.subOptionCheck.setEnabled(this.dependentToggle.isSelected());
			}
		);
		this.dependentToggle.setToolTipText(strings[128]);
		// This programmatic selection fires no action event, so subOptionCheck keeps the disabled
		// state set below until the user clicks the toggle.
		this.dependentToggle.setSelected(true);
		this.generalPanel.add(this.dependentToggle, strings[2]);

		this.subOptionCheck = new JCheckBox(strings[55]);
		this.subOptionCheck.setEnabled(false);
		this.subOptionCheck.setSelected(false);
		this.generalPanel.add(this.subOptionCheck, SettingsDialog.strings[50]);

		this.tenthCheck = new JCheckBox(SettingsDialog.strings[114]);
		this.tenthCheck.setForeground(new Color(25, 25, 112));
		this.generalPanel.add(this.tenthCheck, strings[40]);

		this.infoLabel = new JLabel(SettingsDialog.strings[105]);
		this.infoLabel.setForeground(new Color(25, 25, 112));
		this.generalPanel.add(this.infoLabel, SettingsDialog.strings[16]);

		this.extraOptionCheck = new JCheckBox(SettingsDialog.strings[86]);
		this.extraOptionCheck.setToolTipText(SettingsDialog.strings[106]);
		this.generalPanel.add(this.extraOptionCheck, strings[8]);

		this.extraValueSpinner = new JSpinner();
		// A null maximum leaves the model unbounded above. Values start at 74 and step by 1 from a
		// minimum of 0. loadSettings does not set this spinner from extraValue.
		this.extraValueSpinner.setModel(new SpinnerNumberModel(new Integer(74), new Integer(0),  null, new Integer(1)));
		this.extraValueSpinner.setToolTipText(SettingsDialog.strings[103]);
		this.generalPanel.add(this.extraValueSpinner, strings[58]);

		this.disabledSizeSpinner = new JSpinner();
		this.disabledSizeSpinner.setEnabled(false);
		// Starts at 8192 with no upper bound, a minimum of 2048 and a step of 1024. It is
		// disabled, and saveSettings does not read it.
		this.disabledSizeSpinner.setModel(new SpinnerNumberModel(new Integer(8192), new Integer(2048), null, new Integer(1024)));
		this.disabledSizeSpinner.setToolTipText(SettingsDialog.strings[103]);
		this.generalPanel.add(this.disabledSizeSpinner, strings[129]);

		this.opacityLabel = new JLabel(SettingsDialog.strings[53]);
		this.generalPanel.add(this.opacityLabel, strings[93]);

		this.opacitySpinner = new JSpinner();
		// Limits opacity to 0 through 255 in steps of 1. The default of 255 matches
		// Settings.opacity.
		this.opacitySpinner.setModel(new SpinnerNumberModel(255, 0, 255, 1));
		this.opacitySpinner.setToolTipText(SettingsDialog.strings[103]);
		this.generalPanel.add(this.opacitySpinner, strings[29]);

		// Uses JSpinner's default number model, because no model is set here.
		this.spareSpinner = new JSpinner();
		this.spareSpinner.setToolTipText(strings[103]);
		this.generalPanel.add(this.spareSpinner, strings[113]);

		this.cachePanel = new JPanel();
		this.cachePanel.setBorder((new TitledBorder(UIManager.getBorder(strings[68]), strings[109], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0))));
		this.mainPanel.add(this.cachePanel, strings[82]);
		this.cachePanel.setLayout(new MigLayout("", strings[89], strings[10]));

		this.cacheToggleCheck = new JCheckBox(strings[119]);
		this.cacheToggleCheck.setSelected(true);
		this.cachePanel.add(this.cacheToggleCheck, strings[101]);

		this.cacheOptionCheck = new JCheckBox(strings[42]);
		this.cacheOptionCheck.setSelected(true);
		this.cachePanel.add(this.cacheOptionCheck, strings[123]);

		this.cacheSizeSpinner = new JSpinner();
		this.cacheSizeSpinner.setToolTipText(strings[20]);
		// Starts at 4096 within 1024 to 20480, with a step of 1024, matching Settings.cacheSize.
		this.cacheSizeSpinner.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
		this.cachePanel.add(this.cacheSizeSpinner, strings[23]);

		this.cacheEnabledCheck = new JCheckBox(strings[12]);
		this.cacheEnabledCheck.setEnabled(false);
		this.cacheEnabledCheck.setSelected(true);
		this.cachePanel.add(this.cacheEnabledCheck, strings[22]);

		this.cacheLimitSpinner = new JSpinner();
		this.cacheLimitSpinner.setEnabled(false);
		// Disabled from the start. Neither loadSettings nor saveSettings reads or writes it.
		this.cacheLimitSpinner.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
		this.cacheLimitSpinner.setToolTipText(strings[103]);
		this.cachePanel.add(this.cacheLimitSpinner, SettingsDialog.strings[60]);

		this.cacheMaxLabel = new JLabel(strings[62]);
		this.cachePanel.add(this.cacheMaxLabel, SettingsDialog.strings[5]);

		this.cacheMaxSpinner = new JSpinner();
		// Starts at 8192 within 4096 to 16384, with a step of 512, matching Settings.cacheMax.
		// saveSettings writes its value to cacheMax.
		this.cacheMaxSpinner.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512));
		this.cacheMaxSpinner.setToolTipText(strings[115]);
		this.cachePanel.add(this.cacheMaxSpinner, strings[124]);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.getContentPane().add(panel, strings[120]);

		JButton button = new JButton(strings[84]);
		// The only path that copies all edited controls into settings. It ends by hiding the
		// dialog.
		button.addActionListener(event -> saveSettings()
		);
		button.setActionCommand(SettingsDialog.strings[126]);
		panel.add(button);
		// As the default button, it also fires when the user presses Enter in the dialog.
		this.getRootPane().setDefaultButton(button);

		JButton button1 = new JButton(SettingsDialog.strings[132]);
		// Cancel only hides the dialog. Any writes the master checkbox listener made to settings
		// stay in place.
		button1.addActionListener(event -> hideDialog()
		);
		button1.setActionCommand(SettingsDialog.strings[73]);
		panel.add(button1);

		// Must run after every control exists, because it dereferences all of them. It replaces
		// the constructor's setSelected defaults with the values from the new Settings.
		this.loadSettings();
		// Reads Counter.getCount() and writes back that value plus one, but only when
		// resourceStrings, fetched earlier in the constructor, is non-null.
		if (resourceStrings != null) {
			final int count = Counter.getCount();
			Counter.setCount(count + 1);
		}
	}

	/**
	 * Pushes Settings fields into the controls, keeping the same field-to-control pairing that
	 * saveSettings uses in reverse. It does not cover seventhCheck, tenthCheck, subOptionCheck,
	 * extraValueSpinner or the radio buttons, which keep their constructor state.
	 */
	final void loadSettings() {
		this.firstCheck.setSelected(this.settings.firstOption);
		this.secondCheck.setSelected(this.settings.secondOption);
		this.headerCheck.setSelected(this.settings.headerEnabled);
		// A null path comes from a new Settings, since nothing assigns it before saveSettings.
		this.pathTextField.setText(this.settings.path);
		this.thirdCheck.setSelected(this.settings.thirdOption);
		this.eleventhCheck.setSelected(this.settings.eleventhOption);
		this.fourthCheck.setSelected(this.settings.fourthOption);
		this.fifthCheck.setSelected(this.settings.fifthOption);
		this.ninthCheck.setSelected(this.settings.ninthOption);
		this.sixthCheck.setSelected(this.settings.sixthOption);
		this.limitSpinner.setValue(this.settings.limit);
		this.cacheMaxSpinner.setValue(this.settings.cacheMax);
		this.detailOptionCheck.setSelected(this.settings.detailOption);
		this.secondaryOptionCheck.setSelected(this.settings.secondaryOption);
		this.dependentToggle.setSelected(this.settings.dependentOption);
		this.extraOptionCheck.setSelected(this.settings.extraOption);
		this.opacitySpinner.setValue(this.settings.opacity);
		this.cacheToggleCheck.setSelected(this.settings.cacheToggle);
		this.cacheOptionCheck.setSelected(this.settings.cacheOption);
		this.cacheSizeSpinner.setValue(this.settings.cacheSize);
		this.tooltipCheck.setSelected(this.settings.tooltipOption);
	}

	/**
	 * Copies every read control into settings, then hides the dialog so that the modal
	 * setVisible(true) call returns to its caller.
	 */
	private void saveSettings() {
		this.settings.firstOption = this.firstCheck.isSelected();
		this.settings.secondOption = this.secondCheck.isSelected();
		this.settings.headerEnabled = this.headerCheck.isSelected();
		this.settings.path = this.pathTextField.getText();
		this.settings.thirdOption = this.thirdCheck.isSelected();
		this.settings.eleventhOption = this.eleventhCheck.isSelected();
		this.settings.fourthOption = this.fourthCheck.isSelected();
		this.settings.fifthOption = this.fifthCheck.isSelected();
		this.settings.ninthOption = this.ninthCheck.isSelected();
		this.settings.sixthOption = this.sixthCheck.isSelected();
		this.settings.detailOption = this.detailOptionCheck.isSelected();
		this.settings.secondaryOption = this.secondaryOptionCheck.isSelected();
		this.settings.seventhOption = this.seventhCheck.isSelected();
		// The spinner models were built with Integer values, so getValue returns an Integer.
		// Unboxing it yields an int within the model's bounds.
		this.settings.limit = (Integer) this.limitSpinner.getValue();
		this.settings.cacheMax = (Integer) this.cacheMaxSpinner.getValue();
		this.settings.dependentOption = this.dependentToggle.isSelected();
		this.settings.subOption = this.subOptionCheck.isSelected();
		this.settings.extraOption = this.extraOptionCheck.isSelected();
		this.settings.extraValue = (int) this.extraValueSpinner.getValue();
		this.settings.opacity = (int) this.opacitySpinner.getValue();
		this.settings.tenthOption = this.tenthCheck.isSelected();
		this.settings.cacheToggle = this.cacheToggleCheck.isSelected();
		this.settings.cacheOption = this.cacheOptionCheck.isSelected();
		this.settings.cacheSize = (int) this.cacheSizeSpinner.getValue();
		this.settings.tooltipOption = this.tooltipCheck.isSelected();
		// The reset to 0 covers radioNone. The button group allows only one selection, so at most
		// one of the three checks below replaces it.
		this.settings.rotation = 0;
		if (this.radioLeft.isSelected()) {
			this.settings.rotation = -Math.PI/2;
		};
		if (this.radioRight.isSelected()) {
			this.settings.rotation = Math.PI/2;
		};
		if (this.radioFlip.isSelected()) {
			this.settings.rotation = Math.PI;
		};
		// Hiding rather than disposing keeps the dialog and its controls, so the same instance can
		// be shown again with the edited values.
		setVisible(false);
	}

	/**
	 * Shared by the Escape action and Cancel. It leaves settings as they are.
	 */
	private void hideDialog() {
		setVisible(false);
	}

	/**
	 * Places s between a fixed prefix of 22 table entries and a suffix of 3 entries. A null s is
	 * joined in as the text "null", because String.valueOf is applied to it first.
	 */
	private static String buildTooltip(final String s) {
		return String.valueOf(SettingsDialog.strings[80])
				.concat(String.valueOf(SettingsDialog.strings[44]))
				.concat(String.valueOf(SettingsDialog.strings[137]))
				.concat(String.valueOf(SettingsDialog.strings[75]))
				.concat(String.valueOf(SettingsDialog.strings[57]))
				.concat(String.valueOf(SettingsDialog.strings[83]))
				.concat(String.valueOf(SettingsDialog.strings[98]))
				.concat(String.valueOf(SettingsDialog.strings[76]))
				.concat(String.valueOf(SettingsDialog.strings[133]))
				.concat(String.valueOf(SettingsDialog.strings[1]))
				.concat(String.valueOf(SettingsDialog.strings[39]))
				.concat(String.valueOf(SettingsDialog.strings[63]))
				.concat(String.valueOf(SettingsDialog.strings[77]))
				.concat(String.valueOf(SettingsDialog.strings[30]))
				.concat(String.valueOf(SettingsDialog.strings[70]))
				.concat(String.valueOf(SettingsDialog.strings[134]))
				.concat(String.valueOf(SettingsDialog.strings[78]))
				.concat(String.valueOf(SettingsDialog.strings[99]))
				.concat(String.valueOf(SettingsDialog.strings[112]))
				.concat(String.valueOf(SettingsDialog.strings[104]))
				.concat(String.valueOf(SettingsDialog.strings[34]))
				.concat(String.valueOf(SettingsDialog.strings[85]))
				.concat(String.valueOf(s))
				.concat(String.valueOf(SettingsDialog.strings[28]))
				.concat(String.valueOf(SettingsDialog.strings[92]))
				.concat(String.valueOf(SettingsDialog.strings[41]));
	}
}
