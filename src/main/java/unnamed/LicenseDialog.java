/*
 * Modal dialog that shows the license state held by a registry taken from the settings, and lets
 * the user activate or deactivate through mode, key and activation dialogs or through a license
 * file that is chosen or dropped onto a button. The constructor builds the status, user and button
 * panels and binds Escape and the close button to hideDialog. It packs the dialog only when the
 * registry says the dialog should be shown. updateView is the central refresh: it reads
 * availability, validity, activation and expiry from the registry, then recolors fields and
 * relabels buttons, and the action methods call it after they change license state. Each button's
 * action command holds the current LicenseAction name, so a click can tell activation from
 * deactivation.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class LicenseDialog extends JDialog {

    private final static long serialVersionUID = 1L;
    /**
     * Static, so every instance shares it. handleActivation sets it to true once a mode or key
     * dialog is confirmed, confirmExit reads it through isActivated, and the static block starts
     * it at false.
     */
    static boolean activated;
    /**
     * Filled once in the static block with three extensions. The file chooser filter and the drop
     * handler both check against this list.
     */
    private static List<FileExtension> supportedFormats ;
    /**
     * Text table filled by the static block. Every label, layout constraint and message below
     * reads it by fixed index, so the order of its entries matters.
     */
    private static final String[] STRINGS;

    /**
     * Bound to Escape in the constructor. It hides the dialog rather than disposing it, so the
     * exit check in dispose is not reached this way.
     */
    ActionListener escListener;

    private JPanel buttonPanel;
    private JButton closeButton;
    JButton runButton;
    /**
     * Its action command holds a LicenseAction name written by updateButtons, which
     * handlePrimaryAction parses back to choose the task.
     */
    private JButton primaryButton;
    JButton activationButton;
    private JButton licenseFileButton;

    private JPanel detailsPanel;
    private JLabel headlineLabel;
    private JTextField validityField;
    private JTextField serialField;
    private JTextField statusField;
    private JTextField identifierField;
    private JTextField versionField;

    private JPanel userInfoPanel;
    private JTextField userNameField;
    private JTextField emailField;
    private JTextField companyField;

    private JPanel statusPanel;
    JLabel messageLabel;

    private Icon licenseIcon;

    Settings appContext;
    /**
     * Source of all license state shown here; set in the constructor before buildLayout or
     * hideDialog can run.
     */
    ComponentRegistry licenseManager;

    /**
     * Returns the static flag, not the registry's view. activateByKey reports success once its
     * dialog is confirmed, even when the key is then rejected, so the flag can be true while the
     * registry is not activated.
     */
    public static boolean isActivated() {
        return activated;
    }

    /**
     * The registry field is assigned before the shouldShowDialog check because hideDialog reads
     * it. When the dialog is not to be shown, it is hidden straight away without pack or
     * positioning.
     */
    public LicenseDialog(Window owner, Settings appContext) {
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        
        licenseIcon = IconLoader.load(STRINGS[84], STRINGS[18], 24);

        escListener = e -> hideDialog();

        this.appContext = appContext;
        
        licenseManager = this.appContext.getLicenseRegistry();
        
        BufferedImage image = IconLoader.loadImage(STRINGS[64]);
        // A missing image leaves the platform's default window icon.
        if (image != null) {
            setIconImage(image);
        }

        setResizable(false);
        addComponentListener(new ResizeListener(this));
        addWindowListener(new WindowCloseListener2(this));

        buildLayout();

        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        rootPane.registerKeyboardAction(escListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        if (!licenseManager.shouldShowDialog()) {
            hideDialog();
            return;
        }

        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Falls back to MYSURVEYAPPLICATION when the registry has no manager or the manager has no
     * product.
     */
    private ProductType getProduct() {
        LicenseManager2 manager = licenseManager.getLicenseManager();
        if (manager != null && manager.getProduct() != null) {
            return manager.getProduct();
        }
        return ProductType.MYSURVEYAPPLICATION;
    }

    public void showAt(JFrame frame) {
        setLocationRelativeTo(frame);
        setVisible(true);
    }

    @Override
    public void dispose() {
        if (!licenseManager.isValid()) {
            System.exit(-1);
        }
        super.dispose();
    }

    /**
     * Shows both panels, then takes one of two paths. An unavailable license disables the buttons,
     * clears the user fields and shows the not-activated close button. Otherwise buttons, headline
     * and hardware identifier are filled in. Both paths end with updateStatusFields, a height from
     * computeHeight and pack.
     */
    final void updateView() {
        detailsPanel.setVisible(true);
        userInfoPanel.setVisible(true);

        versionField.setText(licenseManager.getVersion());
        if (!licenseManager.isAvailable()) {
            headlineLabel.setText(STRINGS[111]);
            setButtonsEnabled(false);
            statusField.setText(Localizer.translate(STRINGS[44]));
            statusField.setForeground(Color.red);
            userNameField.setText("");
            emailField.setText("");
            companyField.setText("");
            updateCloseButton(false);
            updateStatusFields();
            setSize(getWidth(), computeHeight());
            pack();
            return;
        }
        setButtonsEnabled(true);
        updateCloseButton(true);
        headlineLabel.setText(licenseManager.getHeadline());
        versionField.setText(licenseManager.getVersion());
        identifierField.setText(licenseManager.getIdentifier());
        identifierField.setToolTipText(licenseManager.getIdentifier());
        updateStatusFields();
        setSize(getWidth(), computeHeight());
        pack();
    }

    /**
     * Bottom edge of the lowest visible panel plus a 50-pixel margin plus the button panel height.
     * For example, user panel maxY 320 and button panel 40 give 50 + 320 + 40 = 410. Bounds come
     * from the last layout pass, so they are zero before the first pack.
     */
    private int computeHeight() {
        int margin = 50;
        int result = margin + (int) statusPanel.getBounds().getMaxY();
        if (userInfoPanel.isVisible()) {
            result = margin + (int) userInfoPanel.getBounds().getMaxY();
        }
        result += buttonPanel.getHeight();
        return result;
    }

    /**
     * A valid license lets updateStatusText pick the status wording and buttons. An invalid one
     * replaces the text with the registry's error, logs it, hides the three action buttons through
     * NONE and shows the not-activated close button. Validity, serial and user fields are
     * refreshed in either case.
     */
    private void updateStatusFields() {
        statusField.setText(licenseManager.getStatusText());
        if (licenseManager.isValid()) {
            updateStatusText();
        } else {
            String errorMessage = licenseManager.getErrorMessage();
            statusField.setText(errorMessage);
            Log.logger.error(STRINGS[86] + errorMessage);
            statusField.setForeground(Color.red);
            updateButtons(LicenseAction.NONE);
            updateCloseButton(false);
        }
        // Runs after both branches, so the note is appended to whichever status text they left.
        if (licenseManager.hasStatusNote()) {
            statusField.setText(statusField.getText() + " " + Localizer.translate(STRINGS[8]));
        }
        updateValidityField();
        serialField.setText(licenseManager.getSerial());
        userNameField.setText(licenseManager.getUserField(UserField.USER_NAME));
        emailField.setText(licenseManager.getUserField(UserField.USER_MAIL));
        companyField.setText(licenseManager.getUserField(UserField.USER_COMPANY));
    }

    /**
     * Called after updateStatusText, so an expired license turns the close button back to its
     * not-activated look even when the status branch had set it activated.
     */
    private void updateValidityField() {
        validityField.setText(licenseManager.getValidityText());
        if (licenseManager.isExpired()) {
            validityField.setForeground(Color.RED);
            updateCloseButton(false);
        } else {
            validityField.setForeground(Color.BLUE);
        }
    }

    /**
     * Three states in order of precedence: activated offers deactivation, licensed but not
     * activated hides the action buttons, and anything else offers activation. For the CRYPTLEX
     * provider the status text read from the registry in updateStatusFields is kept.
     */
    private void updateStatusText() {
        if (licenseManager.isActivated()) {
            if (licenseManager.getProvider() != LicenseProvider.CRYPTLEX) {
                statusField.setText(Localizer.translate(STRINGS[22]));
            }
            statusField.setForeground(new Color(0, 130, 0));
            updateCloseButton(true);
            updateButtons(LicenseAction.DEACTIVATE_LICENSE);
            closeButton.setEnabled(true);
        } else if (licenseManager.isLicensed()) {
            if (licenseManager.getProvider() != LicenseProvider.CRYPTLEX) {
                statusField.setText(Localizer.translate(STRINGS[107]));
            }
            statusField.setForeground(new Color(0, 130, 0));
            validityField.setText(Localizer.translate(STRINGS[24]));
            statusField.setForeground(Color.blue);
            validityField.setForeground(Color.blue);
            updateButtons(LicenseAction.NONE);
            updateCloseButton(true);
            closeButton.setEnabled(true);
        } else {
            if (licenseManager.getProvider() != LicenseProvider.CRYPTLEX) {
                statusField.setText(Localizer.translate(STRINGS[17]));
            }
            // The cast selects the Date overload of formatExpiry with a null argument.
            validityField.setText(Localizer.translate(STRINGS[109]) + licenseManager.formatExpiry((Date) null));
            statusField.setForeground(Color.blue);
            validityField.setForeground(Color.blue);
            updateButtons(LicenseAction.ACTIVATE_LICENSE);
            updateCloseButton(false);
        }
    }

    /**
     * Each case stores the action name in the buttons' commands, which handlePrimaryAction and
     * openActivationDialog read back. For network licenses the primary label is taken straight
     * from the table without translation. Every case other than activate and deactivate hides and
     * disables all three buttons.
     */
    private void updateButtons(LicenseAction actionStatus) {
        switch (actionStatus) {
            case ACTIVATE_LICENSE: {
                primaryButton.setText(licenseManager.isNetworkLicense() ? STRINGS[23] : Localizer.translate(STRINGS[6]));
                primaryButton.setActionCommand(actionStatus.name());
                primaryButton.setVisible(true);
                primaryButton.setEnabled(true);
                // The secondary buttons stay visible but are enabled only where the registry
                // permits, so a disallowed action shows as greyed out.
                activationButton.setEnabled(licenseManager.isActivationAllowed());
                activationButton.setVisible(true);
                activationButton.setActionCommand(actionStatus.name());
                activationButton.setText(Localizer.translate(STRINGS[72]));
                licenseFileButton.setText(Localizer.translate(STRINGS[51]));
                licenseFileButton.setEnabled(licenseManager.isActivationAllowed());
                licenseFileButton.setVisible(true);
                break;
            }
            case DEACTIVATE_LICENSE: {
                primaryButton.setActionCommand(actionStatus.name());
                primaryButton.setText(Localizer.translate(STRINGS[9]));
                primaryButton.setText((licenseManager.isNetworkLicense() ? STRINGS[56] : Localizer.translate(STRINGS[69])));
                primaryButton.setEnabled(true);
                primaryButton.setVisible(true);
                activationButton.setActionCommand(actionStatus.name());
                activationButton.setText(Localizer.translate(STRINGS[57]));
                activationButton.setEnabled(licenseManager.isDeactivationAllowed());
                activationButton.setVisible(true);
                licenseFileButton.setActionCommand(actionStatus.name());
                licenseFileButton.setText(Localizer.translate(STRINGS[45]));
                licenseFileButton.setEnabled(licenseManager.isLicenseFileAllowed());
                licenseFileButton.setVisible(true);
                break;
            }
            default: {
            	primaryButton.setActionCommand(LicenseAction.NONE.name());
                primaryButton.setVisible(false);
                primaryButton.setEnabled(false);

                activationButton.setActionCommand(LicenseAction.NONE.name());
                activationButton.setVisible(false);
                activationButton.setEnabled(false);

                licenseFileButton.setActionCommand(LicenseAction.NONE.name());
                licenseFileButton.setVisible(false);
                licenseFileButton.setEnabled(false);
            }
        }
    }

    /**
     * Uses the mode dialog when the registry offers a mode selection and the key dialog otherwise.
     * The flag and the view change only when the chosen dialog reports success.
     */
    private void handleActivation(ActionEvent e) {
        boolean activationStarted;

        if (licenseManager.hasModeSelection()) {
            activationStarted = activateOnline();
        } else {
            activationStarted = activateByKey();
        }

        if (activationStarted) {
            activated = true;
            updateView();
        }
    }

    private boolean activateOnline() {
        EntryType activationType = licenseManager.getEntryType();
        ModeSelectionDialog dialog = new ModeSelectionDialog(this, activationType);
        dialog.setVisible(true);
        // A result of 0 counts as confirmation; any other result cancels without touching the
        // registry.
        if (dialog.getResult() != 0) {
            return false;
        }
        licenseManager.setMode(dialog.getMode());
        return true;
    }

    /**
     * Returns true whenever the dialog was confirmed. A rejected key only brings up an error
     * message, and a null text skips applyKey entirely.
     */
    private boolean activateByKey() {
        ConnectDialog dialog = new ConnectDialog(this);
        dialog.setVisible(true);
        if (dialog.getResult() != 0) {
            return false;
        }
        String license = dialog.getText();
        if (license != null && !licenseManager.applyKey(license)) {
            JOptionPane.showMessageDialog(this, STRINGS[89] + licenseManager.getErrorMessage(), STRINGS[117], JOptionPane.ERROR_MESSAGE);
        }
        return true;
    }

    /**
     * The close button switches to its not-activated look before dispatch. A command that parses
     * to neither action leaves that as the only change.
     */
    private void handlePrimaryAction(ActionEvent e) {
        updateCloseButton(false);
        LicenseAction action = LicenseAction.fromCommand(primaryButton.getActionCommand());
        switch (action) {
            case ACTIVATE_LICENSE: {
                runActivateTask(e);
                break;
            }
            case DEACTIVATE_LICENSE: {
                runDeactivateTask(e);
                break;
            }
        }
    }

    /**
     * Buttons and the run button are disabled around starting the task, and the message label
     * shows progress text.
     */
    private void runActivateTask(ActionEvent event) {
        setButtonsEnabled(false);
        runButton.setEnabled(false);

        new ActivateTask(this).execute();

        messageLabel.setText(Localizer.translate(STRINGS[37]));
        setButtonsEnabled(false);
        runButton.setEnabled(false);
    }

    /**
     * The secondary buttons also need registry permission. For example, enabled true with
     * activation disallowed keeps activationButton disabled while primaryButton is enabled.
     */
    private void setButtonsEnabled(boolean enabled) {
        primaryButton.setEnabled(enabled);
        activationButton.setEnabled(enabled && licenseManager.isActivationAllowed());
        licenseFileButton.setEnabled(enabled && licenseManager.isLicenseFileAllowed());
    }

    /**
     * Unlike activation, the buttons are disabled only after the task has been started.
     */
    private void runDeactivateTask(ActionEvent event) {
        new DeactivateTask(this).execute();
        messageLabel.setText(Localizer.translate(STRINGS[34]));
        setButtonsEnabled(false);
        runButton.setEnabled(false);
    }

    /**
     * The parameter shadows the static flag; this method only swaps the close button's label and
     * icon and never changes the flag.
     */
    private void updateCloseButton(boolean activated) {
        String folder = STRINGS[102];
        
        if (activated) {
            closeButton.setText(Localizer.translate(STRINGS[80]));
            closeButton.setIcon(IconLoader.load(folder, STRINGS[5], 24));
        } else {
            closeButton.setText(Localizer.translate(STRINGS[58]));
            closeButton.setIcon(IconLoader.load(folder, STRINGS[105], 24));
        }
    }

    /**
     * Refreshes the shared AppContext when one exists and asks for an entry type while it is still
     * UNDEFINED. It then hides rather than disposes, so the dialog can be shown again.
     */
    final void hideDialog() {
        if (AppContext.getInstance() != null) {
            AppContext.getInstance().update();
        }
        if (licenseManager.getEntryType() == EntryType.UNDEFINED) {
            DialogHelper.chooseEntryType(this);
        }
        setVisible(false);
    }

    /**
     * Does nothing unless the static flag is set. Otherwise it shows an information message and
     * shuts down the controller's app context, with both lookups guarded against null.
     */
    private void confirmExit() {
        if (!isActivated()) {
            return;
        }
        boolean showNotice = true;
        
        if (showNotice) {
            JOptionPane.showMessageDialog(this, 
                Localizer.translate(STRINGS[60]), 
                Localizer.translate(STRINGS[33]), 
                JOptionPane.INFORMATION_MESSAGE);
        } else if (JOptionPane.showOptionDialog(this, 
            Localizer.translate(STRINGS[78]), 
            Localizer.translate(STRINGS[27]), 
            JOptionPane.YES_NO_OPTION, 
            JOptionPane.INFORMATION_MESSAGE, null, null, null) != 1) {
            return;
        }
        Controller controller = Controller.getInstance();
        AppContext3 appcontext = (controller == null) ? null : controller.getAppContext();
        if (appcontext != null) {
            appcontext.shutdown();
        }
    }

    /**
     * Creates every field that updateView touches, so it must run before any refresh.
     * DISPOSE_ON_CLOSE links the window frame's close action to the dispose override.
     */
    private void buildLayout() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        this.setTitle(Localizer.translate(STRINGS[65]));
        
        getContentPane().setLayout(new MigLayout("", STRINGS[68], STRINGS[106]));
        
        JPanel panel = new JPanel();
        panel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        panel.setLayout(new MigLayout(STRINGS[114], STRINGS[62], STRINGS[15]));
        
        JLabel imageLabel = new JLabel("");
        BufferedImage image = IconLoader.loadImage(STRINGS[94]);
        if (image != null) {
            imageLabel.setIcon(new ImageIcon(image));
        }
        panel.add(imageLabel, STRINGS[19]);
        
        getContentPane().add(panel, STRINGS[100]);
        
        JCheckBox showTipsCheckBox = new JCheckBox(Localizer.translate(STRINGS[21]));
        this.getContentPane().add(showTipsCheckBox, STRINGS[43]);
        
        // The checkbox is added to the layout but stays hidden, so it has no effect on the user.
        showTipsCheckBox.setVisible(false);
        buildStatusPanel();
        buildUserPanel();
        buildButtonPanel();
    }

    /**
     * Builds the nested details panel before adding the status panel to the content pane.
     */
    private void buildStatusPanel() {
        statusPanel = new JPanel();
        statusPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[75]), Localizer.translate(STRINGS[39]), TitledBorder.LEADING, TitledBorder.TOP, null));
        statusPanel.setLayout(new MigLayout("", STRINGS[103], STRINGS[13]));
        
        JLabel versionLabel = new JLabel(Localizer.translate(STRINGS[3]));
        statusPanel.add(versionLabel, STRINGS[96]);
        
        headlineLabel = new JLabel();
        headlineLabel.setFont(new Font(STRINGS[63], Font.BOLD, 14));
        statusPanel.add(headlineLabel, STRINGS[48]);
        
        JLabel versionNumberLabel = new JLabel(Localizer.translate(STRINGS[93]));
        statusPanel.add(versionNumberLabel, STRINGS[29]);
        
        versionField = new JTextField();
        // Disabled as well as read-only, so the version text shows in the disabled style.
        versionField.setEnabled(false);
        versionField.setEditable(false);
        versionField.setColumns(10);
        statusPanel.add(versionField, STRINGS[81]);
        
        buildDetailsPanel();
        
        getContentPane().add(statusPanel, STRINGS[110]);
    }

    /**
     * buildButtons runs after detailsPanel is created because it adds its buttons to that panel.
     */
    private void buildDetailsPanel() {
        detailsPanel = new JPanel();
        detailsPanel.setLayout(new MigLayout(STRINGS[40], STRINGS[54], STRINGS[76]));
        
        JLabel statusLabel = new JLabel();
        statusLabel.setText(Localizer.translate(STRINGS[25]));
        detailsPanel.add(statusLabel, STRINGS[26]);
        
        statusField = new JTextField();
        statusField.setEditable(false);
        detailsPanel.add(statusField, STRINGS[90]);
        
        JLabel validityLabel = new JLabel();
        validityLabel.setText(Localizer.translate(STRINGS[36]));
        detailsPanel.add(validityLabel, STRINGS[116]);
        
        validityField = new JTextField();
        validityField.setEditable(false);
        detailsPanel.add(validityField, STRINGS[112]);
        
        JLabel keyLabel = new JLabel();
        keyLabel.setText(Localizer.translate(STRINGS[85]));
        detailsPanel.add(keyLabel, STRINGS[41]);
        
        serialField = new JTextField();
        serialField.setFont(new Font(STRINGS[55], Font.PLAIN, 11));
        serialField.setEditable(false);
        detailsPanel.add(serialField, STRINGS[115]);
        
        JLabel hardwareLabel = new JLabel();
        hardwareLabel.setText(Localizer.translate(STRINGS[10]));
        detailsPanel.add(hardwareLabel, STRINGS[2]);
        
        identifierField = new JTextField();
        identifierField.setFont(new Font(STRINGS[63], Font.ITALIC, 10));
        identifierField.setEditable(false);
        detailsPanel.add(identifierField, STRINGS[92]);
        
        buildButtons();
        
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new MigLayout(STRINGS[40], STRINGS[0], STRINGS[95]));
        
        messageLabel = new JLabel();
        messageLabel.setForeground(Color.red);
        // A single space gives the label a line height before any message arrives, so the layout
        // does not jump when text first appears.
        messageLabel.setText(" ");
        messagePanel.add(messageLabel, STRINGS[11]);
        
        detailsPanel.add(messagePanel, STRINGS[91]);
        statusPanel.add(detailsPanel, STRINGS[101]);
    }

    /**
     * All three buttons start with the ACTIVATE_LICENSE command until updateButtons changes it.
     */
    private void buildButtons() {
        primaryButton = new JButton(Localizer.translate(STRINGS[71]));
        primaryButton.setFont(new Font(STRINGS[63], Font.BOLD, 11));
        detailsPanel.add(primaryButton, STRINGS[38]);
        primaryButton.addActionListener(e -> handlePrimaryAction(e));
        primaryButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        
        activationButton = new JButton(Localizer.translate(STRINGS[79]));
        activationButton.addActionListener(e -> openActivationDialog());
        
        activationButton.setFont(new Font(STRINGS[63], Font.BOLD, 11));
        activationButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        detailsPanel.add(activationButton, STRINGS[82]);
        
        licenseFileButton = new JButton(Localizer.translate(STRINGS[4]));
        licenseFileButton.addActionListener(e -> openLicenseFileChooser());
        licenseFileButton.setFont(new Font(STRINGS[63], Font.BOLD, 11));
        licenseFileButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
        // Files dropped on the license file button go to onFilesDropped, the same loading path as
        // the chooser.
        new FileDropTarget(licenseFileButton, this::onFilesDropped);
        detailsPanel.add(licenseFileButton, STRINGS[50]);
    }

    /**
     * Reads activation versus deactivation from activationButton's command. The provider picks the
     * dialog class, and updateView runs once setVisible returns.
     */
    private void openActivationDialog() {
        String licensesUrl = "";
        boolean isActivationMode = activationButton.getActionCommand().equals(LicenseAction.ACTIVATE_LICENSE.name());
        licensesUrl = appContext.getLicenseServerUrl();
        String hardwareId = HardwareID.getHardwareIDFromHostName();
        if (!isActivationMode) {
            // When deactivating, the registry's license file is deleted first; deleteQuietly
            // ignores a missing file and does not throw.
            FileUtils.deleteQuietly(licenseManager.getLicenseFile(false));
        }
        ActivationDialog dialog = null;
        if (licenseManager.getProvider() == LicenseProvider.CRYPTLEX) {
            dialog = new CryptlexActivationDialog(this, isActivationMode, licensesUrl, hardwareId, licenseManager);
        } else {
            dialog = new ActivationDialog(this, isActivationMode, licensesUrl, hardwareId, licenseManager);
        }
        dialog.setVisible(true);
        updateView();
    }

    /**
     * Shows a single-file chooser limited to supportedFormats, with the accept-all filter turned
     * off. The loop reopens the chooser if it is approved without a selected file and ends on
     * cancel.
     */
    private void openLicenseFileChooser() {
        boolean eventProcessed = false;
        File selectedFile = null;
        DirectoryChooser dirChooser = new DirectoryChooser();
        dirChooser.setMultiSelectionEnabled(false);
        dirChooser.setDialogTitle(Localizer.translate(STRINGS[98]));
        dirChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        dirChooser.setAcceptAllFileFilterUsed(false);
        dirChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        dirChooser.addChoosableFileFilter(new FileNameExtensionFilter(Localizer.translate(STRINGS[52]), FileExtension.toExtensions(supportedFormats)));
        while (!eventProcessed && selectedFile == null) {
            if (dirChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                selectedFile = dirChooser.getSelectedFile();
            } else {
                eventProcessed = true;
            }
        }
        // Only an approved selection reaches here. After loading, a registry that is still not
        // activated produces an error message carrying the file error.
        if (!eventProcessed) {
            File licensePath = dirChooser.getSelectedFile();
            licenseManager.loadLicenseFile(licensePath);
            updateView();
            if (!licenseManager.isActivated()) {
                JOptionPane.showMessageDialog(this, Localizer.translate(STRINGS[74]) + licenseManager.getLicenseFileError() + STRINGS[7], Localizer.translate(STRINGS[20]), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void buildButtonPanel() {
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout(STRINGS[40], STRINGS[88], STRINGS[42]));
        runButton = new JButton();
        runButton.setIcon(IconLoader.load(STRINGS[84], STRINGS[97], 24));
        runButton.setText(Localizer.translate(STRINGS[59]));
        // runButton starts the mode or key flow, while closeButton hides the dialog.
        runButton.addActionListener(e -> handleActivation(e));
        buttonPanel.add(runButton, STRINGS[104]);
        
        closeButton = new JButton(Localizer.translate(STRINGS[1]));
        closeButton.addActionListener((ActionListener) e -> hideDialog());
        closeButton.setIcon(IconLoader.load(STRINGS[84], STRINGS[87], 24));
        buttonPanel.add(closeButton, STRINGS[46]);
        
        getContentPane().add(buttonPanel, STRINGS[14]);
    }

    /**
     * Read-only user fields, filled in updateStatusFields and cleared by updateView when the
     * license is unavailable.
     */
    private void buildUserPanel() {
        userInfoPanel = new JPanel();
        userInfoPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[67]), Localizer.translate(STRINGS[47]), TitledBorder.LEADING, TitledBorder.TOP, null));
        userInfoPanel.setLayout(new MigLayout("", STRINGS[16], STRINGS[12]));
        
        JLabel nameLabel = new JLabel();
        nameLabel.setText(Localizer.translate(STRINGS[35]));
        
        userNameField = new JTextField();
        userNameField.setEditable(false);
        
        userInfoPanel.add(nameLabel, STRINGS[99]);
        userInfoPanel.add(userNameField, STRINGS[28]);

        JLabel emailLabel = new JLabel();
        emailLabel.setText(Localizer.translate(STRINGS[70]));
        
        emailField = new JTextField();
        emailField.setEditable(false);
        userInfoPanel.add(emailLabel, STRINGS[73]);
        userInfoPanel.add(emailField, STRINGS[30]);

        JLabel companyLabel = new JLabel();
        companyLabel.setText(Localizer.translate(STRINGS[66]));
        
        companyField = new JTextField();
        companyField.setEditable(false);
        userInfoPanel.add(companyLabel, STRINGS[53]);
        userInfoPanel.add(companyField, STRINGS[61]);
        
        getContentPane().add(userInfoPanel, STRINGS[49]);
    }

    /**
     * Only the first dropped file is used; dropping two files checks just files[0]. A file whose
     * extension is not in supportedFormats is ignored without any message.
     */
    private void onFilesDropped(File[] files) {
        if (CollectionUtils.isEmpty(files)) {
            return;
        }
        File licenseFile = files[0];
        if (supportedFormats.contains(FileExtension.of(licenseFile))) {
            licenseManager.loadLicenseFile(licenseFile);
            updateView();
            if (!licenseManager.isActivated()) {
                JOptionPane.showMessageDialog(this, Localizer.translate(STRINGS[113]) + licenseManager.getLicenseFileError() + STRINGS[108], Localizer.translate(STRINGS[31]), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    static {
        // Decodes the UI texts from two encoded blocks of length-prefixed chunks
        int[] mask = {57, 58, 2, 7, 31, 33, 30};
        // Sized to hold every index used above, up to 117.
        String[] strings = new String[118];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0012';
        int key = 116;
        boolean lastPart = false;
        int index = -1;
        while (true) {
            index++;
            // Index has just been advanced past the length character, so the substring holds
            // exactly one chunk.
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                // Each character is XORed with the block key combined with the mask entry for its
                // position modulo 7.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            index += chunkLength;
            // The character after a chunk gives the length of the next one. When the current block
            // is used up, the first pass switches to the second block with its own key and
            // starting length, and the second pass stops.
            if (index < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\b';
            key = 92;
            index = -1;
        }
        // Assigned only after decoding finishes, because supportedFormats below reads entries from
        // this table.
        STRINGS = strings;
        // List.of returns an immutable list, so the supported formats cannot be changed at
        // runtime.
        supportedFormats = List.of(new FileExtension(STRINGS[32]), new FileExtension(STRINGS[83]), new FileExtension(STRINGS[77]));
        activated = false;
    }
}
