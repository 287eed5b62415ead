package unnamed;

/** How {@link GroupWriter} writes the files of a group: by default its summary and its details. */
enum Defaults2 {
	/**
	 * The only constant, so there is no other way to choose.
	 */
	DEFAULT
}
