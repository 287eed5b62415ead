/*
 * Builds a Swing settings panel that edits an effect's color, strength, size and on/off state
 * through the shared Controller. The slider and checkbox listeners call apply methods that record
 * the value in the local ParamState, mirror it into the widget, reselect the matching preset and
 * forward it to the controller. The updating flag makes the listeners fired by those widget
 * changes return early. Choosing a preset runs the strength, scale and size apply methods in turn.
 * load restores stored values without changing the preset selection, then syncControls copies the
 * controller's current values into the widgets.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class EffectSettingsPanel extends JPanel {

    private static final long serialVersionUID = -6616527905946889856L;
    /**
     * Controller from the app context; every apply method writes to it, and load and syncControls
     * read from it.
     */
    private Controller settings;
    /**
     * Live custom values; listed first among the presets so the combo box can show the current
     * state, and queried through matchingPreset to pick the combo entry after each change.
     */
    private ParamState params = new ParamState();
    /**
     * Receives the preset matched when the slider panel is built.
     */
    private PresetHistory history = new PresetHistory();
    private JButton colorButton;
    private JSlider offsetSlider;
    private JSlider sizeSlider;
    private JCheckBox enabledBox;
    private JComboBox<Preset> presetBox;
    private JColorChooser colorChooser;
    /**
     * Re-entrancy guard: set while an apply or sync method changes widgets, so the change and
     * action events those changes fire return early instead of looping back into the controller.
     */
    private boolean updating = false;
    /**
     * Matches the size slider's upper bound of 50.
     */
    public static final int MAX_SIZE = 50;
    /**
     * Factor applyScale multiplies into a preset scale before it reaches the controller, so a
     * preset scale of 2.0 becomes 0.4.
     */
    public static final double SCALE = 0.2;
    private List<Preset> presets;

    public EffectSettingsPanel(AppContext3 appContext) {
        // This order is the combo box order: the live ParamState first, then the three standard
        // presets. It must run before buildSliderPanel, which copies this list into the combo
        // model.
        this.presets = CollectionUtils.listOf(new Preset[]{params, StandardPreset.SMALL, StandardPreset.MEDIUM, StandardPreset.POWERFUL});
        LayoutBuilder root;
        // Assigned before the panels are built because buildSliderPanel reads the controller's
        // current size, strength and enabled state.
        this.settings = appContext.getController();
        root = new LayoutBuilder();

        // layout: root
        setLayout(root.layout(texts[4])
                .columns(texts[19])
                .rows(texts[1])
                .build());

        // inner color panel
        add(buildColorPanel());

        // inner slider panel
        add(buildSliderPanel());

        // load settings
        this.load();
    }

    private JPanel buildColorPanel() {
        // OK in the color dialog applies the chosen color and lets the controller update presets;
        // a null color is ignored.
        ActionListener okListener = event -> {
            Color color = colorChooser.getColor();
            if (color != null) {
                applyColor(color, true);
            }
        };

        // Cancel only logs; the swatch and the controller keep their current color.
        ActionListener cancelListener = event -> Log.logger.info(texts[23]);
        JPanel colorPanel;

        colorPanel = new JPanel();

        // layout: color panel
        colorPanel.setLayout(new LayoutBuilder().layout(texts[22])
                .columns(texts[16])
                .rows(texts[11])
                .build());
        JLabel overlayLabel = new JLabel(Localizer.translate(texts[5]));
        overlayLabel.setToolTipText(Localizer.translate(texts[20]));
        colorPanel.add(overlayLabel);

        // color picker
        this.colorChooser = SettingsDialog2.createColorChooser();

        // Swatch button whose background shows the current color, set by applyColor and
        // syncControls.
        this.colorButton = new JButton();
        colorButton.setPreferredSize(new Dimension(60, 25));
        colorButton.setToolTipText(Localizer.translate(texts[29]));
        colorButton.setVisible(true);
        colorButton.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK));
        colorButton.setMargin(new Insets(0, 0, 0, 0));
        colorButton.setFocusPainted(false);
        colorButton.setCursor(new Cursor(Cursor.HAND_CURSOR));

        colorButton.addActionListener(event -> {
            // Modal dialog sharing the one colorChooser, so it opens on the last chosen color and
            // setVisible blocks until OK or Cancel.
            JDialog dialog = JColorChooser.createDialog(EffectSettingsPanel.this, Localizer.translate(texts[14]), true, colorChooser, okListener, cancelListener);
            dialog.setVisible(true);
        });
        colorPanel.add(colorButton);

        return colorPanel;
    }

    private JPanel buildSliderPanel() {
        JPanel sliderPanel = new JPanel();
        JLabel label;

        sliderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Localizer.translate(texts[24]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        sliderPanel.setLayout(new MigLayout("", texts[25],
                texts[10]));
        label = new JLabel(Localizer.translate(texts[9]));
        label.setHorizontalAlignment(SwingConstants.LEFT);
        sliderPanel.add(label, texts[15]);

        this.presetBox = new JComboBox<>(new DefaultComboBoxModel<>(new Vector<>(presets)));
        sliderPanel.add(this.presetBox, texts[12]);

        // Strength is held as a fraction and turned into percent here, e.g. 0.3 becomes 30. The
        // matching preset is recorded and selected before the action listener is added, so this
        // first selection does not run applyPreset.
        Preset preset = new ParamState(settings.getEffectSize(), (int) (settings.getStrength() * 100), settings.isEffectEnabled()).matchingPreset();
        this.history.add(preset);
        presetBox.setSelectedItem(preset);
        presetBox.addActionListener(EffectSettingsPanel.this::onPresetSelected);

        JLabel offsetSliderLabel = new JLabel(Localizer.translate(texts[7]));
        offsetSliderLabel.setToolTipText(Localizer.translate(texts[27]));
        offsetSliderLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sliderPanel.add(offsetSliderLabel, texts[0]);

        // Range -100 to 100 in percent, which applyStrength turns into -1.0 to 1.0.
        this.offsetSlider = new JSlider(-100, 100);
        this.offsetSlider.setValue(0);

        SliderLabels.addLabels(this.offsetSlider, value -> String.format(texts[17], value));

        // Forwards with updatePresets true; events fired by setValue inside an apply method are
        // dropped by the updating check.
        offsetSlider.addChangeListener(event -> applyStrength(offsetSlider.getValue(), true));

        sliderPanel.add(offsetSlider, texts[2]);

        // label for slider
        sliderPanel.add(new JLabel(Localizer.translate(texts[3])), texts[8]);
        // Size range 2 to 50; the slider clamps values set outside it.
        this.sizeSlider = new JSlider(2, 50);

        SliderLabels.addLabels(this.sizeSlider, value -> String.format(texts[21], value));

        sizeSlider.addChangeListener(event -> applySize(sizeSlider.getValue(), true));
        sizeSlider.setToolTipText(Localizer.translate(texts[13]));
        sliderPanel.add(sizeSlider, texts[18]);

        // checkbox for enabled state
        enabledBox = new JCheckBox(Localizer.translate(texts[6]), settings.isEffectEnabled());

        // A click passes the new selection on through applyEnabled.
        enabledBox.addActionListener(event -> applyEnabled(enabledBox.isSelected(), true));
        sliderPanel.add(enabledBox, texts[26]);
        return sliderPanel;
    }

    private void onPresetSelected(ActionEvent ev) {
        // The selected entry itself is handed on, so a standard preset or the live ParamState
        // supplies its own strength, scale and size.
        Preset preset = presetBox.getItemAt(presetBox.getSelectedIndex());
        applyPreset(preset);
    }

    /**
     * Runs strength, then scale, then size, each with updatePresets true. Each call clears the
     * guard on return, so the next one in this sequence is not blocked.
     */
    private void applyPreset(Preset preset) {
        if (updating) return;
        applyStrength(preset.getStrength(), true);
        applyScale(preset.getScale(), true);
        applySize(preset.getSize(), true);
    }

    /**
     * Takes a percent and sends the controller value/100, e.g. 25 becomes 0.25 and -100 becomes
     * -1.0. The flag is set before setValue and setSelectedItem so their listeners return early.
     */
    private void applyStrength(int value, boolean updatePresets) {
        if (updating) return;
        updating = true;
        float scale = (value / 100.0f);

        params.setStrength(value);
        offsetSlider.setValue(value);

        // With updatePresets false, as from load, the combo selection is left as it is.
        if (updatePresets) {
            presetBox.setSelectedItem(params.matchingPreset());
        }
        settings.setStrength(scale, updatePresets);
        updating = false;
    }

    // Passes the value on scaled by SCALE.
    private void applyScale(double value, boolean updatePresets) {
        if (updating) return;
        updating = true;


        // Unlike the other apply methods, neither the ParamState nor any widget is changed here.
        settings.setScale(value * SCALE, updatePresets);
        updating = false;
    }

    /**
     * The swatch is recolored before the guard check, so it changes even during another update;
     * only the controller call is skipped then.
     */
    private void applyColor(Color rgb, boolean updatePresets) {

        colorButton.setBackground(rgb);
        if (updating) return;
        updating = true;

        settings.setColor(rgb, updatePresets);
        updating = false;
    }

    /**
     * Returns false whatever the arguments.
     */
    public static boolean isSupported(String[] arguments) {
        return false;
    }

    private void applySize(double value, boolean updatePresets) {
        if (updating) return;
        updating = true;

        // Fractional sizes are truncated for the ParamState and slider, e.g. 12.9 becomes 12,
        // while the controller gets the unrounded value.
        params.setSize((int) value);
        sizeSlider.setValue((int) value);

        if (updatePresets) {
            presetBox.setSelectedItem(params.matchingPreset());
        }
        settings.setEffectSize(value, updatePresets);
        updating = false;
    }

    private void applyEnabled(boolean enabled, boolean updatePresets) {
        if (updating) return;
        updating = true;

        params.setEnabled(enabled);
        enabledBox.setSelected(enabled);

        if (updatePresets) {
            presetBox.setSelectedItem(params.matchingPreset());
        }
        // The controller takes the state as 1 for enabled and 0 for disabled.
        settings.setEffectEnabled(enabled ? 1 : 0, updatePresets);
        updating = false;
    }

    public void load() {
        try {
            double value = 0;
            // The stored property is cast straight to double, so a value that is not a Double
            // throws, is caught below, and the remaining load steps are skipped.
            value = (double) settings.getProperties().getProperty(texts[28]);
            // updatePresets is false throughout load, so restoring values leaves the preset
            // selection alone.
            settings.setScale(value, false);

            applyColor(settings.getColor(), false);
            applySize(settings.getEffectSize(), false);
            applyEnabled(settings.isEffectEnabled(), false);
        } catch (Exception ex) {
            // Failures are logged at debug level only; values applied before the throw stay in
            // place.
            Log.logger.debug(Log.stackTrace(ex));
        } finally {
            // Clears the guard in case an apply method threw while holding it, so syncControls and
            // later events are not blocked.
            updating = false;
        }
        syncControls();
    }

    private void syncControls() {
        if (updating) return;
        updating = true;
        try {
            // Returns early when the sliders are not yet built; the finally block still clears the
            // guard.
            if (offsetSlider == null) return;
            // effective strength as percentage
            int strength = (int) (settings.getStrength() * 100.0);
            // The percentage is truncated, e.g. 0.557 gives 55.
            offsetSlider.setValue(strength);

            // color
            Color rgb = settings.getColor();
            colorButton.setBackground(rgb);

            // size
            int size = (int) Math.round((double) settings.getEffectSize());
            // Size is rounded here rather than truncated as in applySize, e.g. 12.6 gives 13.
            sizeSlider.setValue(size);

            // enabled toggle
            boolean enabled = settings.isEffectEnabled();
            enabledBox.setSelected(enabled);
        } finally {
            updating = false;
        }
    }

    /**
     * Maps a 1-based index in 1..count to a fraction in 0..1. In LEGACY mode the linear fraction
     * is squared: count 5 and value 3 give 0.5, squared to 0.25; in other modes the result is 0.5.
     */
    private double indexToFraction(int count, int value) {
        if (ModeManager.getMode() == Mode2.LEGACY) {
            double linear = ((double) value - 1) / ((double) count - 1);
            double min = 0.0;
            return min + linear * linear * (1 - min);
        } else {
            return ((double) value - 1) / ((double) count - 1);
        }
    }

    /**
     * Inverse of indexToFraction. LEGACY takes the square root, multiplies by count, clamps to
     * 0..99 and adds 1: value 0.25 with count 5 gives 2.5, truncated to 2, result 3. Other modes
     * truncate 1 + value*(count-1) and clamp it to 1..count, so 0.5 with count 5 gives 3.
     */
    private int fractionToIndex(int count, double value) {
        if (ModeManager.getMode() == Mode2.LEGACY) {
            double min = 0.0;
            return 1 + (int) CollectionUtils.clamp(Math.sqrt((value - min) / (1 - min)) * count, 0.0, 99.0);
        } else {
            int result = (int) (1.0 + value * (count - 1));
            if (result < 1) {
                result = 1;
            }

            if (result > count) {
                result = count;
            }

            return result;
        }
    }

    /**
     * Filled once by the static initializer and read by index for layout constraints, label keys
     * and format strings.
     */
    private static final String[] texts;

    // Decodes the string table.
    static {
        String[] decoded = new String[30];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first chunk; each later length is read from the char just before its
        // chunk.
        char chunkLength = '&';
        int offset = -1;
        // Each pass takes one chunk, transforms its chars in place and appends the resulting
        // String to decoded.
        decode: while (true) {
            int key = 44;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        int savedLimit = limit;
                        char[] savedBuffer = buffer;
                        int savedKey = currentKey;
                        limit = savedLimit;
                        if (savedLimit <= charIndex) {
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            // The stage picks what follows a chunk: the first run moves on to the
                            // next chunk of the same input or, once it is used up, switches to a
                            // second input and key; stage 0 ends by storing decoded into texts.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    texts = decoded;
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue decode;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = ' ';
                                    offset = -1;
                                    break;
                            }
                            key = 69;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int mixKey = currentKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] targetChars = target;
                        int position = targetIndex;
                        int baseKey = mixKey;
                        char original = target[targetIndex];
                        int salt;
                        // Each char's mask is the chunk key XORed with one of seven values picked
                        // by the char's index modulo 7, so the same char is transformed
                        // differently at different positions.
                        switch (charIndex % 7) {
                            case 0:
                                salt = 24;
                                break;
                            case 1:
                                salt = 11;
                                break;
                            case 2:
                                salt = 17;
                                break;
                            case 3:
                                salt = 76;
                                break;
                            case 4:
                                salt = 124;
                                break;
                            case 5:
                                salt = 123;
                                break;
                            default:
                                salt = 73;
                                break;
                        }
                        targetChars[position] = (char) (original ^ (baseKey ^ salt));
                        charIndex++;
                        // With a nonzero key, control returns to the length check after each char,
                        // and the chunk ends once charIndex reaches its length.
                        if (currentKey != 0) {
                            checkDone = 1;
                            break;
                        }
                        mixKey = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }
}
