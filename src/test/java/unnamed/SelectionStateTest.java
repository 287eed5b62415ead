/*
 * Tests that load a project from a temporary folder and check the application state this sets,
 * that selecting and applying a data set puts it into the root layer, and that inserted or
 * imported data sets show up in the content tree and table. A last test checks that a session's
 * pages follow the controller's diagram views. Each test reads the state through static getters,
 * so the latest load decides what they return.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The state the windows read: the opened project, the selection and its layer, the session's pages. */
class SelectionStateTest {

	@Test
	void anOpenedProjectIsTheCurrentDocumentAndASelectionGoesBackIntoItsLayer(@TempDir Path folder) throws Exception {
		Settings settings = Settings.getInstance();
		// The project file is written first so the load can find it; the test expects the load to
		// return an entry filter.
		EntryFilter.of(folder.resolve(settings.getProjectFileName()), true).commit();
		assertTrue(ProjectLoader.load(new Context(folder), settings, new SourceCatalog("test", "1")) instanceof EntryFilter);
		ProjectDocument document = App.getCurrentDocument();
		assertEquals(folder, document.getPath());
		assertSame(document, App.getInstance().getProject());
		assertSame(document.getRootContainer(), App.getCurrentModel());
		// The active project's name is the folder's last name element.
		assertEquals(folder.getFileName().toString(), GameConfig.instance().getActiveProject().getName());
		// With true, getConversionTypes returns only the document's own conversion type.
		assertArrayEquals(new ConversionType[] { document.getConversionType() }, App.getConversionTypes(true));
		assertSame(document, document.getConversionType().getOwner());

		AppContext manager = new AppContext();
		Dataset dataset = new Dataset();
		// Selecting makes the data set the current file and the only item of the current
		// selection, with the root container's layer as the active one.
		manager.select(dataset);
		assertSame(dataset, App.getCurrentFile());
		assertEquals(List.of(dataset), Selection3.getCurrent().getItems());
		assertSame(document.getRootContainer().getLayer(), manager.getActive());
		// Applying with the active layer places the data set among the root container's data sets.
		manager.apply(dataset, manager.getActive(), null);
		assertTrue(Container2.datasetsOf(document.getRootContainer()).contains(dataset));
	}

	@Test
	void theProjectsDataSetsAreTheContentsTreeAndRowsAlsoAfterALaterImport(@TempDir Path folder) throws Exception {
		Settings settings = Settings.getInstance();
		EntryFilter.of(folder.resolve(settings.getProjectFileName()), true).commit();
		ProjectLoader.load(new Context(folder), settings, new SourceCatalog("test", "1"));
		ProjectDocument document = App.getCurrentDocument();
		QueryService queryService = document.getQueryService();
		Dataset wall = new Dataset();
		// The wall is inserted into the layer of getAll(); ensureIndexed then builds the tree and
		// table that the next checks read.
		queryService.insert(wall, queryService.getAll().getLayer(), null, false, 0, null);
		document.ensureIndexed();
		CategoryNode root = document.getContent().getRootNode();
		assertSame(wall, root.getChildAt(0).getUserObject());
		assertSame(wall, queryService.getTreeSource().getRoot().getChildAt(0).getUserObject());
		assertSame(wall, document.getContent().getContentView().getValueAt(0, 0));

		Layer imported = Layer.create(null, new PropertyMap(), null, "imported", 0, null, document.getRootContainer().getLayer(), false, false);
		Dataset roof = new Dataset();
		imported.getContainer().add(roof);
		// STRUCTURE_MODIFIED on the imported layer updates the existing tree: the roof appears one
		// level below the root's first child, and the table gains a second row.
		imported.getTransaction().apply(ChangeType.STRUCTURE_MODIFIED, imported, false, null);
		assertSame(roof, root.getChildAt(0).getChildAt(0).getUserObject());
		assertEquals(2, document.getContent().getContentView().getRowCount());
	}

	@Test
	void theSessionsPagesAreTheControllersDiagramViews() {
		Controller controller = new Controller();
		DiagramView first = new DiagramView(controller);
		// The session is set after a view is registered, so the first view is both the active page
		// and the main page.
		controller.register(first);
		Session session = new Session(controller);
		controller.setSession(session);
		assertSame(session, App.getSession());
		assertSame(first, session.getActivePage());
		DiagramView second = new DiagramView(controller);
		controller.register(second);
		// A view registered later becomes active, while the main page stays the first.
		assertSame(second, session.getActivePage());
		assertSame(first, session.getMainPage());
	}
}
