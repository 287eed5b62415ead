package unnamed;

/** Where an inserted item is also added: to its part, to the result, to the result's entries. */
public class InsertOptions {

	/**
	 * All three flags are fixed at construction.
	 */
	public final boolean addToPart;
	public final boolean addToResult;
	public final boolean addToResultEntries;

	public InsertOptions(boolean addToPart, boolean addToResult, boolean addToResultEntries) {
		this.addToPart = addToPart;
		this.addToResult = addToResult;
		this.addToResultEntries = addToResultEntries;
	}
}
