package unnamed;

/** What a file chooser of {@link ChooserDialogs} asks for. */
public enum FileChooserMode {
	OPEN_ONE, OPEN_MULTIPLE, SAVE_ONE
}
