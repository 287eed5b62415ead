/*
 * Contract for handlers chosen by file support. The defaults go from options to their file, then
 * to its name, then to a FileExtension, so supportsItem alone decides every support check.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;

public interface FileChooserHandler {
    void applyFilters(List<FileChooser.ExtensionFilter> choosers, List<String> filters);

    void collectFilters(List<ChooserResult> exporterList, List<FileItem> fileKeyList);

    boolean isDirectoryOnly();

    default boolean acceptsRef(ExportOptions ref) {
        return this.supportsFile(ref.getFile());
    }

    default boolean supportsFile(final File file) {
        return this.supportsName(file.getName());
    }

    default boolean supportsName(final String name) {
        return this.supportsItem(new FileExtension(name));
    }

    boolean supportsItem(FileItem key);

    Container2 getOptions(ExportOptions ref);
}
