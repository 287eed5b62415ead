package unnamed;

/**
 * Something shown in the scene, in a project document.
 */
public interface SceneNode {

	/** The document the node belongs to. */
	ProjectDocument getDocument();
}
