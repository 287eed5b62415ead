package unnamed;

/** Where an edit happens: in the scene or in the shape's own profile. */
public enum EditSpace {
	/**
	 * selectIndex always uses SCENE for vertex edits.
	 */
	SCENE, PROFILE
}
