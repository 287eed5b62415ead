package unnamed;

/**
 * Where the XML block of a backup file lies: its offset, the room it has, the bytes it takes now, and the
 * file's length.
 */
public class BackupInfo {

	public long dataOffset;
	/**
	 * dataLength is the room reserved; byteCount is how much of it the block fills now.
	 */
	public long dataLength;
	public long byteCount;
	public long fileLength;
}
