/*
 * Runs a modal Swing dialog that edits one PatchSettings record for a given DemoMode and pushes
 * the confirmed result into GameConfig. The constructor builds every widget, loads the saved
 * settings for the mode into them, shows a status text and sets which controls are enabled. The OK
 * button copies the widgets back into the settings via applySettings, which parses the text fields
 * and asks the user to confirm, then applies them and closes with result 0. The static show method
 * builds the dialog, waits for it to close and, on result 0, reloads the configuration and applies
 * the chosen settings again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Modal editor whose widgets mirror the fields of the PatchSettings held in settings; loadSettings
 * fills the widgets from a record and applySettings writes them back into the same record.
 */
public class PatchSettingsDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private PatchSettings settings = null;
    private JColorChooser colorChooser;
    private JButton primaryColorButton;
    private JButton secondaryColorButton;
    /**
     * Picks which button the shared color chooser's OK listener updates: 0 for primary, 1 for
     * secondary.
     */
    private int colorTarget;
    private final ButtonGroup kindGroup = new ButtonGroup();
    /**
     * Stays 2 unless the OK button succeeds and sets it to 0, so any other way of closing the
     * dialog returns 2 from showAndGetResult.
     */
    private int result = 2;
    private DemoMode mode = DemoMode.VIRTUAL;
    private JSlider strengthSlider;
    private JRadioButton noValueRadio;
    private JRadioButton ratioRadio;
    private JRadioButton valueRadio;
    private JRadioButton altValueRadio;
    private JTextField valueField;
    private JLabel valueLabel;
    private JTextField ratioField;
    private JLabel ratioLabel;
    private DoubleSlider redSlider;
    private DoubleSlider greenSlider;
    private DoubleSlider blueSlider;
    private JSlider levelSlider;
    private JTextArea infoArea;
    private JLabel strengthLabel;
    /**
     * Enablement phase read by updateEnabledState and the cancel button: 0 enables everything, 1
     * disables OK, 2 disables cancel.
     */
    private int state = 0;
    private JButton okButton;
    private JButton cancelButton;
    private JButton resetButton;
    private String okText;
    private String cancelText;
    private GameConfig config;
    /**
     * Filled once by the static initializer and indexed by constant positions for message keys,
     * layout constraints, format patterns and icon names.
     */
    private static final String[] STRINGS;

    // Decodes the packed UI strings.
    static {
        // Each pass cuts a chunk whose length is the current chunkLength and XORs every char with
        // key ^ mask, where mask cycles through seven constants by position in the chunk. After a
        // chunk, the char at the next offset gives the following chunk's length, and the offset++
        // at the top of the loop steps past it.
        String[] decoded = new String[84];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is not read from the packed text; it comes from this literal,
        // and later lengths come from the packed text.
        char chunkLength = '\'';
        int offset = -1;
        int key = 41;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                // Combining key and mask per position means the same input char decodes
                // differently depending on its place in the chunk and on which of the two keys is
                // active.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // More packed text remains, so the next loop pass starts one char after this length
            // char.
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // Once the first source is used up, the loop resets offset, key and the starting
            // length for a second source and ends after that one runs out.
            packed = "";
            packedLength = "".length();
            chunkLength = '&';
            offset = -1;
            key = 49;
            secondPart = true;
        }
        STRINGS = decoded;
    }

    /**
     * Builds the widgets, loads the settings saved for the mode and sets the status text. Every
     * init method must run before loadSettings, because loadSettings and updateCount write into
     * all of the sliders, fields and buttons. The dialog is application-modal, so setVisible(true)
     * blocks until the dialog is hidden.
     */
    public PatchSettingsDialog(Window window, DemoMode mode) {
        super(window, mode.getDisplayName() + Messages.get(STRINGS[11]), Dialog.ModalityType.APPLICATION_MODAL);
        this.mode = mode;
        this.config = GameConfig.instance();
        this.okText = Messages.get(STRINGS[52]);
        this.cancelText = Messages.get(STRINGS[77]);
        this.colorChooser = new JColorChooser();
        // An empty panel replaces the chooser's default preview area; the same chooser instance is
        // reused for both color buttons.
        this.colorChooser.setPreviewPanel(new JPanel());
        // MigLayout places components in the order the following init methods add them, each with
        // its own constraint string, so reordering these calls changes the layout.
        this.getContentPane().setLayout(new MigLayout("", STRINGS[50], STRINGS[43]));
        this.initInfoArea();
        this.initStrengthSlider();
        this.initValueFields();
        this.initModeRadios();
        this.initColorButtons();
        this.initGreenSlider();
        this.initBlueSlider();
        this.initLevelSlider();
        this.initRedSlider();
        this.initButtons();
        // pack runs before the values are loaded, so the window is sized from the widgets' initial
        // contents.
        this.pack();
        this.setLocationRelativeTo(window);
        // loadSettings ends with updateCount, which may put a count into infoArea; showStatus runs
        // afterwards and replaces that text whenever GameConfig.describe returns non-null.
        this.loadSettings(new PatchSettings(AppPaths.get().settingsFor(this.mode)));
        this.showStatus();
        this.updateEnabledState();
    }

    private void initStrengthSlider() {
        String tooltip = Messages.get(STRINGS[1]);
        this.strengthLabel = new JLabel(Messages.get(STRINGS[78]) + "");
        this.getContentPane().add(this.strengthLabel, STRINGS[71]);
        this.strengthLabel.setToolTipText(tooltip);
        // Range 1 to 128; setValue(0) falls below the minimum, so JSlider clamps it and the slider
        // starts at 1 until loadSettings sets the saved strength.
        this.strengthSlider = new JSlider(1, 128);
        this.strengthSlider.setToolTipText(tooltip);
        this.strengthSlider.setValue(0);
        this.getContentPane().add(this.strengthSlider, STRINGS[39]);
        // Tick labels show the raw int value followed by a fixed suffix.
        SliderLabels.addLabels(this.strengthSlider, value -> value + "" + STRINGS[55]);
        this.strengthSlider.addChangeListener(new SliderChangeListener(this));
    }

    private void initValueFields() {
        String valueTooltip = Messages.get(STRINGS[41]);
        this.valueLabel = new JLabel(Messages.get(STRINGS[68]) + STRINGS[19]);
        this.getContentPane().add(this.valueLabel, STRINGS[14]);
        this.valueLabel.setToolTipText(valueTooltip);
        this.valueField = new JTextField();
        this.valueField.setToolTipText(valueTooltip);
        this.valueField.setColumns(10);
        this.getContentPane().add(this.valueField, STRINGS[36]);
        String ratioTooltip = Messages.get(STRINGS[76]);
        this.ratioLabel = new JLabel(Messages.get(STRINGS[45]) + "" + STRINGS[57]);
        this.ratioLabel.setToolTipText(ratioTooltip);
        this.getContentPane().add(this.ratioLabel, STRINGS[21]);
        this.ratioField = new JTextField();
        this.ratioField.setToolTipText(ratioTooltip);
        this.ratioField.setColumns(10);
        this.getContentPane().add(this.ratioField, STRINGS[66]);
    }

    private void initModeRadios() {
        JLabel label = new JLabel(Messages.get(STRINGS[17]) + "");
        this.getContentPane().add(label, STRINGS[63]);
        this.noValueRadio = new JRadioButton(Messages.get(STRINGS[49]));
        this.noValueRadio.setToolTipText(Messages.get(STRINGS[2]));
        this.kindGroup.add(this.noValueRadio);
        // All four radios share this listener, so changing the selection immediately re-enables or
        // disables the value, ratio and secondary-color controls.
        this.noValueRadio.addActionListener(event -> this.updateFieldEnablement());
        this.getContentPane().add(this.noValueRadio, STRINGS[51]);
        this.ratioRadio = new JRadioButton(Messages.get(STRINGS[46]));
        this.ratioRadio.setToolTipText(Messages.get(STRINGS[75]));
        this.kindGroup.add(this.ratioRadio);
        this.ratioRadio.addActionListener(event -> this.updateFieldEnablement());
        this.getContentPane().add(this.ratioRadio, STRINGS[34]);
        this.valueRadio = new JRadioButton(Messages.get(STRINGS[20]));
        this.valueRadio.setToolTipText(Messages.get(STRINGS[65]));
        this.kindGroup.add(this.valueRadio);
        this.valueRadio.addActionListener(event -> this.updateFieldEnablement());
        this.getContentPane().add(this.valueRadio, STRINGS[64]);
        this.altValueRadio = new JRadioButton(Messages.get(STRINGS[27]));
        this.altValueRadio.setToolTipText(Messages.get(STRINGS[18]));
        this.kindGroup.add(this.altValueRadio);
        this.altValueRadio.addActionListener(event -> this.updateFieldEnablement());
        this.getContentPane().add(this.altValueRadio, STRINGS[64]);
    }

    private void initColorButtons() {
        JLabel label = new JLabel(Messages.get(STRINGS[38]) + "");
        this.getContentPane().add(label, STRINGS[56]);
        // Shared by both color dialogs; it reads colorTarget, which the button handler sets before
        // opening the modal chooser. Alpha is raised to at least 1, so a fully transparent pick is
        // stored with alpha 1. With target 0 it sets the primary color and returns unless flag is
        // true, in which case it also sets the secondary color; with target 1 only the secondary
        // color is set.
        ActionListener okListener = event -> {
            boolean flag = SettingsDialog2.isMetricFlag();
            Color chosen = this.colorChooser.getColor();
            if (chosen != null) {
                int alpha = Math.max(1, ImageIo.alphaOf(chosen));
                Color color = new Color(chosen.getRed(), chosen.getGreen(), chosen.getBlue(), alpha);
                if (this.colorTarget == 0) {
                    this.settings.setPrimaryColor(color);
                    this.primaryColorButton.setBackground(color);
                    if (!flag) {
                        return;
                    }
                }

                this.settings.setSecondaryColor(color);
                this.secondaryColorButton.setBackground(color);
            }
        };
        // JColorChooser.createDialog accepts a null listener, so cancelling the chooser changes
        // nothing.
        ActionListener cancelListener = null;
        this.primaryColorButton = new JButton(Messages.get(STRINGS[70]));
        this.primaryColorButton.setToolTipText(Messages.get(STRINGS[54]));
        this.primaryColorButton.addActionListener(event -> {
            this.colorTarget = 0;
            JColorChooser.createDialog(this, STRINGS[28], true, this.colorChooser, okListener, cancelListener).setVisible(true);
        });
        this.getContentPane().add(this.primaryColorButton, STRINGS[10]);
        this.secondaryColorButton = new JButton(Messages.get(STRINGS[74]));
        this.secondaryColorButton.setToolTipText(Messages.get(STRINGS[60]));
        this.secondaryColorButton.addActionListener(event -> {
            this.colorTarget = 1;
            JColorChooser.createDialog(this, STRINGS[13], true, this.colorChooser, okListener, cancelListener).setVisible(true);
        });
        this.getContentPane().add(this.secondaryColorButton, STRINGS[44]);
        PanelUtil.refresh();
    }

    private void initGreenSlider() {
        String tooltip = Messages.get(STRINGS[23]);
        JLabel label = new JLabel(Messages.get(STRINGS[83]) + "");
        label.setToolTipText(tooltip);
        this.getContentPane().add(label, STRINGS[12]);
        // Double-valued slider from 0.1 to 4.1 in steps of 0.1; its text function turns a position
        // into a value that the format pattern then renders.
        this.greenSlider = new DoubleSlider(0.1F, 4.1F, 0.1F);
        this.greenSlider.setToolTipText(tooltip);
        this.getContentPane().add(this.greenSlider, STRINGS[59]);
        SliderLabels.addLabels(this.greenSlider, this.greenSlider.textFunction().andThen(value -> String.format(STRINGS[5], value)));
    }

    private void initBlueSlider() {
        String tooltip = Messages.get(STRINGS[37]);
        JLabel label = new JLabel(Messages.get(STRINGS[35]) + "");
        label.setToolTipText(tooltip);
        this.getContentPane().add(label, STRINGS[58]);
        // Same scheme as the green slider, with a wider range of 0.1 to 6.1.
        this.blueSlider = new DoubleSlider(0.1F, 6.1F, 0.1F);
        this.blueSlider.setToolTipText(tooltip);
        this.getContentPane().add(this.blueSlider, STRINGS[7]);
        SliderLabels.addLabels(this.blueSlider, this.blueSlider.textFunction().andThen(value -> String.format(STRINGS[4], value)));
    }

    private void initLevelSlider() {
        String tooltip = Messages.get(STRINGS[53]);
        JLabel label = new JLabel(Messages.get(STRINGS[81]) + "");
        label.setToolTipText(tooltip);
        this.getContentPane().add(label, STRINGS[29]);
        // Only two positions, 1 and 2, stored later as a byte level.
        this.levelSlider = new JSlider(1, 2);
        this.levelSlider.setToolTipText(tooltip);
        this.levelSlider.setValue(1);
        this.getContentPane().add(this.levelSlider, STRINGS[42]);
        SliderLabels.addLabels(this.levelSlider, value -> "" + value);
    }

    private void initRedSlider() {
        String tooltip = Messages.get(STRINGS[0]);
        JLabel label = new JLabel(Messages.get(STRINGS[26]) + "");
        label.setToolTipText(tooltip);
        this.getContentPane().add(label, STRINGS[31]);
        // Runs from -1.0 to 1.0 in steps of 0.1, and it is the only slider that can go negative.
        this.redSlider = new DoubleSlider(-1.0, 1.0, 0.1);
        this.redSlider.setToolTipText(tooltip);
        // JSlider label tables are keyed by the slider's int position, so 0 and 20 are positions,
        // not double values.
        Hashtable<Integer, JLabel> labels = new Hashtable<>();
        labels.put(0, new JLabel(Messages.get(STRINGS[72])));
        labels.put(20, new JLabel(Messages.get(STRINGS[67])));
        this.redSlider.setLabelTable(labels);
        this.redSlider.setPaintLabels(true);
        this.getContentPane().add(this.redSlider, STRINGS[16]);
        SliderLabels.addLabels(this.redSlider, this.redSlider.textFunction().andThen(value -> String.format(STRINGS[80], value)));
    }

    private void initInfoArea() {
        this.infoArea = new JTextArea();
        this.infoArea.setWrapStyleWord(true);
        this.infoArea.setLineWrap(true);
        this.infoArea.setEditable(false);
        this.getContentPane().add(this.infoArea, STRINGS[22]);
    }

    private void initButtons() {
        this.resetButton = new JButton(Messages.get(STRINGS[8]));
        this.resetButton.addActionListener(event -> this.resetToDefaults());
        this.getContentPane().add(this.resetButton, STRINGS[73]);
        this.okButton = new JButton(this.okText);
        this.okButton.setIcon(IconLoader.load(STRINGS[47], STRINGS[24], 12));
        // If parsing fails or the user answers No, applySettings returns false and the dialog
        // stays open. On success the settings are applied with the sync choice from the config,
        // and result is set to 0 before hiding so showAndGetResult reports success.
        this.okButton.addActionListener(event -> {
            if (this.applySettings()) {
                saveSettings(this.settings, this.config.shouldSync());
                this.updateEnabledState();
                this.result = 0;
                this.setVisible(false);
            }
        });
        this.getContentPane().add(this.okButton, STRINGS[6]);
        this.cancelButton = new JButton(this.cancelText);
        this.cancelButton.setIcon(IconLoader.load(STRINGS[15], STRINGS[30], 12));
        // The button disables itself first so it cannot be pressed twice. Unless the mode is
        // DEMO_HQ_FLATTEN with state 1, it hides the dialog and returns when flag is false;
        // otherwise it resets GameConfig.
        this.cancelButton.addActionListener(event -> {
            boolean flag = SettingsDialog2.isMetricFlag();
            this.cancelButton.setText(Messages.get(STRINGS[48]));
            this.cancelButton.setEnabled(false);
            if (this.mode != DemoMode.DEMO_HQ_FLATTEN || this.state != 1) {
                this.setVisible(false);
                if (!flag) {
                    return;
                }
            }

            GameConfig.instance().reset();
        });
        this.getContentPane().add(this.cancelButton, STRINGS[32]);
    }

    private void showStatus() {
        ScaleLevel level = this.config.getScaleLevel();
        // A missing scale level only produces a warning with no parent window; the code then
        // continues and passes the null level to describe.
        if (level == null) {
            JOptionPane.showMessageDialog(null, Messages.get(STRINGS[25]), "", JOptionPane.WARNING_MESSAGE);
        }

        String text = GameConfig.describe(level);
        if (text != null) {
            // The original scale level in DEMO_PATCH mode gets three more messages appended after
            // the description.
            if (level == ScaleLevel.ORIG && this.mode == DemoMode.DEMO_PATCH) {
                StringBuilder builder = new StringBuilder(text);
                text = builder + Messages.get(STRINGS[40]) + Messages.get(STRINGS[3]) + Messages.get(STRINGS[9]);
            }

            this.infoArea.setText(text);
            PanelUtil.setSeverity(this.infoArea, 2);
        }
    }

    /**
     * The recursive enable or disable runs first and the specific lines after it override it for
     * single controls. updateFieldEnablement runs only when state is 0, so the radio-dependent
     * fields are disabled again after the blanket enable.
     */
    private void updateEnabledState() {
        boolean idle = this.state == 0;
        PanelUtil.setEnabledRecursively(this, idle);
        this.okButton.setEnabled(this.state != 1);
        this.resetButton.setEnabled(idle);
        this.cancelButton.setEnabled(!GameConfig.instance().isReadOnly() && this.state != 2);
        if (idle) {
            this.updateFieldEnablement();
        }

        // Strength is editable in every mode except VIRTUAL, and the red slider follows
        // GameConfig.restricted whatever the state.
        boolean notVirtual = this.mode != DemoMode.VIRTUAL;
        this.strengthLabel.setEnabled(notVirtual);
        this.strengthSlider.setEnabled(notVirtual);
        this.redSlider.setEnabled(!GameConfig.restricted);
    }

    private void resetToDefaults() {
        this.loadSettings((PatchSettings) null);
    }

    /**
     * A null argument, used by the reset button, replaces the current record with mode defaults,
     * so later edits go to that new object. The radio selection is cleared first, and when flag is
     * true exactly the radio matching kind 0 to 3 is selected. A kind outside that range leaves no
     * radio selected.
     */
    private void loadSettings(PatchSettings loaded) {
        boolean flag = SettingsDialog2.isImperial();
        this.settings = loaded == null ? new PatchSettings(this.mode) : loaded;
        this.kindGroup.clearSelection();
        switch (this.settings.getKind()) {
            case 0:
                this.noValueRadio.setSelected(true);
                if (flag) {
                    break;
                }
            case 1:
                this.ratioRadio.setSelected(true);
                if (flag) {
                    break;
                }
            case 2:
                this.valueRadio.setSelected(true);
                if (flag) {
                    break;
                }
            case 3:
                this.altValueRadio.setSelected(true);
        }

        this.updateFieldEnablement();
        this.primaryColorButton.setBackground(this.settings.getPrimaryColor());
        this.secondaryColorButton.setBackground(this.settings.getSecondaryColor());
        // Value and ratio are written as text with format patterns, and applySettings parses them
        // back from that text.
        this.valueField.setText(String.format(STRINGS[69], this.settings.getValue()));
        this.ratioField.setText(String.format(STRINGS[33], this.settings.getRatio()));
        this.redSlider.setDoubleValue((double) this.settings.getRed());
        this.greenSlider.setDoubleValue((double) this.settings.getGreen());
        this.blueSlider.setDoubleValue((double) this.settings.getBlue());
        this.levelSlider.setValue(this.settings.getLevel());
        this.strengthSlider.setValue(this.settings.getStrength());
        this.updateCount();
    }

    /**
     * Only DEMO_PATCH and DEMO_HQ_FLATTEN show an option count. It counts GameConfig options for
     * the slider's current strength. A count of 0 gives severity 2 in DEMO_PATCH and 3 in
     * DEMO_HQ_FLATTEN, or 0 when flag is true; any positive count gives 0. For example, 5 options
     * give severity 0 and the text "5" followed by the message.
     */
    final void updateCount() {
        boolean flag = SettingsDialog2.isMetricFlag();
        if (this.mode == DemoMode.DEMO_PATCH || this.mode == DemoMode.DEMO_HQ_FLATTEN) {
            float strength = (float) this.strengthSlider.getValue();
            int count = this.config.findOptions((ScaleLevel) null, strength).size();
            int severity = 0;
            if (count <= 0) {
                int warning = this.mode == DemoMode.DEMO_PATCH ? 2 : 3;
                if (flag) {
                    warning = 0;
                }

                severity = warning;
            }

            PanelUtil.setSeverity(this.strengthLabel, severity);
            PanelUtil.setSeverity(this.infoArea, severity);
            this.infoArea.setText(count + Messages.get(STRINGS[61]));
        }
    }

    /**
     * The no-value radio disables the secondary color and the value input, and only the ratio
     * radio enables the ratio input. For example, selecting the value radio enables the secondary
     * color and the value input and disables the ratio input.
     */
    private void updateFieldEnablement() {
        boolean selected = this.noValueRadio.isSelected();
        this.secondaryColorButton.setEnabled(!selected);
        this.valueLabel.setEnabled(!selected);
        this.valueField.setEnabled(!selected);
        selected = this.ratioRadio.isSelected();
        this.ratioField.setEnabled(selected);
        this.ratioLabel.setEnabled(selected);
    }

    public boolean applySettings() {
        boolean flag = SettingsDialog2.isMetricFlag();
        // The labeled block writes the kind of the selected radio; when flag is false it leaves
        // the block after the first match.
        kind: {
            if (this.noValueRadio.isSelected()) {
                this.settings.setKind((byte) 0);
                if (!flag) {
                    break kind;
                }
            }

            if (this.ratioRadio.isSelected()) {
                this.settings.setKind((byte) 1);
                if (!flag) {
                    break kind;
                }
            }

            if (this.valueRadio.isSelected()) {
                this.settings.setKind((byte) 2);
                if (!flag) {
                    break kind;
                }
            }

            if (this.altValueRadio.isSelected()) {
                this.settings.setKind((byte) 3);
            }
        }

        // Value must parse within 0 to 100 and ratio within 0 to 1. Any exception here beeps, logs
        // the stack trace and returns false. The kind written above is already stored in settings
        // at that point.
        try {
            this.settings.setValue(NumberParser.parse(this.valueField.getText(), 0.0, 100.0).floatValue());
            this.settings.setRatio(NumberParser.parse(this.ratioField.getText(), 0.0, 1.0).floatValue());
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
            Log.logger.error(Log.stackTrace(e));
            return false;
        }

        this.settings.setRed((float) this.redSlider.getDoubleValue());
        this.settings.setGreen((float) this.greenSlider.getDoubleValue());
        this.settings.setBlue((float) this.blueSlider.getDoubleValue());
        this.settings.setLevel((byte) this.levelSlider.getValue());
        // The byte cast keeps the low 8 bits, so strengths 1 to 127 are stored unchanged and the
        // top value 128 becomes -128.
        this.settings.setStrength((byte) this.strengthSlider.getValue());
        GameConfig.instance();
        Window ancestor = SwingUtilities.getWindowAncestor(this);
        int answer = JOptionPane.showConfirmDialog(ancestor, Messages.get(STRINGS[62]), Messages.get(STRINGS[82]), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        // Only an explicit No rejects the change. Closing the prompt returns CLOSED_OPTION, which
        // differs from NO_OPTION and so counts as a yes.
        return answer != JOptionPane.NO_OPTION;
    }

    public PatchSettings getSettings() {
        return this.settings;
    }

    /**
     * The dialog is modal, so setVisible blocks and result is read only after the dialog is
     * hidden.
     */
    public int showAndGetResult() {
        this.setVisible(true);
        return this.result;
    }

    /**
     * When flag is true, the three listed modes continue to the dialog, and any other mode is
     * logged and returns false. On result 0 the configuration is reloaded before the chosen
     * settings are applied again without sync, after the OK handler has already applied them once.
     */
    public static boolean show(Window window, DemoMode mode, boolean unusedFlag) {
        boolean flag = SettingsDialog2.isImperial();
        switch (mode) {
            case VIRTUAL:
            case DEMO_PATCH:
            case DEMO_HQ_FLATTEN:
                if (flag) {
                    break;
                }
            default:
                Log.logger.error(STRINGS[79] + "" + mode);
                return false;
        }

        PatchSettingsDialog dialog = new PatchSettingsDialog(window, mode);
        if (dialog.showAndGetResult() == 0) {
            PatchSettings chosen = dialog.getSettings();
            GameConfig.instance().reload();
            saveSettings(chosen, false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Applies the settings to the shared GameConfig and then redraws the controller's view, so the
     * view shows the new values.
     */
    private static void saveSettings(PatchSettings settings, boolean sync) {
        GameConfig.instance().apply(settings, sync);
        Controller.getInstance().getView().refresh(null);
    }
}
