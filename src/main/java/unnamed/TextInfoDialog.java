/*
 * A modeless information dialog that shows read-only text, with buttons to copy that text, open
 * the newest log file or its folder, and close. Its labels and layout constraints come from a
 * string table that the static block builds when the class loads. The constructor builds the
 * layout, adds the buttons through buildButtons and scrolls to the top. setVisible and dispose
 * register the dialog with the shared Controller and unregister it. handleKey reports a key event
 * as handled only while this dialog is the active window.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class TextInfoDialog extends JDialog implements KeyHandler {
    /**
     * Set to entry 20 of the decoded table. Nothing else in this class reads it.
     */
    private static final String decodedKey;
    /**
     * Holds 28 entries, filled in order by the static block.
     */
    private static final String[] strings;

    private JTextArea textArea;
    private ActionListener escapeListener;
    private JScrollPane scrollPane;

    public TextInfoDialog(Window parent, String title, String usageText, final String infoText) {
        super(parent, Dialog.ModalityType.MODELESS);
        ControlFlags.get();

        this.escapeListener = ae -> dispose();

        // APPLICATION_EXCLUDE lets the user work with this dialog while a modal dialog elsewhere
        // in the application is open.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        // When CollectionUtils.isEmpty judges the title empty, table entry 11 is used instead.
        if (CollectionUtils.isEmpty(title)) title = strings[11];
        setTitle(title);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // The value 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Escape disposes the dialog from any
        // focused child.
        getRootPane().registerKeyboardAction(this.escapeListener, keyStroke, 2);
        setIconImage(Toolkit.getDefaultToolkit().getImage(ConnectDialog.class.getResource(strings[15])));

        getContentPane().setLayout(new MigLayout(strings[9], strings[10], strings[0]));
        JPanel panel_1 = new JPanel();
        getContentPane().add(panel_1, strings[7]);
        panel_1.setLayout(new MigLayout("", strings[18], strings[19]));
        JLabel lblUnnamedConnectionEditor = new JLabel(strings[16]);
        lblUnnamedConnectionEditor.setFont(new Font(strings[2], Font.BOLD, 12));
        // The text set here replaces the label's constructor text: it is table entry 26 followed
        // by usageText.
        lblUnnamedConnectionEditor.setText(new StringBuilder(strings[26]).append(usageText).
                toString());
        panel_1.add(lblUnnamedConnectionEditor, strings[5]);

        scrollPane = new JScrollPane();
        getContentPane().add(scrollPane, strings[23]);
        textArea = new JTextArea();
        textArea.setLineWrap(true);
        textArea.setEditable(false);
        textArea.setText(infoText);
        scrollPane.setViewportView(textArea);

        buildButtons(infoText);

        // Moving the caret to 0 keeps the scroll pane at the top instead of after the inserted
        // text.
        scrollToTop();
        setMinimumSize(new Dimension(800, 600));
        setPreferredSize(new Dimension(100, 800));
        setLocationRelativeTo(parent);

        // This runs after buildButtons, which reads ControlFlags earlier in this constructor.
        if (Counter.getState() == 0) ControlFlags.set(new String[4]);
    }

    private void buildButtons(String infoText) {
        // Read once. When no log files are found, whether flags is null decides whether the log
        // buttons still get listeners.
        String[] flags = ControlFlags.get();
        JPanel panel = new JPanel();
        getContentPane().add(panel, strings[1]);
        panel.setLayout(new MigLayout(strings[17], strings[13], strings[24]));
        JButton btnCopyToClipboard = new JButton(Messages.get(strings[3]));
        panel.add(btnCopyToClipboard, strings[14]);
        btnCopyToClipboard.setToolTipText(strings[25]);
        // The text given to the constructor is captured, not the text area's contents. Any
        // clipboard failure is only logged.
        btnCopyToClipboard.addActionListener(ev -> {
            try {
                StringSelection stringSelection = new StringSelection(infoText);
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
            } catch (Exception ex) {
                Log.logger.error(strings[27]);
            }
        });

        JButton btnViewLog = new JButton(Messages.get(strings[22]));
        panel.add(btnViewLog, strings[4]);
        JButton btnOpenLogDirectory = new JButton(Messages.get(strings[6]));
        panel.add(btnOpenLogDirectory, strings[12]);
        // Only the first entry found is used, both as the file to open and for its parent folder.
        final File[] logs = Log.findLogFiles(Log.logDirectory, 1);
        addLogListeners:
        {
            // With no logs, both buttons are disabled. The labeled break then skips adding their
            // listeners when flags is non-null. When flags is null, the listeners are still added.
            if (logs.length == 0) {
                btnViewLog.setEnabled(false);
                btnOpenLogDirectory.setEnabled(false);
                if (flags != null) {
                    break addLogListeners;
                }
            }
            btnViewLog.addActionListener(arg0 -> FileOpener.open(logs[0]));
            btnOpenLogDirectory.addActionListener(arg0 -> FileOpener.open(logs[0].getParentFile()));
        }

        JButton btnClose = new JButton(Messages.get(strings[8]));
        panel.add(btnClose, strings[21]);
        // Hides instead of disposing, so Controller.unregister in dispose runs only on Escape or
        // on another call to dispose.
        btnClose.addActionListener(ev -> setVisible(false));
    }

    public void scrollToTop() {
        textArea.setCaretPosition(0);
    }

    @Override
    public void dispose() {
        // Controller.getInstance may return null, and then tracking is skipped.
        Controller controller = Controller.getInstance();
        if (controller != null) {
            controller.unregister(this);
        }
        super.dispose();
    }

    @Override
    public void setVisible(boolean visible) {
        // Registers on every call, including calls that hide the dialog. Only dispose unregisters
        // it.
        Controller controller = Controller.getInstance();
        if (controller != null) {
            controller.register(this);
        }
        super.setVisible(visible);
    }

    @Override
    public boolean handleKey(KeyEvent keyEvent) {
        return isActive();
    }

    private static final long serialVersionUID = 1L;

    // Decodes the string table used by this dialog.
    static {
        // Builds the table in the same way as the other dialogs: the chunk lengths come from the
        // packed data, each character is XORed with the key XORed with one of seven masks picked
        // by the index mod 7, and a second pass with a new key and first length follows the first
        // before the loop stops.
        String[] decoded = new String[28];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0016';
        int position = -1;
        int key = 51;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 95;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    case 4:
                        mask = 43;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\f';
            position = -1;
            key = 75;
            lastPart = true;
        }
        strings = decoded;
        decodedKey = strings[20];
    }
}
