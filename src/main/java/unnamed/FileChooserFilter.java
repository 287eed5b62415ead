/*
 * Contract for filters that accept and process files. acceptsFile reduces a File to its name, and
 * acceptsName wraps that name in a FileExtension, so both checks end up in acceptsItem.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;

public interface FileChooserFilter {
    boolean acceptsItem(FileItem fileKey);

    /**
     * Matchers are rejected unless an implementation overrides this.
     */
    default boolean accepts(FileMatcher fileMatcher) { return false; }

    boolean isEnabled();

    boolean process(final File file, FileContext fileContext, Reporter reporter, geometry.Transform transform);

    default boolean acceptsName(final String fileName) {
        return this.acceptsItem(new FileExtension(fileName));
    }

    default boolean acceptsFile(final File file) {
        // Only the file name is checked; the directory part of the path plays no role.
        return this.acceptsName(file.getName());
    }

    ChooserResult buildChooser(List<ChooserResult> choosers, List<FileItem> items);

    FileChooser.ExtensionFilter buildFilters(List<FileChooser.ExtensionFilter> filters, List<String> extensions);
}
