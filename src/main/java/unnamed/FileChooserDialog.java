/*
 * An abstract, application-modal Swing dialog that wraps a shared file chooser. Subclasses supply
 * the filters, start location, start file, default filter and the checks for the chosen file and
 * filter. showChooser runs the chooser and keeps the chosen files only when both checks pass.
 * Callers read getSelectedFiles after showChooser returns: the list starts empty, is replaced on
 * approval and is reset to a new empty list when a check fails. resolveFileOrDefault separately
 * falls back to paths taken from the project's settings.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

public abstract class FileChooserDialog extends JDialog {

    private static final long serialVersionUID = -5460344758856904363L;

    @NotNull
    protected AppContext context;

    @NotNull
    protected List<File> selectedFiles = new ArrayList<>();

    @NotNull
    public List<File> getSelectedFiles() {
        return selectedFiles;
    }

    protected FileChooserDialog(Window parent, AppContext context) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        this.context = Objects.requireNonNull(context);
    }

    @Nullable
    public abstract List<ExtensionFilter> getFilters();

    @NotNull
    public abstract FileChooserMode getStartDirectory();

    @Nullable
    public abstract File getStartFile();

    protected abstract boolean isValidFile(@Nullable File file);

    @Nullable
    public abstract ExtensionFilter getDefaultFilter();

    protected abstract boolean isValidFilter(@Nullable ExtensionFilter filter);

    /**
     * Returns null unless a subclass overrides it; the value is passed on unchanged to
     * ChooserDialogs.show.
     */
    protected Messages getMessages() {
        return null;
    }

    /**
     * Whether the extension filters are normalized before
     * {@link FileChooserDialog#showChooser()} shows the chooser.
     */
    protected boolean shouldNormalizeFilters() {
        return true;
    }

    public boolean showChooser() {
        List<ExtensionFilter> filters = this.getFilters();
        // FilterUtils.normalize is handed the list that getFilters returned, so any changes it
        // makes land in that same list before the chooser sees it.
        if (this.shouldNormalizeFilters())
            FilterUtils.normalize(filters);
        ChooserResult2 chooserResult = ChooserDialogs.show(
                this.getStartDirectory(),
                this.getStartFile(),
                "",
                filters,
                this.getDefaultFilter(),
                this.getMessages());
        // A null result and a non-approved result both take the false path and leave selectedFiles
        // untouched.
        if (chooserResult != null && chooserResult.isApproved()) {
            this.selectedFiles = chooserResult.getFiles();
            // Only the first chosen file is checked, after Defaults.resolve maps it. The other
            // files are kept or dropped together with it.
            File actionFile = this.getSelectedFiles().get(0);
            if (this.isValidFile(Defaults.resolve(actionFile))
                    && this.isValidFilter(chooserResult.getSelectedFilter()))
                return true;
            // Clearing here means a rejected choice never shows through getSelectedFiles, even
            // though the result's files were briefly stored.
            this.selectedFiles = new ArrayList<>();
        }
        return false;
    }

    /**
     * Falls back twice. A file judged null is replaced by the project's default path. If the file
     * still does not exist, it is replaced by settings.getPath(project, false). The second path is
     * returned without checking that it exists.
     */
    public static File resolveFileOrDefault(@Nullable File file, @NotNull Settings settings,
                                            @NotNull Project project) {
        if (CollectionUtils.isNull(file))
            file = settings.getDefaultPath(project).toFile();
        if (!file.exists())
            file = settings.getPath(project, false).toFile();
        return file;
    }

}
