package unnamed;

/** The columns of the file list, each with its label and the class of its values. */
enum FileColumn {
	FILETYPE(ImageType.class), FILEPATH(String.class), FILENAME(String.class), FILEEXT(String.class),
	ID(Integer.class), OUTPUTNAME(String.class), POSITION(String.class), STATUS(Integer.class),
	STATE(Integer.class), COMMENT(String.class);

	private final Class<?> valueClass;

	FileColumn(Class<?> valueClass) {
		this.valueClass = valueClass;
	}

	/**
	 * The label is the constant's own name, so renaming a constant changes the column heading.
	 */
	String getLabel() {
		return name();
	}

	Class<?> getValueClass() {
		return valueClass;
	}
}
