/*
 * Lets a user type a path or pick one in a Swing file chooser, and reads the text back as a Path.
 * The browse button opens the chooser at the given folder with the current text preselected, and a
 * chosen file replaces the text through setPath. The static validatePath checks the path in any
 * text field and shows the outcome as a standard option-pane icon with a tooltip.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/** A labelled path text field with a browse button. */
public class FilePathField extends JPanel {
    private static final long serialVersionUID = 1L;
    private final JLabel fieldLabel = new JLabel();
    private final JTextField field = new JTextField();
    private final JButton browseButton = new JButton("...");

    public FilePathField(Component owner, Object filterSource, Path dir, String title, String text, String tooltip,
            boolean directories, boolean editable, boolean save) {
        // Five pixels separate label, field and button.
        super(new BorderLayout(5, 0));
        field.setText(text);
        field.setToolTipText(tooltip);
        // A save field is always editable, so a new file name can be typed.
        field.setEditable(editable || save);
        add(fieldLabel, BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
        add(browseButton, BorderLayout.EAST);
        browseButton.addActionListener(e -> {
            // A null dir lets the chooser start in its default folder.
            JFileChooser chooser = new JFileChooser(dir != null ? dir.toFile() : null);
            chooser.setDialogTitle(title);
            chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
            // Preselects the typed path so the chooser opens on it.
            if (!field.getText().isEmpty()) {
                chooser.setSelectedFile(new File(field.getText()));
            }
            // Save mode shows a save dialog; cancel or error leaves the text unchanged.
            int result = save ? chooser.showSaveDialog(owner) : chooser.showOpenDialog(owner);
            if (result == JFileChooser.APPROVE_OPTION) {
                setPath(chooser.getSelectedFile().getPath());
            }
        });
    }

    public void setFieldLabel(String label) {
        fieldLabel.setText(label);
    }

    public void setPath(String path) {
        field.setText(path);
        // The tooltip shows the whole path, which may be wider than the field.
        field.setToolTipText(path);
    }

    /** The entered path, or null when the text is no valid path. */
    public Path getPath() {
        try {
            // Surrounding spaces are trimmed before parsing.
            return Paths.get(field.getText().trim());
        } catch (InvalidPathException ex) {
            return null;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state on to the field and button, which the panel's own setEnabled does not
        // reach.
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        browseButton.setEnabled(enabled);
    }

    /**
     * Checks the path entered in a field and shows the result on an icon label.
     * @return TRUE if the directory exists, FALSE if it does not exist yet but can be created, null if the path
     *         is not usable.
     */
    public static Boolean validatePath(JTextField field, JLabel icon, String validText, String invalidText,
            boolean allowEmpty, boolean mustExist) {
        String text = field.getText().trim();
        Boolean result;
        if (text.isEmpty()) {
            // Empty text counts as valid only when allowEmpty is set.
            result = allowEmpty ? Boolean.TRUE : null;
        } else {
            File file;
            try {
                file = Paths.get(text).toFile();
            } catch (InvalidPathException ex) {
                file = null;
            }
            // Unparsable text, or a path naming an existing regular file, is unusable.
            if (file == null || file.isFile()) {
                result = null;
            } else if (file.isDirectory()) {
                result = Boolean.TRUE;
            } else {
                // A missing path is FALSE, meaning it can be created later, unless mustExist is
                // set; for example "out/new", not yet on disk, gives FALSE and a warning icon.
                result = mustExist ? null : Boolean.FALSE;
            }
        }
        // Error icon for null, information icon for TRUE, warning icon for FALSE; both TRUE and
        // FALSE get the valid text as tooltip.
        icon.setIcon(UIManager.getIcon(result == null ? "OptionPane.errorIcon"
                : result ? "OptionPane.informationIcon" : "OptionPane.warningIcon"));
        icon.setToolTipText(result == null ? invalidText : validText);
        return result;
    }
}
