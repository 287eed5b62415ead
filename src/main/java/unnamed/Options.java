package unnamed;

/** The options that {@link ConfigTableModel} edits. */
class Options {
	boolean debug;

	/** The modes of the config panel, each on or off. */
	enum Mode {
		DEMOLITION;

		/**
		 * Enum constants are single instances, so this flag is shared by the whole program, not
		 * kept per Options object.
		 */
		private boolean active;

		boolean isActive() {
			return active;
		}

		void setActive(boolean active) {
			this.active = active;
		}
	}
}
