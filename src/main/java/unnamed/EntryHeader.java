package unnamed;

/**
 * The size of an index's entry table: the bytes of data it points to and its number of entries.
 */
public class EntryHeader {

	/**
	 * Both sizes are long, so values past the int range fit.
	 */
	public final long dataLength;

	public final long entryCount;

	public EntryHeader(long dataLength, long entryCount) {
		this.dataLength = dataLength;
		this.entryCount = entryCount;
	}
}
