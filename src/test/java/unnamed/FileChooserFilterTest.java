package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import javafx.stage.FileChooser.ExtensionFilter;

class FileChooserFilterTest {

	private static final FileExtension MODEL = new FileExtension("msz");

	@Test
	void filterAcceptsFilesByTheirExtension() {
		FileChooserFilter filter = new FileChooserFilter() {
			@Override
			public boolean acceptsItem(FileItem item) {
				return MODEL.equals(item);
			}

			@Override
			public boolean isEnabled() {
				return true;
			}

			@Override
			public boolean process(File file, FileContext context, Reporter reporter, geometry.Transform transform) {
				return false;
			}

			@Override
			public ChooserResult buildChooser(List<ChooserResult> choosers, List<FileItem> items) {
				return null;
			}

			@Override
			public ExtensionFilter buildFilters(List<ExtensionFilter> filters, List<String> extensions) {
				return null;
			}
		};
		assertTrue(filter.acceptsFile(new File("/models/site.MSZ")));
		assertFalse(filter.acceptsName("site.msz.txt"));
	}

	@Test
	void handlerSupportsTheFileOfAnImport() {
		FileChooserHandler handler = new FileChooserHandler() {
			@Override
			public void applyFilters(List<ExtensionFilter> choosers, List<String> filters) {
			}

			@Override
			public void collectFilters(List<ChooserResult> exporterList, List<FileItem> fileKeyList) {
			}

			@Override
			public boolean isDirectoryOnly() {
				return false;
			}

			@Override
			public boolean supportsItem(FileItem key) {
				return MODEL.equals(key);
			}

			@Override
			public Container2 getOptions(ExportOptions ref) {
				return null;
			}
		};
		assertTrue(handler.acceptsRef(new ExportOptions(null, new File("plant.msz"))));
		assertFalse(handler.acceptsRef(new ExportOptions(null, new File("plant.obj"))));
	}
}
