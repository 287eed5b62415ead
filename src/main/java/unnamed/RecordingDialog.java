/*
 * A Swing dialog that lets the user pick one of the controller's view panels, choose an output
 * file and drive a RecordingTask with record, pause and stop buttons. The constructor builds the
 * whole UI, applies the starting state through setState and then shows the dialog itself. Button
 * handlers run startRecording, pauseRecording and finishRecording, which call createOutputAndStart
 * or stopRecorder and then move the RecorderState. setState is the one place that maps a state
 * onto the enabled and selected flags of the controls. The recorder's progress callback closes the
 * cycle by driving the dialog back to READY once progress reaches 100, and labels, tooltips, icon
 * names and most layout constraints are read from a table that the static initializer fills when
 * the class loads.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RecordingDialog extends JDialog {

    /**
     * Compared against with equals and used as the first counter suffix, so the first candidate
     * file name has no number.
     */
    private static final String EMPTY = "";
    /**
     * Static, so every dialog instance and any caller of setStrings share this one array; the
     * static initializer sets it to a fresh three-element array before the table is built.
     */
    private static String[] pendingStrings;
    /**
     * Maps each view's display name to its panel; the combo box lists these keys, so its order is
     * HashMap iteration order, and two views with the same display name leave only the later one.
     */
    private Map<String, AbstractViewPanel> devices;
    private final JPanel contentPanel = new JPanel();
    private FilePathField pathField;
    private JComboBox<String> deviceCombo;
    /**
     * Non-null only between a successful start and a successful stop; createOutputAndStart refuses
     * to start a second task while this is set.
     */
    private RecordingTask recorder;
    private RecorderState state;
    /**
     * Groups the three mode buttons so setControlsEnabled can walk them and finishRecording can
     * clear their selection in one call.
     */
    private final ButtonGroup modeGroup;
    private AbstractButton stopButton;
    private AbstractButton pauseButton;
    private AbstractButton recordButton;
    private ProgressPanel progressBar;
    protected static final String labelText;
    protected static final String formatKey;
    protected static final String pathSuffix;
    /**
     * Filled once by the static initializer; every index used in this class must be below its
     * length of 49.
     */
    private static final String[] stringTable;

    /**
     * Create the dialog.
     */
    public RecordingDialog(Window owner) {
        // Reads the shared strings before any UI is built; the same null check is repeated in
        // startRecording and createOutputAndStart.
        super(owner);
        String[] strings = getStrings();
        modeGroup = new ButtonGroup();
        stopButton = new JButton();
        pauseButton = new JToggleButton();
        recordButton = new JToggleButton();
        state = RecorderState.READY;
        devices = new HashMap<>();
        progressBar = new ProgressPanel();
        // Disposal on close happens after the windowClosing handler below, so the recorder is
        // stopped before the window goes away.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(new Dimension(650, 530));
        if (owner != null) {
            setLocationRelativeTo(owner);
        }
        getContentPane().setLayout(new MigLayout("", stringTable[34], stringTable[46]));
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, stringTable[37]);
        contentPanel.setLayout(new MigLayout("", stringTable[0], stringTable[4]));
        addWindowFocusListener(new WindowFocusHandler(this));
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                hideDialog();
            }
        });
        {
            JPanel dialogPanel = new JPanel();
            dialogPanel.setBorder(new TitledBorder(null, stringTable[36], TitledBorder.LEADING, TitledBorder.TOP, null, null));
            contentPanel.add(dialogPanel, stringTable[17]);
            dialogPanel.setLayout(new MigLayout("", stringTable[21], stringTable[42]));
            {
                JLabel lblRecordFrames = new JLabel(stringTable[10]);
                dialogPanel.add(lblRecordFrames, stringTable[33]);
            }
            {

                // A snapshot of the controller's views at construction; views added later do not
                // appear in the combo box.
                AbstractViewPanel[] views = Controller.getInstance().getViewPanels().toArray(new AbstractViewPanel[0]);
                if (strings == null) {
                    Counter.setCount(Counter.getCount()
                            + 1);
                }
                for (AbstractViewPanel p : views) {
                    devices.put(p.getDisplayName(), p);
                }
                DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(devices.keySet().toArray(new String[0]));
                deviceCombo = new JComboBox<>(model);
                // The combo box's selected name is looked up again in devices, so the listener
                // only has effect while a recording is running (see selectDevice).
                deviceCombo.addActionListener((ActionEvent ae) -> {
                    selectDevice(devices.get((String) deviceCombo.getSelectedItem()));
                });
                dialogPanel.add(deviceCombo, stringTable[5]);

                Project p = AppContext2.getInstance().getCurrentProject();
                // The default output target is the current project's directory resolved against a
                // fixed name from the table, and it is shown in the path field as the initial
                // value.
                String defaultFn = AppPaths.getInstance().getProjectDirectory(p).resolve(stringTable[38]).toString();
                pathField = new FilePathField(this, null, null, stringTable[26],
                        defaultFn,
                        stringTable[47],
                        false, false, true);
                pathField.setFieldLabel(stringTable[15]);
                pathField.setPath(defaultFn);
                contentPanel.add(pathField, stringTable[11]);

            }
            {
                {
                    JPanel panel = new JPanel();
                    panel.setLayout(new MigLayout("", stringTable[16], stringTable[48]));
                    progressBar.setMessage(stringTable[39]);
                    // The progress panel starts with its components hidden and zero progress;
                    // FINALIZING makes it visible and indeterminate, and REINITIALIZING hides it
                    // again.
                    progressBar.setComponentsVisible(false);
                    progressBar.setProgress(0);
                    panel.add(progressBar, stringTable[17]);
                    contentPanel.add(panel, stringTable[31]);
                }
            }
            {
                {
                    // Panel containing control buttons
                    {
                        JPanel panel = new JPanel();
                        FlowLayout fl_panel = (FlowLayout) panel.getLayout();
                        fl_panel.setVgap(0);
                        fl_panel.setHgap(0);

                        contentPanel.add(panel, stringTable[35]);
                        JPanel panelRecord = new JPanel();
                        panelRecord.setBorder(new TitledBorder(null, stringTable[32], TitledBorder.LEADING, TitledBorder.TOP, null, null));
                        panel.add(panelRecord);
                        {
                            modeGroup.add(recordButton);
                            {
                                recordButton.setBounds(new Rectangle(2, 2, 2, 2));
                                panelRecord.add(recordButton);
                                recordButton.setPreferredSize(new Dimension(100, 100));
                                recordButton.setToolTipText(stringTable[23]);
                                recordButton.setIcon(IconLoader.load(stringTable[29],
                                        stringTable[27],
                                        100));
                                recordButton.setSelectedIcon(IconLoader.load(
                                        stringTable[8],
                                        stringTable[6],
                                        100));
                                // Selecting the record toggle only asks to start; if starting
                                // fails, startRecording clears the group selection so the toggle
                                // springs back.
                                recordButton.addActionListener((ActionEvent ae) -> {
                                    startRecording();
                                });
                            }
                            modeGroup.add(pauseButton);
                            {
                                pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
                                panelRecord.add(pauseButton);
                                pauseButton.setPreferredSize(new Dimension(100, 100));
                                pauseButton.setToolTipText(stringTable[43]);
                                pauseButton.setIcon(IconLoader.load(stringTable[8], stringTable[30], 100));
                                pauseButton.setSelectedIcon(IconLoader.load(stringTable[8], stringTable[45], 100));
                                pauseButton.addActionListener((ActionEvent ae) -> {
                                    pauseRecording();
                                });
                            }
                            modeGroup.add(stopButton);
                            {
                                stopButton.setBounds(new Rectangle(2, 2, 2, 2));
                                panelRecord.add(stopButton);
                                stopButton.setPreferredSize(new Dimension(100, 100));
                                stopButton.setToolTipText(stringTable[13]);
                                stopButton.setIcon(IconLoader.load(stringTable[8], stringTable[19], 100));
                                stopButton.setPressedIcon(IconLoader.load(stringTable[8], stringTable[41], 100));
                                // The stop button is a plain JButton rather than a toggle, so it
                                // only shows a pressed icon while held.
                                stopButton.addActionListener((ActionEvent ae) -> {
                                    finishRecording();
                                });
                            }

                        }
                    }
                }
            }
        }
        {
            JPanel buttonPane = new JPanel();
            getContentPane().add(buttonPane, stringTable[18]);
            buttonPane.setLayout(new MigLayout("", stringTable[12], stringTable[40]));
            {
                JButton okButton = new JButton(stringTable[1]);
                okButton.setActionCommand(stringTable[20]);
                okButton.addActionListener((ActionEvent evt) -> {
                    hideDialog();
                });
                buttonPane.add(okButton, stringTable[2]);
            }
        }
        // Passing null keeps the state set a few lines above (READY) and just applies it to the
        // controls.
        setState(null);
        // The constructor itself makes the dialog visible, so callers receive a dialog that is
        // already on screen.
        setVisible(true);
    }

    /**
     * Only swaps the device on a running recorder, and only when it differs; with no recorder the
     * combo box value is read later, when createOutputAndStart builds the task.
     */
    private void selectDevice(AbstractViewPanel device) {
        if (recorder != null && !recorder.getDevice().equals(device)) {
            recorder.setDevice(device);
        }

    }

    /**
     * A null argument re-applies the current state without changing it, which is how the
     * constructor paints the initial controls.
     */
    private void setState(RecorderState state) {
        if (state != null) {
            this.state = state;
        }
        // Runs before the switch, so the pause button is hidden in every state, whatever its
        // enabled flag.
        pauseButton.setVisible(false);
        switch (this.state) {
            case READY:
                deviceCombo.setEnabled(true);
                pathField.setEnabled(true);
                recordButton.setEnabled(true);
                pauseButton.setEnabled(false);
                stopButton.setEnabled(false);
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                stopButton.setSelected(false);
                break;
            case RECORDING:
                recordButton.setEnabled(true);
                // While recording, the record button uses its selected icon even if disabled;
                // FINALIZING later resets the disabled icon to the plain one.
                recordButton.setDisabledIcon(recordButton.getSelectedIcon());
                pauseButton.setEnabled(true);
                stopButton.setEnabled(true);
                recordButton.setSelected(true);
                pauseButton.setSelected(false);
                stopButton.setSelected(false);
                pathField.setEnabled(false);
                break;
            case PAUSED:
                recordButton.setEnabled(true);
                pauseButton.setEnabled(false);
                stopButton.setEnabled(true);
                recordButton.setSelected(false);
                pauseButton.setSelected(true);
                stopButton.setSelected(false);
                break;
            case FINALIZING:
                progressBar.setVisible(true);
                progressBar.setIndeterminate(true);
                // Disables the three mode buttons and the device combo; the path field is left as
                // RECORDING set it.
                setControlsEnabled(false);
                recordButton.setDisabledIcon(recordButton.getIcon());
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                stopButton.setSelected(false);
                break;
            // A transient state reached from the progress callback: it clears progress and
            // buttons, then recurses once into READY, so the stored state ends as READY rather
            // than REINITIALIZING.
            case REINITIALIZING:
                progressBar.setProgress(0);
                progressBar.setComponentsVisible(false);
                recordButton.setEnabled(false);
                pauseButton.setEnabled(false);
                stopButton.setEnabled(false);
                recordButton.setSelected(false);
                pauseButton.setSelected(false);
                stopButton.setSelected(false);
                setState(RecorderState.READY);
                break;
            default:
                // Only a state missing from the cases above lands here; it is logged and the
                // controls are left as they were.
                Log.LOGGER.error(stringTable[44]);
        }
        revalidate();
        repaint();
    }

    /**
     * On success with strings present the toggle stays selected; in every other path the group
     * selection is cleared, unselecting the record button.
     */
    private void startRecording() {
        String[] strings = getStrings();
        if (createOutputAndStart()) {
            setState(RecorderState.RECORDING);
            if (strings != null) {
                return;
            }
        }
        modeGroup.clearSelection();
    }

    /**
     * Turns the path field's value into a free output path and starts a new RecordingTask on it,
     * returning false when the path is rejected, a recorder already exists, or the task's start
     * fails.
     */
    private boolean createOutputAndStart() {
        String[] strings = getStrings();
        Path outputPath = pathField.getPath();
        resolve: {
            // For a directory the name is built from the directory path plus two table entries
            // with a counter between them: the first try has no counter, then 1, 2 and so on until
            // no file of that name exists.
            if (outputPath.toFile().isDirectory()) {
                String appendix = EMPTY;
                int idx = 0;
                File outputFile;
                do {
                    outputFile = new File(outputPath.toString() + stringTable[24]
                            + appendix + stringTable[25].toLowerCase());
                    appendix = new Integer(++idx).toString();
                } while (outputFile.exists());
                outputPath = Paths.get(outputFile.toString());
                // When shared strings are present the labeled break leaves the block here, so the
                // name built for a directory skips the existing-file and extension checks.
                if (strings != null) {
                    break resolve;
                }
            }
            // An existing file is not overwritten: with a base name of a, tries are a plus the
            // fixed ending, then a1, a2 and so on, each in the same folder, until one is free.
            if (outputPath.toFile().exists()) {
                String appendix = EMPTY;
                int idx = 0;
                File outputFile;
                do {
                    outputFile = new File(FilenameUtils.getFullPath(outputPath.toString())
                            + FilenameUtils.getBaseName(outputPath.toString())
                            + appendix
                            + stringTable[3]);
                    appendix = new Integer(++idx).toString();
                } while (outputFile.exists());
                outputPath = Paths.get(outputFile.toString());
                if (strings != null) {
                    break resolve;
                }
            }
            // The extension test ignores case; a path with no extension at all is refused with an
            // error dialog, while any other extension is replaced by the base name plus
            // pathSuffix.
            if (!FilenameUtils.getExtension(outputPath.toString()).equalsIgnoreCase(formatKey)) {
                if (EMPTY.equals(FilenameUtils.getExtension(outputPath.toString()))) {

                    JOptionPane.showMessageDialog(this,
                            stringTable[28],
                            stringTable[7],
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                outputPath = Paths.get(FilenameUtils.getFullPath(outputPath.toString())
                        + FilenameUtils.getBaseName(outputPath.toString())
                        + pathSuffix);
            }
        }
        // Runs with each progress value the task reports; a value of 100 or more moves the dialog
        // through REINITIALIZING back to READY.
        Consumer<Float> progressConsumer = (p) -> {
            progressBar.setProgress(p);
            if (p >= 100) {
                setState(RecorderState.REINITIALIZING);
            }
        };
        if (recorder == null) {
            // The device is taken from the combo box's current item at start time; a later combo
            // change reaches the task only through selectDevice.
            recorder = new RecordingTask(devices.get(deviceCombo.getSelectedItem().toString()), progressConsumer);
            return recorder.start(outputPath);
        }
        return false;
    }

    private void finishRecording() {
        // The selection is cleared before stopping, so the buttons are unselected even when the
        // stop fails and the state stays as it was.
        modeGroup.clearSelection();
        if (stopRecorder()) {
            setState(RecorderState.FINALIZING);
        }
    }

    /**
     * The recorder reference is dropped only after a successful stop, which is what lets the next
     * createOutputAndStart build a new task.
     */
    private boolean stopRecorder() {
        if (recorder.stop()) {
            recorder = null;
            return true;
        }
        return false;
    }

    private void pauseRecording() {
        setState(RecorderState.PAUSED);
        canResume();
    }

    private boolean canResume() {
        return false;
    }

    /**
     * Writes the state field directly instead of calling setState, so the controls keep their
     * current flags until setState is next called; the recorder is stopped but the reference is
     * kept.
     */
    private void hideDialog() {
        state = RecorderState.READY;
        if (recorder != null) {
            recorder.stop();
        }
        setVisible(false);
    }

    /**
     * Walks the button group rather than the three button fields, so it covers exactly the buttons
     * added to modeGroup.
     */
    private void setControlsEnabled(boolean enabled) {
        Enumeration<AbstractButton> buttons = modeGroup.getElements();
        while (buttons.hasMoreElements()) {
            buttons.nextElement().setEnabled(enabled);
        }
        deviceCombo.setEnabled(enabled);
    }

    public static void setStrings(String[] strings) {
        pendingStrings = strings;
    }

    public static String[] getStrings() {
        return pendingStrings;
    }

    static {
        // The table holds 49 entries; the decoding loop below writes one entry per chunk in order,
        // so the chunk count must not exceed this length.
        String[] decoded = new String[49];
        int decodedIdx = 0;
        setStrings(new String[3]);
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\r';
        int position = -1;
        int key = 113;
        boolean lastBlock = false;
        // decodes the string table chunk by chunk; each block stores the next chunk's length in front of it
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int idx = 0;
            do {
                chars[idx] ^= key ^ ((idx % 7 == 0) ? 23
                        : (idx % 7 == 1) ? 11
                        : (idx % 7 == 2) ? 94
                        : (idx % 7 == 3) ? 31
                        : (idx % 7 == 4) ? 56
                        : (idx % 7 == 5) ? 77
                        : 16);
                idx++;
            } while (idx < chars.length);
            decoded[decodedIdx++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '%';
            position = -1;
            key = 94;
            lastBlock = true;
        }
        // The three named constants are plain aliases of table entries, so they must be assigned
        // after the table is complete.
        stringTable = decoded;
        labelText = stringTable[22];
        formatKey = stringTable[9];
        pathSuffix = stringTable[14];
    }
}
