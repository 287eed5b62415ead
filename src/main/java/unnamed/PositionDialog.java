/*
 * Builds a dialog that moves and rescales a document's model. The inputs are a coordinate editor,
 * offset and point fields, a scale panel with uniform, per-axis and unit-conversion modes, and
 * import/export format selectors. applyValues gathers every input through buildResult, which
 * passes them to Interpolator.buildTransform, and hands the resulting Transform and the
 * currentValue property map to document.applyTransform. In FREE mode the dialog is a modeless
 * utility window with extra buttons, and saveAndApply reverts by reapplying an identity transform
 * with the savedValue snapshot. commitChanges makes the current map the new snapshot. Panels must
 * be built in constructor order, because createUnitsPanel calls refreshState, which reads the
 * offset panel's widgets.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * handleKey only reports whether this dialog is the active window, so key events are claimed just
 * while it has focus.
 */
public class PositionDialog extends JDialog implements KeyHandler {
    private static final long serialVersionUID = -2448291289378697311L;
    /**
     * Shows the model position converted through the context; it is editable only in FREE mode and
     * read-only otherwise.
     */
    private CoordinateEditor coordinateEditor;
    private JRadioButton relativeRadio;
    private JTextField offsetXField;
    private JTextField offsetYField;
    private JTextField offsetZField;
    private JLabel offsetXLabel;
    private JLabel offsetYLabel;
    private JLabel offsetZLabel;
    private JTextField pointXField;
    private JTextField pointYField;
    private JTextField pointZField;
    private JRadioButton uniformRadio;
    private JRadioButton axisRadio;
    private JRadioButton unitsRadio;
    private JTextField scaleField;
    private JTextField scaleXField;
    private JTextField scaleYField;
    private JLabel scaleLabel;
    private JLabel scaleXLabel;
    private JLabel scaleYLabel;
    private JComboBox<ConversionType> exportCombo;
    private JComboBox<ConversionType> importCombo;
    private JComboBox<LengthUnit> xUnitCombo;
    private JComboBox<LengthUnit> yUnitCombo;
    /**
     * Set to 2 by the constructor and to 0 by every apply, confirm or OK path, even when no
     * document is attached; getState exposes it to callers.
     */
    private int state;
    private JLabel xUnitLabel;
    private JLabel yUnitLabel;
    private Document2 document;
    /**
     * Property map handed to applyTransform; after each successful apply it is re-read from the
     * document, and a revert points it at savedValue.
     */
    private PropertyMap currentValue;
    /**
     * Snapshot taken at construction and replaced only by commitChanges; saveAndApply restores the
     * document to it.
     */
    private PropertyMap savedValue;
    private Context context;
    /**
     * Decides the modality, which buttons are visible, and which of the coordinate, point, unit
     * and format controls can be edited.
     */
    private Mode3 mode;
    /**
     * Bound to the Escape key in the constructor; it calls cancel, which reverts to the snapshot
     * before closing.
     */
    ActionListener escapeAction;
    private JButton applyButton;
    private JButton okButton;
    /**
     * Assigned strings[20] in the static initializer, the same entry the scale label uses as its
     * message key.
     */
    private static final String defaultText;
    /**
     * Table of 92 entries filled by the static initializer; the code uses its entries as message
     * keys, layout constraints and icon names by index.
     */
    private static final String[] strings;

