package unnamed;

/** The colour mode last chosen in the extras panel of a {@link SettingsDialog2}; null until one is chosen. */
class ModeHolder {
	Boolean mode;

	ModeHolder(SettingsDialog2 dialog) {
	}
}
