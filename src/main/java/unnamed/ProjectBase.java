package unnamed;

/** A project as the exports see it: where its tagged containers are queried. */
public interface ProjectBase {
	/**
	 * Exports query tagged containers through this service.
	 */
	QueryService getQueryService();
}
