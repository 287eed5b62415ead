package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The state the windows read: the opened project, the selection and its layer, the session's pages. */
class SelectionStateTest {

	@Test
	void anOpenedProjectIsTheCurrentDocumentAndASelectionGoesBackIntoItsLayer(@TempDir Path folder) throws Exception {
		Settings settings = Settings.getInstance();
		EntryFilter.of(folder.resolve(settings.getProjectFileName()), true).commit();
		assertTrue(ProjectLoader.load(new Context(folder), settings, new SourceCatalog("test", "1")) instanceof EntryFilter);
		ProjectDocument document = App.getCurrentDocument();
		assertEquals(folder, document.getPath());
		assertSame(document, App.getInstance().getProject());
		assertSame(document.getRootContainer(), App.getCurrentModel());
		assertEquals(folder.getFileName().toString(), GameConfig.instance().getActiveProject().getName());

		AppContext manager = new AppContext();
		Dataset dataset = new Dataset();
		manager.select(dataset);
		assertSame(dataset, App.getCurrentFile());
		assertSame(document.getRootContainer().getLayer(), manager.getActive());
		manager.apply(dataset, manager.getActive(), null);
		assertTrue(Container2.datasetsOf(document.getRootContainer()).contains(dataset));
	}

	@Test
	void theSessionsPagesAreTheControllersDiagramViews() {
		Controller controller = new Controller();
		DiagramView first = new DiagramView(controller);
		controller.register(first);
		Session session = new Session(controller);
		controller.setSession(session);
		assertSame(session, App.getSession());
		assertSame(first, session.getActivePage());
		DiagramView second = new DiagramView(controller);
		controller.register(second);
		assertSame(second, session.getActivePage());
		assertSame(first, session.getMainPage());
	}
}
