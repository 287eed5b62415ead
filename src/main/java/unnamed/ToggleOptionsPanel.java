package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ToggleOptionsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final Color colorRed   = Color.RED;
    private static final Color colorGreen = Color.GREEN;
    private static final Color colorBlue  = Color.BLUE;
    private static final Color colorGray  = Color.GRAY;

    private static final Border normalBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, colorGray);
    private static final Border emptyBorder  = new EmptyBorder(0, 0, 0, 0);

    private static final Font normalFont;
    private static final Font boldFont;

    private static final String[] texts;

    static {
        final String[] decoded = new String[35];
        int count = 0;
        setFlag(false);
        // Metinler iki paket halinde saklanır; her parçanın uzunluğu bir önceki parçanın ardındaki karakterdir.
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int key = 116;
        boolean lastPack = false;
        int pos = -1;
        while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPack) {
                break;
            }
            lastPack = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000f';
            key = 92;
            pos = -1;
        }
        texts = decoded;
        normalFont = new Font(texts[5], Font.PLAIN, 11);
        boldFont   = new Font(texts[1], Font.BOLD,  11);
    }

    private Controller  host       = null;
    private PivotPoint  controller = Settings.getPivot();

    private JToggleButton firstToggle;
    private JToggleButton secondToggle;
    private JToggleButton thirdToggle;

    JComboBox<ConversionType> deviceCombo;

    private JButton  iconButton;
    private JPanel   toolPanel;
    private JTextField firstField;
    private JTextField secondField;
    private JTextField thirdField;
    private JPanel   mainPanel;

    public PivotPoint getController() { return controller; }

    public void setController(PivotPoint controller) { this.controller = controller; }

    public JToggleButton getFirstToggle() { return firstToggle; }

    public JToggleButton getSecondToggle() { return secondToggle; }

    public JToggleButton getThirdToggle() { return thirdToggle; }

    public void setHost(Controller host) { this.host = host; }

    public JTextField getFirstField() { return firstField; }

    public JTextField getSecondField() { return secondField; }

    public JTextField getThirdField() { return thirdField; }

    public void toggleFirst() {
        if (firstToggle.isEnabled()) firstToggle.setSelected(!firstToggle.isSelected());
    }

    public void toggleSecond() {
        if (secondToggle.isEnabled()) secondToggle.setSelected(!secondToggle.isSelected());
    }

    public void toggleThird() {
        if (thirdToggle.isEnabled()) thirdToggle.setSelected(!thirdToggle.isSelected());
    }

    public void setFirstText(String text)  { firstToggle.setText(text);  }

    public void setSecondText(String text) { secondToggle.setText(text); }

    public void setThirdText(String text)  { thirdToggle.setText(text);  }

    public ToggleOptionsPanel(Controller host) {
        this.host = host;
        try {
            setLayout(new MigLayout(texts[14], texts[7], texts[26]));
            setPreferredSize(new Dimension(465, 48));

            mainPanel = new JPanel();
            mainPanel.setLayout(new MigLayout(texts[27], texts[28], texts[10]));

            final String title = texts[21];

            firstToggle = ButtonFactory.createToggleButton(
                    Messages.DEFAULT, ButtonFactory.listOf(texts[31], texts[20]),
                    title, new Messages(texts[4], ""), 20, true);
            firstToggle.addActionListener(e -> onToggleChanged(firstToggle));
            mainPanel.add(firstToggle, texts[15]);

            secondToggle = ButtonFactory.createToggleButton(
                    Messages.DEFAULT, ButtonFactory.listOf(texts[33], texts[22]),
                    title, new Messages(texts[16], ""), 20, true);
            secondToggle.addActionListener(e -> onToggleChanged(secondToggle));
            mainPanel.add(secondToggle, texts[19]);

            thirdToggle = ButtonFactory.createToggleButton(
                    Messages.DEFAULT, ButtonFactory.listOf(texts[17], texts[9]),
                    title, new Messages(texts[16], ""), 20, true);
            thirdToggle.addActionListener(e -> onToggleChanged(thirdToggle));
            mainPanel.add(thirdToggle, texts[8]);

            toolPanel = new JPanel();
            add(toolPanel, texts[24]);
            toolPanel.setLayout(new MigLayout("", texts[13], texts[18]));

            final String folderIcon = texts[2];
            iconButton = new JButton();
            iconButton.addActionListener(e -> showDialog());
            iconButton.setIcon(IconLoader.load(folderIcon, texts[0],  20));
            iconButton.setSelectedIcon(IconLoader.load(folderIcon, texts[34], 20));
            iconButton.setRolloverIcon(IconLoader.load(folderIcon, texts[29], 20));
            toolPanel.add(iconButton, texts[30]);

            deviceCombo = new JComboBox<>();
            deviceCombo.setEditable(false);
            toolPanel.add(deviceCombo, texts[23]);
            deviceCombo.setRenderer(new DeviceRenderer());

            final String emptyValue = texts[25];
            firstField  = new JTextField(emptyValue);
            styleField(firstField);
            mainPanel.add(firstField, texts[6]);

            secondField = new JTextField(emptyValue);
            styleField(secondField);
            mainPanel.add(secondField, texts[11]);

            thirdField  = new JTextField(emptyValue);
            styleField(thirdField);
            mainPanel.add(thirdField, texts[3]);

            firstField.setEditable(false);
            secondField.setEditable(false);
            thirdField.setEditable(false);

            add(mainPanel, texts[32]);

        } catch (final Exception ex) {
            Log.logger.error(ex);
        }
    }

    private void showDialog() {
        final MainFrame2 frame = host.getView().getMainFrame();
        dialog = new ProgressDialog(frame, Messages.get(texts[12]), true);
        dialog.open();
        dialog = null;
    }

    private void styleField(JTextField field) {
        field.setFont(normalFont);
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        field.setMargin(new Insets(20, 0, 0, 30));
        field.setBorder(new CompoundBorder(emptyBorder, normalBorder));
    }

    public void refreshState() {

        if (host == null) return;

        final AppState state = AppState.getInstance();

        if (state.isLocked()) {
            firstToggle.setSelected(false);
            secondToggle.setSelected(false);
            thirdToggle.setSelected(false);
            firstToggle.setEnabled(false);
            secondToggle.setEnabled(false);
            thirdToggle.setEnabled(false);
            return;
        }

        firstToggle.setSelected(state.isFirstSelected());
        secondToggle.setSelected(state.isSecondSelected());
        thirdToggle.setSelected(state.isThirdSelected());

        applyFieldStyle(firstField,  firstToggle.isSelected(),  colorRed);
        applyFieldStyle(secondField, secondToggle.isSelected(), colorGreen);
        applyFieldStyle(thirdField,  thirdToggle.isSelected(),  colorBlue);

        // Toggle kombinasyonu tümü birden açık olamasın diye enabled kuralları.
        firstToggle.setEnabled (!secondToggle.isSelected() || !thirdToggle.isSelected());
        secondToggle.setEnabled(!firstToggle.isSelected()  || !thirdToggle.isSelected());
        thirdToggle.setEnabled (!firstToggle.isSelected()  || !secondToggle.isSelected());
    }

    private void onToggleChanged(JToggleButton toggle) {

        final boolean TRUE = getFlag();

        if (host == null) return;

        final AppState state = AppState.getInstance();

        if (state.isLocked()) {
            firstToggle.setSelected(false);
            secondToggle.setSelected(false);
            thirdToggle.setSelected(false);
            firstToggle.setEnabled(false);
            secondToggle.setEnabled(false);
            thirdToggle.setEnabled(false);
            state.setFirstSelected(false);
            state.setFirstSelected(false);
            state.setFirstSelected(false);
            return;
        }

        if (toggle == firstToggle) {
            thirdToggle.setEnabled (!firstToggle.isSelected() || !secondToggle.isSelected());
            secondToggle.setEnabled(!firstToggle.isSelected() || !thirdToggle.isSelected());
            state.setFirstSelected(firstToggle.isSelected());
            applyFieldStyle(firstField, firstToggle.isSelected(), colorRed);

            if (!TRUE) { return; }
        }
        if (toggle == secondToggle) {
            thirdToggle.setEnabled (!secondToggle.isSelected() || !firstToggle.isSelected());
            firstToggle.setEnabled (!secondToggle.isSelected() || !thirdToggle.isSelected());
            state.setSecondSelected(secondToggle.isSelected());
            applyFieldStyle(secondField, secondToggle.isSelected(), colorGreen);

            if (!TRUE) { return; }
        }
        if (toggle == thirdToggle) {
            firstToggle.setEnabled (!thirdToggle.isSelected() || !secondToggle.isSelected());
            secondToggle.setEnabled(!thirdToggle.isSelected() || !firstToggle.isSelected());
            state.setThirdSelected(thirdToggle.isSelected());
            applyFieldStyle(thirdField, thirdToggle.isSelected(), colorBlue);
        }
    }

    private void applyFieldStyle(JTextField field, boolean active, Color activeColor) {

        final boolean IS_TRUE = getFlag();

        if (active) {
            field.setFont(boldFont);
            field.setBorder(new CompoundBorder(emptyBorder,
                    BorderFactory.createMatteBorder(2, 2, 2, 2, activeColor)));
            if (!IS_TRUE) { return; }
        }
        field.setFont(normalFont);
        field.setBorder(new CompoundBorder(emptyBorder, normalBorder));
    }

    /**
     * Cihaz listesini combobox'a yükler ve mevcut seçili cihazı işaretler.
     */
    public void populateDevices(AppContext context) {

        deviceCombo.addActionListener(new ComboChangeListener(this));

        final boolean IS_TRUE = getFlag();

        final ConversionType[] list = App.getConversionTypes(true);
        deviceCombo.setModel(new DefaultComboBoxModel<>(list));

        int patternIndex = 0;

        // Bayrak açıksa ilk öğe sınır denetimi yapılmadan okunur.
        for (int i = 0; (IS_TRUE && i == 0) || i < deviceCombo.getItemCount(); ++i) {
            final ConversionType item = deviceCombo.getItemAt(i);
            final ConversionType sel  = item.getOwner() != null ? item.getOwner().getConversionType() : null;
            if (sel == null) { continue; }
            if (item.equals(sel)) { patternIndex = i; }
        }

        deviceCombo.setSelectedIndex(patternIndex);
    }

    /**
     * Cihaz listesini yeniler.
     */
    public void reloadDevices() {
        final ConversionType[] updatedList = App.getConversionTypes(true);

        deviceCombo.setModel(new DefaultComboBoxModel<>(updatedList));

        if (dialog != null) {
            dialog.refresh();
        }

        // Liste yenilendi; mevcut aktif cihazı comboda işaretle.
        syncSelection();
    }

    public void syncSelection() {
        final boolean continueBool = isFlagUnset();

        final ConversionType current = App.getInstance().getCurrentType();

        final int selectedIndex = deviceCombo.getSelectedIndex();

        // Bayrak açıksa ilk öğe sınır denetimi yapılmadan okunur.
        for (int i = 0; (!continueBool && i == 0) || i < deviceCombo.getItemCount(); ++i) {
            final ConversionType item = deviceCombo.getItemAt(i);

            if (current.matches(item)) {
                // Zaten seçiliyse gereksiz event tetiklemektense çık.
                if (selectedIndex == i) return;

                deviceCombo.setSelectedIndex(i);

                if (continueBool) return;
            }
        }
    }

    private ProgressDialog dialog;

    private static boolean flag = false;

    public static void setFlag(boolean flag) {
        ToggleOptionsPanel.flag = flag;
    }

    public static boolean getFlag() {
        return ToggleOptionsPanel.flag;
    }

    public static boolean isFlagUnset() {
        return ! ToggleOptionsPanel.getFlag();
    }
}