    /**
     * FREE mode yields a modeless dialog so the user can keep working in the main window; every
     * other mode blocks the application until the dialog closes.
     */
    public PositionDialog(final Window window, final Document2 document, final Context context, final Mode3 mode) {
        super(window, (mode == Mode3.FREE) ? Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL);
        // The escape action must exist before the root pane registers it below.
        this.escapeAction = (actionEvent -> this.cancel());
        this.state = 2;
        final Counter[] counters = Mode3.getCounters();
        this.mode = mode;
        if (this.mode == Mode3.FREE) {
            this.setType(Window.Type.UTILITY);
        }
        this.context = context;
        // With no document, both property maps stay null; applyValues returns early and the revert
        // and OK handlers skip their document calls.
        if (document != null) {
            this.document = document;
            this.currentValue = this.document.getProperties();
            this.savedValue = this.document.getProperties();
        }
        final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Escape works whichever child
        // component has focus.
        this.rootPane.registerKeyboardAction(this.escapeAction, keyStroke, 2);
        // The title is prefixed with the document name and strings[75] only when a named document
        // is present; otherwise only the message text is used.
        final String s = (document == null || document.getName() == null) ? "" : (document.getName() + PositionDialog.strings[75]);
        this.setTitle(s + Messages.get(PositionDialog.strings[53]));
        this.setResizable(false);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.addWindowListener(new WindowCloser(this));
        final JPanel panel = new JPanel();
        this.getContentPane().setLayout(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(panel, PositionDialog.strings[89]);
        panel.setLayout(new MigLayout("", PositionDialog.strings[86], PositionDialog.strings[80]));
        // The offset panel must be created before the units panel, because createUnitsPanel may
        // call refreshState, which reads relativeRadio and the offset labels.
        panel.add(this.createCoordinatePanel(), PositionDialog.strings[27]);
        panel.add(this.createOffsetPanel(), PositionDialog.strings[87]);
        panel.add(this.createPointPanel(), PositionDialog.strings[88]);
        panel.add(this.createUnitsPanel(), PositionDialog.strings[11]);
        panel.add(this.createTypePanel(), PositionDialog.strings[44]);
        this.getContentPane().add(this.createButtonPanel(), PositionDialog.strings[3]);
        // Runs once more after every panel exists, so field visibility matches the default radio
        // selections before pack sizes the window.
        this.refreshState();
        this.pack();
        if (counters != null) {
            Counter.setCount(Counter.getCount() + 1);
        }
    }

    /**
     * Both combos come from ImportDialog2.createDefaultFormatBox. The export combo is disabled in
     * EXPORT mode and the import combo in IMPORT mode.
     */
    private JPanel createTypePanel() {
        final Counter[] counters = Mode3.getCounters();
        final JPanel panel = new JPanel();
        final Counter[] savedCounters = counters;
        final JLabel component = new JLabel(PositionDialog.strings[84]);
        component.setOpaque(true);
        panel.setBorder(new LabelledBorder(component, panel, BorderFactory.createEtchedBorder()));
        panel.setLayout(new MigLayout("", PositionDialog.strings[22], PositionDialog.strings[46]));
        panel.add(new JLabel(Messages.get(PositionDialog.strings[82])), PositionDialog.strings[51]);
        // 1 only when the mode is EXPORT; the combo is enabled only when this is 0.
        final int exportMode = (this.mode != Mode3.EXPORT) ? 0 : 1;
        final int importMode = (this.mode != Mode3.IMPORT) ? 0 : 1;
        (this.exportCombo = ImportDialog2.createDefaultFormatBox()).setEnabled(exportMode == 0);
        panel.add(this.exportCombo, PositionDialog.strings[57]);
        panel.add(new JLabel(Messages.get(PositionDialog.strings[55])), PositionDialog.strings[28]);
        (this.importCombo = ImportDialog2.createDefaultFormatBox()).setEnabled(importMode == 0);
        panel.add(this.importCombo, PositionDialog.strings[90]);
        // When the context has a conversion type, it is preselected in both combos and the panel
        // returns with the mode-based enabling intact.
        final ConversionType conversionType = this.context.getConversionType();
        if (conversionType != null) {
            this.setExportType(conversionType);
            this.setImportType(conversionType);
            // With a conversion type present and counters null, the method returns here; otherwise
            // control falls through and both combos are disabled.
            if (savedCounters == null) {
                return panel;
            }
        }
        // Reached when the context has no conversion type, or when counters were non-null; both
        // format choices are then locked.
        this.exportCombo.setEnabled(false);
        this.importCombo.setEnabled(false);
        return panel;
    }

    /**
     * Builds four buttons: the local okButton runs confirm, applyButton runs saveAndApply, the
     * unnamed button runs applyChanges, and the okButton field runs the OK handler.
     */
    private JPanel createButtonPanel() {
        final JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", PositionDialog.strings[7], PositionDialog.strings[36]));
        // This local shadows the okButton field; its label key depends on the mode, and it gets an
        // icon only outside FREE mode.
        final JButton okButton = new JButton(Messages.get((this.mode == Mode3.FREE) ? PositionDialog.strings[10] : PositionDialog.strings[21]));
        if (this.mode != Mode3.FREE) {
            okButton.setIcon(IconLoader.load(PositionDialog.strings[79], PositionDialog.strings[69], 16));
        }
        okButton.addActionListener(actionEvent -> this.confirm());
        panel.add(okButton, PositionDialog.strings[65]);
        (this.applyButton = new JButton(Messages.get(PositionDialog.strings[15]))).setIcon(IconLoader.load(PositionDialog.strings[70], PositionDialog.strings[81], 16));
        this.applyButton.addActionListener(actionEvent -> this.saveAndApply());
        // The revert button and the apply button below are shown only in FREE mode, since only
        // that mode keeps the dialog open across applies.
        this.applyButton.setVisible(this.mode == Mode3.FREE);
        panel.add(this.applyButton, PositionDialog.strings[35]);
        final JButton component = new JButton(Messages.get(PositionDialog.strings[66]));
        component.setIcon(IconLoader.load(PositionDialog.strings[70], PositionDialog.strings[60], 24));
        component.addActionListener(actionEvent -> this.applyChanges());
        panel.add(component, PositionDialog.strings[5]);
        component.setVisible(this.mode == Mode3.FREE);
        this.okButton = new JButton(Messages.get((this.mode == Mode3.FREE) ? PositionDialog.strings[91] : PositionDialog.strings[61]));
        this.okButton.setIcon(IconLoader.load(PositionDialog.strings[70], PositionDialog.strings[67], 16));
        // In FREE mode this handler applies Selection.getTransform with currentValue; the dialog
        // is disposed whether or not that call throws.
        this.okButton.addActionListener(actionEvent -> {
            try {
                try {
                    this.state = 0;
                    if (this.mode == Mode3.FREE && this.document != null) {
                        this.document.applyTransform(Selection.getTransform(), this.currentValue, true, false, true, false);
                    }
                }
                catch (Exception ex) {
                    // rethrow returns the same exception, so this throw lands in the outer catch,
                    // which prints only the message to stderr.
                    throw rethrow(ex);
                }
            }
            catch (Exception ex2) {
                System.err.println(ex2.getMessage());
            }
            this.dispose();
            return;
        });
        panel.add(this.okButton, PositionDialog.strings[85]);
        // Enter triggers this button through the root pane's default button.
        this.getRootPane().setDefaultButton(this.okButton);
        // The buttons start disabled; an applyChanges call enables them, and a revert or commit
        // disables them again.
        this.setActionsEnabled(false);
        return panel;
    }

    private JPanel createCoordinatePanel() {
        final JPanel panel = new JPanel();
        final String key = PositionDialog.strings[49];
        new JLabel(Messages.get(key)).setOpaque(true);
        panel.setToolTipText(Messages.get(key + PositionDialog.strings[76]));
        panel.setLayout(new MigLayout(PositionDialog.strings[33], PositionDialog.strings[8], PositionDialog.strings[63]));
        // Outside FREE mode the coordinate is shown read-only.
        final EnabledState state = (this.mode == Mode3.FREE) ? EnabledState.ENABLED : EnabledState.READ_ONLY;
        this.coordinateEditor = new CoordinateEditor(new Messages(key), true, OptionType.POSITION3, state, null);
        // Must follow the editor's construction, because refreshCoordinate writes into
        // coordinateEditor.
        this.refreshCoordinate();
        panel.add(this.coordinateEditor, PositionDialog.strings[58]);
        return panel;
    }

    /**
     * Outside FREE mode the editor shows a fresh Point3D and, when counters are null, returns
     * early. Otherwise it shows the model's position converted by the context with the
     * application's current format.
     */
    private void refreshCoordinate() {
        final Counter[] counters = Mode3.getCounters();
        if (this.mode != Mode3.FREE) {
            this.coordinateEditor.setValue((org.jogamp.vecmath.Tuple3d) new Point3D());
            if (counters == null) {
                return;
            }
        }
        // Without a document the origin-valued Point3D is converted instead of a model position.
        final Point3D point3D = (this.document == null) ? new Point3D() : this.document.getModel().getPosition();
        final Point3D converted = this.context.convertPoint(point3D.x, point3D.y, point3D.z, App.getInstance().getFormat());
        this.coordinateEditor.setValue((org.jogamp.vecmath.Tuple3d) converted);
    }

    private JPanel createOffsetPanel() {
        final JPanel panel = new JPanel();
        final JLabel component = new JLabel(Messages.get(PositionDialog.strings[74]));
        component.setOpaque(true);
        panel.setBorder(new LabelledBorder(component, panel, BorderFactory.createEtchedBorder()));
        panel.setLayout(new MigLayout("", PositionDialog.strings[38], PositionDialog.strings[34]));
        // This first radio starts selected; both radios share one ButtonGroup, so selecting one
        // clears the other, and each change reruns refreshState.
        final JRadioButton radioButton = new JRadioButton(Messages.get(PositionDialog.strings[12]));
        radioButton.addActionListener(actionEvent -> this.refreshState());
        final ButtonGroup selected = new ButtonGroup();
        selected.add(radioButton);
        radioButton.setSelected(true);
        panel.add(radioButton, PositionDialog.strings[78]);
        (this.relativeRadio = new JRadioButton(Messages.get(PositionDialog.strings[50]))).addActionListener(actionEvent -> this.refreshState());
        // The relative option can be chosen only in FREE mode, so other modes always keep the
        // first radio selected.
        this.relativeRadio.setEnabled(this.mode == Mode3.FREE);
        selected.add(this.relativeRadio);
        this.relativeRadio.setSelected(false);
        panel.add(this.relativeRadio, PositionDialog.strings[73]);
        // The offset fields start empty; readOffset treats any field that LengthUnit.parse returns
        // null for as 0.0.
        panel.add((this.offsetXLabel = new JLabel("")), PositionDialog.strings[28]);
        panel.add((this.offsetXField = new JTextField("")), PositionDialog.strings[64]);
        panel.add((this.offsetYLabel = new JLabel("")), PositionDialog.strings[1]);
        panel.add((this.offsetYField = new JTextField("")), PositionDialog.strings[13]);
        panel.add((this.offsetZLabel = new JLabel("")), PositionDialog.strings[48]);
        panel.add((this.offsetZField = new JTextField("")), PositionDialog.strings[77]);
        return panel;
    }

    /**
     * Holds the three point fields read by readPoint; in EXPORT mode the whole panel and its title
     * label are disabled.
     */
    private JPanel createPointPanel() {
        final JPanel panel = new JPanel();
        final JLabel component = new JLabel(Messages.get(PositionDialog.strings[25]));
        component.setOpaque(true);
        panel.setBorder(new LabelledBorder(component, panel, BorderFactory.createEtchedBorder()));
        panel.setLayout(new MigLayout("", PositionDialog.strings[31], PositionDialog.strings[34]));
        final JLabel component2 = new JLabel(Messages.get(PositionDialog.strings[83]));
        component2.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(component2, PositionDialog.strings[18]);
        final JLabel component3 = new JLabel(PositionDialog.strings[52]);
        component3.setHorizontalAlignment(SwingConstants.CENTER);
        panel.add(component3, PositionDialog.strings[42]);
        panel.add(new JLabel(""), PositionDialog.strings[4]);
        (this.pointXField = new JTextField()).setText("");
        panel.add(this.pointXField, PositionDialog.strings[56]);
        panel.add(new JLabel(""), PositionDialog.strings[16]);
        (this.pointYField = new JTextField()).setText("");
        panel.add(this.pointYField, PositionDialog.strings[59]);
        panel.add(new JLabel(""), PositionDialog.strings[37]);
        (this.pointZField = new JTextField()).setText("");
        panel.add(this.pointZField, PositionDialog.strings[62]);
        // PanelUtil.setEnabled is applied to the panel, and the border label is disabled
        // separately because it lives in the LabelledBorder rather than among the panel's
        // children.
        if (this.mode == Mode3.EXPORT) {
            component.setEnabled(false);
            PanelUtil.setEnabled(panel, false);
        }
        return panel;
    }

    /**
     * Three exclusive radios pick how scale is entered. Uniform is the default, per-axis shows two
     * extra fields, and units derives the scale from two LengthUnit choices.
     */
    private JPanel createUnitsPanel() {
        final JPanel panel = new JPanel();
        final JLabel component = new JLabel(Messages.get(PositionDialog.strings[71]));
        component.setOpaque(true);
        panel.setBorder(new LabelledBorder(component, panel, BorderFactory.createEtchedBorder()));
        panel.setLayout(new MigLayout("", PositionDialog.strings[39], PositionDialog.strings[41]));
        final ButtonGroup selected = new ButtonGroup();
        (this.uniformRadio = new JRadioButton(Messages.get(PositionDialog.strings[17]))).addActionListener(actionEvent -> this.refreshState());
        this.uniformRadio.setSelected(true);
        panel.add(this.uniformRadio, PositionDialog.strings[47]);
        selected.add(this.uniformRadio);
        (this.axisRadio = new JRadioButton(Messages.get(PositionDialog.strings[32]))).addActionListener(actionEvent -> this.refreshState());
        panel.add(this.axisRadio, PositionDialog.strings[19]);
        selected.add(this.axisRadio);
        (this.unitsRadio = new JRadioButton(Messages.get(PositionDialog.strings[29]))).addActionListener(actionEvent -> this.refreshState());
        panel.add(this.unitsRadio, PositionDialog.strings[19]);
        selected.add(this.unitsRadio);
        this.scaleLabel = new JLabel(Messages.get(PositionDialog.strings[6], ""));
        panel.add(this.scaleLabel, PositionDialog.strings[2]);
        // Initial scale text is strings[9], and the per-axis fields start from strings[54];
        // computeDimensions falls back to 1.0 when a field fails to parse.
        this.scaleField = new JTextField(PositionDialog.strings[9]);
        panel.add(this.scaleField, PositionDialog.strings[14]);
        this.scaleXLabel = new JLabel(Messages.get(PositionDialog.strings[20], ""));
        panel.add(this.scaleXLabel, PositionDialog.strings[24]);
        this.scaleXField = new JTextField(PositionDialog.strings[54]);
        panel.add(this.scaleXField, PositionDialog.strings[26]);
        this.scaleYLabel = new JLabel(Messages.get(PositionDialog.strings[20], ""));
        panel.add(this.scaleYLabel, PositionDialog.strings[23]);
        this.scaleYField = new JTextField(PositionDialog.strings[54]);
        panel.add(this.scaleYField, PositionDialog.strings[45]);
        this.xUnitLabel = new JLabel(Messages.get(PositionDialog.strings[40]));
        panel.add(this.xUnitLabel, PositionDialog.strings[72]);
        (this.xUnitCombo = new JComboBox<LengthUnit>()).setModel(new DefaultComboBoxModel<LengthUnit>(LengthUnit.values()));
        this.xUnitCombo.setSelectedItem(LengthUnit.METRE);
        this.xUnitCombo.addActionListener(actionEvent -> this.updateConversion());
        panel.add(this.xUnitCombo, PositionDialog.strings[43]);
        this.yUnitLabel = new JLabel(Messages.get(PositionDialog.strings[30]));
        panel.add(this.yUnitLabel, PositionDialog.strings[68]);
        (this.yUnitCombo = new JComboBox<LengthUnit>()).setModel(new DefaultComboBoxModel<LengthUnit>(LengthUnit.values()));
        this.yUnitCombo.setSelectedItem(LengthUnit.METRE);
        this.yUnitCombo.addActionListener(actionEvent -> this.updateConversion());
        // The source unit is locked in EXPORT mode and the target unit in IMPORT mode, leaving the
        // other side adjustable.
        this.xUnitLabel.setEnabled(this.mode != Mode3.EXPORT);
        this.xUnitCombo.setEnabled(this.mode != Mode3.EXPORT);
        this.yUnitLabel.setEnabled(this.mode != Mode3.IMPORT);
        this.yUnitCombo.setEnabled(this.mode != Mode3.IMPORT);
        panel.add(this.yUnitCombo, PositionDialog.strings[0]);
        // Outside FREE mode only unit conversion is allowed, so units is forced on and
        // refreshState runs now to hide or show the matching fields.
        if (this.mode != Mode3.FREE) {
            this.uniformRadio.setEnabled(false);
            this.axisRadio.setEnabled(false);
            this.unitsRadio.setSelected(true);
            this.refreshState();
        }
        return panel;
    }

    /**
     * Converts 1.0 of the X unit into the Y unit and writes the factor as text into scaleField.
     * computeDimensions later parses that text, so the units mode feeds the transform only through
     * this field.
     */
    private void updateConversion() {
        final Conversion convert = new Conversion<LengthUnit>(this.getXUnit(), 1.0).convertTo((LengthUnit)this.getYUnit());
        this.scaleField.setText(Double.toString(convert.doubleValue()));
    }

    /**
     * Toggles the scale widgets for the selected mode. The scale field is disabled in units mode
     * because its value is computed, per-axis fields appear only in axis mode, and unit combos
     * appear only in units mode.
     */
    private void refreshState() {
        final Counter[] counters = Mode3.getCounters();
        final String s = this.relativeRadio.isSelected() ? "" : "";
        this.offsetXLabel.setText(s + "");
        this.offsetYLabel.setText(s + "");
        this.offsetZLabel.setText(s + "");
        final boolean selected = this.axisRadio.isSelected();
        final boolean selected2 = this.unitsRadio.isSelected();
        this.scaleField.setEnabled(!selected2);
        this.scaleLabel.setEnabled(!selected2);
        this.scaleXField.setVisible(selected);
        this.scaleXLabel.setVisible(selected);
        this.scaleYField.setVisible(selected);
        this.scaleYLabel.setVisible(selected);
        this.xUnitLabel.setVisible(selected2);
        this.xUnitCombo.setVisible(selected2);
        this.yUnitLabel.setVisible(selected2);
        this.yUnitCombo.setVisible(selected2);
        // Recomputes immediately, so switching into units mode overwrites any scale typed earlier.
        if (selected2) {
            this.updateConversion();
        }
        if (!selected) {
            this.scaleLabel.setText(Messages.get(PositionDialog.strings[20], ""));
            if (counters == null) {
                return;
            }
        }
        this.scaleLabel.setText(Messages.get(PositionDialog.strings[20], ""));
    }

    /**
     * Showing registers the dialog with AppContext and centers it on the main window; hiding
     * unregisters it. The superclass call comes last, after registration.
     */
    @Override
    public void setVisible(final boolean visible) {
        final Counter[] counters = Mode3.getCounters();
        if (visible) {
            AppContext.getInstance().register(this);
            this.setLocationRelativeTo(AppContext.getInstance().getMainWindow());
            // When counters are non-null, the dialog is unregistered right after registering,
            // before it becomes visible.
            if (counters != null) {
                AppContext.getInstance().unregister(this);
            }
        } else {
            AppContext.getInstance().unregister(this);
        }
        super.setVisible(visible);
    }

    public int getState() {
        return this.state;
    }

    /**
     * Applies the current inputs but keeps the dialog open, enabling the revert and OK buttons so
     * the change can be undone or accepted.
     */
    protected void applyChanges() {
        this.applyValues(true);
    }

    /**
     * Reverts by applying an identity transform together with the savedValue snapshot, unlike the
     * other applyTransform calls, which pass true as the last argument only from applyChanges.
     * currentValue then refers to the same map as savedValue.
     */
    protected void saveAndApply() {
        try {
            final geometry.Transform transform = new geometry.Transform();
            try {
                transform.setIdentity();
                if (this.document != null) {
                    this.document.applyTransform(transform, this.savedValue, true, false, true, true);
                    this.currentValue = this.savedValue;
                }
            }
            catch (Exception ex) {
                throw rethrow(ex);
            }
            // Skipped when the apply throws, so after a failed revert the buttons stay as they
            // were.
            this.setActionsEnabled(false);
        }
        catch (Exception ex2) {
            System.err.println(ex2.getMessage());
        }
    }

    /**
     * The okButton field is toggled only in FREE mode; in other modes it stays enabled, while
     * applyButton is hidden anyway.
     */
    private void setActionsEnabled(final boolean enabled) {
        this.applyButton.setEnabled(enabled);
        if (this.mode == Mode3.FREE) {
            this.okButton.setEnabled(enabled);
        }
    }

    /**
     * Applies with enableActions false, which makes applyValues commit the result as the new
     * snapshot before the dialog closes.
     */
    protected void confirm() {
        this.applyValues(false);
        this.dispose();
    }

    /**
     * Escape ends up here, so closing with Escape restores the snapshot taken at construction or
     * at the last commit.
     */
    protected void cancel() {
        this.saveAndApply();
        this.dispose();
    }

    /**
     * State becomes 0 before the document check. The steps are: build the transform, apply it with
     * currentValue, re-read currentValue from the document, toggle the buttons, and commit when
     * enableActions is false.
     */
    private void applyValues(final boolean enableActions) {
        try {
            this.state = 0;
            if (this.document == null) {
                return;
            }
            final geometry.Transform buildResult = this.buildResult();
            try {
                this.document.applyTransform(buildResult, this.currentValue, true, false, true, enableActions);
                // Must follow the apply, so the next apply or commit works from the document's
                // updated properties.
                this.currentValue = this.document.getProperties();
                this.setActionsEnabled(enableActions);
                if (!enableActions) {
                    this.commitChanges();
                }
            }
            catch (Exception ex) {
                throw rethrow(ex);
            }
            // In relative mode the model has moved by an offset, so the coordinate editor is
            // refreshed to show the new position.
            if (this.relativeRadio.isSelected()) {
                this.refreshCoordinate();
            }
        }
        catch (Exception ex2) {
            System.err.println(ex2.getMessage());
        }
    }

    /**
     * Promotes the current property map to the revert snapshot, so a later cancel returns to this
     * point instead of the original state.
     */
    protected void commitChanges() {
        this.savedValue = this.currentValue;
        this.state = 0;
        this.setActionsEnabled(false);
    }

    /**
     * Evaluated fresh on every apply from whatever the widgets currently hold, including both
     * format combos and the relative radio.
     */
    protected geometry.Transform buildResult() {
        return Interpolator.buildTransform(this.relativeRadio.isSelected(), this.getCoordinate(), this.readOffset(), this.readPoint(), this.computeDimensions(), this.context, this.getImportType(), this.getExportType());
    }

    protected Point3D getCoordinate() {
        return this.coordinateEditor.getValue();
    }

    /**
     * Writes each component with Double.toString, for example 2.5 becomes "2.5", a form that
     * readOffset parses back through LengthUnit.parse.
     */
    public void setOffset(final Displacement displacement) {
        this.offsetXField.setText(Double.toString(displacement.x));
        this.offsetYField.setText(Double.toString(displacement.y));
        this.offsetZField.setText(Double.toString(displacement.z));
    }

    /**
     * Each component falls back to 0.0 when LengthUnit.parse returns null, so one bad field zeroes
     * only that axis rather than failing the apply.
     */
    public Displacement readOffset() {
        final Displacement displacement = new Displacement();
        final Double parsedX = LengthUnit.parse(this.offsetXField.getText());
        displacement.x = ((parsedX == null) ? 0.0 : parsedX);
        final Double parsedY = LengthUnit.parse(this.offsetYField.getText());
        displacement.y = ((parsedY == null) ? 0.0 : parsedY);
        final Double parsedZ = LengthUnit.parse(this.offsetZField.getText());
        displacement.z = ((parsedZ == null) ? 0.0 : parsedZ);
        return displacement;
    }

    public void setPoint(final Displacement displacement) {
        this.pointXField.setText(Double.toString(displacement.x));
        this.pointYField.setText(Double.toString(displacement.y));
        this.pointZField.setText(Double.toString(displacement.z));
    }

    /**
     * Parses like readOffset, with the same per-field 0.0 fallback.
     */
    public Displacement readPoint() {
        final Displacement displacement = new Displacement();
        final Counter[] counters = Mode3.getCounters();
        final Double parsedX = LengthUnit.parse(this.pointXField.getText());
        displacement.x = ((parsedX == null) ? 0.0 : parsedX);
        final Double parsedY = LengthUnit.parse(this.pointYField.getText());
        displacement.y = ((parsedY == null) ? 0.0 : parsedY);
        final Double parsedZ = LengthUnit.parse(this.pointZField.getText());
        displacement.z = ((parsedZ == null) ? 0.0 : parsedZ);
        // Side effect: while Counter.getCount() is 0, Mode3 receives a new two-element counter
        // array, which changes the branches that test getCounters.
        if (Counter.getCount() == 0) {
            Mode3.setCounters(new Counter[2]);
        }
        return displacement;
    }

    /**
     * Returns null if the combo has no selection; the value goes straight into buildResult.
     */
    public ConversionType getExportType() {
        return (ConversionType)this.exportCombo.getSelectedItem();
    }

    public ConversionType getImportType() {
        return (ConversionType)this.importCombo.getSelectedItem();
    }

    public void setExportType(final ConversionType selectedItem) {
        this.exportCombo.setSelectedItem(selectedItem);
    }

    public void setImportType(final ConversionType selectedItem) {
        this.importCombo.setSelectedItem(selectedItem);
    }

    public LengthUnit getXUnit() {
        return (LengthUnit)this.xUnitCombo.getSelectedItem();
    }

    public LengthUnit getYUnit() {
        return (LengthUnit)this.yUnitCombo.getSelectedItem();
    }

    public void setXUnit(final LengthUnit selectedItem) {
        this.xUnitCombo.setSelectedItem(selectedItem);
    }

    public void setYUnit(final LengthUnit selectedItem) {
        this.yUnitCombo.setSelectedItem(selectedItem);
    }

    /**
     * Builds a three-component scale. The first component is always the scale field; the other two
     * repeat it unless axis mode is on. Example: axis mode with scale "2", X "3" and a Y text that
     * fails to parse gives (2, 3, 1) before Project.convertScale.
     */
    private Displacement computeDimensions() {
        Double scale = LengthUnit.parse(this.scaleField.getText());
        if (scale == null) {
            scale = 1.0;
        }
        // Outside axis mode this reuses the already-defaulted scale, so the null check below
        // matters only for the per-axis field.
        Double scaleX = !this.axisRadio.isSelected() ? scale : LengthUnit.parse(this.scaleXField.getText());
        if (scaleX == null) {
            scaleX = 1.0;
        }
        Double scaleY = !this.axisRadio.isSelected() ? scale : LengthUnit.parse(this.scaleYField.getText());
        if (scaleY == null) {
            scaleY = 1.0;
        }
        final CustomFormat format = App.getInstance().getFormat();
        // The scale is converted with the application's format and this dialog's context before
        // the sign is dropped.
        final Displacement displacement = Project.convertScale(new Displacement(scale.doubleValue(), scaleX.doubleValue(), scaleY.doubleValue()), format, this.context);
        // Absolute values make a negative entry such as -2 scale by 2 instead of mirroring the
        // model.
        displacement.x = Math.abs(displacement.x);
        displacement.y = Math.abs(displacement.y);
        displacement.z = Math.abs(displacement.z);
        return displacement;
    }

    @Override
    public boolean handleKey(final KeyEvent event) {
        return this.isActive();
    }

    /**
     * Returns its argument unchanged, letting callers write throw rethrow(ex) so the exception
     * reaches the surrounding catch.
     */
    private static Exception rethrow(final Exception ex) {
        return ex;
    }

    // Decodes one length-prefixed chunk of the packed string table.
    private static String decode(final String chunk, final int key) {
        // Each char is XORed with key XOR a mask chosen by its position modulo 7. Example:
        // position 8 gives 8 % 7 = 1, mask 56, and with key 4 the char is XORed with 60.
        final char[] chars = chunk.toCharArray();
        int position = 0;
        // The do-while transforms the first char before checking the length, so it expects a
        // non-empty chunk.
        do {
            final int mask;
            switch (position % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 30;
                    break;
                case 4:
                    mask = 95;
                    break;
                case 5:
                    mask = 52;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[position] = (char) (chars[position] ^ (key ^ mask));
            position++;
        } while (position < chars.length);
        // The result is interned, so equal entries in the table share one String instance.
        return new String(chars).intern();
    }

    static {
        // Two packed runs are decoded in sequence into one 92-slot array: the first with key 4 and
        // a first chunk length of 13, the second with key 26 and a first length of 14.
        final String[] decoded = new String[92];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 13;
        int index = -1;
        while (true) {
            index++;
            // index starts at -1, so the first chunk begins at 0; afterwards index lands on a
            // length char, and the next increment skips it. Example: chunk 0 to 12, length char at
            // 13, next chunk from 14.
            decoded[count++] = decode(packed.substring(index, index + chunkLength), 4);
            index += chunkLength;
            if (index >= packedLength) {
                break;
            }
            // The char just after each chunk gives the next chunk's length as its numeric value.
            chunkLength = packed.charAt(index);
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = 14;
        index = -1;
        while (true) {
            index++;
            // count keeps running from the first loop, so the second run's entries follow the
            // first run's in the array.
            decoded[count++] = decode(packed.substring(index, index + chunkLength), 26);
            index += chunkLength;
            if (index >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        strings = decoded;
        // Reads entry 20 only after the table is filled, which is why this assignment comes last.
        defaultText = strings[20];
    }
}
