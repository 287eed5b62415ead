/*
 * Builds a scrollable Swing settings form and moves values between it and shared application
 * state. buildRows adds sections built from key-combo lists. Two titled groups of check boxes and
 * spinners each register a Binding that holds two lambdas: one fills the widgets from Rotation,
 * Smoothing and AppContext3 fields, and the other writes the widgets back to those and to the
 * Controller. applyAll and saveAll run every section and then every binding, but stop at the first
 * section that fails. Each widget edit goes through onChanged, and confirmAndSave refuses to save
 * while recount reports section errors.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable2;
import keys.KeyCombo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel extends JPanel {
    private static final long serialVersionUID = 4624285160587398383L;
    /**
     * Upper bound shared by all four integer spinner models and passed to their tooltip messages
     * together with MIN_VALUE, so the hint and the allowed range stay in step.
     */
    private static final int MAX_VALUE = 40;
    private static final int MIN_VALUE = 1;

    /**
     * Called on every widget edit, and passed on to each Section; may be null, so every use checks
     * it first.
     */
    @Nullable2
    protected Runnable changeListener;
    @NotNull
    protected List<Section> sections = new ArrayList<>();
    /**
     * Filled by buildFirstGroup and buildSecondGroup; each call to those builders appends another
     * Binding, so building a group twice would load and save its widgets twice.
     */
    @NotNull
    List<Binding> bindings = new ArrayList<>();

    private JCheckBox smoothingCheckBox;

    private JCheckBox negativeCheckBox;

    private JSpinner radiusSpinner;
    private JCheckBox depthCheckBox;
    private JSpinner depthSpinner;
    private JCheckBox secondaryCheckBox;
    private JSpinner secondarySpinner;
    private JCheckBox overrideCheckBox;
    private JSpinner overrideSpinner;
    @NotNull
    private AppContext3 settings;

    @NotNull
    AppContext3 getSettings() {
        return settings;
    }

    @NotNull
    Controller getEngine() {
        return settings.getController();
    }

    /**
     * Error total from the most recent recount.
     */
    private int total;

    /**
     * Order matters: bindings are cleared and the rows and groups are built before applyChanges,
     * because the load lambdas read the spinner and check-box fields that only the group builders
     * assign.
     */
    SettingsPanel(AppContext3 context, @Nullable2 Runnable changeListener) {
        this.settings = Objects.requireNonNull(context);
        this.changeListener = changeListener;

        setLayout(new MigLayout("", strings[30], strings[39]));

        JScrollPane s = new JScrollPane();
        add(s, strings[3]);

        JPanel p = new JPanel();
        s.setViewportView(p);
        p.setLayout(new MigLayout(strings[0], strings[39], strings[13]));

        bindings.clear();
        buildRows(p);

        p.add(buildFirstGroup());
        p.add(buildSecondGroup());

        applyChanges();
    }

    /**
     * Clears sections first so that repeated calls replace the rows instead of adding to them; the
     * rows are added in the order Smoothing, Rotation, Offset.
     */
    protected void buildRows(JPanel p) {
        sections.clear();

        p.add(addRow(Smoothing.getKeys(), Smoothing.getTitle().toString()));
        p.add(addRow(Rotation.getKeys(), Rotation.getTitle().toString()));
        p.add(addRow(Offset.getKeys(), Offset.getTitle().toString()));
    }

    /**
     * Runs the external listener first and then refreshes total, so a listener that reads total
     * sees the value from before this edit.
     */
    private void onChanged() {
        if (changeListener != null) {
            changeListener.run();
        }
        recount();
    }

    /**
     * Sums getErrorCount over the sections; with no sections the total is 0, so hasErrors reports
     * no errors.
     */
    protected int recount() {
        boolean imperial = SettingsDialog2.isImperial();
        total = 0;
        for (Section s : sections) {
            total += s.getErrorCount();
        }
        return total;
    }

    /**
     * The Section gets changeListener directly rather than onChanged, so edits inside a section do
     * not refresh total through this panel.
     */
    private Section addRow(
            @NotNull List<KeyCombo> keyList,
            @NotNull String text) {
        Section g = new Section(keyList, text, changeListener);
        sections.add(g);
        return g;
    }

    /**
     * Loads each section and returns false at the first failure without touching the bindings; the
     * bindings load only after every section has succeeded.
     */
    public boolean applyAll() {
        boolean imperial = SettingsDialog2.isImperial();
        for (Section section : sections) {
            if (!section.load()) {
                return false;
            }
        }
        for (Binding binding : bindings) {
            binding.load();
        }
        return true;
    }

    /**
     * Same order as applyAll: a failed section.save() stops the loop and the bindings' values are
     * not written.
     */
    public boolean saveAll() {
        boolean imperial = SettingsDialog2.isImperial();
        for (Section section : sections) {
            if (!section.save()) {
                return false;
            }
        }
        for (Binding binding : bindings) {
            binding.save();
        }
        return true;
    }

    /**
     * Shows a warning dialog owned by the settings frame and returns false when any section
     * reports errors; otherwise the result is whatever saveAll returns.
     */
    public final boolean confirmAndSave() {
        if (hasErrors()) {
            JOptionPane.showMessageDialog(getSettings().getFrame(),
                    Messages.get(strings[46]),
                    Messages.get(strings[19]),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return saveAll();
    }

    private boolean hasErrors() {
        if (recount() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Always reports true, even when applyAll stopped at a failed section.
     */
    public final boolean applyChanges() {
        applyAll();
        return true;
    }

    /**
     * The strings entries serve here as MigLayout constraints and as keys for Localizer and
     * Messages.
     */
    public final JPanel buildFirstGroup() {
        JPanel preprocessingPanel = new JPanel();
        preprocessingPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[20]),
                Localizer.get(strings[24]), TitledBorder.LEADING, TitledBorder.TOP, null));
        preprocessingPanel.setLayout(new MigLayout("", strings[17], strings[48]));

        smoothingCheckBox = new JCheckBox(Localizer.get(strings[1]));
        smoothingCheckBox.addActionListener(e -> onChanged());
        preprocessingPanel.add(smoothingCheckBox, strings[31]);

        JLabel amountLabel = new JLabel(Localizer.get(strings[35]));
        preprocessingPanel.add(amountLabel, strings[7]);
        radiusSpinner = new JSpinner();
        radiusSpinner.setToolTipText(
                Messages.get(strings[8], MIN_VALUE, MAX_VALUE));
        radiusSpinner.addChangeListener(e -> onChanged());
        // Initial value 5, range MIN_VALUE to MAX_VALUE, step 1; the sign of the radius is kept in
        // negativeCheckBox, not in this spinner.
        radiusSpinner.setModel(new SpinnerNumberModel(5, MIN_VALUE, MAX_VALUE, 1));
        preprocessingPanel.add(radiusSpinner, strings[47]);

        negativeCheckBox = new JCheckBox(Localizer.get(strings[33]));
        negativeCheckBox.addActionListener(e -> onChanged());
        preprocessingPanel.add(negativeCheckBox, strings[27]);

        depthCheckBox = new JCheckBox(Localizer.get(strings[41]));
        depthCheckBox.setEnabled(true);
        depthCheckBox.addActionListener(e -> onChanged());
        preprocessingPanel.add(depthCheckBox, strings[28]);

        JLabel depthLabel = new JLabel(Localizer.get(strings[5]));
        preprocessingPanel.add(depthLabel, strings[34]);
        depthSpinner = new JSpinner();
        depthSpinner.setEnabled(true);
        depthSpinner.setToolTipText(
                Messages.get(strings[43], MIN_VALUE, MAX_VALUE));
        depthSpinner.addChangeListener(e -> onChanged());
        depthSpinner.setModel(new SpinnerNumberModel(5, MIN_VALUE, MAX_VALUE, 1));

        bindings.add(new Binding(
                () -> {
                    // настроить
                    smoothingCheckBox.setSelected(Rotation.getMode() == SmoothMode.SMOOTH);
                    // The sign is split out: for a stored radius of -3 the negative box is ticked
                    // and the spinner shows 3. A stored 0 is replaced by the default in getRadius,
                    // because the spinner cannot hold 0.
                    int amount = getRadius();
                    negativeCheckBox.setSelected(amount < 0);
                    radiusSpinner.setValue(Math.abs(amount));
                    depthSpinner.setValue(Math.abs(
                            getDepthValue()));
                    depthCheckBox.setSelected(settings.depthEnabled);
                },
                () -> {
                    // применить
                    boolean imperial = SettingsDialog2.isImperial();
                    // SMOOTH is chosen only when the box is ticked and
                    // SettingsDialog2.isImperial() is true; every other combination stores MANUAL.
                    Rotation.setMode(smoothingCheckBox.isSelected() ?
                            imperial ?
                                    SmoothMode.SMOOTH : SmoothMode.MANUAL
                            : SmoothMode.MANUAL);
                    // Recombines the sign, so the spinner at 3 with the negative box ticked stores
                    // -3.
                    Rotation.setRadius(getAmount());
                    int amount = (int) depthSpinner.getValue();
                    getEngine().setDepth(amount);
                    // Depth is written both to the Controller and to settings, so the next load
                    // sees the same value through getDepthValue.
                    settings.depth = amount;
                    settings.depthEnabled = depthCheckBox.isSelected();
                    getEngine().setDepthEnabled(depthCheckBox.isSelected());
                }
        ));

        preprocessingPanel.add(depthSpinner, strings[10]);
        return preprocessingPanel;
    }

    public final JPanel buildSecondGroup() {
        JPanel solverPanel = new JPanel();
        solverPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[6]),
                Localizer.get(strings[4]), TitledBorder.LEADING, TitledBorder.TOP,
                null));
        solverPanel.setLayout(new MigLayout("", strings[15], strings[36]));

        secondaryCheckBox = new JCheckBox(Localizer.get(strings[23]));
        secondaryCheckBox.addActionListener(e -> onChanged());
        solverPanel.add(secondaryCheckBox, strings[42]);
        JLabel maxDepthLabel = new JLabel(Localizer.get(strings[18]));
        solverPanel.add(maxDepthLabel, strings[38]);
        secondarySpinner = new JSpinner();
        secondarySpinner.setToolTipText(
                Messages.get(strings[2], MIN_VALUE, MAX_VALUE));
        secondarySpinner.addChangeListener(e -> onChanged());
        secondarySpinner.setModel(new SpinnerNumberModel(5, MIN_VALUE, MAX_VALUE, 1));
        solverPanel.add(secondarySpinner, strings[29]);

        overrideCheckBox = new JCheckBox(Localizer.get(strings[26]));
        overrideCheckBox.setEnabled(true);
        overrideCheckBox.addActionListener(e -> onChanged());
        solverPanel.add(overrideCheckBox, strings[37]);

        JLabel overrideMaxDepthLabel = new JLabel(Localizer.get(strings[25]));
        solverPanel.add(overrideMaxDepthLabel, strings[21]);
        overrideSpinner = new JSpinner();
        overrideSpinner.setToolTipText(
                Messages.get(strings[44], MIN_VALUE, MAX_VALUE));
        overrideSpinner.setEnabled(true);
        overrideSpinner.addChangeListener(e -> onChanged());
        overrideSpinner.setModel(new SpinnerNumberModel(5, MIN_VALUE, MAX_VALUE, 1));
        solverPanel.add(overrideSpinner, strings[40]);

        JLabel maxDepthLabel1 = new JLabel(Localizer.get(strings[32]));
        solverPanel.add(maxDepthLabel1, strings[14]);
        JSpinner timeSpinner = new JSpinner();
        timeSpinner.setToolTipText(Messages.get(strings[45], MIN_VALUE, MAX_VALUE));
        timeSpinner.setEnabled(true);
        timeSpinner.addChangeListener(e -> onChanged());
        // A double model, min 0.001, max 40, step 1, so getValue returns a Double and the cast in
        // the save lambda unboxes it.
        timeSpinner.setModel(new SpinnerNumberModel(AppPaths.getDefaultTime(), 0.001, 40d, 1d));
        solverPanel.add(timeSpinner, strings[12]);

        JSpinner accuracySpinner = new JSpinner();
        // The accuracy spinner is a local variable captured by the save lambda; the load lambda
        // never sets it or timeSpinner, so they keep their default values after a load.
        accuracySpinner.setModel(new SpinnerNumberModel(AppPaths.getDefaultAccuracy(), 0.1d, 10d, 0.2d));
        JLabel accuracyLabel = new JLabel(Localizer.get(strings[11]));
        solverPanel.add(accuracyLabel, strings[9]);
        solverPanel.add(accuracySpinner, strings[22]);
        accuracySpinner.setToolTipText(Messages.get(strings[16]));
        accuracySpinner.addChangeListener(e -> onChanged());

        bindings.add(new Binding(
                () -> {
                    int amount = getSecondaryValue();
                    secondarySpinner.setValue(Math.abs(amount));
                    // The sign of the stored value records the check box: 7 ticks it and shows 7,
                    // while -7 clears it and still shows 7.
                    secondaryCheckBox.setSelected(amount > 0);
                    overrideSpinner.setValue(Math.abs(
                            getOverrideValue()));
                    overrideCheckBox.setSelected(settings.overrideEnabled);
                },
                () -> {
                    // With the box ticked the value is stored positive, unless isMetricFlag() is
                    // true, in which case the second setValue overwrites it with the negative.
                    // With the box cleared it is always stored negative, so spinner 7 unticked
                    // becomes -7.
                    boolean imperial = SettingsDialog2.isMetricFlag();
                    int amount = (int) secondarySpinner.getValue();
                    if (secondaryCheckBox.isSelected()) {
                        Smoothing.setValue(amount);
                        if (imperial) {
                            Smoothing.setValue(-amount);
                        }
                    } else {
                        Smoothing.setValue(-amount);
                    }
                    settings.overrideValue = (int) overrideSpinner.getValue();
                    getEngine().setOverrideValue((int) overrideSpinner.getValue());
                    settings.overrideEnabled = overrideCheckBox.isSelected();
                    getEngine().setOverrideEnabled(overrideCheckBox.isSelected());
                    Rotation.setTime(((double) timeSpinner.getValue()));
                    // The Double is narrowed to float for storage.
                    settings.accuracy = (float) ((double) accuracySpinner.getValue());
                }
        ));

        return solverPanel;
    }

    /**
     * A stored 0 means unset and falls back to the default; getSecondaryValue, getRadius and
     * getDepthValue follow the same rule.
     */
    private int getOverrideValue() {
        return settings.overrideValue != 0 ?
                settings.overrideValue
                : AppPaths.getDefaultOverrideValue();
    }

    private int getSecondaryValue() {
        return Smoothing.getValue() != 0 ?
                Smoothing.getValue()
                : AppPaths.getDefaultSecondaryValue();
    }

    /**
     * Combines the spinner's magnitude with the negative check box; this is the inverse of how the
     * load lambda splits the radius.
     */
    private int getAmount() {
        int value = (int) radiusSpinner.getValue();
        if (negativeCheckBox.isSelected()) {
            value = -value;
        }
        return value;
    }

    private int getRadius() {
        return Rotation.getRadius() != 0 ?
                (int) Rotation.getRadius()
                : AppPaths.getDefaultRadius();
    }

    private int getDepthValue() {
        return settings.depth != 0 ?
                settings.depth
                : AppPaths.getDefaultDepth();
    }

    private static final String[] strings;

    // Unpacks the XOR-masked UI string table: each piece is preceded by its length.
    static {
        // Holds 49 entries, matching the highest index used above, 48.
        String[] decoded = new String[49];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The first piece's length is fixed here; each later length is read from the character
        // that follows the previous piece.
        int pieceLength = 6;
        int offset = -1;
        while (true) {
            // The increment steps over the length character, and on the first pass it moves offset
            // from -1 to 0.
            offset++;
            decoded[count++] = decode(data.substring(offset, offset + pieceLength), 38);
            offset += pieceLength;
            if (offset >= dataLength) {
                break;
            }
            pieceLength = data.charAt(offset);
        }
        data = "";
        dataLength = data.length();
        // The second run uses its own first length and key 2 and continues filling decoded from
        // where the first run ended.
        pieceLength = 28;
        offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decode(data.substring(offset, offset + pieceLength), 2);
            offset += pieceLength;
            if (offset >= dataLength) {
                break;
            }
            pieceLength = data.charAt(offset);
        }
        strings = decoded;
    }

    /**
     * Each character is XORed with xorKey ^ mask, where mask repeats with period 7 by index. For
     * index 8, 8 % 7 = 1 gives mask 28, and with key 38 the character is XORed with 38 ^ 28 = 58.
     */
    private static String decode(String piece, int xorKey) {
        char[] chars = piece.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 34;
                    break;
                case 3:
                    mask = 117;
                    break;
                case 4:
                    mask = 43;
                    break;
                case 5:
                    mask = 63;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
            index++;
        } while (index < chars.length);
        // Interning returns the canonical pooled instance of the result.
        return new String(chars).intern();
    }
}
