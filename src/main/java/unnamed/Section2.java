package unnamed;

/** A section heading of a property sheet: its text, detail, header and footer. */
public class Section2 {

	/**
	 * Protected with no accessors, so only subclasses and the package read these.
	 */
	protected String text;
	protected String detail;
	protected String header;
	protected String footer;
}
