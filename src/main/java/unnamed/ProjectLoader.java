package unnamed;

import java.nio.file.Path;

/** Loads the project of an opened context: the descriptor in its folder, registered in the catalog. */
public final class ProjectLoader {

	private ProjectLoader() {
	}

	/** The project's descriptor ({@link EntryFilter}), or null when the folder holds no project. */
	public static Object load(Context context, Settings settings, SourceCatalog catalog) {
		Path descriptor = context.getPath().resolve(settings.getProjectFileName());
		// When no descriptor entry is found, the loader logs a warning and returns null with
		// nothing registered.
		EntryFilter project = EntryFilter.of(descriptor, false);
		if (project == null) {
			Log.logger.warn("no project in {}", context.getPath());
			return null;
		}
		// Entered in the catalog before the document is made, made current and opened.
		catalog.findOrCreateEntry(settings, project);
		ProjectDocument document = new ProjectDocument(AppContext.current(), context.getPath(), project.getName());
		AppContext2.getInstance().setCurrentProject(document);
		App.open(document);
		ProjectData published = new ProjectData();
		published.setName(project.getName());
		// Published under its name only; its other fields keep their defaults.
		GameConfig.instance().saveProjects(java.util.List.of(published), true);
		AppContext2.getInstance().register(EntryFilter.class, project);
		return project;
	}
}
