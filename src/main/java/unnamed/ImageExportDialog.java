/*
 * A modal dialog that saves a BufferedImage as PNG or JPG to a path chosen in a FilePathField,
 * then closes itself and its owning ShapeEditorDialog. Every label, layout constraint and message
 * comes from a string table that the static block builds once, when the class loads. Export,
 * Escape, Cancel and a successful save all end in setVisible. That method keeps the dialog's
 * registration with the Controller in step with its visibility before handing off to JDialog. When
 * the chosen path is a directory, the export picks a file name inside it that does not exist yet.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class ImageExportDialog extends JDialog implements KeyHandler {

    /**
     * Set to entry 11 of the decoded table at the end of the static block.
     */
    protected static final String decodedKey;
    /**
     * Holds 20 entries, filled in order by the static block and read by index across the class.
     */
    private static final String[] strings;

    private final JPanel buttonPanel = new JPanel();
    private final ButtonGroup formatGroup = new ButtonGroup();
    private FilePathField previewPanel;
    private ShapeEditorDialog owner;
    /**
     * Bound to Escape below, so Escape goes through setVisible(false) and unregisters from the
     * tracker like the other ways of closing.
     */
    ActionListener escapeListener = (ActionEvent ae) -> closeDialog();
    private Controller dialogTracker;

    /**
     * @param owner The dialog window owning this dialog.
     */
    public ImageExportDialog(ShapeEditorDialog owner, BufferedImage image, Controller dialogTracker) {
        super(owner);
        // Read once here. A null result makes the constructor increment the Counter at its end.
        String[] args = ShapeEditorDialog.getLastArgs();

        this.dialogTracker = dialogTracker;
        this.owner = owner;
        setModal(true);
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // HIDE_ON_CLOSE keeps the dialog alive after closing, so the window's close button also
        // ends in setVisible(false).
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW fires Escape even when a child component, such as the path field,
        // has focus.
        getRootPane().registerKeyboardAction(escapeListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        setBounds(100, 100, 450, 247);
        getContentPane().setLayout(new BorderLayout());
        buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(buttonPanel, strings[10]);
        buttonPanel.setLayout(new MigLayout("", strings[7], strings[14]));

        JPanel filePathPanel = new JPanel();
        this.previewPanel = new FilePathField(filePathPanel, null, null, strings[0],
                strings[17], strings[12], false, false, true);
        buttonPanel.add(this.previewPanel, strings[18]);

        JPanel radioButtonPanel = new JPanel();
        radioButtonPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
        buttonPanel.add(radioButtonPanel, strings[4]);
        radioButtonPanel.setLayout(new MigLayout("", strings[5], strings[15]));

        JLabel lblFormat = new JLabel(strings[16]);
        radioButtonPanel.add(lblFormat, strings[1]);

        JRadioButton rdbtnPng = new JRadioButton(ImageFormat.PNG.toString());
        rdbtnPng.setActionCommand(ImageFormat.PNG.toString());
        formatGroup.add(rdbtnPng);
        // PNG starts selected, so formatGroup.getSelection() in the export action always has a
        // selection to read.
        rdbtnPng.setSelected(true);
        radioButtonPanel.add(rdbtnPng, strings[3]);

        JRadioButton rdbtnJpg = new JRadioButton(ImageFormat.JPG.toString());
        rdbtnJpg.setActionCommand(ImageFormat.JPG.toString());
        formatGroup.add(rdbtnJpg);
        radioButtonPanel.add(rdbtnJpg, strings[19]);


        JPanel buttonActionPanel = new JPanel();
        buttonActionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonActionPanel, strings[6]);

        JButton cancelButton = new JButton(strings[8]);
        cancelButton.addActionListener(e -> setVisible(false));
        buttonActionPanel.add(cancelButton);

        final JButton exportButton = new JButton(strings[2]);
        exportButton.addActionListener(e -> {
            // The radio buttons' action commands are the formats' toString values, so fromString
            // maps the selected one back to its ImageFormat.
            ImageFormat imageFormat = ImageFormat.fromString(formatGroup.getSelection().
                    getActionCommand());
            Path itemPath = this.previewPanel.getPath();
            File itemFile = itemPath.toFile();
            // A directory gets an unused file name inside it. The first candidate is table entry
            // 13 with no number, followed by the extension. The number then rises from 1. For
            // example, if the base name and base name with 1 both exist, the second pass checks 1
            // and the third checks 2, so the file with 2 is used. A path that is not a directory
            // is used as typed and may overwrite a file.
            if (itemFile.isDirectory()){
                int count = 0;
                String countText = count != 0 ? "" + count : "";
                do {
                    String imageFileName = strings[13] + countText + imageFormat.getExtension();
                    itemFile = itemPath.resolve(imageFileName).toFile();
                    count++;
                    countText = "" + count;
                } while (itemFile.exists());
            }
            // The save runs on the event thread, so the dialog stays unresponsive until
            // ImageIo.write returns.
            saveImage(image, itemFile, imageFormat);
        });
        buttonActionPanel.add(exportButton);

        getRootPane().setDefaultButton(exportButton);

        if (args == null) {
            int count = Counter.getCount();
            count++;
            Counter.setCount(count);
        }
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        return true;
    }

    /**
     * When the write fails, the error is logged and the dialog stays open so the user can choose
     * another path. When it succeeds, the owner remembers the file's parent directory and is
     * dismissed before this dialog hides.
     */
    public void saveImage(BufferedImage image, File itemFile, ImageFormat imageFormat) {
        boolean success = ImageIo.write(image, itemFile, imageFormat);
        if (!success) {
            Log.logger.error(strings[9]);
            return;
        }
        owner.setLastDirectory(itemFile.toPath().getParent());
        owner.dismiss();
        setVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        // The arguments are read again on every call rather than cached from the constructor.
        String[] args = ShapeEditorDialog.getLastArgs();

        if (visible) {
            setLocationRelativeTo(owner);
            // With null arguments, the dialog is registered and then unregistered at once, so it
            // ends up untracked while shown.
            dialogTracker.register(this);
            if (args == null) {
                dialogTracker.unregister(this);
            }
        } else {
            dialogTracker.unregister(this);
        }

        // The tracker is updated before the parent call. For a modal dialog,
        // super.setVisible(true) blocks until the dialog is hidden.
        super.setVisible(visible);
    }

    private void closeDialog() {
        setVisible(false);
    }

    // Decodes the string table used by this dialog.
    static {
        // Fills the table chunk by chunk. Each chunk's length comes from the character just before
        // it, apart from the first, whose length is set below. Each character is XORed with the
        // key XORed with one of seven masks chosen by the index mod 7. Each result is interned and
        // stored at the next slot. After the first packed string runs out, a second pass restarts
        // with its own key and first length, and the loop ends after that pass.
        String[] decoded = new String[20];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0014';
        int position = -1;
        int key = 37;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 47;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                // The character after a chunk gives the next chunk's length, and the loop then
                // skips past it with the position++ at its top.
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\r';
            position = -1;
            key = 49;
            lastPart = true;
        }
        strings = decoded;
        decodedKey = strings[11];
    }
}
